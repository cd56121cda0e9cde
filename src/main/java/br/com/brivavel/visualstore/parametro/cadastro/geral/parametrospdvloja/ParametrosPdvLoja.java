/*
 * Reads and writes rows of the PARAMETROS_PDV table, keyed by LOJA and ID, through the public data
 * object. editar loads one row into data and sets edit mode. salvar writes data back with an
 * UPDATE in edit mode or an INSERT otherwise, and keeps edit mode after success. Errors land in
 * data.erros; salvar also rethrows exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.parametrospdvloja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ParametrosPdvLoja extends RepositoryCRUD {
	
	public ParametrosPdvLojaData data = new ParametrosPdvLojaData();
	
	public ParametrosPdvLoja(Conexao con) {
		setConexao(con);
		tabela = "PARAMETROS_PDV";
		objeto = "ParametrosPdv";
		values = data;
		// Unlike initValues, the constructor keeps the data object created at field
		// initialization.
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
	}
	
	@Override
	public void initValues() {
		data = new ParametrosPdvLojaData();
		values = data;
	}
	
	
	public boolean existe(short id) {
		// Only ID is set before the superclass check; LOJA keeps whatever value data already
		// holds.
		data.setId(id);
		return super.existe();
	}
	
	
	public void editar(int pLoja, int pCodigo) {
		IRecordSet rst;
		SQLCreator objSqlCreator;
		
		try {
		    data.erros.inicializar();

		    objSqlCreator = new SQLCreator("PARAMETROS_PDV");
		    objSqlCreator.addCampo("*");
		    objSqlCreator.addCampo("LOJA ", toString(pLoja), true);
		    objSqlCreator.addCampo("ID ", toString(pCodigo), true);

		    rst = getRecordSet(objSqlCreator.getSelect());
		    if (!rst.next()) {
		    	data.erros.gerarErro("Parametro inexistente");
		    	rst.close();
		    	rst = null;
		    	objSqlCreator = null;
		    	return;
		    }

		    data.setLoja(rst.getInt("LOJA"));
		    data.setId(rst.getInt("ID"));
		    data.setComponente(rst.getInt("COMPONENTE"));
		    // The PARAMETRO column is stored in the conteudo field of data.
		    data.setConteudo(rst.getString("PARAMETRO"));
		    data.setDescricao(rst.getString("DESCRICAO"));

		    rst.close();
		    rst = null;
		    objSqlCreator = null;
		} catch (Exception e) {
		    Sistema.log.write("Exceção ao carregar registros de Parametros da tabela " + "PARAMETROS_PDV");
		    data.erros.gerarErro("Exceção ao carregar Parametro");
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
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
	    
		try {
		    data.erros.inicializar();
		    
		    if (data.erros.getErro()) return;
			    
		    objSqlCreator = new SQLCreator(tabela);
		    // LOJA and ID are passed with the key flag, the same flag editar uses for the fields
		    // that filter its SELECT.
		    objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		    objSqlCreator.addCampo("ID", toString(data.getId()), true);
		    objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
		    objSqlCreator.addCampo("PARAMETRO", toString(data.getConteudo()));
		    objSqlCreator.addCampo("COMPONENTE", toString(data.getComponente()));
	
		    if (data.isEdicao()) {
		    	retorno = executeSQL(objSqlCreator.getUpdate());
		    } else {
		    	retorno = executeSQL(objSqlCreator.getInsert());
		    }

	    	// Zero affected rows, such as an UPDATE of a missing LOJA and ID pair, becomes an
	    	// error without an exception.
	    	if (retorno <= 0) {
	    		data.erros.gerarErro("Erro de atualização");
	    		return;
	    	}
	    	
		    data.setEdicao();
		} catch (Exception e) {
		    data.erros.gerarErro("Exceção ao salvar " + "PARAMETRO");
		    throw e;
		} finally {
	
		    objSqlCreator = null;
		}
    }
}
