/*
 * Holds three TLogFieldData values for one item, ordinalNumber, partialTotalizerCode and
 * roundingIndicator, all null until set.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesItemData{
	
	/**
	 * No field is initialized and no setter validates. For example, if only roundingIndicator is
	 * set, the other two stay null, so readers must check each one.
	 */
	private TLogFieldData ordinalNumber;
	private TLogFieldData partialTotalizerCode;
	private TLogFieldData roundingIndicator;
	
	public TLogFieldData getOrdinalNumber() {
		return ordinalNumber;
	}
	public void setOrdinalNumber(TLogFieldData ordinalNumber) {
		this.ordinalNumber = ordinalNumber;
	}
	public TLogFieldData getPartialTotalizerCode() {
		return partialTotalizerCode;
	}
	public void setPartialTotalizerCode(TLogFieldData partialTotalizerCode) {
		this.partialTotalizerCode = partialTotalizerCode;
	}
	public TLogFieldData getRoundingIndicator() {
		return roundingIndicator;
	}
	public void setRoundingIndicator(TLogFieldData roundingIndicator) {
		this.roundingIndicator = roundingIndicator;
	}
	
}
