/*
 * Reply envelope that Jackson fills through the no-arg constructor and setters. error starts
 * false, so a reply without that field counts as success. On error, message holds the key and
 * parameters that LinkSaleService translates.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

import br.com.brivavel.visualstore.connect.webservice.poolvendas.StepMessage;

public class MessageLinkSale<T> {

	private StepMessage message;
	/**
	 * Payload of the caller's chosen type; convertSale reads it as Object and does not use it.
	 */
	private T object;
	private Integer httpCode;
	private boolean error;

	public MessageLinkSale() {
		error = false;
	}

	@Override
	public String toString() {
		return "MessageSellingPool \n[message=" + message + "\n, object=" + object + "\n, httpCode=" + httpCode
				+ "\n, hasError=" + error + "]\n";
	}

	public StepMessage getMessage() {
		return message;
	}

	public void setMessage(StepMessage message) {
		this.message = message;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public Integer getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(Integer httpCode) {
		this.httpCode = httpCode;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

}
