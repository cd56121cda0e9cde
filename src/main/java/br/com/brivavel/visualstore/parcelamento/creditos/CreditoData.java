/*
 * Holds one PARC_CREDITO row for Credito. The annotations mark codigo and nroparcela as key fields
 * and parc_valor_min as a plain field, each with an allowed numeric range.
 */
package br.com.brivavel.visualstore.parcelamento.creditos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;

public class CreditoData extends BaseData
{
	@index
	@rangeLong(min=1,max=9999)
	private int codigo = 0; 
	
	/**
	 * Unlike codigo, nroparcela may be 0.
	 */
	@index
	@rangeLong(min=0,max=9999)
	private int nroparcela = 0; 
	
	@field
	@rangeDouble(min=0,max=9999999)
	private double parc_valor_min = 0.00;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getNroparcela() {
		return nroparcela;
	}

	public void setNroparcela(int nroparcela) {
		this.nroparcela = nroparcela;
	}

	public double getParc_valor_min() {
		return parc_valor_min;
	}

	public void setParc_valor_min(double parc_valor_min) {
		this.parc_valor_min = parc_valor_min;
	}
	
	
}
