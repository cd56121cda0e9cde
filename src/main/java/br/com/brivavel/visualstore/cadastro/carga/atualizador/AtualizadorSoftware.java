/*
 * JAXB root element "software" holding an executable and a WAR description, each constructor
 * filling one of them; with field access, exe maps to element "executavel" and war to its field
 * name.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="software")
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorSoftware
{
	
	/**
	 * No-argument constructor that JAXB needs to create the object when unmarshalling.
	 */
	public AtualizadorSoftware() {};
	
	public AtualizadorSoftware(AtualizadorWar war)
	{
		this.war = war;
	}
	
	public AtualizadorSoftware(AtualizadorExe exe)
	{
		this.exe = exe;
	}
	
	@XmlElement(name="executavel")
	private AtualizadorExe exe;
	
	private AtualizadorWar war;
	
	public AtualizadorExe getExe()
	{
		return this.exe;
	}
	
	public void setExe(AtualizadorExe exe)
	{
		this.exe = exe;
	}
	
	public AtualizadorWar getWar()
	{
		return this.war;
	}
	
	public void setWar(AtualizadorWar war)
	{
		this.war = war;
	}
}
