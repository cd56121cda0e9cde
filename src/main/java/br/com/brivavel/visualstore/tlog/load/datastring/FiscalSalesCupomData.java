/*
 * Holds one TLogFieldData, governmentID.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesCupomData {
	
	private TLogFieldData governmentID;
	
	/**
	 * The constructor fills governmentID with a TLogFieldData built from "00", so getGovernmentID
	 * returns non-null before any setter call.
	 */
	public FiscalSalesCupomData(){
		governmentID = new TLogFieldData("00");
	}

	public TLogFieldData getGovernmentID() {
		return governmentID;
	}

	public void setGovernmentID(TLogFieldData governmentID) {
		this.governmentID = governmentID;
	}
}
