/*
 * Holds one FINALIZADORASEXTRA row for FinalizadoraExtra: the key codigo, the text fields
 * descricao and cupCritica, and the int fields critica01 to critica05, tefTipo, permiteEdicao and
 * lancAutomatico. Each field starts at 0 or "" and has a plain getter and setter with no checks.
 * FinalizadoraExtra reads every field from a loaded row in editar and writes them all back in
 * salvar, so a new column needs a field here and a line in both methods.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoraextra;

import br.com.maxicode.core.BaseData;

public class FinalizadoraExtraData extends BaseData {
	/**
	 * Maps to CODIGO, the sole key column used by editar, salvar and excluir.
	 */
	private int codigo = 0;
	/**
	 * Starts as "" rather than null; editar overwrites it with whatever getString returns for
	 * DESCRICAO.
	 */
	private String descricao = "";
	/**
	 * critica01 through critica05 map one to one onto columns CRITICA01 to CRITICA05.
	 */
	private int critica01 = 0;
	private int critica02 = 0;
	private int critica03 = 0;
	private int critica04 = 0;
	private int critica05 = 0;
	/**
	 * Maps to column CAMPANHAS, not to a column named after the field.
	 */
	private String cupCritica = "";
	private int tefTipo = 0;
	/**
	 * Maps to PERMITEEDICAO; lancAutomatico below maps to LANCTOAUTOMATICO.
	 */
	private int permiteEdicao = 0;
	private int lancAutomatico = 0;

	// --------------------------------------------------------------------------------
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	// --------------------------------------------------------------------------------
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// --------------------------------------------------------------------------------
	public int getCritica01() {
		return critica01;
	}

	public void setCritica01(int critica01) {
		this.critica01 = critica01;
	}

	// --------------------------------------------------------------------------------
	public int getCritica02() {
		return critica02;
	}

	public void setCritica02(int critica02) {
		this.critica02 = critica02;
	}

	// --------------------------------------------------------------------------------
	public int getCritica03() {
		return critica03;
	}

	public void setCritica03(int critica03) {
		this.critica03 = critica03;
	}

	// --------------------------------------------------------------------------------
	public int getCritica04() {
		return critica04;
	}

	public void setCritica04(int critica04) {
		this.critica04 = critica04;
	}

	// --------------------------------------------------------------------------------
	public int getCritica05() {
		return critica05;
	}

	public void setCritica05(int critica05) {
		this.critica05 = critica05;
	}

	// ------------------------------------------------------------------------------------------
	public String getCupCritica() {
		return cupCritica;
	}

	public void setCupCritica(String cupCritica) {
		this.cupCritica = cupCritica;
	}

	// --------------------------------------------------------------------------------
	public int getTefTipo() {
		return tefTipo;
	}

	public void setTefTipo(int tefTipo) {
		this.tefTipo = tefTipo;
	}

	// --------------------------------------------------------------------------------
	public int getPermiteEdicao() {
		return permiteEdicao;
	}

	public void setPermiteEdicao(int permiteEdicao) {
		this.permiteEdicao = permiteEdicao;
	}

	// --------------------------------------------------------------------------------
	public int getLancAutomatico() {
		return lancAutomatico;
	}

	public void setLancAutomatico(int lancAutomatico) {
		this.lancAutomatico = lancAutomatico;
	}

}
