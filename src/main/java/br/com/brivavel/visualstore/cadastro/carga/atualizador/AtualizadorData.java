package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A date written as the text of its element (xsd:dateTime).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorData {
	/**
	 * The date is the element's own text, not a child element.
	 */
	@XmlValue
	private Date data;

	/**
	 * JAXB needs this no-argument constructor.
	 */
	public AtualizadorData() {
	}

	public AtualizadorData(Date data) {
		this.data = data;
	}

	public Date getData() { return data; }
}
