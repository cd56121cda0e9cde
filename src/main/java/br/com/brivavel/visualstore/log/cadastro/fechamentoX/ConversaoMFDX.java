/*
 * Converts a fixed-column fiscal export file, whose lines start with a three-character record
 * code, into the sale log tables of one store, PDV and conversion date. proccess first checks that
 * the PDV is still inconsistent for that date. It reads the file once to build a layout handler
 * from the E01 header and gather coupon numbers. It reads the file a second time so onLine can
 * validate the header and hand records E12 to E21 to that handler. For each sale date the handler
 * collected, it then derives change, the day opening, event numbers, discount totals, operator
 * totals and the spreading of surcharges from the rows just written. When eventocupom is set, only
 * that coupon's rows are cleared and rebuilt; otherwise the coupon filter holds the coupons that
 * the handler's line parsers report as not yet stored.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.cadastro.fechamento.RecuperarTotalDia;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLine;
import br.com.brivavel.visualstore.log.consistencia.ConsisteEventos;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.tlog.cadastro.Abertura;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalOper;
import br.com.brivavel.visualstore.tlog.cadastro.TotalPagamentos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays two roles: the instance the caller builds drives the run, while the instance kept in
 * layout, built in proccessLineE01 as ConversaoMFDX100 or ConversaoMFDX200, parses records, so
 * mapLine and diasdeVenda are read from layout rather than from the driver.
 */
public class ConversaoMFDX {

	/**
	 * Parse patterns for the eight-digit date fields and six-digit time fields of a record, passed
	 * to UtilDate.strToDate.
	 */
	protected static final String FORMATO_DATA = "yyyyMMdd";
	protected static final String FORMATO_HORA = "HHmmss";

	/**
	 * Line parsers keyed by the three-character record code; verificaCupom looks codes up in the
	 * layout handler's map, and a code with no entry yields no coupon.
	 */
	protected Map<String, MFDXLine> mapLine = new HashMap<String, MFDXLine>();

	/**
	 * Log database holding the sale tables written, updated and cleared here, such as evento,
	 * total_cupom and item_venda.
	 */
	protected Conexao conLog;
	/**
	 * Second database used for the lojas and aliquotas lookups; its transaction control is
	 * switched off together with conLog's in the constructor.
	 */
	protected Conexao conBsp;
	/**
	 * Day-total loader built on the log connection; only makeTotalDia uses it.
	 */
	private RecuperarTotalDia totalDia = null;

	/**
	 * Store, PDV and conversion date are public and must be set by the caller before proccess,
	 * since the constructor sets loja but not pdv or dataconversao; onLine rejects a file whose
	 * PDV or date differs.
	 */
	public int loja;
	public short pdv;
	public Date dataconversao;// importante
	public Date dataIni;
	public Date dataFim;
	/**
	 * When eventocupom is above zero the run targets the single coupon whose event has this NSU
	 * and coupon number: its rows are deleted and rebuilt, and every operator lookup uses this
	 * coupon number.
	 */
	public int eventonsu = 0;// importante
	public int eventocupom = 0;// importante
	/**
	 * Set true by proccessLineE12Oper whenever an operator total is saved; proccess resets it to
	 * false before the second read of the file.
	 */
	public boolean redZ;// importante
	/**
	 * Distinct sale dates, filled through addDataVenda; proccess iterates the layout handler's
	 * list, not the driver's.
	 */
	protected List<Date> diasdeVenda = new ArrayList<Date>();
	protected File mfdFile;
	/**
	 * Percent and tax type indexed by aliquota code 1 to 20; index 0 and any code missing from the
	 * table keep the -1 and at-sign defaults set in carregaAliquotas.
	 */
	protected double[] defAliqPerc = new double[21];
	protected String[] defAliqTipo = new String[21];
	/**
	 * Floor for event NSUs; proccess resets it to 800000 and raises it to the day's highest
	 * evento_nsu when that is larger.
	 */
	protected int nsuinicial = 800000;
	/**
	 * Flags read from system parameters in the constructor: a test environment turns zeratotal
	 * off, and a value of SIM in any letter case turns usacodinterno on.
	 */
	protected boolean zeratotal = true;
	protected boolean usacodinterno = false;
	/**
	 * Product code read from the EANPRODUTO17 parameter, kept at 17 when the parameter is absent
	 * or not a whole number.
	 */
	protected long codautomacao17 = 17;
	/**
	 * Maps each coupon that has an event on the conversion date to its event type, in query order;
	 * handed to the layout handler when it is built.
	 */
	protected LinkedHashMap<Integer, Integer> listaEventos;// cupom,tipoevento
	/**
	 * Coupons allowed through incluicupom; null lets every coupon through, and proccess replaces
	 * it with a fresh table before reading the file.
	 */
	Hashtable<Integer, Integer> cupons = null;
	// importante
	String pathcentral = "c:\\visualstore\\";

	/**
	 * Layout handler for the file, replaced each time an E01 line is processed; null until
	 * proccessLineE01 first runs, so verificaCupom and the E12 to E21 dispatch need it set first.
	 */
	ConversaoMFDX layout;

	/**
	 * Needs both connections open: it reads four system parameters and loads the aliquota table
	 * straight away, but only stores the file reference; pdv, dataconversao and the event fields
	 * keep their defaults.
	 */
	public ConversaoMFDX(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
		this.conLog = conLog;
		this.conBsp = conBsp;
		this.totalDia = new RecuperarTotalDia(conLog, 999999);
		this.loja = loja;
		this.mfdFile = fileMfd;

		// desativando o controle de transações
		this.conLog.setControlarTrans(false);
		this.conBsp.setControlarTrans(false);

		// Only a value of exactly 1 marks a test environment and turns zeratotal off; any other
		// value or an absent parameter leaves it true.
		String valor = Application.getInstance().getParametro("GERAL.AMBIENTETESTE");
		if (valor != null && valor.equals("1")) {
			Sistema.log.write("Ambiente de Teste");
			this.zeratotal = false;
		}
		valor = Application.getInstance().getParametro("GERAL.COTEPECOMCODIGOINTERNO");
		if (valor != null && valor.toUpperCase().equals("SIM")) {
			Sistema.log.write("Cotepe utilizando codigo interno");
			this.usacodinterno = true;
		}
		valor = Application.getInstance().getParametro("GERAL.EANPRODUTO17");
		// An unparsable value logs an error and resets the code to 17 instead of failing
		// construction.
		if (valor != null) {
			try {
				this.codautomacao17 = Long.parseLong(valor);
			} catch (Exception e) {
				Sistema.log.write("Erro na leitura do parametro eanproduto17");
				this.codautomacao17 = 17;
			}
		}
		// The parameter's result replaces the default path outright, so the null check has to
		// restore it; this path prefixes the executable started by AjustaDesconto.
		pathcentral = Application.getInstance().getParametro("GERAL.PATHCENTRAL");
		if (pathcentral == null) {
			Sistema.log.write("Path central nao encontrado. Usando c:\\visualstore\\");
			pathcentral = "c:\\visualstore\\";
		}
		this.carregaAliquotas();
	}

	/**
	 * Resets all 21 slots to sentinels first so codes absent from the table stay recognisable,
	 * then copies the percentage and the trimmed upper-case type for each code between 1 and 20.
	 */
	private void carregaAliquotas() {
		for (int x = 0; x < 21; x++) {
			this.defAliqPerc[x] = -1;
			this.defAliqTipo[x] = "@@@@@@";
		}
		IRecordSet rst = this.conBsp.getRecordSet("select * from aliquotas where codigo >=1 and codigo <= 20");
		while (rst.next()) {
			this.defAliqPerc[rst.getInt("codigo")] = rst.getFloat("percentual");
			this.defAliqTipo[rst.getInt("codigo")] = rst.getString("tipo").trim().toUpperCase();
		}
		rst.close();
	}

	/**
	 * Returns the coupon number carried by one file line, or 0 when the record code has no parser
	 * or the parser reads no coupon. The parser gets store, PDV and conversion date before
	 * existCoupon is asked, and a coupon it reports as not yet stored is added to cupons. The
	 * number is returned either way, which lets proccess match the targeted coupon even when it
	 * already exists.
	 */
	private int verificaCupom(String value) {
		MFDXLine line = this.layout.mapLine.get(MFDXLine.getValue(value, 1, 3));
		if (line == null) {
			return 0;
		}
		int num = line.readLineCouponNumber(value);
		if (num == 0) {
			return 0;
		}
		line.setStore(this.loja);
		line.setPOS(this.pdv);
		line.setDate(this.dataconversao);
		if (!line.existCoupon(num)) {
			this.cupons.put(num, num);
		}
		return num;
	}

	/**
	 * Runs the whole conversion; the order of steps matters because each step reads rows the
	 * previous one wrote. Validation failures are thrown as RuntimeException with a message, while
	 * a failed event query or a file without an E01 line ends the run quietly.
	 */
	public void proccess() throws IOException {
		// A null list means the event query failed, so the run stops before touching any table.
		this.listaEventos = getEventList(this.loja, this.pdv, this.dataconversao);
		if (this.listaEventos == null) {
			return;
		}
		
		// Runs the consistency check for this store, PDV and date and expects exactly one result
		// row; a consistidoex of 0 means the PDV is already consistent, so nothing is converted.
		ConsisteLog2 consiste = new ConsisteLog2(this.conLog, this.conBsp, null);
		consiste.setDt(this.dataconversao);
		consiste.setNl(this.loja);
		consiste.setPdv(this.pdv);
		consiste.ConsistirLog();
		if (consiste.valores.size() != 1) {
			throw new RuntimeException(new Exception("Não foi possível realizar consistência do pdv."));
		}
		if (consiste.valores.get(0).consistidoex == 0) {
			throw new RuntimeException(new Exception("Pdv já está consistente para data informada."));
		}
		// For a single-coupon run the event must exist in the evento table and ConsisteEventos
		// must report exactly one inconsistent entry for its NSU; zero entries, several entries or
		// a consistent entry abort.
		if (this.eventocupom > 0) {
			IRecordSet rst = this.conLog.getRecordSet(
					"select evento_nsu from evento where data = " + this.conLog.toString(this.dataconversao) + " and pdv = " + this.conLog.toString(this.pdv) + " and loja = " + this.conLog.toString(this.loja)
							+ " and evento_nsu =" + this.conLog.toString(this.eventonsu) + " and evento_cupom = " + this.conLog.toString(this.eventocupom));
			if (rst.next()) {
				rst.close();
			} else {
				rst.close();
				throw new RuntimeException(new Exception("Evento não encontrado."));
			}
			ConsisteEventos consisteevento = new ConsisteEventos();
			consisteevento.consistir(this.dataconversao, this.loja, this.pdv, this.eventonsu, this.eventonsu);
			if (consisteevento.items.size() < 1) {
				throw new RuntimeException(new Exception("Evento não encontrado."));
			} else if (consisteevento.items.size() > 1) {
				throw new RuntimeException(new Exception("Evento duplicado na base."));
			} else if (consisteevento.items.get(0).situacao == 0) {
				throw new RuntimeException(new Exception("Evento já está consistente."));
			}
			// The coupon is converted again, so its own event must not make the handlers skip it.
			this.listaEventos.remove(this.eventocupom);
		}

		BufferedReader buf = new BufferedReader(new FileReader(this.mfdFile));
		String value = "";
		int line = 0;
		int cupomret = 0;
		// Fresh coupon set for this run; proccessLineE01 hands this same table to the first layout
		// handler.
		this.cupons = new Hashtable<Integer, Integer>();
		try {
			// First read: skip ahead to the E01 header, which builds the layout handler that
			// verificaCupom needs; cupomret doubles as a found flag, -1 meaning the header was
			// seen.
			while ((value = buf.readLine()) != null) {
				if (MFDXLine.getValue(value, 1, 3).equals("E01")) {
					this.proccessLineE01(value);
					cupomret = -1;
					break;
				}
			}
			// No E01 line anywhere in the file: return without error and without writing.
			if (cupomret != -1) {
				return;
			}
			// Continues from the line after E01, collecting coupon numbers; lines whose trimmed
			// length is 3 or less are skipped here, although onLine later rejects lines shorter
			// than three characters.
			while ((value = buf.readLine()) != null) {
				line++;
				if (value.trim().length() > 3) {
					// verificar possuem cupons
					cupomret = this.verificaCupom(value);
					// Once the targeted coupon is read, the set is narrowed to that coupon alone
					// and the scan stops, so later lines are not checked.
					if (eventocupom > 0 && eventocupom == cupomret) {
						// ele existe
						// limpa lista
						this.cupons = new Hashtable<Integer, Integer>();
						this.cupons.put(cupomret, cupomret);
						break;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			buf.close();
		}

		// If the scan never reached the targeted coupon, the set holds whatever else was
		// collected; a size other than one, or a single entry for another coupon, aborts.
		// Collecting only coupon 12 while looking for 15 passes the size test but fails the
		// membership test.
		if (this.eventocupom > 0) {
			if (this.cupons.size() != 1) {
				throw new RuntimeException(new Exception("Cupom inexistente no arquivo cotepe."));
			} else if (!incluicupom(this.eventocupom)) {
				throw new RuntimeException(new Exception("Cupom não existe no arquivo cotepe."));
			}
		}

		// Second read over the whole file; onLine validates and reprocesses the E01 header, which
		// builds a new layout handler that receives the current coupon set, then dispatches each
		// record.
		buf = new BufferedReader(new FileReader(this.mfdFile));
		value = "";
		this.redZ = false;
		// The NSU floor starts at 800000; an existing day maximum above it, say 800012, becomes
		// the floor instead.
		this.nsuinicial = 800000;
		IRecordSet rst = this.conLog.getRecordSet("select  max(evento_nsu) as nsuinicial from evento where data = " + this.conLog.toString(this.dataconversao) + " and pdv = "
				+ this.conLog.toString(this.pdv) + " and loja = " + this.conLog.toString(this.loja));
		if (rst.next() && rst.getInt("nsuinicial") > 800000) {
			this.nsuinicial = rst.getInt("nsuinicial");
		}
		rst.close();
		line = 0;
		// line counts from 1 so onLine can require E01 to be the first line; any parse or database
		// failure aborts the run.
		while ((value = buf.readLine()) != null) {
			line++;
			try {
				this.onLine(value, line);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		buf.close();
		try {
			// Change comes first because makeCupomTroco only reads finalizadora_det rows whose
			// evento_cupom is still 0, which makeEvento later stamps; makeTotalDescItem must
			// follow makeEvento because it sums only item_desconto rows whose nsuinicial is at
			// least 800000, which makeEvento sets.
			for (Date data : this.layout.diasdeVenda) {
				this.makeCupomTroco(data);
				this.makeAbertura(data);
				if (!this.redZ) {
					// nao verificar a redZ
				}
				this.makeEvento(data);
				this.makeTotalDescItem(data);
				this.makeTotalOper(data);
				this.ajustaCancelamantoItem(data);
				// Starts the external discount adjustment for this date and PDV and waits for it
				// before surcharges are spread.
				this.AjustaDesconto(this.pathcentral, 0, 999999, this.loja, data, this.pdv);
				this.ajustaAcrescimo(data);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Runs once after all dates, and only for the conversion date.
		this.verificarTotalCupomVendaBrutaDesconto(dataconversao, loja, pdv);

	}

	/**
	 * Reads the events of the store, PDV and date into a map from coupon to event type, in the
	 * order returned; a coupon with several events keeps the type of the last row read. An error
	 * while reading returns null, which proccess treats as a reason to stop.
	 */
	private LinkedHashMap<Integer, Integer> getEventList(int loja, short pdv, Date dataconversao) {
		LinkedHashMap<Integer, Integer> lista = new LinkedHashMap<Integer, Integer>();
		String sql = "\tSELECT  *  FROM  EVENTO  WHERE \"DATA\" = " + this.conLog.toString(dataconversao) + " AND PDV = " + this.conLog.toString(pdv) + " AND LOJA = " + this.conLog.toString(loja);
		IRecordSet rst = this.conLog.getRecordSet(sql);
		try {
			while (rst.next()) {
				lista.put(rst.getInt("CUPOM"), rst.getInt("TIPOEVENTO"));
			}
		} catch (Exception e) {
			System.err.println("Erro ao resgatar eventos no Banco de Dados");
			e.printStackTrace();
			return null;
		}
		rst.close();
		return lista;
	}

	/**
	 * For each coupon of the date whose total_cupom cancelado is -1, adds 2 to cancelado on all
	 * its item_venda rows, so an item at 0 becomes 2 and one at 1 becomes 3; running it again on
	 * the same date adds 2 again.
	 */
	private void ajustaCancelamantoItem(Date data) {
		IRecordSet rst = this.conLog.getRecordSet(" SELECT num_cupom  FROM TOTAL_CUPOM WHERE LOJA = " + this.conLog.toString(this.loja) + " AND NUM_PDV = " + this.conLog.toString(this.pdv)
				+ " AND DATA = " + this.conLog.toString(data) + " AND cancelado = -1");

		while (rst.next()) {
			this.conLog.executeSQL("UPDATE ITEM_VENDA SET CANCELADO = CANCELADO + 2 WHERE  LOJA = " + this.conLog.toString(this.loja) + " AND NUM_PDV = " + this.conLog.toString(this.pdv)
					+ " AND DATA = " + this.conLog.toString(data) + " AND NUM_CUPOM = " + rst.getLong("NUM_CUPOM"));
		}
		rst.close();
	}

	/**
	 * Each item_venda row with internal code 999999999 is a surcharge line written by
	 * createAcrescimoItemVenda; its price is spread over the other items of the same coupon by
	 * rateiaAcrescimo.
	 */
	private void ajustaAcrescimo(Date data) {
		IRecordSet rst = this.conLog.getRecordSet("SELECT num_cupom, PRECO_VENDA FROM ITEM_VENDA WHERE LOJA = " + this.conLog.toString(this.loja) + " AND NUM_PDV = " + this.conLog.toString(this.pdv)
				+ " AND DATA = " + this.conLog.toString(data) + " AND COD_INTERNO = 999999999 order by num_cupom");

		while (rst.next()) {
			this.rateiaAcrescimo(rst.getDouble("PRECO_VENDA"), rst.getLong("num_cupom"), this.dataconversao);
		}
		rst.close();
	}

	/**
	 * Spreads a surcharge one cent at a time, round-robin over the coupon's items whose cancelado
	 * is 0 or 2, leaving out the surcharge line itself. With items 1 and 2 the cents go to item 1,
	 * item 2, item 1 and so on until the remainder is no longer above 0.01. A coupon with no such
	 * items gets nothing.
	 */
	private void rateiaAcrescimo(double acrescimo, long cupom, Date data) {
		ArrayList<Short> sequencial = new ArrayList<Short>();
		double acreAux = acrescimo;
		IRecordSet rst = this.conLog.getRecordSet("SELECT sequencial FROM ITEM_VENDA WHERE LOJA = " + this.conLog.toString(this.loja) + " AND NUM_PDV = " + this.conLog.toString(this.pdv) + " AND DATA = "
				+ this.conLog.toString(data) + " AND NUM_CUPOM = " + this.conLog.toString(cupom) + " AND CANCELADO IN(0,2) and COD_INTERNO <> 999999999");
		while (rst.next()) {
			sequencial.add(rst.getShort("sequencial"));
		}
		rst.close();
		if (sequencial.size() == 0) {
			return;
		}
		int i = 0;
		while (acreAux > 0.01) {
			// Subtracting from desconto records the surcharge as a negative discount on the item;
			// i wraps back to 0 after the last item.
			this.conLog.executeSQL("UPDATE ITEM_VENDA set desconto = desconto - 0.01 where LOJA = " + this.conLog.toString(this.loja) + " AND NUM_PDV = " + this.conLog.toString(this.pdv) + " AND DATA = "
					+ this.conLog.toString(data) + " AND NUM_CUPOM = " + this.conLog.toString(cupom) + " AND sequencial = " + sequencial.get(i++));
			acreAux = acreAux - 0.01;
			if (i == sequencial.size()) {
				i = 0;
			}
		}
	}

	protected void onLine(String value, int line) throws Exception {
		// Lines under three characters, blank lines included, fail the whole conversion here.
		if (value.length() < 3) {
			throw new Exception("Linha com menos de três caracteres.");
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E01")) {
			if (line > 1) {
				throw new Exception("E01 deve ser a primeira linha do Arquivo.");
			}

			// verificar a versao do registro
			if (!this.getValue(value, 152, 157).toUpperCase().equals("AC1704")) {
				throw new Exception("Primeira linha não contem AC1704 -> '" + this.getValue(value, 152, 157) + "'");
			}
			// verificar o PDV
			if (Short.valueOf(this.getValue(value, 96, 98)) != this.pdv) {
				throw new Exception("Arquivo pertence ao pdv numero " + this.getValue(value, 96, 98) + ".");
			}
			// verificar o cnpj no arquivo
			IRecordSet rst = this.conBsp.getRecordSet("select cgc from lojas where codigo = " + this.conBsp.toString(this.loja));
			if (!rst.next()) {
				rst.close();
				throw new Exception("Número de loja não encontrado na tabela Lojas.");
			}
			// The store's cgc is formatted as 14 zero-padded digits before comparing, so a stored
			// 1234567000189 matches the file text 01234567000189.
			if (!this.getValue(value, 99, 112).equals(Funcoes.format(rst.getDouble("cgc"), "00000000000000"))) {
				rst.close();
				throw new Exception("Arquivo pertence ao CNPJ " + this.getValue(value, 99, 112) + ".");
			}
			rst.close();
			// carregar data
			this.proccessLineE01(value);
			if (!this.dataIni.equals(this.dataFim)) {
				throw new Exception("Arquivo possui mais de um dia de venda.");
			}
			if (!this.dataIni.equals(this.dataconversao)) {
				throw new Exception("Arquivo de vendas do dia " + UtilDate.format(this.dataIni, "dd/MM/yyyy"));
			}
			// limpar as tabelas do cupom
			if (this.eventocupom > 0) {
				this.limparTabelas();
			}
		} else if (line == 1) {
			throw new Exception("Primeira linha do arquivo deve ser E01.");
		}

		// Codes compare without regard to case, so e12 is handled like E12; an E01 line also
		// reaches these checks but matches none of them.
		if (this.getValue(value, 1, 3).equalsIgnoreCase("E12")) {
			this.layout.proccessLineE12(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E13")) {
			this.layout.proccessLineE13(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E14")) {
			this.layout.proccessLineE14(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E15")) {
			this.layout.proccessLineE15(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E16")) {
			this.layout.proccessLineE16(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E19")) {
			this.layout.proccessLineE19(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E20")) {
			this.layout.proccessLineE20(value);
		}

		if (this.getValue(value, 1, 3).equalsIgnoreCase("E21")) {
			this.layout.proccessLineE21(value);
		}

	}

	/**
	 * Deletes a table's rows for this store and PDV between dataIni and dataFim, both inclusive;
	 * when either event field is above zero the delete also requires EVENTO_CUPOM and EVENTO_NSU
	 * to match, narrowing it to one coupon's event. The table needs LOJA, NUM_PDV and DATA
	 * columns.
	 */
	protected void LimparTabela(String tabela) {
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		if (this.eventocupom > 0 || this.eventonsu > 0) {
			sql.addCampo("EVENTO_CUPOM", this.conLog.toString(this.eventocupom), true);
			sql.addCampo("EVENTO_NSU", this.conLog.toString(this.eventonsu), true);
		}
		this.conLog.executeSQL(sql.getDelete());
	}

	/**
	 * Clears the date range from each sale table listed through LimparTabela, plus GENERICO and
	 * EVENTO, which name the PDV column differently and so get their own delete. bases_calculo is
	 * cleared only in a whole-day run, with both event fields at zero. dataIni and dataFim must be
	 * set first.
	 */
	public void limparTabelas() {
		this.LimparTabela("abertura ");
		this.LimparTabela("bonus   ");
		this.LimparTabela("cheque_emitido_liberado");
		this.LimparTabela("cliente_cupom");
		this.LimparTabela("consulta_produto   ");
		this.LimparTabela("cupom_cancelado   ");
		this.LimparTabela("cupom_naofiscal   ");
		this.LimparTabela("descontos   ");
		this.LimparTabela("entrada_oper ");
		this.LimparTabela("ent_oper_troco");
		this.LimparTabela("finalizadora_cupom   ");
		this.LimparTabela("finalizadora_det   ");
		this.LimparTabela("finalizadora_dia   ");
		this.LimparTabela("finalizadora_dia_descr   ");
		this.LimparTabela("finalizadora_dia_impr   ");
		this.LimparTabela("finalizadora_oper_acerto ");
		this.LimparTabela("finalizadora_oper_dia   ");
		this.LimparTabela("imposto_abertura   ");
		this.LimparTabela("imposto_dia   ");
		this.LimparTabela("item_desconto  ");
		this.LimparTabela("DESCONTO_DETALHE  ");
		this.LimparTabela("item_kit   ");
		this.LimparTabela("item_venda   ");
		this.LimparTabela("nestle   ");
		this.LimparTabela("ocorrencias");
		this.LimparTabela("pagamentos");
		this.LimparTabela("perguntas   ");
		this.LimparTabela("pontos   ");
		this.LimparTabela("reabastecimento   ");
		this.LimparTabela("retirada   ");
		this.LimparTabela("roleta   ");
		this.LimparTabela("senha_fiscal");
		this.LimparTabela("tef   ");
		this.LimparTabela("tickets");
		this.LimparTabela("total_cupom   ");
		this.LimparTabela("total_descitem ");
		this.LimparTabela("total_dia   ");
		this.LimparTabela("total_oper   ");
		this.LimparTabela("total_pagamentos   ");
		if (this.eventocupom == 0 && this.eventonsu == 0) {
			this.LimparTabela("bases_calculo");
		}
		SQLCreator sql = new SQLCreator("GENERICO");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("numeropdv", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		if (this.eventocupom > 0 || this.eventonsu > 0) {
			sql.addCampo("EVENTO_CUPOM", this.conLog.toString(this.eventocupom), true);
			sql.addCampo("EVENTO_NSU", this.conLog.toString(this.eventonsu), true);
		}
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("EVENTO");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("pdv", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		if (this.eventocupom > 0 || this.eventonsu > 0) {
			sql.addCampo("EVENTO_CUPOM", this.conLog.toString(this.eventocupom), true);
			sql.addCampo("EVENTO_NSU", this.conLog.toString(this.eventonsu), true);
		}
		this.conLog.executeSQL(sql.getDelete());
	}

	/**
	 * Deletes this store and PDV's rows in the date range from a fixed, shorter list of tables,
	 * with no event filter and one SQLCreator per table; EVENTO again uses its PDV column.
	 */
	protected void limparTabelasOld() {
		SQLCreator sql = null;

		sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("ITEM_DESCONTO");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("IMPOSTO_DIA");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("ABERTURA");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("PAGAMENTOS");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("REABASTECIMENTO");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("RETIRADA");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("EVENTO");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("TOTAL_DESCITEM");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("TOTAL_OPER");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("entrada_oper");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(this.dataIni), true, ">=");
		sql.addCampo("DATA", this.conLog.toString(this.dataFim), true, "<=");
		this.conLog.executeSQL(sql.getDelete());
	}

	/**
	 * Turns one operator-total line into a total_oper row: date from columns 65 to 72, time from
	 * 81 to 86, and the coupon number from 53 to 58 less one. The row is dropped when incluicupom
	 * rejects that coupon. Gross sales come from columns 87 to 100 in cents, so 00000000012345
	 * becomes 123.45. Saving it sets redZ.
	 */
	protected void proccessLineE12Oper(String value) {
		TotalOper obj = new TotalOper(this.conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(UtilDate.strToDate(this.getValue(value, 65, 72), FORMATO_DATA));
		obj.data.setNumCupom(Integer.valueOf(this.getValue(value, 53, 58)) - 1);
		obj.data.setHora(UtilDate.strToDate(this.getValue(value, 81, 86), FORMATO_HORA));
		if (!this.incluicupom(obj.data.getNumCupom())) {
			return;
		}
		obj.data.setVendaBruta(Funcoes.doubleRound(Float.valueOf(this.getValue(value, 87, 100)) / 100f, 2));
		obj.data.setOperador(Integer.parseInt(this.getOperador(this.eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
		obj.salvar();
		this.redZ = true;
	}

	/**
	 * Adds one partial-totalizer line to the day total of the counter in columns 47 to 52: code
	 * CAN- in columns 53 to 56 adds the amount from 60 to 72, in cents, to cancellations, and code
	 * DT or DS in 53 to 59 adds it to discounts. Amounts accumulate, so two DT lines of 500 and
	 * 250 give 7.50. The operator is filled only while still 0, and the totals then overwrite
	 * those of the day's operator total when one exists.
	 */
	protected void verificaTotalizadorParcial(String value) {
		TotalDia obj = new TotalDia(this.conLog);
		obj.editarCrz(this.loja, Integer.valueOf(this.getValue(value, 47, 52)), this.pdv);
		obj.data.setNone();
		if (this.getValue(value, 53, 56).trim().equalsIgnoreCase("CAN-")) {
			obj.data.setCancelamentos(obj.data.getCancelamentos() + Funcoes.doubleRound(Double.valueOf(this.getValue(value, 60, 72)) / 100.0, 2));
		}

		if (this.getValue(value, 53, 59).trim().equalsIgnoreCase("DT") || this.getValue(value, 53, 59).trim().equalsIgnoreCase("DS")) {
			obj.data.setDescontos(obj.data.getDescontos() + Funcoes.doubleRound(Double.valueOf(this.getValue(value, 60, 72)) / 100.0, 2));
		}

		if (obj.data.getNroordemusuario() == 0) {
			obj.data.setNroordemusuario(Short.parseShort(this.getOperador(this.eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
		}
		obj.salvar();

		TotalOper objOper = new TotalOper(this.conLog);
		if (objOper.editarOper(this.loja, obj.data.getData(), this.pdv)) {
			objOper.data.setCancelamentos(obj.data.getCancelamentos());
			objOper.data.setDescontos(obj.data.getDescontos());
			objOper.data.setOperador(Integer.parseInt(this.getOperador(this.eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
			objOper.salvar();
		}
	}

	/**
	 * Keeps the list free of duplicates by Date.equals, which compares to the millisecond, so two
	 * times on the same day count as different dates.
	 */
	protected void addDataVenda(Date data) {
		if (!this.diasdeVenda.contains(data)) {
			this.diasdeVenda.add(data);
		}
	}

	/**
	 * Returns the date of the first total_cupom row for this store, PDV and coupon on any date, or
	 * null when none exists.
	 */
	protected Date getDataTotalCupom(int numCupom) {
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
		objSqlCreator.addCampo("DATA");
		objSqlCreator.addCampo("LOJA", this.conLog.toString(this.loja), true);
		objSqlCreator.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", this.conLog.toString(numCupom), true);
		IRecordSet rst = this.conLog.getRecordSet(objSqlCreator.getSelect());
		Date data = null;
		if (rst.next()) {
			data = rst.getDate("DATA");
		}
		rst.close();
		return data;
	}

	/**
	 * Same lookup as getDataTotalCupom, against total_pagamentos.
	 */
	protected Date getDataTotalPagamentos(int numCupom) {
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		objSqlCreator.addCampo("DATA");
		objSqlCreator.addCampo("LOJA", this.conLog.toString(this.loja), true);
		objSqlCreator.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", this.conLog.toString(numCupom), true);
		IRecordSet rst = this.conLog.getRecordSet(objSqlCreator.getSelect());
		Date data = null;
		if (rst.next()) {
			data = rst.getDate("DATA");
		}
		rst.close();
		return data;
	}

	/**
	 * Writes a surcharge as a pseudo item: sequencial 0, midnight, quantity 1 and 999999999 as
	 * automation and internal code, which ajustaAcrescimo later finds and spreads. The value is
	 * added to the coupon's gross sales before the item is saved; a cancelled surcharge gets
	 * cancelado 2, any other 1.
	 */
	protected void createAcrescimoItemVenda(Date data, int cupom, int ccf, double valor, boolean cancelado) {
		ItemVenda obj = new ItemVenda(this.conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(data);
		obj.data.setNumCupom(cupom);
		obj.data.setSequencial(0);
		obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
		obj.data.setCodAutomacao(999999999L);
		obj.data.setDigAutomacao((short) 9);
		obj.data.setCodInterno(999999999L);
		obj.data.setMercadologico1(9999);
		obj.data.setMercadologico2(9999);
		obj.data.setMercadologico3(9999);
		obj.data.setMercadologico4(9999);
		obj.data.setMercadologico5(9999);
		obj.data.setQuantidade(1.0);
		obj.data.setPrecoVenda(valor);
		obj.data.setPrecoTotal(valor);
		obj.data.setNroccf(ccf);
		obj.data.setOperador(this.getOperador(this.eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
		this.sumVendaBruta(data, obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());
		obj.data.setCancelado(cancelado ? (short) 2 : (short) 1);
		obj.salvar();
	}

	/**
	 * Next free payment sequence for a coupon: the current maximum plus one, or 1 when the query
	 * returns no row.
	 */
	protected int getSequencialPagamentos(Date data, int cupom) {
		SQLCreator sql = new SQLCreator("PAGAMENTOS");
		sql.addCampo("max(sequencial) as sequencial");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(data), true);
		sql.addCampo("NUM_CUPOM", this.conLog.toString(cupom), true);
		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		int retorno = 1;
		if (rst.next()) {
			retorno = rst.getInt("sequencial") + 1;
		}
		rst.close();
		return retorno;
	}

	/**
	 * Next free sequence for the PDV's day across all coupons, the maximum plus one, or 1 when the
	 * query returns no row.
	 */
	protected int getSequencialFinalizadora(Date data) {
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("max(sequencial) as sequencial");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(data), true);
		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		int retorno = 1;
		if (rst.next()) {
			retorno = rst.getInt("sequencial") + 1;
		}
		rst.close();
		return retorno;
	}

	/**
	 * Finds a payment method code by trimmed description; an unknown description maps to code 1.
	 */
	protected short getCodFinaliz(String descricao) {
		descricao = descricao.trim();
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addCampo("DESCRICAO", this.conLog.toString(descricao), true);
		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		short retorno = 1;
		if (rst.next()) {
			retorno = rst.getShort("codigo");
		} else {
			retorno = 1;
		}
		rst.close();
		return retorno;
	}

	/**
	 * Loads, saves and validates the day total through RecuperarTotalDia; an error flag after
	 * either step, or an invalid result, throws with the loader's message.
	 */
	private void makeTotalDia(Date data) throws RuntimeException {
		this.totalDia.carregar(this.loja, this.pdv, data);
		if (this.totalDia.Erro.getErro()) {
			throw new RuntimeException(this.totalDia.Erro.getMensagem());
		}
		this.totalDia.salvar();
		if (this.totalDia.Erro.getErro()) {
			throw new RuntimeException(this.totalDia.Erro.getMensagem());
		}
		if (!this.totalDia.isValid()) {
			throw new RuntimeException("Total dia não é valido: " + this.totalDia.Erro.getMensagem());
		}
	}

	/**
	 * Does nothing when the date already has a total_oper row; a SQLException while creating one
	 * is printed and the run continues.
	 */
	private void makeTotalOper(Date data) throws RuntimeException {
		IRecordSet rst = this.conLog.getRecordSet("select num_cupom from total_oper where data = " + this.conLog.toString(data) + " and num_pdv = " + this.conLog.toString(this.pdv) + " and loja = "
				+ this.conLog.toString(this.loja));
		if (rst.next()) {
			rst.close();
			return;
		}
		rst.close();
		// sem total_oper para o dia: gera a saida do operador pela consistencia
		ConsisteLog2 consiste = new ConsisteLog2(this.conLog, this.conBsp, null);
		consiste.setDt(data);
		consiste.setNl(this.loja);
		consiste.setPdv(this.pdv);
		try {
			consiste.criaSaidaOper(this.pdv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the day opening only when none exists. Its coupon is the lowest min(num_cupom - 1)
	 * over total_pagamentos, total_cupom and cupom_naofiscal, ignoring results of 0 or less:
	 * minimums of 101, 95 and 98 give 94. With no coupons it stays 0. An ABERTURA_DIA event with
	 * nsu 0 and evento_nsu 800000 is written with it.
	 */
	private void makeAbertura(Date data) throws RuntimeException {
		int cooIni = 0;
		int coonf = 0;
		int coof = 0;
		IRecordSet rst = this.conLog.getRecordSet("select num_cupom from abertura where data = " + this.conLog.toString(data) + " and num_pdv = " + this.conLog.toString(this.pdv) + " and loja = "
				+ this.conLog.toString(this.loja));
		if (rst.next()) {
			rst.close();
			return;
		}
		rst.close();

		// pegando o menor do dia pois pode ser que o cupom esteja errado.
		// select min(num_cupom-1) from total_pagamentos
		rst = this.conLog.getRecordSet("select  min(num_cupom-1) as cupom from total_pagamentos where data = " + this.conLog.toString(data) + " and num_pdv = " + this.conLog.toString(this.pdv)
				+ " and loja = " + this.conLog.toString(this.loja));
		if (rst.next() && rst.getInt("cupom") > 0) {
			if (cooIni == 0 || cooIni > rst.getInt("cupom")) {
				cooIni = rst.getInt("cupom");
			}
		}
		rst.close();
		// select min(num_cupom-1) from total_cupom
		rst = this.conLog.getRecordSet("select  min(num_cupom-1) as cupom from total_cupom where data = " + this.conLog.toString(data) + " and num_pdv = " + this.conLog.toString(this.pdv) + " and loja = "
				+ this.conLog.toString(this.loja));
		if (rst.next() && rst.getInt("cupom") > 0) {
			if (cooIni == 0 || cooIni > rst.getInt("cupom")) {
				cooIni = rst.getInt("cupom");
			}
		}
		rst.close();
		// select min(num_cupom-1) from cupom_naofiscal
		rst = this.conLog.getRecordSet(
				"select  min(num_cupom-1) as cupom from cupom_naofiscal where data = " + this.conLog.toString(data) + " and num_pdv = " + this.conLog.toString(this.pdv) + " and loja = " + this.conLog
						.toString(this.loja));
		if (rst.next() && rst.getInt("cupom") > 0) {
			if (cooIni == 0 || rst.getInt("cupom") < cooIni) {
				if (cooIni == 0 || cooIni > rst.getInt("cupom")) {
					cooIni = rst.getInt("cupom");
				}
			}
		}
		rst.close();
		// inserir na tabela de abertura.
		Abertura obj = new Abertura(this.conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(data);
		// cooIni ja esta setado com o numero do cupom -1
		coonf = this.getMimCupomNaoFiscal(obj.data.getData());
		coof = this.getMimCupom(obj.data.getData());
		obj.data.setNumCupom(cooIni);
		obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
		// The initial grand total is the GT_FINAL of the latest earlier day total, or 0, and it
		// seeds the initial and fiscal totals of the opening alike.
		double gtIni = this.getGtInicial(obj.data.getData());
		obj.data.setGtInicial(gtIni);
		obj.data.setGtFinalFz(gtIni);
		obj.data.setGtInicialFz(gtIni);
		obj.data.setEventoNsu(800000);
		obj.data.setEventoCupom(cooIni);
		obj.data.setNroordemusuario(Short.parseShort(this.getOperador(this.eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
		obj.salvar();

		Evento evento = new Evento(this.conLog);
		evento.incluir();
		evento.data.setCupom(cooIni);
		evento.data.setData(data);
		evento.data.setLoja(this.loja);
		evento.data.setNsu(0);
		evento.data.setPdv(this.pdv);
		evento.data.setOperador(this.getOperador(this.eventocupom, obj.data.getNumCupom(), evento.data.getLoja(), evento.data.getPdv(), evento.data.getData()));
		evento.data.setEventoCupom(cooIni);
		evento.data.setEventoNsu(800000);
		evento.data.setProcessamento(1);
		evento.data.setHora(UtilDate.strToDate("00:00", "HH:mm"));
		evento.data.setTipoevento(Evento.ABERTURA_DIA);
		evento.salvar();
	}

	/**
	 * Derives change per coupon from the day's untagged finalizadora_det rows: tendered sum minus
	 * fiscal billing, or minus non-fiscal gross sales. A coupon with no fiscal billing and a
	 * positive non-fiscal difference gets the change on total_pagamentos; otherwise a positive
	 * fiscal difference goes on total_cupom. For example 50.00 tendered against 42.30 billed
	 * stores 7.70.
	 */
	private void makeCupomTroco(Date data) throws RuntimeException {
		// troco dos cupons fiscais e nao fiscais do dia
		SQLCreator sql = new SQLCreator();
		sql.setTabela("FINALIZADORA_DET f left join TOTAL_CUPOM t on t.loja = f.loja and t.num_pdv = f.num_pdv and t.data = f.data and t.num_cupom = f.num_cupom left join TOTAL_PAGAMENTOS p on p.loja = f.loja and p.num_pdv = f.num_pdv and p.data = f.data and p.num_cupom = f.num_cupom");
		sql.addCampo("f.loja");
		sql.addCampo("f.num_pdv");
		sql.addCampo("f.data");
		sql.addCampo("f.num_cupom");
		sql.addCampo("min(t.VALOR_FATURAMENTO) as valor_cf");
		sql.addCampo("(sum(f.valor) - min(t.VALOR_FATURAMENTO)) as trocoCF");
		sql.addCampo("(sum(f.valor) - min(p.VENDA_BRUTA)) as trocoCNF");
		sql.addCampo("f.loja", this.conLog.toString(this.loja), true);
		sql.addCampo("f.num_pdv", this.conLog.toString(this.pdv), true);
		sql.addCampo("f.data", this.conLog.toString(data), true);
		sql.addCampo("f.evento_cupom", this.conLog.toString(0), true);
		sql.addGroupBy("f.loja");
		sql.addGroupBy("f.data");
		sql.addGroupBy("f.num_pdv");
		sql.addGroupBy("f.num_cupom");
		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		while (rst.next()) {
			if (rst.getDouble("valor_cf") == 0 && rst.getDouble("trocoCNF") > 0) {
				TotalPagamentos cupom = new TotalPagamentos(this.conLog);
				cupom.editar(this.loja, data, this.pdv, rst.getInt("num_cupom"), (short) 0);
				cupom.data.setTroco(rst.getDouble("trocoCNF"));
				cupom.data.setOperador(this.getOperador(this.eventocupom, cupom.data.getNumCupom(), rst.getInt("LOJA"), rst.getInt("NUM_PDV"), rst.getDate("DATA")));
				cupom.salvar();
			} else if (rst.getDouble("trocoCF") > 0) {
				TotalCupom cupom = new TotalCupom(this.conLog);
				cupom.editar(this.loja, data, this.pdv, rst.getInt("num_cupom"), (short) 0);
				cupom.data.setTroco(rst.getDouble("trocoCF"));
				cupom.data.setOperador(this.getOperador(this.eventocupom, cupom.data.getNumCupom(), rst.getInt("LOJA"), rst.getInt("NUM_PDV"), rst.getDate("DATA")));
				cupom.salvar();
			}
		}
		rst.close();
	}

	/**
	 * Returns the operator from the entrada_oper row with the highest coupon number below the
	 * given one on that date, or 0 as text when none exists or the read fails. A nonzero
	 * numCupomEspecifico takes precedence. With logins at coupons 10 and 50, coupon 60 returns the
	 * operator of 50 and coupon 5 returns 0.
	 */
	protected String getOperador(long numCupomEspecifico, long numCupomConversao, int loja, int numPdv, Date data) {
		String operador = "0";
		long numCupom = numCupomEspecifico != 0 ? numCupomEspecifico : numCupomConversao;
		String sql = "SELECT OPERADOR FROM ENTRADA_OPER "
				+ " WHERE NUM_CUPOM < "+ this.conBsp.toString(numCupom) +" AND DATA = " + this.conBsp.toString(data) + " AND LOJA = "
				+ this.conBsp.toString(loja) + " AND NUM_PDV = " + this.conBsp.toString(numPdv) + " ORDER BY NUM_CUPOM DESC ";
		IRecordSet rst = this.conLog.getRecordSet(sql);
		try {
			if (rst.next()) {
				operador = rst.getString("OPERADOR");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return operador;
		} finally {
			Funcoes.closeRecordSet(rst);
		}
		return operador;
	}
	
	/**
	 * Rebuilds the day's discount totals: deletes total_descitem rows with nsuinicial of at least
	 * 800000, then inserts item_desconto discounts summed per store, date, PDV, nsuinicial and
	 * event pair in the same NSU range, so rows tagged by makeEvento are counted and lower ones
	 * are left alone.
	 */
	private void makeTotalDescItem(Date data) throws RuntimeException {// total descitem
		SQLCreator sql = new SQLCreator();
		sql.setTabela("total_descitem");
		sql.addCampo("*");
		sql.addCampo("loja", this.conLog.toString(this.loja), true);
		sql.addCampo("num_pdv", this.conLog.toString(this.pdv), true);
		sql.addCampo("data", this.conLog.toString(data), true);
		sql.addCampo("nsuinicial", this.conLog.toString(800000), true, ">=");
		this.conLog.executeSQL(sql.getDelete());
		sql = new SQLCreator();
		sql.setTabela("item_desconto");
		sql.addCampo("loja");
		sql.addCampo("data");
		sql.addCampo("num_pdv");
		sql.addCampo("nsuinicial");
		sql.addCampo("sum(desconto)");
		sql.addCampo("evento_cupom");
		sql.addCampo("evento_nsu");
		sql.addGroupBy("loja");
		sql.addGroupBy("data");
		sql.addGroupBy("num_pdv");
		sql.addGroupBy("nsuinicial");
		sql.addGroupBy("evento_cupom");
		sql.addGroupBy("evento_nsu");
		sql.addCampo("loja", this.conLog.toString(this.loja), true);
		sql.addCampo("num_pdv", this.conLog.toString(this.pdv), true);
		sql.addCampo("data", this.conLog.toString(data), true);
		sql.addCampo("nsuinicial", this.conLog.toString(800000), true, ">=");
		this.conLog.executeSQL("insert into total_descitem (loja,data,num_pdv,nsuinicial,desconto,evento_cupom,evento_nsu) " + sql.getSelect());
	}

	/**
	 * Returns GT_FINAL of the most recent total_dia row before the date for this store and PDV, or
	 * 0 when there is none.
	 */
	protected double getGtInicial(Date data) {
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("*");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("DATA", this.conLog.toString(data), true, "<");
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addSort("DATA", false);

		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		double retorno = 0;
		if (rst.next()) {
			retorno = rst.getDouble("GT_FINAL");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Lowest coupon number of the day in cupom_naofiscal, with 999999 returned only when the query
	 * gives no row.
	 */
	private int getMimCupomNaoFiscal(Date data) {
		SQLCreator sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("min(NUM_CUPOM) as cupom");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(data), true);

		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		int retorno = 999999;
		if (rst.next()) {
			retorno = rst.getInt("cupom");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Same as getMimCupomNaoFiscal, against total_cupom.
	 */
	private int getMimCupom(Date data) {
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("min(NUM_CUPOM) as cupom");
		sql.addCampo("LOJA", this.conLog.toString(this.loja), true);
		sql.addCampo("NUM_PDV", this.conLog.toString(this.pdv), true);
		sql.addCampo("DATA", this.conLog.toString(data), true);

		IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());
		int retorno = 999999;
		if (rst.next()) {
			retorno = rst.getInt("cupom");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Parses the columns as a fixed-point integer, dividing by ten to the power of the decimals
	 * and rounding to them: 001234 with 2 gives 12.34, with 3 gives 1.234. Only 0 to 3 decimals
	 * set a divisor.
	 */
	protected static double getValueDouble(String value, int posicIni, int posicFim, int casasDecimais) {
		int dividendo = 0;
		if (casasDecimais == 0) {
			dividendo = 1;
		}
		if (casasDecimais == 1) {
			dividendo = 10;
		}
		if (casasDecimais == 2) {
			dividendo = 100;
		}

		if (casasDecimais == 3) {
			dividendo = 1000;
		}
		return Funcoes.doubleRound(Double.valueOf(ConversaoMFDX.getValue(value, posicIni, posicFim)) / dividendo, casasDecimais);
	}

	/**
	 * Shorthand for amounts in cents: always two decimals, so 000750 gives 7.5.
	 */
	protected static double getValueDouble(String value, int posicIni, int posicFim) {
		return Funcoes.doubleRound(Double.valueOf(ConversaoMFDX.getValue(value, posicIni, posicFim)) / 100.0, 2);
	}

	/**
	 * Columns are 1-based and inclusive, so getValue(line, 1, 3) returns the first three
	 * characters; a line shorter than posicFim throws StringIndexOutOfBoundsException.
	 */
	protected static String getValue(String value, int posicIni, int posicFim) {
		posicIni = posicIni - 1;
		return value.substring(posicIni, posicFim);
	}

	/**
	 * Any nonzero cancelado counts as cancelled, including the -1 that ajustaCancelamantoItem
	 * looks for.
	 */
	protected boolean isCupomCancelado(Date data, int cupom, short transacao) {
		TotalCupom obj = new TotalCupom(this.conLog);
		obj.editar(this.loja, data, this.pdv, cupom, transacao);
		return obj.data.getCancelado() != 0;
	}

	/**
	 * Read-modify-write on the coupon total: loads it by store, date, PDV, coupon and transaction,
	 * adds the value and saves the sum rounded to two decimals.
	 */
	protected void sumVendaBruta(Date data, int cupom, short transacao, double valorCupom) {
		TotalCupom obj = new TotalCupom(this.conLog);
		obj.editar(this.loja, data, this.pdv, cupom, transacao);
		double valor = obj.data.getVendaBruta();
		valor = valor + valorCupom;
		obj.data.setVendaBruta(Funcoes.doubleRound(valor, 2));
		obj.salvar();
	}

	/**
	 * Adds a discount both to the coupon's item discount and to its gross sales, each rounded to
	 * two decimals, and stamps the operator as 000000.
	 */
	protected void sumDescontoItem(Date data, int cupom, short transacao, double valorDesconto) {
		TotalCupom obj = new TotalCupom(this.conLog);
		obj.editar(this.loja, data, this.pdv, cupom, transacao);
		double valor = obj.data.getDescontoitem();
		valor = valor + valorDesconto;
		obj.data.setDescontoitem(Funcoes.doubleRound(valor, 2));

		valor = obj.data.getVendaBruta();
		valor = valor + valorDesconto;
		obj.data.setVendaBruta(Funcoes.doubleRound(valor, 2));

		obj.data.setOperador("000000");
		obj.salvar();
	}

	/**
	 * Adds to the coupon's cancellations; gross sales grow by the same value only while the coupon
	 * itself is not cancelled.
	 */
	protected void sumCancelamentos(Date data, int cupom, short transacao, double valorCupom) {
		TotalCupom obj = new TotalCupom(this.conLog);
		obj.editar(this.loja, data, this.pdv, cupom, transacao);

		double valor = obj.data.getCancelamentos();
		valor = valor + valorCupom;
		obj.data.setCancelamentos(Funcoes.doubleRound(valor, 2));

		if (obj.data.getCancelado() == 0) {
			valor = obj.data.getVendaBruta();
			valor = valor + valorCupom;
			obj.data.setVendaBruta(valor);
		}
		obj.salvar();
	}

	/**
	 * Sum of gross sales over the payment totals of the PDV and date; stored as recebimentos on
	 * the operator and day totals.
	 */
	private double getTotalRecebimento(Date data, int loja, int pdv) {
		double retorno = 0;
		String sql = "select sum(venda_bruta) as valor from total_pagamentos   where loja = " + this.conLog.toString(loja) + " and num_pdv = " + this.conLog.toString(pdv) + " and data = " + this.conLog.toString(data);
		IRecordSet rst = this.conLog.getRecordSet(sql);
		if (rst.next()) {
			retorno = rst.getDouble("valor");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Starts the system executable found under path with a single pipe-separated argument naming
	 * the ajustadesconto action, process number, user, store, date as dd/MM/yyyy and PDV, logs
	 * each output line and waits for it to end. Output is drained before waitFor so the child
	 * cannot block on a full pipe, and any exception is printed without stopping the conversion.
	 */
	private void AjustaDesconto(String path, int nroprocesso, int usuario, int loja, Date data, int pdv) {
		ProcessBuilder pBuilder = new ProcessBuilder(path + Sistema.getVisualStoreExe(),
				"execute|ajustadesconto|" + String.valueOf(nroprocesso) + "|" + String.valueOf(usuario) + "|" + String.valueOf(loja) + "|" + UtilDate.format(data, "dd/MM/yyyy") + "|" + String.valueOf(pdv)
						+ "|");
		pBuilder.redirectErrorStream(true);
		try {
			Process p = pBuilder.start();
			String line = null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = reader.readLine()) != null) {
				Sistema.log.write("retorno: " + line);
			}
			p.waitFor();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tags the day's untagged coupon totals, payment totals, operator totals and day totals, in
	 * that order, with event numbers from one shared counter, and writes an evento row for each.
	 * The counter starts at the conversion date's highest evento_nsu less 800000, or 0, so with
	 * 800003 already used the first coupon gets evento_nsu 800004 and nsu 4. Tagged rows get
	 * evento_cupom set to their coupon number, so a later call finds them no longer untagged.
	 */
	private void makeEvento(Date data) throws RuntimeException {
		String sql = "";
		int nsuinicial = 0;
		IRecordSet rst = this.conLog.getRecordSet("select  max(evento_nsu) as nsuinicial from evento where data = " + this.conLog.toString(this.dataconversao) + " and pdv = " + this.conLog.toString(this.pdv)
				+ " and loja = " + this.conLog.toString(this.loja));
		if (rst.next() && rst.getInt("nsuinicial") > 800000) {
			nsuinicial = rst.getInt("nsuinicial") - 800000;
		}
		rst.close();
		sql = "select operador, num_pdv, num_cupom, cancelado from total_cupom   where loja = " + this.conLog.toString(this.loja) + " and evento_cupom = 0  and num_pdv = " + this.conLog.toString(this.pdv)
				+ " and data = " + this.conLog.toString(data) + " order by loja, data, num_cupom";
		rst = this.conLog.getRecordSet(sql);
		while (rst.next()) {
			nsuinicial++;
			sql = "update @TABELA@ set evento_cupom = num_cupom , nsuinicial =  " + this.conLog.toString(800000 + nsuinicial) + ", evento_nsu = " + this.conLog.toString(800000 + nsuinicial) + " where loja = "
					+ this.conLog.toString(this.loja) + " and evento_cupom = 0  and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + " and num_cupom = " + this.conLog.toString(rst.getInt("num_cupom"))
					+ " and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "item_venda"));
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "item_desconto"));
			// total_cupom and finalizadora_det name the column nsu_inicial, so the statement is
			// rewritten before those two updates.
			sql = sql.replaceAll("nsuinicial =", "nsu_inicial =");
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "total_cupom"));
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "finalizadora_det"));

			// A cancelled coupon adds 2 to cancelado on its items, picked by the NSU just
			// assigned.
			if (rst.getInt("cancelado") > 0) {
				sql = "update item_venda set cancelado = cancelado + 2  where loja = " + this.conLog.toString(this.loja) + " and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv"))
						+ " and num_cupom = " + this.conLog.toString(rst.getInt("num_cupom")) + " and data = " + this.conLog.toString(data) + " and nsuinicial = "
						+ this.conLog.toString(800000 + nsuinicial);
				Sistema.log.write(sql);
				this.conLog.executeSQL(sql);
			}

			// Each tagged coupon gets an evento row of type 9, with nsu holding the counter and
			// evento_nsu the counter plus 800000.
			sql = "insert into evento(loja,data,pdv,nsu,cupom,tipoevento,operador,evento_cupom,evento_nsu,processamento,estatistica,hora) values (" + this.conLog.toString(this.loja) + ","
					+ this.conLog.toString(data) + "," + this.conLog.toString(this.conLog.toString(rst.getInt("num_pdv"))) + "," + this.conLog.toString(nsuinicial) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(9) + "," + this.conLog.toString(rst.getString("operador")) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(800000 + nsuinicial) + "," + this.conLog.toString(0) + "," + this.conLog.toString(0)
					+ "," + this.conLog.toString(UtilDate.now()) + ")";
			this.conLog.executeSQL(sql);
		}
		rst.close();

		// Fills item counts for coupon totals still at zero items: all items, and those with a
		// nonzero cancelado, grouped per event.
		sql = "select i.num_pdv, i.evento_nsu, i.evento_cupom, sum(1) as qt_itens_venda, "
				+ " sum(case when i.cancelado <> 0 then 1 else 0 end) as qt_itens_cancel from item_venda i " + " join total_cupom t "
				+ "  on i.data = t.data and i.loja = t.loja" + " and i.num_pdv = t.num_pdv and i.evento_nsu = t.evento_nsu and i.evento_cupom = i.evento_cupom " + " where i.loja = " + this.conLog.toString(
						this.loja) + " and i.evento_nsu > 800000 " + " and i.data = " + this.conLog.toString(data) + " and t.qt_itens_venda = 0" + " group by i.num_pdv,"
						+ " i.evento_nsu, i.evento_cupom";
		rst = this.conLog.getRecordSet(sql);
		while (rst.next()) {
			sql = "update total_cupom set qt_itens_venda = " + this.conLog.toString(rst.getInt("qt_itens_venda")) + ", " + " qt_itens_cancel = " + this.conLog.toString(rst.getInt("qt_itens_cancel"))
					+ " where loja = " + this.conLog.toString(this.loja) + "   and evento_nsu = " + this.conLog.toString(rst.getInt("evento_nsu")) + "   and evento_cupom = "
					+ this.conLog.toString(rst.getInt("evento_cupom")) + "   and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + "   and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql);
		}
		rst.close();

		// Payment totals are tagged the same way and get type 30 events; pagamentos and
		// total_pagamentos use nsuinicial, finalizadora_det uses nsu_inicial.
		sql = "select operador, num_pdv, num_cupom  from total_pagamentos   where loja = " + this.conLog.toString(this.loja) + " and evento_cupom = 0  and num_pdv = " + this.conLog.toString(this.pdv) + " and data = " + this.conLog.toString(data)
				+ " order by loja, data, num_cupom";
		rst = this.conLog.getRecordSet(sql);
		while (rst.next()) {
			nsuinicial++;
			sql = "update @TABELA@ set evento_cupom = num_cupom , nsuinicial =  " + this.conLog.toString(800000 + nsuinicial) + ", evento_nsu = " + this.conLog.toString(800000 + nsuinicial) + " where loja = "
					+ this.conLog.toString(this.loja) + " and evento_cupom = 0  and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + " and num_cupom = " + this.conLog.toString(rst.getInt("num_cupom"))
					+ " and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "pagamentos"));
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "total_pagamentos"));
			sql = sql.replaceAll("nsuinicial =", "nsu_inicial =");
			this.conLog.executeSQL(sql.replaceAll("@TABELA@", "finalizadora_det"));
			sql = "insert into evento(loja,data,pdv,nsu,cupom,tipoevento,operador,evento_cupom,evento_nsu,processamento,estatistica,hora) values " + "(" + this.conLog.toString(this.loja) + ","
					+ this.conLog.toString(data) + "," + this.conLog.toString(this.conLog.toString(rst.getInt("num_pdv"))) + "," + this.conLog.toString(nsuinicial) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(30) + "," + this.conLog.toString(rst.getString("operador")) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(800000 + nsuinicial) + "," + this.conLog.toString(0) + "," + this.conLog.toString(0)
					+ "," + this.conLog.toString(UtilDate.now()) + ")";
			this.conLog.executeSQL(sql);
		}
		rst.close();

		// Operator and day totals are read for every PDV of the store on that date, not only this
		// PDV; each gets its receipts total and an event of type 4 or 2.
		sql = "select num_pdv, num_cupom from total_oper   where evento_cupom = 0 and loja = " + this.conLog.toString(this.loja) + " and data = " + this.conLog.toString(data);
		sql += " order by loja, data";
		rst = this.conLog.getRecordSet(sql);
		while (rst.next()) {
			nsuinicial++;
			sql = "update total_oper set evento_cupom = " + this.conLog.toString(rst.getInt("num_cupom")) + ", recebimentos = "
					+ this.conLog.toString(this.getTotalRecebimento(data, this.loja, rst.getInt("num_pdv"))) + ", evento_nsu = " + this.conLog.toString(800000 + nsuinicial) + " where loja = "
					+ this.conLog.toString(this.loja) + " and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + " and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql);
			sql = "insert into evento(loja,data,pdv,nsu,cupom,tipoevento,operador,evento_cupom,evento_nsu,processamento,estatistica,hora) values " + "(" + this.conLog.toString(this.loja) + ","
					+ this.conLog.toString(data) + "," + this.conLog.toString(this.conLog.toString(rst.getInt("num_pdv"))) + "," + this.conLog.toString(nsuinicial) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(4) + "," + this.conLog.toString("000000") + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(800000 + nsuinicial) + "," + this.conLog.toString(0) + "," + this.conLog.toString(0)
					+ "," + this.conLog.toString(UtilDate.now()) + ")";
			this.conLog.executeSQL(sql);
		}
		rst.close();
		sql = "select num_pdv, num_cupom from total_dia   where evento_cupom = 0 and loja = " + this.conLog.toString(this.loja) + " and data = " + this.conLog.toString(data);
		sql += " order by loja, data";
		rst = this.conLog.getRecordSet(sql);
		while (rst.next()) {
			// The discount adjustment runs once per day-total row, before that row is tagged.
			this.AjustaDesconto(this.pathcentral, 0, 999999, this.loja, data, rst.getInt("num_pdv"));
			nsuinicial++;
			sql = "update total_dia set evento_cupom = " + this.conLog.toString(rst.getInt("num_cupom")) + ", recebimentos = "
					+ this.conLog.toString(this.getTotalRecebimento(data, this.loja, rst.getInt("num_pdv"))) + ", evento_nsu = " + this.conLog.toString(800000 + nsuinicial) + " where loja = "
					+ this.conLog.toString(this.loja) + " and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + " and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql);

			sql = "update imposto_dia set evento_cupom = " + this.conLog.toString(rst.getInt("num_cupom")) + ", evento_nsu = " + this.conLog.toString(800000 + nsuinicial) + " where loja = "
					+ this.conLog.toString(this.loja) + " and num_pdv = " + this.conLog.toString(rst.getInt("num_pdv")) + " and data = " + this.conLog.toString(data);
			this.conLog.executeSQL(sql);

			sql = "insert into evento(loja,data,pdv,nsu,cupom,tipoevento,operador,evento_cupom,evento_nsu,processamento,estatistica,hora) values " + "(" + this.conLog.toString(this.loja) + ","
					+ this.conLog.toString(data) + "," + this.conLog.toString(this.conLog.toString(rst.getInt("num_pdv"))) + "," + this.conLog.toString(nsuinicial) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(2) + ","
					+ this.conLog.toString(this.getOperador(this.eventocupom, rst.getInt("NUM_CUPOM"), this.loja, this.pdv, data)) + ","
					+ this.conLog.toString(this.conLog.toString(rst.getInt("num_cupom"))) + "," + this.conLog.toString(800000 + nsuinicial) + "," + this.conLog.toString(0) + "," + this.conLog.toString(0)
					+ "," + this.conLog.toString(UtilDate.now()) + ")";
			this.conLog.executeSQL(sql);
		}
		rst.close();
	}

	/**
	 * A null set means no filtering; otherwise only coupons present in the set pass.
	 */
	protected boolean incluicupom(Integer numero) {
		if (this.cupons == null) {
			return true;
		}
		if (this.cupons.get(numero) == null) {
			return false;
		}
		return true;
	}

	/**
	 * For cancelled coupons whose gross sales are 0 or less, recomputes gross sales as the sum of
	 * the coupon's item prices and item discount as the sum of its item_desconto rows, matching on
	 * date, coupon, store and PDV.
	 */
	private void verificarTotalCupomVendaBrutaDesconto(Date data, int loja, short numPdv) {
		String sql = "SELECT NUM_CUPOM FROM TOTAL_CUPOM " 
				+ " WHERE DATA = "+ this.conLog.toString(data)		
				+ " AND LOJA = "+ this.conLog.toString(loja) 
				+ " AND NUM_PDV = "+ this.conLog.toString(numPdv) 
				+ " AND CANCELADO <> 0 AND VENDA_BRUTA <= 0";
		
		IRecordSet rst = this.conLog.getRecordSet(sql);
		
		while (rst.next()) {
			
			sql = "UPDATE TOTAL_CUPOM "
				+ " SET VENDA_BRUTA = (SELECT SUM(PRECO_TOTAL) AS PT FROM ITEM_VENDA "
				+ " WHERE DATA = "+ this.conLog.toString(data) 
				+ " AND NUM_CUPOM = "+ this.conLog.toString(rst.getLong("NUM_CUPOM"))
				+ " AND LOJA = "+ this.conLog.toString(loja) 
				+ " AND NUM_PDV = "+ this.conLog.toString(numPdv)
				+ ") "
				+ "WHERE DATA = "+ this.conLog.toString(data) 
				+ " AND NUM_CUPOM = "+ this.conLog.toString(rst.getLong("NUM_CUPOM"))
				+ " AND LOJA = "+ this.conLog.toString(loja) 
				+ " AND NUM_PDV = "+ this.conLog.toString(numPdv);
			
			this.conLog.executeSQL(sql);
			
			sql = "UPDATE TOTAL_CUPOM "
				+ " SET DESCONTOITEM = (SELECT SUM(DESCONTO) AS DESC_ACRESC FROM ITEM_DESCONTO "
				+ " WHERE DATA = "+ this.conLog.toString(data)
				+ " AND NUM_CUPOM = "+ this.conLog.toString(rst.getLong("NUM_CUPOM"))
				+ " AND LOJA = "+ this.conLog.toString(loja) 
				+ " AND NUM_PDV = "+ this.conLog.toString(numPdv)
				+ ") "
				+ "WHERE DATA = "+ this.conLog.toString(data) 
				+ " AND NUM_CUPOM = "+ this.conLog.toString(rst.getLong("NUM_CUPOM")) 
				+ " AND LOJA = "+ this.conLog.toString(loja) 
				+ " AND NUM_PDV = "+ this.conLog.toString(numPdv);
			
			this.conLog.executeSQL(sql);
			
		}
		
		rst.close();		
	}

	/**
	 * Reads the date range and picks the layout handler from the version in columns 159 to 166.
	 * Only "01.00.00" selects ConversaoMFDX100; any other value selects ConversaoMFDX200. The
	 * handler gets the coupon set, pdv and the conversion date copied in after inputAllLines runs.
	 */
	protected ConversaoMFDX proccessLineE01(String value) {
		String dataIniStr = this.getValue(value, 128, 135);
		String dataFimStr = this.getValue(value, 136, 143);
		this.dataIni = UtilDate.strToDate(dataIniStr, ConversaoMFDX.FORMATO_DATA);
		this.dataFim = UtilDate.strToDate(dataFimStr, ConversaoMFDX.FORMATO_DATA);
		String versaoLayout = this.getValue(value, 159, 166);
		if (versaoLayout.equals("01.00.00")) {
			this.layout = new ConversaoMFDX100(this.conLog, this.conBsp, this.loja, this.mfdFile, this.listaEventos);
		} else {
			this.layout = new ConversaoMFDX200(this.conLog, this.conBsp, this.loja, this.mfdFile, this.listaEventos);
		}
		// Each call builds a new handler that reads the file from scratch; proccess triggers this
		// twice per run, once per read.
		this.layout.inputAllLines();
		this.layout.cupons = this.cupons;
		this.layout.pdv = this.pdv;
		this.layout.dataconversao = this.dataconversao;
		return this.layout;
	}

	/**
	 * Base hooks do nothing; onLine calls the record hooks on the layout handler, and
	 * proccessLineE01 calls inputAllLines once per handler built.
	 */
	public void inputAllLines() {
	}

	protected void proccessLineE12(String value) {
	}

	protected void proccessLineE13(String value) {
	}

	protected void proccessLineE14(String value) {
	}

	protected void proccessLineE15(String value) {
	}

	protected void proccessLineE16(String value) {
	}

	protected void proccessLineE19(String value) {
	}

	protected void proccessLineE20(String value) {
	}

	protected void proccessLineE21(String value) {
	}

	/**
	 * Command-line entry that only clears data: takes store, PDV and a dd/MM/yyyy date, accepts
	 * them only when they match one of a fixed list of combinations, then initialises the
	 * application from a configuration file and deletes that day's rows through limparTabelas.
	 * With both event fields at zero the delete covers whole days, bases_calculo included;
	 * proccess is not called.
	 */
	public static void main(String[] args) {
		Sistema.log.write("Iniciando");
		int loja = Integer.parseInt(args[0]);
		short pdv = Short.parseShort(args[1]);
		Date data = UtilDate.strToDate(args[2], "dd/MM/yyyy");
		boolean isOkay = false;
		if (pdv == 15 && loja == 1 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "12")) == 0) {
			isOkay = true;
		}
		if (pdv == 25 && loja == 1 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "12")) == 0) {
			isOkay = true;
		}
		if (pdv == 23 && loja == 3 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "13")) == 0) {
			isOkay = true;
		}
		if (pdv == 41 && loja == 11 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "14")) == 0) {
			isOkay = true;
		}
		if (pdv == 11 && loja == 11 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "15")) == 0) {
			isOkay = true;
		}
		if (pdv == 16 && loja == 9 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "17")) == 0) {
			isOkay = true;
		}
		if (pdv == 24 && loja == 1 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "16")) == 0) {
			isOkay = true;
		}
		if (pdv == 25 && loja == 1 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "16")) == 0) {
			isOkay = true;
		}
		if (pdv == 11 && loja == 1 && UtilDate.comparaDatas(data, UtilDate.getDateSerial("2017", "06", "15")) == 0) {
			isOkay = true;
		}
		if (!isOkay) {
			Sistema.log.write("COTEPE NAO VALIDO PARA QG.");
			return;
		}
		Application.ArquivoConf = "C:/VM_VisualStore_Adm.conf";
		Application.initialize();
		// Built with store 1 and no file; main then overrides loja and sets pdv and the date
		// range, which limparTabelas filters on.
		ConversaoMFDX a = new ConversaoMFDX(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal(), 1, null);
		a.loja = loja;
		a.pdv = pdv;
		a.dataIni = data;
		a.dataFim = a.dataIni;
		Sistema.log.write("Limpando " + a.loja + "|" + a.pdv + "|" + args[2]);
		a.limparTabelas();
		Sistema.log.write("Tabelas limpadas");
		// Closes the application's connections once the deletes have run.
		Application.getInstance().close();
		Sistema.log.write("Fim");

	}
}
