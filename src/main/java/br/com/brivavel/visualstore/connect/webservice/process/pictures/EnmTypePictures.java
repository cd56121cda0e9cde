/*
 * Picture request kinds, without or with load release, stored in ProcessPictures.
 */
package br.com.brivavel.visualstore.connect.webservice.process.pictures;

public enum EnmTypePictures {

	SEM_LIBERACAO_CARGA,LIBERACAO_CARGA;
}
