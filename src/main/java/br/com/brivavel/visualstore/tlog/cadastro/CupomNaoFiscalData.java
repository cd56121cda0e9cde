/*
 * Holds one non-fiscal coupon row as plain fields with a getter and setter each, extending
 * BaseData; no accessor converts or checks a value. No field has an initializer, so numbers start
 * at 0 and strings and dates start null until a setter runs.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One row of CUPOM_NAOFISCAL (see CupomNaoFiscal).
 */
public class CupomNaoFiscalData extends BaseData {
	private int loja;
	/**
	 * The day and the time of day live in two separate Date fields, and nothing here keeps them
	 * consistent with each other.
	 */
	private Date data;
	/**
	 * numPdv, transacao and tipo are shorts. A caller holding an int must cast, and values above
	 * 32767 wrap to negative numbers.
	 */
	private short numPdv;
	private int numCupom;
	private short transacao;
	private int sequencial;
	private int nsu;
	private Date hora;
	private String operador;
	private int gnf;
	private int grg;
	private int cdc;
	private int coo;
	private short tipo;
	/**
	 * The opening and closing timestamps are kept apart from data and hora and start null.
	 */
	private Date dataabertura;
	private Date datafechamento;
	/**
	 * The event numbers are plain ints, and nothing here relates them to numCupom or nsu.
	 */
	private int eventoCupom;
	private int eventoNsu;
	/**
	 * These strings start null, not empty, so callers that trim or concatenate them must check
	 * first.
	 */
	private String numerodefabricacao;
	private String assina;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public short getNumPdv() { return numPdv; }
	public void setNumPdv(short numPdv) { this.numPdv = numPdv; }
	public int getNumCupom() { return numCupom; }
	public void setNumCupom(int numCupom) { this.numCupom = numCupom; }
	public short getTransacao() { return transacao; }
	public void setTransacao(short transacao) { this.transacao = transacao; }
	public int getSequencial() { return sequencial; }
	public void setSequencial(int sequencial) { this.sequencial = sequencial; }
	public int getNsu() { return nsu; }
	public void setNsu(int nsu) { this.nsu = nsu; }
	public Date getHora() { return hora; }
	public void setHora(Date hora) { this.hora = hora; }
	public String getOperador() { return operador; }
	public void setOperador(String operador) { this.operador = operador; }
	public int getGnf() { return gnf; }
	public void setGnf(int gnf) { this.gnf = gnf; }
	public int getGrg() { return grg; }
	public void setGrg(int grg) { this.grg = grg; }
	public int getCdc() { return cdc; }
	public void setCdc(int cdc) { this.cdc = cdc; }
	public int getCoo() { return coo; }
	public void setCoo(int coo) { this.coo = coo; }
	public short getTipo() { return tipo; }
	public void setTipo(short tipo) { this.tipo = tipo; }
	public Date getDataabertura() { return dataabertura; }
	public void setDataabertura(Date dataabertura) { this.dataabertura = dataabertura; }
	public Date getDatafechamento() { return datafechamento; }
	public void setDatafechamento(Date datafechamento) { this.datafechamento = datafechamento; }
	public int getEventoCupom() { return eventoCupom; }
	public void setEventoCupom(int eventoCupom) { this.eventoCupom = eventoCupom; }
	public int getEventoNsu() { return eventoNsu; }
	public void setEventoNsu(int eventoNsu) { this.eventoNsu = eventoNsu; }
	public String getNumerodefabricacao() { return numerodefabricacao; }
	public void setNumerodefabricacao(String numerodefabricacao) { this.numerodefabricacao = numerodefabricacao; }
	public String getAssina() { return assina; }
	public void setAssina(String assina) { this.assina = assina; }
}
