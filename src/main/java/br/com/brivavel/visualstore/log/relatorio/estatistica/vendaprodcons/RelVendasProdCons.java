/*
 * Builds the consolidated product sales report for a chosen date range, either as PDF pages
 * through loadDocument or as a semicolon-separated CSV through gerarExcel. Both paths first set
 * the private dataIni and dataFim fields to the first and last day of the start date's month. They
 * then run getRst, whose query depends on those fields, and getTotalVendaPeriodo, which gives the
 * divisor for each product's participation. When the store is 0, both paths loop over the active
 * stores and set each one into loja in turn, so every query and header is per store. Each row
 * derives participation, net margin and contribution percentages from the query's sums.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodcons;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Classe responsavel por gerar o relatório de produtos vendidos
 * na visão consolidada da rede.
 */
public class RelVendasProdCons extends RelVendasProdConsData     {

    /**
     * Selectors for getMinMaxMonth: INICIO_MES asks for the first day of the month, FIM_MES for
     * the last.
     */
    private static final byte INICIO_MES  = 1;
    private static final byte FIM_MES     = 2;

    /**
     * Helper bound to the application's main connection, used here only to look up store
     * descriptions for the header and the CSV.
     */
    private AutomacaoAuxiliar aux;
    /**
     * First and last day of the month that contains the chosen start date. These are separate from
     * the superclass values returned by getDataIni and getDataFim, and they must be set before
     * getRst or getTotalVendaPeriodo run, since both read them.
     */
    private Date dataIni;
    private Date dataFim;

    /**
     * Report queries run on conEst, while aux uses the application's main connection; the title is
     * translated from the consolidated products key.
     */
    public RelVendasProdCons(Conexao conEst, int usuario) {
        super.setPageOrientaton(0);
        super.setConexao(conEst);
        super.setUsuario(usuario);
        super.setTitulo(getTranslated(EKeyLanguageRelProdutosConsolidados.TITLE.getKey()));
        
        aux = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
    }//fim do construtor

    @Override
    protected void loadDocument(Document document) {
        Vector<Integer> lojas;
        boolean primeiro = true;
        // Store 0 means every active store for the user: each one is set into loja and printed in
        // turn, which leaves the last store in loja afterwards.
        if (this.getLoja() == 0){
            lojas = AutomacaoAuxiliar.getLojasAtivas(super.getConexao(), super.getUsuario());
            for (int i = 0 ; i < lojas.size(); i++){
                this.setLoja(lojas.get(i).intValue());
                try {
                    // A page break goes before every store but the first, so each store starts on
                    // its own page.
                    if (!primeiro){
                        newPage();
                    }
                    primeiro = false;
                    this.printDocument(document);
                } catch (Exception ex) {
                    // A failure for any one store stops the whole document with a fixed message.
                    throw new RuntimeException("Erro ao gerar relatório.");
                }
            }
        } else {
            this.printDocument(document);
        }
    }

    private void printDocument(Document document){
        try {
            // The header is built first, so its filters show the store currently set in loja.
            gerarCabecalho();//Cabecalho
            PdfTable p = null;

            double margemPartic = 0;
            double margemLiquida = 0;
            double margemContrib = 0;
            double vendaTotal = 0;

            // Both bounds come from the start date; for example, a start of 15/02/2014 gives
            // 01/02/2014 and 28/02/2014, which getTotalVendaPeriodo below depends on.
            dataIni = this.getMinMaxMonth(getDataIni(), INICIO_MES);
            dataFim = this.getMinMaxMonth(getDataIni(), FIM_MES);

            // Computed once per store after the month bounds are set; it is the divisor for every
            // row's participation.
            vendaTotal = getTotalVendaPeriodo();
       
            // Criação do relatório - PDF
            p = new PdfTable(this,8);
            // There are eight columns, and the header indexes 0 to 7 line up with the setValor
            // indexes used in the loop below.
            p.setAlinhamento(Element.ALIGN_CENTER);
            p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()),40 ,Element.ALIGN_RIGHT );
            p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()),200,Element.ALIGN_LEFT );
            p.setHeader(2, getTranslated(EKeyLanguage.QUANTITY_IN_THE_PERIOD.getKey()),68  ,Element.ALIGN_CENTER );
            p.setHeader(3, getTranslated(EKeyLanguage.QUANTITY_IN_THE_MONTH.getKey()),68   ,Element.ALIGN_CENTER );
            p.setHeader(4, getTranslated(EKeyLanguage.NET_SALE.getKey()),68   ,Element.ALIGN_CENTER );
            p.setHeader(5, "%" + getTranslated(EKeyLanguage.TOTAL_PARTICIPATION.getKey()),48   ,Element.ALIGN_CENTER );
            p.setHeader(6, getTranslated(EKeyLanguage.NET_MARGIN.getKey()),48   ,Element.ALIGN_CENTER );
            p.setHeader(7, getTranslated(EKeyLanguage.CONTRIBUTOR_MARGIN.getKey()),48   ,Element.ALIGN_CENTER );
            p.printHeader();

            IRecordSet rst = this.getRst();
            while( rst.next() ) {
                p.setValor(0,Funcoes.format(rst.getInt("PRODUTO_ID"),"000000"));
                p.setValor(1,Funcoes.mid(rst.getString("DESCRICAO_COMPLETA"),0,50));
                p.setValor(2,Funcoes.format(rst.getDouble("QTD_PERIODO"),"###,###,##0.000"));
                p.setValor(3,Funcoes.format(rst.getDouble("QTD_MES"),"###,###,##0.000"));
                p.setValor(4,Funcoes.format(rst.getDouble("VENDA_LIQUIDA"),"###,###,##0.00"));
                // Participation is the product's net sale in the month over the store's total for
                // the month; for example, 250 over 1000 gives 25.00%.
                margemPartic = (rst.getDouble("VENDA_LIQUIDA") / vendaTotal) * 100;
                p.setValor(5,Funcoes.format(margemPartic,"0.00") + "%" );
                
                // Net margin is MARGEM_LIQUIDA over VENDA_LIQUIDA, forced to 0 when the sale is 0
                // so that no division by zero happens; for example, 50 over 250 gives 20.00%.
                margemLiquida = rst.getDouble("VENDA_LIQUIDA") == 0 ? 0 : (rst.getDouble("MARGEM_LIQUIDA") / rst.getDouble("VENDA_LIQUIDA")) * 100;
                p.setValor(6,Funcoes.format(margemLiquida,"0.00") + "%" );
                
                // Contribution weights the net margin by participation: 25 times 20, divided by
                // 100, gives 5.00%.
                margemContrib = ((margemPartic * margemLiquida) / 100);
                p.setValor(7,Funcoes.format(margemContrib,"0.00") + "%" );
                p.printLine();
            }

            // After the products, one more row is printed with blank text columns and zero-pattern
            // strings in the quantity and sale columns, and then the table is emitted.
            p.setValor(0, "");
            p.setValor(1, "");
            p.setValor(2, "000000000.000");
            p.setValor(3, "000000000.000");
            p.setValor(4, "000000000.00");
            p.setValor(5,"");
            p.setValor(6,"");
            p.setValor(7,"");
            p.printLine();
            p.printTable();

            rst.close();
            
        } catch (Exception ex) {
            // Errors from the header, the query or the table all surface as this single
            // RuntimeException.
            throw new RuntimeException("Erro ao gerar relatório.");
        }

    }

    /**
     * Sends a CSV named with the current date and time; reset clears anything already buffered in
     * the response before the headers are set.
     */
    public void gerarExcel(HttpServletResponse response){
        try {
            response.reset();
            response.setContentType("application/csv");
            response.addHeader("Content-Disposition", "filename=RelVendasProdCons_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" +
                    UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
            PrintWriter saida = response.getWriter();
            // With store 0, each active store's block starts with a line holding its description,
            // followed by its own header line and rows.
            if (this.getLoja() == 0){
                Vector<Integer> lojas = AutomacaoAuxiliar.getLojasAtivas(super.getConexao(), super.getUsuario());
                for (int i = 0 ; i < lojas.size(); i++){
                    this.setLoja(lojas.get(i).intValue());
                    saida.print(aux.getDescLoja(this.getLoja()) + "\r\n");
                    this.printExcel(saida);
                }
            } else {
                this.printExcel(saida);
            }
            saida.close();
        } catch (Exception ex) {
            throw new RuntimeException("Erro ao gerar CSV.");
        }
    }

    /**
     * Writes one header line and one line per product for the current loja, with every field
     * ending in a semicolon and every line in CRLF; it sets the month bounds itself before
     * querying.
     */
    private void printExcel(PrintWriter saida) throws Exception{
            dataIni = this.getMinMaxMonth(getDataIni(), INICIO_MES);
            dataFim = this.getMinMaxMonth(getDataIni(), FIM_MES);
            double margemPartic = 0;
            double margemLiquida = 0;
            double margemContrib = 0;

            String linha = "";
            linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
            linha+= getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";";
            linha+= getTranslated(EKeyLanguage.QUANTITY_IN_THE_PERIOD.getKey()) + ";";
            linha+= getTranslated(EKeyLanguage.QUANTITY_IN_THE_MONTH.getKey()) + ";";
            linha+= getTranslated(EKeyLanguage.NET_SALE.getKey()) + ";";
            linha+= "%" + getTranslated(EKeyLanguage.TOTAL_PARTICIPATION.getKey())  + ";";
            linha+= getTranslated(EKeyLanguage.NET_MARGIN.getKey()) + ";";
            linha+= getTranslated(EKeyLanguage.CONTRIBUTOR_MARGIN.getKey()) + ";";
            linha+= "\r\n";

            saida.print(linha);

            IRecordSet rst = this.getRst();
            while( rst.next() ) {
                linha = Funcoes.format(rst.getInt("PRODUTO_ID"),"000000") + ";";
                linha+= Funcoes.mid(rst.getString("DESCRICAO_COMPLETA"),0,50) + ";";
                linha+= Funcoes.format(rst.getDouble("QTD_PERIODO"),"###,###,##0.000") + ";";
                linha+= Funcoes.format(rst.getDouble("QTD_MES"),"###,###,##0.000") + ";";
                linha+= Funcoes.format(rst.getDouble("VENDA_LIQUIDA"),"###,###,##0.00") + ";";
                
                // The store total is queried again for each row with the same loja and month
                // bounds, so every row divides by the same value; the number patterns here use
                // grouping, unlike the PDF's 0.00.
                margemPartic = (rst.getDouble("VENDA_LIQUIDA") / this.getTotalVendaPeriodo()) * 100;
                linha+= Funcoes.format(margemPartic,"###,###,##0.00") + "%;";
                
                margemLiquida = rst.getDouble("VENDA_LIQUIDA") == 0 ? 0 : (rst.getDouble("MARGEM_LIQUIDA") / rst.getDouble("VENDA_LIQUIDA")) * 100;
                linha+= Funcoes.format(margemLiquida,"###,###,##0.00") + "%;";
                
                margemContrib = ((margemPartic * margemLiquida) / 100);
                linha+= Funcoes.format(margemContrib,"###,###,##0.00") + "%;";

                linha+="\r\n";
                saida.print(linha);
            }
            rst.close();
    }

    /**
     * Método responsável pela consulta do relatório.
     * @return IRecordSet (Registros obtidos pela consulta)
     */
    public IRecordSet getRst(){
        // QTD_PERIODO sums quantities over the user's range from getDataIni and getDataFim, while
        // QTD_MES, VENDA_LIQUIDA and MARGEM_LIQUIDA use the month bounds held in the dataIni and
        // dataFim fields. The WHERE clause spans from the first day of the start month to the last
        // day of the end date's month, so both windows fall inside it; for example, 10/02 to 20/03
        // reads 01/02 to 31/03.
        String sql = " select e.PRODUTO_ID, e.SEQUENCIA, p.DESCRICAO_COMPLETA" +
                ", sum(case when data >= " + this.getConexao().toString(this.getDataIni()) + 
                    " and data <= " + this.getConexao().toString(this.getDataFim()) + 
                    " then QUANT_VENDA else 0 end) as QTD_PERIODO " +
                ", sum(case when data >= " + this.getConexao().toString(dataIni) + 
                    " and data <= " + this.getConexao().toString(dataFim) + 
                    " then QUANT_VENDA else 0 end) as QTD_MES " +
                ", sum(case when data >= " + this.getConexao().toString(dataIni) + 
                    " and data <= " + this.getConexao().toString(dataFim) + 
                    " then VALOR_VENDA else 0 end) as VENDA_LIQUIDA" +
                ", sum(case when data >= " + this.getConexao().toString(dataIni) + 
                    " and data <= " + this.getConexao().toString(dataFim) + 
                    " then RENTAB_VENDA else 0 end) as MARGEM_LIQUIDA" +
                " from ESTATISTICAS_PRODUTO_LOJA e " +
                " left join PRODUTOS p on e.PRODUTO_ID = p.PRODUTO_ID " +
                " where e.DATA >= " + this.getConexao().toString(dataIni) +
                " and e.DATA <= "   + this.getConexao().toString(this.getMinMaxMonth(this.getDataFim(),FIM_MES));

        // Each filter is added only for a positive value, so a 0 leaves the store or that
        // mercadologico level unfiltered.
        if (this.getLoja() > 0)
            sql += " and e.LOJA = " + this.getConexao().toString(this.getLoja());
        
        if ( this.getMerc1() > 0 )
            sql += " and p.MERCADOLOGICO1 = " + this.getConexao().toString(this.getMerc1());

        if ( this.getMerc2() > 0 )
            sql += " and p.MERCADOLOGICO2 = " + this.getConexao().toString(this.getMerc2());

        if ( this.getMerc3() > 0 )
            sql += " and p.MERCADOLOGICO3 = " + this.getConexao().toString(this.getMerc3());

        if ( this.getMerc4() > 0 )
            sql += " and p.MERCADOLOGICO4 = " + this.getConexao().toString(this.getMerc4());

        if ( this.getMerc5() > 0 )
            sql += " and p.MERCADOLOGICO5 = " + this.getConexao().toString(this.getMerc5());

        // Rows are grouped per product and SEQUENCIA; the ordering column text goes into the SQL
        // as it is, and isAsc picks the direction.
        sql += " group by e.PRODUTO_ID, e.SEQUENCIA, p.DESCRICAO_COMPLETA order by " + getOrdenarBySQLCampo()  + (isAsc() ? " asc" : " desc");

        return this.getConexao().getRecordSet(sql);
    }
    
    /*
     * Obtem a venda total da loja entre a data inicial e final do mês
     */
    public double getTotalVendaPeriodo(){
       // Sums VALOR_VENDA for the current store between the dataIni and dataFim fields with no
       // mercadologico filter, so participation is measured against the store's whole month; the
       // result stays 0 when the query returns no row.
       double total = 0;
       String sql = " select  " +
               " sum(case when data >= " + this.getConexao().toString(this.dataIni) + 
                    " and data <= " + this.getConexao().toString(this.dataFim) + 
                    " then VALOR_VENDA else 0 end) as VENDA_LIQUIDA " +
               " from ESTATISTICAS_PRODUTO_LOJA e  " +
               " left join PRODUTOS p on e.PRODUTO_ID = p.PRODUTO_ID " +
               " where e.LOJA = " + this.getConexao().toString(this.getLoja()) +
                " and e.DATA >= " + this.getConexao().toString(this.dataIni) + 
                " and e.DATA <= " + this.getConexao().toString(this.dataFim);
       
       IRecordSet rst = this.getConexao().getRecordSet(sql);
       
       if (rst.next())
            total = rst.getDouble("VENDA_LIQUIDA");
       rst.close();
       return total;
    }

    /**
     * Método que indica se a consulta retorna produtos a serem listados.
     * @return true se existir ao menos um registro
     */
    public boolean existeDados(){
        // The month bounds must be set before getRst, since its query reads them.
        dataIni = this.getMinMaxMonth(getDataIni(), INICIO_MES);
        dataFim = this.getMinMaxMonth(getDataIni(), FIM_MES);
        IRecordSet rst = this.getRst();
        // Only the first row is read, so this is true as soon as one product matches.
        boolean existe = rst.next();
        rst.close();
        return existe;
    }


    /**
     * Método para obter o primeiro/último dia do mês da data informada.
     * @param dt data de referência
     * @param tp INICIO_MES ou FIM_MES
     * @return Date
     */
    public Date getMinMaxMonth(Date dt,byte tp){
        // Rebuilds the date from day, month and year text, adding 1 to the zero-based Calendar
        // month; for example, 15/02/2014 gives 28/02/2014 with FIM_MES and 01/02/2014 with
        // INICIO_MES. The time of day is dropped, because the string carries none.
        int dia = 0;
        int mes = 0;
        int ano = 0;

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(dt);

        switch(tp){
            case INICIO_MES:
                dia = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
                mes = cal.get(Calendar.MONTH) + 1;
                ano = cal.get(Calendar.YEAR);
                break;
            case FIM_MES:
                dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                mes = cal.get(Calendar.MONTH) + 1;
                ano = cal.get(Calendar.YEAR);
                break;
        }
        return UtilDate.strToDate(dia + "/" + mes + "/" + ano, "dd/MM/yyyy");
    }



    /**
     * Busca os dados necessários para gerar o cabeçalho do relatório.
     */
    public void gerarCabecalho(){
        try {
            // Filters are cleared first because this runs once per store; otherwise they would
            // accumulate across stores.
            super.clearFiltros();
            if (this.getLoja() > 0){
                super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + aux.getDescLoja(this.getLoja()));
            } else {
                super.addFiltro(getTranslated(EKeyLanguage.ALL_STORES.getKey()));
            }
            // The header shows the user's range from getDataIni and getDataFim, not the month
            // bounds used for the month columns.
            super.addFiltro(getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(this.getDataIni(),"dd/MM/yyyy") + "  " +
                    getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(this.getDataFim(),"dd/MM/yyyy"));
            String ordenado = getTranslated(EKeyLanguage.IN_ORDER.getKey()) + " ";
            ordenado += (super.isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey()) : getTranslated(EKeyLanguage.DESCENDING.getKey())) +"  " + getTranslated(EKeyLanguage.BY.getKey());
            // The ordering field name is itself passed through translation.
            super.addFiltro(ordenado + " " + getTranslated(this.getOrdenarByCampo()));
            
            super.printFiltros();
        } catch (Exception e) {
            // Header failures are only printed, so the report carries on without the header.
            e.printStackTrace();
        }
    }
    
    /**
     * Console run for all active stores over a fixed date range, writing the PDF to a local path
     * through Imprimir.
     */
    public static void main(String[] args){
        Conexao con = ConexaoConsole.getConexao();
        RelVendasProdCons obj = new RelVendasProdCons(con, 999999);
        obj.setLoja(0);
        obj.setDataIni(UtilDate.strToDate("01/02/2014","dd/MM/yyyy"));
        obj.setDataFim(UtilDate.strToDate("28/02/2014","dd/MM/yyyy"));
        obj.Imprimir("c:\\TesteRelVendasProdutos2.pdf");
    }
}//fim do relatório.
