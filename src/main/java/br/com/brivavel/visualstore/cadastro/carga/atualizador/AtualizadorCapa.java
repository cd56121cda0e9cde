/*
 * Root of an XML update document named "atualizacao", mapped by JAXB from fields. It groups the
 * date, software, configuration and operator parts that are written out. The code, situation and
 * status XML fields are kept only in memory.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;
import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "atualizacao")
@XmlAccessorType(XmlAccessType.FIELD)

public class AtualizadorCapa {
	
	/**
	 * Seven state codes, 0 through 6, for the situacao field.
	 */
	public static final byte ESTADOABERTO = 0;
	public static final byte ESTADOSOLICITADO = 1;
	public static final byte ESTADOAENVIAR = 2;
	public static final byte ESTADOENVIANDO = 3;
	public static final byte ESTADOENVIADO = 4;
	public static final byte ESTADOFINALIZADO = 5;
	public static final byte ESTADOINATIVO = 6;

	@XmlTransient private int codigo;

	/**
	 * Written as element "data" and not under the field name.
	 */
	@XmlElement(name = "data") private AtualizadorData dataCapa;

	@XmlElement private AtualizadorSoftware software;

	@XmlElement private AtualizadorConfiguracao configuracao;

	@XmlTransient private byte situacao;

	@XmlElement private AtualizadorOperador operador;

	@XmlTransient private String xmlStatusCapa;
	
	/**
	 * Builds empty parts so that getters, and getDataCapa in particular, have an object to work
	 * on; JAXB also needs this no-argument form.
	 */
	public AtualizadorCapa() {
		software=new AtualizadorSoftware();
		configuracao=new AtualizadorConfiguracao();
		dataCapa= new AtualizadorData();
		operador= new AtualizadorOperador();
	}


	public AtualizadorCapa(int codigo, AtualizadorData dataCapa,
			AtualizadorSoftware software,
			HashSet<AtualizadorLoja> loja, AtualizadorConfiguracao configuracao,
			byte situacao, AtualizadorOperador operador,
			AtualizadorData dataAplicacao) {
		super();
		this.codigo = codigo;
		this.dataCapa = dataCapa;
		this.software = software;
		this.configuracao = configuracao;
		this.situacao = situacao;
		this.operador = operador;
	}


	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	/**
	 * Unwraps the stored AtualizadorData and returns its Date.
	 */
	public Date getDataCapa() {
		return dataCapa.getData();
	}

	/**
	 * Wraps the Date in a new AtualizadorData rather than changing the existing one.
	 */
	public void setDataCapa(Date date) {
		this.dataCapa = new AtualizadorData(date);
	}

	public byte getSituacao() {
		return situacao;
	}

	public void setSituacao(byte situacao) {
		this.situacao = situacao;
	}

	public AtualizadorSoftware getSoftware() {
		return software;
	}

	public void setSoftware(AtualizadorSoftware software) {
		this.software = software;
	}

	public AtualizadorConfiguracao getConfiguracao() {
		return configuracao;
	}

	public void setConfiguracao(AtualizadorConfiguracao configuracao) {
		this.configuracao = configuracao;
	}


	public AtualizadorOperador getOperador() {
		return operador;
	}


	public void setOperador(AtualizadorOperador operador) {
		this.operador = operador;
	}


	public String getXmlStatusCapa() {
		return xmlStatusCapa;
	}


	public void setXmlStatusCapa(String xmlStatusCapa) {
		this.xmlStatusCapa = xmlStatusCapa;
	}

}
