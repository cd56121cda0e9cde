/*
 * A plain bean, not a BaseData, carrying a POS's id, its store and two ticket series; every field
 * is an int defaulting to 0, so an unset series reads as 0.
 */
package br.com.brivavel.visualstore.cadastro.componente;

/**
 * One COMPONENT_POS row: the ticket series a POS uses, normal and in contingency.
 */
public class ComponentPOSData {
	private int id;
	private int storeId;
	/**
	 * The series for normal operation, kept apart from the contingency one.
	 */
	private int serialTicket;
	private int serialTicketContingency;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getStoreId() { return storeId; }
	public void setStoreId(int storeId) { this.storeId = storeId; }
	public int getSerialTicket() { return serialTicket; }
	public void setSerialTicket(int serialTicket) { this.serialTicket = serialTicket; }
	public int getSerialTicketContingency() { return serialTicketContingency; }
	public void setSerialTicketContingency(int serialTicketContingency) { this.serialTicketContingency = serialTicketContingency; }
}
