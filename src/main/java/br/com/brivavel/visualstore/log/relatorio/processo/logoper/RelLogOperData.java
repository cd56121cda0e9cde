/*
 * Holds the log report's parameters as plain fields with getters and setters, read by the subclass
 * when it builds the query and header. Both period ends default to the time of construction, the
 * numeric filters default to zero (no restriction), and the movement date is the default date
 * column.
 */
package br.com.brivavel.visualstore.log.relatorio.processo.logoper;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelLogOperData extends BaseRelPdf {

	/**
	 * These labels are fixed Portuguese text, not translated. They are protected so the subclass
	 * can use them as prefixes for header lines.
	 */
	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblSeparador = " à ";

	private int lojaIni = 0;
	private Date periodoIni = UtilDate.now();
	private Date periodoFim = UtilDate.now();
	private int usuario = 0;
	private String nomeUsuario = "";
	private int numPdv = 0;
	/**
	 * The short defaults to 0, which the query treats as no action filter.
	 */
	private short acao;
	private String acaoDescricao = "";
	/**
	 * The SQL sort field and its display name are set separately and both default to null.
	 */
	private String ordenarBySQLCampo;
	private String ordenarByCampo;
	private boolean asc;
	/**
	 * true filters and labels the report by DATA; false uses DATA_HORA_ACAO.
	 */
	private boolean usarDataMovimento = true;

	public Date getPeriodoIni() {
		return periodoIni;
	}

	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim() {
		return periodoFim;
	}

	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	public int getLojaIni() {
		return lojaIni;
	}

	/**
	 * The setter's name differs from getLojaIni, but both use the same field.
	 */
	public void setLoja(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public short getAcao() {
		return acao;
	}

	public void setAcao(short acao) {
		this.acao = acao;
	}

	public String getOrdenarBySQLCampo() {
		return ordenarBySQLCampo;
	}

	public void setOrdenarBySQLCampo(String ordenarByCampo) {
		this.ordenarBySQLCampo = ordenarByCampo;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	/**
	 * Overrides the base accessor, so any base-class code that calls getUsuario receives this
	 * filter value.
	 */
	@Override
	public int getUsuario() {
		return usuario;
	}

	@Override
	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public int getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(int numPdv) {
		this.numPdv = numPdv;
	}

	public boolean isUsaDataMovimento() {
		return usarDataMovimento;
	}

	public void setUsarDataMovimento(boolean usarDataMovimento) {
		this.usarDataMovimento = usarDataMovimento;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public String getAcaoDescricao() {
		return acaoDescricao;
	}

	public void setAcaoDescricao(String acaoDescricao) {
		this.acaoDescricao = acaoDescricao;
	}

	public String getOrdenarByCampo() {
		return ordenarByCampo;
	}

	public void setOrdenarByCampo(String ordenarByCampo) {
		this.ordenarByCampo = ordenarByCampo;
	}
}
