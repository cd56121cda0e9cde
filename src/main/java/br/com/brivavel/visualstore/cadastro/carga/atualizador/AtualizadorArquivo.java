/*
 * Describes one file of an update package as a JAXB bean. With field access, JAXB marshals the
 * private fields, not the accessors, so renaming a field changes the XML. The compile date is kept
 * wrapped in AtualizadorData so it is written as element text, while callers still see a plain
 * Date through the accessors.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The file of an update package (AtualizadorExe or AtualizadorWar), tagged with its type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AtualizadorArquivo {
	private int codigo;
	private int codigoCapa;
	private String nome = "";
	private String versao = "";
	private String tipoArquivo = "";
	private String processoServico = "";
	private String path = "";
	/**
	 * A wrapper rather than a Date, so the value becomes the element's text; when null, no element
	 * is written for it.
	 */
	private AtualizadorData dataCompilacao;

	public AtualizadorArquivo() {
	}

	/**
	 * Sets only the type; every other field keeps its empty or zero default.
	 */
	public AtualizadorArquivo(String tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getCodigoCapa() { return codigoCapa; }
	public void setCodigoCapa(int codigoCapa) { this.codigoCapa = codigoCapa; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public String getVersao() { return versao; }
	public void setVersao(String versao) { this.versao = versao; }
	public String getTipoArquivo() { return tipoArquivo; }
	public void setTipoArquivo(String tipoArquivo) { this.tipoArquivo = tipoArquivo; }
	public String getProcessoServico() { return processoServico; }
	public void setProcessoServico(String processoServico) { this.processoServico = processoServico; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	/**
	 * Unwraps on read and wraps on write; a null Date stays null instead of producing an empty
	 * wrapper.
	 */
	public Date getDataCompilacao() { return dataCompilacao == null ? null : dataCompilacao.getData(); }
	public void setDataCompilacao(Date dataCompilacao) { this.dataCompilacao = dataCompilacao == null ? null : new AtualizadorData(dataCompilacao); }
}
