/*
 * Holds the TLogFieldData values of one item entry extension as seven independent mutable slots
 * with plain accessors. A field that was never set reads back as null. Nothing here validates
 * values or ties one field to another.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class ItemEntryExtensionData {

	
	/**
	 * Each slot keeps exactly the reference passed to its setter. The class holds no derived or
	 * default values, so every field is either null or caller-supplied.
	 */
	private TLogFieldData mpgroup;
	private TLogFieldData dealquan;
	private TLogFieldData method;
	private TLogFieldData salequan;
	
	private TLogFieldData salepric;
	
	
	private TLogFieldData qtyorwgtorvol;
	private TLogFieldData indicat1;
	
	

	public TLogFieldData getMpgroup() {
		return mpgroup;
	}
	public void setMpgroup(TLogFieldData mpgroup) {
		this.mpgroup = mpgroup;
	}
	public TLogFieldData getDealquan() {
		return dealquan;
	}
	public void setDealquan(TLogFieldData dealquan) {
		this.dealquan = dealquan;
	}
	public TLogFieldData getMethod() {
		return method;
	}
	public void setMethod(TLogFieldData method) {
		this.method = method;
	}
	public TLogFieldData getSalequan() {
		return salequan;
	}
	public void setSalequan(TLogFieldData salequan) {
		this.salequan = salequan;
	}
	public TLogFieldData getSalepric() {
		return salepric;
	}
	public void setSalepric(TLogFieldData salepric) {
		this.salepric = salepric;
	}
	public TLogFieldData getQtyorwgtorvol() {
		return qtyorwgtorvol;
	}
	public void setQtyorwgtorvol(TLogFieldData qtyorwgtorvol) {
		this.qtyorwgtorvol = qtyorwgtorvol;
	}
	public TLogFieldData getIndicat1() {
		return indicat1;
	}
	public void setIndicat1(TLogFieldData indicat1) {
		this.indicat1 = indicat1;
	}
	
	

	
}
