package br.com.brivavel.visualstore.cadastro.configuracao.sangria;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.brivavel.generico.validator.ValidatorCRUD;

/**
 * Comparison values for cash withdrawal (sangria) per store, in VAL_COMP_SANGRIA.
 */
public class ConfSangria extends ValidatorCRUD {

	public ConfSangriaData data = new ConfSangriaData();

	public ConfSangria(Conexao banco, int usuario) {
		super.setConexao(banco);
		super.setUsuario(usuario);
		super.values = data;
		this.tabela = "VAL_COMP_SANGRIA";
		this.objeto = "Valor de comparação sangria";
	}

	/**
	 * Replaces data and values together so the base class keeps validating the same object this
	 * class exposes.
	 */
	public void initValues() {
		data = new ConfSangriaData();
		values = data;
	}

	public void incluir() {
		super.incluir();
	}

	public void editar(int loja) {
		data.setLoja(loja);
		super.editar();
	}

	public int salvar() {
		return super.salvar();
	}

	public void excluir(int loja) {
		data.setLoja(loja);
		super.excluir();
	}

	/**
	 * Verifica se existe valor para uma loja específica.
	 */
	public boolean existe(int loja) {

		// Overwrites the store in the current data as a side effect of the check.
		data.setLoja(loja);
		return super.existe();
	}

	/**
	 * verifica se existe um valor geral (valor permitido para todas as lojas).
	 * 
	 * @return TRUE, caso existe e FALSE se não há.
	 */
	public boolean existeValorGeral() {
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("*");
		// Store 0 is the row that holds the general value for all stores.
		sql.addCampo("loja", super.getConexao().toString(0), true);
		boolean retorno = sql.getExiste(super.getConexao());
		sql = null;
		return retorno;
	}
}
