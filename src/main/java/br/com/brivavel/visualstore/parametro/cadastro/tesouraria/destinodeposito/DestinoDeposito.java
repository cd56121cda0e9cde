/*
 * Maps deposit-destination rows of VM_TESOURARIA..DESTINO_DEPOSITOS, keyed by CODIGO, to and from
 * a DestinoDepositoData held in the public field data. editar loads one row by code and marks data
 * as an edit. salvar then writes data back, with an UPDATE when data is marked as an edit and an
 * INSERT otherwise. incluir delegates to the inherited enableInsertMode. Problems are reported
 * through data.erros rather than return values: editar and excluir catch every exception, while
 * salvar records it and rethrows. All methods work on the same data object, so replacing it
 * through initValues drops whatever was loaded.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.destinodeposito;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * @(#)DestinoDeposito.java
 */
public class DestinoDeposito extends RepositoryCRUD {
	/**
	 * Shared by every method, and referenced by the inherited values field once initValues has
	 * run.
	 */
	public DestinoDepositoData data;	
	
	/**
	 * 
	 * @param con conexão
	 */
	public DestinoDeposito(Conexao con) {
		setConexao(con);
		tabela = "VM_TESOURARIA..DESTINO_DEPOSITOS";
		objeto = "Destino_Depositos";
		// data is still null at this point, because the field is first assigned in initValues on
		// the next lines, where values is pointed at the real object.
		values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		initValues();
	}
		
	/**
	 * 
	 * @see br.com.brivavel.visualstore.repository.RepositoryCRUD#initValues()
	 */
	public void initValues() {
		// Creates a fresh record and repoints values, so a row loaded by editar or a setEdicao
		// done by salvar no longer applies to either field.
		data = new DestinoDepositoData();
		values = data;
	}	
	
	/**
	 * 
	 * @param codigo
	 * @return
	 */
	public boolean existe(int codigo) {
		// Writes codigo into data as a side effect before the inherited check runs, so a later
		// salvar also uses this code.
		data.setCodigo(codigo);
		return (super.existe());
	}
	
	/**
	 * 
	 * @param codigo
	 */
	public void editar(int codigo) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {			
			data.erros.inicializar();
			objSqlCreator = new SQLCreator("VM_TESOURARIA..DESTINO_DEPOSITOS");
			
			objSqlCreator.addCampo("*");
			// CODIGO is the only column passed with the true flag, here as in salvar and excluir,
			// and it carries the requested code into the SELECT.
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);		
	
			rst = getRecordSet(objSqlCreator.getSelect());
			// Only the first returned row is read, and its columns are copied into data one by
			// one.
			if(rst.next()) {
				// -------------------------------------------------
				// Destino Deposito
				// -------------------------------------------------
				data.setCodigo(rst.getInt("CODIGO"));	
				data.setTipo(rst.getInt("TIPO"));
				data.setDescricao(rst.getString("DESCRICAO"));	
				data.setBanco(rst.getInt("BANCO"));
				data.setAgencia(rst.getInt("AGENCIA"));
				data.setConta(rst.getInt("CONTA"));
				rst.close();
				rst = null;
				objSqlCreator = null;
			}else {
				//----------------------------------------------
				// Erro : Destino Deposito inexistente
				//----------------------------------------------
				data.erros.gerarErro("Destino Deposito inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
		}catch(Exception e) {
			// The exception is logged and recorded on data, and setEdicao() below is skipped.
			Sistema.log.write("Exceção ao carregar registros da tabela DESTINO_DEPOSITOS");
			data.erros.gerarErro("Exceção ao carregar Destino Deposito");
			rst = null;
			objSqlCreator = null;
			return;
		}		
		// Reached only on success, not after an exception or when the record is missing.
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
			objSqlCreator = new SQLCreator("VM_TESOURARIA..DESTINO_DEPOSITOS");
			// CODIGO gets the true flag and the other five columns do not, and this one builder
			// supplies both the UPDATE and the INSERT below.
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
			objSqlCreator.addCampo("TIPO", toString(data.getTipo()));
			objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
			objSqlCreator.addCampo("BANCO", toString(data.getBanco()));
			objSqlCreator.addCampo("AGENCIA", toString(data.getAgencia()));
			objSqlCreator.addCampo("CONTA", toString(data.getConta()));
			
			int retorno = 0;
			// isEdicao picks the statement: after a successful editar or an earlier successful
			// salvar the row is updated, and otherwise it is inserted.
			if(data.isEdicao()) {			
				retorno = executeSQL(objSqlCreator.getUpdate());						
			}else {			
				retorno = executeSQL(objSqlCreator.getInsert());				
			}						
			
			// A count of 0 counts as failure here, for example an UPDATE for a code with no row. A
			// positive count sets edit mode, so saving a new record twice sends an INSERT and then
			// an UPDATE.
			if(retorno <= 0) {				
				data.erros.gerarErro("Erro de atualização");					
			}else {				
				data.setEdicao();
			}						
		}catch(Exception e) {
			data.erros.gerarErro("Exceção ao salvar Destino Desposito");
			// Unlike in editar and excluir, the exception is rethrown after it is recorded, so
			// callers of salvar must handle it.
			throw e;
		}finally {
			objSqlCreator = null;
		}					
	}
	
	/**
	 * 
	 * @param codigo
	 */
	public void excluir(int codigo) {
		SQLCreator objSqlCreator = null;
		new AutomacaoAuxiliar(getConexao());
		try {
			// Overwrites the codigo held in data with the code being deleted.
			data.setCodigo(codigo);
			data.erros.inicializar();
	
			objSqlCreator = new SQLCreator("VM_TESOURARIA..DESTINO_DEPOSITOS");
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);

			// Only a negative result is treated as failure, so a result of 0, such as a code with
			// no row, records no error.
			if(executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao excluir Destino Deposito");
			}
		}catch(Exception e) {
			// Failures are logged and recorded on data, so the caller can tell the row was not removed.
			Sistema.log.write("Exceção ao apagar registros da tabela DESTINO_DEPOSITOS");
			data.erros.gerarErro("Exceção ao excluir Destino Deposito");
		}
	}
	
	public void incluir() {
		// Delegates to the inherited enableInsertMode and does not reset any field of data here.
		super.enableInsertMode();
	}		
}
