/*
 * Parses a tender list line into id and description pairs appended to the data list, starting at
 * column 4 when column 2 equals 16 and at column 3 otherwise. Example: seven fields with column 2
 * not 16 yield pairs (3,4) and (5,6).
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesTenderInfoData;

import java.util.ArrayList;
import java.util.List;

public class FiscalSalesTenderInfo {

	public List<FiscalSalesTenderInfoData> data = new ArrayList<FiscalSalesTenderInfoData>();

	public void load(TLogTransactionLineBaseData colunas) {
		int i;
		if (colunas.get(2).getByte() == 16) {
			i = 4;
		} else {
			i = 3;
		}
		for (; i < colunas.getFields().size(); i += 2) {
			FiscalSalesTenderInfoData info = new FiscalSalesTenderInfoData();
			info.setTenderID(colunas.get(i));
			info.setTenderDescription(colunas.get(i + 1));
			data.add(info);
		}
	}

	public void salvar() {
	}

}
