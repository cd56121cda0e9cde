// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A report table: columns declared with setHeader, rows set with setValor/printLine or read from a
 * record set; printTable hands the rows to the container report.
 */
public class PdfTable {

	private static final Color COR_IMPAR = new Color(235, 235, 235);
	public BaseRelPdf container;
	public PdfPTable datatable;
	public Font fonte = new Font(Font.HELVETICA, 8);
	public Color backgroundLineColor, backgroundOddLineColor = COR_IMPAR;
	private final int colunas;
	private final String[] titulos, campos, formatos;
	private final float[] larguras;
	private final int[] alinhamentos;
	private final byte[] tipos;
	private final Object[] valores;
	private final List<List<Calculo>> calculos = new ArrayList<List<Calculo>>();
	private boolean temHeader, headerImpresso, printHeader = true, printGrid = true, noWrap, printOddColorLine = true;
	private Color cor;
	private int linha;

	public PdfTable(int colunas) {
		this.colunas = colunas;
		datatable = new PdfPTable(colunas);
		titulos = new String[colunas];
		campos = new String[colunas];
		formatos = new String[colunas];
		larguras = new float[colunas];
		alinhamentos = new int[colunas];
		tipos = new byte[colunas];
		valores = new Object[colunas];
		for (int i = 0; i < colunas; i++)
			calculos.add(new ArrayList<Calculo>());
	}

	public PdfTable(BaseRelPdf container, int colunas) {
		this(colunas);
		this.container = container;
	}

	public void setHeader(int col, String titulo, int largura, int alinhamento) {
		setHeader(col, titulo, largura, alinhamento, null, "", (byte) 6);
	}

	/** tipo says how printRecordset reads campo: 2 int, 3 double, 4 long, 5 date, else text. */
	public void setHeader(int col, String titulo, int largura, int alinhamento, String campo, String formato, byte tipo) {
		titulos[col] = titulo;
		larguras[col] = largura;
		alinhamentos[col] = alinhamento;
		campos[col] = campo;
		formatos[col] = formato;
		tipos[col] = tipo;
		temHeader = true;
		float total = 0;
		for (float l : larguras)
			total += l;
		try {
			datatable.setWidths(larguras);
		} catch (DocumentException e) {
			throw new RuntimeException(e);
		}
		datatable.setTotalWidth(total);
		datatable.setLockedWidth(true);
	}

	public void setHeader(int col, String titulo, int largura, int alinhamento, String campo, String formato, byte tipo, Calculo calculo) {
		setHeader(col, titulo, largura, alinhamento, campo, formato, tipo);
		if (calculo != null)
			addCalculo(col, calculo);
	}

	public void addCalculo(int col, Calculo calculo) {
		calculos.get(col).add(calculo);
	}

	public void setAlinhamento(int alinhamento) {
		datatable.setHorizontalAlignment(alinhamento);
	}

	public void setNoWrap(boolean noWrap) {
		this.noWrap = noWrap;
	}

	public void setPrintGrid(boolean printGrid) {
		this.printGrid = printGrid;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	public void setPrintOddColorLine(boolean printOddColorLine) {
		this.printOddColorLine = printOddColorLine;
	}

	/** Text colour of the rows printed from now on. */
	public void setColor(Color cor) {
		this.cor = cor;
	}

	public void setLinhaDefault() {
		backgroundLineColor = null;
		backgroundOddLineColor = COR_IMPAR;
		cor = null;
	}

	/** Restarts the line count (odd-line colouring) and the calculations. */
	public void inicializar() {
		linha = 0;
		for (List<Calculo> l : calculos)
			for (Calculo c : l)
				c.zerar();
	}

	public void setValor(int col, String valor) {
		valores[col] = valor;
	}

	public void setValores(String valor) {
		for (int i = 0; i < colunas; i++)
			valores[i] = valor;
	}

	public Object getValorLinha(int col) {
		return valores[col];
	}

	public void printHeader() {
		for (int i = 0; i < colunas; i++)
			addCell(titulos[i] == null ? "" : titulos[i], new Font(fonte.getFamily(), fonte.getSize(), Font.BOLD), alinhamentos[i], Color.LIGHT_GRAY);
		if (datatable.size() == 1)
			datatable.setHeaderRows(1);
		headerImpresso = true;
	}

	/** Adds the current values as a row (after the header, the first time). */
	public void printLine() {
		if (printHeader && temHeader && !headerImpresso)
			printHeader();
		Color fundo = printOddColorLine && linha % 2 == 1 ? backgroundOddLineColor : backgroundLineColor;
		for (int i = 0; i < colunas; i++) {
			Font f = new Font(fonte);
			if (cor != null)
				f.setColor(cor);
			addCell(formatar(valores[i], formatos[i]), f, alinhamentos[i], fundo);
			for (Calculo c : calculos.get(i))
				c.add(valores[i]);
		}
		linha++;
	}

	/** Prints every row of rst, then the calculations, then the table. */
	public void printRecordset(IRecordSet rst) {
		while (rst.next()) {
			for (int i = 0; i < colunas; i++)
				valores[i] = campos[i] == null ? "" : tipos[i] == 2 ? (Object) rst.getInt(campos[i]) : tipos[i] == 3 ? (Object) rst.getDouble(campos[i])
						: tipos[i] == 4 ? (Object) rst.getLong(campos[i]) : tipos[i] == 5 ? rst.getDate(campos[i]) : rst.getString(campos[i]);
			if (container != null)
				container.eventLine(this, getClass().getName());
			printLine();
		}
		int max = 0;
		for (List<Calculo> l : calculos)
			max = Math.max(max, l.size());
		for (int r = 0; r < max; r++)
			for (int i = 0; i < colunas; i++)
				addCell(calculos.get(i).size() > r ? calculos.get(i).get(r).getTexto(formatos[i]) : "", new Font(fonte.getFamily(), fonte.getSize(), Font.BOLD),
						alinhamentos[i], null);
		printTable();
	}

	/** Hands the rows to the container report and starts an empty table. */
	public void printTable() {
		if (container != null && datatable.size() > 0)
			container.addTable(datatable);
		datatable.setHeaderRows(0);
		datatable.deleteBodyRows();
	}

	/** Prints a line across the whole width, right aligned, under the table. */
	public void printFooter(String texto) {
		PdfTable t = new PdfTable(container, 1);
		t.fonte = new Font(fonte.getFamily(), fonte.getSize(), Font.BOLD);
		t.setHeader(0, "", (int) datatable.getTotalWidth(), 2);
		t.setPrintHeader(false);
		t.setPrintGrid(false);
		t.setValor(0, texto);
		t.printLine();
		t.datatable.setHorizontalAlignment(datatable.getHorizontalAlignment());
		t.printTable();
	}

	private void addCell(String texto, Font f, int alinhamento, Color fundo) {
		PdfPCell c = new PdfPCell(new Phrase(texto, f));
		c.setHorizontalAlignment(alinhamento);
		c.setNoWrap(noWrap);
		c.setBorder(printGrid ? Rectangle.BOX : Rectangle.NO_BORDER);
		c.setBorderWidth(0.3f);
		c.setBackgroundColor(fundo);
		datatable.addCell(c);
	}

	static String formatar(Object v, String formato) {
		if (v == null)
			return "";
		String f = formato == null ? "" : formato;
		if (v instanceof Date)
			return UtilDate.format((Date) v, f.isEmpty() ? "dd/MM/yyyy" : f);
		if (!(v instanceof Number))
			return v.toString();
		if (f.startsWith("@"))
			return f.indexOf('#') > 0 ? Funcoes.format(v.toString(), f.substring(1)) : v.toString();
		return Funcoes.format(((Number) v).doubleValue(), f.isEmpty() ? "0.##" : f);
	}
}
