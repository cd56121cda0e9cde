/*
 * Turns one Z-report summary line of a transaction log into a TotalDia row for the store and PDV.
 * Around that row it also records the day's opening coupon and back-fills the day's detail rows.
 * load copies columns 3 to 14 into data, and salvar, which must run after it, combines data with
 * the transaction's printer store, developer and store records. Inside salvar the order is fixed:
 * fill the TotalDia fields, write the Abertura row, stamp every TOTAL_CUPOM, ITEM_VENDA,
 * CUPOM_NAOFISCAL, FINALIZADORA_DET, REABASTECIMENTO and IMPOSTO_DIA row of the same store, PDV
 * and sale start date, then save TotalDia.
 */
package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.tlog.cadastro.Abertura;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.load.datastring.FiscalSalesZReportSummaryData;

public class FiscalSalesZReportSummary
{
	/**
	 * Parsed fields of the Z line; filled by load and read by salvar, gravarAbertura and both
	 * minimum-COO queries, which filter on its sale start date.
	 */
	public FiscalSalesZReportSummaryData data = new FiscalSalesZReportSummaryData	();
	
	/**
	 * Column positions are fixed: 3 is the CRZ, 4 the COO, 5 the reset count, 6 the sale start
	 * date, 7 the print date-time, and 8 to 14 the gross sales, flag, grand total and the ICMS/ISS
	 * discount and void amounts; earlier columns are not read here.
	 */
	public void load(TLogTransactionLineBaseData colunas)
	{
		data.setCrz(colunas.get(3));
		data.setCoo(colunas.get(4));
		data.setResetCount(colunas.get(5));
		data.setSaleStartDate(colunas.get(6));
		data.setPrintDateTime(colunas.get(7));
		data.setGrossSales(colunas.get(8));
		data.setFlag(colunas.get(9));
		data.setGrandTotal(colunas.get(10));
		data.setIcmsDiscount(colunas.get(11));
		data.setIcmsVoid(colunas.get(12));
		data.setIssDiscount(colunas.get(13));
		data.setIssVoid(colunas.get(14));
		
	}
	
	public void salvar(Transaction t) {
		// The TotalDia row is built in memory across this method and loadAddValuesZData,
		// updateValuesZData reads values back from it, and it is written only by the final
		// obj.salvar().
		TotalDia obj = new TotalDia(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		FiscalSalesPrinterStore printer = t.getPrinterStore();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(t.getPdv());
		// The day key is the sale start date, not the print date; updateValuesZData filters detail
		// rows on this same date, while the time comes from the print date-time.
		obj.data.setData(data.getSaleStartDate().getDate());
		obj.data.setNumCupom(data.getCoo().getInt());
		obj.data.setHora(data.getPrintDateTime().getTime());
		obj.data.setNumReducao(data.getCrz().getInt());
		obj.data.setVendaBruta(data.getGrossSales().getMoneyInFloat());
		obj.data.setGtFinal(data.getGrandTotal().getMoneyInFloat());
		obj.data.setCancelamentos(data.getIcmsVoid().getMoneyInFloat());
		obj.data.setCancelamentosISSQN(data.getIssVoid().getMoneyInFloat());
		obj.data.setDescontos(data.getIcmsDiscount().getMoneyInFloat());
		
		// Printer identification comes from t.getPrinterStore(), which must return a loaded
		// printer store before salvar runs.
		obj.data.setTipoecflido(printer.data.getPrinterType().getString());
		obj.data.setMarcaecflido(printer.data.getManufacturer().getString());
		obj.data.setModeloecflido(printer.data.getModel().getString());
		obj.data.setVersaosb(Funcoes.format(printer.data.getMicrocodeLevel().getInt(),"00,00,00"));
		obj.data.setDatahoragravsb(printer.data.getDateTimeMicrocodeInstalled().getDateTime());
		obj.data.setNumerodefabricacao(printer.data.getPrinterSerial().getString());
		obj.data.setVersaopdv(printer.data.getAceVersion().getString());
		obj.data.setMd5exec(printer.data.getAceMD5().getString());
		obj.data.setMfadicional(" ");
		obj.data.setNroordemusuario(printer.data.getUserNumber().getShort());
		obj.data.setCro(data.getResetCount().getFloat());
		obj.data.setDataemissao(data.getPrintDateTime().getDateTime());
		
		// Order matters: updateValuesZData copies Numerodefabricacao and NumReducao from obj, both
		// already set above, while gravarAbertura reads only data and the log connection.
		loadAddValuesZData(t,obj);
		gravarAbertura(t);
		updateValuesZData(t,obj);
		obj.salvar();		
	}
	
	/**
	 * Adds the developer's name and CNPJ and the store's CNPJ from the reference connection; each
	 * group is set only when its lookup succeeds, otherwise those fields keep what setNone left.
	 */
	private void loadAddValuesZData(Transaction t, TotalDia obj) {
		Desenvolvedor desenInfo = new Desenvolvedor(t.getConBsp());
		if (desenInfo.carregar()) {
			obj.data.setNomepaf(desenInfo.data.getNomePafecf());
			obj.data.setCnpjdesenvolvedor((long) desenInfo.data.getCnpj());
		}

		Lojas lojaInfo = new Lojas(t.getConBsp(), 999999);
		if (lojaInfo.editar(t.getLoja()))
			obj.data.setCnpjusuario(lojaInfo.data.getCgc());
	}

	/**
	 * Six passes of the same shape: select every row of a table for this store, PDV and obj's
	 * date, reopen each row by its full key through editar, stamp obj's printer serial number and
	 * save it. Rows whose editar returns false are skipped. Each record set is closed before sql
	 * and rst are reused for the next table.
	 */
	private void updateValuesZData(Transaction t, TotalDia obj) {
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		
		IRecordSet rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			TotalCupom tc = new TotalCupom(obj.getConexao());
			// Each table has its own key columns, so every editar call must pass them in that
			// class's order.
			if (tc.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"))) {
				tc.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				tc.salvar();
			}
		}
		
		rst.close();
		
		
		sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			ItemVenda iv = new ItemVenda(obj.getConexao());
			if (iv.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getInt("SEQUENCIAL"))) {
				iv.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				iv.salvar();
			}
		}
		rst.close();

		sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			CupomNaoFiscal cnf = new CupomNaoFiscal(obj.getConexao());
			if (cnf.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getInt("SEQUENCIAL"), rst.getInt("NSU"))) {
				cnf.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				cnf.salvar();
			}
		}
		rst.close();

		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			FinalizadoraDet fd = new FinalizadoraDet(obj.getConexao());
			if (fd.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getShort("TRANSACAO"), rst.getShort("COD_FINALIZ"), rst.getInt("SEQUENCIAL"))) {
				fd.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				fd.salvar();
			}
		}
		rst.close();

		sql = new SQLCreator("REABASTECIMENTO");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			Reabastecimento rt = new Reabastecimento(obj.getConexao());
			// Here the finalizer code comes before TRANSACAO, unlike FINALIZADORA_DET where
			// COD_FINALIZ follows it.
			if (rt.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getInt("NUM_CUPOM"), rst.getShort("COD_FINALIZADORA"), rst.getShort("TRANSACAO"), rst.getInt("NSU"))) {
				rt.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				rt.salvar();
			}
		}
		rst.close();

		sql = new SQLCreator("IMPOSTO_DIA");
		sql.addCampo("*");
		sql.addCampo("LOJA",obj.getConexao().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",obj.getConexao().toString(t.getPdv()),true);
		sql.addCampo("DATA",obj.getConexao().toString(obj.data.getData()),true);
		rst = obj.getRecordSet(sql.getSelect());
		while (rst.next()) {
			ImpostoDia rt = new ImpostoDia(obj.getConexao());
			if (rt.editar(rst.getInt("LOJA"), rst.getDate("DATA"), rst.getShort("NUM_PDV"), rst.getShort("COD_IMPOSTO"))) {
				// Tax rows are the only ones that also receive the reduction number, taken from
				// obj's CRZ.
				rt.data.setNumRedu(obj.data.getNumReducao());
				rt.data.setNumerodefabricacao(obj.data.getNumerodefabricacao());
				rt.salvar();
			}
		}
		rst.close();
	}

	/**
	 * Writes one Abertura row whose coupon number is the smallest COO among the day's non-fiscal
	 * coupons, fiscal coupons and this Z report. Example: no non-fiscal rows (999999), lowest
	 * fiscal coupon 120 and Z COO 135 give cooIni 120; with both tables empty the Z COO itself is
	 * used.
	 */
	private void gravarAbertura(Transaction t) {
		int cooIni = 0;
		
		// Each helper returns 999999 when its query finds no coupon, so an empty table never becomes
		// the minimum unless the Z COO exceeds it.
		int coonf = getMimCupomNaoFiscal(t);
		int coof = getMimCupom(t);
		int cooz = data.getCoo().getInt();

		// the opening coupon is the lowest COO seen for the day
		cooIni = coonf;
		
		if (coof < cooIni) {
			cooIni = coof;
		}
		
		if (cooz < cooIni) {
			cooIni = cooz;
		}
		
		
		Abertura obj = new Abertura(t.getConLog());
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(t.getLoja());
		obj.data.setNumPdv(t.getPdv());
		// Date and time come from the print date-time, while the minimum-COO queries filter on the
		// sale start date.
		obj.data.setData(data.getPrintDateTime().getDate());
		obj.data.setNumCupom(cooIni);
		obj.data.setHora(data.getPrintDateTime().getTime());
		obj.salvar();		
	}

	/**
	 * Returns the lowest NUM_CUPOM in CUPOM_NAOFISCAL for this store, PDV and sale start date, or
	 * 999999 if no coupon matches.
	 */
	private int getMimCupomNaoFiscal(Transaction t) {
		SQLCreator sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("coalesce(min(NUM_CUPOM), 999999) as cupom");
		sql.addCampo("LOJA",t.getConLog().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",t.getConLog().toString(t.getPdv()),true);
		sql.addCampo("DATA",t.getConLog().toString(data.getSaleStartDate().getDate()),true);

		IRecordSet rst = t.getConLog().getRecordSet(sql.getSelect());
		// retorno keeps 999999 if no row comes back at all; coalesce covers a row whose minimum is
		// null.
		int retorno = 999999;
		if (rst.next())
			retorno = rst.getInt("cupom");
		
		rst.close();
		return retorno;
	}

	/**
	 * Same query as getMimCupomNaoFiscal but against TOTAL_CUPOM, so fiscal coupons already saved
	 * for this store, PDV and sale start date count; 999999 when there are none.
	 */
	private int getMimCupom(Transaction t) {
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("coalesce(min(NUM_CUPOM), 999999) as cupom");
		sql.addCampo("LOJA",t.getConLog().toString(t.getLoja()),true);
		sql.addCampo("NUM_PDV",t.getConLog().toString(t.getPdv()),true);
		sql.addCampo("DATA",t.getConLog().toString(data.getSaleStartDate().getDate()),true);

		IRecordSet rst = t.getConLog().getRecordSet(sql.getSelect());
		int retorno = 999999;
		if (rst.next())
			retorno = rst.getInt("cupom");
		
		rst.close();
		return retorno;
	}
}
