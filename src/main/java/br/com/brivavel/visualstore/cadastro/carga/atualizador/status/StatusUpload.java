package br.com.brivavel.visualstore.cadastro.carga.atualizador.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A status code of the update server's reply.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class StatusUpload {
	/**
	 * There is no setter; JAXB fills the value from the reply through the field.
	 */
	private int status;

	public int getStatus() { return status; }
}
