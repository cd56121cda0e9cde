/*
 * Manages the installments of a payment plan in PLANOSPARCELADOS through ValidatorCRUD, keyed by
 * plan and installment number. On inclusion, salvar numbers the new installment as one past the
 * plan's current highest, using geraCodigo. Two static helpers turn the numeric maturity and
 * rounding types into display labels.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class PlanosParcelados extends ValidatorCRUD {

	public PlanosParceladosData data = new PlanosParceladosData();

	public PlanosParcelados(Conexao con) {
		this.setConexao(con);

		this.tabela = "PLANOSPARCELADOS";
		this.objeto = "Planos Parcelados";
		this.values = this.data;
	}

	public void initValues() {
		this.data = new PlanosParceladosData();
		this.values = this.data;
	}

	/**
	 * The installment number is chosen only for new records, so an edit keeps its existing number.
	 */
	public int salvar() {

		if (data.isInclusao())
			data.setParcela(geraCodigo(data.getPlano()));

		return super.salvar();
	}

	public void excluir(int plano, short parcela) {
		data.setPlano(plano);
		data.setParcela(parcela);
		super.excluir();
	}

	public boolean existe(int plano, short parcela) {
		data.setPlano(plano);
		data.setParcela(parcela);
		return super.existe();
	}

	public void editar(int plano, short parcela) {
		data.setPlano(plano);
		data.setParcela(parcela);
		super.editar();
	}

	public void incluir() {
		super.incluir();
	}

	public void excluirTodas(int codigoPlano) {
		data.erros.inicializar();

		// Removes every installment of the plan in one DELETE.
		this.executeSQL("delete from PLANOSPARCELADOS where PLANO ="
				+ getConexao().toString(codigoPlano));
	}

	/**
	 * Reads MAX(PARCELA) for the plan and adds 1; when the installments are 1, 2 and 3, the result
	 * is 4. If the query returns no row, the code stays 0 and becomes 1.
	 */
	public short geraCodigo(int plano) {

		IRecordSet rst;
		short codigo = 0;

		rst = this.getConexao().getRecordSet(
				"SELECT MAX(PARCELA) AS MAXIMO" + " FROM PLANOSPARCELADOS "
						+ " WHERE PLANO = " + getConexao().toString(plano));

		if (rst.next()) {
			codigo = rst.getShort("MAXIMO");
		}
		rst.close();

		// The counter is a short, so a maximum of 32767 wraps to -32768.
		codigo++;

		return codigo;
	}

	/**
	 * Maps maturity types 0 to 9 to labels; any other value gives an empty string.
	 */
	public static String getDescTipoVenc(short tipo) {
		switch (tipo) {
		case 0:
			return "Data Específica";
		case 1:
			return "Dias da Compra";
		case 2:
			return "Meses da Compra";
		case 3:
			return "Dias Parc. Ant.";
		case 4:
			return "Meses Parc. Ant.";
		case 5:
			return "Data Informada";
		case 6:
			return "Dias Informado";
		case 7:
			return "Dias Fora Quinzena";
		case 8:
			return "Parcela do Cartão";
		case 9:
			return "Tef com Entrada";
		}

		return "";
	}

	/**
	 * Maps rounding types 0 to 2; other values give an empty string.
	 */
	public static String getDescTipoArredon(short tipo) {
		switch (tipo) {
		case 0:
			return "Para Baixo";
		case 1:
			return "Para Cima/Baixo";
		case 2:
			return "Para Cima";
		}
		return "";
	}
}
