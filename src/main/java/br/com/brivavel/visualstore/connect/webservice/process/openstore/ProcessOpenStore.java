/*
 * Request body for the posted open-store call: a Process carrying id, store, date and user, plus
 * the open type, which stays DATA_VENDA_DIFERENTE until the setter changes it.
 */
package br.com.brivavel.visualstore.connect.webservice.process.openstore;

import java.util.Calendar;

public class ProcessOpenStore extends br.com.brivavel.visualstore.connect.webservice.process.Process {

	private TypeOpenStore typeOpenStore = TypeOpenStore.DATA_VENDA_DIFERENTE;

	public ProcessOpenStore(long id, int store, Calendar data, int user) {
		super(id, store, data, user);
	}

	public TypeOpenStore getTypeOpenStore() {
		return typeOpenStore;
	}

	public void setTypeOpenStore(TypeOpenStore typeOpenStore) {
		this.typeOpenStore = typeOpenStore;
	}
}
