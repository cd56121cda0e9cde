/*
 * XML "lojas" element that holds the store targets as repeated "loja" elements. The no-argument
 * constructor leaves the set null, so callers must set it before adding stores.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "lojas")
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorLojas {
	
	@XmlElement 
	private HashSet<AtualizadorLoja> loja;
	
	public AtualizadorLojas() { }
	
	public AtualizadorLojas(HashSet<AtualizadorLoja> loja) {
		this.loja = loja; 
	}

	public HashSet<AtualizadorLoja> getLoja() {
		return loja;
	}

	public void setLoja(HashSet<AtualizadorLoja> loja) {
		this.loja = loja;
	}
	
}
