/*
 * Abstract base for reports that render either as a PDF through BaseRelPdf or as a CSV download.
 * For the PDF, loadDocument runs the subclass steps in a fixed order: gerarCabecalho, then
 * gerarPdfTable, then gerarPdf. For the CSV, gerarExcel sets the response headers, stores the
 * response writer in saida and then hands control to imprimeExcel. A second connection, set with
 * serConexaoBSP, is kept apart from the one given to setConexao.
 */
package br.com.brivavel.visualstore.log.relatorio.modelo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Classe que serve de base para a criação de relatórios.
 */
public abstract class RelatorioModeloGenerico extends BaseRelPdf {

	public static final byte ORIENTACAO_RETRATO = 1;
	public PdfTable p;
	public String linha = "";
	public PrintWriter saida = null;
	private Conexao conBsp;

	/**
	 * Construtor da classe.
	 * 
	 * @param titulo
	 *            Título do relatório.
	 */
	public RelatorioModeloGenerico(String titulo, byte tipoOrientacao) {
		this.setTitulo(titulo);
		this.setPageOrientaton(tipoOrientacao);
	}

	public RelatorioModeloGenerico(Conexao conexao, String titulo, byte tipoOrientacao) {
		this(titulo, tipoOrientacao);
		this.setConexao(conexao);
	}

	@Override
	protected void loadDocument(Document document) {
		// Any exception from the three steps is replaced by a RuntimeException with a fixed
		// message, so callers get no checked exception from PDF generation.
		try {
			this.gerarCabecalho();
			this.gerarPdfTable();
			this.gerarPdf();

		} catch (final Exception e) {
			throw new RuntimeException("Erro ao gerar o relatório.");
		}
	}

	public abstract void gerarPdf();

	public abstract void gerarPdfTable();

	public abstract void gerarCabecalho();

	public abstract IRecordSet getRstPrincipal();

	public void gerarExcel(HttpServletResponse response) {

		this.addHeaderExcel(response);
		try {
			// saida is set before imprimeExcel runs so that the subclass can write CSV lines to
			// it; if getWriter fails, the stack trace is printed and nothing is written.
			this.saida = response.getWriter();
		} catch (final IOException e) {
			e.printStackTrace();
			return;
		}

		this.imprimeExcel(response);
	}

	/**
	 * Names the CSV after getFileNameCSV and the day, e.g. RelatorioCancCupom_01032024.csv.
	 */
	public void addHeaderExcel(HttpServletResponse response) {
		// reset clears any buffered body and headers before the CSV headers are added.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=" + getFileNameCSV() + "_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + ".csv;");
	}

	/**
	 * Subclasses override this to change the prefix of the CSV file name.
	 */
	public String getFileNameCSV() {
		return "Relatorio";
	}

	public abstract void imprimeExcel(HttpServletResponse response);

	public Conexao getConexaoBSP() {
		return this.conBsp;
	}

	public void serConexaoBSP(Conexao conexao) {
		this.conBsp = conexao;
	}
}
