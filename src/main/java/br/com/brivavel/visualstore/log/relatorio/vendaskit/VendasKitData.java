/*
 * Carries the kit sales report's filters as plain mutable state on top of the PDF report base;
 * every setter stores its value and the matching getter returns it unchanged, without checks or
 * conversion.
 */
package br.com.brivavel.visualstore.log.relatorio.vendaskit;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.Map;

/**
 * Filters of the kit sales report: store and POS ranges, period, hour range and the kits (code to
 * description; null = all).
 */
public class VendasKitData extends BaseRelPdf {

	/**
	 * The store and POS bounds start at 0 until set, and this class does not compare a start with
	 * its end.
	 */
	private int lojaInicio, lojaFim, pdvInicio, pdvFim;
	/**
	 * Dates and hours start as null and are held in separate fields, so the day bounds and the
	 * hour bounds are set and read independently.
	 */
	private Date dataIni, dataFim, horaIni, horaFim;
	/**
	 * The map reference is stored as given, so later changes to the caller's map are seen through
	 * getKits.
	 */
	private Map<Long, String> kits;

	public int getLojaInicio() { return lojaInicio; }
	public void setLojaInicio(int lojaInicio) { this.lojaInicio = lojaInicio; }
	public int getLojaFim() { return lojaFim; }
	public void setLojaFim(int lojaFim) { this.lojaFim = lojaFim; }
	public int getPdvInicio() { return pdvInicio; }
	public void setPdvInicio(int pdvInicio) { this.pdvInicio = pdvInicio; }
	public int getPdvFim() { return pdvFim; }
	public void setPdvFim(int pdvFim) { this.pdvFim = pdvFim; }
	public Date getDataIni() { return dataIni; }
	public void setDataIni(Date dataIni) { this.dataIni = dataIni; }
	public Date getDataFim() { return dataFim; }
	public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
	public Date getHoraIni() { return horaIni; }
	public void setHoraIni(Date horaIni) { this.horaIni = horaIni; }
	public Date getHoraFim() { return horaFim; }
	public void setHoraFim(Date horaFim) { this.horaFim = horaFim; }
	public Map<Long, String> getKits() { return kits; }
	public void setKits(Map<Long, String> kits) { this.kits = kits; }
}
