/*
 * LIST_NUMBER sub-parameter; isList is true, so ParameterBsp handles its value as a list.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterListNumber extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.LIST_NUMBER;
	}
}
