/*
 * Sub-parameter of type IP_ADDRESS; everything else comes from SubParameter.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterIpAddress extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.IP_ADDRESS;
	}
}
