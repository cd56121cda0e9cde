/*
 * Holds the filter ranges and header labels shared by the check report. Defaults select the first
 * day of the current month through now, stores 0 to 9999, PDVs 0 to 999 and operators 0 to 999999.
 * ReConfCheque reads these values through the getters to build both its SQL and its header lines.
 * The setters store values without any check, so a start value above its end value simply matches
 * nothing.
 */
package br.com.brivavel.visualstore.log.relatorio.confcheque;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelConfChequeData extends BaseRelPdf {
	
	protected String lblAgrupamento = "Agrupamento: ";
	protected String lblPeriodo     = "Período: ";
	protected String lblLoja		= "Loja: ";
	protected String lblPdv         = "Pdv: ";
	protected String lblSeparador   = " à ";
	protected String lblTodos       = "Todos";
	protected String lblLegenda     = "Legenda: ";
	protected String lblItemStatus  = "Status: ";
	protected String lblUsuario     = "Usuário: ";
	/**
	 * Field initializers run in declaration order, so this calls getFirstDayMonth while the object
	 * is being constructed.
	 */
	private Date periodoIni         = getFirstDayMonth();
	private Date periodoFim         = UtilDate.now();
	private int lojaIni  = 0;
	private int lojaFim  = 9999;
	/**
	 * Stored as short. ReConfCheque negates these values in int arithmetic to build the mirrored
	 * negative PDV range.
	 */
	private short pdvIni = 0;
	private short pdvFim = 999;
    private long operadorIni = 0;
    private long operadorFim = 999999;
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
	
	/**
	 * Rebuilds the calendar from year, month and day only, so the time fields are zero. For
	 * example, any moment in a month yields day 1 of that month at 00:00.
	 */
	private Date getFirstDayMonth() {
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
	
	// Propriedade LojaIni
	public int getLojaIni(){
		return lojaIni;
	}
	public void setLojaIni(int loja){
		this.lojaIni = loja;
	}
	
	// Propriedade LojaFim
	public int getLojaFim(){
		return lojaFim;
	}
	public void setLojaFim(int loja){
		this.lojaFim = loja;
	}
	
	// Propriedade PdvIni
	public short getPdvIni(){
		return pdvIni;
	}
	public void setPdvIni(short pdv){
		this.pdvIni = pdv;
	}
	
	// Propriedade PdvFim
	public short getPdvFim(){
		return pdvFim;
	}
	public void setPdvFim(short pdv){
		this.pdvFim = pdv;
	}
	
}
