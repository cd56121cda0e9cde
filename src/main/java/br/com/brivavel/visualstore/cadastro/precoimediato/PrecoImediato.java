/*
 * Loads and saves the sale price of one store packaging row in EMBALAGEM_LOJA, keyed by product
 * id, sequence and store. A caller first runs editar, which fills data from the row and marks it
 * as an edit, then changes the price in data and calls salvar. salvar checks the user's access to
 * the store and updates the row in a transaction, logging it. When the price changed, it also asks
 * AutomacaoAuxiliar to generate a batch. datax holds the price as last loaded or saved, and
 * isAlterado compares against it. Errors go into data.erros rather than being thrown.
 */
package br.com.brivavel.visualstore.cadastro.precoimediato;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PrecoImediato extends Base {

	public PrecoImediatoData data = new PrecoImediatoData();
	/**
	 * Snapshot of the sale price only, refreshed by setDatax; its other fields keep their
	 * defaults.
	 */
	public PrecoImediatoData datax = new PrecoImediatoData();
	private Log log;
	
	public PrecoImediato(Conexao pBanco,LogData pLogdata) {
		setConexao(pBanco);
		setUsuario(pLogdata.getUsuario());
		log = new Log(getConexao(), pLogdata);
	}
	public void setDatax() {
		datax.setPrecoVenda(data.getPrecoVenda());
	}
	public boolean isAlterado() {
		// Exact double comparison: a price set back to the loaded value, e.g. 12.5 to 12.5, counts
		// as unchanged.
		if (datax.getPrecoVenda() != data.getPrecoVenda()) {
			return true;
		}
		return false;
	}
	public void editar(long pProdutoId, byte pSequencia, int pLoja) {
		IRecordSet rstEmbal = null;
		SQLCreator objSqlEmbal = null;
		
		try {
			data.erros.inicializar();
			objSqlEmbal = new SQLCreator("EMBALAGEM_LOJA");
			objSqlEmbal.addCampo("*");
			objSqlEmbal.addCampo("PRODUTO_ID",toString(pProdutoId),true);
			objSqlEmbal.addCampo("SEQUENCIA",toString(pSequencia),true);
			objSqlEmbal.addCampo("LOJA",toString(pLoja),true);
			// All three key fields are filters, so only the first matching row is read into data.
			rstEmbal = getRecordSet(objSqlEmbal.getSelect());
			if (rstEmbal.next()) {
				data.setProdutoId(rstEmbal.getLong("PRODUTO_ID"));
				data.setSequencia(rstEmbal.getByte("SEQUENCIA"));
				data.setLoja(rstEmbal.getInt("LOJA"));
				data.setPrecoVenda(rstEmbal.getDouble("PRECO_VENDA"));
				rstEmbal.close();
				rstEmbal = null;
				objSqlEmbal = null;
				data.setEdicao();
				// Taking the snapshot here makes isAlterado false right after a load.
				setDatax();
			}
			else {
				data.erros.gerarErro("Embalagem loja inexistente");
				rstEmbal.close();
				rstEmbal = null;
				objSqlEmbal = null;
			}
		}
		catch(Exception e) {
			data.erros.gerarErro("Erro ao carregar embalagem loja: " + e.getMessage());
			rstEmbal = null;
			objSqlEmbal = null;
		}
		finally {
			rstEmbal = null;
			objSqlEmbal = null;
		}
	}

	public void salvar() {
		IRecordSet rst;
		SQLCreator objSqlEmbal = null;
		int retornoEmbal = 0;
		// The transaction opens before validation, so the error exit below has to roll back.
		beginTrans();

		data.erros.inicializar();

		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");

		}
		// The user needs a type 1 store-access row for this store, otherwise the save is refused.
		rst = getConexao().getRecordSet("select codigo from acesso_operadores_lojas where codigooperador = "+ getConexao().toString(getUsuario())+" and tipo = 1 and codigo = "+ getConexao().toString(data.getLoja()));
		if (!rst.next()) {
			data.erros.gerarErro("Usuário sem autorização para Loja "+Funcoes.format(data.getLoja(),"##0000"));
		}
		rst.close();

		if (data.erros.getErro()) {
			roolbackTrans();
			return;
		}
		else {
			objSqlEmbal = new SQLCreator("EMBALAGEM_LOJA");
			objSqlEmbal.addCampo("PRODUTO_ID",toString(data.getProdutoId()), true);
			objSqlEmbal.addCampo("SEQUENCIA",toString(data.getSequencia()), true);
			objSqlEmbal.addCampo("LOJA",toString(data.getLoja()), true);
			objSqlEmbal.addCampo("PRECO_VENDA",toString(data.getPrecoVenda()));
			if (isAlterado()){
				// ALTERADO is written only when the price differs from the snapshot; an unchanged
				// save leaves that column as it was.
				objSqlEmbal.addCampo("ALTERADO",toString(1));
			} 

			AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
			// Only edit mode issues the UPDATE; otherwise retornoEmbal stays 0 and the save ends
			// with "Erro de atualização".
			if (data.isEdicao()) {
				retornoEmbal = executeSQL(objSqlEmbal.getUpdate());
				if (isAlterado()){
					objAux.geraLote(data.getProdutoId(),data.getSequencia(),data.getLoja());
				}
			}

			// Commit only happens when the update touched a row; otherwise an error is raised and
			// the transaction is undone.
			if (retornoEmbal > 0) {
				data.setEdicao();
				log.gravarLog(objSqlEmbal);
				commitTrans();
			}
			else {
				data.erros.gerarErro("Erro de atualização");
				roolbackTrans();
			}
			objAux = null;
		}
		// Reached after both commit and rollback but not after the validation return; the snapshot
		// then takes the current price.
		setDatax();
		objSqlEmbal = null;		
	}

	public boolean existeEmbalagemLoja(long pProdutoId, byte pSequencia, int pLoja) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
		objSqlCreator.addCampo("PRODUTO_ID",toString(pProdutoId),true);
		objSqlCreator.addCampo("SEQUENCIA",toString(pSequencia),true);
		objSqlCreator.addCampo("LOJA",toString(pLoja),true);
		
		// Uses the same three-field key as editar but only reports whether the row exists, without
		// loading it into data.
		retorno = objSqlCreator.getExiste(getConexao());
		
		objSqlCreator = null;
		
		return (retorno);
	}
}
