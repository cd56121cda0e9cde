/*
 * Looks up product data through one shared Conexao. getProdutoAutomacao finds a code in AUTOMACAO,
 * then calls getProduto for the Produtos row and getProdutoEmbalagem for the store's package row.
 * getProdutoEmbalagem in turn calls getAliquota for the tax rate. Each lookup returns a new
 * inner-class object whose existe flag says whether its row was found; unfound objects keep field
 * defaults. Every method opens its record sets and closes them before returning.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

public class AutomacaoFast {

	/**
	 * Every query in this class goes through this one field, which the constructor links to the
	 * given connection.
	 */
	Conexao con = new Conexao();
	
	public AutomacaoFast(Conexao conProd){
		con.setConexao(conProd);		
	}
	
	/**
	 * Only getProdutoEmbalagem fills these fields, writing the private fields directly from the
	 * enclosing class.
	 */
	public class Embalagem{
		
		private long codigo;
		private short sequencia;
		private String descricao;
		/**
		 * Defaults to 1, so a package that is not found reports a quantity of 1 rather than 0.
		 */
		private float qtdProduto = 1;
		private float precoVenda;
		private Aliquota aliquota;
		private String sitTributaria;		
		private int loja;

		public String getSitTributaria() {
			return sitTributaria;
		}
		public void setSitTributaria(String sitTributaria) {
			this.sitTributaria = sitTributaria;
		}
		
		private boolean existe;
		
		public boolean isExiste() {
			return existe;
		}

		public long getCodigo() {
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

		public int getLoja() {
			return loja;
		}

		public Aliquota getAliquota() {
			return aliquota;
		}
		
	}
	
	/**
	 * Retorna a embalagem de acordo com o codigo passado ('pProduto') e a sequencia ('sequencia'); 
	 */
	public Embalagem getProdutoEmbalagem(long pProduto, short sequencia, int loja){
				
		// The LEFT JOINs keep an Embalagem_Loja row even when no EMBALAGEM or Imposto_Loja row
		// matches it. In that case DESCRICAO, Qtd_Produto and TIPO_ALIQUOTA come back empty from
		// the join.
		SQLCreator objSqlCreator	= new SQLCreator("Embalagem_Loja EL LEFT JOIN EMBALAGEM E on  el.PRODUTO_ID = e.PRODUTO_ID and el.SEQUENCIA = e.SEQUENCIA left join Imposto_Loja IL on il.PRODUTO_ID = el.PRODUTO_ID and il.SEQUENCIA = el.SEQUENCIA and il.loja = el.loja");
		
		objSqlCreator.addCampo("el.PRODUTO_ID");
		objSqlCreator.addCampo("el.SEQUENCIA");
		objSqlCreator.addCampo("el.LOJA");
		objSqlCreator.addCampo("e.DESCRICAO");
		objSqlCreator.addCampo("e.Qtd_Produto");
		objSqlCreator.addCampo("el.Preco_venda");
		objSqlCreator.addCampo("il.TIPO_ALIQUOTA");
		// These three-argument calls supply the product, sequence and store values that the lookup
		// is keyed on.
		objSqlCreator.addCampo("el.Produto_Id",con.toString(pProduto),true);
		objSqlCreator.addCampo("el.Sequencia",con.toString(sequencia),true);
		objSqlCreator.addCampo("el.Loja",con.toString(loja),true);
		
		IRecordSet rst = con.getRecordSet(objSqlCreator.getSelect());
		
		
		Embalagem dados = new Embalagem();
		
		// Only the first returned row is read; any further rows are ignored.
		if (rst.next()){

			dados.codigo = rst.getLong("PRODUTO_ID");
			dados.sequencia = rst.getShort("SEQUENCIA");
			dados.descricao = rst.getString("DESCRICAO");
			// Read with getFloat, so a fractional quantity keeps its decimals when it is stored in
			// the float.
			dados.qtdProduto = rst.getFloat("Qtd_Produto");
			dados.precoVenda = rst.getFloat("Preco_venda");
			dados.sitTributaria = rst.getString("TIPO_ALIQUOTA");
			dados.loja = rst.getInt("LOJA");
		
			
			// Closes the first record set before rst is pointed at the second query. Otherwise the
			// first one would never be closed.
			rst.close();
            
          
			// A second query on IMPOSTO_LOJA with the same product, sequence and store key. It
			// fetches the TIPO_ALIQUOTA and ALIQUOTA pair that getAliquota matches against
			// Aliquotas.
			objSqlCreator	= new SQLCreator("IMPOSTO_LOJA");
			
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("Produto_Id",con.toString(pProduto),true);
			objSqlCreator.addCampo("Sequencia",con.toString(sequencia),true);
			objSqlCreator.addCampo("Loja",con.toString(loja),true);
			
			rst = con.getRecordSet(objSqlCreator.getSelect());
			
			if (rst.next()){
				dados.aliquota = getAliquota(rst.getString("TIPO_ALIQUOTA"), rst.getFloat("ALIQUOTA"));
			}else{
				// getAliquota is still called when no tax row exists, so aliquota is never null.
				// Its own existe flag tells whether a rate matched.
				dados.aliquota = getAliquota("", 0);
			}
			dados.existe = true;
			
		}else{
			dados.existe = false;
			dados.aliquota = getAliquota("", 0);
		}
		
		// In the found branch this closes the IMPOSTO_LOJA set; in the not-found branch it closes
		// the first query's set.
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
	
	/**
	 * Retorna o Produto de acordo com o código de barras passado ('pEan'). 
	 */
	public Automacao getProdutoAutomacao(long pEan, int loja){
		
		SQLCreator objSqlCreator	= new SQLCreator("AUTOMACAO");
		
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_AUTOMACAO",con.toString(pEan),true);
			
		IRecordSet rst = con.getRecordSet(objSqlCreator.getSelect());
		
		
		Automacao dados =  new Automacao();
		if (rst.next()){
			dados.codigo = rst.getLong("CODIGO_AUTOMACAO");
			// The digit is read as a short and narrowed to a byte. A stored 200 would become -56;
			// values from 0 to 127 survive unchanged.
			dados.digito = (byte) rst.getShort("DIGITO_AUTOMACAO");
			// rst stays open while getProduto and getProdutoEmbalagem run their own queries on the
			// same connection. It is only closed after both return.
			dados.produto = getProduto( rst.getLong("PRODUTO_ID"));
			// SEQ_EMBALAGEM from the AUTOMACAO row picks the package, and the caller's loja picks
			// the store's price and tax.
			dados.embalagem = getProdutoEmbalagem(rst.getLong("PRODUTO_ID"), rst.getShort("SEQ_EMBALAGEM"), loja);
			dados.existe = true;
		}else{
			dados.existe = false;
		}

		rst.close();	
		rst = null;
		objSqlCreator = null;
		
		
		return dados;
	}
	
	public class Aliquota {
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
	 * Retorna a alíquota de acordo com o tipo e percentual passados nos parâmetros ("tipo" e '"percent"').
	 */
	public Aliquota getAliquota(String tipo, float percent){
		
		// Matches on both TIPO and PERCENTUAL, so a rate is found only when the stored percentage
		// equals the given float once con.toString has converted it.
		SQLCreator objSqlCreator	= new SQLCreator("Aliquotas");
		
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("TIPO",con.toString(tipo),true);
		objSqlCreator.addCampo("PERCENTUAL",con.toString(percent),true);
			
		IRecordSet rst = con.getRecordSet(objSqlCreator.getSelect());
		
		
		Aliquota dados =  new Aliquota();
		
		
		if (rst.next()){
			// The first matching Aliquotas row wins if several share the same type and percentage.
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
	
	
	public class Produto {
		
		private long codigo;
		private byte digito;
		private String descricao;
		private boolean existe;
		private boolean producaoPropria;
		private long codNCM;
		private long cest;
		
		public long getCodigo() {
			return codigo;
		}
		public byte getDigito() {
			return digito;
		}
		public String getDescricao() {
			return descricao;
		}
		public boolean isExiste() {
			return existe;
		}
		public boolean isProducaoPropria() {
			return producaoPropria;
		}
		public long getCodNCM() {
			return codNCM;
		}
		public void setCodNCM(long codNCM) {
			this.codNCM = codNCM;
		}
		public long getCest() {
			return cest;
		}
		public void setCest(long cest) {
			this.cest = cest;
		}

	}
	
	
	/**
	 * Retorna as informações do produto de acordo com o codigo passado ('codigo').
	 */
	public Produto getProduto(long codigo){
		
		SQLCreator objSqlCreator	= new SQLCreator("Produtos");
		
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("Produto_Id",con.toString(codigo),true);
			
		IRecordSet rst = con.getRecordSet(objSqlCreator.getSelect());
		
		
		Produto dados =  new Produto();
		if (rst.next()){
			dados.codigo = rst.getLong("Produto_Id");
			// The digit is always set to 0 here rather than read from the row. The barcode's check
			// digit lives only in Automacao.
			dados.digito = 0;
			dados.descricao = rst.getString("Descricao_Completa");
			dados.producaoPropria = rst.getBoolean("FABRICACAO_PROPRIA");
			dados.codNCM = rst.getLong("codigoncm");
			dados.cest = rst.getLong("CEST");
			
			dados.existe = true;
		}else{
			dados.existe = false;
		}

		
		rst.close();	
		rst = null;
		objSqlCreator = null;
		
		return dados;
	}
	
	/**
	 * Only writes 10010, formatted with the "00,00,00" mask, to the system log; it runs no lookup.
	 */
	public static void main(String[] args) {
		int t = 10010;
		
		Sistema.log.write(Funcoes.format(t, "00,00,00"));
	}
	
	
}
