/*
 * Holds the translated label prefixes and the filter bounds for the cancellation report. The
 * defaults cover the current month up to now, stores 0–9999, PDVs 0–999 and operators 0–999999.
 * The subclass reads these bounds to build both its query and its header, where every range is
 * treated as inclusive.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod3;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelCancelMod3Data extends BaseRelPdf{
	
	
	//======================================================================
	//---Declaracao de labels
	//======================================================================
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + ":";
	/**
	 * Each label already ends with its colon and space, so callers can append values directly,
	 * e.g. lblLoja + "0001" + lblSeparador + "9999".
	 */
	protected String lblPeriodo     = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja        = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblPdv         = getTranslated(EKeyLanguage.POS.getKey()) + ": ";
	protected String lblSeparador   = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	protected String lblTodos       = getTranslated(EKeyLanguage.ALL.getKey()); 
	protected String lblLegenda     = getTranslated(EKeyLanguage.CAPTION.getKey()) + ": ";
	protected String lblItemStatus  = getTranslated(EKeyLanguage.STATUS.getKey()) + ": ";
	protected String lblUsuario     = getTranslated(EKeyLanguage.USER.getKey()) + ": ";
	//======================================================================
	
	
	//======================================================================
	//---Declaracao de variaveis
	//======================================================================
	private Date periodoIni     = getFirstDayMonth();
	private Date periodoFim     = UtilDate.now();
	private int lojaIni         = 0;
	private int lojaFim         = 9999;
	private short pdvIni        = 0;
	private short pdvFim        = 999;
	private long operadorIni    = 0;
	private long operadorFim    = 999999;

	//=======================================================================
	
	public long getOperadorIni() {
		return operadorIni;
	}

	public void setOperadorIni(long operadorIni) {
		this.operadorIni = operadorIni;
	}

	public long getOperadorFim() {
		return operadorFim;
	}

	public void setOperadorFim(long operadorFim) {
		this.operadorFim = operadorFim;
	}

	/** pega o primeiro dia do mes do data atual  */
	private Date getFirstDayMonth() {
		
		GregorianCalendar greg = new GregorianCalendar();
			greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(greg.MONTH);	
		int ano = greg.get(greg.YEAR);
		
		greg = new GregorianCalendar(ano, mes, dia);
		
		return greg.getTime();
	}


	//======================================================================
	//---Declaracao de get's and set's
	//======================================================================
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



}
