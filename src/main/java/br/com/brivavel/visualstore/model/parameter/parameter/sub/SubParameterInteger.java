/*
 * Sub-parameter of type INTEGER; all state and behaviour are inherited.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterInteger extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.INTEGER;
	}
}
