// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import br.com.maxicode.html.Base;
import br.com.maxicode.util.UtilDate;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/** A PDF report: subclasses draw their body in loadDocument; Imprimir lays out page, header and footer. */
public class BaseRelPdf extends Base {

	public static String nomedaempresa = "";
	private String cabecalho = "", titulo = "", logoTipo;
	private final List<String> filtros = new ArrayList<String>();
	private boolean printHeader = true;
	private Rectangle pageSize = PageSize.A4;
	private int orientacao;
	private float marginLeft = 36, marginRight = 36, marginTop = 36, marginBottom = 36;
	private Document document;
	private PdfWriter writer;

	public BaseRelPdf() {
	}

	public BaseRelPdf(String cabecalho) {
		this.cabecalho = cabecalho;
	}

	/** Draws the report body; called by Imprimir with the open document. */
	protected void loadDocument(Document document) {
	}

	/** Called by PdfTable.printRecordset for each row read, before it is printed. */
	protected void eventLine(Object e, String className) {
	}

	/** Checks the user's input before printing; true when it is valid. */
	public boolean critica() {
		return true;
	}

	public boolean consistido() {
		return true;
	}

	public boolean existeDados() {
		return true;
	}

	/** Writes the report as a spreadsheet (CSV) to the response. */
	public void gerarExcel(HttpServletResponse response) throws IOException {
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setLogoTipo(String logoTipo) {
		this.logoTipo = logoTipo;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	/** 0 portrait, 1 landscape. */
	public void setPageOrientaton(int orientacao) {
		this.orientacao = orientacao;
	}

	public void setPagesize(Rectangle pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageSizeCentimetros(double largura, double altura) {
		pageSize = new Rectangle((float) (largura * 72 / 2.54), (float) (altura * 72 / 2.54));
	}

	public void setMarginLeft(int margin) {
		marginLeft = margin;
	}

	public void setMarginRight(int margin) {
		marginRight = margin;
	}

	public void setMargin(float left, float right, float top, float bottom) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
	}

	public float getWidthDocument() {
		return (orientacao == 1 ? pageSize.getHeight() : pageSize.getWidth()) - marginLeft - marginRight;
	}

	public PdfWriter getPdfWriter() {
		return writer;
	}

	public void addFiltro(String filtro) {
		filtros.add(filtro);
	}

	public void clearFiltros() {
		filtros.clear();
	}

	public void printFiltros() {
		for (String f : filtros)
			add(new Paragraph(f, new Font(Font.HELVETICA, 8)));
		add(new Paragraph(" ", new Font(Font.HELVETICA, 4)));
	}

	public void newPage() {
		document.newPage();
	}

	/** Adds the table with the given horizontal alignment. */
	public void addTable(PdfPTable table, int alinhamento) {
		table.setHorizontalAlignment(alinhamento);
		addTable(table);
	}

	/** Adds the table, narrowed to the page when its fixed width is wider. */
	public void addTable(PdfPTable table) {
		if (table.isLockedWidth() && table.getTotalWidth() > getWidthDocument())
			table.setTotalWidth(getWidthDocument());
		add(table);
	}

	private void add(Element e) {
		try {
			document.add(e);
		} catch (DocumentException ex) {
			throw new RuntimeException(ex);
		}
	}

	public void Imprimir(String arquivo) {
		try (OutputStream out = new FileOutputStream(arquivo)) {
			gerar(out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void Imprimir(ByteArrayOutputStream out) {
		gerar(out);
	}

	public void Imprimir(HttpServletResponse response) {
		response.setContentType("application/pdf");
		try {
			gerar(response.getOutputStream());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void gerar(OutputStream out) {
		document = new Document(orientacao == 1 ? pageSize.rotate() : pageSize, marginLeft, marginRight, marginTop, marginBottom);
		try {
			writer = PdfWriter.getInstance(document, out);
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
		final String emissao = UtilDate.format(new Date(), "dd/MM/yyyy HH:mm");
		if (printHeader)
			writer.setPageEvent(new PdfPageEventHelper() {
				public void onEndPage(PdfWriter w, Document d) {
					ColumnText.showTextAligned(w.getDirectContent(), Element.ALIGN_RIGHT, new Phrase(emissao + "  -  " + w.getPageNumber(),
							new Font(Font.HELVETICA, 7)), d.right(), d.bottom() - 12, 0);
				}
			});
		document.open();
		if (printHeader)
			printCabecalho();
		loadDocument(document);
		if (writer.getPageNumber() == 1)
			writer.setPageEmpty(false);
		document.close();
	}

	private void printCabecalho() {
		if (logoTipo != null) {
			try {
				Image logo = Image.getInstance(logoTipo);
				logo.scaleToFit(120, 40);
				add(logo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		add(new Paragraph(nomedaempresa, new Font(Font.HELVETICA, 12, Font.BOLD)));
		if (!cabecalho.isEmpty())
			add(new Paragraph(cabecalho, new Font(Font.HELVETICA, 10)));
		add(new Paragraph(getTranslated(titulo), new Font(Font.HELVETICA, 11, Font.BOLD)));
		add(new Paragraph(" ", new Font(Font.HELVETICA, 4)));
	}
}
