/*
 * Accepts a value only when Funcoes.isLong accepts it and it parses to a number above zero, so "0"
 * and "-3" fail.
 */
package br.com.brivavel.visualstore.validator;

import br.com.maxicode.util.Funcoes;

public class ValidatorValueLong extends ValidatorValue{

	public ValidatorValueLong(String value,String name) {
		super(value,name);
	}
	
	@Override
	public boolean isValid() {
		return Funcoes.isLong(getValue())
				&& Long.valueOf(getValue()) > 0;
	}
}
