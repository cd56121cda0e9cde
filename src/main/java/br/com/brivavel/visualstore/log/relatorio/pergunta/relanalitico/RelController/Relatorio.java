/*
 * Contract for a delegated question layout: initialize it with the connection, then build CSV text
 * or PDF tables from the positional filters.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.relatorios.PdfTable;

public interface Relatorio
{
	public void initialize(Conexao objConexao);
	
	public String getExcelHeader();
	public String getExcelBody(Object[] args);
	
	public PdfTable getPdfHeader(PdfTable p);
	public PdfTable getPdfBody(Object[] args);
}
