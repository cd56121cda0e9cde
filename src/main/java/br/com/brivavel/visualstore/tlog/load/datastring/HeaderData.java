/*
 * Holds twelve TLogFieldData values for one record, such as terminal, transactionNumber, dateTime,
 * tranType and operator. Every field is null until set, and each setter stores the reference it
 * receives without copying or checking it.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class HeaderData {
	
	/**
	 * Fields are declared in one order and their accessors in another, with altPrice, voidTrc and
	 * indicat1 first; the order has no effect on behavior.
	 */
	private TLogFieldData terminal;
	private TLogFieldData transactionNumber;
	private TLogFieldData dateTime;
	private TLogFieldData tranType;
	private TLogFieldData numString;
	private TLogFieldData operator;
	private TLogFieldData password;
	/**
	 * grossPos and grossNeg are two separate fields rather than one signed total, so any net value
	 * has to be formed by combining them outside this class.
	 */
	private TLogFieldData grossPos;
	private TLogFieldData grossNeg;
	private TLogFieldData indicat1;
	private TLogFieldData altPrice;
	private TLogFieldData voidTrc;
	
	
	/**
	 * Accessors simply read or replace their own field. None triggers other updates, so setting
	 * tranType or voidTrc changes no other field.
	 */
	public TLogFieldData getAltPrice() {
		return altPrice;
	}
	public void setAltPrice(TLogFieldData altPrice) {
		this.altPrice = altPrice;
	}
	public TLogFieldData getVoidTrc() {
		return voidTrc;
	}
	public void setVoidTrc(TLogFieldData voidTrc) {
		this.voidTrc = voidTrc;
	}
	public TLogFieldData getIndicat1() {
		return indicat1;
	}
	public void setIndicat1(TLogFieldData indicat1) {
		this.indicat1 = indicat1;
	}
	public TLogFieldData getTerminal() {
		return terminal;
	}
	public void setTerminal(TLogFieldData terminal) {
		this.terminal = terminal;
	}
	public TLogFieldData getTransactionNumber() {
		return transactionNumber;
	}
	public void setTransactionNumber(TLogFieldData transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
	public TLogFieldData getDateTime() {
		return dateTime;
	}
	public void setDateTime(TLogFieldData dateTime) {
		this.dateTime = dateTime;
	}
	public TLogFieldData getTranType() {
		return tranType;
	}
	public void setTranType(TLogFieldData tranType) {
		this.tranType = tranType;
	}
	public TLogFieldData getNumString() {
		return numString;
	}
	public void setNumString(TLogFieldData numString) {
		this.numString = numString;
	}
	public TLogFieldData getOperator() {
		return operator;
	}
	public void setOperator(TLogFieldData operator) {
		this.operator = operator;
	}
	public TLogFieldData getPassword() {
		return password;
	}
	public void setPassword(TLogFieldData password) {
		this.password = password;
	}
	public TLogFieldData getGrossPos() {
		return grossPos;
	}
	public void setGrossPos(TLogFieldData grossPos) {
		this.grossPos = grossPos;
	}
	public TLogFieldData getGrossNeg() {
		return grossNeg;
	}
	public void setGrossNeg(TLogFieldData grossNeg) {
		this.grossNeg = grossNeg;
	}
	
	
}
