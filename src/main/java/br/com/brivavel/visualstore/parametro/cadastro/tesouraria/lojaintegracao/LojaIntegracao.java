/*
 * Maintains VM_TESOURARIA..LOJAS_INTEGRACAO rows, keyed by store code (CODIGO) and TIPO, each
 * carrying a VALORINTEGRACAO text that LojaIntegracaoData exposes as Parametro. editar fills the
 * public data object and puts it in edit mode; salvar turns that mode into an UPDATE, or otherwise
 * an INSERT, built from the same three fields; excluir deletes by key. Failures are recorded in
 * data.erros, and salvar also rethrows. No copy of the loaded keys is kept, so a save addresses
 * the row only through the key values currently in data.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.lojaintegracao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class LojaIntegracao extends RepositoryCRUD {
	public LojaIntegracaoData data;
	
	
	public LojaIntegracao(Conexao con) {
		super();
		
		this.setConexao(con);
		this.tabela = "VM_TESOURARIA..LOJAS_INTEGRACAO";
		this.objeto = "Lojas_Integracao";
		// data is still null here; initValues, called at the end of the constructor, creates it
		// and repoints values.
		this.values = data;
		

		this.addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		
		
		this.initValues();
	}

	@Override
	public void initValues() {
		data = new LojaIntegracaoData();
		values = data;
		
	}
	
	/**
	 * Copies both keys into data before the inherited check, overwriting the keys data held.
	 */
	public boolean existe(int loja, int tipo) {
		data.setLoja(loja);
		data.setTipo(tipo);
		
		
		return super.existe();
	}
	
	/**
	 * Loads CODIGO, TIPO and VALORINTEGRACAO. A missing row or an exception records an error
	 * without edit mode.
	 */
	public void editar(int loja, int tipo) {
		IRecordSet rst 		   = null;
		SQLCreator objSqlCreator = null;

		try {
			try {
				data.erros.inicializar();

				objSqlCreator = new SQLCreator(tabela);
				objSqlCreator.addCampo("*");
				// The loja argument is matched against column CODIGO, the column
				// LojaIntegracaoData maps loja to.
				objSqlCreator.addCampo("CODIGO", this.toString(loja), true);
				objSqlCreator.addCampo("TIPO",   this.toString(tipo), true);
				
				rst = getRecordSet(objSqlCreator.getSelect());

				if (!rst.next()) {
					data.erros.gerarErro("Loja Integração inexistente");
	            
					rst.close();
					rst 		  = null;
					objSqlCreator = null;    
					return;
				}
				
				 data.setLoja(rst.getInt("CODIGO"));
				 data.setTipo(rst.getInt("TIPO"));
				 data.setParametro(rst.getString("VALORINTEGRACAO"));
				 

				rst.close();
            
				rst 		  = null;
				objSqlCreator = null;    
			} catch (Exception e) {
				Sistema.log.write("Exceção ao carregar registros da tabela LOJAS_INTEGRACAO");
				data.erros.gerarErro("Exceção ao carregar Loja Integração");
				return;
			}
		} finally {
			rst 		  = null;
			objSqlCreator = null;
		}
		// Reached only after the row was read, because the missing-row and exception paths return
		// earlier.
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
			objSqlCreator.addCampo("CODIGO",  this.toString(data.getLoja()), true);
			objSqlCreator.addCampo("TIPO",    this.toString(data.getTipo()), true);
			// VALORINTEGRACAO is added without the key flag, unlike CODIGO and TIPO, which
			// identify the row.
			objSqlCreator.addCampo("VALORINTEGRACAO",  this.toString(data.getParametro()));
			
			int retorno = 0;
            
			// With no stored original keys, the update can only use data's current CODIGO and
			// TIPO, so changing loja or tipo after editar points the save at that other pair.
			if (data.isEdicao()) {
				retorno = executeSQL(objSqlCreator.getUpdate());
			} else {
				retorno = executeSQL(objSqlCreator.getInsert());
			}
            
			// Zero affected rows, for example an update whose key pair has no row, records an
			// error and leaves the mode unchanged.
			if (retorno > 0) {
				data.setEdicao();
            } else {
				data.erros.gerarErro("Erro de atualização");
			}
		} catch(Exception e) {
				data.erros.gerarErro("Exceção ao salvar Loja Integração");
				throw e;
		} finally {
			objSqlCreator = null;
		}
	}
	
	/**
	 * Unlike FinalizadoraTroca.excluir, this does not copy the keys into data or reset its errors.
	 * A failed delete records an error.
	 */
	public void excluir(int loja, int tipo) {
		SQLCreator objSqlCreator = null;
		AutomacaoAuxiliar automac = new AutomacaoAuxiliar(getConexao());
		try {
            
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("CODIGO",  this.toString(loja), true);
			objSqlCreator.addCampo("TIPO", this.toString(tipo), true);
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Loja Integração");
			}
			
		} catch (Exception e) {
			Sistema.log.write("Exceção ao apagar registros da tabela LOJAS_INTEGRACAO");
		}
	}
	
	public void incluir() {
		super.enableInsertMode();
	}
}
