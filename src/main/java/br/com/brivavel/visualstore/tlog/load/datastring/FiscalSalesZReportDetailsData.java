/*
 * Holds one partialTotalizerCode together with its accumulatedValue as TLogFieldData. Both start
 * null, and the value is kept exactly as set, with no summing or numeric check, so this class does
 * no arithmetic.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesZReportDetailsData {

	private TLogFieldData partialTotalizerCode;
	private TLogFieldData accumulatedValue;

	public TLogFieldData getPartialTotalizerCode() {
		return partialTotalizerCode;
	}

	public void setPartialTotalizerCode(TLogFieldData partialTotalizerCode) {
		this.partialTotalizerCode = partialTotalizerCode;
	}

	public TLogFieldData getAccumulatedValue() {
		return accumulatedValue;
	}

	public void setAccumulatedValue(TLogFieldData accumulatedValue) {
		this.accumulatedValue = accumulatedValue;
	}

}
