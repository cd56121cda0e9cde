package br.com.brivavel.visualstore.tlog.load;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * One POS transaction of a store's TLOG file, saved into the log tables. The file has one record a
 * line (TLogTransactionLineBaseData); a header (type 00) opens each transaction. Types: 00 header,
 * 01 item, 02 item extension, 03 discount, 06 change, 20 non-fiscal coupon, and 99 fiscal data
 * whose field 2 is its kind: 10 item, 12 customer ID, 15/16 tender info, 20 COO/CCF, 30 printer,
 * 40 Z summary, 41 Z details.
 */
public class Transaction {
	private final Conexao conLog, conBsp;
	private final int loja;
	private final Header header = new Header();
	private final List<ItemEntry> itens = new ArrayList<ItemEntry>();
	private final List<Discount> discounts = new ArrayList<Discount>();
	private final List<ExceptionLogNonFiscalCoupon> naoFiscais = new ArrayList<ExceptionLogNonFiscalCoupon>();
	private final FiscalSalesTenderInfo tenderInfo = new FiscalSalesTenderInfo();
	private final FiscalSalesZReportDetails zDetails = new FiscalSalesZReportDetails();
	private Change change;
	private FiscalSalesPrinterStore printerStore;
	private FiscalSalesZReportSummary zReport;

	public Transaction(Conexao conLog, Conexao conBsp, int loja) {
		this.conLog = conLog;
		this.conBsp = conBsp;
		this.loja = loja;
	}

	private void load(TLogTransactionLineBaseData c) {
		// Types 02 and 99/10 complete the last 01 item, so they need one earlier in the same
		// transaction; item is null until then.
		ItemEntry item = itens.isEmpty() ? null : itens.get(itens.size() - 1);
		// The key is the type times 100, plus field 2 for type 99. "99:x:15" gives 9915, other
		// types ignore field 2 (type 20 gives 2000), and unknown types are dropped silently.
		switch (c.get(0).getInt() * 100 + (c.get(0).getInt() == 99 ? c.get(2).getInt() : 0)) {
		case 0: header.load(c); break;
		case 100: item = new ItemEntry(); item.load(c); itens.add(item); break;
		case 200: item.loadExtension(c); break;
		case 300: Discount d = new Discount(); d.load(c); discounts.add(d); break;
		case 600: change = new Change(); change.load(c); break;
		case 2000: ExceptionLogNonFiscalCoupon n = new ExceptionLogNonFiscalCoupon(); n.load(c); naoFiscais.add(n); break;
		case 9910: item.loadFiscal(c); break;
		case 9912: header.loadFiscal12(c); break;
		case 9915: case 9916: tenderInfo.load(c); break;
		case 9920: header.loadFiscal20(c); break;
		case 9930: printerStore = new FiscalSalesPrinterStore(); printerStore.load(c); break;
		case 9940: zReport = new FiscalSalesZReportSummary(); zReport.load(c); break;
		case 9941: zDetails.load(c); break;
		}
	}

	/** The Z summary goes before its details, which take its CRZ and the printer's serial. */
	private void salvar() {
		header.salvar(this);
		for (ItemEntry i : itens) i.salvar(this);
		for (ExceptionLogNonFiscalCoupon n : naoFiscais) n.salvar(this);
		if (zReport != null) zReport.salvar(this);
		zDetails.salvar(this);
	}

	/** Saves every transaction of a TLOG file of the store; returns how many. */
	public static int importar(Conexao conLog, Conexao conBsp, int loja, File arquivo) throws IOException {
		List<Transaction> lidas = new ArrayList<Transaction>();
		// ISO-8859-1 maps every byte to a character, so no line fails to decode.
		for (String linha : Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1)) {
			if (linha.trim().isEmpty()) continue;
			TLogTransactionLineBaseData c = new TLogTransactionLineBaseData(linha);
			// A 00 record starts a new transaction, and lines before the first header are skipped.
			if (c.get(0).getInt() == 0) lidas.add(new Transaction(conLog, conBsp, loja));
			if (!lidas.isEmpty()) lidas.get(lidas.size() - 1).load(c);
		}
		// Saving starts only after the whole file is parsed, so a parse error saves no
		// transaction.
		for (Transaction t : lidas) t.salvar();
		return lidas.size();
	}

	/** Usage: PATH_CONF LOJA ARQUIVO_TLOG */
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("PATH_CONF LOJA ARQUIVO_TLOG");
			return;
		}
		Application.ArquivoConf = args[0];
		Application.initialize();
		Sistema.log.write("Transacoes importadas: " + importar(Application.getInstance().getConexaoLog(),
				Application.getInstance().getConexaoPrincipal(), Integer.parseInt(args[1]), new File(args[2])));
	}

	public Conexao getConLog() { return conLog; }
	public Conexao getConBsp() { return conBsp; }
	public int getLoja() { return loja; }
	/**
	 * The PDV is the header's terminal field, narrowed to short.
	 */
	public short getPdv() { return header.data.getTerminal().getShort(); }
	public Header getHeader() { return header; }
	public Iterable<Discount> getDiscounts() { return discounts; }
	public Change getChange() { return change; }
	public FiscalSalesPrinterStore getPrinterStore() { return printerStore; }
	public FiscalSalesZReportSummary getZReport() { return zReport; }
}
