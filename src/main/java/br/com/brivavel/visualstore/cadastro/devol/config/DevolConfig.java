/*
 * Manages the voucher-return configuration kept in PARAMETROS_BSP through the generic
 * ValidatorCRUD persistence. A general row carries the settings packed into one
 * semicolon-separated parametro text, and rows for individual stores carry a printer name.
 * editar(id) loads the general row, then the store rows into data's map, then parses the settings.
 * salvar packs the settings before the base save, and salvarLoja and excluirLoja write one store
 * row and keep the map in step.
 */
package br.com.brivavel.visualstore.cadastro.devol.config;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class DevolConfig extends ValidatorCRUD {

	/**
	 * initValues copies this reference into values, so assigning a new object here later would
	 * leave the base class working on the old one.
	 */
	public DevolConfigData data;

	public void initValues() {
		this.tabela = "PARAMETROS_BSP";
		this.objeto = " configurações de voucher de devolução";
		this.values = data;
	}
	
	public DevolConfig(Conexao con) {
		setConexao(con);
		// data is created before initValues runs, because initValues stores the reference it
		// finds.
		data = new DevolConfigData();
		initValues();
	}

	/**
	 * Only stores read by editar or added through salvarLoja are in the map.
	 */
	public String getImpressora(int loja) {
		return data.getConfLojas().get(loja).getImpressora();
	}
	
	/**
	 * One builder serves the existence check, update, insert and delete of a store row, with LOJA
	 * and ID passed with the flag true and the printer name as PARAMETRO.
	 */
	private SQLCreator getQueryImpressora(int loja, String impressora) {
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("LOJA", toString(loja), true);
		sql.addCampo("ID", toString(data.getId()), true);
		sql.addCampo("DESCRICAO", toString("Configuração voucher devolução por loja"));
		sql.addCampo("TIPO", toString(4));
		sql.addCampo("PARAMETRO", toString(impressora));
		return sql;
	}
	
	@Override
	public int salvar() {
		// The typed settings reach the database only through parametro, so it is rebuilt before
		// the base class writes it.
		data.gerarParametro();
		return super.salvar();
	}
	
	public void salvarLoja(int loja, String impressora) {
		// criticarLoja clears data.erros and checks the user's access to the store; on denial
		// nothing is written.
		criticarLoja(loja);
		
		if (data.erros.getErro()) {
			return;
		}
		
		SQLCreator sql = getQueryImpressora(loja, impressora);
		int retorno = 0;
		// An existing row for this store and id is updated, otherwise a new one is inserted.
		if (sql.getExiste(getConexao())) {
			retorno = executeSQL(sql.getUpdate());
		} else {
			retorno = executeSQL(sql.getInsert());
		}
		
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao salvar a loja");
			return;
		}
		
		// The in-memory map changes only after the write succeeds.
		addLoja(loja, impressora);
	}

	private void criticarLoja(int loja) {
		data.erros.inicializar();
		
		if (!AutomacaoAuxiliar.isAcessoLoja(getUsuario(), (short) loja)) {
			data.erros.gerarErro("Usúario sem permissão para loja " + loja);
		}
	}
	
	private void addLoja(int loja, String impressora) {
		data.getConfLojas().put(loja, new DevolConfigLojaData(loja, impressora));
	}
	
	public void excluirLoja(int loja) {
		int retorno = executeSQL(getQueryImpressora(loja, "").getDelete());
		
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao excluir a loja");
		} 
		
		removerLoja(loja);
		
	}

	private void removerLoja(int loja) {
		data.getConfLojas().remove(loja);
		
	}

	public void editar(int id) {
		// The id is set first so the base lookup reads that configuration; when it is not found,
		// data returns to inclusion and no store rows are read.
		data.setId(id);
		editar();
		
		if (!data.isEdicao()) {
			data.setInclusao();
			return;
		} 
		
		editarLojas();
		// For example "P;30;60;sim;1" gives tipoDocumento 'P', 30 and 60 days, abrePopVoucher true
		// and modelo 1; a malformed text is reported in data.erros instead of being thrown.
		setValores();
		
	}
	
	@Override
	public void editar() {
		super.editar();
		// A configuration not yet saved has no parameter text to split.
		if (data.isEdicao()) data.carregarParametro();
	}
	
	// Layout do parametro: tipoDocumento;diasValidadeCupom;diasValidadeVoucher;abrePopVoucher;modelo
	private void setValores() {
		try {
			String[] params = data.getParametro().split("[;]");
			data.setModelo(Byte.parseByte(params[4]));
			data.setDiasValidadeCupom(Integer.parseInt(params[1]));
			data.setDiasValidadeVoucher(Integer.parseInt(params[2]));
			// Any value starting with S in either case counts as true.
			data.setAbrePopVoucher(params[3].toUpperCase().startsWith("S"));
			data.setTipoDocumento(params[0].charAt(0));
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar parâmetros.");
		}
		
	}

	private void editarLojas() {
		// Store rows are read for the id that was passed in, and loja 0 is skipped because
		// it holds the general row.
		IRecordSet rst = getRecordSet("select loja, parametro from parametros_bsp where id = ? and loja <> 0", data.getId());
		DevolConfigLojaData loja = null;
		while (rst.next()) {
			loja = new DevolConfigLojaData(rst.getInt("loja"), rst.getString("parametro"));
			// A store number read twice keeps only the last printer name in the map.
			data.getConfLojas().put(rst.getInt("loja"), loja);
		}
		rst.close();
	}
}
