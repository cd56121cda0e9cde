/*
 * Request body for the posted pictures call: a Process stamped with the current time at
 * construction, plus a picture type that is set once and has no setter.
 */
package br.com.brivavel.visualstore.connect.webservice.process.pictures;

import java.util.Calendar;

public class ProcessPictures extends br.com.brivavel.visualstore.connect.webservice.process.Process {

	private EnmTypePictures typePictures;
	
	public ProcessPictures(long id, int store, int user, EnmTypePictures typePictures) {
		super(id, store, Calendar.getInstance(), user);
		this.typePictures = typePictures;
	}

	public EnmTypePictures getTypePictures() {
		return typePictures;
	}
	
}
