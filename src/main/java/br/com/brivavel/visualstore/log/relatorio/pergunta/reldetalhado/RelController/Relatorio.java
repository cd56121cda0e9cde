/*
 * Contract for one pergunta's detailed report: the same filter array and connection feed both the
 * PDF table building and the Excel header and body strings.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.relatorios.PdfTable;

public interface Relatorio {

    void initialize(Object[] pdvs, Conexao con);

    PdfTable getQuestion(PdfTable pdfTable);

    PdfTable getPdfHeader(PdfTable pdfTable);

    PdfTable getPdfBody(Object[] pdvs, Conexao con);

    String getExcelHeader(Object[] pdvs, Conexao con);

    String getExcelBody(Object[] pdvs, Conexao con);

}
