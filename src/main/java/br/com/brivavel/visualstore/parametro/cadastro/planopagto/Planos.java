/*
 * Runs create, read, update and delete on the PLANOS table through ValidatorCRUD, which works on
 * whatever object values points to. Methods that take a code put it into data before they
 * delegate. criticar adds range checks to the inherited validation.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class Planos extends ValidatorCRUD {

	public PlanosData data = new PlanosData();

	public Planos(Conexao con) {
		this.setConexao(con);

		this.tabela = "PLANOS";
		this.objeto = "Planos";
		this.values = this.data;
	}

	/**
	 * Both assignments are needed; otherwise the base class would keep working on the old data
	 * object.
	 */
	public void initValues() {
		this.data = new PlanosData();
		this.values = this.data;
	}

	public int salvar() {

		return super.salvar();
	}

	public void excluir(int codigo) {
		data.setCodigo(codigo);
		super.excluir();
	}

	public boolean existe(int codigo) {
		data.setCodigo(codigo);
		return super.existe();
	}

	public void editar(int codigo) {
		data.setCodigo(codigo);
		super.editar();
	}

	public void incluir() {
		super.incluir();
	}

	public void criticar() {

		super.criticar();

		// The range checks are skipped once the base validation has already reported an error.
		if (getErros().getErro())
			return;

		if (data.getValorMaximo() < data.getValorMinimo())
			getErros().gerarErro(
					"O valor mínimo deve ser menor que o valor máximo");

		if (data.getEntMaximo() < data.getEntMinimo())
			getErros().gerarErro(
					"A entrada mínima deve ser menor que a entrada máxima");
	}
}
