/*
 * Maintains rows of VM_TESOURARIA..TESOURARIA_VERSAOBASE keyed by a single ID, each with DESCRICAO
 * and PARAMETRO text, held for callers in the public MenuData object. editar loads a row into data
 * and sets edit mode; salvar then issues an UPDATE, or an INSERT when data is not in edit mode,
 * and sets edit mode after any write that changes a row. excluir deletes by ID and incluir
 * delegates to the inherited insert mode. Errors are recorded in data.erros, and salvar also
 * rethrows what it catches.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.menu;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Menu extends RepositoryCRUD {
	public MenuData data;
	

	public Menu(Conexao con) {
		super();
	
		this.setConexao(con);
		this.tabela = "VM_TESOURARIA..TESOURARIA_VERSAOBASE";
		this.objeto = "VersaoBase";
		// data is still null here; initValues at the end of the constructor creates it and
		// repoints values.
		this.values = data;
		
		this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		
		this.initValues();
	}

	@Override
	public void initValues() {
		data = new MenuData();
		values = data;
		
	}
	
	/**
	 * Loads DESCRICAO and PARAMETRO for the given ID. A missing row records an error and skips
	 * edit mode. An exception is logged, records an error and also skips edit mode.
	 */
	public void editar(int codigo) {
		IRecordSet rst 		   = null;
		SQLCreator objSqlCreator = null;

		try {
			try {
				data.erros.inicializar();

				objSqlCreator = new SQLCreator(tabela);
				objSqlCreator.addCampo("*");
				// Only the ID filters the select, and rst.next is called once, so at most the
				// first matching row is read.
				objSqlCreator.addCampo("ID", this.toString(codigo), true);
				
				rst = getRecordSet(objSqlCreator.getSelect());

				if (!rst.next()) {
					data.erros.gerarErro("Menu inexistente");
	            
					rst.close();
					rst 		  = null;
					objSqlCreator = null;    
					return;
				}
				
				 data.setCodigo(rst.getInt("ID"));
				 data.setDescricao(rst.getString("DESCRICAO"));
				 data.setParametro(rst.getString("PARAMETRO"));

				rst.close();
            
				rst 		  = null;
				objSqlCreator = null;    
			} catch (Exception e) {
				Sistema.log.write("Exceção ao carregar registros da tabela TESOURARIA_VERSAOBASE");
				data.erros.gerarErro("Exceção ao carregar Menu");
				return;
			}
		} finally {
			rst 		  = null;
			objSqlCreator = null;
		}
		// Reached only after a row was loaded, since both failure paths return before it.
		data.setEdicao();
	}

	public void salvar() throws Exception {
		SQLCreator objSqlCreator = null;
		AutomacaoAuxiliar automac = new AutomacaoAuxiliar(getConexao());
		try {
			data.erros.inicializar();

			if (data.erros.getErro()) {
				return;
            }
            
			objSqlCreator = new SQLCreator(tabela);
			// ID carries the key flag as in editar, while DESCRICAO and PARAMETRO are the written
			// values.
			objSqlCreator.addCampo("ID",  this.toString(data.getCodigo()), true);
			objSqlCreator.addCampo("DESCRICAO",    this.toString(data.getDescricao()));
			objSqlCreator.addCampo("PARAMETRO",    this.toString(data.getParametro()));
			
			int retorno = 0;
            
			// Nothing here generates an ID, so a new row takes whatever codigo data holds, 0 if
			// never set.
			if (data.isEdicao()) {
				retorno = executeSQL(objSqlCreator.getUpdate());
			} else {
				retorno = executeSQL(objSqlCreator.getInsert());
			}
            
			// After a successful insert, edit mode makes the next salvar update that same ID
			// instead of inserting it again.
			if (retorno > 0) {
				data.setEdicao();
            } else {
				data.erros.gerarErro("Erro de atualização");
			}
		} catch(Exception e) {
				data.erros.gerarErro("Exceção ao salvar Menu");
				throw e;
		} finally {
			objSqlCreator = null;
		}
	}
	
	/**
	 * Deletes the row with this ID. A failed delete is recorded in data.erros.
	 */
	public void excluir(int codigo) {
		SQLCreator objSqlCreator = null;
		AutomacaoAuxiliar automac = new AutomacaoAuxiliar(getConexao());
		try {
            
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("ID",  this.toString(codigo), true);
			// A count of zero, meaning no row had this ID, is not treated as an error.
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Menu");
			}
			
		} catch (Exception e) {
			// An exception is logged only, leaving data.erros without an error.
			Sistema.log.write("Exceção ao apagar registros da tabela TESOURARIA_VERSAOBASE");
		}
	}
	
	public void incluir() {
		super.enableInsertMode();
	}
}
