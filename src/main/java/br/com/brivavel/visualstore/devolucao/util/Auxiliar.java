/*
 * Static helpers that look up stores, clients, tax rates, products, packagings and barcodes
 * through the application's main connection. Each lookup builds a single-table SELECT with
 * SQLCreator and copies the first matching row into a string or a value object. The object lookups
 * never return null for a missing row; they return an object whose existe flag is false.
 * getProdutoAutomacao calls getProduto and getProdutoEmbalagem, and getProduto calls getAliquota,
 * so one barcode lookup can run four queries. Only getClienteNome and getLoja catch exceptions
 * from their queries.
 */
package br.com.brivavel.visualstore.devolucao.util;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;

public class Auxiliar {
	public static Conexao getConexaoDefault(){
		return Application.getInstance().getConexaoPrincipal();
	}
	public static Conexao getConexaoLog(){
		return Application.getInstance().getConexaoLog();
	}
	/**
	 * Both the key and the returned value are trimmed, so padding on either side is ignored; a
	 * null key fails with NullPointerException at the trim.
	 */
	public static String getParametro(String pChave){
		return Application.getInstance().getParametro(pChave.trim()).trim();
	}
	/**
	 * An empty message for the code means the code is absent. A null error object throws instead
	 * of giving false.
	 */
	public static boolean existeCodigoErro(Erros erro,int codigo) throws Exception{
		if(erro != null){
			return !erro.getMensagemByCodigo(codigo).equals("");
		}else{
			throw new Exception("Objeto de erro nulo");
		}
	}
	public static boolean existeAliquota(int codigoAliquota){
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("ALIQUOTAS");
		// Only whether a row exists is checked; no column is read.
		objSqlCreator.addCampo("Codigo", getConexaoDefault().toString(codigoAliquota),true);
		retorno = objSqlCreator.getExiste(getConexaoDefault());
		objSqlCreator = null;
		return retorno;
	}
	public static String getClienteNome(String pCodigo){
    	String retorno = "";
    	// A non-numeric code such as "12A" skips the query and gives "".
    	if(Funcoes.isLong(pCodigo)){
	    	try{
	    		SQLCreator objSqlCreator = new SQLCreator("Clientes");
	    		objSqlCreator.addCampo("Nome");
	    		objSqlCreator.addCampo("Codigo", getConexaoDefault().toString(pCodigo),true);
	    		IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
	    		if(rst.next()){
	    			retorno = rst.getString("Nome").trim();
	    		}
	    		rst.close();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
    	}
    	return retorno;
    }
	public static String getLoja(int codigo){
		String retorno = "";
		try{
			SQLCreator objSqlCreator = new SQLCreator("Lojas");
			objSqlCreator.addCampo("*");
    		objSqlCreator.addCampo("Codigo", getConexaoDefault().toString(codigo),true);
    		IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
    		objSqlCreator = null;
    		if (rst.next()){
    			retorno = rst.getString("Descricao").trim();
    		}
    		rst.close();
		}catch(Exception e){
			e.printStackTrace();
    		return null;
		}
		return retorno;
	}
	
	/**
	 * The fields have no setters, so only the lookups in Auxiliar fill them.
	 */
	public class Embalagem{
		private int codigo;
		private short sequencia;
		private String descricao;
		private float qtdProduto;
		private float precoVenda;
		private boolean existe;
		
		public boolean isExiste() {
			return existe;
		}
		public int getCodigo() {
			return codigo;
		}
		public String getDescricao() {
			return descricao;
		}
		public float getQtdProduto() {
			return qtdProduto;
		}
		public float getPrecoVenda() {
			return precoVenda;
		}
		public short getSequencia() {
			return sequencia;
		}
	}
	public static Embalagem getProdutoEmbalagem(int pProduto,short sequencia){
        // Widens the int code to double so that both overloads share one query.
        return getProdutoEmbalagem((double)pProduto,sequencia);
    }
	public static Embalagem getProdutoEmbalagem(double pProduto,short sequencia){
    	SQLCreator objSqlCreator = new SQLCreator("Embalagem");
    	objSqlCreator.addCampo("*");
    	objSqlCreator.addCampo("Produto_Id",getConexaoDefault().toString(pProduto),true);
    	objSqlCreator.addCampo("Sequencia",getConexaoDefault().toString(sequencia),true);
    	IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
    	// Embalagem is an inner class, so it needs an enclosing instance; the throwaway Auxiliar
    	// supplies one.
    	Embalagem dados = new Auxiliar().new Embalagem();
    	if(rst.next()){
    		dados.codigo = rst.getInt("PRODUTO_ID");
    		dados.sequencia = rst.getShort("SEQUENCIA");
    		dados.descricao = rst.getString("DESCRICAO");
    		dados.qtdProduto = rst.getFloat("Qtd_Produto");
    		dados.existe = true;
    	} else {
    		// On a miss, every other field keeps its default of 0 or null.
    		dados.existe = false;
    	}
    	rst.close();
    	rst = null;
		objSqlCreator = null;
    	return dados;
    }
	
	public class Automacao{
		private long codigo;
		private byte digito;
		private Produto produto;
		private Embalagem embalagem;
		private boolean existe;
		public long getCodigo() {
			return codigo;
		}
		public byte getDigito() {
			return digito;
		}
		public Produto getProduto() {
			return produto;
		}
		public Embalagem getEmbalagem() {
			return embalagem;
		}
		public boolean isExiste() {
			return existe;
		}
	}
	public static Automacao getProdutoAutomacao(long pEan, byte digito){
        SQLCreator objSqlCreator = new SQLCreator("AUTOMACAO");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_AUTOMACAO",getConexaoDefault().toString(pEan),true);
		objSqlCreator.addCampo("DIGITO_AUTOMACAO",getConexaoDefault().toString(digito),true);
    	IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
    	Automacao dados = new Auxiliar().new Automacao();
    	if(rst.next()){
    		dados.codigo = rst.getLong("CODIGO_AUTOMACAO");
    		// The digit is read as a short and narrowed to a byte, so a stored value above 127
    		// wraps; for example, 200 becomes -56.
    		dados.digito = (byte)rst.getShort("DIGITO_AUTOMACAO");
    		// Each nested lookup runs its own query. A missing product or packaging still yields
    		// an object whose existe is false, so dados.existe reflects only whether the barcode
    		// row was found.
    		dados.produto = getProduto(rst.getInt("PRODUTO_ID"));
    		dados.embalagem = getProdutoEmbalagem(rst.getInt("PRODUTO_ID"),rst.getShort("SEQ_EMBALAGEM"));
    		dados.existe = true;
    	} else {
    		dados.existe = false;
		}
    	rst.close();
    	rst = null;
		objSqlCreator = null;
    	return dados;
    }

	public class Aliquota{
		private short codigo;
		private String descricao;
		private float percentual;
		private String tipo;
		private boolean existe;
		
		public short getCodigo() {
			return codigo;
		}
		public String getDescricao() {
			return descricao;
		}
		public float getPercentual() {
			return percentual;
		}
		public String getTipo() {
			return tipo;
		}
		public boolean isExiste() {
			return existe;
		}

	}
	/**
	 * Follows the same pattern as the other lookups: the first row fills the object, and a miss
	 * leaves the defaults with existe false.
	 */
	public static Aliquota getAliquota(short codigo){
		SQLCreator objSqlCreator = new SQLCreator("Aliquotas");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO",getConexaoDefault().toString(codigo),true);
		IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
		Aliquota dados = new Auxiliar().new Aliquota();
		if(rst.next()){
			dados.codigo = rst.getShort("CODIGO");
			dados.descricao = rst.getString("Descricao");
			dados.percentual = rst.getFloat("PERCENTUAL");
			dados.tipo = rst.getString("Tipo");
			dados.existe = true;
		}else{
			dados.existe = false;
		}
		rst.close();
		rst = null;
		objSqlCreator = null;
    	return dados;
	}
	public class Produto{
		private int codigo;
		private byte digito;
		private String descricao;
		private Aliquota aliquota;
		private boolean existe;
		public int getCodigo() {
			return codigo;
		}
		public byte getDigito() {
			return digito;
		}
		public String getDescricao() {
			return descricao;
		}
		public Aliquota getAliquota() {
			return aliquota;
		}
		public boolean isExiste() {
			return existe;
		}
	}
	public static Produto getProduto(int codigo){
		SQLCreator objSqlCreator = new SQLCreator("Produtos");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("Produto_Id",getConexaoDefault().toString(codigo),true);
		IRecordSet rst = getConexaoDefault().getRecordSet(objSqlCreator.getSelect());
		Produto dados = new Auxiliar().new Produto();
		if (rst.next()){
			dados.codigo = rst.getInt("Produto_Id");
			dados.digito = (byte)rst.getShort("Digito_Id");
			dados.descricao = rst.getString("Descricao_Completa");
			// The product's tax code is resolved at once through a second query, so
			// getAliquota().isExiste() shows whether that code matched a row.
			dados.aliquota = getAliquota(rst.getShort("Aliquota"));
			dados.existe = true;
		}else{
			dados.existe = false;
		}
		rst.close();
		rst = null;
		objSqlCreator = null;
    	return dados;
	}
	public static Produto getProduto(int codigo,byte digito){
		Produto retorno = getProduto(codigo);
		// On a digit mismatch, the same object is returned with existe forced to false, but its
		// other fields still hold the row found. For example, product 100 stored with digit 7 and
		// asked for with digit 3 gives existe false while descricao stays filled.
		if (retorno.digito != digito){
			retorno.existe = false;
		}
		return retorno;
	}
}
