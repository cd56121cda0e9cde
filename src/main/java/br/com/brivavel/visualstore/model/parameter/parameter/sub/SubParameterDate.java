/*
 * Sub-parameter of type DATE; all state and behaviour are inherited.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterDate extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.DATE;
	}
}
