/*
 * Collects thirteen TLogFieldData values, from printerSerial, printerType, manufacturer and model
 * through storeGovernmentID, storeStateID and userNumber. The class only stores and returns
 * references. No constructor sets defaults, so each getter yields null until its setter is called,
 * and setters accept any value, including null.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class FiscalSalesPrinterStoreData {
	
	/**
	 * The first eight fields run from printerSerial to ecf. dateTimeMicrocodeInstalled is kept as
	 * a TLogFieldData rather than a parsed date, so no date format is enforced here.
	 */
	private TLogFieldData printerSerial;
	private TLogFieldData newMFcount;
	private TLogFieldData printerType;
	private TLogFieldData manufacturer;
	private TLogFieldData model;
	private TLogFieldData microcodeLevel;
	private TLogFieldData dateTimeMicrocodeInstalled;
	private TLogFieldData ecf;
	/**
	 * storeGovernmentID and storeStateID get no "00" default, unlike governmentID in
	 * FiscalSalesCupomData.
	 */
	private TLogFieldData storeGovernmentID;
	private TLogFieldData storeStateID;
	/**
	 * aceVersion and aceMD5 are stored as given; this class neither computes nor compares the MD5
	 * value.
	 */
	private TLogFieldData aceVersion;
	private TLogFieldData aceMD5;
	private TLogFieldData userNumber;

	public TLogFieldData getPrinterSerial() {
		return printerSerial;
	}
	public void setPrinterSerial(TLogFieldData printerSerial) {
		this.printerSerial = printerSerial;
	}
	public TLogFieldData getNewMFcount() {
		return newMFcount;
	}
	public void setNewMFcount(TLogFieldData newMFcount) {
		this.newMFcount = newMFcount;
	}
	public TLogFieldData getPrinterType() {
		return printerType;
	}
	public void setPrinterType(TLogFieldData printerType) {
		this.printerType = printerType;
	}
	public TLogFieldData getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(TLogFieldData manufacturer) {
		this.manufacturer = manufacturer;
	}
	public TLogFieldData getModel() {
		return model;
	}
	public void setModel(TLogFieldData model) {
		this.model = model;
	}
	public TLogFieldData getMicrocodeLevel() {
		return microcodeLevel;
	}
	public void setMicrocodeLevel(TLogFieldData microcodeLevel) {
		this.microcodeLevel = microcodeLevel;
	}
	public TLogFieldData getDateTimeMicrocodeInstalled() {
		return dateTimeMicrocodeInstalled;
	}
	public void setDateTimeMicrocodeInstalled(TLogFieldData dateTimeMicrocodeInstalled) {
		this.dateTimeMicrocodeInstalled = dateTimeMicrocodeInstalled;
	}
	public TLogFieldData getEcf() {
		return ecf;
	}
	public void setEcf(TLogFieldData ecf) {
		this.ecf = ecf;
	}
	public TLogFieldData getStoreGovernmentID() {
		return storeGovernmentID;
	}
	public void setStoreGovernmentID(TLogFieldData storeGovernmentID) {
		this.storeGovernmentID = storeGovernmentID;
	}
	public TLogFieldData getStoreStateID() {
		return storeStateID;
	}
	public void setStoreStateID(TLogFieldData storeStateID) {
		this.storeStateID = storeStateID;
	}
	public TLogFieldData getAceVersion() {
		return aceVersion;
	}
	public void setAceVersion(TLogFieldData aceVersion) {
		this.aceVersion = aceVersion;
	}
	
	public TLogFieldData getAceMD5() {
		return aceMD5;
	}
	public void setAceMD5(TLogFieldData aceMD5) {
		this.aceMD5 = aceMD5;
	}
	/**
	 * userNumber has the same plain accessor pair as every other field here.
	 */
	public TLogFieldData getUserNumber() {
		return userNumber;
	}
	public void setUserNumber(TLogFieldData userNumber) {
		this.userNumber = userNumber;
	}
}
