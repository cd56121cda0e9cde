/*
 * NOT_USED sub-parameter, the same type that TypeParameter.findById returns for unknown ids.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

public class SubParameterNotUsed extends SubParameter {

	@Override
	public TypeParameter getType() {
		return TypeParameter.NOT_USED;
	}
}
