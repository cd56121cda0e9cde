/*
 * Reads Z report partial totalizer codes and accumulated values in pairs from column 3 onward, and
 * salvar writes one ImpostoDia row per non-zero value. Each row combines the transaction's store,
 * terminal, header date, COO, printer serial and Z count with a tax type and rate parsed from the
 * totalizer code and a tax code looked up in Aliquotas through the BSP connection.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesZReportDetailsData;

import java.util.ArrayList;
import java.util.List;

public class FiscalSalesZReportDetails {

	public List<FiscalSalesZReportDetailsData> data = new ArrayList<FiscalSalesZReportDetailsData>();

	public void load(TLogTransactionLineBaseData colunas) {
		int i = 3;
		// Seven fields give two entries, from columns 3-4 and 5-6; load appends, so repeated calls
		// accumulate entries.
		while (i < colunas.getFields().size()) {
			FiscalSalesZReportDetailsData info = new FiscalSalesZReportDetailsData();
			info.setPartialTotalizerCode(colunas.get(i));
			info.setAccumulatedValue(colunas.get(i + 1));
			i += 2;
			data.add(info);
		}
	}

	public void salvar(Transaction t) {
		for (FiscalSalesZReportDetailsData fzd : data) {
			
			//desconsiderar valor zerado
			if (fzd.getAccumulatedValue().getMoneyInFloat() == 0){
				continue;
			}
			
			ImpostoDia obj = new ImpostoDia(t.getConLog());
			obj.incluir();
			obj.data.setNone();
			obj.data.setLoja(t.getLoja());
			obj.data.setNumPdv(t.getPdv());
			obj.data.setData(t.getHeader().data.getDateTime().getDate());
			obj.data.setNumCupom(t.getHeader().fiscalInf.getCooNumber().getInt());
			obj.data.setBaseCalculo(fzd.getAccumulatedValue().getMoneyInFloat());

			String trib = fzd.getPartialTotalizerCode().getString();

			// Codes with T or S at the position-2 slice keep their leading slice as tributacao;
			// all others use a slice starting at position 2.
			if (Funcoes.mid(trib, 2, 3).equalsIgnoreCase("T") || Funcoes.mid(trib, 2, 3).equalsIgnoreCase("S")) {
				obj.data.setTributacao(Funcoes.mid(trib, 0, 3));
			} else {
				obj.data.setTributacao(Funcoes.mid(trib, 2, 5));
			}

			if (Funcoes.mid(trib, 2, 3).equalsIgnoreCase("T") || Funcoes.mid(trib, 2, 3).equalsIgnoreCase("S")) {
				// Only T and S codes carry a rate: the characters from index 3 on are parsed and
				// divided by 100, so a tail of 1800 gives 18.0.
				obj.data.setAliquota(Float.valueOf(trib.substring(3)) / 100);
			}

			obj.data.setCodImposto(getCodAliquota(obj.data.getAliquota(), Funcoes.mid(trib, 2, 3), t.getConBsp()));
			obj.data.setNumerodefabricacao(t.getPrinterStore().data.getPrinterSerial().getString());
			obj.data.setNumRedu(t.getZReport().data.getCrz().getInt());
			obj.salvar();
		}
	}

	/**
	 * Returns CODIGO from the first Aliquotas row matching the percentage and type, or 0 when none
	 * is found; the record set is closed before returning.
	 */
	private byte getCodAliquota(double perc, String tipo, Conexao con) {
		SQLCreator sql = new SQLCreator("Aliquotas");
		sql.addCampo("CODIGO");
		sql.addCampo("PERCENTUAL", con.toString(perc), true);
		sql.addCampo("TIPO", con.toString(tipo), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		byte retorno = 0;
		if (rst.next()) {
			retorno = rst.getByte("CODIGO");
		}
		rst.close();
		return retorno;
	}

}
