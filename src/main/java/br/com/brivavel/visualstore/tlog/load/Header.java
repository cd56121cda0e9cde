/*
 * Holds one transaction's header line and its two fiscal lines, and writes the coupon total row
 * for sale transactions. load, loadFiscal12 and loadFiscal20 each copy fixed columns into their
 * own data object. salvar, called after them, writes a TotalCupom row only for transaction types
 * "00" and "16", filled from the gross amounts, the transaction's discounts and its change record.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesCupomData;
import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesInformationData;
import br.com.brivavel.visualstore.tlog.load.datastring.HeaderData;

public class Header {
	public HeaderData data = new HeaderData();
	/**
	 * Filled only by loadFiscal12; stays as newly constructed when that line is absent.
	 */
	public FiscalSalesCupomData fiscalCupom = new FiscalSalesCupomData();
	public FiscalSalesInformationData fiscalInf = new FiscalSalesInformationData();

	public void load(TLogTransactionLineBaseData colunas) {
		data.setTerminal(colunas.get(1));
		data.setTransactionNumber(colunas.get(2));
		data.setDateTime(colunas.get(3));
		data.setTranType(colunas.get(4));
		data.setNumString(colunas.get(5));
		data.setOperator(colunas.get(6));
		data.setPassword(colunas.get(7));
		data.setGrossPos(colunas.get(8));
		data.setGrossNeg(colunas.get(9));
		data.setIndicat1(colunas.get(10));
		data.setAltPrice(colunas.get(11));
		data.setVoidTrc(colunas.get(12));
	}

	public void loadFiscal12(TLogTransactionLineBaseData colunas) {
		fiscalCupom.setGovernmentID(colunas.get(3));
	}

	public void loadFiscal20(TLogTransactionLineBaseData colunas) {
		fiscalInf.setCooNumber(colunas.get(3));
		fiscalInf.setCcfNumber(colunas.get(4));
	}

	public void salvar(Transaction t) {
		if (data.getTranType().get().equals("00") || data.getTranType().get().equals("16")) {
			salvarTotalCupom(t);
		}

		if (data.getTranType().get().equals("90")) {

		}
	}

	private void salvarTotalCupom(Transaction t) {
		// Transactions whose COO reads as 0 produce no TotalCupom row; the COO is part of the key
		// by which the Z-report pass later reopens these rows.
		if (t.getHeader().fiscalInf.getCooNumber().getInt() == 0)
			return;

		TotalCupom obj = new TotalCupom(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(t.getPdv());
		obj.data.setData(t.getHeader().data.getDateTime().getDate());
		obj.data.setNumCupom(t.getHeader().fiscalInf.getCooNumber().getInt());
		obj.data.setHora(t.getHeader().data.getDateTime().getTime());

		float pagamentoPositivo = data.getGrossPos().getMoneyInFloat();
		float pagamentoNegativo = data.getGrossNeg().getMoneyInFloat();

		obj.data.setAcrescimo(0);

		// Type "16" is stored as cancelled (1), type "00" as not cancelled (0).
		if (data.getTranType().get().equals("16"))
			obj.data.setCancelado(1);
		else
			obj.data.setCancelado(0);

		obj.data.setVendaBruta(pagamentoPositivo);

		// Amounts of every Discount of the transaction are summed; e.g. 1.50 and 0.50 give 2.00,
		// and no discounts leave 0.
		float descontos = 0;
		for (Discount d : t.getDiscounts()) {
			descontos += d.data.getAmount().getMoneyInFloat();
		}
		obj.data.setDescontos(descontos);

		obj.data.setCancelamentos(pagamentoNegativo);

		obj.data.setDataabertura(t.getHeader().data.getDateTime().getDateTime());
		obj.data.setCpfcnpjcliente(fiscalCupom.getGovernmentID().getLong());
		obj.data.setNroccf(fiscalInf.getCcfNumber().getInt());

		// Change amount and its tender type are set only when the transaction carries a change
		// record.
		if (t.getChange() != null) {
			obj.data.setTroco(t.getChange().data.getAmtchange().getMoneyInFloat());
			obj.data.setFinalizTroco(t.getChange().data.getTendtype().getShort());
		}

		// Tipoacrescimo becomes 1 for a positive surcharge and 2 for positive discounts; the
		// discount test runs last, so it wins when both hold.
		obj.data.setTipoacrescimo((short) 0);

		if (obj.data.getAcrescimo() > 0)
			obj.data.setTipoacrescimo((short) 1);

		if (obj.data.getDescontos() > 0)
			obj.data.setTipoacrescimo((short) 2);
		obj.salvar();
	}

	@Override
	public String toString() {
		String retorno = "";

		retorno += "Header -> ";
		retorno += "Terminal: " + data.getTerminal() + "; ";
		retorno += "TransactionNumber: " + data.getTransactionNumber() + "; ";
		retorno += "DateTime: " + data.getDateTime() + "; ";
		retorno += "TranType: " + data.getTranType() + "; ";
		retorno += "NumString: " + data.getNumString() + "; ";
		retorno += "Operator: " + data.getOperator() + "; ";
		retorno += "Password: " + data.getPassword() + "; ";
		retorno += "GrossPos: " + data.getGrossPos() + "; ";
		retorno += "GrossNeg: " + data.getGrossNeg() + "; ";
		retorno += "Indicat1: " + data.getIndicat1() + "; ";
		retorno += "AltPrice: " + data.getAltPrice() + "; ";
		retorno += "VoidTrc: " + data.getVoidTrc();

		return retorno;
	}

	public static void main(String[] args) {
		long t = 37066136896L;
		Sistema.log.write(String.valueOf(t));
		
	}

}
