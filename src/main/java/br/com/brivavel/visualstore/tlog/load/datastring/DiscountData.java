/*
 * Groups the TLogFieldData values read for one discount record. There are five base fields, then a
 * tax-exempt id, then two series of amounts lettered a to h. Each field is a plain reference with
 * a getter and setter. Nothing is initialized, so each getter returns null until its setter runs.
 * Setters neither check nor copy what they receive, so readers must handle fields that were never
 * set.
 */
package br.com.brivavel.visualstore.tlog.load.datastring;

import br.com.brivavel.visualstore.tlog.load.TLogFieldData;

public class DiscountData {

	/**
	 * The base set is disgroup, disrate, amount, taxexemp and taxableexemptamount. Each is stored
	 * independently, and nothing here keeps amount consistent with disrate or with the exempt
	 * amounts.
	 */
	private TLogFieldData disgroup;
	private TLogFieldData disrate;
	private TLogFieldData amount;
	private TLogFieldData taxexemp;
	private TLogFieldData taxableexemptamount;
	
	
	/**
	 * The a to d amounts come in two series, taxexemptamount and taxableexemptamount, that share
	 * the same letters. The class never links a letter in one series to the same letter in the
	 * other, so any pairing is up to the code that fills and reads them.
	 */
	private TLogFieldData taxexemptid;
	private TLogFieldData taxexemptamounta;
	private TLogFieldData taxexemptamountb;
	private TLogFieldData taxexemptamountc;
	private TLogFieldData taxexemptamountd;
	private TLogFieldData taxableexemptamounta;
	private TLogFieldData taxableexemptamountb;
	private TLogFieldData taxableexemptamountc;
	private TLogFieldData taxableexemptamountd;
	
	
	/**
	 * Letters e to h extend both series with the same layout as a to d. They are separate named
	 * fields, so adding another letter means a new field plus its getter and setter, not a change
	 * to an index or array size.
	 */
	private TLogFieldData taxexemptamounte;
	private TLogFieldData taxexemptamountf;
	private TLogFieldData taxexemptamountg;
	private TLogFieldData taxexemptamounth;
	private TLogFieldData taxableexemptamounte;
	private TLogFieldData taxableexemptamountf;
	private TLogFieldData taxableexemptamountg;
	private TLogFieldData taxableexemptamounth;


	/**
	 * Each getter for the base set returns the stored reference, or null if its setter was never
	 * called.
	 */
	public TLogFieldData getDisgroup() {
		return disgroup;
	}
	public void setDisgroup(TLogFieldData disgroup) {
		this.disgroup = disgroup;
	}
	public TLogFieldData getDisrate() {
		return disrate;
	}
	public void setDisrate(TLogFieldData disrate) {
		this.disrate = disrate;
	}
	public TLogFieldData getAmount() {
		return amount;
	}
	public void setAmount(TLogFieldData amount) {
		this.amount = amount;
	}
	public TLogFieldData getTaxexemp() {
		return taxexemp;
	}
	public void setTaxexemp(TLogFieldData taxexemp) {
		this.taxexemp = taxexemp;
	}
	public TLogFieldData getTaxableexemptamount() {
		return taxableexemptamount;
	}
	public void setTaxableexemptamount(TLogFieldData taxableexemptamount) {
		this.taxableexemptamount = taxableexemptamount;
	}
	
	
	/**
	 * The id and the a to d amounts follow the same pattern: a setter overwrites the previous
	 * reference with whatever it receives, including null.
	 */
	public TLogFieldData getTaxexemptid() {
		return taxexemptid;
	}
	public void setTaxexemptid(TLogFieldData taxexemptid) {
		this.taxexemptid = taxexemptid;
	}
	public TLogFieldData getTaxexemptamounta() {
		return taxexemptamounta;
	}
	public void setTaxexemptamounta(TLogFieldData taxexemptamounta) {
		this.taxexemptamounta = taxexemptamounta;
	}
	public TLogFieldData getTaxexemptamountb() {
		return taxexemptamountb;
	}
	public void setTaxexemptamountb(TLogFieldData taxexemptamountb) {
		this.taxexemptamountb = taxexemptamountb;
	}
	public TLogFieldData getTaxexemptamountc() {
		return taxexemptamountc;
	}
	public void setTaxexemptamountc(TLogFieldData taxexemptamountc) {
		this.taxexemptamountc = taxexemptamountc;
	}
	public TLogFieldData getTaxexemptamountd() {
		return taxexemptamountd;
	}
	public void setTaxexemptamountd(TLogFieldData taxexemptamountd) {
		this.taxexemptamountd = taxexemptamountd;
	}
	public TLogFieldData getTaxableexemptamounta() {
		return taxableexemptamounta;
	}
	public void setTaxableexemptamounta(TLogFieldData taxableexemptamounta) {
		this.taxableexemptamounta = taxableexemptamounta;
	}
	public TLogFieldData getTaxableexemptamountb() {
		return taxableexemptamountb;
	}
	public void setTaxableexemptamountb(TLogFieldData taxableexemptamountb) {
		this.taxableexemptamountb = taxableexemptamountb;
	}
	public TLogFieldData getTaxableexemptamountc() {
		return taxableexemptamountc;
	}
	public void setTaxableexemptamountc(TLogFieldData taxableexemptamountc) {
		this.taxableexemptamountc = taxableexemptamountc;
	}
	public TLogFieldData getTaxableexemptamountd() {
		return taxableexemptamountd;
	}
	public void setTaxableexemptamountd(TLogFieldData taxableexemptamountd) {
		this.taxableexemptamountd = taxableexemptamountd;
	}
	/**
	 * Every amount shares the type TLogFieldData, so calling the accessor for the wrong letter
	 * compiles and silently reads or writes a different amount.
	 */
	public TLogFieldData getTaxexemptamounte() {
		return taxexemptamounte;
	}
	public void setTaxexemptamounte(TLogFieldData taxexemptamounte) {
		this.taxexemptamounte = taxexemptamounte;
	}
	public TLogFieldData getTaxexemptamountf() {
		return taxexemptamountf;
	}
	public void setTaxexemptamountf(TLogFieldData taxexemptamountf) {
		this.taxexemptamountf = taxexemptamountf;
	}
	public TLogFieldData getTaxexemptamountg() {
		return taxexemptamountg;
	}
	public void setTaxexemptamountg(TLogFieldData taxexemptamountg) {
		this.taxexemptamountg = taxexemptamountg;
	}
	public TLogFieldData getTaxexemptamounth() {
		return taxexemptamounth;
	}
	public void setTaxexemptamounth(TLogFieldData taxexemptamounth) {
		this.taxexemptamounth = taxexemptamounth;
	}
	public TLogFieldData getTaxableexemptamounte() {
		return taxableexemptamounte;
	}
	public void setTaxableexemptamounte(TLogFieldData taxableexemptamounte) {
		this.taxableexemptamounte = taxableexemptamounte;
	}
	public TLogFieldData getTaxableexemptamountf() {
		return taxableexemptamountf;
	}
	public void setTaxableexemptamountf(TLogFieldData taxableexemptamountf) {
		this.taxableexemptamountf = taxableexemptamountf;
	}
	public TLogFieldData getTaxableexemptamountg() {
		return taxableexemptamountg;
	}
	public void setTaxableexemptamountg(TLogFieldData taxableexemptamountg) {
		this.taxableexemptamountg = taxableexemptamountg;
	}
	public TLogFieldData getTaxableexemptamounth() {
		return taxableexemptamounth;
	}
	public void setTaxableexemptamounth(TLogFieldData taxableexemptamounth) {
		this.taxableexemptamounth = taxableexemptamounth;
	}
	
	
}
