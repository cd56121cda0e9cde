/*
 * Pairs two TLogFieldData values, tenderID and tenderDescription. Nothing links the description to
 * the id, and both are null until their setters run.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesTenderInfoData {
	
	private TLogFieldData tenderID;
	private TLogFieldData tenderDescription;

	public TLogFieldData getTenderID() {
		return tenderID;
	}

	public void setTenderID(TLogFieldData tenderID) {
		this.tenderID = tenderID;
	}

	public TLogFieldData getTenderDescription() {
		return tenderDescription;
	}

	public void setTenderDescription(TLogFieldData tenderDescription) {
		this.tenderDescription = tenderDescription;
	}

	
}
