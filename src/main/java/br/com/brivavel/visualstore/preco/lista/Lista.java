/*
 * Loads, creates, updates and deletes price-list headers in PRECO_IMEDIATO_CAPA, keeping all
 * working state in one ListaData object. incluir and editar put that object into inclusion or
 * edition mode, salvar picks INSERT or UPDATE from that mode, and excluir requires edition mode.
 * Failures are recorded in data.erros instead of being thrown, so callers check the error state
 * after each call. Deletion removes the dependent PRECO_IMEDIATO_LOJA and PRECO_IMEDIATO_ITENS
 * rows before the header row.
 */
package br.com.brivavel.visualstore.preco.lista;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

public class Lista extends Base {

	/**
	 * Shared by every method: incluir and editar fill it, salvar, excluir and verificaStatus read
	 * the code and mode from it.
	 */
	public ListaData data = new ListaData();

	/**
	 * Stored in the TIPO column; RelLista turns these values into the labels Imediato, Promoção
	 * and Clube.
	 */
	public static final int PRECO_IMEDIATO = 0;
	public static final int PRECO_PROMOCAO = 1;
	public static final int PRECO_CLUBE    = 2;
	
	/**
	 * Read from the STATUS column; incluir starts a list as STATUS_ABERTO, but salvar never writes
	 * STATUS.
	 */
	public static final int STATUS_ABERTO   = 0;
	public static final int STATUS_APLICADO = 1;
	public static final int STATUS_DESFEITO = 2;
	
	public Lista(Conexao banco) {
		super.setConexao(banco);
	}

	/**
	 * The code starts at 0 and salvar writes whatever code is in data at that time, refusing it
	 * only if that code already exists.
	 */
	public void incluir(int tipo) {
		data.erros.inicializar();
		data.setCodigoCapa(0);
		data.setDescricao("");
		data.setDataInclusao(UtilDate.now());
		data.setDataAtualizacao(UtilDate.now());
		data.setUsuarioInclusao(0);
		data.setUsuarioAtualizacao(0);
		data.setOrdemAtualizacao(0);
		data.setStatus(STATUS_ABERTO);
		data.setTipo(tipo);
		data.setInclusao();
		setPermissao();
	}

	/**
	 * Permissions are set before the query, so they are filled even when no row is found; a
	 * missing row records "Não há Lista" and leaves the mode unchanged.
	 */
	public void editar(int codigoCapa) {
		setPermissao();
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {
			// Errors are cleared before the query; an exception thrown by the query or a column
			// read is recorded as an error and leaves the mode unchanged.
			data.erros.inicializar();
			objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
			objSqlCreator.addCampo("*"); 
			objSqlCreator.addCampo("CODIGO", toString(codigoCapa), true, "=");
			rst = getRecordSet(objSqlCreator.getSelect());
			if(rst.next()){
				data.setCodigoCapa(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setDataInclusao(rst.getDate("DATA_INCLUSAO"));
				data.setDataAtualizacao(rst.getDate("DATA_ATUALIZACAO"));
				data.setUsuarioInclusao(rst.getInt("USUARIO_INCLUSAO"));
				data.setUsuarioAtualizacao(rst.getInt("USUARIO_ATUALIZACAO"));
				data.setTipo(rst.getInt("TIPO"));
				data.setDataInicio(rst.getDate("DATA_INICIAL"));
				data.setDataFim(rst.getDate("DATA_FINAL"));
				data.setStatus(rst.getInt("STATUS"));
				rst.close();
				data.setEdicao();
			} else {
				data.erros.gerarErro("Não há Lista");
				rst.close();
			}
		} catch (Exception e) {
			// falhas na consulta são registradas
			data.erros.gerarErro("Erro ao carregar Lista: " + e.getMessage());
		} finally {
			rst = null;
			objSqlCreator = null;
		}
	}

	/**
	 * Each flag comes from the inherited permission check for one Pontos_Senha point.
	 */
	private void setPermissao() {
		data.setManutencao(super.permissao(Pontos_Senha.PRECO_LISTA_MANUTENCAO));
		data.setAplicar(super.permissao(Pontos_Senha.PRECO_LISTA_APLICAR));
		data.setDesfazer(super.permissao(Pontos_Senha.PRECO_LISTA_DESFAZER));
	}
	
	/**
	 * Errors are cleared first, then two guards stop the save: no active mode, or an inclusion
	 * whose code already exists.
	 */
	public void salvar() {
		int retorno = 0;
		data.erros.inicializar();
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
			return;
		}
		if (data.isInclusao() && this.existe(data.getCodigoCapa())) {
			data.erros.gerarErro("Capa existente");
			return;
		}
		SQLCreator objSqlCreator = null;
		objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
		objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigoCapa()), true);
		objSqlCreator.addCampo("DESCRICAO", super.toString(data.getDescricao())); 
		objSqlCreator.addCampo("DATA_INICIAL", super.toString(data.getDataInicio())); 
		objSqlCreator.addCampo("DATA_FINAL", super.toString(data.getDataFim())); 
		// TIPO is added in both branches; only the audit columns differ, with update fields on
		// edit and inclusion fields on insert.
		if (data.isEdicao()) {
			objSqlCreator.addCampo("TIPO", super.toString(data.getTipo()));
			objSqlCreator.addCampo("DATA_ATUALIZACAO", super.toString(data.getDataAtualizacao()));
			objSqlCreator.addCampo("USUARIO_ATUALIZACAO", super.toString(data.getUsuarioAtualizacao()));
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			objSqlCreator.addCampo("TIPO", super.toString(data.getTipo()));
			objSqlCreator.addCampo("DATA_INCLUSAO", super.toString(data.getDataInclusao()));
			objSqlCreator.addCampo("USUARIO_INCLUSAO", super.toString(data.getUsuarioInclusao()));
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		// Zero affected rows counts as failure; on success the mode becomes edition, so a second
		// salvar after an inclusion runs an UPDATE.
		if (retorno <= 0) { 
			data.erros.gerarErro("Erro de atualização");
		} else { 
			data.setEdicao(); 
		}
		objSqlCreator = null;
	}

	/**
	 * Errors are not cleared here, so an error left by an earlier call also stops the deletion.
	 */
	public void excluir() {
		int retorno = 0;
		if (!data.isEdicao()) {
			data.erros.gerarErro("Não há edição ativa");
		} 
		
		if(data.erros.getErro()) return;
		
		SQLCreator objSqlLoja  = new SQLCreator();
		objSqlLoja.initialize();
		SQLCreator objSqlCapa  = new SQLCreator();
		objSqlLoja.initialize();

		//-- Excluir Lista da tabela LOJA
		objSqlLoja.setTabela("PRECO_IMEDIATO_LOJA");
		objSqlLoja.addCampo("CODIGO_CAPA",super.toString(data.getCodigoCapa()),true,"=");
		retorno = executeSQL(objSqlLoja.getDelete());
		// Only a negative result is an error; deleting zero rows is accepted, as for a list with
		// no stores.
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_LOJA.");
		}
		
		if(data.erros.getErro()) return;

		//-- Excluir Lista da tabela ITENS
		objSqlLoja.setTabela("PRECO_IMEDIATO_ITENS");
		retorno = executeSQL(objSqlLoja.getDelete());
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_ITENS.");
		}


		if(data.erros.getErro()) return;
		
		//-- Excluir Lista da tabela CAPA
		objSqlCapa.setTabela("PRECO_IMEDIATO_CAPA");
		objSqlCapa.addCampo("CODIGO",super.toString(data.getCodigoCapa()),true,"=");
		retorno = executeSQL(objSqlCapa.getDelete());
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao excluir lista da tabela PRECO_IMEDIATO_CAPA.");
		}
		
		
		if(data.erros.getErro()) return;
		
		
	}

	public boolean existe(int codigoCapa) {
		SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
		sql.addCampo("*"); 
		sql.addCampo("CODIGO", super.toString(codigoCapa),true); 
		boolean retorno = sql.getExiste(super.getConexao());
		sql = null;
		return retorno;
	}

	/**
	 * Next free code is the highest existing one plus one, e.g. 7 gives 8; it stays 1 when the
	 * query returns no row.
	 */
	public int retornaCodigo() {
		int retorno = 1;
		String sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_IMEDIATO_CAPA";
		IRecordSet rst = super.getConexao().getRecordSet(sql);
		if (rst.next()) retorno = rst.getInt("CODIGO")+1;
		rst.close();
		sql = null;
		return retorno;
	}
	
	/**
	 * Refreshes only the status of the current code from the database; if no row matches, the
	 * status is left unchanged.
	 */
	public void verificaStatus(){
		SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
		sql.addCampo("*");
		sql.addCampo("CODIGO", super.toString(data.getCodigoCapa()),true, "=");
		IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
		if (rst.next()) data.setStatus(rst.getInt("STATUS"));
		rst.close();
		sql = null;
	}

	 
}
