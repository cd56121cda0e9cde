/*
 * Carries the five TLogFieldData values of one tender record, such as tendtype, amttende,
 * amttnfee, customer and status. Setters store the reference as given, and fields left unset read
 * back as null.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class TenderData {
		
	private TLogFieldData tendtype;
	
	
	private TLogFieldData amttende;
	private TLogFieldData amttnfee;
	
	private TLogFieldData customer;
	
	private TLogFieldData status;
	
	
	
	

	public TLogFieldData getTendtype() {
		return tendtype;
	}
	public void setTendtype(TLogFieldData tendtype) {
		this.tendtype = tendtype;
	}
	public TLogFieldData getAmttende() {
		return amttende;
	}
	public void setAmttende(TLogFieldData amttende) {
		this.amttende = amttende;
	}
	public TLogFieldData getAmttnfee() {
		return amttnfee;
	}
	public void setAmttnfee(TLogFieldData amttnfee) {
		this.amttnfee = amttnfee;
	}
	public TLogFieldData getCustomer() {
		return customer;
	}
	public void setCustomer(TLogFieldData customer) {
		this.customer = customer;
	}
	public TLogFieldData getStatus() {
		return status;
	}
	public void setStatus(TLogFieldData status) {
		this.status = status;
	}
	
	
	
	

	
}
