/*
 * Shared base for the product entries of a casadinha; subclasses supply incluir, editar, salvar
 * and excluir against a connection set in the constructor. existe tests one exact
 * CASADINHA_PRODUTOS key, existeProdCasadinha tests whether an active casadinha already holds a
 * product and sequence, and getCasadinhaAtual lists the active casadinhas holding a product. The
 * criticar overloads chain these checks and return the errors found. existeProdCasadinha may also
 * switch expired casadinhas off, so validation can write to the database.
 */
package br.com.brivavel.visualstore.cadastro.casadinha;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;

import java.util.Date;

public abstract class CasadinhaProduto extends Base {
	/**
	 * Changed only by the five-argument editar and kept for later calls;
	 * getCodigoIntegracaoCasadinha returns it.
	 */
	private String codigoIntegracao = CasadinhaData.CODIGO_INTEGRACAO_DEFAULT;
  
  public CasadinhaProduto(Conexao conexao) {
    setConexao(conexao);
  }
  
  public abstract void incluir(int codigoCasadinha);
  
  public abstract void editar(int pCasadinha, long pProduto, byte pSequencia, byte pTipo);

  /**
   * The field is set before the subclass editar runs, so that editar can already read the new
   * code.
   */
  public void editar(int pCasadinha, long pProduto, byte pSequencia, byte pTipo,String codigoIntegracao) {
	  this.codigoIntegracao = codigoIntegracao;
	  editar(pCasadinha, pProduto, pSequencia, pTipo);
  }

  public abstract void salvar();
  
  public abstract void excluir();
  
  /**
   * True only when a row matches all four values: casadinha, product, sequence and type.
   */
  public boolean existe(int pCasadinha, long pProduto, byte pSequencia, byte pTipo) {
    boolean retorno = false;
    SQLCreator objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");
    objSqlCreator.addCampo("*");
    objSqlCreator.addCampo("CODIGOCASADINHA", toString(pCasadinha), true);
    objSqlCreator.addCampo("CODIGOPRODUTO", toString(pProduto), true);
    objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);
    objSqlCreator.addCampo("TIPO", toString(pTipo), true);
    retorno = objSqlCreator.getExiste(getConexao());
    objSqlCreator = null;
    return retorno;
  }
  
  /**
   * The parameter defaults to "SIM", and any value starting with "s" in any case adds the end-date
   * filter. Today is formatted to dd/MM/yyyy and parsed back, dropping the time of day, so a
   * casadinha ending today still passes. Each row adds "code - description" plus chr(13): rows 12
   * "Combo" and 15 "Kit" give "12 - Combo\r15 - Kit\r"; no rows give "".
   */
  public String getCasadinhaAtual(long produto) {
    boolean desativaCasadinhaVencida = Funcoes.getParametro("GERAL.DESATIVACASADINHAVENCIDA", "SIM").toLowerCase().startsWith("s");
    String retorno = "";
    String sql = "SELECT c.CODIGO,c.DESCRICAO FROM CASADINHA_PRODUTOS cp INNER JOIN CASADINHA c ON(cp.CODIGOCASADINHA = c.CODIGO)  WHERE cp.CODIGOPRODUTO = " + super.getConexao().toString(produto) + " AND c.SITUACAO = 0";
    if (desativaCasadinhaVencida)
    {
      sql = sql + " AND c.DATAFINAL >= " + super.getConexao().toString(UtilDate.strToDate(UtilDate.format(UtilDate.now(), "dd/MM/yyyy"), "dd/MM/yyyy"));
    }
    IRecordSet rst = getConexao().getRecordSet(sql);
    while (rst.next()) {
      retorno = retorno + rst.getLong("CODIGO") + " - " + rst.getString("DESCRICAO") + Funcoes.chr(13);
    }
    rst.close();
    return retorno;
  }
  
  /**
   * A DESTRAVACASADINHA value starting with "s" after trimming returns false before any query.
   * Otherwise the product counts as present only in casadinha codCasad, active and with the given
   * sequence.
   */
  public boolean existeProdCasadinha(long id, int codCasad, byte sequencia) {
    String destrava = Application.getInstance().getParametro("GERAL.DESTRAVACASADINHA");
    boolean desativaCasadinhaVencida = Funcoes.getParametro("GERAL.DESATIVACASADINHAVENCIDA", "SIM").toLowerCase().startsWith("s");
    if ((destrava != null) && (destrava.toLowerCase().trim().startsWith("s"))) {
      return false;
    }
    Date data = UtilDate.strToDate(UtilDate.format(UtilDate.now(), "dd/MM/yyyy"), "dd/MM/yyyy");
    boolean produto = false;
    String query = "SELECT CODIGOCASADINHA FROM CASADINHA_PRODUTOS cp INNER JOIN CASADINHA c ON(cp.CODIGOCASADINHA = c.CODIGO) WHERE c.SITUACAO = 0 AND cp.CODIGOPRODUTO = " + getConexao().toString(id) + " AND cp.CODIGOCASADINHA = " + getConexao().toString(codCasad) + " AND cp.SEQUENCIA = " + getConexao().toString(sequencia);
    IRecordSet rst = null;
    if (desativaCasadinhaVencida) {
      rst = getConexao().getRecordSet(query + " AND c.DATAFINAL >= " + super.getConexao().toString(data) + " GROUP BY CODIGOCASADINHA");
    } else {
      rst = getConexao().getRecordSet(query + " GROUP BY CODIGOCASADINHA");
    }
    // With no match and the vencida flag on, the UPDATE reuses query, so it can only switch off
    // casadinha codCasad itself, and only when it still holds this product and sequence with
    // DATAFINAL before today.
    if (rst.next()) {
      produto = true;
    } else if (desativaCasadinhaVencida) {
      // desativa as casadinhas vencidas que contêm o produto
      getConexao().executeSQL("UPDATE CASADINHA SET SITUACAO = " + CasadinhaData.SITUACAO_DESATIVADA + " WHERE CODIGO in (" + query + " AND c.DATAFINAL < " + getConexao().toString(data) + " GROUP BY CODIGOCASADINHA)");
    }
    rst.close();
    return produto;
  }
  
  /**
   * data.erros is cleared first and returned itself. The checks run in order and each failing one
   * returns at once, so at most one message is recorded. For an inclusion the exact-key lookup
   * runs before the non-positive code check.
   */
  public Erros criticar(BaseData data, int codigoCasadinha, long produto, byte sequencia, byte tipo) {
   
    data.erros.inicializar();
    if (data.isNone()) {
    	data.erros.gerarErro("Operação inválida.");
      return data.erros;
    }
    if ((data.isInclusao()) && (existe(codigoCasadinha, produto, sequencia, tipo))) {
    	data.erros.gerarErro("Código de produto já existe. " + produto);
      return data.erros;
    }
    if (produto <= 0L) {
    	data.erros.gerarErro("Código de produto negativo. " + produto);
      return data.erros;
    }
    // On inclusion this check may run the UPDATE in existeProdCasadinha, and its message adds the
    // getCasadinhaAtual list for the product.
    if ((data.isInclusao()) && (existeProdCasadinha(produto, codigoCasadinha, sequencia))) {
    	data.erros.gerarErro("Produto já cadastrado na Casadinha \n Codigo do Produto: " + Funcoes.format(produto, "000000000") + "\n Codigo da casadinha \n: " + getCasadinhaAtual(produto) + " para a sequência embalagem " + sequencia);
    }
    return data.erros;
  }
  
  /**
   * Same order as the five-argument overload, but with tipoChave equal to 6 a zero or negative
   * product code passes, and the duplicate message shows product, sequence and type.
   */
  public Erros criticar(BaseData data, int codigoCasadinha, long produto, byte sequencia, byte tipo, int tipoChave) {
    data.erros.inicializar();
    if (data.isNone()) {
      data.erros.gerarErro("Operação inválida.");
      return data.erros;
    } 
    if ((data.isInclusao()) && (existe(codigoCasadinha, produto, sequencia, tipo))) {
      data.erros.gerarErro("Produto já cadastrado na casadinha!  Código do produto : "+produto+"  Sequencia : "+sequencia+"  Tipo : "+tipo);
      return data.erros;
    } 
    if ((produto <= 0L) && (tipoChave != 6)) {
      data.erros.gerarErro("Código de produto negativo. " + produto);
      return data.erros;
    }  
    if ((data.isInclusao()) && (existeProdCasadinha(produto, codigoCasadinha, sequencia))){
      data.erros.gerarErro("Produto " + Funcoes.format(produto, "000000000") + " já cadastrado na Casadinha " + getCasadinhaAtual(produto) + " para a sequência embalagem " + sequencia);
    }
    return data.erros;
  }
  
  public String getCodigoIntegracaoCasadinha() {
    return codigoIntegracao;
  }
}
