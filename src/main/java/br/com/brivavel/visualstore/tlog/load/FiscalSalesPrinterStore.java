/*
 * Holds the fiscal printer and store identification from one log line: load copies columns 3 to 15
 * into FiscalSalesPrinterStoreData, leaving columns 0 to 2 unread. FiscalSalesZReportDetails reads
 * the printer serial from the transaction's printer store as the manufacturing number.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesPrinterStoreData;

public class FiscalSalesPrinterStore {

	public FiscalSalesPrinterStoreData data = new FiscalSalesPrinterStoreData();

	public void load(TLogTransactionLineBaseData colunas) {
		data.setPrinterSerial(colunas.get(3));
		data.setNewMFcount(colunas.get(4));
		data.setPrinterType(colunas.get(5));
		data.setManufacturer(colunas.get(6));
		data.setModel(colunas.get(7));
		data.setMicrocodeLevel(colunas.get(8));
		data.setDateTimeMicrocodeInstalled(colunas.get(9));
		data.setEcf(colunas.get(10));
		data.setStoreGovernmentID(colunas.get(11));
		data.setStoreStateID(colunas.get(12));
		data.setAceVersion(colunas.get(13));
		data.setAceMD5(colunas.get(14));
		data.setUserNumber(colunas.get(15));
	}

	public void salvar() {
	}

}
