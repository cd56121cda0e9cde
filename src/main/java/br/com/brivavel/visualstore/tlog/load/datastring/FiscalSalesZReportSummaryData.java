/*
 * Holds twelve TLogFieldData values for one summary record. They run from crz and coo through
 * grossSales and grandTotal, plus four discount and void amounts split between icms and iss. It is
 * a plain holder: fields start null, setters overwrite without checks, and no method derives one
 * value from another.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesZReportSummaryData {
	
	/**
	 * crz, coo and resetCount are kept as raw field data; nothing here checks that they increase
	 * between records.
	 */
	private TLogFieldData crz;
	private TLogFieldData coo;
	private TLogFieldData resetCount;
	private TLogFieldData saleStartDate;
	private TLogFieldData printDateTime;
	/**
	 * grossSales and grandTotal are independent fields; no code here ties grandTotal to grossSales
	 * or to the discount and void amounts.
	 */
	private TLogFieldData grossSales;
	private TLogFieldData flag;
	private TLogFieldData grandTotal;
	/**
	 * The four amounts form a two-by-two grid: discount and void, each for icms and for iss. Every
	 * cell has its own accessor pair.
	 */
	private TLogFieldData icmsDiscount;
	private TLogFieldData icmsVoid;
	private TLogFieldData issDiscount;
	private TLogFieldData issVoid;

	public TLogFieldData getCrz() {
		return crz;
	}

	public void setCrz(TLogFieldData crz) {
		this.crz = crz;
	}

	public TLogFieldData getCoo() {
		return coo;
	}

	public void setCoo(TLogFieldData coo) {
		this.coo = coo;
	}

	public TLogFieldData getResetCount() {
		return resetCount;
	}

	public void setResetCount(TLogFieldData resetCount) {
		this.resetCount = resetCount;
	}

	public TLogFieldData getSaleStartDate() {
		return saleStartDate;
	}

	public void setSaleStartDate(TLogFieldData saleStartDate) {
		this.saleStartDate = saleStartDate;
	}

	public TLogFieldData getPrintDateTime() {
		return printDateTime;
	}

	public void setPrintDateTime(TLogFieldData printDateTime) {
		this.printDateTime = printDateTime;
	}

	public TLogFieldData getGrossSales() {
		return grossSales;
	}

	public void setGrossSales(TLogFieldData grossSales) {
		this.grossSales = grossSales;
	}

	public TLogFieldData getFlag() {
		return flag;
	}

	public void setFlag(TLogFieldData flag) {
		this.flag = flag;
	}

	public TLogFieldData getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(TLogFieldData grandTotal) {
		this.grandTotal = grandTotal;
	}

	public TLogFieldData getIcmsDiscount() {
		return icmsDiscount;
	}

	public void setIcmsDiscount(TLogFieldData icmsDiscount) {
		this.icmsDiscount = icmsDiscount;
	}

	public TLogFieldData getIcmsVoid() {
		return icmsVoid;
	}

	public void setIcmsVoid(TLogFieldData icmsVoid) {
		this.icmsVoid = icmsVoid;
	}

	public TLogFieldData getIssDiscount() {
		return issDiscount;
	}

	public void setIssDiscount(TLogFieldData issDiscount) {
		this.issDiscount = issDiscount;
	}

	public TLogFieldData getIssVoid() {
		return issVoid;
	}

	public void setIssVoid(TLogFieldData issVoid) {
		this.issVoid = issVoid;
	}
	
}
