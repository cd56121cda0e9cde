/*
 * Sub-parameter of type DOUBLE; everything else comes from SubParameter.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterDouble extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.DOUBLE;
	}
}
