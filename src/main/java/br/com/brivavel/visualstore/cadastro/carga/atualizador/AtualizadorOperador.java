/*
 * A JAXB bean with field access whose only content is the operator code; the no-argument
 * constructor lets JAXB create it when reading.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The operator who made the update package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorOperador {
	private int codigo;

	public AtualizadorOperador() {
	}

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
}
