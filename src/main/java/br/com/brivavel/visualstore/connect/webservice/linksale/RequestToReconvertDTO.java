/*
 * Mutable DTO for a reconversion request naming a store, a POS, a day and a process id, with
 * getters and setters only.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

import java.util.Calendar;

/**
 * Pedido de reconversao da venda de uma loja/PDV/dia.
 */
public class RequestToReconvertDTO {

	/**
	 * Calendar is mutable and the getter returns the held reference, so changing it alters this
	 * request.
	 */
	private Calendar date;
	private int pdv;
	private int store;
	private int processId;

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public int getPdv() {
		return pdv;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getProcessId() {
		return processId;
	}

	public void setProcessId(int processId) {
		this.processId = processId;
	}
}
