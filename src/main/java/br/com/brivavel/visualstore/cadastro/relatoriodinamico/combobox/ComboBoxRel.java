/*
 * Maintains the value/text items of a combo box stored in REL_COMBOBOX_ITEM, identified by the
 * codigo and campo held in a ComboBoxRelData. Callers set codigo and campo through getData(). To
 * add an item they call incluir or incluirNovoItem, fill text and value, then salvar. To change
 * one they load the items with editar and capture the old value and text with setValueAnterior and
 * setTextoAnterior before editing and saving. Each statement runs on the connection from Base, and
 * a negative row count is recorded in data's error list.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.combobox;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.Map;

public class ComboBoxRel extends Base {

	private ComboBoxRelData data;
	/**
	 * Old value and text of the item being edited. They start empty and change only through the
	 * two setters.
	 */
	private String valueAnterior = "";
	private String textoAnterior = "";

	public ComboBoxRel(Conexao con) {
		setConexao(con);
		data = new ComboBoxRelData();
	}

	/**
	 * Resetting codigo to 0 starts a new set. incluirNovoItem alone keeps codigo and campo, so
	 * several items can be added to the same field in a row.
	 */
	public void incluir() {
		data.setCodigo(0);
		incluirNovoItem();

	}

	public void incluirNovoItem() {
		data.setTexto("");
		data.setValor("");
		data.setInclusao();
	}

	public ComboBoxRelData getData() {
		return data;
	}

	public void salvar() {
		if (criticar()) {
			return;
		}
		SQLCreator sql = new SQLCreator("REL_COMBOBOX_ITEM");
		sql.addCampo("CAMPOTEXTO", getConexao().toString(data.getTexto()));
		sql.addCampo("CAMPOVALUE", getConexao().toString(data.getValor()));

		// In insert mode CODIGO and CAMPO are plain fields. In edit mode they are added with the
		// flag, together with a second CAMPOVALUE and CAMPOTEXTO holding the old pair, so the
		// setters for the old pair must run before the item is changed.
		if (data.isInclusao()) {

			sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()));
			sql.addCampo("CAMPO", getConexao().toString(data.getCampo()));

			validarExecucaoQuery(getConexao().executeSQL(sql.getInsert()), "inserir um novo item");

		} else if (data.isEdicao()) {
			sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()), true);
			sql.addCampo("CAMPO", getConexao().toString(data.getCampo()), true);
			sql.addCampo("CAMPOVALUE", getConexao().toString(valueAnterior), true);
			sql.addCampo("CAMPOTEXTO", getConexao().toString(textoAnterior), true);

			validarExecucaoQuery(getConexao().executeSQL(sql.getUpdate()), "atualizar o valor");
		}
	}

	/**
	 * Returns true when there is an error, which makes salvar stop. A state of none is the only
	 * case rejected here.
	 */
	private boolean criticar() {
		data.getErros().inicializar();

		if (data.isNone()) {
			data.getErros().gerarErro("Operação invalida");
		}

		return data.getErros().getErro();

	}

	private void validarExecucaoQuery(int rowAffected, String operacao) {
		// Clearing first means the error list reflects only this statement.
		data.getErros().inicializar();
		if (rowAffected < 0) {
			data.getErros().gerarErro("Ocorreu um erro ao " + operacao);
		}
	}

	public Map<String, String> editar() {
		data.getMapComboBox().clear();
		// The inner join lists an item only when a matching REL_CAMPOS row exists. A CAMPOVALUE
		// that repeats overwrites the earlier text in the map.
		String sql = "select * from REL_CAMPOS rc inner join REL_COMBOBOX_ITEM rci "
				+ "on rc.campo = rci.campo and rc.codigo = rci.codigo where rc.campo = " + getConexao().toString(data.getCampo())
				+ " and rc.codigo = " + getConexao().toString(data.getCodigo());

		IRecordSet rst = getConexao().getRecordSet(sql);
		while (rst.next()) {
			data.getMapComboBox().put(rst.getString("CAMPOVALUE"), rst.getString("CAMPOTEXTO"));
		}
		rst.close();
		return data.getMapComboBox();
	}

	public void excluirTodos() {
		data.getErros().inicializar();
		SQLCreator sql = new SQLCreator("REL_COMBOBOX_ITEM");
		// Only CODIGO and CAMPO are flagged, unlike excluirItem, which also flags the item's text
		// and value.
		sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()), true);
		sql.addCampo("CAMPO", getConexao().toString(data.getCampo()), true);
		validarExecucaoQuery(getConexao().executeSQL(sql.getDelete()), "excluir todos os items");
	}

	public void excluirItem() {
		data.erros.inicializar();
		SQLCreator sql = new SQLCreator("REL_COMBOBOX_ITEM");
		sql.addCampo("CAMPOTEXTO", getConexao().toString(data.getTexto()), true);
		sql.addCampo("CAMPOVALUE", getConexao().toString(data.getValor()), true);
		sql.addCampo("CODIGO", getConexao().toString(data.getCodigo()), true);
		sql.addCampo("CAMPO", getConexao().toString(data.getCampo()), true);
		validarExecucaoQuery(getConexao().executeSQL(sql.getDelete()), "excluir o item");
	}

	public void setValueAnterior() {
		valueAnterior = data.getValor();
	}

	public void setTextoAnterior() {
		textoAnterior = data.getTexto();
	}

}
