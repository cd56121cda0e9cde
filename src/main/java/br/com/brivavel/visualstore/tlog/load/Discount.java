/*
 * Maps one discount line of the transaction log onto a DiscountData. load copies columns 1 through
 * 22, in order, into the group, rate, amount and per-letter tax-exempt and taxable-exempt setters,
 * and toString reads them back through the getters into one "Label: value; " string. The public
 * data field is the only state, so callers take parsed values straight from it.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.brivavel.visualstore.tlog.load.datastring.DiscountData;

public class Discount {
	
	public DiscountData data = new DiscountData();
	
	/**
	 * Column 0 is not read; each index from 1 to 22 feeds exactly one setter, so a change in the
	 * line layout means shifting these indices together. A second call on the same instance
	 * overwrites the earlier values.
	 */
	public void load(TLogTransactionLineBaseData colunas) {
		data.setDisgroup(colunas.get(1));
		data.setDisrate(colunas.get(2));
		data.setAmount(colunas.get(3));
		data.setTaxexemp(colunas.get(4));
		data.setTaxableexemptamount(colunas.get(5));
		data.setTaxexemptid(colunas.get(6));
		data.setTaxexemptamounta(colunas.get(7));
		data.setTaxexemptamountb(colunas.get(8));
		data.setTaxexemptamountc(colunas.get(9));
		data.setTaxexemptamountd(colunas.get(10));
		data.setTaxableexemptamounta(colunas.get(11));
		data.setTaxableexemptamountb(colunas.get(12));
		data.setTaxableexemptamountc(colunas.get(13));
		data.setTaxableexemptamountd(colunas.get(14));
		data.setTaxexemptamounte(colunas.get(15));
		data.setTaxexemptamountf(colunas.get(16));
		data.setTaxexemptamountg(colunas.get(17));
		data.setTaxexemptamounth(colunas.get(18));
		data.setTaxableexemptamounte(colunas.get(19));
		data.setTaxableexemptamountf(colunas.get(20));
		data.setTaxableexemptamountg(colunas.get(21));
		data.setTaxableexemptamounth(colunas.get(22));
	}
	
	public void salvar() {
		
	}
	
	/**
	 * Built by plain concatenation; every label and value pair ends with "; " except the last, so
	 * the result has no trailing separator.
	 */
	public String toString(){
		String retorno = "";
		retorno += "Discount -> ";
		retorno += "Disgroup: " + data.getDisgroup() + "; ";
		retorno += "Disrate: " + data.getDisrate() + "; ";
		retorno += "Amount: " + data.getAmount() + "; ";
		retorno += "Taxableexemptamount: " + data.getTaxableexemptamount() + "; ";
		retorno += "Taxexemptid: " + data.getTaxexemptid() + "; ";
		retorno += "Taxexemptamounta: " + data.getTaxexemptamounta() + "; ";
		retorno += "Taxexemptamountb: " + data.getTaxexemptamountb() + "; ";
		retorno += "Taxexemptamountc: " + data.getTaxexemptamountc() + "; ";
		retorno += "Taxexemptamountd: " + data.getTaxexemptamountd() + "; ";
		retorno += "Taxexemptamounte: " + data.getTaxexemptamounte() + "; ";
		retorno += "Taxexemptamountf: " + data.getTaxexemptamountf() + "; ";
		retorno += "Taxexemptamountg: " + data.getTaxexemptamountg() + "; ";
		retorno += "Taxexemptamounth: " + data.getTaxexemptamounth() + "; ";
		retorno += "Taxableexemptamounte: " + data.getTaxableexemptamounte() + "; ";
		retorno += "Taxableexemptamountf: " + data.getTaxableexemptamountf() + "; ";
		retorno += "Taxableexemptamountf: " + data.getTaxableexemptamountf() + "; ";
		retorno += "Taxableexemptamountg: " + data.getTaxableexemptamountg() + "; ";
		retorno += "Taxableexemptamounth: " + data.getTaxableexemptamounth();
				
		return retorno;
	}

}
