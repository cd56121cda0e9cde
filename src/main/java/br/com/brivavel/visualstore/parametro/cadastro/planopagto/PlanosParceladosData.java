/*
 * Holds one installment row of a payment plan. Plan and installment number together form the key,
 * and the other fields describe rounding, maturity and a factor. The maturity and rounding type
 * codes match the labels in PlanosParcelados.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

import java.util.Date;

public class PlanosParceladosData extends BaseData {

	/**
	 * Together with parcela, this forms the key that PlanosParcelados.excluir, existe and editar
	 * set.
	 */
	@index
	private int plano = 0;

	/**
	 * For new records, PlanosParcelados.salvar overwrites this with geraCodigo's result.
	 */
	@index
	private short parcela = 0;

	/**
	 * It is declared in the range 0 to 5.
	 */
	@field
	@rangeLong(min = 0, max = 5)
	private short casasArredond = 0;

	/**
	 * PlanosParcelados.getDescTipoArredon labels codes 0 to 2.
	 */
	@field
	private short tipoArredond = 0;

	/**
	 * PlanosParcelados.getDescTipoVenc labels codes 0 to 9.
	 */
	@field
	private short tipoVencto = 0;

	@field
	private int diasMesesVenc = 0;

	/**
	 * It starts as a fixed date built by UtilDate.getDateSerial, so the field is not null on a new
	 * record.
	 */
	@field
	private Date dataVenc = UtilDate.getDateSerial("1980", "01", "01");

	@field
	private double fator = 0;

	public PlanosParceladosData() {
		super();
	}

	public int getPlano() {
		return plano;
	}

	public void setPlano(int plano) {
		this.plano = plano;
	}

	public short getParcela() {
		return parcela;
	}

	public void setParcela(short parcela) {
		this.parcela = parcela;
	}

	public short getCasasArredond() {
		return casasArredond;
	}

	public void setCasasArredond(short casasArredond) {
		this.casasArredond = casasArredond;
	}

	public short getTipoArredond() {
		return tipoArredond;
	}

	public void setTipoArredond(short tipoArredond) {
		this.tipoArredond = tipoArredond;
	}

	public short getTipoVencto() {
		return tipoVencto;
	}

	public void setTipoVencto(short tipoVencto) {
		this.tipoVencto = tipoVencto;
	}

	public int getDiasMesesVenc() {
		return diasMesesVenc;
	}

	public void setDiasMesesVenc(int diasMesesVenc) {
		this.diasMesesVenc = diasMesesVenc;
	}

	public Date getDataVenc() {
		return dataVenc;
	}

	public void setDataVenc(Date dataVenc) {
		this.dataVenc = dataVenc;
	}

	public double getFator() {
		return fator;
	}

	public void setFator(double fator) {
		this.fator = fator;
	}
}
