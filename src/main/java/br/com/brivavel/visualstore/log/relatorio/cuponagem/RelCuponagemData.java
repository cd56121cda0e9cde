/*
 * Holds the report's filter values and the permitted-store string as plain fields with accessors.
 * RelCuponagem reads them to build its query, header and CSV file name.
 */
package br.com.brivavel.visualstore.log.relatorio.cuponagem;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelCuponagemData extends BaseRelPdf {
	/**
	 * The POS bounds are used inclusively (>= and <=) in the query; the store bounds only feed the
	 * permitted-store lookup.
	 */
	private int pdvIni=0;
	private int pdvFim=0;
	private int lojaIni=0;
	private int lojaFim=0;
	private int usuario=0;
	/**
	 * 0 selects every couponing value above zero.
	 */
	private int cuponagem=0;
	/**
	 * Both period fields start on the same default date, so an unset period covers a single day.
	 */
	private Date periodoIni=UtilDate.getDateSerial("1980","01","01");
	private Date periodoFim=UtilDate.getDateSerial("1980","01","01");
	/**
	 * Inserted verbatim into the query's IN clause and the header; an empty string means no
	 * permitted stores.
	 */
	private String lojasPermitida="";

	
	public RelCuponagemData() {
		super();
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
	public int getPdvIni() {
		return pdvIni;
	}
	public void setPdvIni(int pdvIni) {
		this.pdvIni = pdvIni;
	}
	public int getPdvFim() {
		return pdvFim;
	}
	public void setPdvFim(int pdvFim) {
		this.pdvFim = pdvFim;
	}
	public int getCuponagem() {
		return cuponagem;
	}
	public void setCuponagem(int cuponagem) {
		this.cuponagem = cuponagem;
	}
	/**
	 * Overrides the base class accessors with this class's own field.
	 */
	@Override
	public int getUsuario() {
		return usuario;
	}
	@Override
	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public String getLojasPermitidas() {
		return lojasPermitida;
	}

	public void setLojasPermitida(String lojas) {
		this.lojasPermitida = lojas;
	}

}
