package br.com.brivavel.visualstore.validator;

public class ValidatorValueEmpty extends ValidatorValue{

	public ValidatorValueEmpty(String value,String name) {
		super(value,name);
	}

	@Override
	public boolean isValid() {
		// An empty string is invalid; a null value throws NullPointerException.
		return getValue().length() != 0;
	}
}
