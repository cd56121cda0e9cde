/*
 * Holds eleven TLogFieldData values for one record in two declared groups. The first is
 * terminalNumber, transNumber, date, code, operator, transactionType and grossAmount; the second
 * is coo, counter, denominationValue and printDateTime. All fields start null and change only
 * through their setters, which store the given reference without checks.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class ExceptionNonFiscalCouponData {

	/**
	 * operator, transactionType and grossAmount are held as raw TLogFieldData like the rest; this
	 * class performs no conversion of them into numbers or codes.
	 */
	private TLogFieldData terminalNumber;
	private TLogFieldData transNumber;
	private TLogFieldData date;
	private TLogFieldData code;
	private TLogFieldData operator;
	private TLogFieldData transactionType;
	private TLogFieldData grossAmount;
	
	/**
	 * The second group is declared apart from the first, and its accessors come first in the
	 * class. Declaration and accessor order carry no meaning for how values are stored or read.
	 */
	private TLogFieldData coo;
	private TLogFieldData counter;
	private TLogFieldData denominationValue;
	private TLogFieldData printDateTime;
	
	
	public TLogFieldData getCoo() {
		return coo;
	}
	public void setCoo(TLogFieldData coo) {
		this.coo = coo;
	}
	public TLogFieldData getCounter() {
		return counter;
	}
	public void setCounter(TLogFieldData counter) {
		this.counter = counter;
	}
	public TLogFieldData getDenominationValue() {
		return denominationValue;
	}
	public void setDenominationValue(TLogFieldData denominationValue) {
		this.denominationValue = denominationValue;
	}
	public TLogFieldData getPrintDateTime() {
		return printDateTime;
	}
	public void setPrintDateTime(TLogFieldData printDateTime) {
		this.printDateTime = printDateTime;
	}
	public TLogFieldData getTerminalNumber() {
		return terminalNumber;
	}
	public void setTerminalNumber(TLogFieldData terminalNumber) {
		this.terminalNumber = terminalNumber;
	}
	public TLogFieldData getTransNumber() {
		return transNumber;
	}
	public void setTransNumber(TLogFieldData transNumber) {
		this.transNumber = transNumber;
	}
	public TLogFieldData getDate() {
		return date;
	}
	public void setDate(TLogFieldData date) {
		this.date = date;
	}
	public TLogFieldData getCode() {
		return code;
	}
	public void setCode(TLogFieldData code) {
		this.code = code;
	}
	public TLogFieldData getOperator() {
		return operator;
	}
	public void setOperator(TLogFieldData operator) {
		this.operator = operator;
	}
	public TLogFieldData getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(TLogFieldData transactionType) {
		this.transactionType = transactionType;
	}
	public TLogFieldData getGrossAmount() {
		return grossAmount;
	}
	public void setGrossAmount(TLogFieldData grossAmount) {
		this.grossAmount = grossAmount;
	}

}
