/*
 * Sub-parameter of type COLOR; all state and behaviour are inherited.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterColor extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.COLOR;
	}
}
