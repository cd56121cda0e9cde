/*
 * Builds a report of devol table rows, read from a second database and filtered by the store range
 * and period held in ValeTrocaVsData, and renders it as a PDF or as semicolon-separated CSV. Both
 * outputs run the same query through getRst, count the rows and add up their values while
 * iterating. The PDF path runs loadDocument, then gerarCabecalho and imprimir, and imprimir ends
 * in imprimirBranco for the totals; gerarExcel writes straight to the servlet response. conBsp
 * only decides the schema separator, while the query itself runs on the connection given to
 * setConexao.
 */
package br.com.brivavel.visualstore.log.relatorio.valetrocavs;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class ValeTrocaVs extends ValeTrocaVsData {

	/**
	 * Own Conexao wrapper that receives the second connection in the constructor; getRst reads
	 * only its database type.
	 */
	Conexao conBsp = new Conexao();

        /**
         * conLog becomes the connection that runs the query and formats its literals; conbsp is
         * copied into conBsp only so getRst can check its database type.
         */
        public ValeTrocaVs(Conexao conLog, Conexao conbsp){
            setPageOrientaton(0);
            setConexao(conLog);
            setTitulo("Vale Trocas Vs");
            conBsp.setConexao(conbsp);
        }

        /**
         * The filter header is printed before the four-column table so the filters appear above
         * it; any exception becomes a RuntimeException carrying just the translated report-error
         * message.
         */
        public void loadDocument(Document document) {
            try {
                gerarCabecalho();
                PdfTable p = new PdfTable(this, 4);
                p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()) , 150, 1);
                p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()) , 150, 1);
                p.setHeader(2, getTranslated(EKeyLanguage.CPF.getKey()), 150, 1);
                p.setHeader(3, getTranslated(EKeyLanguage.VALUE.getKey()), 150, 1);
                p.printHeader();
                p.setAlinhamento(1);
                imprimir(p);
            } catch (Exception e) {
                throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
            }
	}


    /**
     * Selects store, date, CPF/CNPJ and value from devol, bounded inclusively on both the store
     * range and the period, excluding SITUACAO 3 and sorted by store ascending.
     */
    private IRecordSet getRst() {
        // SQL Server needs the dbo schema in cross-database table references
        String link = ".";
        if (conBsp.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }
        // With SQL Server the table resolves to VM_DATABSP.dbo.devol, otherwise to
        // VM_DATABSP.devol.
        SQLCreator sql = new SQLCreator("VM_DATABSP" + link + "devol");
        sql.addCampo("LOJA");
        sql.addCampo("SITUACAO_DATA");
        sql.addCampo("CLIENTE_CPF_CNPJ");
        sql.addCampo("VALORDEVOLUCAO");
        sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("LOJA", getConexao().toString(getLojaFim()), true, "<=");
        // The start is pinned to 00:00:00 and the end, on the next line, to 23:59:59, so a period
        // whose start and end fall on the same day still covers that whole day whatever time the
        // Date objects carry.
        sql.addCampo("SITUACAO_DATA", getConexao().toString(UtilDate.strToDate(UtilDate.format(getPeriodoIni(), "yyyy/MM/dd ") + " 00:00:00", "yyyy/MM/dd HH:mm:ss")), true, ">=");
        sql.addCampo("SITUACAO_DATA", getConexao().toString(UtilDate.strToDate(UtilDate.format(getPeriodoFim(), "yyyy/MM/dd") + " 23:59:59", "yyyy/MM/dd HH:mm:ss")), true, "<=");
        sql.addCampo("SITUACAO", "3", true, "<>");
        sql.addSort("LOJA", true);
        return getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Runs the full query and reports whether at least one row came back, closing the record set
     * before returning, so callers can check for data before generating a report.
     */
    public boolean existeDados() {
        IRecordSet rst = getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Rebuilds the filter lines from scratch on each call; for example stores 7 to 120 print as
     * 0007 and 0120 joined by the translated until label. Any failure is only printed to the stack
     * trace, so the report still goes on.
     */
    public void gerarCabecalho(){
        try{
            clearFiltros();
            addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
            addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
            printFiltros();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each row is printed as it is read while the count and value sum grow; after the loop the
     * table is flushed and the record set closed, and the totals then go into a separate table
     * below it.
     */
    public void imprimir(PdfTable p) {
            IRecordSet rst = getRst();
            int totalVales = 0;
            double valor_total = 0.0;
            while(rst.next()) {
                p.setValor(0,Funcoes.format(rst.getInt("LOJA"),"0000"));
                p.setValor(1,UtilDate.format(rst.getDate("SITUACAO_DATA"),"dd/MM/yyyy"));
                p.setValor(2,rst.getString("CLIENTE_CPF_CNPJ"));
                p.setValor(3,Funcoes.format(rst.getDouble("VALORDEVOLUCAO"),"##,###,##0.00"));
                totalVales++;
                valor_total = valor_total + rst.getDouble("VALORDEVOLUCAO");
                p.printLine();
            }
            p.printTable();
            rst.close();
            imprimirBranco(totalVales,valor_total);
    }

    /**
     * Writes the same rows as CSV: a translated header row, one semicolon-terminated line per
     * record with CRLF endings, then a label row and a totals row with no trailing line break. The
     * file name carries both period dates as ddMMyyyy.
     */
    public void gerarExcel(HttpServletResponse response) throws IOException {
        String linha = "";
        PrintWriter saida = response.getWriter();
        int totalVales = 0;
        double valor_total = 0.0;
        // reset clears any headers and buffered output set earlier, so the content type and
        // disposition are set after it.
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=ValeTrocaVs_" + UtilDate.format(getPeriodoIni(), "ddMMyyyy") + "_"+ UtilDate.format(getPeriodoFim(), "ddMMyyyy") +".csv;");
        try {
            saida = response.getWriter();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        linha  = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";" + getTranslated(EKeyLanguage.CPF.getKey()) + ";" + getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
        linha += "\r\n";
        saida.print(linha);
        
        IRecordSet rst = getRst();
        while (rst.next()) {
            linha =  Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
            linha += UtilDate.format(rst.getDate("SITUACAO_DATA"), "dd/MM/yyyy") + ";";
            linha += rst.getString("CLIENTE_CPF_CNPJ") + ";";
            linha += Funcoes.format(rst.getDouble("VALORDEVOLUCAO"), "##,##0.00") + ";";
            linha += "\r\n";
            saida.print(linha);
            totalVales++;
            valor_total = valor_total + rst.getDouble("VALORDEVOLUCAO");
        }

        linha = "Qtde. Vales;Total Geral;";
        linha += "\r\n";
        saida.print(linha);
        // The count is zero-padded to six digits, so 42 gives 000042. The 1e-12 nudge lifts a sum
        // stored just below a two-decimal value, such as 2.2899999999999996, past that value
        // before doubleTruncation cuts it to two places.
        linha = Funcoes.format(totalVales, "000000") + ";";
        linha += Funcoes.format(Funcoes.doubleTruncation(valor_total + 1e-12, 2), "##,###,#00.00") + ";";
        saida.print(linha);

        rst.close();
        saida.close();
    }

    /**
     * Totals block: a five-column table with its header suppressed, holding one blank spacer line
     * and then a line with the count label and count, an empty column, and the grand-total label
     * and value.
     */
    private void imprimirBranco(int totalVales, double valor_total){
                    PdfTable p = new PdfTable(this, 5);
                    p.setAlinhamento(0);
                    p.setHeader(0, "", 90, 1);
                    p.setHeader(1, "", 90, 1);
                    p.setHeader(2, "", 60, 1);
                    p.setHeader(3, "", 60, 1);
                    p.setHeader(4, "", 60, 1);
                    p.setPrintHeader(false);
                    p.printHeader();
                    p.setValores(" ");
                    p.printLine();
                    p.setValor(0, "Qtde Vales:");
                    p.setValor(1, Funcoes.format(totalVales, "000000"));
                    p.setValor(2, " ");
                    p.setValor(3, "Total Geral:");
                    p.setValor(4, Funcoes.format(Funcoes.doubleTruncation(valor_total + 1e-12, 2), "##,###,#00.00"));
                    p.printLine();
                    p.printTable();
 }
}
