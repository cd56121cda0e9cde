/*
 * Prints a payment-means report for one PDV across a range of days, reading one log database per
 * day named "LG" plus the day as MMddyy plus ".mdb" under path. print walks each day of the range;
 * for each day whose file exists it points con at that file, and printDia totals fiscal and
 * non-fiscal amounts per payment code from three tables. printDia prints a table for the day and
 * adds to the run totals. After the day sections, print writes the header and grand totals. path,
 * tipoconex, pdv and both dates must be set before print, and run closes the output afterwards.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class PagamentosMdb extends Saida implements Runnable{

	/**
	 * Repointed at each day's log database inside the print loop; printDia queries through it.
	 */
	private Conexao con			= new Conexao();
	private Conexao conDataBsp 	= new Conexao();
	private Conexao conParam 	= new Conexao();
	
	/**
	 * Concatenated directly with the file name, so it needs its trailing separator.
	 */
	private String 	path 		= "";
	private byte 	tipoconex 	= 0; 
	private int 	loja 		= 0;
	private short 	pdv 		= 0;
	private Date 	dataini 	= null;
	private Date 	datafim 	= null;

	/**
	 * Reset at the start of print and increased by each printDia, so they cover only the days that
	 * had a log file.
	 */
	private double totalF 		= 0;
	private double totalNF 		= 0;
	private double totalNF_F 	= 0;

	/**
	 * Hands each given connection to setConexao on a Conexao this object created, instead of
	 * storing the argument.
	 */
	public PagamentosMdb(Conexao conDataBsp, Conexao conParam){
		this.conParam.setConexao(conParam);
		this.conDataBsp.setConexao(conDataBsp);
	}

	public void print() throws IOException{
		
		totalF = 0;
		totalNF = 0;
		totalNF_F = 0;
		
	    Date dataaux = null;
	    // dataini and datafim are overwritten here, so after print the getters return the rebuilt
	    // values.
	    dataini = UtilDate.getMontaDateHora(dataini, UtilDate.strToDate("01/01/1970","dd/MM/yyyy"));
	    datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970","dd/MM/yyyy"));
	    
	    dataaux = dataini;
	    
	    // imprime o movimento de cada dia do período que possui arquivo de log
	    while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(dataaux)){
	        if (ExisteLG(dataaux)) {
	        	this.con.setConexao(getNovaConexaoMdb(dataaux));
	        	printDia(dataaux);
	        }
	        dataaux = UtilDate.addDiasData(dataaux, 1);
	    }
	        
	    // This header is written after all the day sections, followed by the period and the run
	    // totals.
	    super.print("          Meios de Pagamento        \r\n");
	    super.print(" \r\n");
	    super.print("Periodo de ");
	    super.print(UtilDate.format(dataini,"dd/MM/yyyy") + " ate ");
	    super.print(UtilDate.format(datafim,"dd/MM/yyyy") + "\r\n");
	    super.print(" \r\n");

	    super.print("Total fiscal geral....: " + fillL(Funcoes.format(totalF, "######,###,##0.00"), 14) + "\r\n");
	    super.print("Total nao-fiscal geral: " + fillL(Funcoes.format(totalNF, "######,###,##0.00"), 14) + "\r\n");
	    super.print("Total geral...........: " + fillL(Funcoes.format(totalNF_F, "######,###,##0.00"), 14) + "\r\n");
	    super.print(" \r\n");
	    
	}


	/**
	 * A fresh 50-slot array per day keeps one day's sums out of the next day's table.
	 */
	private void printDia(Date date) throws IOException{
		FinalizData[] finaliz = getFinalizadoras();
	
		
		// Sums non-cancelled values per payment code and tipouso; tipouso 0 counts as fiscal and
		// any other value as non-fiscal.
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("COD_FINALIZ");
		sql.addCampo("tipouso");
		sql.addCampo("Sum(VALOR) as SumValor");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("Num_Pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(date), true);
		sql.addGroupBy("COD_FINALIZ");
		sql.addGroupBy("tipouso");
		sql.addSort("COD_FINALIZ", true);
		sql.addSort("tipouso", true);
		
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			if(rst.getInt("tipouso") == 0) {
				// The payment code is used directly as the array index, so codes outside 0..49
				// throw ArrayIndexOutOfBoundsException.
				finaliz[rst.getInt("cod_finaliz")].sumFiscal(rst.getDouble("SumValor"));
			} else {
				finaliz[rst.getInt("cod_finaliz")].sumNFiscal(rst.getDouble("SumValor"));
			}
			
		}
		rst.close();
		
		// Change-fund entries are added to each code's non-fiscal total.
		sql = new SQLCreator("ent_oper_troco");
		sql.addCampo("cod_finaliz");
		sql.addCampo("sum(fundo_troco) as sumvalor");
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(date), true);
		sql.addGroupBy("cod_finaliz");
		sql.addSort("cod_finaliz", true);
		
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {			
			finaliz[rst.getInt("cod_finaliz")].sumNFiscal(rst.getDouble("SumValor"));
		}
		rst.close();
		
		// Replenishments are also non-fiscal; only codes above 0 are read.
		sql = new SQLCreator("reabastecimento");
		sql.addCampo("cod_finalizadora");
		sql.addCampo("sum(valor) as sumvalor");
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(date), true);
		sql.addCampo("cod_finalizadora", con.toString(0),true,">");
		sql.addGroupBy("cod_finalizadora");
		sql.addSort("cod_finalizadora", true);
		
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			finaliz[rst.getInt("cod_finalizadora")].sumNFiscal(rst.getDouble("SumValor"));
		}
		rst.close();
		
		
		super.print(" \r\n");
		super.print("-----Movimento do dia " + UtilDate.format(date,"dd/MM/yyyy") + "------\r\n");
		super.print("Identificacao    Fiscais   Nao-Fiscais\r\n");
		
		for(FinalizData finalizData : finaliz){
			
			// Only codes with a positive fiscal or non-fiscal total are listed. A code whose sums
			// are all negative is omitted, yet it still counts in the footer totals below.
			if( (finalizData.totalFiscal>0)	| 
				(finalizData.totalNFiscal>0)
			)
			{			
			// The trailing spaces pad short descriptions before super.print applies width 11.
			super.print(finalizData.descricao+ "                 ", 11);
			super.print(fillL(Funcoes.format(finalizData.totalFiscal, "#######,##0.00"), 13) + " ");
			super.print(fillL(Funcoes.format(finalizData.totalNFiscal, "#######,##0.00"), 13) + "\r\n");		
			}
			
		}
		
		super.print("             -------------------------\r\n");
		super.print("                      ", 11);
	            
		super.print(fillL(Funcoes.format(getTotalF(finaliz), "#######,##0.00"), 13) + " ");
		super.print(fillL(Funcoes.format(getTotalNF(finaliz), "#######,##0.00"), 13) + "\r\n");

		super.print(" \r\n");

		// totalNF_F accumulates fiscal plus non-fiscal, so it equals the other two grand totals
		// combined.
		this.totalF += getTotalF(finaliz);
		this.totalNF += getTotalNF(finaliz);
		this.totalNF_F += getTotalNF_F(finaliz);
		
	}
	
	private FinalizData[] getFinalizadoras(){
		
		// There is one slot per payment code 0..49, and filling it runs 50 description queries per
		// day. Codes with no FINALIZADORAS row keep the default "Não Cadastrada".
		FinalizData[] finaliz =  new FinalizData[50];
		
		for(int i =0; i<finaliz.length; i++){
			FinalizData finalizData =  new FinalizData();
			
			finalizData.codigo 	= i;
			
			String descFinaliz = getDescFinaliz(i);
			
			if(descFinaliz!=null){
				finalizData.descricao = descFinaliz;
			}
			
			finaliz[i] = finalizData;
			
		}
		
		return finaliz;
	}

	/**
	 * Left-pads with spaces up to t characters; an 8-character value gets 6 spaces to reach 14,
	 * and a longer string is returned unchanged.
	 */
	private String fillL(String v, int t){		
		String retorno = v;		
		while (retorno.length() < t){
			retorno = " " + retorno;
		}
		
		return retorno;	
	}

	/**
	 * Returns null when no row matches, so getFinalizadoras keeps the slot's default description.
	 */
	private String getDescFinaliz(int codigo) {
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO",conParam.toString(codigo),true);
		
		IRecordSet rst = conParam.getRecordSet(sql.getSelect());
		
		String retorno = "";
		if (rst.next()){
			retorno = rst.getString("DESCRICAO");
		}else{
			retorno = null;
		}
		
		rst.close();
		
		return retorno;
	}
	
	public class FinalizData{
		int codigo =0;
		String descricao = "Não Cadastrada";
		
		double totalFiscal=0;
		double totalNFiscal=0;
		
		private void sumFiscal(double valor){
			totalFiscal+=valor;
		}
		
		private void sumNFiscal(double valor){
			totalNFiscal+=valor;
		}
	}
	
	/**
	 * Each of these three sums covers all 50 slots, including codes that were not printed.
	 */
	private double getTotalNF(FinalizData[] finaliz){
		double valor=0;
		for (FinalizData finalizData : finaliz) {
			valor+=finalizData.totalNFiscal;
		}
		return valor;
	}
	
	private double getTotalF(FinalizData[] finaliz){
		double valor=0;
		for (FinalizData finalizData : finaliz) {
			valor+=finalizData.totalFiscal;
		}
		return valor;
	}
	
	private double getTotalNF_F(FinalizData[] finaliz){
		double valor=0;
		for (FinalizData finalizData : finaliz) {
			valor+=finalizData.totalFiscal;
			valor+=finalizData.totalNFiscal;
		}
		return valor;
	}
	
	/**
	 * The connection is looked up by the class's canonical name; getConParam appends "PARAM" to
	 * it.
	 */
	private static Conexao getConBsp(){		
		return ConexaoConsole.getConexao(PagamentosMdb.class.getCanonicalName());	
	}

	private static Conexao getConParam(){		
		return ConexaoConsole.getConexao(PagamentosMdb.class.getCanonicalName() + "PARAM");	
	}

	
	/**
	 * Prints the report, then closes the output; an IOException is only printed as a stack trace
	 * and the output is left open.
	 */
	@Override
	public void run() {
		try {
			print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getPdv() {
		return pdv;
	}
	
	public void setPdv(short pdv) {
		this.pdv = pdv;
	}
	
	public Date getDataini() {
		return dataini;
	}

	public void setDataini(Date dataini) {
		this.dataini = dataini;
	}

	public Date getDatafim() {
		return datafim;
	}

	public void setDatafim(Date datafim) {
		this.datafim = datafim;
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public byte getTipoconex() {
		return tipoconex;
	}
	public void setTipoconex(byte tipoconex) {
		this.tipoconex = tipoconex;
	}

	/**
	 * True only when path is non-empty and a regular file exists for the day's month, day and
	 * two-digit year. Any exception is logged and yields false.
	 */
	private boolean ExisteLG(Date data){
			boolean	retorno = false;
		   	try {	
				if (!path.equals("")) {
					File arquivo = new File(path + "LG" + UtilDate.format(data, "MMddyy") + ".mdb");
					if (arquivo.isFile()) {
						retorno = true;
					} 
				}
			} catch (Exception e) {
				Sistema.log.write("Não foi possível encontrar o arquivo " + "LG" + UtilDate.format(data, "MMddyy") + ".mdb");
				Sistema.log.write("Path: " + Funcoes.getParametro("LOG.SERVIDOR").trim());
			} 
			return retorno;

	}
 	
	/**
	 * Returns null without opening anything when tipoconex is 0. If opening fails, the error is
	 * logged and the created but unopened Conexao is still returned.
	 */
	public Conexao getNovaConexaoMdb(Date datalog){
		
		Conexao objConMdbLog = null;
		try {	
			if(this.tipoconex==0){
				return 	objConMdbLog; 
			}
			objConMdbLog = new Conexao();		
			objConMdbLog.setTipoConexao(this.tipoconex);
			objConMdbLog.setServidor(this.path);
			objConMdbLog.setBanco("LG" + UtilDate.format(datalog, "MMddyy") + ".mdb");

			objConMdbLog.openConexao();
		} catch (Exception e) {	
			Sistema.log.write("Parâmetros não encontrados.");
			Sistema.log.write("Não foi possível estabelecer conexão com o banco de dados de " + "LG" + UtilDate.format(datalog, "MMddyy") + ".mdb");
			Sistema.log.write("Path: "+this.path.trim());
		}				
		return objConMdbLog;
	}	

	/**
	 * Sample run for store 1, PDV 1 over a five-day range; tipoconex keeps its default.
	 */
	public static void main(String[] args) throws IOException {
		PagamentosMdb obj = new PagamentosMdb(getConBsp(), getConParam());
		obj.setLoja(1);
		obj.setPdv((short) 1);

		obj.setPath("d:\\clientes\\loja_exemplo\\vmix\\databsp\\");				

		
		obj.setDataini(UtilDate.strToDate("01/01/2011", "dd/MM/yyyy"));
		obj.setDatafim(UtilDate.strToDate("05/01/2011", "dd/MM/yyyy"));

		obj.print();		
	}


}
