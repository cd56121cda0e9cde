/*
 * Converts a fixed-width text file into rows of the log database reached through conLog, then
 * builds per-day summary rows from what was stored. proccess reads the file line by line and
 * dispatches each line on its first three characters. The E01 line sets pdv and the date range and
 * deletes existing rows for that range, so it has to come before the other records. Later records
 * look up rows written by earlier ones: E15 and E21 read the date of a TOTAL_CUPOM row from E14,
 * E20 and E21 fall back on TOTAL_PAGAMENTOS rows from E19, and E13 edits the TotalDia written by
 * E12. After the whole file is read, each sale date collected from E14 lines gets troco
 * adjustments, an opening record with its event, and a RecuperarTotalDia pass unless an E12 or E13
 * line was seen.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.tlog.cadastro.Abertura;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemDesconto;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Pagamentos;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalPagamentos;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State is kept in fields that are filled as lines arrive: pdv, dataIni and dataFim come from E01,
 * and redZ and diasdeVenda come from later records. proccess resets redZ but never clears
 * diasdeVenda, so a second call on the same instance also revisits the dates collected by the
 * first call.
 */
public class ConversaoMFD {

	/**
	 * Pattern for the eight-character date fields, parsed with UtilDate.strToDate.
	 */
	protected final static String FORMATO_DATA = "yyyyMMdd";
	/**
	 * Pattern for the six-character time field of E12 lines.
	 */
	protected final static String FORMATO_HORA = "HHmmss";
	/**
	 * conLog receives every converted row and answers all lookups on those rows; conBsp is used
	 * only for the AutomacaoFast rate lookups and the Automacao product lookups.
	 */
	protected Conexao conLog,conBsp;
	/**
	 * Built once in the constructor and reused by makeTotalDia for every collected date.
	 */
	private RecuperarTotalDia totalDia = null;
	
	/**
	 * Set by the constructor and written into every row and every delete or lookup filter.
	 */
	public int loja;
	/**
	 * Set only by an E01 line, from columns 96 to 98. Until such a line is read it keeps the
	 * default 0, and every row and filter uses that value.
	 */
	public short pdv;
	/**
	 * Read from an E01 line (columns 128-135 and 136-143). They bound only the deletions in
	 * limparTabelas, as an inclusive range.
	 */
	public Date dataIni,dataFim;
	/**
	 * Set to true by any E12 or E13 line. When it is true, proccess skips makeTotalDia for every
	 * collected date, not only for the date of that line.
	 */
	public boolean redZ;
	/**
	 * Dates taken from E14 lines, without duplicates and in the order they first appear; this list
	 * drives the per-day pass at the end of proccess.
	 */
	private List<Date> diasdeVenda = new ArrayList<Date>();
	private File mfdFile;
	
	/**
	 * Reads nothing from the file yet; pdv and the date range stay unset until proccess reaches an
	 * E01 line.
	 */
	public ConversaoMFD(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
		super();
		this.conLog = conLog;
		this.conBsp = conBsp;
		totalDia = new RecuperarTotalDia(conLog,999999);
		this.loja = loja;
		this.mfdFile = fileMfd;
	}

	/**
	 * Runs in two phases. First every line is converted as it is read. Then, for each collected
	 * sale date, makeCupomTroco, makeAbertura and, when redZ is false, makeTotalDia run in that
	 * order. An exception from a line or from the second phase is rethrown as RuntimeException,
	 * while an IOException from reading the file propagates as is.
	 */
	public void proccess() throws IOException{
		BufferedReader buf = new BufferedReader(new FileReader(mfdFile));
		String value = "";
		this.redZ = false;
		int line = 0;
		while ((value = buf.readLine()) != null) {
			line++;
			try {
				onLine(value,line);
			} catch ( Exception e) {
				// The reader is closed before the exception is rethrown. Conversion stops at the
				// bad line, and rows written for earlier lines are left as they are.
				buf.close();
				throw new RuntimeException(e);
			}
		}
		buf.close();
		
		try {
			// makeCupomTroco runs before makeTotalDia for each date, so the troco values are
			// already stored when that day's totals are loaded.
			for (Date data : diasdeVenda) {
				makeCupomTroco(data);
				makeAbertura(data);
				if (!redZ) {
					makeTotalDia(data);
				}
				
			}
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Compares the first three characters against each known record code in turn. Lines with any
	 * other code are ignored without error. A field read past the end of a short line throws
	 * StringIndexOutOfBoundsException from substring.
	 */
	protected void onLine(String value , int line) throws Exception{
		// The check guarantees the three-character prefix read just below exists. It does not
		// check the longer field positions the handlers read later.
		if (value.length()<3) throw new Exception("Tamanho da linha não deve ser menor que tres caracteres");
		
		if (getValue(value, 1, 3).equalsIgnoreCase("E01")) proccessLineE01(value);

		if (getValue(value, 1, 3).equalsIgnoreCase("E12")) proccessLineE12(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E13")) proccessLineE13(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E14")) proccessLineE14(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E15")) proccessLineE15(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E16")) proccessLineE16(value);
		
		if (getValue(value, 1, 3).equalsIgnoreCase("E19")) proccessLineE19(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E20")) proccessLineE20(value);
		if (getValue(value, 1, 3).equalsIgnoreCase("E21")) proccessLineE21(value);
		
	}

	
	/**
	 * Sets the pdv and the date range first, because limparTabelas builds its filters from these
	 * fields. The deletion therefore happens once per E01 line, before the rows of the records
	 * that follow are written.
	 */
	protected void proccessLineE01(String value) {
		pdv = Short.valueOf(getValue(value, 96, 98));
		String dataIniStr = getValue(value, 128, 135);
		String dataFimStr = getValue(value, 136, 143);
		dataIni = UtilDate.strToDate(dataIniStr, FORMATO_DATA);
		dataFim = UtilDate.strToDate(dataFimStr, FORMATO_DATA);
		// Clearing the range here lets the same file be converted again without leaving the
		// previous rows for this loja, pdv and range.
		limparTabelas();
	}
	/**
	 * Deletes, for this loja and pdv, every row dated from dataIni to dataFim inclusive in
	 * thirteen tables: TOTAL_CUPOM, ITEM_VENDA, ITEM_DESCONTO, FINALIZADORA_DET, CUPOM_NAOFISCAL,
	 * TOTAL_DIA, IMPOSTO_DIA, ABERTURA, PAGAMENTOS, TOTAL_PAGAMENTOS, REABASTECIMENTO, RETIRADA
	 * and EVENTO. Each delete is built and run separately through conLog. Rows dated outside the
	 * range are kept.
	 */
	protected void limparTabelas(){
		SQLCreator sql = null;
		
		
		sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());

		sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("ITEM_DESCONTO");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("IMPOSTO_DIA");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("ABERTURA");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("PAGAMENTOS");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("TOTAL_PAGAMENTOS");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		
		sql = new SQLCreator("REABASTECIMENTO");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		

		sql = new SQLCreator("RETIRADA");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		
		sql = new SQLCreator("EVENTO");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		// EVENTO names its pdv column PDV rather than NUM_PDV, unlike the other tables cleared
		// here.
		sql.addCampo("PDV", conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(dataIni), true,">=");
		sql.addCampo("DATA", conLog.toString(dataFim), true,"<=");
		conLog.executeSQL(sql.getDelete());
		
		
	}
	/**
	 * Writes one TotalDia row from the fixed columns of the line. The reduction number from
	 * columns 47-52 is the key that later E13 lines use through editarCrz to reach this row, so an
	 * E12 line must come before its E13 lines.
	 */
	protected void proccessLineE12(String value){
		TotalDia obj = new TotalDia(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(UtilDate.strToDate(getValue(value, 65,72), FORMATO_DATA));
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 53,58)));
		obj.data.setNumerodefabricacao(String.valueOf(getValue(value, 4,23)));
		obj.data.setMfadicional(String.valueOf(getValue(value, 24,24)));
		obj.data.setNroordemusuario(Short.valueOf(getValue(value, 45,46)));
		obj.data.setCro(Double.valueOf(getValue(value, 59,64)));
		obj.data.setDataemissao(UtilDate.strToDate(getValue(value, 73,80), FORMATO_DATA));
		obj.data.setHora(UtilDate.strToDate(getValue(value, 81,86), FORMATO_HORA));
		// Amount columns carry two implied decimals: "00000000012345" in columns 87-100 becomes
		// 12345 / 100 = 123.45.
		obj.data.setVendaBruta( Funcoes.doubleRound(Double.valueOf(getValue(value, 87,100))/100, 2));

		obj.data.setNumReducao( Integer.valueOf(getValue(value, 47,52)).intValue());
		
		obj.salvar();	
		// Marks the file as carrying its own day totals, so the final pass skips makeTotalDia.
		redZ = true;
	}
	
	protected void proccessLineE13(String value){
	    TotalDia obj = new TotalDia(conLog);
	    ImpostoDia obj2 = new ImpostoDia(conLog);
	    AutomacaoFast objAut = new AutomacaoFast(conBsp);
	    
	    obj.editarCrz(this.loja, Integer.valueOf(getValue(value, 47,52)), this.pdv);
	    
	    obj2.incluir();
	    obj2.data.setNone();
	    obj2.data.setLoja(this.loja);
	    obj2.data.setData(obj.data.getData());
	    obj2.data.setNumPdv(this.pdv);
	    obj2.data.setNumCupom(obj.data.getNumCupom());
	    // This test comes first, so a line with T or S at column 55 takes this branch whatever
	    // column 53 holds.
	    if(getValue(value, 55, 55).trim().equalsIgnoreCase("T") || getValue(value,55, 55).trim().equalsIgnoreCase("S")){
	    	
	    	// totalizador tributado: alíquota nas posições 56 a 59
			AutomacaoFast.Aliquota objAliq = objAut.getAliquota(getValue(value, 55, 55),(float)Funcoes.doubleRound(Double.valueOf(getValue(value, 56, 59))/100,2));

						
		    obj2.data.setCodImposto(objAliq.getCodigo());
		    obj2.data.setTributacao(String.valueOf(getValue(value, 53, 55)));
		    obj2.data.setAliquota(objAliq.getPercentual());
		    // The base is read the same way in every branch: "0000000010000" in columns 60-72
		    // gives 100.00.
		    obj2.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(getValue(value, 60, 72))/100,2));
		    obj2.salvar();
	    	
	    }else if(getValue(value,53, 53).trim().equalsIgnoreCase("N") || getValue(value,53, 53).trim().equalsIgnoreCase("F") || getValue(value,53, 53).trim().equalsIgnoreCase("I")){
	    	
	    	// These codes carry no rate in the line, so the lookup is made with a rate of 0 and
	    	// the stored percentage comes from the returned Aliquota.
	    	AutomacaoFast.Aliquota objAliq = objAut.getAliquota(getValue(value, 53, 53),0);
	
		    obj2.data.setCodImposto(objAliq.getCodigo());
		    obj2.data.setTributacao(String.valueOf(getValue(value, 53, 53)));
		    obj2.data.setAliquota(objAliq.getPercentual());
		    obj2.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(getValue(value, 60, 72))/100,2));
		    obj2.salvar();
	   
	    }else if(getValue(value,53, 59).trim().equalsIgnoreCase("OPNF")){
		
	    // The TotalDia row is loaded again here, and the value from columns 60-72 is added to its
	    // recebimentos. The ImpostoDia object is never saved in this branch.
	    obj.editarCrz(this.loja, Integer.valueOf(getValue(value, 47,52)), this.pdv);
	    obj2.data.setNone();
	    obj.data.setRecebimentos(obj.data.getRecebimentos()+Funcoes.doubleRound(Double.valueOf(getValue(value, 60, 72))/100,2));
	    obj.salvar();
	    
	   }else{
		   // totalizadores de cancelamento e desconto
		   verificaTotalizadorParcial(value);
	   }
	    
	    redZ = true;
	}
	
	/**
	 * Adds the value in columns 60-72 to the TotalDia row of the reduction in columns 47-52. Codes
	 * starting with CAN- go to cancelamentos, and the exact codes DT or DS go to descontos. Any
	 * other code saves the row with no change to those totals.
	 */
	protected void verificaTotalizadorParcial(String value){
		
		TotalDia obj = new TotalDia(conLog);
		obj.editarCrz(this.loja, Integer.valueOf(getValue(value, 47,52)), this.pdv);
		obj.data.setNone();
			
		// Only the first four characters are compared, so every code with this prefix counts,
		// whatever follows it.
		if(getValue(value, 53, 56).trim().equalsIgnoreCase("CAN-")){		   
		   obj.data.setCancelamentos(obj.data.getCancelamentos()+Funcoes.doubleRound(Double.valueOf(getValue(value, 60, 72))/100,2));
		}
		
		if(getValue(value, 53, 59).trim().equalsIgnoreCase("DT") || getValue(value, 53, 59).trim().equalsIgnoreCase("DS")){		   
		   obj.data.setDescontos(obj.data.getDescontos()+Funcoes.doubleRound(Double.valueOf(getValue(value, 60, 72))/100,2));
		}
		   
		obj.salvar();
		
	
	}
	
	/**
	 * List.contains uses Date.equals, so only dates with the same millisecond value count as
	 * duplicates; dates parsed from the same eight characters compare equal.
	 */
	private void addDataVenda(Date data){
		if (!diasdeVenda.contains(data))diasdeVenda.add(data);
	}
	/**
	 * Writes one TotalCupom row and records its date for the final pass. It must precede the E15
	 * and E21 lines of the same cupom, because they take their date from this row. A positive
	 * acrescimo also creates a sequencial-0 ItemVenda through createAcrescimoItemVenda.
	 */
	protected void proccessLineE14(String value){
		TotalCupom obj = new TotalCupom(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(UtilDate.strToDate(getValue(value, 59,66), FORMATO_DATA));
		// Only E14 lines add dates to diasdeVenda; dates seen only on E16 or E19 lines get no
		// troco, opening or day-total pass.
		addDataVenda(obj.data.getData());
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 53,58)));
		obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
		obj.data.setAcrescimo(getValueDouble(value,95, 107));
		obj.data.setDescontos(getValueDouble(value,81, 93));
		// indicador de cupom cancelado
		if(getValue(value, 123, 123).equalsIgnoreCase("S")){
			// Any value other than S in column 123 stores 0. isCupomCancelado later treats the -1
			// stored here as cancelled.
			obj.data.setCancelado(-1);
		}else{
			obj.data.setCancelado(0);
		}
		obj.data.setValorFaturamento(getValueDouble(value,109, 122));
		obj.data.setCancelamentos(0);
		obj.data.setDataabertura(UtilDate.strToDate(getValue(value, 59,66), FORMATO_DATA)); 
		// Reads up to column 191, so E14 lines must be at least that long; the same holds for E19.
		obj.data.setCpfcnpjcliente(Long.valueOf(getValue(value, 178,191)));
		obj.data.setNroccf(Integer.valueOf(getValue(value, 47, 52)));
	    
		obj.data.setFinalizTroco((short) 1);
		obj.data.setOperador("0");
		obj.salvar();
		// o acréscimo do cupom vira um ItemVenda
		double acrescimo = obj.data.getAcrescimo();
		// The flag passed on is true for any non-zero cancelado, so the extra item is stored with
		// cancelado 2 when the cupom is cancelled.
		if (acrescimo>0){
		  createAcrescimoItemVenda(obj.data.getData() ,
				  				   obj.data.getNumCupom(),
				  				   obj.data.getNroccf(),
				  				   obj.data.getAcrescimo(),
				  				   obj.data.getCancelado()==0 ?  false : true);
		}
	}
	
	/**
	 * Returns the DATA of the first TOTAL_CUPOM row for this loja, pdv and cupom, or null when
	 * there is none. No sort is applied, so if the same cupom number exists on several dates, the
	 * row returned is the one the database lists first.
	 */
	private Date getDataTotalCupom(int numCupom){
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
		objSqlCreator.addCampo("DATA");
		objSqlCreator.addCampo("LOJA",  conLog.toString(this.loja), true);
		objSqlCreator.addCampo("NUM_PDV", conLog.toString(this.pdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", conLog.toString(numCupom), true);

		IRecordSet rst = conLog.getRecordSet(objSqlCreator.getSelect());
		Date data = null;
		if (rst.next()){
			data = rst.getDate("DATA");
		}
		rst.close();
		return data;
	}

	/**
	 * Same lookup as getDataTotalCupom, run against TOTAL_PAGAMENTOS; it returns null when E19 has
	 * not stored that cupom.
	 */
	private Date getDataTotalPagamentos(int numCupom){
		SQLCreator objSqlCreator = new SQLCreator("TOTAL_PAGAMENTOS");
		objSqlCreator.addCampo("DATA");
		objSqlCreator.addCampo("LOJA",  conLog.toString(this.loja), true);
		objSqlCreator.addCampo("NUM_PDV", conLog.toString(this.pdv), true);
		objSqlCreator.addCampo("NUM_CUPOM", conLog.toString(numCupom), true);

		IRecordSet rst = conLog.getRecordSet(objSqlCreator.getSelect());
		Date data = null;
		if (rst.next()){
			data = rst.getDate("DATA");
		}
		rst.close();
		return data;
	}
	
	
	
	/**
	 * Writes one ItemVenda row and updates the totals of its TotalCupom. Every item's precoTotal
	 * and any acrescimo are added to venda bruta, cancelled items are also added to cancelamentos,
	 * and a non-zero desconto writes an ItemDesconto row. The date comes from the TotalCupom of
	 * the cupom in columns 47-52, so that E14 line has to come first.
	 */
	protected void proccessLineE15(String value){
		ItemVenda obj = new ItemVenda(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setNumCupom(Integer.valueOf(getValue(value,47,52)));
		// Null when no TOTAL_CUPOM row exists for the cupom; the sums and the cancellation check
		// below then search by that null date.
		obj.data.setData(getDataTotalCupom(obj.data.getNumCupom()));
		obj.data.setSequencial(Short.valueOf(getValue(value,59,61)));
		obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
		obj.data.setCodAutomacao(Funcoes.getVal(getValue(value,62,73)));
		obj.data.setDigAutomacao((short)Funcoes.getVal(getValue(value,74,74)));
		// totalizador parcial: posições 1-2 índice, 3 tipo (T/S), restante alíquota
		String ptot = getValue(value, 224, 230);
		double percImposto  = 0d;
		if (Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("T") || Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("S")){
			// Everything after the third character is the rate in hundredths: for ptot "01T1800",
			// substring(3) is "1800", and 1800 / 100 gives 18.0.
			percImposto  = Double.valueOf(ptot.substring(3, ptot.length()));
			percImposto =  percImposto /100;
			obj.data.setAliqReducao(Short.valueOf(Funcoes.mid(ptot, 0, 2)));
		}
		
		obj.data.setPercImposto(percImposto);
		if (Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("T") || 
			Funcoes.mid(ptot, 2, 3).equalsIgnoreCase("S")){
			obj.data.setTributacao(Funcoes.mid(ptot, 0, 3));
		}else{
			obj.data.setTributacao(Funcoes.mid(ptot, 0, 3));
			
		}
		
		int casasDecimais = Integer.valueOf(getValue(value,266, 266)); // Identificação da casas decimais das quantidades 
		// Column 266 gives the implied decimals of the quantity: "0001500" with 3 gives 1500 /
		// 1000 = 1.5.
		obj.data.setQuantidade(getValueDouble(value,176, 182, casasDecimais));
		
		obj.data.setPrecoVenda(getValueDouble(value,186, 193));
		obj.data.setPrecoTotal(getValueDouble( value, 210, 223, 2));

	    obj.data.setNroccf(Integer.valueOf(getValue(value,53,58)).intValue());
	    obj.data.setPercReducao(0);

	    // Venda bruta is increased before the cancellation flags are known, so cancelled items
	    // also count toward it; their value is then also added to cancelamentos below.
	    sumVendaBruta(obj.data.getData() ,obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());

		
	    double acrescimo = getValueDouble(value,202, 209);
	    double desconto = getValueDouble(value,194, 201);
	    
	    if (acrescimo>0){
	    	sumVendaBruta(obj.data.getData() ,obj.data.getNumCupom(), obj.data.getTransacao(), acrescimo);
	    }
	    // 2 = cupom cancelado; soma 1 se o item foi cancelado
	    short cancelado = 0;
	    
	    if(isCupomCancelado(obj.data.getData(),obj.data.getNumCupom(), obj.data.getTransacao())){
			cancelado=2;
		}
	    
	    // Any character other than N in column 231 marks the item cancelled. Combined with the
	    // cupom flag, this gives 1 for an item cancelled in a live cupom and 3 when both are
	    // cancelled.
	    if (!getValue(value,231, 231).equalsIgnoreCase("N")){
	    	cancelado++;
	    	sumCancelamentos(obj.data.getData() ,obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());
	    }
	    
	    obj.data.setCancelado(cancelado);
	    obj.data.setOperador("0");
		
		// The product lookup uses conBsp. When editar reports an error, the code from the line is
		// stored as codInterno with sequencia 1, so an unknown product still produces a row.
		Automacao objAut = new Automacao(conBsp , 999999);
		objAut.editar(obj.data.getCodAutomacao());
		if (!objAut.data.erros.getErro()){
			obj.data.setCodInterno(objAut.data.getProdutoId());
			obj.data.setSequencia((short)objAut.data.getSeqEmbalagem());
			obj.data.setQtdEmbalagem(1d);
		}else{
			obj.data.setCodInterno(obj.data.getCodAutomacao());
			obj.data.setSequencia((short)1);
			obj.data.setQtdEmbalagem(1d);
		}
		obj.data.setAliquota((short)0);
	    obj.salvar();

		if (desconto!=0){
		  ItemDesconto objDesc = new ItemDesconto(conLog);
		  // objDesc shares the item's data object, so the ItemDesconto keeps the item's key fields
		  // and only the desconto value is set on top.
		  objDesc.data = obj.data;
		  objDesc.data.setNone();
		  objDesc.data.setDesconto(desconto);
		  objDesc.salvar();
		  // A discount is added to the cupom's descontoitem only when the item is not cancelled,
		  // although the ItemDesconto row is saved either way.
		  if(obj.data.getCancelado()==0){
			sumDescontoItem(obj.data.getData() ,obj.data.getNumCupom(), obj.data.getTransacao(), desconto);
		  }	  
		}
		
	}
	
	/**
	 * Writes one CupomNaoFiscal row. Columns 47-52 fill both coo and numCupom, which lets
	 * getMimCupomNaoFiscal compare it with fiscal cupom numbers in makeAbertura.
	 */
	protected void proccessLineE16(String value){
		CupomNaoFiscal obj= new CupomNaoFiscal(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
		
		obj.data.setCoo(Integer.valueOf(getValue(value, 47, 52)));
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 47, 52)));
		obj.data.setGnf(Integer.valueOf(getValue(value, 53, 58)));
		obj.data.setGrg(Integer.valueOf(getValue(value, 59, 64)));
		obj.data.setCdc(Integer.valueOf(getValue(value, 65, 68)));
		
		// tipo do documento não fiscal
		String tipoCupom = getValue(value,75, 76);
		// A code that matches none of these six leaves tipo as it was after setNone.
		if(tipoCupom.equalsIgnoreCase("CN"))
		  obj.data.setTipo((short)7);
		if(tipoCupom.equalsIgnoreCase("RG"))
		  obj.data.setTipo((short)9);
		if(tipoCupom.equalsIgnoreCase("CC"))
		  obj.data.setTipo((short)6);
		if(tipoCupom.equalsIgnoreCase("LX"))
		  obj.data.setTipo((short)3);
		if(tipoCupom.equalsIgnoreCase("MF"))
		  obj.data.setTipo((short)1);
		if(tipoCupom.equalsIgnoreCase("NC"))
		  obj.data.setTipo((short)8);
		// Data and Datafechamento both read exactly columns 77 to 84.
		obj.data.setData(UtilDate.strToDate(getValue(value, 77, 84), FORMATO_DATA));
		// The closing date is the same as the document date.
		obj.data.setDatafechamento(UtilDate.strToDate(getValue(value, 77, 84), FORMATO_DATA));
		obj.data.setOperador("0");
		obj.salvar();
	}
	
	/**
	 * Writes one TotalPagamentos row for a cupom number that has no TOTAL_CUPOM row. E20 and E21
	 * find it later by cupom number, and makeCupomTroco may later replace the troco of 0 set here.
	 */
	protected void proccessLineE19(String value){
		
		TotalPagamentos obj= new TotalPagamentos(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 47, 52)));
		// This date is not added to diasdeVenda, so it reaches the per-day pass only if some E14
		// line carries the same date.
		obj.data.setData(UtilDate.strToDate(getValue(value, 59, 66), FORMATO_DATA));
		obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
		obj.data.setGnf(Integer.valueOf(getValue(value, 53, 58)));
		obj.data.setVendaBruta(getValueDouble(value, 109,122));
		obj.data.setTroco(0);
		obj.data.setFinalizadoratroco((short)1);
		obj.data.setTipouso((short)1);
		obj.data.setCpfcnpjcliente(Long.valueOf(getValue(value, 178, 191)));
		obj.data.setTipocpfcnpjcliente((short)0);
		obj.data.setLojapedido(0);
		obj.data.setCodigopedido(0);
		
		obj.data.setOperador("0");
		obj.salvar();
		
		
	
	}
	
	/**
	 * Writes one Pagamentos row for a cupom whose TotalPagamentos row must already exist, since
	 * the date is read from that row. When the description is SUPRIMENTO or SANGRIA, that
	 * TotalPagamentos row is deleted instead and no payment row is written.
	 */
	protected void proccessLineE20(String value){
		Pagamentos obj = new Pagamentos(conLog);
		obj.incluir();
		obj.data.setNone();
        obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 47, 52)));
		obj.data.setData(this.getDataTotalPagamentos(Integer.valueOf(getValue(value, 47, 52)))); 
		obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
		// The sequence depends on rows saved by earlier E20 lines of the same cupom: the first
		// payment gets 1, the next 2, and so on.
		obj.data.setSequencial(getSequencialPagamentos(obj.data.getData(), obj.data.getNumCupom()));
		obj.data.setTipo((short)1);
		// descrição do meio de pagamento
		String denominacao = getValue(value, 62, 76).trim();
		
		if(denominacao.equalsIgnoreCase("SUPRIMENTO") || denominacao.equalsIgnoreCase("SANGRIA")){
			TotalPagamentos tot = new TotalPagamentos(conLog);
			// The key used for deletion ends in transacao 0, the same value the per-day pass uses
			// for TotalPagamentos rows.
			tot.excluir(this.loja, obj.data.getData(), this.pdv,  obj.data.getNumCupom(), (short)0);	
		}else{
			obj.data.setValortotal(getValueDouble(value, 116, 128));
		// Column 93 holding S stores -1; anything else stores 0.
		if(getValue(value, 93, 93).equalsIgnoreCase("S"))
			  obj.data.setCancelado((short)-1);
			else
			  obj.data.setCancelado((short)0);
		
		obj.data.setOperador("0");
		
		obj.salvar();
		}
	
	}
	
	/**
	 * Writes one FinalizadoraDet row for a cupom found first in TOTAL_CUPOM (tipouso 0) or
	 * otherwise in TOTAL_PAGAMENTOS (tipouso 1). The payment code is looked up by the description
	 * in columns 65-79, and these rows later feed the troco calculation in makeCupomTroco.
	 */
	protected void proccessLineE21(String value){
		FinalizadoraDet obj = new FinalizadoraDet(conLog);
		 
		obj.incluir();		
        obj.data.setNone();
        obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		
		obj.data.setNumCupom(Integer.valueOf(getValue(value, 47, 52)));
        obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
		 obj.data.setCodFinaliz(getCodFinaliz( getValue(value, 65, 79)));
		 // o documento pode ser cupom fiscal ou comprovante não fiscal
		 Date data = null;
		 data = getDataTotalCupom(obj.data.getNumCupom());
		 if (data!=null){
			 obj.data.setData(data);
			 // The sequence is counted per day for the whole pdv, not per cupom, so rows are
			 // numbered in the order their lines appear in the file.
			 obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
			 obj.data.setTipouso((short) 0);
			 // Only the fiscal branch copies the cupom's cancellation; the other branch leaves
			 // cancelado as set by setNone.
			 obj.data.setCancelado(isCupomCancelado(obj.data.getData(), obj.data.getNumCupom() , (short)0)?(short) -1 : (short)0);
		 }else{
			 data = getDataTotalPagamentos(obj.data.getNumCupom());
			 // A cupom that is in neither table is skipped without writing a row or reporting an
			 // error.
			 if (data==null) return ;	
			 obj.data.setData(data);
			 obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
			 obj.data.setTipouso((short) 1);			 
		 }
		 
		obj.data.setValor(getValueDouble(value, 80, 92));
		obj.data.setCodigoimpressora((short) 0);
		obj.data.setCcf(Integer.valueOf(getValue(value, 53, 58)));
		obj.data.setGnf(Integer.valueOf(getValue(value, 59, 64)));
		
		obj.salvar();
	}
	
	/**
	 * Stores the cupom's acrescimo as an item of quantity 1 priced at that value, with sequencial
	 * 0 and automation code 0. Its value is added to the cupom's venda bruta like any other item.
	 * It is stored with cancelado 2 when the cupom is cancelled, otherwise 0.
	 */
	private void createAcrescimoItemVenda(Date data, int cupom,int ccf, double valor, boolean cancelado){
		ItemVenda obj = new ItemVenda(conLog);
	    obj.incluir();
	    obj.data.setNone();
	    obj.data.setLoja(this.loja);
	    obj.data.setNumPdv(this.pdv);
	    obj.data.setData(data);
	    obj.data.setNumCupom(cupom);
	    obj.data.setSequencial(0);
	    obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));
	    obj.data.setCodAutomacao(0L);
	    obj.data.setDigAutomacao((short)0);
	    obj.data.setQuantidade(1d);
	    obj.data.setPrecoVenda(valor);
	    obj.data.setPrecoTotal(valor);
	    obj.data.setNroccf(ccf);
	    obj.data.setOperador("0");
	    sumVendaBruta(data ,obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());
	    obj.data.setCancelado(cancelado  ?  (short)2 : (short)0);
		obj.salvar();
	}
	    	
/**
 * Returns one more than the highest sequencial stored in PAGAMENTOS for this loja, pdv, date and
 * cupom. The starting value of 1 covers the case where the query returns no row.
 */
private int getSequencialPagamentos(Date data, int cupom){
	SQLCreator sql;

   sql = new SQLCreator("PAGAMENTOS");
   sql.addCampo("max(sequencial) as sequencial");
	sql.addCampo("LOJA", conLog.toString(loja), true);
	sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
	sql.addCampo("DATA", conLog.toString(data), true);
	sql.addCampo("NUM_CUPOM", conLog.toString(cupom), true);
	
    IRecordSet rst = conLog.getRecordSet(sql.getSelect());
    int retorno = 1;
    if (rst.next()){
    	retorno =  rst.getInt("sequencial") + 1;
	}
    rst.close();
		
	return retorno;
}

/**
 * Same max-plus-one scheme over FINALIZADORA_DET, filtered by loja, pdv and date only, so the
 * numbering spans all cupons of the day.
 */
private int getSequencialFinalizadora(Date data){
	SQLCreator sql;

   sql = new SQLCreator("FINALIZADORA_DET");
   sql.addCampo("max(sequencial) as sequencial");
	sql.addCampo("LOJA", conLog.toString(loja), true);
	sql.addCampo("NUM_PDV", conLog.toString(pdv), true);
	sql.addCampo("DATA", conLog.toString(data), true);
	
    IRecordSet rst = conLog.getRecordSet(sql.getSelect());
    int retorno = 1;
    if (rst.next()){
    	retorno =  rst.getInt("sequencial") + 1;
	}
    rst.close();
		
	return retorno;
}

/**
 * Looks up FINALIZADORAS by the trimmed description and returns its codigo. Any description with
 * no match maps to code 1.
 */
private short getCodFinaliz(String descricao){
	descricao =  descricao.trim();
	SQLCreator sql = new SQLCreator("FINALIZADORAS");
	sql.addCampo("*");
	sql.addCampo("DESCRICAO", conLog.toString(descricao), true);
	
	IRecordSet rst = conLog.getRecordSet(sql.getSelect());
	short retorno = 1;
	if (rst.next()){
		retorno =  rst.getShort("codigo");
	}else{
		retorno = 1;
	}
	rst.close();
		
	return retorno;
	
}

	/**
	 * Loads the day through RecuperarTotalDia and saves it. A RuntimeException carrying that
	 * object's message is thrown if loading or saving reports an error, or if isValid returns
	 * false afterwards.
	 */
	private void makeTotalDia(Date data) throws RuntimeException{
		
		
		totalDia.carregar(this.loja ,  this.pdv,  data);
		if (totalDia.Erro.getErro()) throw new RuntimeException(totalDia.Erro.getMensagem());
		totalDia.salvar();
		if (totalDia.Erro.getErro()) throw new RuntimeException(totalDia.Erro.getMensagem());
		if (!totalDia.isValid()) throw new RuntimeException("Total dia não é valido: "+totalDia.Erro.getMensagem());
	}

	/**
	 * Writes one Abertura row and one Evento of type ABERTURA_DIA for the date. Both use the
	 * lowest cupom number of the day, and the three GT fields all take the GT_FINAL of the
	 * previous stored day.
	 */
	private void makeAbertura(Date data) throws RuntimeException{
		int cooIni = 0 , coonf = 0, coof = 0;
		Abertura obj = new Abertura(conLog);
		obj.incluir();
		obj.data.setNone();
		obj.data.setLoja(this.loja);
		obj.data.setNumPdv(this.pdv);
		obj.data.setData(data);

		// menor COO do dia entre cupons não fiscais e fiscais
		coonf = getMimCupomNaoFiscal(obj.data.getData());
		coof = getMimCupom(obj.data.getData());
		cooIni = coonf;
		// Each minimum falls back to 999999 when its table has no rows for the day, so the other
		// one wins: 999999 and 118 give 118. With no cupons of either kind, cooIni stays 999999.
		if (coof<cooIni) cooIni = coof;
		
		obj.data.setNumCupom(cooIni);
		obj.data.setHora(UtilDate.strToDate("00:00:09", "HH:mm:ss"));

		
		// Returns 0 when no earlier TOTAL_DIA row exists for this loja and pdv.
		double gtIni = getGtInicial(obj.data.getData());
		obj.data.setGtInicial(gtIni);
		obj.data.setGtFinalFz(gtIni);
		obj.data.setGtInicialFz(gtIni);
		
		obj.salvar();
		Evento evento = new Evento(conLog);
		evento.incluir();
		evento.data.setCupom(cooIni);
		evento.data.setData(data);
		evento.data.setLoja(this.loja);
		evento.data.setNsu(0);
		evento.data.setPdv(this.pdv);
		evento.data.setOperador("0");
		evento.data.setEventoCupom(cooIni);
		evento.data.setEventoNsu(1);
		evento.data.setProcessamento(1);
		evento.data.setHora(UtilDate.strToDate("00:00", "HH:mm"));
		evento.data.setTipoevento(Evento.ABERTURA_DIA);
		evento.salvar();
		
	}
	
	/**
	 * Groups the day's FINALIZADORA_DET rows by cupom and compares the sum of paid values with the
	 * fiscal value (VALOR_FATURAMENTO) or the non-fiscal value (VENDA_BRUTA). Any positive excess
	 * is stored as troco on the matching TotalPagamentos or TotalCupom row. Example: payments of
	 * 50.00 and 20.00 on a cupom with faturamento 65.50 give a trocoCF of 4.50.
	 */
	private void makeCupomTroco(Date data) throws RuntimeException{
		
		SQLCreator sql = new SQLCreator();
		sql.setTabela("FINALIZADORA_DET f left join TOTAL_CUPOM t on t.loja = f.loja and t.num_pdv = f.num_pdv and t.data = f.data and t.num_cupom = f.num_cupom left join TOTAL_PAGAMENTOS p on p.loja = f.loja and p.num_pdv = f.num_pdv and p.data = f.data and p.num_cupom = f.num_cupom");
		sql.addCampo("f.loja");
		sql.addCampo("f.num_pdv");
		sql.addCampo("f.data");
		sql.addCampo("f.num_cupom");
		// min over the joined column yields the single value per cupom, since each cupom joins one
		// TOTAL_CUPOM and one TOTAL_PAGAMENTOS row at most for the given key.
		sql.addCampo("min(t.VALOR_FATURAMENTO) as valor_cf");
		sql.addCampo("(sum(f.valor) - min(t.VALOR_FATURAMENTO)) as trocoCF");
		sql.addCampo("(sum(f.valor) - min(p.VENDA_BRUTA)) as trocoCNF");
		sql.addCampo("f.loja",  conLog.toString(loja), true);
	    sql.addCampo("f.num_pdv",  conLog.toString(pdv), true);
		sql.addCampo("f.data",  conLog.toString(data), true);
		sql.addGroupBy("f.loja");
		sql.addGroupBy("f.data");
		sql.addGroupBy("f.num_pdv");
		sql.addGroupBy("f.num_cupom");
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		while (rst.next()){
			// A valor_cf of 0 selects the non-fiscal path, where the payment total is compared
			// with TOTAL_PAGAMENTOS instead.
			if  (rst.getDouble("valor_cf")==0 && rst.getDouble("trocoCNF")>0){
				TotalPagamentos cupom = new TotalPagamentos(conLog);
				cupom.editar(this.loja , data, this.pdv,  rst.getInt("num_cupom"), (short)0);
				cupom.data.setTroco(rst.getDouble("trocoCNF"));
				cupom.salvar();
			}else
			if  (rst.getDouble("trocoCF")>0){
				TotalCupom cupom = new TotalCupom(conLog);
				cupom.editar(this.loja , data, this.pdv,  rst.getInt("num_cupom"), (short)0);
				cupom.data.setTroco(rst.getDouble("trocoCF"));
				cupom.salvar();
			}
		}
		rst.close();
	}
	
	
	/**
	 * Filters TOTAL_DIA to dates strictly before the given one and orders by DATA through
	 * addSort("DATA", false). GT_FINAL is read from the first row returned.
	 */
	protected double getGtInicial(Date data){
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("*");
		sql.addCampo("LOJA",  conLog.toString(loja), true);
		sql.addCampo("DATA", conLog.toString(data), true, "<");
		sql.addCampo("NUM_PDV",  conLog.toString(pdv), true);
		sql.addSort("DATA", false);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		double retorno = 0;
		if (rst.next()){
		retorno = rst.getDouble("GT_FINAL");
		}
		rst.close();
		return retorno;
	}

	/**
	 * coalesce turns an empty result into 999999, a value that loses the min comparison in
	 * makeAbertura.
	 */
	private int getMimCupomNaoFiscal(Date data){
		SQLCreator sql = new SQLCreator("CUPOM_NAOFISCAL");
		sql.addCampo("coalesce(min(NUM_CUPOM), 999999) as cupom");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV",  conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(data), true);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		int retorno = 999999;
		if (rst.next()){
			retorno =  rst.getInt("cupom");
		}
		rst.close();
		return retorno;
	}
	/**
	 * Same as getMimCupomNaoFiscal, run against TOTAL_CUPOM.
	 */
	private int getMimCupom(Date data){
		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("coalesce(min(NUM_CUPOM), 999999) as cupom");
		sql.addCampo("LOJA", conLog.toString(loja), true);
		sql.addCampo("NUM_PDV",  conLog.toString(pdv), true);
		sql.addCampo("DATA", conLog.toString(data), true);
		IRecordSet rst = conLog.getRecordSet(sql.getSelect());
		int retorno = 999999;
		if (rst.next()){
			retorno = rst.getInt("cupom");
		}
		rst.close();
		return retorno;
	}
	

	// utilitários para conversão dos campos da linha
  	private static double getValueDouble(String value,int posicIni , int posicFim , int casasDecimais){
  	
   	// The divisor maps the decimal count to a power of ten: 0 to 1, 1 to 10, 2 to 100, 3 to 1000.
   	int dividendo  = 0;
   	if (casasDecimais==0) dividendo = 1;
   	if (casasDecimais==1) dividendo = 10;
   	if (casasDecimais==2) dividendo = 100;
   	if (casasDecimais==3) dividendo = 1000;
  		return Funcoes.doubleRound(Double.valueOf(getValue(value, posicIni , posicFim))/dividendo  , 2);
  	}
	/**
	 * Fixed two implied decimals: "0000012345" becomes 123.45.
	 */
	private static double getValueDouble(String value,int posicIni , int posicFim ){
		return Funcoes.doubleRound(Double.valueOf(getValue(value, posicIni , posicFim))/100  , 2);
	}
	
	// posições iniciando em 1, ambas inclusivas
	private static String getValue(String value,int posicIni , int posicFim ){
		// Shifting only the start converts to substring's zero-based, end-exclusive form:
		// getValue(line, 47, 52) is substring(46, 52), six characters.
		posicIni--;
		return value.substring(posicIni, posicFim);
	}
	
	/**
	 * Any non-zero cancelado counts, so the -1 from E14 returns true.
	 */
	private boolean isCupomCancelado(Date data ,int cupom, short transacao){
		TotalCupom obj = new TotalCupom(conLog);
		obj.editar(this.loja ,data,this.pdv,cupom,transacao);
		return obj.data.getCancelado()== 0 ? false : true;
	}
	
	/**
	 * Read-modify-write on the TotalCupom keyed by loja, date, pdv, cupom and transacao. Each call
	 * adds valorCupom to the stored venda bruta, so two calls of 10.00 on a total of 0 leave
	 * 20.00.
	 */
	private void sumVendaBruta(Date data
			,int cupom, short transacao, double valorCupom){
		TotalCupom obj = new TotalCupom(conLog);
		obj.editar(this.loja ,data,this.pdv,cupom,transacao);
		double valor = obj.data.getVendaBruta();
		valor+=valorCupom;
		obj.data.setVendaBruta(Funcoes.doubleRound(valor,2));
		obj.salvar();
		
	}
	
	/**
	 * Same accumulation as sumVendaBruta, applied to descontoitem.
	 */
	private void sumDescontoItem(Date data 
								,int cupom 
								, short transacao 
								, double valorDesconto){
		TotalCupom obj = new TotalCupom(conLog);
		obj.editar(this.loja ,data,this.pdv,cupom,transacao);
		double valor = obj.data.getDescontoitem();
		valor+= valorDesconto;
		obj.data.setDescontoitem(Funcoes.doubleRound(valor,2));
		obj.salvar();
	}

	/**
	 * Same accumulation, applied to cancelamentos; proccessLineE15 calls it only for items whose
	 * column 231 is not N.
	 */
	private void sumCancelamentos(Date data ,int cupom, short transacao, double valorCupom){
		
		TotalCupom obj = new TotalCupom(conLog);
		obj.editar(this.loja ,data,this.pdv,cupom,transacao);
		double valor = obj.data.getCancelamentos();
		valor+=valorCupom;
		obj.data.setCancelamentos(Funcoes.doubleRound(valor,2));
		obj.salvar();
	}
}
