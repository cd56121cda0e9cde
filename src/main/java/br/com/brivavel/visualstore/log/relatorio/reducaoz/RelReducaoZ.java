/*
 * Builds the daily fiscal close report as a PDF (loadDocument) or as a semicolon-separated CSV
 * (gerarExcel). For each store, POS and date it lists the coupon range, initial and final GT, Z
 * counter, CRO, gross sale, cancellations, discounts, net sale and the tax base per aliquot. Rows
 * come from getRst's pivot query over total_dia, imposto_dia and ABERTURA. In preview mode they
 * come instead from RecuperarTotalDia for the single initial store, POS and date. The shared aliq
 * map is loaded first, and the header loops set each entry's coluna, which the value passes then
 * read. Every printed row is also added into a RelReducaoZTotais, which fills the totals table
 * printed afterwards.
 */
package br.com.brivavel.visualstore.log.relatorio.reducaoz;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.cadastro.fechamento.RecuperarTotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDiaData;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * Store, POS and date ranges, the layout number and the preview flag are read through
 * RelReducaoZData getters; this class decides only how rows are fetched, laid out and summed.
 */
public class RelReducaoZ extends RelReducaoZData {

    /**
     * Aliquots keyed by tax code, in ascending code order; null until loadDocument or gerarExcel
     * fills it. Each entry's coluna is overwritten by every header loop, so it points into
     * whichever table had its header built last.
     */
    Map<Integer, AliquotaMap> aliq = null;
    
    /**
     * Sets orientation 1, an A3 page and the title on the base report. conLog becomes the
     * connection for getRst and recuperarCupomInicial, while aliquots and preview data use
     * connections taken from Application.
     */
    public RelReducaoZ(Conexao conLog){
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        super.setTitulo(EKeyLanguageRelReducaoZ.TITLE.getKey());
        super.setPagesize(PageSize.A3);
    }

    @Override
    protected void loadDocument(Document document) {
        try {
            // The aliquots must be loaded before gerarCabecalho, which reads aliq.size(), and
            // before either layout builds its aliquot columns.
            this.aliq = getAliquotas();
            gerarCabecalho();
            // Layout 1 places aliquots side by side as columns; any other value uses layout 2,
            // which stacks them one per line.
            if ( this.getLayout() == 1 )
                printLayout1();
            else
                printLayout2();
        } catch( Exception e ){
            // Any failure from loading, the header or printing reaches the caller as a
            // RuntimeException carrying only the translated report-error message.
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    private void printLayout1(){
        PdfTable p = null;
        RelReducaoZTotais relTotais = new RelReducaoZTotais();
        TotalDiaData totalDiaData = new TotalDiaData();
        
        // Columns 0 to 12 are fixed, and one column per aliquot follows them.
        p = new PdfTable(this, 14 + this.aliq.size());
        p.fonte = new Font(0, 6.0F);
        p.setAlinhamento(1);
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 20, 1);
        p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 20, 1);
        p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 35, 1);
        p.setHeader(3, getTranslated(EKeyLanguage.INITIAL_COUPON_NUMBER.getKey()), 30, 1);
        p.setHeader(4, getTranslated(EKeyLanguage.FINAL_COUPON_NUMBER.getKey()), 30, 1);
        p.setHeader(5, getTranslated(EKeyLanguage.INITIAL_GT.getKey()), 50, 2);
        p.setHeader(6, getTranslated(EKeyLanguage.FINAL_GT.getKey()), 50, 2);
        p.setHeader(7, getTranslated(EKeyLanguage.COUNTER_Z.getKey()), 25, 1);
        p.setHeader(8, getTranslated(EKeyLanguage.CRO.getKey()), 20, 1);

        p.setHeader(9, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 40, 2);
        p.setHeader(10, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()), 40, 2);
        p.setHeader(11, getTranslated(EKeyLanguage.DISCOUNTS.getKey()), 40, 2);
        p.setHeader(12, getTranslated(EKeyLanguage.NET_SALE.getKey()), 40, 2);

        // Aliquot columns are numbered from 13 in map order: codes 1, 2 and 5 take columns 13, 14
        // and 15, and coluna records this for the value pass. Type "T" shows the translated tax
        // label over the percentage (18 gives "18.00%"); other types show their description.
        int h = 12;
        Set<Integer> keys = this.aliq.keySet();
        for ( Integer key : keys ){
            h++;
            this.aliq.get(key).coluna = h;
            if ( this.aliq.get(key).tipo.equals("T") ){
                p.setHeader(h, getTranslated(EKeyLanguage.TAX.getKey()) + 
                    "\r\n" + Funcoes.format(this.aliq.get(key).percentual, "#0.00") + "%", 40, 2);
            } else {
                p.setHeader(h, this.aliq.get(key).descricao, 40, 2);
            }
        }
        p.printHeader();
        
        // Preview prints one row from RecuperarTotalDia; otherwise one row is printed per query
        // record. Both paths add into relTotais, which the totals table below reads.
        if ( isPrevisao() )
            imprimirValoresLayout1(p, relTotais, keys, totalDiaData);            
        else
            imprimirValoresLayout1(p, relTotais, keys);

        // The totals table has six fixed total columns plus one per aliquot.
        p = new PdfTable(this, 6 + this.aliq.size());
        p.fonte = new Font(0, 6.0F);
        p.setAlinhamento(1);

        p.setHeader(0,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.INITIAL_GT.getKey()), 60, 2);
        p.setHeader(1,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.FINAL_GT.getKey()), 60, 2);
        p.setHeader(2,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 55, 2);
        p.setHeader(3,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.CANCELLATIONS.getKey()), 55, 2);
        p.setHeader(4,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.DISCOUNTS.getKey()), 55, 2);
        p.setHeader(5,
        getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + getTranslated(EKeyLanguage.NET_SALE.getKey()), 55, 2);

        // Reassigns coluna to 6, 7, and so on for the totals table. This must come after the
        // detail rows are printed, because those rows read coluna as positions in the first table.
        h = 5;
        keys = this.aliq.keySet();
        for ( Integer key : keys ){
            h++;
            this.aliq.get(key).coluna = h;
            if ( this.aliq.get(key).tipo.equals("T") ){
                p.setHeader(h, getTranslated(EKeyLanguage.TOTAL.getKey()) + "\r\n" + 
                    getTranslated(EKeyLanguage.TAX.getKey()) + " " + Funcoes.format(this.aliq.get(key).percentual, "#0.00") + "%", 55, 2);
            } else {
                p.setHeader(h, this.aliq.get(key).descricao, 50, 2);
            }
        }
        p.printHeader();
        
        // Aliquot totals are looked up in getTotalAliquotas by tax code and written at the column
        // just assigned; code 5 in the third aliquot position goes to column 8.
        imprimirTotais(p, relTotais);
        keys = this.aliq.keySet();
        for ( Integer key : keys ){
            p.setValor(this.aliq.get(key).coluna, Funcoes.format(relTotais.getTotalAliquotas()[this.aliq.get(key).codigo], "###,###,##0.00"));
        }
        p.printLine();
               
        p.printTable();
    }
    
    /**
     * For each record, fills the fixed columns, then reads each aliquot's base from "base" plus
     * its two-digit code (code 3 reads base03). Only codes 1 to 20 have such a column in getRst's
     * query. Each base is also added to getTotalAliquotas at the index equal to the code. The keys
     * argument is replaced by aliq's keys.
     */
    private void imprimirValoresLayout1(PdfTable p, RelReducaoZTotais relTotais, Set<Integer> keys){
        IRecordSet rst = getRst();
        while ( rst.next() ){
            setValoresPdfTable(p, rst);
            keys = this.aliq.keySet();
            for ( Integer key : keys ){
                p.setValor(this.aliq.get(key).coluna, Funcoes.format(rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00")), "###,###,##0.00"));
                relTotais.getTotalAliquotas()[this.aliq.get(key).codigo] += rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00"));
            }
            // The row is printed before somarTotais adds it, so each record appears once and is
            // counted once.
            p.printLine();            
            somarTotais(relTotais, rst);
        }
        // The table is closed after the last record, then the record set is closed.
        p.printTable();
        rst.close();
    }
    
    /**
     * Preview variant: a single day from RecuperarTotalDia. carregarImpostos returns bases keyed
     * by short code, so each codigo is cast to short for lookup. The incoming totalDiaData and
     * keys are replaced.
     */
    private void imprimirValoresLayout1(PdfTable p, RelReducaoZTotais relTotais, Set<Integer> keys, TotalDiaData totalDiaData){
        Map<Short, ImpostoDia> listaAliq = getRecuperarTotalDia().carregarImpostos();
        totalDiaData  = getRecuperarTotalDia().carregarTotalDia().data;
        setValoresPdfTable(p, totalDiaData);
        keys = this.aliq.keySet();
        for ( Integer key : keys ){
            // An aliquot with no tax entry for the day prints the literal "0,00" and adds nothing
            // to its total.
            if ( !listaAliq.containsKey((short)this.aliq.get(key).codigo)){
                p.setValor(this.aliq.get(key).coluna, "0,00");
            } else {
                p.setValor(this.aliq.get(key).coluna, Funcoes.format(listaAliq.get((short)this.aliq.get(key).codigo).data.getBaseCalculo(), "###,###,##0.00"));
                relTotais.getTotalAliquotas()[this.aliq.get(key).codigo] += listaAliq.get((short)this.aliq.get(key).codigo).data.getBaseCalculo();
            }            
        }
        p.printLine();
        somarTotais(relTotais, totalDiaData);
        p.printTable();
    }
    
    /**
     * Layout 2 uses 15 fixed columns. Aliquots are listed vertically, with the label in column 13
     * and the base in column 14.
     */
    private void printLayout2(){
        PdfTable p = null;
        RelReducaoZTotais relTotais = new RelReducaoZTotais();
        TotalDiaData totalDia = new TotalDiaData();

        p = new PdfTable(this, 15);
        p.setAlinhamento(1);
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1);
        p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
        p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 40, 1);
        p.setHeader(3, getTranslated(EKeyLanguage.INITIAL_COUPON_NUMBER.getKey()), 60, 2);
        p.setHeader(4, getTranslated(EKeyLanguage.FINAL_COUPON_NUMBER.getKey()), 58, 2);
        p.setHeader(5, getTranslated(EKeyLanguage.INITIAL_GT.getKey()), 63, 2);
        p.setHeader(6, getTranslated(EKeyLanguage.FINAL_GT.getKey()), 63, 2);
        p.setHeader(7, getTranslated(EKeyLanguage.COUNTER_Z.getKey()), 50, 2);
        p.setHeader(8, getTranslated(EKeyLanguage.CRO.getKey()), 24, 1);
        p.setHeader(9, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 45, 2);
        p.setHeader(10, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()), 69, 2);
        p.setHeader(11, getTranslated(EKeyLanguage.DISCOUNTS.getKey()), 50, 2);
        p.setHeader(12, getTranslated(EKeyLanguage.NET_SALE.getKey()), 50, 2);
        p.setHeader(13, getTranslated(EKeyLanguage.ALIQUOT.getKey()), 75, 0);
        p.setHeader(14, getTranslated(EKeyLanguage.ALIQUOT_BASE_CALC.getKey()), 75, 2);

        // Null is passed on purpose; both value methods replace keys with aliq's keys.
        Set<Integer> keys = null;
        p.printHeader();
        
        if ( isPrevisao() )
            imprimirValoresLayout2(p, relTotais, keys, totalDia); 
        else
            imprimirValoresLayout2(p, relTotais, keys);
        
        // Totals table: columns 0 to 5 hold the sales totals, column 6 an aliquot label, column 7
        // that aliquot's total base.
        p = new PdfTable(this, 8);
        p.setAlinhamento(1);
        p.setHeader(0, getTranslated(EKeyLanguage.TOTAL_INITIAL_GT.getKey()), 95, 2);
        p.setHeader(1, getTranslated(EKeyLanguage.TOTAL_FINAL_GT.getKey()), 95, 2);    
        p.setHeader(2, getTranslated(EKeyLanguage.TOTAL_GROSS_SALE.getKey()), 95, 2);
        p.setHeader(3, getTranslated(EKeyLanguage.TOTAL_CANCELLATIONS.getKey()), 95, 2);
        p.setHeader(4, getTranslated(EKeyLanguage.TOTAL_DISCOUNTS.getKey()), 95, 2);
        p.setHeader(5, getTranslated(EKeyLanguage.TOTAL_NET_SALES.getKey()), 90, 2);
        p.setHeader(6, getTranslated(EKeyLanguage.TOTAL_ALIQUOTS.getKey()), 110, 0);
        p.setHeader(7, getTranslated(EKeyLanguage.TOTAL_BASE.getKey()), 100, 2);
        p.printHeader();
        
        // The six totals are set once, before the aliquot loop. After the first printLine,
        // setValores("") blanks the row, so later lines carry only an aliquot label and total.
        // With 3 aliquots, 3 lines print and the totals appear on the first.
        imprimirTotais(p, relTotais);
        keys = this.aliq.keySet();
        for ( Integer key : keys ){
            if ( this.aliq.get(key).tipo.equals("T")){
               // Type "T" is labelled "Trib." plus the percentage (7 gives "Trib.7.00%"); other
               // types use their description.
               p.setValor(6, "Trib." + Funcoes.format(this.aliq.get(key).percentual, "#0.00") + "%");
            } else {
                p.setValor(6, this.aliq.get(key).descricao);
            }
            p.setValor(7, Funcoes.format(relTotais.getTotalAliquotas()[this.aliq.get(key).codigo], "###,###,##0.00"));
            p.printLine();
            p.setValores("");              
        }
        p.printTable();      
    }
    
    /**
     * Preview variant of layout 2: the fixed columns are set once from the day's TotalDiaData,
     * then one line is printed per aliquot.
     */
    private void imprimirValoresLayout2(PdfTable p, RelReducaoZTotais relTotais, Set<Integer> keys, TotalDiaData totalDiaData){
        Map<Short, ImpostoDia> listaAliq = getRecuperarTotalDia().carregarImpostos();
        totalDiaData  = getRecuperarTotalDia().carregarTotalDia().data;
        setValoresPdfTable(p, totalDiaData);
        keys = this.aliq.keySet();         
        for ( Integer key : keys ) {
            if (this.aliq.get(key).tipo.equals("T")) {
                p.setValor(13, "Trib."+Funcoes.format(this.aliq.get(key).percentual, "#0.00")+"%");
            } else {
                p.setValor(13, this.aliq.get(key).descricao);
            }  
            // A code missing from carregarImpostos prints the literal "0,00" and adds nothing;
            // present codes are cast to short for lookup and summed by code.
            if ( !listaAliq.containsKey((short)this.aliq.get(key).codigo)){
                p.setValor(14, "0,00");                    
            } else{
                p.setValor(14, Funcoes.format(listaAliq.get((short)this.aliq.get(key).codigo).data.getBaseCalculo(), "###,###,##0.00"));
				relTotais.getTotalAliquotas()[this.aliq.get(key).codigo] += listaAliq.get((short)this.aliq.get(key).codigo).data.getBaseCalculo();
            }
            p.printLine();
            // Blanking after each line leaves the store, date and sales values on the first
            // aliquot line only. A day with n aliquots prints n lines.
            p.setValores("");
        }
        somarTotais(relTotais, totalDiaData);
        // Sums the day before adding a single-space line that separates the detail from the table
        // end.
        p.setValores(" ");
        p.printLine();
        p.printTable();
    }

    /**
     * For each record, the fixed columns go on its first aliquot line, and each further line holds
     * one aliquot label and its baseNN value. If aliq is empty, a record prints nothing but is
     * still summed into relTotais.
     */
    private void imprimirValoresLayout2(PdfTable p, RelReducaoZTotais relTotais, Set<Integer> keys){
        IRecordSet rst = getRst();
        while ( rst.next() ){
            setValoresPdfTable(p, rst);
            keys = this.aliq.keySet();            
            for ( Integer key : keys ){
                if ( this.aliq.get(key).tipo.equals("T") )
                    p.setValor(13, "Trib."+ Funcoes.format(this.aliq.get(key).percentual, "#0.00") + "%");
                else
                    p.setValor(13, this.aliq.get(key).descricao);
                p.setValor(14, Funcoes.format(rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00")), "###,###,##0.00"));
                p.printLine();
                p.setValores("");
                relTotais.getTotalAliquotas()[this.aliq.get(key).codigo] += rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00"));
            }
            somarTotais(relTotais, rst);
        }
        // A trailing single-space line closes the detail table, as in the preview variant.
        p.setValores(" ");
        p.printLine();
        p.printTable();
        rst.close();
    }

    /**
     * The initial coupon comes from recuperarCupomInicial, a separate ABERTURA query. Net sale is
     * computed here as gross minus cancellations minus discounts (1000 − 50 − 20 = 930). Unlike
     * getRst's VENDALIQUIDA, it does not subtract the ISSQN amounts.
     */
    private void setValoresPdfTable(PdfTable p, TotalDiaData totalDiaData){
        p.setValor(0, Funcoes.format(totalDiaData.getLoja(), "0000"));
        p.setValor(1, Funcoes.format(totalDiaData.getNumPdv(), "000"));
        p.setValor(2, UtilDate.format(totalDiaData.getData(), "dd/MM/yy"));
        p.setValor(3, Funcoes.format(recuperarCupomInicial(), "000000"));
        p.setValor(4, Funcoes.format(totalDiaData.getNumCupom(), "000000"));
        p.setValor(5, Funcoes.format(totalDiaData.getGtInicial(), "###,###,##0.00"));
        p.setValor(6, Funcoes.format(totalDiaData.getGtFinal(), "###,###,##0.00"));
        p.setValor(7, Funcoes.format(totalDiaData.getNumReducao(), "0000"));
        p.setValor(8, Funcoes.format(totalDiaData.getCro(), "000"));
        p.setValor(9, Funcoes.format(totalDiaData.getVendaBruta(), "###,###,##0.00"));
        p.setValor(10, Funcoes.format(totalDiaData.getCancelamentos(), "###,###,##0.00"));
        p.setValor(11, Funcoes.format(totalDiaData.getDescontos(), "###,###,##0.00"));
        p.setValor(12, Funcoes.format(totalDiaData.getVendaBruta() - totalDiaData.getCancelamentos() - totalDiaData.getDescontos(), "###,###,##0.00"));
    }
    
    /**
     * Reads the aliases of getRst's select; the net sale is the query's VENDALIQUIDA, not
     * recomputed here.
     */
    private void setValoresPdfTable(PdfTable p, IRecordSet rst){
        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
        p.setValor(1, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
        p.setValor(2, UtilDate.format(rst.getDate("DATA"), "dd/MM/yy"));
        p.setValor(3, Funcoes.format(rst.getInt("CUPOMINICIAL"), "000000"));
        p.setValor(4, Funcoes.format(rst.getInt("CUPOMFINAL"), "000000"));
        p.setValor(5, Funcoes.format(rst.getDouble("GT_INICIAL"), "###,###,##0.00"));
        p.setValor(6, Funcoes.format(rst.getDouble("GT_FINAL"), "###,###,##0.00"));
        p.setValor(7, Funcoes.format(rst.getInt("NUM_REDUCAO"), "0000"));
        p.setValor(8, Funcoes.format(rst.getInt("CRO"), "000"));
        p.setValor(9, Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00"));
        p.setValor(10, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "###,###,##0.00"));
        p.setValor(11, Funcoes.format(rst.getDouble("DESCONTOS"), "###,###,##0.00"));
        p.setValor(12, Funcoes.format(rst.getDouble("VENDALIQUIDA"), "###,###,##0.00"));
    }

    /**
     * Accumulates one query record into the running totals. Tax bases are summed separately by the
     * callers.
     */
    private void somarTotais(RelReducaoZTotais relTotais, IRecordSet rst) {
        relTotais.setTotalGtInicial(relTotais.getTotalGtInicial() + rst.getDouble("GT_INICIAL"));
        relTotais.setTotalGtFinal(relTotais.getTotalGtFinal() + rst.getDouble("GT_FINAL"));
        relTotais.setTotalVendaBruta(relTotais.getTotalVendaBruta() + rst.getDouble("VENDA_BRUTA"));
        relTotais.setTotalVendaLiquida(relTotais.getTotalVendaLiquida() + rst.getDouble("VENDALIQUIDA"));
        relTotais.setTotalCancelamentos(relTotais.getTotalCancelamentos() + rst.getDouble("CANCELAMENTOS"));
        relTotais.setTotalDescontos(relTotais.getTotalDescontos() + rst.getDouble("DESCONTOS"));       
    }
    
    /**
     * Net sale uses the same formula as setValoresPdfTable for TotalDiaData, so the preview total
     * matches its printed row.
     */
    private void somarTotais(RelReducaoZTotais relTotais, TotalDiaData totalDiaData) {
        relTotais.setTotalGtInicial(relTotais.getTotalGtInicial() + totalDiaData.getGtInicial());
        relTotais.setTotalGtFinal(relTotais.getTotalGtFinal() + totalDiaData.getGtFinal());
        relTotais.setTotalVendaBruta(relTotais.getTotalVendaBruta() + totalDiaData.getVendaBruta());
        relTotais.setTotalVendaLiquida(relTotais.getTotalVendaLiquida() + totalDiaData.getVendaBruta() - totalDiaData.getCancelamentos() - totalDiaData.getDescontos());
        relTotais.setTotalCancelamentos(relTotais.getTotalCancelamentos() + totalDiaData.getCancelamentos());
        relTotais.setTotalDescontos(relTotais.getTotalDescontos() + totalDiaData.getDescontos());
    }

    /**
     * Writes the six running totals into columns 0 to 5, which both totals tables use in this
     * order: initial GT, final GT, gross, cancellations, discounts, net.
     */
    private void imprimirTotais(PdfTable p, RelReducaoZTotais relTotais) {
        p.setValor(0, Funcoes.format(relTotais.getTotalGtInicial(), "###,###,##0.00"));
        p.setValor(1, Funcoes.format(relTotais.getTotalGtFinal(), "###,###,##0.00"));
        p.setValor(2, Funcoes.format(relTotais.getTotalVendaBruta(), "###,###,##0.00"));
        p.setValor(3, Funcoes.format(relTotais.getTotalCancelamentos(), "###,###,##0.00"));
        p.setValor(4, Funcoes.format(relTotais.getTotalDescontos(), "###,###,##0.00"));
        p.setValor(5, Funcoes.format(relTotais.getTotalVendaLiquida(), "###,###,##0.00"));
    }

    /**
     * Writes the CSV to the response: a header line, one line per query record, a separator line
     * and a totals line. Fields end with ";" and lines with CRLF. The response is reset first, so
     * anything buffered before is discarded. The file name carries the current date (ddMMyyyy) and
     * time (HHmmss).
     */
    public void gerarExcel(HttpServletResponse response){
        RelReducaoZTotais relTotais = new RelReducaoZTotais();
        try {
            this.aliq = getAliquotas();
            response.reset();
            response.setContentType("application/csv");
            response.addHeader("Content-Disposition", "filename=RelReducaoZ_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
            PrintWriter saida = response.getWriter();
            String linha = "";
            linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.INITIAL_COUPON_NUMBER.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.FINAL_COUPON_NUMBER.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.INITIAL_GT.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.FINAL_GT.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.COUNTER_Z.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.CRO.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.DISCOUNTS.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.NET_SALE.getKey()) + ";";
            
            // Aliquot headers follow the fixed ones in map order, as in layout 1. Type "T" gives,
            // for example, "Tributado 18.00%"; coluna is set here but not read by the CSV path.
            int h = 12;
            Set<Integer> keys = this.aliq.keySet();
            for ( Integer key : keys ){
                h++;
                this.aliq.get(key).coluna = h;
                if (this.aliq.get(key).tipo.equals("T")) {
                    linha += "Tributado " + Funcoes.format(this.aliq.get(key).percentual, "#0.00") + "%;";
                } else {
                    linha += this.aliq.get(key).descricao + ";";
                }
            }
            
            linha += "\r\n";
            saida.print(linha);
            
            // Always uses the range query, even when preview is set, so the CSV has no single-day
            // variant.
            IRecordSet rst = getRst();
            while (rst.next()) {
                linha = Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
                linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yy") + ";";
                linha += Funcoes.format(rst.getInt("CUPOMINICIAL"), "000000") + ";";
                linha += Funcoes.format(rst.getInt("CUPOMFINAL"), "000000") + ";";
                linha += Funcoes.format(rst.getDouble("GT_INICIAL"), "###,###,##0.00") + ";";
                linha += Funcoes.format(rst.getDouble("GT_FINAL"), "###,###,##0.00") + ";";
                linha += Funcoes.format(rst.getInt("NUM_REDUCAO"), "0000") + ";";
                linha += Funcoes.format(rst.getInt("CRO"), "000") + ";";
                
                linha += Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00") + ";";
                linha += Funcoes.format(rst.getDouble("CANCELAMENTOS"), "###,###,##0.00") + ";";
                linha += Funcoes.format(rst.getDouble("DESCONTOS"), "###,###,##0.00") + ";";
                linha += Funcoes.format(rst.getDouble("VENDALIQUIDA"), "###,###,##0.00") + ";";
                keys = this.aliq.keySet();
                for ( Integer key : keys ){
                    // Each aliquot's baseNN value is written in header order and summed by code,
                    // so the totals line lines up with the same columns.
                    linha += Funcoes.format(rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00")), "###,###,##0.00") + ";";
                    relTotais.getTotalAliquotas()[this.aliq.get(key).codigo] += rst.getDouble("base" + Funcoes.format(this.aliq.get(key).codigo, "00"));
                }

                linha += "\r\n";
                saida.print(linha);

                somarTotais(relTotais, rst);
            }
            // A line with one empty field separates the records from the totals.
            linha = ";";
            
            linha += "\r\n";
            saida.print(linha);
            
            // The totals line keeps the header's column positions. After the label come four empty
            // fields (POS, date and both coupon columns), then both GT totals, two empty fields (Z
            // counter and CRO), the four sales totals and one total per aliquot.
            linha = getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
            linha += ";";
            linha += ";";
            linha += ";";
            linha += ";";
            linha += Funcoes.format(relTotais.getTotalGtInicial(), "###,###,##0.00") + ";";
            linha += Funcoes.format(relTotais.getTotalGtFinal(), "###,###,##0.00") + ";";
            linha += ";";
            linha += ";";
            linha += Funcoes.format(relTotais.getTotalVendaBruta(), "###,###,##0.00") + ";";
            linha += Funcoes.format(relTotais.getTotalCancelamentos(), "###,###,##0.00") + ";";
            linha += Funcoes.format(relTotais.getTotalDescontos(), "###,###,##0.00") + ";";
            linha += Funcoes.format(relTotais.getTotalVendaLiquida(), "###,###,##0.00") + ";";
            keys = this.aliq.keySet();
            for ( Integer key : keys){
                linha += Funcoes.format(relTotais.getTotalAliquotas()[this.aliq.get(key).codigo], "###,###,##0.00") + ";";
            }

            linha += "\r\n";
            saida.print(linha);
            
            saida.close();            
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    // Tax bases per tax code are pivoted into the columns base01..base20.
    public IRecordSet getRst() {
        // The subquery groups imposto_dia by store, date, POS, coupon event and NSU event, summing
        // base_calculo for each code 1 to 20 into base01 to base20. The left join matches those
        // sums to each total_dia close by both events, so a close without tax rows still appears.
        // The inner join with ABERTURA supplies the initial coupon and drops days with no ABERTURA
        // row. Range values are inlined through getConexao().toString in both the subquery and the
        // outer filter. VENDALIQUIDA also subtracts ISSQN discounts and cancellations. Rows are
        // ordered by store, POS and date, which sets the row order of both outputs.
        String sql = "select t.LOJA, t.NUM_PDV, t.DATA, a.EVENTO_CUPOM as CUPOMINICIAL, t.EVENTO_CUPOM as CUPOMFINAL, t.GT_INICIAL, t.GT_FINAL, t.NUM_REDUCAO, t.CRO, t.VENDA_BRUTA, t.CANCELAMENTOS, t.DESCONTOS, "
                + " t.VENDA_BRUTA - (t.CANCELAMENTOS + t.DESCONTOS + t.DESCONTOSISSQN + t.CANCELAMENTOSISSQN) as VENDALIQUIDA, i.base01, i.base02, i.base03, i.base04, i.base05, i.base06, i.base07, i.base08, i.base09, i.base10, i.base11, i.base12, i.base13, i.base14, i.base15, i.base16, i.base17, i.base18, i.base19, i.base20  "
                + " from total_dia t"
                + " left join "
                + " (select loja, data, num_pdv, evento_cupom, evento_nsu,"
                + " sum(case when cod_imposto = 1 then base_calculo else 0 end) as base01,"
                + " sum(case when cod_imposto = 2 then base_calculo else 0 end) as base02,"
                + " sum(case when cod_imposto = 3 then base_calculo else 0 end) as base03,"
                + " sum(case when cod_imposto = 4 then base_calculo else 0 end) as base04,"
                + " sum(case when cod_imposto = 5 then base_calculo else 0 end) as base05,"
                + " sum(case when cod_imposto = 6 then base_calculo else 0 end) as base06,"
                + " sum(case when cod_imposto = 7 then base_calculo else 0 end) as base07,"
                + " sum(case when cod_imposto = 8 then base_calculo else 0 end) as base08,"
                + " sum(case when cod_imposto = 9 then base_calculo else 0 end) as base09,"
                + " sum(case when cod_imposto = 10 then base_calculo else 0 end) as base10,"
                + " sum(case when cod_imposto = 11 then base_calculo else 0 end) as base11,"
                + " sum(case when cod_imposto = 12 then base_calculo else 0 end) as base12,"
                + " sum(case when cod_imposto = 13 then base_calculo else 0 end) as base13,"
                + " sum(case when cod_imposto = 14 then base_calculo else 0 end) as base14,"
                + " sum(case when cod_imposto = 15 then base_calculo else 0 end) as base15,"
                + " sum(case when cod_imposto = 16 then base_calculo else 0 end) as base16,"
                + " sum(case when cod_imposto = 17 then base_calculo else 0 end) as base17,"
                + " sum(case when cod_imposto = 18 then base_calculo else 0 end) as base18,"
                + " sum(case when cod_imposto = 19 then base_calculo else 0 end) as base19,"
                + " sum(case when cod_imposto = 20 then base_calculo else 0 end) as base20"
                + " from imposto_dia"
                + " where LOJA >= " + getConexao().toString(getLojaIni()) + " and LOJA <= "+ getConexao().toString(getLojaFim())
                + " and NUM_PDV >= "+ getConexao().toString(getPdvIni()) + " and NUM_PDV <= "+ getConexao().toString(getPdvFim())
                + " and DATA >= " + getConexao().toString(getDataIni()) + " and DATA <= " + getConexao().toString(getDataFim())
                + " group by loja, data, num_pdv, evento_cupom, evento_nsu"
                + " ) i"
                + " on t.loja = i.loja and t.data = i.data and t.num_pdv = i.num_pdv and t.evento_cupom = i.evento_cupom and t.evento_nsu = i.evento_nsu"
                + " inner join ABERTURA a"
                + " on t.loja = a.loja and t.data = a.data and t.num_pdv = a.num_pdv"                
                + " where t.LOJA >= " + getConexao().toString(getLojaIni()) + " and t.LOJA <= "+ getConexao().toString(getLojaFim())
                + " and t.NUM_PDV >= "+ getConexao().toString(getPdvIni()) + " and t.NUM_PDV <= "+ getConexao().toString(getPdvFim())
                + " and t.DATA >= " + getConexao().toString(getDataIni()) + " and t.DATA <= " + getConexao().toString(getDataFim())                
                + " order by t.LOJA, t.NUM_PDV, t.DATA";
        return getConexao().getRecordSet(sql);
    }

    /**
     * Runs the full report query only to check whether at least one row exists, then closes it.
     */
    public boolean existeDados(){
        IRecordSet rst = getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }
    
    /**
     * Reads ALIQUOTAS from the principal connection, sorted by codigo ascending. The LinkedHashMap
     * keeps that order, which becomes the column and line order in every output. A repeated code
     * replaces the earlier entry but keeps its first position.
     */
    private Map<Integer, AliquotaMap> getAliquotas(){
        LinkedHashMap<Integer, AliquotaMap> map = new LinkedHashMap<>();
        Conexao bsp = Application.getInstance().getConexaoPrincipal();
        SQLCreator sql = new SQLCreator("ALIQUOTAS");
        sql.addCampo("*");
        sql.addSort("codigo", true);
        IRecordSet rst = bsp.getRecordSet(sql.getSelect());
        while ( rst.next() ){
            AliquotaMap item = new AliquotaMap();
            item.codigo = rst.getInt("codigo");
            item.identificador = rst.getString("identificador");
            item.descricao = rst.getString("descricao");
            item.percentual = rst.getDouble("percentual");
            item.tipo = rst.getString("tipo");
            item.tipoCat = rst.getString("tipoCat");
            map.put(item.codigo, item);
        }
        return map;
    }

    public void gerarCabecalho(){
        try {
            // Requires aliq to be loaded: with a null aliq, size() throws, the catch prints the
            // trace, and printFiltros is skipped.
            super.clearFiltros();
            textoCabecalho();
            // More than eight aliquots adds a translated note line to the header.
            if (this.aliq.size() > 8) {
                super.addFiltro(getTranslated(EKeyLanguageRelReducaoZ.NOTE_THERE_ARE_MORE_THAN_EIGHT_ALIQUOTS_REGISTERED.getKey()));
            }
            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void textoCabecalho(){
        // Preview reports one day, so only the initial store, POS and date are shown. Otherwise
        // each filter is shown as "start a end".
        if (isPrevisao()) {
            super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLojaIni(), "0000"));
            super.addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(getPdvIni(), "000"));
            super.addFiltro(getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy"));
        } else {
            super.addFiltro(getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + ": " + Funcoes.format(getLojaIni(), "0000") + " a " + Funcoes.format(getLojaFim(), "0000"));
            super.addFiltro(getTranslated(EKeyLanguage.INITIAL_POS.getKey()) + ": " + Funcoes.format(getPdvIni(), "000") + " a " + Funcoes.format(getPdvFim(), "000"));
            super.addFiltro(getTranslated(EKeyLanguage.INITIAL_DATE.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + " a " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
        }
    }
    
    /**
     * Returns a new instance on each call, on Application's log connection, set to the initial
     * store, POS (cast to short) and date only. Preview callers invoke it twice, once for taxes
     * and once for the day total.
     */
    public RecuperarTotalDia getRecuperarTotalDia() {
        RecuperarTotalDia recTotDia = new RecuperarTotalDia(Application.getInstance().getConexaoLog());
        recTotDia.setLoja(getLojaIni());
        recTotDia.setPdv((short) getPdvIni());
        recTotDia.setData(getDataIni());
        return recTotDia;
    }
    
    public int recuperarCupomInicial(){
        // Takes the first ABERTURA row for the initial date, POS and store. It returns 0 when no
        // row exists, which prints as "000000".
        String sql = "SELECT  a.EVENTO_CUPOM as CUPOMINICIAL FROM  ABERTURA A  WHERE  DATA = " + this.getConexao().toString(getDataIni()) + " AND NUM_PDV = " + this.getConexao().toString(getPdvIni()) + " AND LOJA = " + this.getConexao().toString(getLojaIni());
        IRecordSet rst = this.getConexao().getRecordSet(sql);
        if ( rst.next())
            return rst.getInt("CUPOMINICIAL");
        return 0;
    }
}
