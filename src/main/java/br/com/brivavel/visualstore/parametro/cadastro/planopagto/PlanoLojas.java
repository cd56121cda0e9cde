/*
 * Links a payment plan to stores by inserting, checking and deleting rows of PLANOS_LOJAS, each
 * keyed by plan code, type and store code. The public data field holds the row being built:
 * incluir zeroes its key and marks it as an inclusion, and salvar then validates it and inserts
 * it. Errors collect in data.erros, which each entry point resets before it works.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

public class PlanoLojas extends Base {

	public PlanoLojasData data = new PlanoLojasData();

	public PlanoLojas(Conexao con) {
		setConexao(con);
		data = new PlanoLojasData();
	}

	/**
	 * Returns 0 without touching the table when the store is not in LOJAS or the record's state is
	 * none; otherwise it returns what executeSQL reports for the INSERT.
	 */
	public int salvar() {
		data.erros.inicializar();

		int retorno = 0;

		// o codigo 999999 dispensa a validacao da loja
		if (data.getCodigo() != 999999) {
			// criticar is true when the store is missing; it goes through existeLoja, which resets
			// data.erros again.
			if (criticar()) {
				data.erros.gerarErro("Loja inválida");
				return retorno;
			}
		}

		// This rejects records that were never put into an inclusion state, for example when
		// incluir was not called first.
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
			return retorno;
		}

		SQLCreator sql = new SQLCreator("PLANOS_LOJAS");

		sql.addCampo("CODIGOPLANO", toString(data.getCodigoplano()), true);
		sql.addCampo("TIPO", toString(data.getTipo()), true);
		sql.addCampo("CODIGO", toString(data.getCodigo()), true);

		retorno = this.executeSQL(sql.getInsert());

		return retorno;
	}

	public boolean existe(int codigoPlano, int tipo, int codigo) {

		SQLCreator sql = new SQLCreator("PLANOS_LOJAS");

		sql.addCampo("CODIGOPLANO", toString(codigoPlano), true);
		sql.addCampo("TIPO", toString(tipo), true);
		sql.addCampo("CODIGO", toString(codigo), true);

		return sql.getExiste(getConexao());
	}

	public void incluir() {
		data.setCodigoPlano(0);
		data.setTipo(0);
		data.setCodigo(0);

		data.setInclusao();
	}

	public void excluir(int codigoPlano, int tipo, int codigo) {
		data.erros.inicializar();

		SQLCreator sql = new SQLCreator("PLANOS_LOJAS");

		sql.addCampo("CODIGOPLANO", toString(codigoPlano), true);
		sql.addCampo("TIPO", toString(tipo), true);
		sql.addCampo("CODIGO", toString(codigo), true);

		this.executeSQL(sql.getDelete());
	}

	/**
	 * Deletes every store link of the plan, whatever its type or store code, with one raw DELETE.
	 */
	public void excluirTodas(int codigoPlano) {
		data.erros.inicializar();

		executeSQL("delete from PLANOS_LOJAS where CODIGOPLANO ="
				+ getConexao().toString(codigoPlano));
	}

	/**
	 * Returns true when something is wrong, the inverse of existeLoja.
	 */
	public boolean criticar() {
		boolean bol = false;

		bol = !existeLoja();

		return bol;
	}

	public boolean existeLoja() {

		data.erros.inicializar();

		SQLCreator sql = new SQLCreator("LOJAS");
		sql.addCampo("CODIGO", toString(data.getCodigo()), true);

		return sql.getExiste(getConexao());

	}
}
