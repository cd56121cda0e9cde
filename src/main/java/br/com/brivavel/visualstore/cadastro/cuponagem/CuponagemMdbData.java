/*
 * Adds a pdvs column to the coupon data. setPdvs writes the same value into the inherited pdv, but
 * setPdv alone leaves pdvs unchanged.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.annotation.Table;

@Table("CUPOM")
public class CuponagemMdbData extends CuponagemData
{
	@field
	@rangeString(min=0, max=255, zerolength=true)
	private String pdvs = "";

	public String getPdvs()
	{
		return this.pdvs;
	}

	public void setPdvs(String pdvs)
	{
		super.setPdv(pdvs);
		this.pdvs = pdvs;
	}
}
