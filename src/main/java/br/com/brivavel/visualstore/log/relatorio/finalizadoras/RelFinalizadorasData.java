/*
 * Holds the filters of the finalizadoras report as an abstract BaseRelPdf: a date period plus
 * store and PDV ranges with getters and setters. RelFinalizadoras reads them as inclusive bounds
 * in its SQL and prints them in its header.
 */
package br.com.brivavel.visualstore.log.relatorio.finalizadoras;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

abstract public class RelFinalizadorasData extends BaseRelPdf{
protected String lblAgrupamento="Agrupamento: ";
protected String lblPeriodo="Período: ";
protected String lblLoja="Loja: ";
protected String lblPdv="Pdv: ";
protected String lblSeparador=" à ";
protected String lblTodos = "Todos";
/**
 * The default period runs from midnight on the current month's first day to the moment the object
 * is built. getFirstDayMonth can run in this initializer because it reads no instance field.
 */
private Date periodoIni = getFirstDayMonth();
private Date periodoFim = UtilDate.now();
/**
 * Defaults span stores 0 to 9999 and PDVs 0 to 999, matching the four-digit and three-digit
 * patterns the report header uses.
 */
private int lojaIni = 0;
private int lojaFim = 9999;
private short pdvIni = 0;
private short pdvFim = 999;
    /** retorna primeiro dia do mês  */
    private Date getFirstDayMonth(){
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(GregorianCalendar.MONTH);
        int ano = greg.get(GregorianCalendar.YEAR);
        // Only the year and month are kept, so the time becomes 00:00 on day 1 in the default time
        // zone; MONTH is zero-based on both sides.
        greg = new GregorianCalendar(ano,mes,dia);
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
}
