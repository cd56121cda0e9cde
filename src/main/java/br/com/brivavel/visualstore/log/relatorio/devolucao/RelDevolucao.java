/*
 * Builds a PDF report of product returns: one ten-column table per coupon, subtotals by day or by
 * store, and a grand total. getRst selects the return lines within the filter ranges from the log
 * connection, sorted so that each coupon and each day or store forms a contiguous run.
 * loadDocument walks those rows once and uses the shared capa field to detect where one coupon
 * ends and the next starts. Coupon totals come from a separate payment lookup per coupon, and
 * product descriptions come from the second connection.
 */
package br.com.brivavel.visualstore.log.relatorio.devolucao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.util.Date;

public class RelDevolucao extends RelDevolucaoData{

	/**
	 * Wraps the second connection passed to the constructor; only getProduto uses it, to look up
	 * product descriptions.
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * Header of the coupon currently being printed. loadDocument and eventLine compare rows
	 * against it, and printTotalCapa prints its total.
	 */
	Capa capa = new Capa();
	
	/**
	 * The log connection becomes the report's main connection, which getRst and getValorTotalCapa
	 * query.
	 */
	public RelDevolucao(Conexao conLog, Conexao conDataBsp){
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		
		super.setTitulo(EKeyLanguageRelDevolucao.TITLE.getKey());
	}
	
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();
			
			PdfTable p = null;
			p = new PdfTable(this, 10);
			p.setHeader( 0, getTranslated(EKeyLanguage.DATE.getKey())        , 50 , 1);     
			p.setHeader( 1, getTranslated(EKeyLanguage.STORE.getKey())       , 35 , 1);
			p.setHeader( 2, getTranslated(EKeyLanguage.POS.getKey())         , 30 , 1);
			p.setHeader( 3, getTranslated(EKeyLanguage.COUPON.getKey())      , 35 , 1);
			p.setHeader( 4, getTranslated(EKeyLanguage.HOUR.getKey())        , 40 , 1);
			p.setHeader( 5, getTranslated(EKeyLanguage.PRODUCT.getKey()) 	 , 310, 0);
			p.setHeader( 6, getTranslated(EKeyLanguage.QUANTITY.getKey()) 	 , 50 , 1);
			p.setHeader( 7, getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()), 80, 1);
			p.setHeader( 8, getTranslated(EKeyLanguage.UNIT_VALUE.getKey())  , 70 , 2);
			p.setHeader( 9, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) , 75 , 2);
			
			IRecordSet rst = getRst();
			// first stops the first row from closing a previous coupon when there is none yet.
			boolean first = true;
			p.printHeader();
			
			// Depending on the separator, either loja or data holds the current group key. valor
			// accumulates the current group's total and total accumulates the whole report.
			int loja = 0;
			Date data = new Date();
			double valor = 0;
			double total = 0;
			
			Capa obj = null;
			
			while(rst.next()) {
				
				// A coupon is identified only by these six header columns; a change in any of them
				// starts a new coupon.
				obj = new Capa();
				obj.data  = rst.getDate("DATA");
				obj.loja  = rst.getInt("LOJA");
				obj.pdv   = rst.getInt("PDV");
				obj.cupom = rst.getInt("CUPOM");
				obj.nsu   = rst.getLong("NSU");
				obj.hora  = rst.getDate("HORA");
				
				// Clears the row so that the header columns stay blank on the continuation lines
				// of a coupon and are filled only on its first line.
				p.setValores("");
				
				if (!capa.equals(obj)) {
					
					// Closes the previous coupon while capa still refers to it, printing its table
					// and total. If the day or store changed, it then prints the group subtotal
					// and resets valor before the new coupon's amount is added. Example: coupons
					// of 10.00 and 5.00 on one day, then 3.00 on the next, print a day total of
					// 15.00 and leave valor at 3.00.
					if (!first) {
						p.printTable();
						printTotalCapa(p);

						if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
							if (!data.equals(obj.data)){
								printTotalData(p, valor);
								valor = 0;
							}
						} else {
							if (loja != obj.loja){
								printTotalLoja(p, valor);
								valor = 0;
							}
						}
						
						p.inicializar();
						printSeparador(p);
					}
					
					first = false;
					capa = obj;
					// The coupon total is added once per coupon header rather than once per
					// product line, so a coupon with several lines is counted only once.
					valor += getValorTotalCapa(capa);
					total += getValorTotalCapa(capa);

					if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
						data  = capa.data;
					} else {
						loja  = capa.loja;
					}
					
					p.setValor(0, UtilDate.format(capa.data , "dd/MM/yyyy"));
					p.setValor(1, Funcoes.format(capa.loja , "0000"));
					p.setValor(2, Funcoes.format(capa.pdv , "000"));
					p.setValor(3, Funcoes.format(capa.cupom , "00000"));
					p.setValor(4, UtilDate.format(capa.hora , "HH:mm"));

				}

				// The product columns are filled on every row, including the first line of each
				// coupon.
				p.setValor(5, getProduto(rst.getLong("cod_prod"), rst.getInt("seq_emb")));
				p.setValor(6, Funcoes.format(rst.getDouble("qtda") , "###,##0.000"));
				p.setValor(7, rst.getString("qtd_emb"));
				p.setValor(8, Funcoes.format(rst.getDouble("prec_unitario")   , "##,###,##0.00"));
				p.setValor(9, Funcoes.format(rst.getDouble("prec_total")      , "##,###,##0.00"));
				p.printLine();
			}

			// After the loop the last coupon and its group are still open, so its table, coupon
			// total, final group subtotal and grand total are printed here.
			capa = obj;
			
			p.printTable();
			
			printTotalCapa(p);
			if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
				printTotalData(p, valor);
			} else {
				printTotalLoja(p, valor);
			}
			printTotalGeral(p, total);
			valor = 0;
			
			rst.close();
			

		} catch (Exception e) {
			// Any failure is replaced by an unchecked exception that carries only the report-error
			// message key.
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}

	/**
	 * Row hook for a PdfTable: rebuilds the coupon key from the row's first six values. It blanks
	 * those values when they match the current coupon; otherwise it makes that row the current
	 * coupon. It then clears column 7 and replaces column 6 with the product label built from the
	 * values at 6 and 7.
	 */
	protected void eventLine(Object e, String className) {
		if (e instanceof PdfTable) {
			PdfTable p = (PdfTable)e;
			
			Capa obj = new Capa();
			obj.data  = (Date)p.getValorLinha(0);
			obj.loja  = (Integer)p.getValorLinha(1);
			obj.pdv   = (Integer)p.getValorLinha(2);
			obj.cupom = (Integer)p.getValorLinha(3);
			obj.nsu   = (Long)p.getValorLinha(4);
			obj.hora = (Date)p.getValorLinha(5);
			
			if (capa.equals(obj)) {
				p.setValor(0, " "); 
				p.setValor(1, " ");
				p.setValor(2, " "); 
				p.setValor(3, " "); 
				p.setValor(4, " ");
				p.setValor(5, " ");
			} else {
				capa = obj;
			}
			
			p.setValor(7, " ");
			p.setValor(6, getProduto((Long)p.getValorLinha(6),(Integer)p.getValorLinha(7)));
		}
	}
	
	/**
	 * Prints the payment total of the coupon in capa with two decimals, passed through
	 * Funcoes.fill to width 25; the three helpers below format their given amount the same way.
	 */
	private void printTotalCapa(PdfTable p){
		p.printFooter(getTranslated(EKeyLanguage.RETURNS_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(getValorTotalCapa(capa),"###,###,##0.00")," ",25));
	}
	
	private void printSeparador(PdfTable p){
		p.setValores(" ");
		p.printLine();
	}	
	
	private void printTotalLoja(PdfTable p, double valor){
		p.printFooter(getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(valor,"###,###,##0.00")," ",25));
	}	
	
	private void printTotalData(PdfTable p, double valor){
		p.printFooter(getTranslated(EKeyLanguage.TOTAL_OF_THE_DAY.getKey()) + ": " + Funcoes.fill(Funcoes.format(valor,"###,###,##0.00")," ",25));
	}
	
	private void printTotalGeral(PdfTable p, double valor){
		p.printFooter(getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(valor,"###,###,##0.00")," ",25));
	}
	
	/**
	 * Looks up the coupon in TOTAL_PAGAMENTOS by store, date, POS, coupon number, time and NSU,
	 * and returns VENDA_BRUTA from the first row; a coupon with no matching row counts as 0.
	 */
	private double getValorTotalCapa(Capa obj){

		SQLCreator sql = new SQLCreator("TOTAL_PAGAMENTOS");
		sql.addCampo("*");
		sql.addCampo("LOJA"                                         , getConexao().toString(obj.loja) , true);
		sql.addCampo("DATA"                                         , getConexao().toString(obj.data) , true);
		sql.addCampo("NUM_PDV"                                      , getConexao().toString(obj.pdv)  , true);
		sql.addCampo("NUM_CUPOM"                                    , getConexao().toString(obj.cupom), true);
		sql.addCampo("HORA"                                         , getConexao().toString(obj.hora) , true);
		sql.addCampo("NSU"                                          , getConexao().toString(obj.nsu)  , true);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		
		double retorno = 0;
		
		if (rst.next()){
			retorno = rst.getDouble("VENDA_BRUTA");
		}
		
		rst.close();
		
		return retorno;		
	}
	
	/**
	 * Returns a single space for code 0. Otherwise the label is the code padded to seven digits, a
	 * slash, the packaging sequence padded to three digits, then up to 35 characters of the
	 * description. The description is looked up with the code narrowed to int and divided by ten,
	 * so 1234565 is looked up as 123456.
	 */
	private String getProduto(long cod, int seqEmba){
		int cods = (int)cod / 10; 
		if (cod == 0) 
			return " ";
		else{
			AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
			return Funcoes.format(cod,"0000000") + "/" + Funcoes.format(seqEmba,"000") + " " +
				   Funcoes.mid(obj.getDescProduto(cods),0,35);
		}
			
	}
	
	/**
	 * Selects every column of cstrel_devolucao with date, store and POS each bounded inclusively
	 * on both ends. The user's store restriction is added as an extra raw condition when it is not
	 * empty.
	 */
	private IRecordSet getRst() {

		SQLCreator sql = new SQLCreator("cstrel_devolucao");
 		Conexao con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

		sql.addCampo("*");
		sql.addCampo("data"                                         , con.toString(getPeriodoIni()), true   , ">=");
		sql.addCampo("data"                                         , con.toString(getPeriodoFim()), true   , "<=");
		sql.addCampo("loja"                                         , con.toString(getLojaIni())   , true   , ">=");
		sql.addCampo("loja"                                         , con.toString(getLojaFim())   , true   , "<=");
		sql.addCampo("pdv"                                          , con.toString(getPdvIni())    , true   , ">=");
		sql.addCampo("pdv"                                          , con.toString(getPdvFim())    , true   , "<=");

		String filtro = aux.getFiltroLoja("loja", getUsuario());

		if (!filtro.equals("")){
			sql.addCampo(filtro                                     , "", true, "");
		}

		// The group key comes first so that loadDocument, which compares each row only with the
		// previous one, sees each day or store as one run; pdv, cupom and nsu then keep each
		// coupon's lines together. A separator value other than the two constants gets neither
		// date nor store ordering.
		if (getTipoSeparador() == TIPO_SEPARADOR_DATA) {
			sql.addSort("data", true);
			sql.addSort("loja", true);
		}

		if (getTipoSeparador() == TIPO_SEPARADOR_LOJA) {
			sql.addSort("loja", true);
			sql.addSort("data", true);
		}

		sql.addSort("pdv"  , true);
		sql.addSort("cupom", true);
		sql.addSort("nsu", true);

		return con.getRecordSet(sql.getSelect());
	}
	
	/**
	 * Runs the full report query only to test for a first row, so a caller can skip printing an
	 * empty report.
	 */
	public boolean existeDados(){
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}
	
	/**
	 * Rebuilds the filter lines shown above the table from the current ranges and the user's store
	 * list. Any failure is printed and swallowed, so the report goes on without those lines.
	 */
	public void gerarCabecalho(){
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni()   , "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim() , "dd/MM/yyyy") );
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni() ,"0000") + lblSeparador + Funcoes.format(getLojaFim(),"0000"));
			super.addFiltro(lblPdv + Funcoes.format(getPdvIni() ,"000") + lblSeparador + Funcoes.format(getPdvFim(),"000"));

			String filtro = aux.getFiltroLojasString(getUsuario());
			
			if (!filtro.equals("")){
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}

			super.printFiltros();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Coupon header key: two headers are equal only when all six fields match, with the date and
	 * time compared as exact instants.
	 */
	private class Capa {
		private Date data = new Date();
		private int loja;
		private int pdv;
		private int cupom;
		private long nsu;
		private Date hora = new Date();
		
		public boolean equals(Object objeto) {
				if (objeto instanceof Capa) {
					Capa obj = (Capa) objeto;
					if (this.data.equals(obj.data)
							&& this.loja  == obj.loja
							&& this.pdv   == obj.pdv
							&& this.cupom == obj.cupom
							&& this.nsu   == obj.nsu 
							&& this.hora.equals(obj.hora))
						return true;
					else
						return false;
				} else
					return false;
		}
	}	
	
	/**
	 * Standalone run: loads the application configuration, builds the report on the log and main
	 * connections grouped by store, and writes a PDF only when the query returns rows.
	 */
	public static void main(String args[]){
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
		
		Application.initialize();
		
		RelDevolucao relatorio = new RelDevolucao(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
		relatorio.setTipoSeparador(TIPO_SEPARADOR_LOJA);
		
		if (relatorio.existeDados()){
			relatorio.Imprimir("c:/teste.pdf");
		} else {
			Sistema.log.write("Não Possui dados");
		}
	}
}
