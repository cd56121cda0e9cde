/*
 * Sub-parameter of type YES_NOT; everything else comes from SubParameter.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterYesNo extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.YES_NOT;
	}
}
