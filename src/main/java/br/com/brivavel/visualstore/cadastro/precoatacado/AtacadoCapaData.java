/*
 * Holds the fields of one wholesale price list header as AtacadoCapa reads and writes them,
 * together with the mode and error list it inherits from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class AtacadoCapaData extends BaseData {
	/**
	 * Code, description and dates are public fields, while the byte codes are reachable only
	 * through their accessors.
	 */
	public int codigoCapa;
	public String descricao;
	public Date dataInicio;
	public Date dataFim;
	/**
	 * These byte codes map to the MULTIPLO, TIPO_VENDA, TIPO_PRECO and STATUS columns, and
	 * AtacadoCapa.atualizar sets status to 1.
	 */
	private byte multiplo;
	private byte tipovenda;
	private byte tipopreco;
	private byte status;

	public int getCodigoCapa() {
		return this.codigoCapa;
	}

	public void setCodigoCapa(int codigoCapa) {
		this.codigoCapa = codigoCapa;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getDataInicio() {
		return this.dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return this.dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public void setMultiplo(byte multiplo) {
		this.multiplo = multiplo;
	}

	public byte getMultiplo() {
		return this.multiplo;
	}

	public void setTipovenda(byte tipovenda) {
		this.tipovenda = tipovenda;
	}

	public byte getTipovenda() {
		return this.tipovenda;
	}

	public void setTipopreco(byte tipopreco) {
		this.tipopreco = tipopreco;
	}

	public byte getTipopreco() {
		return this.tipopreco;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return this.status;
	}

}
