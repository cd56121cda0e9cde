/*
 * Maps financial-export rows of VM_TESOURARIA..TES_EXP_FINANC to and from an
 * ExportacaoFinanceiroData held in the public field data. Each row is identified by five columns,
 * LOJA, FINALIZADORA, DOMINIO, TIPO and PARCELA, and INTEGRACAO is its only other value. editar
 * loads the row that matches all five and marks data as an edit, and salvar then picks UPDATE or
 * INSERT from that mark. excluir copies the five keys into data and hands the delete to the
 * inherited remove. Errors are reported through data.erros, and only salvar rethrows.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.exportacaofinanceiro;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * @(#)ExportacaoFinanceiro.java
 */
public class ExportacaoFinanceiro extends RepositoryCRUD {
	/**
	 * Holds the current record for all methods, and key values set by existe or excluir stay in it
	 * for later calls.
	 */
	public ExportacaoFinanceiroData data;	
	
	/**
	 * 
	 * @param con conexão
	 */
	public ExportacaoFinanceiro(Conexao con) {
		setConexao(con);
		tabela = "VM_TESOURARIA..TES_EXP_FINANC";
		objeto = "Tes_Exp_Financ";
		// data is null until initValues runs on the following lines, which also repoints values.
		values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		initValues();
	}
		
	/**
	 * 
	 * @see br.com.brivavel.visualstore.repository.RepositoryCRUD#initValues()
	 */
	public void initValues() {
		data = new ExportacaoFinanceiroData();
		values = data;
	}
	
	/**
	 * 
	 * @param loja
	 * @return
	 */
	public boolean existe(short loja) {
		// Only loja is written, and the other four key values keep whatever data already held from
		// earlier calls before the inherited check runs.
		data.setLoja(loja);
		return (super.existe());
	}
	
	/**
	 * 
	 * @param loja
	 * @param finalizadora
	 * @param dominio
	 * @param tipo
	 * @param parcela
	 */
	public void editar(int loja, int finalizadora, int dominio, int tipo, int parcela) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {			
			data.erros.inicializar();
			objSqlCreator = new SQLCreator("VM_TESOURARIA..TES_EXP_FINANC");
	
			objSqlCreator.addCampo("*");
			// All five identifying columns are passed with the true flag, the same set that salvar
			// passes.
			objSqlCreator.addCampo("LOJA", toString(loja), true);
			objSqlCreator.addCampo("FINALIZADORA", toString(finalizadora), true);
			objSqlCreator.addCampo("DOMINIO", toString(dominio), true);
			objSqlCreator.addCampo("TIPO", toString(tipo), true);
			objSqlCreator.addCampo("PARCELA", toString(parcela), true);
	
			rst = getRecordSet(objSqlCreator.getSelect());
			// Only the first returned row is copied into data, and INTEGRACAO is read as a string.
			if(rst.next()) {
				// -------------------------------------------------
				// Exportação Financeira
				// -------------------------------------------------
				data.setLoja(rst.getInt("LOJA"));	
				data.setFinalizadora(rst.getInt("FINALIZADORA"));
				data.setDominio(rst.getInt("DOMINIO"));
				data.setTipo(rst.getInt("TIPO"));	
				data.setParcela(rst.getInt("PARCELA"));
				data.setIntegracao(rst.getString("INTEGRACAO"));				
				rst.close();
				rst = null;
				objSqlCreator = null;
			}else {
				//----------------------------------------------
				// Erro : Exportação Financeira inexistente
				//----------------------------------------------
				data.erros.gerarErro("Exportação inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
		}catch(Exception e) {
			// The exception is logged and recorded on data, and setEdicao() below is skipped.
			Sistema.log.write("Exceção ao carregar registros da tabela TES_EXP_FINANC");
			data.erros.gerarErro("Exceção ao carregar Exportação Financeira");
			rst = null;
			objSqlCreator = null;
			return;
		}		
		// Skipped when no row matched or an exception occurred.
		data.setEdicao();
	}	
	
	public void salvar() throws Exception {		
		SQLCreator objSqlCreator = null;
		
		new AutomacaoAuxiliar(getConexao());
		try {									
			data.erros.inicializar();
			
			if(data.erros.getErro())
				return;	
		
			// -------------------------------------------------
			// Dados Gerais
			// -------------------------------------------------					
			objSqlCreator = new SQLCreator("VM_TESOURARIA..TES_EXP_FINANC");
			// The five identifying columns carry the true flag and INTEGRACAO does not, which
			// matches the @index and @field marks on ExportacaoFinanceiroData.
			objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
			objSqlCreator.addCampo("FINALIZADORA", toString(data.getFinalizadora()), true);
			objSqlCreator.addCampo("DOMINIO", toString(data.getDominio()), true);
			objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
			objSqlCreator.addCampo("PARCELA", toString(data.getParcela()), true);
			objSqlCreator.addCampo("INTEGRACAO", toString(data.getIntegracao()));			
			
			int retorno = 0;
			// Edit mode comes from a successful editar or an earlier successful salvar, and
			// otherwise an INSERT is sent.
			if(data.isEdicao()) {			
				retorno = executeSQL(objSqlCreator.getUpdate());						
			}else {			
				retorno = executeSQL(objSqlCreator.getInsert());				
			}						
			
			// A count of 0 is an error, so updating a key combination that has no row reports a
			// failure. Any positive count sets edit mode, so a second salvar updates.
			if(retorno <= 0) {				
				data.erros.gerarErro("Erro de atualização");					
			}else {				
				data.setEdicao();
			}						
		}catch(Exception e) {
			data.erros.gerarErro("Exceção ao salvar Exportação Financeira");
			// The exception is recorded and then rethrown, unlike the ones editar catches.
			throw e;
		}finally {
			objSqlCreator = null;
		}					
	}
	
	/**
	 * 
	 * @param loja
	 * @param finalizadora
	 * @param dominio
	 * @param tipo
	 * @param parcela
	 */
	public void excluir(int loja, int finalizadora, int dominio, int tipo, int parcela) {		
		// Overwrites all five keys of data, so the record held there now refers to the deleted key
		// set. No error reset or SQL is built in this method.
		data.setLoja(loja);
		data.setFinalizadora(finalizadora);
		data.setDominio(dominio);
		data.setTipo(tipo);
		data.setParcela(parcela);
		
		// Building the delete statement and reporting any error are left entirely to the inherited
		// remove.
		super.remove();
	}
		
	public void incluir() {
		// Delegates to the inherited enableInsertMode without touching data.
		super.enableInsertMode();
	}		
}
