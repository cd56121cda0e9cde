/*
 * Sub-parameter of type CURRENCY; everything else comes from SubParameter.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterCurrency extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.CURRENCY;
	}
}
