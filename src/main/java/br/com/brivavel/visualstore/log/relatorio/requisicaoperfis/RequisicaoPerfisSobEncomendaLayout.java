/*
 * Lays out a PDF requisition form for a made-to-order profile from one
 * RequisicaoPerfisSobEncomenda, by extending BaseRelPdf and filling in loadDocument. Each private
 * get* method assembles a PdfPTable through BuilderPdf, nesting smaller tables inside larger ones.
 * loadDocument then hands four top-level tables (header, spacer, order sheet, footer) in order to
 * addElementTable, which routes each through the one shared PdfTable field. All values are read
 * from the requisicao's Encomenda and Venda graph while the document is loaded. A main method
 * builds sample data and calls Imprimir with a file path.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfImage;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class RequisicaoPerfisSobEncomendaLayout extends BaseRelPdf {

	/**
	 * Single reusable printer: addElementTable swaps its datatable before each print, so it holds
	 * only the table most recently printed.
	 */
	private PdfTable table = new PdfTable(this, 1);
	private RequisicaoPerfisSobEncomenda requisicao;

	/**
	 * The page settings must be applied here, before Imprimir triggers loadDocument, for them to
	 * shape the document.
	 */
	public RequisicaoPerfisSobEncomendaLayout(RequisicaoPerfisSobEncomenda requisicao) {
		this.requisicao = requisicao;
		super.setPageOrientaton(1);
		super.setPrintHeader(false);
		super.setMargin(10f, 10f, 10f, 10f);
	}

	@Override
	protected void loadDocument(final Document document) {
		// Call order is print order: each addElementTable call prints immediately, so reordering
		// these lines reorders the page sections.
		addElementTable(getHeader());
		addElementTable(getLinhaBranco());
		addElementTable(getPlanilhaVenda());
		addElementTable(getRodape());
	}

	private PdfPTable getRodape() {
		// Two columns weighted 0.7/0.3, so the checker's signature box is wider than the
		// customer's.
		return BuilderPdf.getTable(new float[] { 0.7f, 0.3f })
				.addElement(BuilderPdfTable.getRectangle(30, 30, "Conferente:"))
				.addElement(BuilderPdfTable.getRectangle(30, 30, "Ass Cliente:")).end();
	}

	private PdfPTable getPlanilhaVenda() {
		return BuilderPdf.getTable(1).setFont(BuilderPdf.defaultFontTitle).setFontAlign(Element.ALIGN_CENTER)
				.addElement("Informações do Pedido de Venda").addElement(getPlanilha()).end();
	}

	private PdfPTable getPlanilha() {
		// With two columns, the six elements fill three rows in pairs: item data beside
		// dimensions, a blank box beside the weight block, and the item note and lot box beside
		// the order note box.
		return BuilderPdf.getTable(new float[] { 0.55f, 0.45f }).addElement(getPlanilhaDado())
				.addElement(getTabela())
				.addElement(BuilderPdfTable.getRectangle(200, 120))
				.addElement(getPlanilhaDadosInferior())
				.addElement(getLote())
				.addElement(BuilderPdfTable.getRectangle(100, 60, "Observação do pedido"))
				.end();
	}
	
	private PdfPTable getLote() {
		// The item's observation text sits under its labelled box; the whole item table is then
		// stacked above the lot box.
		PdfPTable item = BuilderPdf.getTable(1)
							       .addElement(BuilderPdfTable.getRectangle(10, 20, "Observação do item"))
							       .addElement(requisicao.getVenda().getPedido().getItemPedido().getObservacao())
							       .end();
		return BuilderPdf.getTable(1).
					addElement(item).
					addElement(BuilderPdfTable.getRectangle(30, 30, "Lote(s) Chapa Lisa")).
					end();							     
    }

	private PdfPTable getPlanilhaDadosInferior() {
		// First row holds the six headers and second row the six formatted values, so both
		// addElement calls must keep the same count and order; getPecaUltimaChapa is passed as-is
		// because it is already a String.
		BuilderPdfTable item = BuilderPdf.getTable(6).setBorder(Rectangle.BOX)
				.addElement("Peso Específico", "Peças por chapa", "Qtd. de chapas", "Peça última chapa",
						"Desconto de dobra", "Desenv")
				.addElement(
						Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getPesoEspecifico().doubleValue(), "##.##"),
						Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getPecasChapa().intValue(), "00"),
						Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getQuantidadeChapas().intValue(), "00"),
						requisicao.getVenda().getPedido().getItemPedido().getChapa().getPecaUltimaChapa(),
						Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getDescontoDobra()  .doubleValue(), "##.##"),
						Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getDesenv().doubleValue(), "##.##"));

		BuilderPdfTable quadrados = BuilderPdf.getTable(2)
				.addElement(BuilderPdfTable.getRectangle(50, 50, "Peso Kg (Real) Retalho"))
				.addElement(BuilderPdfTable.getRectangle(50, 50, "Peso (Kg) Sucata/Requadro"));

		// Stacks the values table, the real-weight box and the two-box row vertically in one
		// column.
		return BuilderPdf.getTable(1).addElement(item.end())
				.addElement(BuilderPdfTable.getRectangle(100, 50, "Peso Kg (Real) Peça"))
				.addElement(quadrados.end()).end();
	}

	private PdfPTable getLinhaBranco() {
		// A one-cell table with an empty string acts as vertical spacing between the header and
		// the order sheet.
		return BuilderPdf.getTable(1).addElement("").end();
	}

	private PdfPTable getTabela() {
		// Three rows of six cells: a two-line header split across the first two rows, then the
		// values; e.g. pesoTeorico 112.9 is formatted with "##.##".
		return BuilderPdf.getTable(6).setBorder(Rectangle.BOX)
				.addElement("Espes.", "Largura", "Comp.", "Quantidade", "Quantidade", "Peso (Kg)")
				.addElement("(mm)", "(mm)", "(mm)", "Peças", "dobras", "Teórico")
				.addElement(
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getEspessura().doubleValue(), "##.##"),
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getLargura().doubleValue(), "##.##"),
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getComprimento().doubleValue(), "##.##"),
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getQuantidadePeca().intValue(), "00"),
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getQuantidadeDobra().intValue(), "00"),
				Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getChapa().getPesoTeorico().doubleValue(), "##.##"))
				.end();
	}

	private PdfPTable getPlanilhaDado() {
		// Column weights 0.10/0.25/0.65 give the description most of the width; the code is
		// formatted with nine digits, so 920000000 prints unchanged and a shorter code gets
		// leading zeros.
		return BuilderPdf.getTable(new float[] { 0.10f, 0.25f, 0.65f }).setBorder(Rectangle.BOX)
				.addElement("Item", "Código", "Descrição")
				.addElement(
					Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getQuantidade().intValue(), "00"),
					Funcoes.format(requisicao.getVenda().getPedido().getItemPedido().getCodigo().longValue(), "000000000"),
					requisicao.getVenda().getPedido().getItemPedido().getDescricao())
				.end();
	}

	private void addElementTable(PdfPTable table) {
		// Assigning datatable before printTable matters, since printTable works on whatever table
		// the shared field currently holds.
		this.table.datatable = table;
		this.table.printTable();
	}

	private PdfPTable getHeader() {
		PdfImage logo = new PdfImage();
		// The logo image is loaded from requisicao's path and given fixed 69 by 60 dimensions
		// before its cell is taken.
		logo.setImage(requisicao.getPathLogo());
		logo.setWidth(69);
		logo.setHeight(60);

		// Two columns and four cells give two rows: logo beside the title block, then
		// customer/order/seller data beside the barcode block.
		BuilderPdfTable pTableCell = BuilderPdf.getTable(2);
		PdfPCell cellLogo = logo.getCell();

		cellLogo.setBorder(Rectangle.BOX);
		cellLogo.setHorizontalAlignment(Element.ALIGN_CENTER);
		pTableCell.addElement(cellLogo).addElement(getRequisicaoPerfilsSobEncomenda())
				.addElement(getDadosPedido()).addElement(getCodigoBarras());

		return pTableCell.end();
	}

	private PdfPTable getCodigoBarras() {
		// Columns weighted 0.7/0.3 place the barcode beside the delivery mode, with the scrap and
		// billing notes below them in the same split.
		BuilderPdfTable pTableCell = BuilderPdf.getTable(new float[] { 0.7f, 0.3f }).addElement(getBarra())
				.addElement(getBarraLadoDireito())
				.addElement(getBarraInferior())
				.addElement(getBarraInferiorDireito());

		return pTableCell.end();
	}

	private PdfPTable getBarraInferiorDireito() {
		return BuilderPdf.getTable(1).addElement("Faturamento")
				.addElement(requisicao.getEncomenda().getFaturamento())
				.end();
	}

	private PdfPTable getBarraInferior() {
		return BuilderPdf.getTable(1).addElement("Retalho")
				.addElement(requisicao.getEncomenda().getRetalho())
				.end();
	}

	private PdfPTable getBarraLadoDireito() {
		// The store number is padded to four digits, so a value of 8 would print as 0008.
		return BuilderPdf.getTable(1).setBorder(Rectangle.BOX).addElement("Modal")
				.addElement(requisicao.getEncomenda().getModal())
				.addElement("Loja Entrega")
				.addElement(Funcoes.format(requisicao.getEncomenda().getLojaEntrega(), "0000"))
				.end();
	}

	/**
	 * The order's barcode, drawn from the Encomenda's Barcode.
	 */
	private PdfPTable getBarra() {
		// The barcode image is drawn against the writer's direct content, so this only works while
		// the document is being written, i.e. from within loadDocument; the null arguments leave
		// bar and text colours at the iText defaults.
		PdfPCell cell = new PdfPCell(requisicao.getEncomenda().getCodigoBarra().createImageWithBarcode(getPdfWriter().getDirectContent(), null, null), false);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		return BuilderPdf.getTable(1)
				.addElement("Nº da ordem de venda/item Ordem de venda/Ordem de Produção")
				.addElement(cell).end();
	}

	private PdfPTable getDadosPedido() {
		return BuilderPdf.getTable(1).addElement(getDadosCliente())
				.addElement(getPedido())
				.addElement(getVendedor())
				.end();
	}

	private PdfPTable getVendedor() {
		// The phone pattern "(%3d) %d" right-aligns the area code in three characters, so 61 and
		// 32100000 print as "( 61) 32100000".
		return BuilderPdf.getTable(new float[] { 0.7f, 0.3f }).setBorder(Rectangle.BOX)
				.addElement("Vendedor/Representante", "Telefone")
				.addElement(requisicao.getVenda().getVendedor().getNomeVendedor(),
						String.format("(%3d) %d", requisicao.getVenda().getVendedor().getDddTelefone(),
								requisicao.getVenda().getVendedor().getNumTelefone()))
				.end();
	}

	private PdfPTable getPedido() {
		// Dates are Calendars converted with getTime(); each getter and unboxing call (longValue,
		// intValue) throws NullPointerException if its value is missing.
		return BuilderPdf.getTable(5).setBorder(Rectangle.BOX)
				.addElement("Nº Pedido", "Data", "Nº Or. Venda", "Loja Saída", "Data Entrega/Retira")
				.addElement(
						Funcoes.format(requisicao.getVenda().getPedido().getNumPedido().longValue(), "0000000"),
						UtilDate.format(requisicao.getVenda().getPedido().getDatePedido().getTime(), "dd/MM/yyyy"),
						Funcoes.format(requisicao.getVenda().getPedido().getNumOrdemVenda().longValue(),"0000000"),
						Funcoes.format(requisicao.getVenda().getPedido().getLojaSaida().intValue(), "0000"),
						UtilDate.format(requisicao.getVenda().getPedido().getDateEntrega().getTime(), "dd/MM/yyyy"))
				.end();
	}

	private PdfPTable getDadosCliente() {
		// Branch, customer code and name go in 0.1/0.3/0.6 columns; the code is zero-padded to six
		// digits.
		return BuilderPdf.getTable(new float[] { 0.1f, 0.3f, 0.6f }).setBorder(Rectangle.BOX)
				.addElement("Filial", "Código do Cliente", "Nome do Cliente")
				.addElement(
						Funcoes.format(requisicao.getVenda().getCliente().getFilial()     .intValue(), "0000"),
						Funcoes.format(requisicao.getVenda().getCliente().getCodigoCliente().longValue(), "000000"),
						requisicao.getVenda().getCliente().getNomeCliente())
				.end();
	}

	private PdfPTable getRequisicaoPerfilsSobEncomenda() {
		// end() is called first to get a finished title table, then the three-column
		// release/production table is appended below it as an extra cell.
		PdfPTable sobEncomenda = BuilderPdf.getTable(1).setFontAlign(Element.ALIGN_CENTER).setFont(BuilderPdf.defaultFontTitle)
				.addElement("REQUISIÇÃO DE PERFIS SOB ENCOMENDA").end();

		sobEncomenda
				.addCell(BuilderPdf.getTable(3).setBorder(Rectangle.BOX)
						.addElement("Data/Hora liberação do Pedido", "Nº Ord. Produção", "Data de produção")
						.addElement(UtilDate.format(requisicao.getEncomenda()
								.getDateLiberacao().getTime(), "dd/MM/yyyy HH:mm:ss"),
								Funcoes.format(requisicao.getEncomenda().getNumOrdemProducao() .longValue(), "000000000000"),
								UtilDate.format(requisicao.getEncomenda().getDateProducao().getTime(), "dd/MM/yyyy"))
							.end());

		return sobEncomenda;
	}

	public static void main(String[] args) throws IOException {

		Calendar dateLiberacao   = Calendar.getInstance();
		// Calendar months are zero-based, so month argument 1 is the second month; getInstance
		// keeps the current seconds and milliseconds where set does not overwrite them.
		dateLiberacao.set(2019, 1, 27, 10, 06, 0);
		Long 	 numOrdemProducao= 123456789012l;
		Calendar dateProducao    = Calendar.getInstance();
		dateProducao.set(2018, 10, 04);
		com.lowagie.text.pdf.Barcode codigoBarra = new BarcodeEAN();
		// EAN-13 needs thirteen digits: the twelve-digit order number plus the check digit
		// computed by Funcoes.getDvEAN13.
		codigoBarra.setCode(String.valueOf(numOrdemProducao) + Funcoes.getDvEAN13(String.valueOf(numOrdemProducao)));
		String	 modal 			 = "Retira na Loja";
		String	 lojaEntrega 	 = "Filial 12 - Taguatinga";
		String	 retalho 		 = "Descartado pelo cliente";
		String	 faturamento 	 = "Fechar por Kilo";
		Encomenda encomenda 	 = new Encomenda(dateLiberacao,
												 numOrdemProducao,
												 dateProducao,
												 codigoBarra,
												 modal,
												 lojaEntrega,
												 retalho,
												 faturamento) ;

		Integer  filial 		 = 1;
		Long  	 codigoCliente   = 135336L;
		String	 nomeCliente     = "MARCOS ANTUNES VIEIRA";
		Cliente  cliente 		 = new Cliente(filial, codigoCliente, nomeCliente);

		Long 	 numPedido 		 = 2359890l;
		Calendar datePedido 	 = Calendar.getInstance();
		datePedido.set(2018, 10 , 2);
		Long 	 numOrdemVenda 	 = 1728111L;
		Integer  lojaSaida 		 = 8;
		Calendar dateEntrega 	 = Calendar.getInstance();
		dateEntrega.set(2019, 1, 28);

		// Item do pedido
		Integer  quantidade 	 = 50;
		Long  	 codigo 		 = 920000000L;
		String	 descricao 		 = "CHAPA DOBR # 14 S/E";
		Double   espessura 		 = 2D;
		Double   largura 	 	 = 280D;
		Double   comprimento 	 = 3000D;
		Integer  quantidadePeca  = 9;
		Integer  quantidadeDobra = 4;
		Double   pesoTeorico 	 = 112.9D;
		// chapa
		Double   pesoEspecifico  = 7.86D;
		Integer  pecasChapa 	 = 4;
		Integer  quantidadeChapas= 3;
		String 	 pecaUltimaChapa = "-";
		Double   descontoDobra 	 = 7D;
		Double 	 desenv 		 = 266D;
		Chapa 	 chapa           = new Chapa(espessura,
											 largura,
											 comprimento,
											 quantidadePeca,
											 quantidadeDobra,
											 pesoTeorico,
											 pesoEspecifico,
											 pecasChapa,
											 quantidadeChapas,
											 pecaUltimaChapa,
											 descontoDobra,
											 desenv);

		String   observacao 	 = "CALHA, ENCAIXE, MEDIDA DE TOPO, ESCADA, FURO, MEDIDA INTERNA, MEDIDA EXTERNA";
		ItemPedido itemPedido 	 = new ItemPedido(quantidade, codigo, descricao, chapa, observacao);

		Pedido pedido 			 = new Pedido(numPedido, datePedido, numOrdemVenda, lojaSaida, dateEntrega, itemPedido);
		String	 nomeVendedor 	 = "Marcos Antunes Vieira";
		Byte     dddTelefone 	 = 61;
		Integer  numTelefone 	 = 32100000;
		Vendedor vendedor 		 = new Vendedor(nomeVendedor, dddTelefone, numTelefone);

		Venda venda 			 = new Venda(cliente, pedido, vendedor);

		// The first argument is the logo path later passed to PdfImage.setImage in getHeader.
		RequisicaoPerfisSobEncomenda requisicao = new RequisicaoPerfisSobEncomenda("eye-vision.png", encomenda, venda);

		RequisicaoPerfisSobEncomendaLayout layoutGravia = new RequisicaoPerfisSobEncomendaLayout(requisicao);
		File filePdf = new File("D:/visualstore/vmix/temp/sampleGravia.pdf");

		// Imprimir drives the BaseRelPdf pipeline that calls loadDocument to fill the pages.
		layoutGravia.Imprimir(filePdf.getAbsolutePath());

		Sistema.log.write("done");
	}
}
