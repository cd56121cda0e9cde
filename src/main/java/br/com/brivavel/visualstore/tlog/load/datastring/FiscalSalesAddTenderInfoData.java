/*
 * Wraps a single TLogFieldData, positionTender, behind a getter and setter. It is null until
 * setPositionTender is called.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesAddTenderInfoData {
	
	private TLogFieldData positionTender;

	public TLogFieldData getPositionTender() {
		return positionTender;
	}

	public void setPositionTender(TLogFieldData positionTender) {
		this.positionTender = positionTender;
	}
	
}
