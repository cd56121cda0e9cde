/*
 * XML "configuracao" element naming a configuration code, an update code, the target stores and an
 * application date. Fields map directly, so the lower-case accessor names such as
 * getcodAtualizacao do not affect element names.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "configuracao")
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorConfiguracao {
	
	@XmlElement
	private int codigo;
	@XmlElement
	private int codAtualizacao;
	@XmlElement 
	private AtualizadorLojas lojas;	
	@XmlElement
	private AtualizadorData dataAplicacao;
	
	/**
	 * Creates an empty lojas holder, while dataAplicacao stays null until set.
	 */
	public AtualizadorConfiguracao() {
		lojas = new AtualizadorLojas();
	}
	

	public AtualizadorConfiguracao(int codigo, int codAtualizacao,
			AtualizadorLojas lojas, AtualizadorData dataAplicacao) {
		super();
		this.codigo = codigo;
		this.codAtualizacao = codAtualizacao;
		this.lojas = lojas;
		this.dataAplicacao = dataAplicacao;
	}


	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getcodAtualizacao() {
		return codAtualizacao;
	}

	public void setcodAtualizacao(int codAtualizacao) {
		this.codAtualizacao = codAtualizacao;
	}

	public AtualizadorLojas getLojas() {
		return lojas;
	}

	public void setLojas(AtualizadorLojas lojas) {
		this.lojas = lojas;
	}
	
	/**
	 * Returns the wrapper, although the setter below takes a plain Date and wraps it.
	 */
	public AtualizadorData getDataAplicacao() {
		return dataAplicacao;
	}

	public void setDataAplicacao(Date dataAplicacao) {
		this.dataAplicacao = new AtualizadorData(dataAplicacao);
	}

}
