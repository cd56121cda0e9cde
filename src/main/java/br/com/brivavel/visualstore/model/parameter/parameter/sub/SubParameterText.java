/*
 * Sub-parameter of type TEXT; all state and behaviour are inherited.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterText extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.TEXT;
	}
}
