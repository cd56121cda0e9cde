/*
 * Loads, edits, saves and deletes a combo-promotion record in the CASADINHA table, together with
 * the stores or store groups it applies to (CASADINHA_LOJA) and its product links
 * (CASADINHA_PRODUTOS). Callers fill the public data object through incluir or PreencherObjeto,
 * change it, then call salvar; excluir works on whatever record is loaded. Each load or save
 * copies data and the store list into datax and lojasx, so isAlterado can tell whether an edit
 * needs an UPDATE. Errors are not thrown; they go into data.erros, which most entry points reset
 * first and callers inspect afterwards. A set of read-only queries answers integration and coupon
 * questions for a given promotion code.
 */
package br.com.brivavel.visualstore.cadastro.casadinha;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.EnmTipoLoja;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.List;

public class Casadinha extends Base{
	/**
	 * Working copy that incluir, PreencherObjeto and callers write to, and that salvar persists.
	 */
	public CasadinhaData data = new CasadinhaData();
	/**
	 * Snapshot of data from the last incluir, load or successful save; isAlterado compares against
	 * it.
	 */
	public CasadinhaData datax = new CasadinhaData();
	/**
	 * Store or store-group entries for the current promotion, kept free of duplicates by
	 * addLojaLiberacao; salvar rewrites CASADINHA_LOJA from this list.
	 */
	private List<PermissoesLojas> lojas = new ArrayList<PermissoesLojas>();
	/**
	 * Snapshot of lojas holding the same PermissoesLojas objects, not copies, so only membership
	 * and order are captured.
	 */
	private List<PermissoesLojas> lojasx = new ArrayList<PermissoesLojas>();
	
	private Log log;
	
	/**
	 * The audit log shares the same connection as this object, so log writes made inside salvar's
	 * transaction are part of it.
	 */
	public Casadinha(Conexao banco, LogData logData) {
		super();
		this.setConexao(banco);
		setUsuario(logData.getUsuario());
		log = new Log(this.getConexao(), logData);
	}
	
	/**
	 * Must run after every load or save, or isAlterado will compare against stale values and
	 * salvar may skip a needed UPDATE.
	 */
	public void setDatax() {
		datax.setCodigo(data.getCodigo());
		datax.setDescricao(data.getDescricao());
		datax.setCuponagem(data.getCuponagem());
		datax.setQuantidade(data.getQuantidade());
		datax.setTipo(data.getTipo());
		datax.setTipopromovido(data.getTipopromovido());
		datax.setTipodesconto(data.getTipodesconto());
		datax.setFinalizadora(data.getFinalizadora());
		datax.setTipoRecebimento(data.getTipoRecebimento());
		datax.setProdutosorigem(data.getProdutosorigem());
		datax.setDataIni(data.getDataIni());
		datax.setDataFim(data.getDataFim());
		datax.setSituacao(data.getSituacao());
		datax.setPrioridade(data.getPrioridade());
		datax.setQuantidadePromovida(data.getQuantidadePromovida());
		datax.setQuantidadeMaxima(data.getQuantidadeMaxima());
		datax.setImagem(data.getImagem());
		datax.setMensagem(data.getMensagem());
		datax.setUnidadeMedida(data.getUnidadeMedida());
		datax.setCodigoIntegracao(data.getCodigoIntegracao());
		datax.setCodigoIntegracaoAux(data.getCodigoIntegracaoAux());
		datax.setValorRatearItens(data.getValorRatearItens());
		datax.setTipoAcumuladoOrigem(data.getTipoAcumuladoOrigem());
		datax.setTipoCampanha(data.getTipoCampanha());
		datax.setValorMinimo(data.getValorMinimo());
		datax.setFidelidade(data.isFidelidade());
		
		// Cleared and refilled rather than reassigned, so lojasx keeps its own list while holding
		// the same entries as lojas.
		this.lojasx.clear();
		for(PermissoesLojas p : lojas) {
			this.lojasx.add(p);
		}
	}
	
	/**
	 * Returns at the first differing field, checking data fields and store-list size before store
	 * codes. CODIGOINTEGRACAOAUX is not among the compared fields, and store entries are compared
	 * by code only, not by type.
	 */
	public boolean isAlterado() {
		if (!datax.getDescricao().equals(data.getDescricao())) {
			return true;
		}else if (!datax.getCuponagem().equals(data.getCuponagem())) {
			return true;
		} else if (datax.getQuantidade() != data.getQuantidade()) {
			return true;
		} else if (datax.getTipo() != data.getTipo()) {
			return true;
		} else if (datax.getTipopromovido() != data.getTipopromovido()) {
			return true;
		} else if (datax.getTipodesconto() != data.getTipodesconto()) {
			return true;
		} else if (datax.getFinalizadora() != data.getFinalizadora()) {
			return true;
		} else if (datax.getTipoRecebimento() != data.getTipoRecebimento()) {
			return true;
		} else if (datax.getProdutosorigem() != data.getProdutosorigem()) {
			return true;
		} else if (UtilDate.comparaDatas(datax.getDataIni(), data.getDataIni()) != 0) {
			return true;
		} else if (UtilDate.comparaDatas(datax.getDataFim(), data.getDataFim()) != 0) {
			return true;
		} else if (datax.getSituacao() != data.getSituacao()) {
			return true;
		} else if (datax.getPrioridade() != data.getPrioridade()) {
			return true;
		} else if (datax.getQuantidadePromovida() != data.getQuantidadePromovida()) {
			return true;
		} else if (datax.getQuantidadeMaxima() != data.getQuantidadeMaxima()) {
			return true;
		} else if (!datax.getImagem().equals(data.getImagem())) {
			return true;
		} else if (!datax.getMensagem().equals(data.getMensagem())) {
			return true;
		} else if (datax.getUnidadeMedida() != data.getUnidadeMedida()) {
			return true;
		} else if (datax.getCodigoIntegracao() != data.getCodigoIntegracao()) {
			return true;
		} else if (lojas.size() != lojasx.size()) {
			return true;
		} else if (datax.getValorRatearItens() != data.getValorRatearItens()) {
			return true;
		} else if (datax.getTipoAcumuladoOrigem() != data.getTipoAcumuladoOrigem()) {
			return true;	
		} else if (datax.getTipoCampanha() != data.getTipoCampanha()) {
			return true;
		} else if (datax.getValorMinimo() != data.getValorMinimo()) {
			return true;
		} else if (datax.isFidelidade() != data.isFidelidade()) {
			return true;
		}else {
			// Reached only when every earlier check matched, including equal list sizes, so
			// indexing lojasx by the same i stays in range. Order matters: the same stores added
			// in another order count as a change.
			for(int i = 0; i < lojas.size(); i++) {
				if((lojas.get(i).getCodigo() != lojasx.get(i).getCodigo())) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Without the include permission it records error 2402 and returns with data left as it was.
	 */
	public void incluir() {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.CASADINHA_INCLUIR)) {
			data.erros.gerarErro("2402 - Sem Permissão");
			return;
		}
		
		// Suggests MAX(CODIGO)+1 for display; salvar replaces it with a generated code when the
		// record is saved in inclusion mode.
		data.setCodigo(getMaxCasadinha());
		data.setPrioridade(0);
		data.setDescricao("");
		data.setCuponagem("");
		data.setQuantidade(0);
		data.setTipo((byte) 1);
		data.setTipodesconto((byte) 1);
		data.setFinalizadora((byte) 0);
		data.setTipoRecebimento((byte)0);
		data.setDataIni(UtilDate.now());
		data.setDataFim(UtilDate.now());
		data.setSituacao(CasadinhaData.SITUACAO_ATIVA);
		data.setQuantidadePromovida(0);
		data.setTipopromovido((byte) 1);
		data.setImagem("");
		data.setMensagem("");
		data.setPrioridade(0);
		data.setQuantidadeMaxima(0);
		data.setUnidadeMedida((byte)0);
		data.setCodigoIntegracao("0");
		data.setCodigoIntegracaoAux("0");
		data.setValorRatearItens(0);
		data.setTipoAcumuladoOrigem(((byte)0));
		data.setTipoCampanha((byte)0);
		data.setValorMinimo(0);
		
		// Inclusion mode makes salvar INSERT and generate a fresh code; the snapshot is then taken
		// so a new record starts out unchanged.
		data.setInclusao();
		setDatax();
	}
	
	/**
	 * Runs two queries: the CASADINHA row by code, then its CASADINHA_LOJA rows ordered by CODIGO.
	 * A missing row records "Casadinha inexistente" and leaves data out of edit mode; any
	 * exception is turned into an error message. In every case the finally block snapshots data,
	 * so a failed load still leaves data and datax equal.
	 */
	public void PreencherObjeto(int pCodigo) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
	
		try {
			data.erros.inicializar();
			if (!super.permissao(Pontos_Senha.CASADINHA_ALTERAR)) {
				data.erros.gerarErro("2401 - Sem Permissão");
				return;
			}
			
			objSqlCreator = new SQLCreator("CASADINHA");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);
			rst = this.getConexao().getRecordSet(objSqlCreator.getSelect());
			
			if (rst.next()) {
				data.setCodigo(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setCuponagem(rst.getString("CUPONAGEM"));
				data.setQuantidade(rst.getDouble("QUANTIDADE"));
				data.setTipo(rst.getByte("TIPO"));
				data.setTipopromovido(rst.getByte("TIPOPROMOVIDO"));
				data.setTipodesconto(rst.getByte("TIPODESCONTO"));
				data.setFinalizadora(rst.getByte("FINALIZADORA"));
				// The receipt type is stored in the TIPOPRECO column; salvar writes it back to
				// that same column.
				data.setTipoRecebimento(rst.getByte("TIPOPRECO"));
				data.setProdutosorigem(rst.getByte("PRODUTOORIGEM"));
				data.setDataIni(rst.getDate("DATAINICIAL"));
				data.setDataFim(rst.getDate("DATAFINAL"));
				data.setSituacao(rst.getByte("SITUACAO"));
				data.setQuantidadePromovida(rst.getDouble("QUANTIDADEPROMOVIDA"));
				data.setPrioridade(rst.getInt("PRIORIDADE"));
				data.setQuantidadeMaxima(rst.getInt("QUANTIDADEMAXIMA"));
				data.setImagem(rst.getString("IMAGEM"));
				data.setMensagem(rst.getString("MENSAGEM"));
				data.setUnidadeMedida(rst.getByte("UNIDADEMEDIDA"));
				data.setCodigoIntegracao(rst.getString("CODIGOINTEGRACAO"));
				data.setCodigoIntegracaoAux(rst.getString("CODIGOINTEGRACAOAUX"));
				data.setValorRatearItens(rst.getDouble("VALOR_RATEAR_ITENS"));
				data.setTipoAcumuladoOrigem(rst.getByte("TIPO_ACUMULADO_ORIGEM"));
				data.setTipoCampanha(rst.getByte("TIPO_CAMPANHA"));
				data.setValorMinimo(rst.getDouble("VALORMINIMO"));
				data.setFidelidade(rst.getBoolean("FIDELIDADE"));
			} else {
				data.erros.gerarErro("Casadinha inexistente");
				rst.close();
				return;
			}
			
			rst.close();
			rst = null;
			
			objSqlCreator = new SQLCreator("CASADINHA_LOJA");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(pCodigo), true);
			objSqlCreator.addSort("CODIGO", true);
			rst = this.getRecordSet(objSqlCreator.getSelect());
			
			// The list is cleared first so rows from a previously loaded promotion don't carry
			// over; addLojaLiberacao then drops repeated entries.
			this.clearLojaLiberacao();
			while(rst.next()) {
				this.addLojaLiberacao(rst.getByte("Tipo"), rst.getInt("Codigo"));
			}
			rst.close();
			rst = null;

			// Set only after both queries succeed, so salvar will UPDATE rather than INSERT.
			data.setEdicao();
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar casadinha: " + e.getMessage());
		} finally {
			objSqlCreator = null;
			rst = null;
			setDatax();
		}
	}
	
	/**
	 * Returns one more than the highest stored code, or 1 on an empty table thanks to COALESCE;
	 * e.g. with codes 3 and 7 stored it returns 8. Returns 0 only if the query yields no row.
	 */
	public int getMaxCasadinha() {
		int codigo = 0;
		IRecordSet rst;
		String strsql = "SELECT COALESCE(MAX(CODIGO), 0) + 1 as CODIGO FROM CASADINHA";	
		
		rst = this.getConexao().getRecordSet(strsql);
		
		if (rst.next()) { 
			codigo = rst.getInt("CODIGO");
		}
		
		
		rst.close();
		rst = null;
		
		return codigo;
	}
	
	/**
	 * Opens a transaction, checks the mode, permission and date range, then INSERTs or UPDATEs the
	 * CASADINHA row keyed on CODIGO and replaces all of its CASADINHA_LOJA rows. Any recorded
	 * error rolls back and returns; success commits and leaves data in edit mode.
	 */
	public void salvar() {
		int retorno = 0;
		
		this.beginTrans();
		data.erros.inicializar();
		
		// data must be in inclusion or edit mode; a freshly constructed object with no incluir or
		// load is rejected here.
		if(data.isNone()) data.erros.gerarErro("Operação inválida");
		
		if(data.erros.getErro()) {
			this.roolbackTrans();
			return;
		}
		
		// The edit-permission error does not return immediately; it is picked up by the error
		// check after the date validation.
		if (data.isEdicao() && !super.permissao(Pontos_Senha.CASADINHA_ALTERAR)) {
			data.erros.gerarErro("2401 - Sem Permissão");
		}
		
		if(data.isInclusao()) {
			AutomacaoAuxiliar objAux;
			objAux = new AutomacaoAuxiliar(this.getConexao());
			
			//Ignora o id de integração
			if (Funcoes.getParametro("CASADINHA.IGNORAIDINTEGRACAO", "NAO").toUpperCase().startsWith("S")) {
				data.setCodigo(objAux.geraCodigoComFiltro("CASADINHA", "CODIGOINTEGRACAO", "0"));
			} else {
				data.setCodigo(objAux.geraCodigo("CASADINHA"));
			}
		}
		
		// Must come after code generation so a bad period still rolls back before any row is
		// written.
		if(!this.isDataValida()) data.erros.gerarErro("Periodo inválido.");
		
		if(data.erros.getErro()) {
			this.roolbackTrans();
			return;
		}
		
		SQLCreator objSqlCreator = new SQLCreator("CASADINHA");
		// The true flag marks CODIGO as the key, used as the WHERE condition for the UPDATE.
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
		objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao()));
		objSqlCreator.addCampo("CUPONAGEM", this.toString(data.getCuponagem()));		
		objSqlCreator.addCampo("QUANTIDADE", this.toString(data.getQuantidade()));
		objSqlCreator.addCampo("TIPO", this.toString(data.getTipo()));
		objSqlCreator.addCampo("TIPOPROMOVIDO", this.toString(data.getTipopromovido()));
		objSqlCreator.addCampo("TIPODESCONTO", this.toString(data.getTipodesconto()));
		objSqlCreator.addCampo("FINALIZADORA", this.toString(data.getFinalizadora()));
		objSqlCreator.addCampo("PRODUTOORIGEM", this.toString(data.getProdutosorigem()));
		objSqlCreator.addCampo("DATAINICIAL", this.toString(data.getDataIni()));
		objSqlCreator.addCampo("DATAFINAL", this.toString(data.getDataFim()));
		objSqlCreator.addCampo("SITUACAO", this.toString(data.getSituacao()));
		objSqlCreator.addCampo("QUANTIDADEPROMOVIDA", this.toString(data.getQuantidadePromovida()));
		objSqlCreator.addCampo("PRIORIDADE", this.toString(data.getPrioridade()));
		objSqlCreator.addCampo("QUANTIDADEMAXIMA", this.toString(data.getQuantidadeMaxima()));
		objSqlCreator.addCampo("IMAGEM", this.toString(data.getImagem()));
		objSqlCreator.addCampo("MENSAGEM", this.toString(data.getMensagem()));
		objSqlCreator.addCampo("UNIDADEMEDIDA", this.toString(data.getUnidadeMedida()));
		objSqlCreator.addCampo("CODIGOINTEGRACAO", this.toString(data.getCodigoIntegracao()));
		objSqlCreator.addCampo("VALOR_RATEAR_ITENS", this.toString(data.getValorRatearItens()));
		objSqlCreator.addCampo("TIPO_ACUMULADO_ORIGEM", this.toString(data.getTipoAcumuladoOrigem()));
		objSqlCreator.addCampo("TIPO_CAMPANHA", this.toString(data.getTipoCampanha()));
		objSqlCreator.addCampo("TIPOPRECO", this.toString(data.getTipoRecebimento()));
		objSqlCreator.addCampo("VALORMINIMO", this.toString(data.getValorMinimo()));
		objSqlCreator.addCampo("FIDELIDADE", this.toString(data.isFidelidade()));
		
		if (data.isEdicao()) {
			// An unchanged edit rolls back and returns without touching CASADINHA_LOJA or
			// committing, so an edit that only changes store types is not saved.
			if (this.isAlterado() == false) {
				this.roolbackTrans();
				return;
			}
			System.out.println("Update");
			System.out.println(objSqlCreator.getSelect());
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		// A count of zero rows counts as failure here, but the store rows below are still
		// rewritten before the final error check rolls everything back.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else { 
			// Snapshot is refreshed only after a write that touched a row.
			setDatax();
			log.gravarLog(objSqlCreator);
		}
		
		SQLCreator sql = new SQLCreator("CASADINHA_LOJA");
		sql.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
		// All store rows for this code are deleted and reinserted from lojas, so removed entries
		// disappear without a per-row diff.
		if(executeSQL(sql.getDelete()) < 0) data.erros.gerarErro("Erro comando SQL.");


		for(int x=0; x<lojas.size(); x++) {
			sql = new SQLCreator("CASADINHA_LOJA");
			sql.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
			sql.addCampo("TIPO", this.toString(lojas.get(x).tipo.getTipo()), true);
			sql.addCampo("CODIGO", this.toString(lojas.get(x).codigo), true);

			if (executeSQL(sql.getInsert()) < 0) {
				data.erros.gerarErro("Erro comando SQL.");
			}else {
				data.setEdicao();
				log.gravarLog(sql);
			}
		}
		if(data.erros.getErro()) {
			this.roolbackTrans();
			return;
		}
		// Also covers the case of an empty lojas list, where the loop never set edit mode.
		data.setEdicao();
		commitTrans();
		
		objSqlCreator = null;
		
		//Para campanhas do tipo 3, zera a quantidade dos produtos de TIPO 1
		if(data.getTipo() == 3) {
			this.getConexao().executeSQL("UPDATE CASADINHA_PRODUTOS SET QUANTIDADE = 0 "
					+ " WHERE CODIGOCASADINHA = " + this.getConexao().toString(data.getCodigo())
					+ " AND TIPO = 1");
		}
	}
	
	/**
	 * Accepts the period when comparaDatas(end, start) does not return 1 and the start date is
	 * after 01/01/1980; a start date on or before that day is always rejected.
	 */
	private boolean isDataValida() {
		if(UtilDate.comparaDatas(data.getDataFim(), data.getDataIni()) != 1 && data.getDataIni().after(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) ) { 
			return true;
		}
		
		return false;
	}
	
	/**
	 * Rewrites only the store rows for the current code, without a transaction or permission
	 * check. Delete failures are ignored; each insert is logged before it runs, and a failed
	 * insert records an error but the loop goes on.
	 */
	public void salvarCasadinhaLoja() {
		
		data.erros.inicializar();
		
		SQLCreator sql = new SQLCreator("CASADINHA_LOJA");
		sql.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
		executeSQL(sql.getDelete());

		for(int x = 0; x < lojas.size(); x++) {
			sql = new SQLCreator("CASADINHA_LOJA");
			sql.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()));
			sql.addCampo("TIPO", this.toString(lojas.get(x).tipo.getTipo()));
			sql.addCampo("CODIGO", this.toString(lojas.get(x).codigo));
			log.gravarLog(sql);
			
			if(executeSQL(sql.getInsert()) < 0) {
				data.erros.gerarErro("Erro comando SQL.");
			} else {
				data.setEdicao();
			}
		}
	}
	
	/**
	 * Requires the delete permission, operation code 2 and an existing row. Deletes the CASADINHA
	 * row first and stops if that removed nothing; product and store rows are then deleted only
	 * when a SELECT finds at least one, and their failures are only recorded.
	 */
	public void excluir() {
		IRecordSet rstValidador;
		
		if (!super.permissao(Pontos_Senha.CASADINHA_EXCLUIR)) {
			data.erros.gerarErro("2403 - Sem Permissão");
			return;
		}
		
		if (data.getOperacao() != 2) {
			data.erros.gerarErro("Não há edição ativa");
			return;
		}
		
		if (!existe(data.getCodigo())) {
			data.erros.gerarErro("Casadinha não cadastrada!");
			return;
		}
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA");
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
		// Logged before executing, so the log holds the attempt even if the delete fails.
		log.gravarLog(objSqlCreator);
		if(executeSQL(objSqlCreator.getDelete()) <= 0) data.erros.gerarErro("Erro ao excluir casadinha");
		
		if(data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}

		// Exclui Produtos da Casadinha
		objSqlCreator = new SQLCreator("CASADINHA_PRODUTOS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
		
		rstValidador = this.getRecordSet(objSqlCreator.getSelect());

		if(rstValidador.next()) {
			objSqlCreator = new SQLCreator();
			objSqlCreator.initialize();
			objSqlCreator.setTabela("CASADINHA_PRODUTOS");
			objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
			log.gravarLog(objSqlCreator);
			if(executeSQL(objSqlCreator.getDelete()) < 0) data.erros.gerarErro("Erro ao excluir casadinha produtos");
		}

		// Exclui Lojas Liberadas
		
		objSqlCreator = new SQLCreator("CASADINHA_LOJA");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
		
		rstValidador = this.getRecordSet(objSqlCreator.getSelect());
		
		if(rstValidador.next()) {
			objSqlCreator = new SQLCreator("CASADINHA_LOJA");
			objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(data.getCodigo()), true);
			log.gravarLog(objSqlCreator);
			if(executeSQL(objSqlCreator.getDelete()) < 0) data.erros.gerarErro("Erro ao excluir casadinha lojas");
		}
		
		objSqlCreator = null;
	}
	
	public boolean existe(long pCodigo) {
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator("CASADINHA");
		objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		
		return retorno;
	}
	
	/**
	 * Checks the expanded list, so a store counts as released when it is listed directly or
	 * belongs to a listed group; this runs one Lojas query per group entry.
	 */
	public boolean isLojaLiberado(int loja) {
		return getLojasLiberado().contains(loja);
	}
	
	/**
	 * Group entries are expanded into their member store codes through the Lojas table; plain
	 * store entries are added as they are. A store reached both ways appears twice in the result.
	 */
	public List<Integer> getLojasLiberado() {
		List<Integer> obj = new ArrayList<Integer>();
		
		for(int x=0; x<lojas.size(); x++) {
			if (lojas.get(x).getTipo().equals(EnmTipoLoja.TIPO_GRUPO)) {
				obj.addAll(getLojasGrupo(lojas.get(x).getCodigo()));
			}
			else {
				obj.add(lojas.get(x).getCodigo());
			}	
		}
		return obj;
	}
	/**
	 * Ignores an exact repeat of type and code, a single store already covered by a listed group,
	 * and any type EnmTipoLoja does not know, which getTipo reports as null. Adding a group does
	 * not remove stores it already covers.
	 */
	public void addLojaLiberacao(byte tipo, int codigo) {
		// identifica se existe o mesmo código liberado
		if(this.existeCodigoRestricaoLoja(codigo, tipo)) return;
		if(tipo == EnmTipoLoja.TIPO_LOJA.getTipo()) if(this.isLojaLiberado(codigo)) return;
	
		PermissoesLojas obj =  new PermissoesLojas();
		if(EnmTipoLoja.getTipo(tipo) == null) return;
		obj.tipo = EnmTipoLoja.getTipo(tipo);
		obj.codigo = codigo;
		lojas.add(obj);
	}
	
	public void clearLojaLiberacao() {
		lojas.clear();
	}
	
	/**
	 * Returns every store code whose GRUPO equals idGrupo, or an empty list for an unknown group.
	 */
	private List<Integer> getLojasGrupo(int idGrupo) {
		List<Integer> obj = new ArrayList<Integer>();
		SQLCreator sql = new SQLCreator("Lojas");
		sql.addCampo("*");
		sql.addCampo("GRUPO", this.toString(idGrupo), true);
		IRecordSet rst = this.getRecordSet(sql.getSelect());
		while(rst.next()) obj.add((rst.getInt("CODIGO")));
		rst.close();
		return obj;
	}
	
	/**
	 * Matches on both type and code, so a store and a group sharing a number are kept as separate
	 * entries.
	 */
	public boolean existeCodigoRestricaoLoja(int codigo, byte tipo) {
		for(int x=0; x<lojas.size(); x++) {
			if(lojas.get(x).getTipo().getTipo() == tipo && lojas.get(x).codigo == codigo) return true;
		}
		return false;
	}
	
	
	/**
	 * Inner class whose private fields are assigned directly by Casadinha; tipo tells a single
	 * store from a store group.
	 */
	public class PermissoesLojas {
		private EnmTipoLoja tipo;
		private int codigo;
		public EnmTipoLoja getTipo() {
			return tipo;
		}
		public int getCodigo() {
			return codigo;
		}
	}
	
	
	/**
	 * Finds the CASADINHA_LOJA codes of promotions with SITUACAO 0 whose period covers today and
	 * that include the given product. GROUP BY returns each code once per product. Only CL.CODIGO
	 * is read, and the entry type is neither selected nor filtered, so group codes come back
	 * alongside store codes.
	 */
	public List<CasadinhaLojasData> getListLojasAtivasPorProduto(long produtoId) {		
		String sql = " SELECT CP.CODIGOPRODUTO, CL.CODIGO"
				+ " FROM CASADINHA C "
				+ " INNER JOIN CASADINHA_PRODUTOS CP ON  C.CODIGO = CP.CODIGOCASADINHA "
				+ " INNER JOIN CASADINHA_LOJA CL ON  C.CODIGO = CL.CODIGOCASADINHA "
				+ " WHERE C.DATAINICIAL <= " + getConexao().toString(UtilDate.nowWithoutTime())
				+ " AND C.DATAFINAL >= " + getConexao().toString(UtilDate.nowWithoutTime())
				+ " AND C.SITUACAO = 0 "
				+ " AND CP.CODIGOPRODUTO = " + produtoId
				+ " GROUP BY CP.CODIGOPRODUTO, CL.CODIGO ";
		
		IRecordSet rst = this.getRecordSet(sql);
		List<CasadinhaLojasData> listCasadinhaLojas = new ArrayList<CasadinhaLojasData>();

		while (rst.next()) {
			
			CasadinhaLojasData casadinhaData = new CasadinhaLojasData();
			casadinhaData.setCodigo(rst.getInt("CODIGO"));
			listCasadinhaLojas.add(casadinhaData);

		}
		rst.close();
		return listCasadinhaLojas;
	}
	
	/**
	 * True when the promotion has at least one CASADINHA_PRODUTOS row.
	 */
	public boolean existeProdutos(int codigoCasadinha) {	
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA_PRODUTOS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGOCASADINHA", this.toString(codigoCasadinha), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());

		if(rst.next()) {
			rst.close();
			return true;
		}
		
		rst.close();
		return false;
	}
	
	/**
	 * True when the stored CODIGOINTEGRACAO is anything other than "0", the value incluir sets by
	 * default; false when the promotion does not exist.
	 */
	public boolean isCasadinhaIntegracao(int codigoCasadinha) {
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA");
		objSqlCreator.addCampo("CODIGOINTEGRACAO");
		objSqlCreator.addCampo("CODIGO", this.toString(codigoCasadinha), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(rst.next()) {
			if(!rst.getString("CODIGOINTEGRACAO").equals("0")) {
				retorno = true;
			} else {
				retorno = false;
			}
		}
		rst.close();
		
		return retorno;
	}
	
	/**
	 * True when the stored CUPONAGEM is not "0"; false when the promotion does not exist.
	 */
	public boolean temCuponagem(int codigoCasadinha) {
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CASADINHA");
		objSqlCreator.addCampo("CUPONAGEM");
		objSqlCreator.addCampo("CODIGO", this.toString(codigoCasadinha), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(rst.next()) {
			if(!rst.getString("CUPONAGEM").equals("0")) {
				retorno = true;
			} else {
				retorno = false;
			}
		}
		rst.close();
		return retorno;
	}
	
	/**
	 * True when a CUPOM row with this code has TIPOBRINDE different from 0; false when no such row
	 * exists.
	 */
	public boolean temGrupoCuponagem(int codigoCuponagem) {
		boolean retorno = false;
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("CUPOM");
		objSqlCreator.addCampo("CODIGO");
		objSqlCreator.addCampo("TIPOBRINDE", this.toString(0), true, "<>");
		objSqlCreator.addCampo("CODIGO", this.toString(codigoCuponagem), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(rst.next()) {
			if(!rst.getString("CODIGO").equals("")) {
				retorno = true;
			} else {
				retorno = false;
			}
		}
		rst.close();
		
		return retorno;
	}
	
	/**
	 * True only for an integration promotion that has no products yet and has couponing set.
	 */
	public boolean carregaCuponagem(int codigoCasadinha) {
		if (this.isCasadinhaIntegracao(codigoCasadinha)) {
			if (!this.existeProdutos(codigoCasadinha)) {
				if (this.temCuponagem(codigoCasadinha)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True only for an integration promotion that already has products and whose coupon has a
	 * nonzero TIPOBRINDE.
	 */
	public boolean carregaGrupo(int codigoCasadinha, int codigoCuponagem) {
		if (this.isCasadinhaIntegracao(codigoCasadinha)) {
			if (this.existeProdutos(codigoCasadinha)) {
				if (this.temGrupoCuponagem(codigoCuponagem)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Copies the promotion with the given code into a new record and returns the code salvar gave
	 * it, or 0 when the source row does not exist. Each row restarts inclusion mode with incluir,
	 * fills data from the source and forces an active situation.
	 */
	public int importarCasadinha(int codigoCasadinhaAnterior, boolean usaOfertasMassivas) {
		String erro = "";
		int codigoCasadinha = 0;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM CASADINHA WHERE CODIGO = " + this.getConexao().toString(codigoCasadinhaAnterior));
		while(rst.next()) {
			this.incluir();
			// salvar replaces this copied code with a generated one, because incluir left data in
			// inclusion mode.
			this.data.setCodigo(rst.getInt("CODIGO"));
			data.setDescricao(rst.getString("DESCRICAO"));
			data.setCuponagem(rst.getString("CUPONAGEM"));
			data.setQuantidade(rst.getDouble("QUANTIDADE"));
			data.setTipo(rst.getByte("TIPO"));
			data.setTipopromovido(rst.getByte("TIPOPROMOVIDO"));
			data.setTipodesconto(rst.getByte("TIPODESCONTO"));
			data.setFinalizadora(rst.getByte("FINALIZADORA"));
			data.setTipoRecebimento(rst.getByte("TIPOPRECO"));
			data.setProdutosorigem(rst.getByte("PRODUTOORIGEM"));
			data.setDataIni(rst.getDate("DATAINICIAL"));
			data.setDataFim(rst.getDate("DATAFINAL"));
			data.setSituacao(CasadinhaData.SITUACAO_ATIVA);
			data.setQuantidadePromovida(rst.getDouble("QUANTIDADEPROMOVIDA"));
			data.setPrioridade(rst.getInt("PRIORIDADE"));
			data.setQuantidadeMaxima(rst.getInt("QUANTIDADEMAXIMA"));
			data.setImagem(rst.getString("IMAGEM"));
			data.setMensagem(rst.getString("MENSAGEM"));
			data.setUnidadeMedida(rst.getByte("UNIDADEMEDIDA"));
			data.setCodigoIntegracao(rst.getString("CODIGOINTEGRACAO"));
			data.setCodigoIntegracaoAux(rst.getString("CODIGOINTEGRACAOAUX"));
			data.setValorRatearItens(rst.getDouble("VALOR_RATEAR_ITENS"));
			data.setTipoAcumuladoOrigem(rst.getByte("TIPO_ACUMULADO_ORIGEM"));
			data.setTipoCampanha(rst.getByte("TIPO_CAMPANHA"));
			data.setValorMinimo(rst.getDouble("VALORMINIMO"));
			data.setFidelidade(rst.getBoolean("FIDELIDADE"));
			
			if(usaOfertasMassivas) data.setTipoCampanha(data.getTipoCampanha());
			
			// Store entries are not reloaded here, so salvar writes whatever lojas currently holds
			// for the new code.
			this.salvar();
			
			if(data.erros.getErro()) {
				erro += data.erros.getMensagem().replace(Funcoes.chr(13), "<br />");
			}
			
			// Read after salvar, so it is the generated code; if the save failed it is whatever
			// code data holds at that point.
			codigoCasadinha = data.getCodigo();
		}
		rst.close();
		
		return codigoCasadinha;
	}	
}
