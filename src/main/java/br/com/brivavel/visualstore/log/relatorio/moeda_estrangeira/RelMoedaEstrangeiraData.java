/*
 * Holds the selection state for a PDF report as an abstract subclass of BaseRelPdf: label
 * prefixes, a grouping code, and start/end pairs for period, store, POS and user, plus one
 * finalizer code and name. The defaults are wide ranges, and the period runs from the first day of
 * the current month to the moment of creation. Two static helpers expose the grouping codes, one
 * as an ordered list and one as a map from each code's decimal string to its description.
 */
package br.com.brivavel.visualstore.log.relatorio.moeda_estrangeira;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelMoedaEstrangeiraData extends BaseRelPdf {
	
	/**
	 * Protected and non-final, so subclasses can read or replace any label text.
	 */
	protected String lblAgrupamento = "Agrupamento: ";
	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblPdv = "Pdv: ";
	protected String lblUsuario = "Usuário: ";
	protected String lblCodFinaliz = "Finalizadora: ";
	protected String lblSeparador = " \u00e0 ";
	protected String lblTodos = "Todos";
	
	/**
	 * Zero equals TIPO_AGRUPAMENTO_NENHUM, so no grouping is selected by default.
	 */
	private byte tipoAgrupamento = 0;
	/**
	 * Field initializers run at construction, so the default period is fixed then. For example, an
	 * object created on the 17th at 14:05 gets the 1st at midnight through the 17th at 14:05.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	/**
	 * The defaults are stores 0 to 9999, POS 0 to 999 and users 0 to 999999. No setter checks that
	 * a start is not above its end.
	 */
	private int lojaIni = 0;
	private int lojaFim = 9999;
	private short pdvIni = 0;
	private short pdvFim = 999;
	private long usuarioIni = 0;
	private long usuarioFim = 999999;
	private int codFinaliz = 0;
	/**
	 * Starts empty and is set on its own, not derived from codFinaliz.
	 */
	private String nomeFinaliz = "";
	
	//tipos de agrupamento
	final public static byte TIPO_AGRUPAMENTO_NENHUM = 0;
	final public static byte TIPO_AGRUPAMENTO_USUARIO = 1;
	final public static byte TIPO_AGRUPAMENTO_LOJA = 2;
	final public static byte TIPO_AGRUPAMENTO_DIA = 3;
	final public static byte TIPO_AGRUPAMENTO_PDV = 4;
	
	/**
	 * Builds a new list on each call, in the order NENHUM, DIA, LOJA, PDV, USUARIO (codes 0, 3, 2,
	 * 4, 1), which is not numeric order.
	 */
	public static List<Byte> getTipoAgrupamentos(){
		List<Byte> tipoAgrupamentos = new ArrayList<Byte>();
		tipoAgrupamentos.add(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_NENHUM);
		tipoAgrupamentos.add(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_DIA);
		tipoAgrupamentos.add(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_LOJA);
		tipoAgrupamentos.add(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_PDV);
		tipoAgrupamentos.add(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_USUARIO);
		return tipoAgrupamentos;
	}
	
	/**
	 * Keys are the codes as strings, so DIA is under "3". LinkedHashMap keeps insertion order 0,
	 * 1, 2, 3, 4, which differs from the list above.
	 */
	public static Map<String,String> getTipoAgrupamentoDesc(){
		Map <String, String> descricoes = new LinkedHashMap<String, String>();
		descricoes.put(String.valueOf(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_NENHUM), "Nenhum");
		descricoes.put(String.valueOf(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_USUARIO), "Usu\u00e1rio");
		descricoes.put(String.valueOf(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_LOJA), "Loja");
		descricoes.put(String.valueOf(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_DIA), "Dia");
		descricoes.put(String.valueOf(RelMoedaEstrangeiraData.TIPO_AGRUPAMENTO_PDV), "Pdv");
		return descricoes;
	}
	
	/**
	 * Reads month and year from now, then builds GregorianCalendar(ano, mes, 1), whose time fields
	 * are zero, giving midnight in the default time zone. MONTH is zero-based in both the get and
	 * the constructor, so no adjustment is needed.
	 */
	private Date getFirstDayMonth(){
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}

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

	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() {
		return lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public short getPdvIni() {
		return pdvIni;
	}

	public void setPdvIni(short pdvIni) {
		this.pdvIni = pdvIni;
	}

	public short getPdvFim() {
		return pdvFim;
	}

	public void setPdvFim(short pdvFim) {
		this.pdvFim = pdvFim;
	}

	public long getUsuarioIni() {
		return usuarioIni;
	}

	public void setUsuarioIni(long usuarioIni) {
		this.usuarioIni = usuarioIni;
	}

	public long getUsuarioFim() {
		return usuarioFim;
	}

	public void setUsuarioFim(long usuarioFim) {
		this.usuarioFim = usuarioFim;
	}

	public int getCodFinaliz() {
		return codFinaliz;
	}

	public void setCodFinaliz(int codFinaliz) {
		this.codFinaliz = codFinaliz;
	}

	public byte getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	/**
	 * Any byte is stored as given, including values outside the five constants.
	 */
	public void setTipoAgrupamento(byte tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}

	public String getNomeFinaliz() {
		return nomeFinaliz;
	}

	public void setNomeFinaliz(String nomeFinaliz) {
		this.nomeFinaliz = nomeFinaliz;
	}
}
