/*
 * Carries a store's gateway address and the terminals to update as a JAXB bean with field access,
 * so the private fields form the XML; only the store can be read back from Java.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The gateway of a store and the terminals the update goes to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorGateway {
	private int codigo;
	private String ip;
	private int porta;
	private int loja;
	private AtualizadorComponentes componentes;

	public void setCodigo(int codigo) { this.codigo = codigo; }
	public void setIp(String ip) { this.ip = ip; }
	public void setPorta(int porta) { this.porta = porta; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public void setComponentes(AtualizadorComponentes componentes) { this.componentes = componentes; }
}
