/*
 * Maintains rows of VM_TESOURARIA..FINALIZADORASTROCA, each identified by the pair ORIGEM and
 * DESTINO, through the inherited RepositoryCRUD machinery. The public data object holds the values
 * a caller reads and edits. editar loads data and switches it to edit mode, salvar writes it back
 * as an UPDATE in that mode or an INSERT otherwise, and excluir deletes by key. Problems go into
 * data.erros instead of being thrown, except in salvar, which records and rethrows. origemEdicao
 * and destinoEdicao remember the key pair last loaded or saved, so an update can find the row
 * after both keys in data have changed.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoratroca;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class FinalizadoraTroca extends RepositoryCRUD {
	
	public FinalizadoraTrocaData data;
	

	/**
	 * Key pair of the row as last read by editar or written by salvar, used in the UPDATE WHERE
	 * clause; both stay 0 until one of those succeeds.
	 */
	private int origemEdicao;
	private int destinoEdicao;

	public FinalizadoraTroca(Conexao con) {
		super();
	
		this.setConexao(con);
		this.tabela = "VM_TESOURARIA..FINALIZADORASTROCA";
		this.objeto = "Fiinalizadoras_Troca";
		// data is still null at this point; initValues, called last, creates it and points values
		// at the same instance.
		this.values = data;
		
		
		this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		
		this.initValues();
	}

	@Override
	public void initValues() {
		data = new FinalizadoraTrocaData();
		values = data;
		
	}
	
	/**
	 * Sets only the origin key before the inherited check; destino keeps whatever value data
	 * already held.
	 */
	public boolean existe(int codigo) {
		data.setOrigem(codigo);		
		return super.existe();
	}
	
	/**
	 * Loads the row matching both keys. A missing row records an error and returns before edit
	 * mode is set. A thrown exception is logged and records an error, and edit mode is not set.
	 */
	public void editar(int origem, int destino) {
		IRecordSet rst 		   = null;
		SQLCreator objSqlCreator = null;

		try {
			try {
				data.erros.inicializar();

				objSqlCreator = new SQLCreator(tabela);
				objSqlCreator.addCampo("*");
				// The flagged ORIGEM and DESTINO fields are the filter, so the select matches only
				// the row with both keys.
				objSqlCreator.addCampo("ORIGEM",  this.toString(origem), true);
				objSqlCreator.addCampo("DESTINO", this.toString(destino), true);
				
				rst = getRecordSet(objSqlCreator.getSelect());

				if (!rst.next()) {
					data.erros.gerarErro("Finalizadora troca inexistente");
	            
					rst.close();
					rst 		  = null;
					objSqlCreator = null;    
					return;
				}
				
				 data.setOrigem(rst.getInt("ORIGEM"));
				 data.setDestino(rst.getInt("DESTINO"));
				 // Kept apart from data so a later salvar can still locate this row if the caller
				 // changes data's origem or destino.
				 origemEdicao  = rst.getInt("ORIGEM");
				 destinoEdicao = rst.getInt("DESTINO");

				rst.close();
            
				rst 		  = null;
				objSqlCreator = null;    
			} catch (Exception e) {
				Sistema.log.write("Exceção ao carregar registros da tabela FINALIZADORASTROCA");
				data.erros.gerarErro("Exceção ao carregar Finalizadora troca");
				return;
			}
		} finally {
			rst 		  = null;
			objSqlCreator = null;
		}
		// Reached only when the row was found without an exception, since both failure paths
		// return first.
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
			objSqlCreator.addCampo("ORIGEM",      this.toString(data.getOrigem()), true);
			objSqlCreator.addCampo("DESTINO",     this.toString(data.getDestino()), true);
            
			
			int retorno = 0;
            
			// The UPDATE is written by hand so both key columns can change: after loading (3, 5)
			// and setting destino to 7, it runs SET ORIGEM = 3, DESTINO = 7 WHERE ORIGEM = 3 AND
			// DESTINO = 5.
			if (data.isEdicao()) {
				retorno = executeSQL("UPDATE " + tabela + " SET ORIGEM = ?, DESTINO = ? WHERE ORIGEM = ? AND DESTINO = ?",
						data.getOrigem(), data.getDestino(), origemEdicao, destinoEdicao);
			} else {
				retorno = executeSQL(objSqlCreator.getInsert());
			}
            
			// A positive count re-synchronises the remembered keys, so a second save after the
			// example above targets (3, 7). Zero rows, such as when the stored pair no longer
			// exists, records an error and leaves the old keys.
			if (retorno > 0) {
				origemEdicao  = data.getOrigem();
				destinoEdicao = data.getDestino();
				data.setEdicao();
            } else {
				data.erros.gerarErro("Erro de atualização");
			}
		} catch(Exception e) {
				data.erros.gerarErro("Exceção ao salvar Cofre Operador");
				throw e;
		} finally {
			objSqlCreator = null;
		}
	}
	
	/**
	 * Deletes by both keys. A failed delete records an error; a missing row does not.
	 */
	public void excluir(int origem, int destino) {
		SQLCreator objSqlCreator = null;
		AutomacaoAuxiliar automac = new AutomacaoAuxiliar(getConexao());
		try {
			data.setOrigem(origem);
			data.setDestino(destino);
			data.erros.inicializar();
            
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("ORIGEM",  this.toString(origem), true);
			objSqlCreator.addCampo("DESTINO", this.toString(destino), true);
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Finalizadora troca");
			}
			
		} catch (Exception e) {
			// An exception here is only logged, so data.erros does not show it to the caller.
			Sistema.log.write("Exceção ao apagar registros da tabela FINALIZADORASTROCA");
		}
	}
	
	public void incluir() {
		super.enableInsertMode();
	}
}
