/*
 * An AtualizadorArquivo for an executable that adds a process name and an application path to the
 * XML. The full constructor fixes the kind as "EXE" and sets the inherited code, name, version and
 * build date. The *Software accessors read and write the inherited name and version.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorExe extends AtualizadorArquivo {

	@XmlElement
	private String nomeProcesso;

	@XmlElement
	private String pathAplicacao;

	/**
	 * Leaves both own fields null and does not pass "EXE" to the parent; the unmarshaller uses it.
	 */
	public AtualizadorExe() {
	}

	public AtualizadorExe(int pcodigo, String pnomeSoftware,	
			String pversaoSoftware, Date pdataBuild, String pnomeProcesso, String ppathAplicacao) {
		super("EXE");
		this.setNome(pnomeSoftware);
		this.setVersao(pversaoSoftware);
		this.setDataCompilacao(pdataBuild);
		this.setCodigo(pcodigo);
		this.nomeProcesso = pnomeProcesso;
		this.pathAplicacao = ppathAplicacao;
	}

	/**
	 * Delegates to the inherited name, so getNomeSoftware and getNome always agree.
	 */
	public String getNomeSoftware() {
		return super.getNome();
	}

	public void setNomeSoftware(String nomeSoftware) {
		super.setNome(nomeSoftware);
	}

	public String getVersaoSoftware() {
		return super.getVersao();
	}

	public void setVersaoSoftware(String versaoSoftware) {
		super.setVersao(versaoSoftware);
	}

	public String getNomeProcesso() {
		return nomeProcesso;
	}

	public void setNomeProcesso(String nomeProcesso) {
		this.nomeProcesso = nomeProcesso;
	}

	public String getPathAplicacao() {
		return pathAplicacao;
	}

	public void setPathAplicacao(String pathAplicacao) {
		this.pathAplicacao = pathAplicacao;
	}

}
