/*
 * Holds two TLogFieldData values, cooNumber and ccfNumber, each replaceable through its setter.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesInformationData {
	
	private TLogFieldData cooNumber;
	private TLogFieldData ccfNumber;
	
	/**
	 * Both fields start as separate TLogFieldData objects built from "00". Readers therefore get a
	 * non-null value even when no setter has run.
	 */
	public FiscalSalesInformationData(){
		cooNumber = new TLogFieldData("00");
		ccfNumber = new TLogFieldData("00");
	}

	public TLogFieldData getCooNumber() {
		return cooNumber;
	}

	public void setCooNumber(TLogFieldData cooNumber) {
		this.cooNumber = cooNumber;
	}

	public TLogFieldData getCcfNumber() {
		return ccfNumber;
	}

	public void setCcfNumber(TLogFieldData ccfNumber) {
		this.ccfNumber = ccfNumber;
	}

}
