package br.com.brivavel.visualstore.connect.webservice.process.pictures;

/**
 * Picture path templates; ConnectPictures uses PICTURES_RELEASE when its release flag is true and
 * PICTURES otherwise.
 */
public enum PicturesEndpoints {

	PICTURES("/pictures/{store}/{operator}/{process}"),
	PICTURES_RELEASE("/pictures/release/{store}/{operator}/{process}");

	public final String URL;

	PicturesEndpoints(String uRL) {
		this.URL = uRL;
	}
}
