/*
 * Builds a PDF report that totals discounts by type for a range of dates, stores and PDVs.
 * loadDocument prints the filter header and fills the field filtro from the inherited range
 * getters. It then runs one query that getQuery assembles from the geraString* builders. Each
 * builder is a UNION ALL of SELECTs that put a discount sum into just one of the ITEM, TOTAL or
 * FINALIZ columns. The outer query sums them per TIPO label, and loadDocument prints one line per
 * label, the column totals and a fiscal total of item plus coupon discounts.
 */
package br.com.brivavel.visualstore.log.relatorio.descontogeral;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.util.Date;

/**
 * The report parameters (period, store range and PDV range) and the header labels come from
 * RelDescontoGeralData.
 */
public class RelDescontoGeral extends RelDescontoGeralData {

    /**
     * Receives the second connection passed to the constructor; every query in this class runs on
     * the inherited connection instead.
     */
    Conexao conDataBsp = new Conexao(); 
    
    /**
     * Range filter fragment that loadDocument fills; every query branch appends it after a literal
     * AND, so it must be set before getQuery builds the SQL.
     */
    String filtro = "";
    /**
     * The log connection becomes the inherited connection, which getRst queries and which
     * getFiltros and geraStringGeral use to render literals.
     */
    public RelDescontoGeral(Conexao conLog, Conexao conDataBsp) {
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo(EKeyLanguageDescontoGeral.TITLE.getKey());
    }

    @Override
    protected void loadDocument(Document document) {
        try {
            // Runs first so the filter lines print above the table.
            gerarCabecalho();            
            
            PdfTable p = null;           
            // Five columns: the type label, the item, coupon and finisher discounts, and the row
            // sum of those three amounts.
            p = new PdfTable(this, 5);      
            p.setHeader(0, getTranslated(EKeyLanguage.TYPE.getKey()), 115, 0, "TIPO", "", (byte)6);
            p.setHeader(1, getTranslated(EKeyLanguage.ITEM.getKey()), 119, 2, "ITEM", "###,###,##0.00", (byte)3);
            p.setHeader(2, getTranslated(EKeyLanguage.COUPON_TOTAL.getKey()), 119, 2, "TOTAL", "###,###,##0.00", (byte)3);
            p.setHeader(3, getTranslated(EKeyLanguage.FINISHER.getKey()), 119, 2, "FINALIZ", "#####0", (byte)3); 
            p.setHeader(4, getTranslated(EKeyLanguage.SUM.getKey()), 119, 2, "", "###,###,##0.00", (byte)3); 
            p.printHeader();
            p.setAlinhamento(1);
        
            // Must come before getRst, because getQuery builds every branch from this field.
            filtro = getFiltros();
            
            IRecordSet rst = getRst();
                // Running column totals. total also drives the '99 - Outros' adjustment below, so
                // that row must arrive after all others; ORDER BY TIPO gives this because every
                // label starts with a two-digit code.
                double item = 0;
                double total = 0;
                double finaliz = 0;
                double soma = 0;
        
                while (rst.next()){
                    p.setValor(0, rst.getString("TIPO"));
                    p.setValor(1, Funcoes.format((rst.getDouble("ITEM")), "###,###,##0.00"));
                    item += rst.getDouble("ITEM");
                    // Per the Outros query, its TOTAL is the full coupon discount, so the coupon
                    // amounts of the earlier rows are subtracted to leave the remainder. Example:
                    // earlier rows total 30 and Outros TOTAL is 100, so 70 is shown and enters the
                    // sum, and total becomes 30 + (100 - 30) = 100. The grand coupon total
                    // therefore equals the Outros TOTAL.
                    if(rst.getString("TIPO").equals("99 - Outros")){
                        p.setValor(2, Funcoes.format((rst.getDouble("TOTAL")-total), "###,###,##0.00"));
                        p.setValor(4, Funcoes.format((rst.getDouble("ITEM") + rst.getDouble("TOTAL") - total + rst.getDouble("FINALIZ")), "###,###,##0.00"));
                        soma += rst.getDouble("ITEM") + rst.getDouble("TOTAL") - total + rst.getDouble("FINALIZ");
                        total += (rst.getDouble("TOTAL")-total) ;
                    }else{
                        p.setValor(2, Funcoes.format((rst.getDouble("TOTAL")), "###,###,##0.00"));
                        total += rst.getDouble("TOTAL") ;
                        // The sum column is the row's item, coupon and finisher amounts added
                        // together, e.g. 5 + 20 + 3 = 28.
                        p.setValor(4, Funcoes.format((rst.getDouble("ITEM") + rst.getDouble("TOTAL") + rst.getDouble("FINALIZ")), "###,###,##0.00"));
                        soma += rst.getDouble("ITEM") + rst.getDouble("TOTAL") + rst.getDouble("FINALIZ");
                    }
                    p.setValor(3, Funcoes.format(rst.getDouble("FINALIZ"), "###,###,##0.00"));
                    finaliz += rst.getDouble("FINALIZ");
                    p.printLine();
                }
                
                p.setValores(" ");
                // The totals row reuses the four amount columns with the accumulators.
                p.setValor(0, getTranslated(EKeyLanguage.TOTALS.getKey())+": ");
                p.setValor(1, Funcoes.format(item, "###,###,###,##0.00"));
                p.setValor(2, Funcoes.format(total, "###,###,###,##0.00"));
                p.setValor(3, Funcoes.format(finaliz, "###,###,###,##0.00"));
                p.setValor(4, Funcoes.format(soma, "###,###,###,##0.00"));
                p.printLine();
                // Six blank lines separate the totals from the fiscal total line.
                p.setValores(" ");
                p.printLine();
                p.setValores(" ");
                p.printLine();
                p.setValores(" ");
                p.printLine();
                p.setValores(" ");
                p.printLine();
                p.setValores(" ");
                p.printLine();
                p.setValores(" ");
                p.printLine();
                String fiscalTotalTranslation = getTranslated(EKeyLanguage.FISCAL_TOTAL.getKey());
                // The fiscal total is item plus coupon discounts only, with finisher discounts
                // left out; e.g. item 50 and total 100 give 150.
                p.setValor(0, fiscalTotalTranslation+"("+getTranslated(EKeyLanguage.ITEM.getKey())+"+"+getTranslated(EKeyLanguage.COUPON.getKey())+") :");
                p.setValor(1, Funcoes.format(item+total, "###,###,###,##0.00"));
                p.printLine();
                // The table is written only after every line has been added.
                p.printTable();
                
                rst.close();
            
                
        } catch (Exception e) {
            // Any failure in the query, the record set or the table calls surfaces as this
            // unchecked exception with a fixed message.
            throw new RuntimeException("Erro ao gerar relatório.");
        }   
    }

    /**
     * Delegates to VerificarConsistencia. gerarCabecalho adds an inconsistent-days notice when
     * this returns false; the PDV range is not part of the check.
     */
    private boolean getConsistido(java.util.Date dataIni, java.util.Date dataFim, int lojaIni, int lojaFim) {
        VerificarConsistencia objConsiste = new VerificarConsistencia();
        return objConsiste.VerificarLog(dataIni, dataFim, lojaIni, lojaFim);
    }
    
    /**
     * Runs the full query on the inherited connection; loadDocument closes the record set after
     * reading it.
     */
    private IRecordSet getRst() {
       return super.getConexao().getRecordSet(getQuery());       
    }

    /**
     * Returns true without querying, so callers go on to generate the report.
     */
    public boolean existeDados() {  
        return true;
    }

    /**
     * Every branch yields aggregate rows with the same four columns. UNION ALL keeps branches that
     * share a TIPO, and the outer SUM with GROUP BY merges them into one line per label.
     */
    private String getQuery(){
        String query = "SELECT TIPO, SUM(ITEM) AS ITEM, SUM(TOTAL) AS TOTAL ,SUM(FINALIZ) AS FINALIZ FROM (";
        query += geraStringGeral(1,"Partir de");                                        //ITEM_DESCONTO - TIPO 1           
        query += " UNION ALL ";  
        query += geraString143();                                                       //FUNÇÃO 143        
        query += " UNION ALL ";   
        query += geraStringCasadinha();                                                 //CASADINHA
        query += " UNION ALL ";
        query += geraStringGeral(4,"Preço clube");                                      //PREÇO CLUBE
        query += " UNION ALL ";
        query += geraStringGeral(5,"Func. produto próprio");                            //FUNCIONÁRIO PROD. PRÓPRIO
        query += " UNION ALL ";
        query += geraStringGeral(6,"Func. produto terceiros");                          //FUNCIONÁRIO PROD. TERCEIROS
        query += " UNION ALL ";
        query += geraStringGeral(7,"Kit");                                              //KIT
        query += " UNION ALL ";
        query += geraStringGeral(8,"Empresa pública");                                  //EMPRESA PÚBLICA
        query += " UNION ALL ";
        query += geraStringGeral(9,"Sócio Torcedor");                                   //SÓCIO TORCEDOR
        query += " UNION ALL ";
        query += geraStringFinalizadora();                                              //FINALIZADORA
        query += " UNION ALL ";
        query += geraStringDav();                                                       //DAV
        query += " UNION ALL ";
        query += geraStringGeral(12,"Vasilhame");                                       //VASILHAME
        query += " UNION ALL ";
        query += geraStringDivergente();                                                //DESCONTO DIVERGENTE
        query += " UNION ALL ";
        query += geraStringDescontoFunc();                                              //DESCONTO FUNC
        query += " UNION ALL ";
        query += geraStringDescontoIzio();                                              //DESCONTO IZIO
        query += " UNION ALL ";
        query += geraStringOutros();                                                    //OUTROS
        query += " ) REL GROUP BY TIPO ORDER BY TIPO ASC";

        // The assembled SQL is written both to standard output and to the system log.
        System.out.println("Query Desconto: "+query);  
        Sistema.log.write("Query Desconto: "+query);
         
        return query;
    }
    
    /**
     * ITEM for '10 - DAV' is the item discounts with non-zero NUMEROPREVENDA, minus the product
     * type 3 DESCONTO_DETALHE discounts with codes 1 or 101 and positive NUMEROPREVENDA (through
     * the * -1 branch). TOTAL and FINALIZ stay zero.
     */
    private String geraStringDav() {
        String string = "";      
       
        string =    "SELECT '10 - DAV' AS TIPO, "+
                    " SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  ITEM_DESCONTO "+
                    "WHERE NUMEROPREVENDA <> 0 "+
                    " AND DESCONTO>0 AND CANCELADO=0 AND" + filtro+
                    " UNION ALL "+
                    "SELECT '10 - DAV' AS TIPO, "+
                    "SUM(DESCONTO) * -1 AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  DESCONTO_DETALHE "+
                    "WHERE TIPO_PRODUTO = 3 "+
                    "AND NUMEROPREVENDA > 0 "+
                    "AND DESCONTO>0 "+
                    " AND CANCELADO=0 AND TIPO_CODIGO IN (1,101) AND "+ filtro;
return string;
    }

    /**
     * Product type 3 only. ITEM adds ITEM_DESCONTO rows with NUMEROPREVENDA = 0 and
     * DESCONTO_DETALHE codes 1, 101 and 201. TOTAL takes codes 2, 102 and 202, and FINALIZ takes
     * codes 3, 103 and 203. The DESCONTO_DETALHE branches have no NUMEROPREVENDA condition.
     */
    private String geraStringCasadinha() {
        String string = "";      
       
        string =    "SELECT '03 - Casadinha' AS TIPO, "+
                    "SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  ITEM_DESCONTO "+
                    "WHERE TIPO_PRODUTO = 3 "+
                    "AND NUMEROPREVENDA = 0 "+
                    "AND DESCONTO>0 "+
                    " AND CANCELADO=0 AND" + filtro+
                    " UNION ALL "+ 
                    "SELECT '03 - Casadinha' AS TIPO, "+
                    "SUM(0) AS ITEM, SUM(DESCONTO) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  DESCONTO_DETALHE "+
                    "WHERE TIPO_PRODUTO = 3 "+ 
                    "AND CANCELADO=0 AND "+
                    " TIPO_CODIGO IN (2,102,202) AND DESCONTO>0 AND " + filtro+ 
                    " UNION ALL "+ 
                    "SELECT '03 - Casadinha' AS TIPO, "+
                    "SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(DESCONTO) AS FINALIZ "+
                    "FROM  DESCONTO_DETALHE "+
                    "WHERE TIPO_PRODUTO = 3 " + 
                    "AND CANCELADO=0 " +
                    " AND TIPO_CODIGO IN (3 ,103, 203) AND DESCONTO>0 AND" + filtro+ 
                    " UNION ALL "+ 
                    "SELECT '03 - Casadinha' AS TIPO, "+
                    "SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  DESCONTO_DETALHE "+
                    "WHERE TIPO_PRODUTO = 3 " +

                    "AND DESCONTO>0 "+
                    " AND CANCELADO=0 AND TIPO_CODIGO IN (1,101,201) AND "+ filtro;
       return string; 
    }
    
    /**
     * Three branches for one TIPO_PRODUTO with NUMEROPREVENDA = 0. ITEM comes from ITEM_DESCONTO,
     * TOTAL from DESCONTO_DETALHE codes 1, 2, 101, 201, 102 and 202, and FINALIZ from the other
     * DESCONTO_DETALHE codes, so no detail row counts in both. The label is tipo with the "00"
     * pattern plus desc, e.g. 12 and "Vasilhame" give '12 - Vasilhame'. desc goes into the SQL
     * literal as is, so it must not contain a quote.
     */
    private String geraStringGeral(int tipo, String desc) {
    String string="";
        string = "SELECT '"+Funcoes.format(tipo, "00")+" - " + desc + "' AS TIPO, SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                     "FROM  ITEM_DESCONTO "+
                     "WHERE TIPO_PRODUTO ="+getConexao().toString(tipo)+ 
                     " AND NUMEROPREVENDA = 0 "+
                     "AND DESCONTO>0 "+
                     " AND CANCELADO=0 AND" + filtro+ 
                     " UNION ALL "+ 
                     "SELECT '"+Funcoes.format(tipo, "00")+" - " + desc + "' AS TIPO, SUM(0) AS ITEM, SUM(DESCONTO) AS TOTAL, SUM(0) AS FINALIZ "+
                     "FROM  DESCONTO_DETALHE "+
                     "WHERE TIPO_PRODUTO ="+getConexao().toString(tipo)+ 
                     " AND NUMEROPREVENDA = 0 "+ 
                     "AND CANCELADO=0 "+
                     "AND  TIPO_CODIGO IN (1,2,101,201,102,202) AND DESCONTO>0 AND " + filtro+ 
                     " UNION ALL "+ 
                     "SELECT '"+Funcoes.format(tipo, "00")+" - " + desc + "' AS TIPO, SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(DESCONTO) AS FINALIZ "+  
                     "FROM  DESCONTO_DETALHE "+
                     "WHERE TIPO_PRODUTO = "+getConexao().toString(tipo)+
                     " AND NUMEROPREVENDA = 0 AND CANCELADO=0 " +
                     " AND TIPO_CODIGO NOT IN (1,2,101,201,102,202) AND DESCONTO>0 AND " + filtro; 
    return string;
    
    }
    
    /**
     * Reuses the type 15 general branches and adds to FINALIZ from PAGAMENTOS rows whose CODIGO
     * and TIPO are both 14. Multiplication binds first, so each row adds VALOR08 - (VALOR05 *
     * VALOR06).
     */
    private String geraStringDivergente() {
       String string = "";               
       string += geraStringGeral(15,"Desconto Divergente");
       string += " UNION ALL "+
                "SELECT '"+Funcoes.format(15, "00")+" - Desconto Divergente' AS TIPO, SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(VALOR08 - VALOR05 * VALOR06) AS FINALIZ "+
                 "FROM  PAGAMENTOS "+
                 "WHERE CODIGO = 14 "+
                 "AND TIPO = 14  AND CANCELADO = 0 AND "+ filtro;
       return string;
    }
    
    /**
     * Type 24 fills only FINALIZ. Unlike geraStringGeral, no TIPO_CODIGO filter applies.
     */
    private String geraStringDescontoFunc() {
        String string="";
         string="SELECT '"+Funcoes.format(24, "00")+" - Desconto Funcionário' AS TIPO, "+
                "SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(DESCONTO) AS FINALIZ FROM  DESCONTO_DETALHE "+
                 "WHERE TIPO_PRODUTO = 24 AND NUMEROPREVENDA = 0 AND DESCONTO>0 AND CANCELADO = 0 AND "+ filtro; 
         return string;
    }
    
    /**
     * Type 36 fills only FINALIZ and skips codes 1 and 2.
     */
    private String geraStringDescontoIzio() {
        String string="";
         string="SELECT '"+Funcoes.format(36, "00")+" - Desconto Izio' AS TIPO, "+
                "SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(DESCONTO) AS FINALIZ FROM  DESCONTO_DETALHE "+
                 "WHERE TIPO_PRODUTO = 36 AND NUMEROPREVENDA = 0 AND TIPO_CODIGO NOT IN (1, 2) AND DESCONTO>0 AND CANCELADO = 0 AND "+ filtro; 
         return string;
    }
    
    
    /**
     * ITEM comes from ITEM_DESCONTO product type 2 with NUMEROPREVENDA = 0. TOTAL comes from
     * DESCONTOS with CODIGO 0 and any TIPO_CODIGO but 9; code 9 with TRANSACAO 126 feeds the
     * Finalizadora row instead.
     */
    private String geraString143() {
        String string = "";               
       string =    "SELECT  '02 - Função 143' AS TIPO, "+
                   "SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                   "FROM  ITEM_DESCONTO "+
                   "WHERE TIPO_PRODUTO = 2 "+
                   "AND NUMEROPREVENDA = 0 "+
                   "AND DESCONTO>0 "+
                   "AND CANCELADO=0 AND" + filtro+ 
                   " UNION ALL "+
                   "SELECT '02 - Função 143' AS TIPO, "+
                   "SUM(0) AS ITEM, SUM(VALOR) AS TOTAL, SUM(0) AS FINALIZ "+
                   "FROM  DESCONTOS "+
                   "WHERE CODIGO = 0"+
                   " AND CANCELADO=0"+
                   " AND TIPO_CODIGO <> 9 AND" + filtro;

return string;
    }
    /**
     * TOTAL comes from DESCONTOS with TIPO_CODIGO 9 and TRANSACAO 126, and ITEM from DESCONTOS
     * with TIPO_CODIGO 11 in any transaction.
     */
    private String geraStringFinalizadora() {
    String string = "";
       
        string =    "SELECT '11 - Finalizadora' as TIPO,"+
                        "SUM(0) AS ITEM,"+
                        "SUM(VALOR) AS TOTAL,"+
                        "SUM(0) AS FINALIZ " +
                   "FROM  DESCONTOS " +
                   "WHERE TRANSACAO = 126 AND CANCELADO=0 AND TIPO_CODIGO=9 AND" + filtro + 
                   " UNION ALL "+
                   "SELECT '11 - Finalizadora' as TIPO,"+
                        "SUM(VALOR) AS ITEM,"+
                        "SUM(0) AS TOTAL,"+
                        "SUM(0) AS FINALIZ " +
                   "FROM  DESCONTOS "+
                   "WHERE CANCELADO=0 AND TIPO_CODIGO=11 AND" + filtro;


    return string;
    }
    /**
     * The '99 - Outros' label sorts after every other label, which loadDocument relies on for its
     * TOTAL adjustment. The TOTAL_CUPOM branch has no product type or NUMEROPREVENDA condition.
     */
    private String geraStringOutros() {
        String string = "";     
       
        // Product types outside 1..15 in ITEM_DESCONTO, and outside 1..10 except 12, 15, 24 and 36 in
        // DESCONTO_DETALHE, so that types with their own rows are not counted twice. The TOTAL
        // branch is the full coupon discount and is adjusted in loadDocument.
        string =    "SELECT '99 - Outros' AS TIPO, "+
                    " SUM(DESCONTO) AS ITEM, SUM(0) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  ITEM_DESCONTO "+
                    "WHERE (TIPO_PRODUTO < 1 OR TIPO_PRODUTO > 15) "+
                    "AND NUMEROPREVENDA = 0 "+
                    " AND DESCONTO>0 AND CANCELADO=0 AND" + filtro+ 
                    " UNION ALL "+
                    "SELECT '99 - Outros' AS TIPO, "+
                    " SUM(0) AS ITEM, SUM(DESCONTOS) AS TOTAL, SUM(0) AS FINALIZ "+
                    "FROM  TOTAL_CUPOM "+
                    "WHERE CANCELADO = 0 AND DESCONTOS>0 AND" + filtro+ 
                    " UNION ALL "+ 
                    "SELECT '99 - Outros' AS TIPO, "+
                    " SUM(0) AS ITEM, SUM(0) AS TOTAL, SUM(DESCONTO) AS FINALIZ "+
                    "FROM  DESCONTO_DETALHE "+
                    "WHERE (TIPO_PRODUTO < 1 OR TIPO_PRODUTO > 10) AND TIPO_PRODUTO not in (12, 15, 24, 36) "+ 
                    "AND NUMEROPREVENDA = 0 "+ 
                    "AND TIPO_CODIGO NOT IN (1,2) "+ 
                    " AND DESCONTO>0 AND CANCELADO=0 AND "+ filtro;

return string;
    }
    
    
    
    /**
     * All six bounds are inclusive, e.g. stores 1 to 5 keep rows with LOJA from 1 through 5. The
     * leading space lets callers append the fragment right after AND. Every queried table must
     * have NUM_PDV, LOJA and DATA columns.
     */
    private String getFiltros(){
        return  " NUM_PDV >="+getConexao().toString(getPdvIni()) +
                " AND "+
                " NUM_PDV <="+getConexao().toString(getPdvFim()) +
                " AND "+
                " LOJA >="+getConexao().toString(getLojaIni()) +
                " AND "+
                " LOJA <="+getConexao().toString(getLojaFim()) +
                " AND "+
                " DATA >="+getConexao().toString(getPeriodoIni()) +
                " AND "+
                " DATA <="+getConexao().toString(getPeriodoFim());
    }
    
    
    /**
     * Clears and rebuilds the header filter lines, then prints them. Any exception is printed and
     * swallowed, so the table still renders without a full header.
     */
    public void gerarCabecalho(){
        try {
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(super.getConexao());

            super.clearFiltros();
            super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + 
                    lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") +
                    lblSeparador + Funcoes.format(getLojaFim(), "0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") +                 
                    lblSeparador + Funcoes.format(getPdvFim(), "000"));
            // This local shadows the field filtro and only holds the user's store list for the
            // header; an empty string adds no line.
            String filtro = aux.getFiltroLojasString(super.getUsuario());
            if(!filtro.equals("")) addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey())+": " + filtro);
            if (!this.getConsistido(this.getPeriodoIni(), this.getPeriodoFim(), this.getLojaIni(), this.getLojaFim())){
                super.addFiltro(getTranslated(EnmMsgSysi18n.THERE_ARE_INCOSISTENT_DAYS.getKey()));
            }
            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
