/*
 * One store target: its code and gateway, both written as XML elements by field access. The class
 * keeps Object's equals and hashCode.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType (XmlAccessType.FIELD)
public class AtualizadorLoja{
	
	// Two stores with the same codigo are still distinct members of a HashSet, because equality is
	// by identity.
	private int codigo;
	private AtualizadorGateway gateway;
	
	public AtualizadorLoja() { }
	
	public AtualizadorLoja(int codigo, AtualizadorGateway gateway) {
		this.codigo = codigo;
		this.gateway = gateway;
	}

	public int getCodigo() {
		return codigo;
	}
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	public AtualizadorGateway getGateway() {
		return gateway;
	}
	public void setGateway(AtualizadorGateway gateway) {
		this.gateway = gateway;
	}

}
