/*
 * WAR variant of the update file that fixes its file type to "WAR" and adds a service name and a
 * server path. JAXB marshals both as elements named after the fields, so the first appears as
 * "ServiceName".
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorWar extends AtualizadorArquivo
{
	@XmlElement
	private String ServiceName;
	@XmlElement
	private String pathServidor;
	
	public AtualizadorWar() { super("WAR"); }
	/**
	 * Fills the inherited name, version, compile date and code through their setters before
	 * storing the two WAR-specific values.
	 */
	public AtualizadorWar(int codigo, String nome, String versao, Date dataCompilacao,
						  String serviceName, String pathServidor) {
		super("WAR");
		setNome(nome);
		setVersao(versao);
		setDataCompilacao(dataCompilacao);
		setCodigo(codigo);
		this.ServiceName = serviceName;
		this.pathServidor = pathServidor;
		this.setTipoArquivo("WAR");
	}
	
	public String getServiceName()
	{
		return ServiceName;
	}
	public void setServiceName(String serviceName)
	{
		ServiceName = serviceName;
	}
	public String getPathServidor()
	{
		return pathServidor;
	}
	public void setPathServidor(String pathServidor)
	{
		this.pathServidor = pathServidor;
	}
}
