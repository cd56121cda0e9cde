/*
 * Abstract base for the returns report that holds its filter state and translated header labels.
 * The state is a period, inclusive store and POS ranges, and a separator type that chooses
 * grouping by day or by store. Subclasses read these values through the getters when they build
 * their queries and header lines.
 */
package br.com.brivavel.visualstore.log.relatorio.devolucao;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelDevolucaoData extends BaseRelPdf{
	/**
	 * The labels are translated once, when the instance is built, and subclasses concatenate them
	 * into the header filter lines.
	 */
	protected String lblPeriodo  	= getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja       	= getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblPdv    		= getTranslated(EKeyLanguage.POS.getKey()) + ": ";
	protected String lblSeparador  	= " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";

	protected String lblTodos  = getTranslated(EKeyLanguage.ALL.getKey());

	/**
	 * Lists the two separator codes in display order, date first.
	 */
	public static List<Byte> getTipoSeparadores(){
		List<Byte> obj = new ArrayList<Byte>();
		obj.add(TIPO_SEPARADOR_DATA);
		obj.add(TIPO_SEPARADOR_LOJA);
		return obj;
	}

	/**
	 * Maps the same codes, as the strings "1" and "2", to their display names, and LinkedHashMap
	 * keeps that order.
	 */
	public static Map<String,String> getTipoSeparadoresDesc(){
		Map<String,String> obj = new LinkedHashMap<String,String>();
		obj.put(String.valueOf(TIPO_SEPARADOR_DATA), "Data");
		obj.put(String.valueOf(TIPO_SEPARADOR_LOJA) , "Loja");
		return obj;
	}

	/**
	 * Defaults: from the start of the current month to now, stores 0 to 9999, POS 0 to 999,
	 * grouped by date.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;
	private short pdvIni = 0;
	private short pdvFim = 999;
	private byte tipoSeparador = TIPO_SEPARADOR_DATA;

	/**
	 * These are compile-time constants, so the tipoSeparador initializer above can use them before
	 * their declaration.
	 */
	public static final byte TIPO_SEPARADOR_DATA = 1;
	public static final byte TIPO_SEPARADOR_LOJA = 2;	
	
	/**
	 * Keeps only the year and month of now and sets day 1, which also resets the time to midnight;
	 * 14:30 on the 17th becomes 00:00 on the 1st.
	 */
	private Date getFirstDayMonth() {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);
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

	public byte getTipoSeparador() {
		return tipoSeparador;
	}

	public void setTipoSeparador(byte tipoSeparador) {
		this.tipoSeparador = tipoSeparador;
	}
}
