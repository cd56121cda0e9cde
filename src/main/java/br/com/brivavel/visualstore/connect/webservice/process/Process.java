/*
 * Request body whose four values are set only by the constructor, since the class has no setters.
 */
package br.com.brivavel.visualstore.connect.webservice.process;

import java.util.Calendar;

/**
 * Corpo comum dos pedidos de processo enviados ao servico.
 */
public class Process {

	private long id;
	private int store;
	/**
	 * The getter returns the Calendar itself, so a caller can still change the date.
	 */
	private Calendar data;
	private int user;

	public Process(long id, int store, Calendar data, int user) {
		this.id = id;
		this.store = store;
		this.data = data;
		this.user = user;
	}

	public long getId() {
		return id;
	}

	public int getStore() {
		return store;
	}

	public Calendar getData() {
		return data;
	}

	public int getUser() {
		return user;
	}
}
