/*
 * Holds the filter values for a discount report, each with a default, plus the grouping codes and
 * label prefixes built from translated keys. The two static methods give the grouping codes in
 * display order and map each code, as a string key, to a short English word. All state is set
 * through plain accessors. No method checks a range or ties one filter to another, so callers must
 * keep each Ini at or below its Fim.
 */
package br.com.brivavel.visualstore.log.relatorio.desconto;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelDescontoData extends BaseRelPdf {

	/**
	 * These initializers run after the BaseRelPdf constructor, once per instance. The grouping
	 * label ends in a bare colon, the others in colon and space, and the separator is padded on
	 * both sides.
	 */
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey())+":";
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey())+": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey())+": ";
	protected String lblPdv =  getTranslated(EKeyLanguage.POS.getKey())+": ";
	protected String lblUsuario =  getTranslated(EKeyLanguage.USER.getKey())+": ";
	protected String lblTipo =  getTranslated(EKeyLanguage.TYPE.getKey())+": ";
	protected String lblSeparador = " "+getTranslated(EKeyLanguage.UNTIL.getKey())+" ";
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());

	private byte tipoAgrupamento = TIPO_AGRUPAMENTO_NENHUM;
	/**
	 * Starts at midnight on day 1 of the current month, while periodoFim starts at the current
	 * moment, so an untouched period covers the month so far.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	/**
	 * Store, POS and user ranges default to 0 up to the largest four-, three- and six-digit codes,
	 * so an unset range takes in every code of those widths.
	 */
	private int lojaIni = 0;
	private int lojaFim = 9999;
	private short pdvIni = 0;
	private short pdvFim = 999;
	private long usuarioIni = 0;
	private long usuarioFim = 999999;
	private int tipo = 0;

	public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
	public static final byte TIPO_AGRUPAMENTO_USUARIO = 1;
	public static final byte TIPO_AGRUPAMENTO_LOJA = 2;
	public static final byte TIPO_AGRUPAMENTO_DIA = 3;
	public static final byte TIPO_AGRUPAMENTO_PDV = 4;
	public static final byte TIPO_AGRUPAMENTO_TIPO = 5;
	public static final byte TIPO_AGRUPAMENTO_PRODUTO = 6;
	

	/**
	 * Returns the codes in display order, not numeric order: none, day, store, POS, type, user,
	 * product. A new list is built on every call.
	 */
	public static List<Byte> getTipoAgrupamentos(){

		List<Byte> lista = new ArrayList<Byte>();
		lista.add((byte)0);
		lista.add((byte)3);
		lista.add((byte)2);
		lista.add((byte)4);
		lista.add((byte)5);
		lista.add((byte)1);
		lista.add((byte)6);
		return lista;
	}
	
	/**
	 * Keys are the codes as decimal strings, e.g. TIPO_AGRUPAMENTO_PDV gives "4" mapped to "pos".
	 * The LinkedHashMap keeps numeric insertion order, unlike getTipoAgrupamentos.
	 */
	public static Map<String, String> getTipoAgrupamentoDesc(){

		Map<String, String> mapa = new LinkedHashMap<String, String>();
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_NENHUM), "none");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_USUARIO), "user");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA), "store");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_DIA), "day");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), "pos");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_TIPO), "type");
		mapa.put(String.valueOf(TIPO_AGRUPAMENTO_PRODUTO), "product");
		return mapa;
	}
	
	private Date getFirstDayMonth() {

		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		// This constructor leaves the time fields at zero, so 14:30 on day 17 becomes 00:00 on day
		// 1 of the same month and year.
		greg = new GregorianCalendar(ano,mes,dia);
		return greg.getTime();
	}
	
	// Gets e Sets
	public Date getPeriodoIni() {
		
		return periodoIni;
	}

	/**
	 * Stores the reference as given, without copying it or checking it against periodoFim or for
	 * null.
	 */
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

	public int getTipo() {
		
		return tipo;
	}

	public void setTipo(int tipo) {
		
		this.tipo = tipo;
	}

	public byte getTipoAgrupamento() {
		
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(byte tipoAgrupamento) {
		
		this.tipoAgrupamento = tipoAgrupamento;
	}

}
