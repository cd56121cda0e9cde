/*
 * Builds a vasilhame voucher from a text layout file and renders it either into a PDF through
 * BaseRelPdf or onto an AWT Graphics. The constructor fixes the order of work. Default layout
 * files are written if missing. The entry or exit layout is read into cooVasilhame. Store,
 * operator, total and date values are collected into data.keysCoo. Finally every key is
 * substituted into the text. Both renderers then walk the same text line by line, expanding the
 * barcode and item-list markers and applying the bold, center and right markers, so a new marker
 * must be handled in both loadDocument and gerar.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfLabel;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameCapaData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.BarcodeFactory;

public class VasilhameValeModelo extends BaseRelPdf {

	/**
	 * The layout paths are fixed once at class load from the GERAL.PATHCENTRAL parameter, with
	 * C:/visualstore/ as the default passed to getParametro, so a later parameter change does not
	 * move them.
	 */
	public static final File DIRETORIO_LAYOUT = new File(Funcoes.getParametro("GERAL.PATHCENTRAL",  "C:/visualstore/")
			+ "/vmix/layout/vasilhame");
	public static final File LAYOUT_ENTRADA = new File(Funcoes.getParametro("GERAL.PATHCENTRAL",  "C:/visualstore/")
			+ "/vmix/layout/vasilhame/" + "LAYOUT_CUPOM_ENTRADA.txt");
	public static final File LAYOUT_SAIDA = new File(Funcoes.getParametro("GERAL.PATHCENTRAL",  "C:/visualstore/")
			+ "/vmix/layout/vasilhame/" + "LAYOUT_CUPOM_SAIDA.txt");

	/**
	 * Holds the VasilhameCapaData and the placeholder-to-value map that carregarData fills.
	 */
	protected VasilhameValeModeloData data;
	/**
	 * Holds the layout text between the via markers; after the constructor its placeholders are
	 * already replaced, and both renderers split it on the platform line separator.
	 */
	protected String cooVasilhame;
	/**
	 * These AWT fonts are used only by the Graphics renderer; the PDF renderer uses lowFont and
	 * lowBold.
	 */
	private Font awtBold = new Font("Consolas", Font.BOLD, 7);
	private Font awtPlain = new Font("Consolas", Font.PLAIN, 7);
	private com.lowagie.text.Font lowFont = FontFactory.getFont("Consola", "Identity-H", true, 8, com.lowagie.text.Font.NORMAL);
	private com.lowagie.text.Font lowBold = FontFactory.getFont("Consola", "Identity-H", true, 8, com.lowagie.text.Font.BOLD);

	/**
	 * Sets a 7.5 x 21 cm page without a header, then runs the four loading steps in a fixed order:
	 * carregarKeys needs both the text from lerArquivoLayout and the values from carregarData, and
	 * lerArquivoLayout needs the files that geraArquivosLayout may create.
	 */
	public VasilhameValeModelo(Conexao conDataBsp, VasilhameCapaData objVasilhameData) {
		setConexao(conDataBsp);
		setPageOrientaton(0);
		setPageSizeCentimetros(7.5d, 21d);

		setMarginLeft(2);
		setMarginRight(20);

		setPrintHeader(false);

		this.data = new VasilhameValeModeloData(objVasilhameData);

		geraArquivosLayout();
		lerArquivoLayout();
		carregarData();
		carregarKeys();
	}

	@Override
	protected void loadDocument(Document document) {
		// Lines must end with the platform separator, as gravaLayout writes them; a file saved
		// with other line endings is not split and is handled as one line.
		String[] v = cooVasilhame.split(System.getProperty("line.separator"));
		for (String l : v) {
			boolean isBold;
			PdfLine line = new PdfLine();
			PdfLabel label = getNewLabel();

			if (l.contains("@@CODIGOBARRA@@")) {
				// The barcode text is 16 digits: the store in four, the capa code in six and then
				// six zeros, e.g. store 12 and capa 345 give 0012000345000000.
				String ean = Funcoes.format(data.getObjVasilhameData().getLoja(), "0000")
						+ Funcoes.format(data.getObjVasilhameData().getCodigoCapa(), "000000") + Funcoes.format(0, "000000");
				PdfContentByte cb = getPdfWriter().getDirectContent();
				Barcode128 code128 = new Barcode128();
				code128.setCode(ean);
				com.lowagie.text.Image image = code128.createImageWithBarcode(cb, null, null);
				image.setAlignment(com.lowagie.text.Image.ALIGN_MIDDLE);
				// The Code 128 image is forced to 100 x 50 points whatever its natural size; if
				// adding it fails, the stack trace is printed and that line is skipped.
				image.scaleAbsolute(100f, 50f);
				try {
					document.add(image);
				} catch (DocumentException e) {
					e.printStackTrace();
				}

			} else if (l.contains("@@ITENS@@")) {
				gerarItens();

			} else {
				// @@BOLD@@ is removed before alignment so it does not count toward the 42-column
				// width.
				isBold = l.contains("@@BOLD@@");
				l = l.replace("@@BOLD@@", "");
				// The width of 42 equals an item row from getItens: 9+1+15+1+4+1+11.
				l = geraAlinhamento(l, 42);
				if (isBold) {
					label.setFont(lowBold);
				}
				label.setText(l);
				line.add(label);
				// Each text line becomes its own one-cell row in the document.
				addTable(line.getLine(), 0);
			}
		}
	}

	/**
	 * This is the PDF counterpart of gerarItens(Graphics, int): it adds a header, a dashed rule,
	 * one row per database item and a closing rule, each as a separate row in the normal font.
	 */
	private void gerarItens() {
		PdfLine line = new PdfLine();
		PdfLabel label = getNewLabel();
		label.setText(getHeaderItens());
		line.add(label);
		addTable(line.getLine(), 0);

		line = new PdfLine();
		label = getNewLabel();
		label.setText(getLine());
		line.add(label);
		addTable(line.getLine(), 0);

		for (String itens : getItens()) {
			line = new PdfLine();
			label = getNewLabel();
			label.setText(itens);
			line.add(label);
			addTable(line.getLine(), 0);
		}

		line = new PdfLine();
		label = getNewLabel();
		label.setText(getLine());
		line.add(label);
		addTable(line.getLine(), 0);
	}

	/**
	 * Every label starts in the normal PDF font, 190 wide, with align 0 and wrapping allowed;
	 * callers switch to bold when needed.
	 */
	private PdfLabel getNewLabel() {
		PdfLabel label = new PdfLabel();
		label.setFont(lowFont);
		label.setWidth(190);
		label.setAlign(0);
		label.setNoWrap(false);
		return label;
	}

	public Graphics geraGraphics(Graphics graphics) {
		return gerar(graphics);
	}

	/**
	 * Draws at x 0 with the first baseline at y 0. The baseline moves down 10 pixels per text line
	 * and 90 after a barcode, which covers the 70-pixel image plus its caption at y + 80.
	 */
	private Graphics gerar(Graphics graphics) {
		int y = 0;
		boolean isBold;
		graphics.setFont(awtPlain);
		String[] v = cooVasilhame.split(System.getProperty("line.separator"));
		for (String l : v) {
			if (l.contains("@@CODIGOBARRA@@")) {
				// Same code as the PDF path: 4-digit store, 6-digit capa code and six zeros.
				String ean = Funcoes.format(data.getObjVasilhameData().getLoja(), "0000")
						+ Funcoes.format(data.getObjVasilhameData().getCodigoCapa(), "000000") + Funcoes.format(0, "000000");
				geraBarCode(graphics, ean, y);
				y += 90;

			} else if (l.contains("@@ITENS@@")) {
				y = gerarItens(graphics, y);

			} else {
				isBold = l.contains("@@BOLD@@");
				l = l.replace("@@BOLD@@", "");
				l = geraAlinhamento(l, 42);
				if (isBold) {
					// Bold is set only for this drawString and then restored, so the next line is
					// plain.
					graphics.setFont(awtBold);
					graphics.drawString(l, 0, y);
					graphics.setFont(awtPlain);
				} else {
					graphics.drawString(l, 0, y);
				}
				y += 10;
			}
		}
		return graphics;
	}

	/**
	 * Removes the alignment markers, trims the text and, for center or right, pads it on the left
	 * only. With size 42, VALOR TOTAL: R$ 12,50 has 21 characters, so right alignment adds 21
	 * spaces and center adds 21 / 2 = 10. Text of 42 or more characters gets no padding because
	 * the loop does not run for a zero or negative count, and a line with both markers is
	 * centered.
	 */
	private String geraAlinhamento(String l, int size) {
		int space;
		String retorno;
		boolean isCenter = l.contains("@@CENTER@@");
		boolean isRight = l.contains("@@RIGHT@@");
		l = l.replace("@@CENTER@@", "").replace("@@RIGHT@@", "");

		retorno = l.trim();

		if (isCenter || isRight) {
			space = size - retorno.length();
			if (isCenter)
				space /= 2;

			String t = "";
			for (int i = 0; i < space; i++) {
				t += " ";
			}
			retorno = t + retorno;
		} else {
			// lines without alignment markers are kept untrimmed
			retorno = l;
		}
		return retorno;
	}

	/**
	 * Returns the next free baseline: with n items the result is y + 10 * (n + 3), counting the
	 * header, the two rules and the items.
	 */
	private int gerarItens(Graphics graphics, int y) {
		graphics.drawString(getHeaderItens(), 0, y);
		y += 10;
		graphics.drawString(getLine(), 0, y);
		for (String i : getItens()) {
			y += 10;
			graphics.drawString(i, 0, y);
		}
		y += 10;
		graphics.drawString(getLine(), 0, y);
		return y += 10;
	}

	private static String geraString(String texto, int tamanho) {
		return geraString(texto, tamanho, false);
	}

	/**
	 * The rule is 69 dashes, wider than the 42-column rows.
	 */
	private String getLine() {
		return "---------------------------------------------------------------------";
	}

	/**
	 * Builds fixed-width rows joined by single spaces for 42 columns: a 9-digit zero-padded
	 * product id, the description cut or padded to 15, the quantity as three digits right-aligned
	 * in 4, and the value right-aligned in 11. The record set is read to the end and closed here.
	 */
	private Vector<String> getItens() {
		Vector<String> itens = new Vector<String>(10);
		IRecordSet rst = getRst();
		String msg = "";
		while (rst.next()) {
			msg = Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + " ";
			msg += geraString(rst.getString("DESCRICAO_REDUZIDA"), 15) + " ";
			msg += geraString(Funcoes.format(rst.getLong("QUANTIDADE"), "000"), 4, true) + " ";
			msg += geraString(Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00"), 11, true);
			itens.add(msg);
		}
		rst.close();
		return itens;
	}

	private String getHeaderItens() {
		return "CODIGO    DESCRICAO       QTDE       VALOR";
	}

	/**
	 * Pads with spaces to tamanho, on the left for numbers and on the right for text. Longer text
	 * is cut to its first tamanho characters. A longer number is reversed, cut and reversed back,
	 * so 123456789012 in 11 becomes 23456789012.
	 */
	private static String geraString(String texto, int tamanho, boolean isNumber) {
		int size = tamanho - texto.length();
		String space = "";
		for (int i = 0; i < size; i++) {
			space += " ";
		}
		if (isNumber) {
			if (texto.length() > tamanho) {
				// keep the rightmost characters of the number
				StringBuilder builder = new StringBuilder(texto);
				texto = builder.reverse().toString();
				texto = texto.substring(0, tamanho);
				builder.setLength(0);
				builder.append(texto);
				texto = builder.reverse().toString();
			}
			texto = space + texto;
		} else {
			if (texto.length() > tamanho) {
				texto = texto.substring(0, tamanho);
			} else {
				texto += space;
			}
		}
		return texto;
	}

	/**
	 * If the barcode cannot be built, the stack trace is printed and only the caption is drawn.
	 */
	private void geraBarCode(Graphics graphics, String cod, int y) {
		try {
			graphics.drawImage(getBarCode(cod), 0, y, null);
		} catch (BarcodeException e) {
			e.printStackTrace();
		}
		graphics.drawString(cod, 10, y + 80);
	}

	/**
	 * Draws the barbecue EAN128 barcode into a 160 x 70 ARGB image, and the bar height equals the
	 * image height.
	 */
	private BufferedImage getBarCode(String cod) throws BarcodeException {
		Barcode bar = BarcodeFactory.createEAN128(cod);
		bar.setFont(new Font("Consolas", Font.PLAIN, 9));
		bar.setBarWidth(1);
		bar.setBarHeight(70);
		BufferedImage image = new BufferedImage(160, 70, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = (Graphics2D) image.getGraphics();
		bar.print(g);
		return image;
	}

	/**
	 * Puts every collected value into cooVasilhame; replaceAll treats key.getKey() as a regular
	 * expression and the value as a replacement string. Placeholders whose keys carregarData did
	 * not put, such as the store fields when LOJAS has no row, stay in the text.
	 */
	private void carregarKeys() {
		for (VasilhameValeModeloEnum key : data.keysCoo.keySet()) {
			cooVasilhame = cooVasilhame.replaceAll(key.getKey(), data.keysCoo.get(key));
		}
	}

	private void lerArquivoLayout() {
		// A movement type of 1 selects the entry layout, and any other value selects the exit
		// layout.
		File file = data.getObjVasilhameData().getTipoMovimentacao() == 1 ? LAYOUT_ENTRADA : LAYOUT_SAIDA;
		byte[] b;
		try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
			// Reads bytes with the platform default charset; the file handle is closed by the try.
			b = new byte[(int) file.length()];
			f.readFully(b);
			cooVasilhame = new String(b);
			// Keeps the text after @@INIVIA@@, which is 10 characters long, up to ten characters
			// before @@FIMVIA@@. In the default layouts those ten characters are the separator and
			// trailing spaces of the last blank line.
			cooVasilhame = cooVasilhame.substring(cooVasilhame.indexOf("@@INIVIA@@") + 10, (cooVasilhame.indexOf("@@FIMVIA@@") - 10));

		} catch (FileNotFoundException e) {
			// A missing file is reported through the capa data's error list, and cooVasilhame is
			// not read.
			data.getObjVasilhameData().getErros()
					.gerarErro("Arquivo de layout não encontrado. (" + file.getAbsolutePath() + ")");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private IRecordSet getRst() {
		// Each item's value is its quantity times the sale price of the store's sequence-1
		// packaging in EMBALAGEM_LOJA; the inner joins leave out items that have no such price
		// row.
		String sql = "SELECT p.PRODUTO_ID, p.DESCRICAO_REDUZIDA, vi.QUANTIDADE, el.PRECO_VENDA * vi.QUANTIDADE "
				+ " AS valor" + " FROM VASILHAME_ITENS vi "
				+ " INNER JOIN VASILHAME_CAPA vp ON vp.CODIGO = vi.CODIGO_CAPA "
				+ " INNER JOIN PRODUTOS p ON vi.CODIGO_PRODUTO = p.PRODUTO_ID "
				+ " INNER JOIN EMBALAGEM_LOJA el ON el.PRODUTO_ID = p.PRODUTO_ID"
				+ " AND vp.LOJA = el.LOJA AND el.SEQUENCIA = 1" + " WHERE VI.CODIGO_CAPA = "
				+ getConexao().toString(data.getObjVasilhameData().getCodigoCapa());

		IRecordSet rst = getConexao().getRecordSet(sql, 1005, 1007);

		return rst;
	}

	/**
	 * Collects every placeholder value. The store fields come from the LOJAS row of the capa's
	 * store; the rest come from the capa data, the operator lookup, the item total and the current
	 * time.
	 */
	private void carregarData() {
		data.keysCoo.put(VasilhameValeModeloEnum.CODIGOLOJA,
				Funcoes.format(data.getObjVasilhameData().getLoja(), "0000"));
		data.keysCoo.put(VasilhameValeModeloEnum.CODIGOOPERADOR,
				Funcoes.format(data.getObjVasilhameData().getUsuario(), "000000"));
		data.keysCoo.put(VasilhameValeModeloEnum.NOMEOPERADOR,
				AutomacaoAuxiliar.getInstance().getOperadorNome(data.getObjVasilhameData().getUsuario()));

		IRecordSet rst = getConexao().getRecordSet("SELECT RAZAOSOCIAL, ENDERECO, BAIRRO, CIDADE, UF, CGC, NUM_ENDERECO, INSCESTADUAL "
				+ " FROM LOJAS " + " WHERE CODIGO = " + getConexao().toString(data.getObjVasilhameData().getLoja()));
		if (rst.next()) {
			data.keysCoo.put(VasilhameValeModeloEnum.NOMELOJA, rst.getString("RAZAOSOCIAL"));
			data.keysCoo.put(VasilhameValeModeloEnum.ENDERECOLOJA, rst.getString("ENDERECO"));
			data.keysCoo.put(VasilhameValeModeloEnum.BAIRROLOJA, rst.getString("BAIRRO"));
			data.keysCoo.put(VasilhameValeModeloEnum.CIDADELOJA, rst.getString("CIDADE"));
			data.keysCoo.put(VasilhameValeModeloEnum.UFLOJA, rst.getString("UF"));
			data.keysCoo.put(VasilhameValeModeloEnum.NUMENDERECOLOJA, rst.getString("NUM_ENDERECO"));
			// CGC is first zero-padded to 14 digits and then masked as a CNPJ.
			data.keysCoo.put(VasilhameValeModeloEnum.CNPJLOJA,
					Funcoes.format(Funcoes.format(rst.getLong("CGC"), "00000000000000"), "##.###.###/####-##"));
			data.keysCoo.put(VasilhameValeModeloEnum.IELOJA, Funcoes.format(
					Long.parseLong("0" + rst.getString("INSCESTADUAL").replaceAll("[^0-9]", "")), "0000000000000"));
		}
		rst.close();
		data.keysCoo.put(VasilhameValeModeloEnum.TOTALITENS,
				Funcoes.format(vlrTotalItens(), "###,###,##0.00"));
		data.keysCoo.put(VasilhameValeModeloEnum.DATAEMISSAO, UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
		data.keysCoo.put(VasilhameValeModeloEnum.DATAEMISSAOSIMPLES, UtilDate.format(UtilDate.now(), "dd/MM/yyyy"));
		data.keysCoo.put(VasilhameValeModeloEnum.CODIGOCOO,
				Funcoes.format(data.getObjVasilhameData().getCodigoCapa(), "000000"));
	}

	/**
	 * Sums the same price times quantity as getRst over all items of the capa, and returns 0 when
	 * no row comes back.
	 */
	private double vlrTotalItens() {
		double vlr = 0;
		IRecordSet rst = getConexao().getRecordSet(" SELECT sum(el.PRECO_VENDA * vi.QUANTIDADE) "
				+ " AS valor" + " FROM VASILHAME_ITENS vi "
				+ " INNER JOIN VASILHAME_CAPA vp ON vp.CODIGO = vi.CODIGO_CAPA "
				+ " INNER JOIN PRODUTOS p ON vi.CODIGO_PRODUTO = p.PRODUTO_ID "
				+ " INNER JOIN EMBALAGEM_LOJA el ON el.PRODUTO_ID = p.PRODUTO_ID"
				+ " AND vp.LOJA = el.LOJA AND el.SEQUENCIA = 1" + " WHERE VI.CODIGO_CAPA = "
				+ getConexao().toString(data.getObjVasilhameData().getCodigoCapa()));
		if (rst.next()) {
			vlr = rst.getDouble("valor");
		}
		rst.close();
		return vlr;
	}

	/**
	 * Only missing files are written, so an edited layout on disk is kept across runs.
	 */
	private void geraArquivosLayout() {
		criaDiretorioLayout();
		if (!LAYOUT_ENTRADA.exists()) {
			geraArquivoEntrada();
		}
		if (!LAYOUT_SAIDA.exists()) {
			geraArquivoSaida();
		}
	}

	private boolean criaDiretorioLayout() {
		// The result of mkdirs is ignored; it is false when the directory already exists.
		return DIRETORIO_LAYOUT.mkdirs();
	}

	private void geraArquivoEntrada() {
		// Each line is padded with trailing spaces, which geraAlinhamento trims for aligned lines;
		// markers such as @@CENTER@@ may sit anywhere in a line because they are matched with
		// contains.
		String layout = "@@INIVIA@@                                                           "
				+ System.getProperty("line.separator")
				+ "@@NOMELOJA@@ @@CENTER@@                                              "
				+ System.getProperty("line.separator")
				+ "CNPJ:@@CNPJLOJA@@ IE:@@IELOJA@@\t                                  "
				+ System.getProperty("line.separator")
				+ "@@ENDERECOLOJA@@, @@NUMENDERECOLOJA@@ @@CENTER@@                     "
				+ System.getProperty("line.separator")
				+ "@@CIDADELOJA@@ - @@BAIRROLOJA@@ - @@UFLOJA@@\t  @@CENTER@@          "
				+ System.getProperty("line.separator")
				+ "---------------------------------------------------------------------"
				+ System.getProperty("line.separator")
				+ "@@DATAEMISSAO@@         COO: @@CODIGOCOO@@ @@CENTER@@                "
				+ System.getProperty("line.separator")
				+ "NAO E DOCUMENTO FISCAL  @@CENTER@@                                   "
				+ System.getProperty("line.separator")
				+ "RELATORIO VASILHAME  @@BOLD@@ @@CENTER@@                             "
				+ System.getProperty("line.separator")
				+ "Relatorio Geral @@CENTER@@                                           "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "\t\t@@CODIGOBARRA@@                                               "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "CONTROLE DE ENTREGA DE VASILHAMES @@CENTER@@\t                      "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "  @@ITENS@@                                                          "
				+ System.getProperty("line.separator")
				+ "VALOR TOTAL: R$ @@TOTALITENS@@ @@RIGHT@@                             "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "---------------------------------------------------------------------"
				+ System.getProperty("line.separator")
				+ " @@DATAEMISSAOSIMPLES@@  LJ: @@CODIGOLOJA@@  COO: @@CODIGOCOO@@      "
				+ System.getProperty("line.separator")
				+ "  OPER: @@CODIGOOPERADOR@@ - @@NOMEOPERADOR@@                        "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "@@FIMVIA@@                                                           ";
		gravaLayout(LAYOUT_ENTRADA, layout);
	}

	private void geraArquivoSaida() {
		// Has the same structure as the entry layout, but with no barcode line and with an extra
		// operator line above the closing rule.
		String layout = "@@INIVIA@@                                                           "
				+ System.getProperty("line.separator")
				+ "@@NOMELOJA@@ @@CENTER@@                                              "
				+ System.getProperty("line.separator")
				+ "CNPJ:@@CNPJLOJA@@ IE:@@IELOJA@@\t                                  "
				+ System.getProperty("line.separator")
				+ "@@ENDERECOLOJA@@, @@NUMENDERECOLOJA@@ @@CENTER@@                     "
				+ System.getProperty("line.separator")
				+ "@@CIDADELOJA@@ - @@BAIRROLOJA@@ - @@UFLOJA@@\t  @@CENTER@@          "
				+ System.getProperty("line.separator")
				+ "---------------------------------------------------------------------"
				+ System.getProperty("line.separator")
				+ "@@DATAEMISSAO@@         COO: @@CODIGOCOO@@ @@CENTER@@                "
				+ System.getProperty("line.separator")
				+ "NAO E DOCUMENTO FISCAL  @@CENTER@@                                   "
				+ System.getProperty("line.separator")
				+ "RELATORIO VASILHAME  @@BOLD@@ @@CENTER@@                             "
				+ System.getProperty("line.separator")
				+ "Relat Sangria @@CENTER@@                                             "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "COMPROVANTE DE SAIDA DE VASILHAMES @@CENTER@@                        "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "  @@ITENS@@                                                          "
				+ System.getProperty("line.separator")
				+ "VALOR TOTAL: R$ @@TOTALITENS@@ @@RIGHT@@                             "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "  OPERADOR: @@CODIGOOPERADOR@@ - @@NOMEOPERADOR@@                    "
				+ System.getProperty("line.separator")
				+ "---------------------------------------------------------------------"
				+ System.getProperty("line.separator")
				+ "  @@DATAEMISSAOSIMPLES@@  LJ: @@CODIGOLOJA@@  COO: @@CODIGOCOO@@     "
				+ System.getProperty("line.separator")
				+ "  OPER: @@CODIGOOPERADOR@@ - @@NOMEOPERADOR@@                        "
				+ System.getProperty("line.separator")
				+ "                                                                     "
				+ System.getProperty("line.separator")
				+ "@@FIMVIA@@                                                           ";
		gravaLayout(LAYOUT_SAIDA, layout);
	}

	/**
	 * Writes with PrintWriter's default charset, which matches the default-charset read in
	 * lerArquivoLayout. Failures are reported to the capa error list, and the writer is closed in
	 * finally.
	 */
	private void gravaLayout(File file, String layout) {
		PrintWriter writer = null;
		try {
			file.createNewFile();
			writer = new PrintWriter(file);
			writer.write(layout);
			writer.flush();
		} catch (IOException e) {
			data.getObjVasilhameData().getErros().gerarErro("Erro ao gravar o arquivo de layout" + e.getMessage());
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * Logs the result of applying the IE formatting from carregarData to a sample value.
	 */
	public static void main(String[] args) {
		Sistema.log.write(Funcoes.format(
				Long.parseLong("0" + "328.943.427.283".replaceAll("[^0-9]", "")), "0000000000000"));
	}
}
