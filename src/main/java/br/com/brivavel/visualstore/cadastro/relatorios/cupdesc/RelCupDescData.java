/*
 * Holds the coupon report filters: the campaign, 0 by default, and the reference date, which is
 * null until set.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.cupdesc;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelCupDescData extends BaseRelPdf
{

	private int campanha = 0;	
	private Date dataRef;
	
	public void setCampanha(int campanha) {
		this.campanha = campanha;
	}

	public int getCampanha() {
		return campanha;
	}

	public void setDataRef(Date dataRef) {
		this.dataRef = dataRef;
	}

	public Date getDataRef() {
		return dataRef;
	}

	

}
