/*
 * Pairs a translation key with a list of message parameters.
 */
package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import java.util.ArrayList;
import java.util.List;

/**
 * Chave de traducao de uma etapa e os parametros da mensagem.
 */
public class StepMessage {

	private String key;
	/**
	 * Starts as an empty list; setParameters replaces the reference and accepts null.
	 */
	private List<Object> parameters = new ArrayList<Object>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<Object> getParameters() {
		return parameters;
	}

	public void setParameters(List<Object> parameters) {
		this.parameters = parameters;
	}

	@Override
	public String toString() {
		// Concatenates the key with the list's toString, e.g. key a.b with parameters [1, x] gives
		// a.b[1, x]; a null key prints as null.
		return key + parameters;
	}
}
