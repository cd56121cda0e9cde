/*
 * Maps rows of VM_TESOURARIA..TES_FINALIZ_COND_PAGTO, each identified by LOJA, FINALIZADORA,
 * DOMINIO, PARCELAS and TIPO and carrying one CONDICOESPAGTO value, to and from a
 * FinalizadoraCondicaoPagamentoData in the public field data. editar loads one row by those five
 * columns and marks data as an edit, and salvar writes it back with UPDATE or INSERT according to
 * that mark. excluir deletes by its five arguments without copying them into data. Every statement
 * is built from the tabela field set in the constructor, and field names differ from column names:
 * codigo is LOJA, parcela is PARCELAS and condicaoPgto is CONDICOESPAGTO.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoracondicaopagamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * @(#)FinalizadoraCondicaoPagamento.java
 */
public class FinalizadoraCondicaoPagamento extends RepositoryCRUD {
	/**
	 * Shared record for editar and salvar. excluir uses it only to record errors.
	 */
	public FinalizadoraCondicaoPagamentoData data;	
	
	/**
	 * 
	 * @param con conexão
	 */
	public FinalizadoraCondicaoPagamento(Conexao con) {
		setConexao(con);
		tabela = "VM_TESOURARIA..TES_FINALIZ_COND_PAGTO";
		objeto = "Tes_Finaliz_Cond_Pagto";
		// data is still null here, and initValues below creates it and repoints values.
		values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		initValues();
	}
		
	/**
	 * 
	 * @see br.com.brivavel.visualstore.repository.RepositoryCRUD#initValues()
	 */
	public void initValues() {
		data = new FinalizadoraCondicaoPagamentoData();
		values = data;
	}	
	
	/**
	 * 
	 * @param codigo
	 * @param finalizadora
	 * @param dominio
	 * @param parcela
	 * @param tipo
	 */
	public void editar(int codigo, int finalizadora, int dominio, int parcela, int tipo) {
		// In the argument order parcela comes before tipo, the reverse of
		// ExportacaoFinanceiro.editar, and codigo is matched against the LOJA column.
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {			
			data.erros.inicializar();
			// Uses the tabela field, so the table name set in the constructor governs the SELECT,
			// the INSERT or UPDATE and the DELETE alike.
			objSqlCreator = new SQLCreator(tabela);
	
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("LOJA", toString(codigo), true);
			objSqlCreator.addCampo("FINALIZADORA", toString(finalizadora), true);
			objSqlCreator.addCampo("DOMINIO", toString(dominio), true);
			objSqlCreator.addCampo("PARCELAS", toString(parcela), true);
			objSqlCreator.addCampo("TIPO", toString(tipo), true);
	
			rst = getRecordSet(objSqlCreator.getSelect());
			// Only the first row is copied, with LOJA going into codigo and PARCELAS into parcela.
			if(rst.next()) {				
				data.setCodigo(rst.getInt("LOJA"));	
				data.setFinalizadora(rst.getInt("FINALIZADORA"));
				data.setDominio(rst.getInt("DOMINIO"));
				data.setTipo(rst.getInt("TIPO"));	
				data.setParcela(rst.getInt("PARCELAS"));
				data.setCondicaoPgto(rst.getInt("CONDICOESPAGTO"));
				rst.close();
				rst = null;
				objSqlCreator = null;
			}else { 
				data.erros.gerarErro("Exportação inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
		}catch(Exception e) {
			// Written to standard output, not Sistema.log. The error is recorded on data and
			// setEdicao() is skipped.
			System.out.println("Exceção ao carregar registros da tabela TES_FINALIZ_COND_PAGTO");
			data.erros.gerarErro("Exceção ao carregar Condição de Pagamento");
			rst = null;
			objSqlCreator = null;
			return;
		}		
		// Reached only after a row was loaded successfully.
		data.setEdicao();
	}	
	
	public void salvar() throws Exception {		
		SQLCreator objSqlCreator = null;
		
		new AutomacaoAuxiliar(getConexao());
		try {									
			data.erros.inicializar();
			
			if(data.erros.getErro())
				return;	
											
			objSqlCreator = new SQLCreator(tabela);
			// The same five columns get the true flag as in editar and excluir, and CONDICOESPAGTO
			// is the only column without it.
			objSqlCreator.addCampo("LOJA", toString(data.getCodigo()), true);
			objSqlCreator.addCampo("FINALIZADORA", toString(data.getFinalizadora()), true);
			objSqlCreator.addCampo("DOMINIO", toString(data.getDominio()), true);
			objSqlCreator.addCampo("PARCELAS", toString(data.getParcela()), true);
			objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
			objSqlCreator.addCampo("CONDICOESPAGTO", toString(data.getCondicaoPgto()));			
			
			int retorno = 0;
			// Edit mode follows a successful editar or an earlier successful salvar, and otherwise
			// the row is inserted.
			if(data.isEdicao()) {			
				retorno = executeSQL(objSqlCreator.getUpdate());						
			}else {			
				retorno = executeSQL(objSqlCreator.getInsert());				
			}						
			
			// An affected count of 0 is an error, for example an update of a key set with no row.
			// A count of 1 turns on edit mode, so the next salvar updates.
			if(retorno <= 0) {				
				data.erros.gerarErro("Erro de atualização");					
			}else {				
				data.setEdicao();
			}						
		}catch(Exception e) {
			data.erros.gerarErro("Exceção ao salvar Condição de Pagamento");
			// Rethrown after being recorded, so the caller gets both the exception and the entry
			// in data.erros.
			throw e;
		}finally {
			objSqlCreator = null;
		}					
	}
	
	/**
	 * 
	 * @param codigo
	 * @param finalizadora
	 * @param dominio
	 * @param parcela
	 * @param tipo
	 */
	public void excluir(int codigo, int finalizadora, int dominio, int parcela, int tipo) {
		// Unlike editar, this method does not reset data.erros first and does not change data's
		// key fields, so data still describes the record it held before.
		SQLCreator objSqlCreator = null;
		new AutomacaoAuxiliar(getConexao());
		try {
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("LOJA", toString(codigo), true);
			objSqlCreator.addCampo("FINALIZADORA", toString(finalizadora), true);
			objSqlCreator.addCampo("DOMINIO", toString(dominio), true);
			objSqlCreator.addCampo("PARCELAS", toString(parcela), true);
			objSqlCreator.addCampo("TIPO", toString(tipo), true);

			// Only a negative result counts as failure, so a delete that matches no row returns 0
			// and records nothing.
			if(executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao excluir Condição de Pagamento");
			}
		}catch(Exception e) {
			// Written to standard output as in editar's handler, and the exception is not
			// rethrown.
			System.out.println("Exceção ao apagar registros da tabela TES_FINALIZ_COND_PAGTO");
			data.erros.gerarErro("Exceção ao excluir Condição de Pagamento");
		}
	}
	
	public void incluir() {
		// Delegates to the inherited enableInsertMode without touching data.
		super.enableInsertMode();
	}		
}
