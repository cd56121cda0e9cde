/*
 * Holds the report's filter settings with defaults: the first day of the current month through
 * now, stores 0 to 9999, no casadinha codes, grouping 0 and an empty supplier. RelCasadinha reads
 * these, and its existeDados can replace the code list and set limpaLista.
 */
package br.com.brivavel.visualstore.log.relatorio.casadinha;

import br.com.maxicode.util.UtilDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RelCasadinhaData {

	/**
	 * Filled by a method call, so each new holder starts at the current month's first day.
	 */
	private Date periodoIni = this.getFirstDayMonth();

	private Date periodoFim = UtilDate.now();

	private int lojaIni = 0;
	private int lojaFim = 9999;

	/**
	 * listaDescricaoCasadinha is read alongside by index, as gerarCabecalho takes element 0 of
	 * each.
	 */
	private List<Integer> listaCasadinha = new ArrayList<Integer>();
	private List<String> listaDescricaoCasadinha = new ArrayList<String>();
	private int casadinha;

	/**
	 * 1 groups by store, 2 by day and 3 by product in RelCasadinha; the default 0 matches none of
	 * the groupings in getRst.
	 */
	private int Agrupamento = 0;

	/**
	 * An empty string means no supplier; gerarCabecalho calls equals on it, so it must not be
	 * null.
	 */
	private String Forncedor = "";

	/**
	 * Set by existeDados when it fills listaCasadinha from query results.
	 */
	private boolean limpaLista = false;

	/**
	 * Rebuilds the calendar from year, month and day 1 only, dropping the time, so a call on the
	 * 17th at 14:30 yields midnight on the 1st of that month.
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

	/**
	 * @return the periodoIni
	 */
	public Date getPeriodoIni() {
		return periodoIni;
	}

	/**
	 * @param periodoIni
	 *            The periodoIni to set.
	 */
	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	/**
	 * @return the periodoFim
	 */
	public Date getPeriodoFim() {
		return periodoFim;
	}

	/**
	 * @param periodoFim
	 *            The periodoFim to set.
	 */
	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	/**
	 * @return the lojaIni
	 */
	public int getLojaIni() {
		return lojaIni;
	}

	/**
	 * @param lojaIni
	 *            The lojaIni to set.
	 */
	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	/**
	 * @return the lojaFim
	 */
	public int getLojaFim() {
		return lojaFim;
	}

	/**
	 * @param lojaFim
	 *            The lojaFim to set.
	 */
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public int getAgrupamento() {
		return Agrupamento;
	}

	public void setAgrupamento(int tipo) {
		Agrupamento = tipo;
	}

	public String getForncedor() {
		return Forncedor;
	}

	public void setForncedor(String forncedor) {
		Forncedor = forncedor;
	}

	public List<Integer> getListaCasadinha() {
		return listaCasadinha;
	}

	public void setListaCasadinha(List<Integer> listaCasadinha) {
		this.listaCasadinha = listaCasadinha;
	}

	public int getCasadinha() {
		return casadinha;
	}

	public void setCasadinha(int casadinha) {
		this.casadinha = casadinha;
	}

	public boolean getLimpaLista() {
		return limpaLista;
	}

	public void setLimpaLista(boolean limpa) {
		this.limpaLista = limpa;
	}

	public List<String> getListaDescricaoCasadinha() {
		return listaDescricaoCasadinha;
	}

	public void setListaDescricaoCasadinha(List<String> listaDescricaoCasadinha) {
		this.listaDescricaoCasadinha = listaDescricaoCasadinha;
	}
	

}
