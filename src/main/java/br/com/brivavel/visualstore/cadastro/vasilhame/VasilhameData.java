/*
 * Holds one CONTROLE_VASILHAME row for ValidatorCRUD: codigo carries the @index annotation and
 * loja, num_pdv, data, cupom and situacao carry @field. The accessors use other names, exposing
 * codigo as the ticket and num_pdv as the pdv. hora and the ticket-prefixed fields have no
 * annotation and are reached only through their accessors.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class VasilhameData extends BaseData {
	@index
	private String codigo = "";
	@field
	private int loja = 0;
	@field
	private int num_pdv = 0;
	/**
	 * Defaults to the time the object is built; a sale overwrites it with the current time before
	 * saving.
	 */
	@field
	private Date data = UtilDate.now();
	@field
	private String cupom = "";
	/**
	 * Default 0, the value Vasilhame uses for LIBERADO.
	 */
	@field
	private byte situacao = 0;
	
	private String hora;
	private int ticketPdv;
	private int ticketData;
	private int ticketCupom;
	private double ticketNsu;
	
	/**
	 * The ticket string is the codigo column, the key that existe, editar and excluir set before
	 * calling the base class.
	 */
	public String getTicket() {
		return codigo;
	}
	public void setTicket(String codigo) {
		this.codigo = codigo;
	}
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	/**
	 * Maps the pdv accessor to the num_pdv column field.
	 */
	public int getPdv() {
		return this.num_pdv;
	}
	public void setPdv(int pdv) {
		this.num_pdv = pdv;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public String getCupom() {
		return cupom;
	}
	public void setCupom(String cupom) {
		this.cupom = cupom;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	
	public int getTicketPdv() {
		return ticketPdv;
	}
	public void setTicketPdv(int ticketPdv) {
		this.ticketPdv = ticketPdv;
	}
	public int getTicketData() {
		return ticketData;
	}
	public void setTicketData(int ticketData) {
		this.ticketData = ticketData;
	}
	public int getTicketCupom() {
		return ticketCupom;
	}
	public void setTicketCupom(int ticketCupom) {
		this.ticketCupom = ticketCupom;
	}
	public double getTicketNsu() {
		return ticketNsu;
	}
	public void setTicketNsu(double ticketNsu) {
		this.ticketNsu = ticketNsu;
	}
	
	public byte getSituacao() {
		return situacao;
	}
	public void setSituacao(byte situacao) {
		this.situacao = situacao;
	}	
	
}
