/*
 * Holds one EVENTO row for Evento, one field per column, with the error list and mode from
 * BaseData. The full constructor sets every field at once. The empty one leaves numbers at 0,
 * operador and data at null, and hora at the moment of construction, until Evento.incluir or
 * editar fills them.
 */
package br.com.brivavel.visualstore.log.evento;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

/**
 * Classe que análise os dados da tabela EVENTO.
 */

public class EventoData extends BaseData {

	/**
	 * Store, date, PDV and eventoCupom together form the key Evento uses for every select, update
	 * and delete.
	 */
	private int loja;

	private Date data;

	private int pdv;

	private long nsu;

	private int tipoEvento;

	private String operador;

	/**
	 * Evento.salvar also writes this value to the CUPOM column, so both columns hold it.
	 */
	private long eventoCupom;

	private long eventoNsu;

	private long processamento;

	/**
	 * Stored as a byte, so only values from -128 to 127 fit.
	 */
	private byte estatistica;

	/**
	 * Defaults to the construction moment; the full constructor replaces it with its argument,
	 * even when that is null.
	 */
	private Date hora = UtilDate.now();

	public EventoData(int loja, Date data, int pdv, long nsu, int tipoEvento, String operador, long eventoCupom, long eventoNsu, long processamento, byte estatistica, Date hora) {
		super();
		this.loja = loja;
		this.data = data;
		this.pdv = pdv;
		this.nsu = nsu;
		this.tipoEvento = tipoEvento;
		this.operador = operador;
		this.eventoCupom = eventoCupom;
		this.eventoNsu = eventoNsu;
		this.processamento = processamento;
		this.estatistica = estatistica;
		this.hora = hora;
	}

	public EventoData() {
		super();
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public int getPdv() {
		return pdv;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public long getNsu() {
		return nsu;
	}

	public void setNsu(long nsu) {
		this.nsu = nsu;
	}

	public int getTipoEvento() {
		return tipoEvento;
	}

	public void setTipoEvento(int tipoEvento) {
		this.tipoEvento = tipoEvento;
	}

	public String getOperador() {
		return operador;
	}

	public void setOperador(String operador) {
		this.operador = operador;
	}

	public long getEventoCupom() {
		return eventoCupom;
	}

	public void setEventoCupom(long eventoCupom) {
		this.eventoCupom = eventoCupom;
	}

	public long getEventoNsu() {
		return eventoNsu;
	}

	public void setEventoNsu(long eventoNsu) {
		this.eventoNsu = eventoNsu;
	}

	public long getProcessamento() {
		return processamento;
	}

	public void setProcessamento(long processamento) {
		this.processamento = processamento;
	}

	public byte getEstatistica() {
		return estatistica;
	}

	public void setEstatistica(byte estatistica) {
		this.estatistica = estatistica;
	}

	public Date getHora() {
		return hora;
	}

	public void setHora(Date hora) {
		this.hora = hora;
	}
}
