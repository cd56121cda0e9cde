/*
 * Builds a PDF report of check payments from FINALIZADORA_DET for the period, store and PDV ranges
 * held by RelConfChequeData. loadDocument prints the filter header first. It then calls
 * Parametriza, which loads the two value thresholds and the two payment-code lists from
 * PARAMETROS_BSP through the data connection. Next, printCheques runs up to four queries on the
 * log connection: for each configured list, one for values at or below the lower threshold and one
 * for values at or above the upper threshold. It prints one table row per record and ends with a
 * totals block. existeDados lets a caller skip generation when no record falls in the ranges.
 */
package br.com.brivavel.visualstore.log.relatorio.confcheque;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.sql.ResultSet;
import java.util.Date;

public class ReConfCheque extends RelConfChequeData {
   public Erros objerro = new Erros();
   Conexao conDataBsp = new Conexao();
   Capa capa = new Capa();
   /**
    * Default thresholds. Parametriza resets all four fields to these same values before reading
    * overrides, so a value left over from an earlier run never carries into a later one.
    */
   double	Valor01	=	299.99;
   double	Valor02	=	300.00;
   double	Valor03	=	299.99;
   double	Valor04	=	300.00;
   double	ProdutoAcrescimo	=	0.00;
   /**
    * Set true only by Parametriza, and only when the matching parameter row holds a non-blank
    * list. printCheques queries a group only when its flag is true.
    */
   boolean	TemChequev	=	false;
   boolean	TemChequep	=	false;
   /**
    * Raw code lists read from parameter IDs 5 and 6. They are pasted verbatim inside IN(...), so
    * each must already be a comma-separated list of codes valid in SQL.
    */
   String	ChequeV	=	"";
   String	ChequeP	=	"";   
   
	// Construtor ------------------------------------------------------------------
	public ReConfCheque(Conexao conLog, Conexao conDataBsp) {
	    super.setPageOrientaton(1);
	    super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelConferenciaCheque.TITLE.getKey());
	}
	/**
	 * Two instances are equal only when date, store and PDV all match.
	 */
	private class Capa {
	  private Date  data = new Date();
	  private int   loja;
	  private int   pdv;
	  @Override
	  public boolean equals(Object objeto) {
		  if(objeto instanceof Capa) {
			  Capa obj = (Capa)objeto;
			  if(data.equals(obj.data) && loja == obj.loja && pdv == obj.pdv) {
				  return true;
			  }else {
				  return false;
			  }
		  } else {
			  return false;
		  } 
	  }
	  
	}
	/**
	 * Order matters here: Parametriza must run before printCheques, because it sets the flags and
	 * lists that decide which queries run. Any exception is replaced by a RuntimeException that
	 * carries only the translated report-error message.
	 */
	protected void loadDocument(Document document) {
		try {
			//Cabecalho --------------------------------------------------------------------------------------------
			gerarCabecalho();
			PdfTable p = null;
			Parametriza();
			objerro.inicializar();
			//Corpo do relatorio -------------------------------------------------------------------------------------
			p= new PdfTable(this, 9);
			p.setHeader(0, getTranslated(EKeyLanguage.BANK.getKey()), 50, Element.ALIGN_RIGHT);
			p.setHeader(1, getTranslated(EKeyLanguage.BANK_BRANCH.getKey()), 100, Element.ALIGN_RIGHT);
			p.setHeader(2, getTranslated(EKeyLanguage.CHECKING_ACCOUNT.getKey()), 100, Element.ALIGN_RIGHT);
			p.setHeader(3, getTranslated(EKeyLanguage.CHECK_NUMBER.getKey()), 100, Element.ALIGN_RIGHT);
			p.setHeader(4, getTranslated(EKeyLanguage.ID.getKey()), 100, Element.ALIGN_RIGHT);
			p.setHeader(5, getTranslated(EKeyLanguage.VALUE.getKey()), 100, Element.ALIGN_RIGHT);
			p.setHeader(6, getTranslated(EKeyLanguage.DUE_DATE.getKey()), 60, Element.ALIGN_CENTER);
			p.setHeader(7, getTranslated(EKeyLanguage.POS.getKey()), 50, Element.ALIGN_RIGHT);
			p.setHeader(8, getTranslated(EKeyLanguage.HOUR.getKey()), 50, Element.ALIGN_CENTER);
			p.printHeader();
			p.setAlinhamento(Element.ALIGN_CENTER);
			printCheques(p);
			p.printTable();
		} catch(Exception e) {
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	/**
	 * Row callback from PdfTable. It reads column 1 as an Integer store code and rewrites it as a
	 * store label; for example, 12 becomes "0012 - " followed by that store's name. The cast fails
	 * if column 1 holds anything other than an Integer.
	 */
	protected void eventLine(Object e, String className) {
		if(e instanceof PdfTable) {
			PdfTable p = (PdfTable)e; 
			int loja = (Integer)p.getValorLinha(1);
			p.setValor(1, getLoja(loja));
		} 
	}
	private String getLoja(int loja) {
		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
		return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
	}
	
	// Gerando Cabecalho do Relatório ---------------------------------------------
	public void gerarCabecalho() {
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + 
					UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblUsuario + Funcoes.format(getOperadorIni(), "000000") + lblSeparador + Funcoes.format(getOperadorFim(), "000000"));
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
			super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));
			// The user-stores line is added only when the helper returns a non-empty filter for
			// this user.
			String filtro = aux.getFiltroLojasString(usuario);
			if(!filtro.equals("")) {
				addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}
			super.printFiltros();
		}  catch (Exception e) {
			e.printStackTrace();
	    }
	}
 
      /**
       * Prints the detail rows and totals into p. Each of the up to four queries adds its VALOR
       * column into its own total, and a row is printed only after its total has been updated.
       */
      private void printCheques(PdfTable p){
		  double TotalVInf  =0.00;
		  double TotalVSup  =0.00;
          double TotalPInf  =0.00;
		  double TotalPSup  =0.00;
		  String strSelecao = "";
		  String strSelect  = "";
		  String strWhere   = "";
		  String strOrderBy = "";
		  String strSql     = "";
		  
		  // Inclui tambem os PDVs gravados com numero negativo
		  strSelecao =	" (NUM_PDV >= "+getPdvIni()+" AND NUM_PDV <= "+getPdvFim()+" OR " +
						" NUM_PDV >= "+getPdvFim() * -1+" AND NUM_PDV <= "+getPdvIni() * -1+") AND "+
						" LOJA >= "+getLojaIni()+" AND LOJA <= "+getLojaFim()+" AND "+ 
						" DATA >= " + getConexao().toString(getPeriodoIni())+ " AND DATA <= " + getConexao().toString(getPeriodoFim());
		  strSelect =" SELECT * FROM FINALIZADORA_DET WHERE ";
		  strOrderBy = " ORDER BY LOJA, DATA, NUM_PDV, BANCO "; 
		  
		  // Cash-check group: first the rows at or below Valor01, then the rows at or above
		  // Valor02, each query ordered by store, date, PDV and bank.
		  if(TemChequev){
			  ChequeV = ChequeV.trim();
			  strWhere = " AND COD_FINALIZ IN("+ ChequeV +") AND VALOR <= "+ getConexao().toString(Valor01);
			  strSql = strSelect+strSelecao+strWhere+strOrderBy; 
			  IRecordSet rst01 = getConexao().getRecordSet(strSql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

			  while(rst01.next()){
				  p.setValor(0, Funcoes.format(rst01.getInt("BANCO"),"000"));
				  p.setValor(1, rst01.getString("conteudo02"));
				  p.setValor(2, rst01.getString("conteudo03"));
				  p.setValor(3, rst01.getString("conteudo04"));
				  p.setValor(4, rst01.getString("conteudo01"));
				  p.setValor(5, Funcoes.format(rst01.getDouble("VALOR"),"##0.00"));
				  p.setValor(6, UtilDate.format(rst01.getDate("DataVencimento"), "dd/MM/yyyy"));
				  // Negative PDV numbers are printed as their absolute value, so -3 shows as
				  // "003".
				  if(rst01.getInt("NUM_PDV") < 0){
					  p.setValor(7, Funcoes.format(rst01.getInt("NUM_PDV") * -1,"000"));
				  }else{
					  p.setValor(7, Funcoes.format(rst01.getInt("NUM_PDV"),"000"));
				  }
				  p.setValor(8,UtilDate.format(rst01.getDate("HORA"), "HH:mm:ss"));
				  TotalVInf += rst01.getDouble("VALOR");
				  p.printLine();
	  	          // A blank line follows every detail row.
	  	          PularLinha(p);
			  }
			  rst01.close();
			  
			  strWhere = " AND COD_FINALIZ IN("+ ChequeV +") AND VALOR >= "+ getConexao().toString(Valor02);
			  strSql = strSelect+strSelecao+strWhere+strOrderBy; 
			  IRecordSet rst02 = getConexao().getRecordSet(strSql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			  while(rst02.next()){
				  p.setValor(0, Funcoes.format(rst02.getInt("BANCO"),"000"));
				  p.setValor(1, rst02.getString("conteudo02"));
				  p.setValor(2, rst02.getString("conteudo03"));
				  p.setValor(3, rst02.getString("conteudo04"));
				  p.setValor(4, rst02.getString("conteudo01"));
				  p.setValor(5, Funcoes.format(rst02.getDouble("VALOR"),"##0.00"));
				  p.setValor(6, UtilDate.format(rst02.getDate("DataVencimento"), "dd/MM/yyyy"));
				  if(rst02.getInt("NUM_PDV") < 0){
					  p.setValor(7, Funcoes.format(rst02.getInt("NUM_PDV") * -1,"000"));
				  }else{
					  p.setValor(7, Funcoes.format(rst02.getInt("NUM_PDV"),"000"));
				  }
				  p.setValor(8, UtilDate.format(rst02.getDate("HORA"), "HH:mm:ss"));
				  TotalVSup += rst02.getDouble("VALOR");
				  p.printLine();
				  PularLinha(p);
			  }
			  rst02.close();
		  }
		   
		  // Same two-query pattern as the cash-check group, using the post-dated list with Valor03
		  // and Valor04.
		  if(TemChequep){
			  ChequeP = ChequeP.trim();
			  strWhere = " AND COD_FINALIZ IN("+ ChequeP +") AND VALOR <= "+ getConexao().toString(Valor03);
			  strSql = strSelect+strSelecao+strWhere+strOrderBy;
			  IRecordSet rst03 = getConexao().getRecordSet(strSql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY); 
			  while(rst03.next()){
				  p.setValor(0, Funcoes.format(rst03.getInt("BANCO"),"000"));
				  p.setValor(1, rst03.getString("conteudo02"));
				  p.setValor(2, rst03.getString("conteudo03"));
				  p.setValor(3, rst03.getString("conteudo04"));
				  p.setValor(4, rst03.getString("conteudo01"));
				  p.setValor(5, Funcoes.format(rst03.getDouble("VALOR"),"##0.00"));
				  p.setValor(6, UtilDate.format(rst03.getDate("DataVencimento"), "dd/MM/yyyy"));
				  if(rst03.getInt("NUM_PDV") < 0){
					  p.setValor(7, Funcoes.format(rst03.getInt("NUM_PDV") * -1,"000"));
				  }else{
					  p.setValor(7, Funcoes.format(rst03.getInt("NUM_PDV"),"000"));
				  }
				  p.setValor(8, UtilDate.format(rst03.getDate("HORA"), "HH:mm:ss"));
				  TotalPInf += rst03.getDouble("VALOR");
				  p.printLine();
				  PularLinha(p);
			  }
			  rst03.close();
			  strWhere = " AND COD_FINALIZ IN("+ ChequeP +") AND VALOR >= "+ getConexao().toString(Valor04);
			  strSql = strSelect+strSelecao+strWhere+strOrderBy; 
			  IRecordSet rst04 = getConexao().getRecordSet(strSql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			  while(rst04.next()){
				  p.setValor(0, Funcoes.format(rst04.getInt("BANCO"),"000"));
				  p.setValor(1, rst04.getString("conteudo02"));
				  p.setValor(2, rst04.getString("conteudo03"));
				  p.setValor(3, rst04.getString("conteudo04"));
				  p.setValor(4, rst04.getString("conteudo01"));
				  p.setValor(5, Funcoes.format(rst04.getDouble("VALOR"),"##0.00"));
				  p.setValor(6, UtilDate.format(rst04.getDate("DataVencimento"), "dd/MM/yyyy"));
				  if(rst04.getInt("NUM_PDV") < 0){
					  p.setValor(7, Funcoes.format(rst04.getInt("NUM_PDV") * -1,"000"));
				  }else{
					  p.setValor(7, Funcoes.format(rst04.getInt("NUM_PDV"),"000"));
				  }
				  p.setValor(8, UtilDate.format(rst04.getDate("HORA"), "HH:mm:ss"));
				  TotalPSup += rst04.getDouble("VALOR");
				  p.printLine();
				  PularLinha(p);
			  }
			  rst04.close();
		 }
		 				  
		 // The totals block appears when at least one list is configured. A group without a list
		 // still prints its lines, showing 0.00. The grand total is the sum of all four
		 // accumulators.
		 if(TemChequep || TemChequev){
			  p.setValor(5,"------------");
			  p.printLine();
			  p.setValor(3, getTranslated(EKeyLanguage.TOTALS.getKey()));
			  p.setValor(4, getTranslated(EKeyLanguage.LOWER_CASH.getKey()));
			  p.setValor(5, Funcoes.format(TotalVInf,"#,###,##0.00"));
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.TOP_CASH.getKey()));
			  p.setValor(5, Funcoes.format(TotalVSup,  "#,###,##0.00"));
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.TOTAL_CASH.getKey()));
			  p.setValor(5, Funcoes.format(TotalVInf + TotalVSup,"#,###,##0.00"));
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.LOWER_POST_DATED.getKey()));
			  p.setValor(5, Funcoes.format(TotalPInf,  "#,###,##0.00"));
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.TOP_POST_DATED.getKey()));
			  p.setValor(5, Funcoes.format(TotalPSup, "#,###,##0.00"));
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.TOTAL_POST_DATED.getKey()));
			  p.setValor(5, Funcoes.format(TotalPInf + TotalPSup,"#,###,##0.00"));
			  p.printLine();
			  p.setValor(5,"------------");
			  p.printLine();
			  p.setValor(4, getTranslated(EKeyLanguage.TOTAL.getKey()));
			  p.setValor(5, Funcoes.format(TotalVInf + TotalVSup + TotalPInf + TotalPSup,"#,###,##0.00"));
			  p.printLine();
		 }
	  }
      
      /**
       * Loads the report settings. Rows with ID 1 to 4 override the thresholds, and rows 5 and 6
       * supply the code lists; other IDs are ignored, and a missing row keeps its default. A
       * non-numeric threshold throws NumberFormatException, which loadDocument turns into its
       * report error. Returns false when neither list is set.
       */
      public boolean Parametriza(){

		  Valor01	=	299.99;
		  Valor02	=	300.00;
		  Valor03	=	299.99;
		  Valor04	=	300.00;
		  TemChequev	=	false;
		  TemChequep	=	false;
		  
		  SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
			Conexao con = conDataBsp;
			sql.addCampo("ID");
			sql.addCampo("Parametro");
			// The criterion ID < 7 limits the query to the six settings handled by the switch
			// below.
			sql.addCampo("ID", "7",true,"<");	// Até o ID 6 pegar os valores para coletar os parametros
														// que são diferentes do padrão


			IRecordSet rst = con.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			while(rst.next()) {				
				switch(rst.getInt("ID")){
				   case 1:
					  Valor01=Double.parseDouble(rst.getString("Parametro"));
					  break;
    			   case 2:
    				  Valor02=Double.parseDouble(rst.getString("Parametro"));
    				  break;  
    			   case 3:
					  Valor03=Double.parseDouble(rst.getString("Parametro"));
    				  break;
    			   case 4:
					  Valor04=Double.parseDouble(rst.getString("Parametro"));
    				  break;

    			   case 5:
				      ChequeV=rst.getString("Parametro");
					  if(!ChequeV.trim().equals("")){
						 TemChequev=true;
					  }
    				  break;
    			   case 6:
    				  ChequeP=rst.getString("Parametro");
					  if(!ChequeP.trim().equals("")){
						 TemChequep=true;
					  }
    				  break;
				}
			}
			rst.close();
			
			//Preenche o ProdutoAcrecimo
			sql = new SQLCreator("Parametros_PDV");
			sql.addCampo("ID");
			sql.addCampo("Parametro");
			sql.addCampo("ID", "2015",true,"=");

			rst = con.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if(rst.next()) ProdutoAcrescimo=Double.parseDouble(rst.getString("Parametro"));
			rst.close();
					  
			// loadDocument ignores this result; the flags themselves decide what printCheques
			// queries.
			if(!TemChequep && !TemChequev )return(false); 
			
			return(true);
			
	  }
      
      /**
       * Uses the same range filter as printCheques but without the COD_FINALIZ and VALOR
       * conditions. It can therefore find rows that none of the report queries would print.
       */
      private IRecordSet getRst() {		
  		String strSql = "";			
  		strSql = " SELECT * FROM FINALIZADORA_DET WHERE " +
		          " (NUM_PDV >= "+getPdvIni()+" AND NUM_PDV <= "+getPdvFim()+" OR " +
				  " NUM_PDV >= "+getPdvFim() * -1+" AND NUM_PDV <= "+getPdvIni() * -1+") AND "+
				  " LOJA >= "+getLojaIni()+" AND LOJA <= "+getLojaFim()+" AND "+ 
				  " DATA >= " + getConexao().toString(getPeriodoIni())+ " AND DATA <= " + getConexao().toString(getPeriodoFim());
  		
  		return getConexao().getRecordSet(strSql);
  	}
      
      /**
       * Fills every column with a single space and prints the line, which leaves an empty spacer
       * row.
       */
      private void PularLinha(PdfTable p) {
    	  p.setValores(" ");
    	  p.printLine();
      }
      
    // Retorna se existem dados para o relatorio
      public boolean existeDados(){
  		IRecordSet rst = getRst();
  		boolean existe = rst.next();
  		rst.close();
  		return existe;
  	}





	/**
	 * Standalone run: it initializes the application from a configuration file and sets the period
	 * start and user. It writes the PDF only when existeDados finds rows; otherwise it logs a
	 * message.
	 */
	public static void main (String arg[]){
	  br.com.brivavel.generico.conexao.Application.ArquivoConf="C:/java/eclipse/vm_visualstore_adm.conf";
   
	  br.com.brivavel.generico.conexao.Application.initialize();

	  ReConfCheque relatorio = new ReConfCheque(br.com.brivavel.generico.conexao.Application.getInstance().getConexaoLog(), br.com.brivavel.generico.conexao.Application.getInstance().getConexaoPrincipal());
		
	 //Aqui é definido o periodo inicial do relatorio.
	  relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010","dd/MM/yyyy"));

	 //Codigo do usuario do relatorio
	  relatorio.usuario  = 1;
     
	  if(relatorio.existeDados())
		  relatorio.Imprimir("c:/teste.pdf");
		else Sistema.log.write("Não Possui dados");
	}
	

}
