/*
 * Loads, saves and deletes rows of the INTEGRACAO_CELULAR table through the public data object,
 * which the superclass also reaches as values. editar reads one row by SEQUENCIAL into data and
 * switches it to edit mode. salvar then issues an UPDATE keyed by SEQUENCIAL in edit mode and an
 * INSERT otherwise. excluir deletes only in edit mode and switches data back to insert mode.
 * Failures are recorded in data.erros, so callers check it after each call; salvar and excluir
 * also rethrow exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.integracaocelular;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;

public class IntegracaoCelular extends RepositoryCRUD {
	
	/**
	 * Every method reads and writes this object. initValues replaces it, so references taken
	 * before that call point to the discarded record.
	 */
	public IntegracaoCelularData data = new IntegracaoCelularData();
	private Conexao conMdb;
	
	public IntegracaoCelular(Conexao con) {
		setConexao(con);
		tabela = "INTEGRACAO_CELULAR";
		objeto = "Integracao_Celular";
		values = data;
		// conMdb is opened here but no method of this class reads it; finalize closes it.
		conMdb = Application.getInstance().getNovaConexaoMdb();
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		// Replaces the data created at field initialization and points values at the new object,
		// so the instance starts from a fresh record.
		initValues();
	}
	
	@Override
	public void initValues() {
		data = new IntegracaoCelularData();
		tabela = "INTEGRACAO_CELULAR";
		objeto = "Integracao_Celular";
		values = data;
	}
	
	
	public boolean existe(int sequencial) {
		data.setSequencial(sequencial);
		// Only SEQUENCIAL is set before the superclass check, so other fields from an earlier load
		// stay in data.
		return super.existe();
	}
	
	
	public void editar(int pSequencial) {
		IRecordSet rst;
		SQLCreator objSqlCreator;
		
		try {
		    // Errors are cleared first, so a failure here is not mixed with one left by an earlier
		    // call.
		    data.erros.inicializar();

		    objSqlCreator = new SQLCreator(tabela);
		    objSqlCreator.addCampo("*");
		    objSqlCreator.addCampo("SEQUENCIAL", toString(pSequencial), true);

		    rst = getRecordSet(objSqlCreator.getSelect());
		    if (!rst.next()) {
		    	data.erros.gerarErro("Integracao inexistente");
		    	rst.close();
		    	rst = null;
		    	objSqlCreator = null;
		    	return;
		    }

		    data.setSequencial(rst.getInt("SEQUENCIAL"));
		    data.setCodigo(rst.getInt("CODIGO"));
		    data.setDescricao(rst.getString("DESCRICAO"));

		    rst.close();
		    rst = null;
		    objSqlCreator = null;
		} catch (Exception e) {
		    Sistema.log.write("Exceção ao carregar registros da tabela " + tabela);
		    data.erros.gerarErro("Exceção ao carregar Integracao de Celular");
		    return;
		} finally {
		    rst = null;
		    objSqlCreator = null;
		}

		// Runs only after the row was read; a failed load records an error and returns above.
		data.setEdicao();
	}
	

    public void salvar() throws Exception {
		SQLCreator objSqlCreator;
		int retorno = 0;
		ArrayList<Object> lista = new ArrayList<Object>();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
	    
		try {
		    data.erros.inicializar();
		    
		    if (data.erros.getErro()) return;
	
		    objSqlCreator = new SQLCreator(tabela);
		    objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()), true);
		    objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
		    objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
	
		    // The mode left by editar or by a successful salvar picks UPDATE; a fresh or reset
		    // record is inserted.
		    if (data.isEdicao()) {
		    	retorno = executeSQL(objSqlCreator.getUpdate());
		    } else {
		    	// Na inclusao o SEQUENCIAL nao e informado
		    	objSqlCreator = new SQLCreator(tabela);
		    	objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		    	objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
		    	retorno = executeSQL(objSqlCreator.getInsert());
		    }

	    	// Zero affected rows, for example an UPDATE whose SEQUENCIAL matches no row, is
	    	// reported as an error without throwing.
	    	if (retorno <= 0) {
	    		data.erros.gerarErro("Erro de atualização");
	    		return;
	    	}
	    	
		    data.setEdicao();
		} catch (Exception e) {
		    data.erros.gerarErro("Exceção ao salvar Integracao de Celular");
		    throw e;
		} finally {
		    objSqlCreator = null;
		}
    }
    
    
	public void excluir(int sequencial) throws Exception {
		data.setSequencial(sequencial);
		SQLCreator objSqlCreator;
		int retorno = 0;
		
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
	    
		try {
		    data.erros.inicializar();
	    
		    if (data.erros.getErro()) return;
	
		    objSqlCreator = new SQLCreator(tabela);
		    
		    objSqlCreator.addCampo("SEQUENCIAL", toString(data.getSequencial()), true);

	    
		    // Outside edit mode no DELETE runs, retorno stays 0 and the call ends with the removal
		    // error. An exception from the DELETE is printed and ends the same way.
		    if (data.isEdicao()) {
		    	try {
		    		retorno = executeSQL(objSqlCreator.getDelete());
		    	}catch(Exception ex) {
		    		ex.printStackTrace();
		    	}
		    	
		    }

	    	if (retorno <= 0) {
	    		data.erros.gerarErro("Erro de remoção");
	    		return;
	    	}
	    	
		    // After removal, data returns to insert mode, so a following salvar inserts its values
		    // as a new row.
		    data.setInclusao();

		} catch (Exception e) {
		    data.erros.gerarErro("Exceção ao excluir Integração");
		    throw e;
		} finally {
	
		    objSqlCreator = null;
		}
	}


	public void incluir() {
		super.enableInsertMode();
	}

	@Override
	protected void finalize() throws Throwable {
		Application.getInstance().closeConexao(conMdb);
	}
}
