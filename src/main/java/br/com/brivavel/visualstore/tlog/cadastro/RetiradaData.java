/*
 * Holds one withdrawal row as plain fields with a getter and setter each, extending BaseData; no
 * accessor checks a value. No field has an initializer, so numbers start at 0 and strings and
 * dates start null.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One row of RETIRADA (see Retirada).
 */
public class RetiradaData extends BaseData {
	private int loja;
	/**
	 * The day and the time of day are two separate Date fields, and nothing here keeps them in
	 * step.
	 */
	private Date data;
	/**
	 * numPdv, codFinalizadora and transacao are shorts, so an int above 32767 cast into them
	 * wraps.
	 */
	private short numPdv;
	private int numCupom;
	private short codFinalizadora;
	private short transacao;
	private int nsu;
	private Date hora;
	/**
	 * operador and responsavel are separate strings, and both stay null until set.
	 */
	private String operador;
	private String responsavel;
	/**
	 * valor is a float, so amounts carry float rounding; for example, 0.1f is stored as about
	 * 0.100000001.
	 */
	private float valor;
	private int quantidade;
	private int eventoCupom;
	private int eventoNsu;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public short getNumPdv() { return numPdv; }
	public void setNumPdv(short numPdv) { this.numPdv = numPdv; }
	public int getNumCupom() { return numCupom; }
	public void setNumCupom(int numCupom) { this.numCupom = numCupom; }
	public short getCodFinalizadora() { return codFinalizadora; }
	public void setCodFinalizadora(short codFinalizadora) { this.codFinalizadora = codFinalizadora; }
	public short getTransacao() { return transacao; }
	public void setTransacao(short transacao) { this.transacao = transacao; }
	public int getNsu() { return nsu; }
	public void setNsu(int nsu) { this.nsu = nsu; }
	public Date getHora() { return hora; }
	public void setHora(Date hora) { this.hora = hora; }
	public String getOperador() { return operador; }
	public void setOperador(String operador) { this.operador = operador; }
	public String getResponsavel() { return responsavel; }
	public void setResponsavel(String responsavel) { this.responsavel = responsavel; }
	public float getValor() { return valor; }
	public void setValor(float valor) { this.valor = valor; }
	public int getQuantidade() { return quantidade; }
	public void setQuantidade(int quantidade) { this.quantidade = quantidade; }
	public int getEventoCupom() { return eventoCupom; }
	public void setEventoCupom(int eventoCupom) { this.eventoCupom = eventoCupom; }
	public int getEventoNsu() { return eventoNsu; }
	public void setEventoNsu(int eventoNsu) { this.eventoNsu = eventoNsu; }
}
