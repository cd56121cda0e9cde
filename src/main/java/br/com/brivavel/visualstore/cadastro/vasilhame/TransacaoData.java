/*
 * Holds a parsed deposit-ticket request: the request's own store, POS, coupon, time and date, plus
 * the store, POS and coupon read from the ticket code; it parses nothing itself.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame;

import java.util.Date;

/**
 * The fields of one deposit-ticket request: loja|pdv|cupom|hora|ddMMyyyy|ticket, and the store,
 * POS and coupon the ticket (LLLPPPCCCCCC) names.
 */
public class TransacaoData {
	/**
	 * Raw ticket text; the ticket* fields hold its parts and are set separately, so nothing keeps
	 * them in step with this string.
	 */
	private String ticket = "";
	private int loja;
	private int pdv;
	/**
	 * The request's coupon is kept as text, while the coupon taken from the ticket is a long.
	 */
	private String cupom = "";
	private String hora = "";
	/**
	 * Defaults to null until set; hora is text, not part of this Date.
	 */
	private Date dataTicket;
	private int ticketLoja;
	private int ticketPdv;
	private long ticketCupom;

	public String getTicket() { return ticket; }
	public void setTicket(String ticket) { this.ticket = ticket; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getPdv() { return pdv; }
	public void setPdv(int pdv) { this.pdv = pdv; }
	public String getCupom() { return cupom; }
	public void setCupom(String cupom) { this.cupom = cupom; }
	public String getHora() { return hora; }
	public void setHora(String hora) { this.hora = hora; }
	public Date getDataTicket() { return dataTicket; }
	public void setDataTicket(Date dataTicket) { this.dataTicket = dataTicket; }
	public int getTicketLoja() { return ticketLoja; }
	public void setTicketLoja(int ticketLoja) { this.ticketLoja = ticketLoja; }
	public int getTicketPdv() { return ticketPdv; }
	public void setTicketPdv(int ticketPdv) { this.ticketPdv = ticketPdv; }
	public long getTicketCupom() { return ticketCupom; }
	public void setTicketCupom(long ticketCupom) { this.ticketCupom = ticketCupom; }
}
