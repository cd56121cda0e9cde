/*
 * Wraps a set of AtualizadorComponente for XML, where each member appears as a repeated "terminal"
 * element. The no-argument constructor leaves the set null.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType (XmlAccessType.FIELD)

public class AtualizadorComponentes {
	@XmlElement (name = "terminal")
	private HashSet<AtualizadorComponente> componente;
	
	public AtualizadorComponentes() {}
	
	public AtualizadorComponentes(HashSet<AtualizadorComponente> componente) {
		this.componente = componente;
	}
	
	public HashSet<AtualizadorComponente> getComponente() {
		return componente;
	}

	public void setComponente(HashSet<AtualizadorComponente> componente) {
		this.componente = componente;
	}
}
