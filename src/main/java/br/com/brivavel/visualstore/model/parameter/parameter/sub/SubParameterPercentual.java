/*
 * Sub-parameter of type PERCENTUAL; everything else comes from SubParameter.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterPercentual extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.PERCENTUAL;
	}
}
