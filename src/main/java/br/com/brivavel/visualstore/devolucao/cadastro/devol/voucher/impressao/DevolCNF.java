/*
 * Builds the printed voucher for one return record, either as a PDF page or as pages sent straight
 * to a print service. The constructor loads the parameters, picks the item source by tipoMotivo,
 * sets a 7.5 by 21 cm page and fills lista from one query. lerArquivo then reads the layout file,
 * replaces each placeholder token with its value and cuts the text into client, control and
 * finalizadora sections. imprimir sends a print service to imprimirPrinter and an HTTP response to
 * the PDF path, whose loadDocument renders the chosen sections through imprimirCNF.
 * modeloImpressao decides which sections are rendered.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.db.pdf.PdfTable;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfBarcode;
import br.com.brivavel.generico.relatorios.PdfLabel;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.DevolValeModelo;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.print.PrintService;
import javax.servlet.http.HttpServletResponse;

public class DevolCNF extends BaseRelPdf {

    private Conexao con;
    public DevolCNFData data;
    /**
     * Maps each placeholder token to its printed value; it is insertion-ordered, so lerArquivo
     * applies the replacements in the order carregaData added them.
     */
    private LinkedHashMap<String, String> lista;
    byte tipoMotivo;
    /**
     * Barcode digits without the check digit: the store code in a four-zero pattern followed by
     * codDevol in an eight-zero pattern. imprimirCNF appends the digit from Funcoes.getDvEAN13.
     * The field stays null when the query finds no record.
     */
    String ean;
    int codDevol;
    /**
     * Layout sections after placeholder replacement. Empty means the file was not read yet or its
     * markers were missing. lerArquivo skips the re-read only when all three are filled.
     */
    private String arqViaCliente = "";
    private String arqViaControle = "";
    private String arqViaFinalizadora = "";
    /**
     * 0 prints client and control, 1 client only, 2 control only. Any other value renders nothing
     * in the PDF, and on a printer only the finalizadora section can print.
     */
    private byte modeloImpressao = 0;
    private ParamBsp1001 param;

    /**
     * In every branch of initInterfaces, one object fills both prodDevol and prodDevolRst.
     * prodDevol feeds the PDF item table and prodDevolRst is handed to PrintViaControle.
     */
    private ProdutosDevol prodDevol;
    private ProdutosDevolPrinter prodDevolRst;
    private ProdutosDevolHeader prodHeaderDevol;

    public DevolCNF(Conexao con, byte tipoMotivo, int codDevol, byte modeloImpressao) {
        super();
        // The parameters must be loaded before initInterfaces, which reads
        // isUsaProdutoCodigoAutomacao.
        param = new ParamBsp1001(con);
        param.find();

        // The argument is passed because the tipoMotivo field is not assigned yet at this point.
        initInterfaces(tipoMotivo);

        this.lista = new LinkedHashMap<String, String>();
        this.data = new DevolCNFData();
        this.con = con;
        this.tipoMotivo = tipoMotivo;
        this.codDevol = codDevol;
        this.modeloImpressao = modeloImpressao;
        
        setPageOrientaton(0);
        this.setPageSizeCentimetros(7.5, 21);
        
        setMarginLeft(2);
        setMarginRight(20);        
        setPrintHeader(false);
        
        // Runs last because the query and setTitulo need con, codDevol and tipoMotivo already
        // assigned.
        carregaData();
    }
    
    /**
     * A tipoMotivo of 2 takes precedence over the automation-code parameter. The other two
     * branches differ only in the item source and share the default header.
     */
    private void initInterfaces(byte tipoMotivo) {
        // tipoMotivo 2 = vale-troca bonificada
        if(tipoMotivo == 2) {
            ProdDevolValeTrocaBonificada pBonificada = new ProdDevolValeTrocaBonificada();
            prodDevol = pBonificada;
            prodDevolRst = pBonificada;
            prodHeaderDevol = new ProdDevolValeTrocaBonificadaHeader();
        }
        else if( param.isUsaProdutoCodigoAutomacao()) {
            ProdDevolCodAutomacao pAutomacao = new ProdDevolCodAutomacao();
            prodDevol = pAutomacao;
            prodDevolRst = pAutomacao;
            prodHeaderDevol = new ProdDevolDefaultHeader();
        }
        else {
            ProdDevolProdutoId pDevol = new ProdDevolProdutoId();
            prodDevol = pDevol;
            prodDevolRst = pDevol;
            prodHeaderDevol = new ProdDevolDefaultHeader();
        }
    }

    /**
     * Loads the header values in a single query. The aom join is keyed on the logged-in user code
     * rather than on a devol column, so the emitter fields describe whoever prints. The join with
     * devol_produtos yields one row per product, and only the first row is read. Its DATA, PDV,
     * COO and NSUINICIAL therefore stand for the whole voucher.
     */
    private void carregaData() {
        StringBuilder sql = new StringBuilder();
        sql.append(" select ")
            .append(" 	l.INSCESTADUAL, ")
            .append(" 	l.CGC, ")
            .append(" 	d.LOJA, ")
            .append(" 	dp.DATA, ")
            .append(" 	dp.PDV, ")
            .append(" 	dp.COO, ")
            .append(" 	dp.NSUINICIAL, ")
            .append("	d.VALORPRODUTOS, ")
            .append(" 	d.SITUACAO_DATA, ")
            .append(" 	d.CLIENTE_NOME, ")
            .append(" 	d.CLIENTE_CPF_CNPJ, ")
            .append("    d.CLIENTE_ENDERECO, ")
            .append("    d.CLIENTE_BAIRRO, ")
            .append("    d.CLIENTE_CIDADE, ")
            .append("    d.CLIENTE_UF, ")
            .append(" 	CASE WHEN DM.CODIGO IS NULL THEN 'Não Cadastrado' ELSE dm.DESCRICAO END as DESCRICAO, ")
            .append(" 	dp.VENDEDOR, ")
            .append(" 	CASE WHEN ao.CODIGO IS NULL THEN 'Não Cadastrado' ELSE ao.NOME END as NOMEVENDEDOR, ")
            .append("	d.OBSERVACAO, ")
            .append("	aom.identificacao,")
            .append("	aom.CODIGOINTEGRACAO,")
            .append("	aom.nome, ")
            .append("	d.gerado ")
        .append(" from devol d ")
            .append(" 	left join devol_produtos dp on d.codigo = dp.CODIGO ")
            .append(" 	left join devol_motivo dm on d.MOTIVO = dm.codigo ")
            .append(" 	left join lojas l on d.LOJA = l.CODIGO ")
            .append(" 	left join ACESSO_OPERADORES ao on ao.CODIGO = dp.VENDEDOR ")
            .append("	left join ACESSO_OPERADORES aom on aom.codigo = " + con.getConexao().toString(con.getUsuario()))
        .append(" WHERE d.CODIGO = ")
            .append(con.toString(codDevol));

        IRecordSet rst = con.getRecordSet(sql.toString());
        Application.ArquivoConf = "";
        Application.initialize();

        // With no matching row, lista stays empty, so the layout tokens print literally, and ean
        // stays null.
        if (rst.next()) {
            // A non-zero GERADO marks a reprint, which adds " - REIMPRESSÃO" to the title.
            setTitulo(lista, rst.getShort("GERADO") == 0 ? "" : " - REIMPRESSÃO");
            lista.put("@@RAZAOSOCIAL@@", AutomacaoAuxiliar.getInstance().getDescLoja(rst.getLong("loja")));
            lista.put("@@IE@@", rst.getString("INSCESTADUAL"));
            lista.put("@@CGC@@", Funcoes.format(rst.getLong("CGC"), "00000000000000"));
            lista.put("@@FILIAL@@", rst.getString("loja"));
            // Date and time are taken when the object is built, not when the voucher is printed.
            lista.put("@@DATAATUAL@@", UtilDate.format(UtilDate.now(), "dd/MM/yyyy"));
            lista.put("@@HORAATUAL@@", UtilDate.format(UtilDate.now(), "HH:mm:ss"));
            lista.put("@@DATACOMPRA@@", UtilDate.format(rst.getDate("data"), "dd/MM/yyyy"));
            lista.put("@@PDV@@", rst.getString("PDV"));
            lista.put("@@COO@@", rst.getString("COO"));
            lista.put("@@NSU@@", rst.getString("NSUINICIAL"));
            lista.put("@@VALORTOTAL@@", Funcoes.format(rst.getDouble("VALORPRODUTOS"), "###,###,##0.00"));
            // The validity date is derived by DevolValeModelo from the situation date, not from
            // the purchase date.
            lista.put("@@DATAVALIDADE@@", UtilDate.format(DevolValeModelo.getDataValidade(con, rst.getDate("SITUACAO_DATA")), "dd/MM/yyyy"));
            lista.put("@@NOMECLIENTE@@", rst.getString("CLIENTE_NOME"));
            lista.put("@@CPFCNPJCLIENTE@@", Funcoes.format(rst.getLong("CLIENTE_CPF_CNPJ"), "00000000000"));
            lista.put("@@ENDERECOCLIENTE@@", rst.getString("CLIENTE_ENDERECO"));
            lista.put("@@BAIRROCLIENTE@@", rst.getString("CLIENTE_BAIRRO"));
            lista.put("@@CIDADECLIENTE@@", rst.getString("CLIENTE_CIDADE"));
            lista.put("@@UFCLIENTE@@", rst.getString("CLIENTE_UF"));
            lista.put("@@MOTIVO@@", rst.getString("DESCRICAO"));
            // The same user code drives the aom join, so CODEMISSOR and EMISSOR refer to the same
            // operator.
            lista.put("@@CODEMISSOR@@", Funcoes.format(con.getUsuario(), "000000"));
            lista.put("@@EMISSOR@@", rst.getString("nome"));
            lista.put("@@LOGINPDV@@", Funcoes.format(rst.getLong("IDENTIFICACAO"), "0000"));
            lista.put("@@CODIGOINTEGRACAO@@", rst.getString("CODIGOINTEGRACAO"));
            lista.put("@@CODDEVOL@@", Funcoes.format(codDevol, "0000"));
            lista.put("@@OBSERVACAO@@", rst.getString("OBSERVACAO"));
            lista.put("@@NUMERONOTA@@", AutomacaoAuxiliar.getNumeroNota(rst.getInt("loja"), rst.getDate("data"), rst.getShort("PDV"), rst.getInt("COO")));
            ean = Funcoes.format(rst.getInt("LOJA"), "0000") + Funcoes.format(codDevol, "00000000");
        }
        rst.close();
    }

    private void setTitulo(LinkedHashMap<String, String> lista, String gerado) {
        switch (tipoMotivo) {
            case 0:
                lista.put("@@TITULO@@", "VALE-TROCA" + gerado);
                break;
            case 1:
                lista.put("@@TITULO@@", "REGISTRO INDEVIDO" + gerado);
                break;
            case 2:
                lista.put("@@TITULO@@", Funcoes.getParametro("DEVOLUCAO.TITULOLISTABONIFICADA", "VALE-TROCA BONIFICADA") + gerado);
                break;
        }
    }

    /**
     * Assembles the layout once per object and keeps the result in the three section fields. Every
     * token in lista is replaced before the sections are cut, so each section already holds final
     * text.
     */
    public void lerArquivo(byte tipoModelo) {
        if (!arqViaCliente.equals("") && !arqViaControle.equals("") && !arqViaFinalizadora.equals("")) {
            return;
        }

        // A missing layout file leaves the sections empty, and the print methods then skip their
        // main sections.
        if (!ParamBsp1001.fileLayoutCupom.exists()) {
            return;
        }

        String arqLido = "";
        String value = "";
        try {
            BufferedReader br1 = new BufferedReader(new FileReader(ParamBsp1001.fileLayoutCupom));
            while ((value = br1.readLine()) != null) {
                // Lines are rejoined with the platform separator; imprimirPrinter splits on any line break.
                arqLido += value + System.getProperty("line.separator");
            }
            br1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String key : lista.keySet()) {
            arqLido = arqLido.replace(key, lista.get(key));
        }

        // Cuts from the start of the begin marker up to the end marker, then strips both markers.
        // For example, "@@INIVIACLIENTE@@abc@@FIMVIACLIENTE@@" yields "abc". A section is set only
        // if both of its markers are present.
        if (arqLido.contains("@@INIVIACLIENTE@@") && arqLido.contains("@@FIMVIACLIENTE@@")) {
            arqViaCliente = arqLido.substring(arqLido.indexOf("@@INIVIACLIENTE@@"), arqLido.indexOf("@@FIMVIACLIENTE@@"));
            arqViaCliente = arqViaCliente.replace("@@INIVIACLIENTE@@", "").replace("@@FIMVIACLIENTE@@", "");
        }

        if (arqLido.contains("@@INIVIACONTROLE@@") && arqLido.contains("@@FIMVIACONTROLE@@")) {
            arqViaControle = arqLido.substring(arqLido.indexOf("@@INIVIACONTROLE@@"), arqLido.indexOf("@@FIMVIACONTROLE@@"));
            arqViaControle = arqViaControle.replace("@@INIVIACONTROLE@@", "").replace("@@FIMVIACONTROLE@@", "");
        }

        if (arqLido.contains("@@INIVIAFINALIZADORA@@") && arqLido.contains("@@FIMVIAFINALIZADORA@@")) {
            arqViaFinalizadora = arqLido.substring(arqLido.indexOf("@@INIVIAFINALIZADORA@@"), arqLido.indexOf("@@FIMVIAFINALIZADORA@@"));
            arqViaFinalizadora = arqViaFinalizadora.replace("@@INIVIAFINALIZADORA@@", "").replace("@@FIMVIAFINALIZADORA@@", "");
        }
    }

    private void imprimirCNF(String arquivoLayout) throws DocumentException {
        Font font = FontFactory.getFont("Consola", BaseFont.IDENTITY_H, true, 0.8f, Font.BOLD);
        Font fontNormal = FontFactory.getFont("Consola", BaseFont.IDENTITY_H, true, 0.8f, Font.NORMAL);

        // Splits on the same platform separator that lerArquivo used to rejoin the lines.
        String linhas[] = arquivoLayout.split(System.getProperty("line.separator"));

        PdfBarcode bar = new PdfBarcode(getPdfWriter());
        // One barcode object is built up front and reused for every line holding the barcode
        // token.
        bar.setCode(ean + Funcoes.getDvEAN13(ean));
        bar.setWidth(10);

        for (int i = 0; i < linhas.length; i++) {

            PdfLine line = new PdfLine();
            PdfLabel label = new PdfLabel();

            label.setFont(fontNormal);
            label.setWidth(190);
            label.setAlign(Element.ALIGN_LEFT);
            label.setNoWrap(false);

            if (linhas[i].contains("@@VLRFINALIZADORA@@")) {
                label.setWidth(500);
                label.setNoWrap(true);
                // Queries the database again each time, and the double is printed unformatted, for
                // example 12.5 rather than 12,50.
                linhas[i] = linhas[i].replace("@@VLRFINALIZADORA@@", String.valueOf(getDescontoFinalizadora()));
            }

            if (linhas[i].contains("@@BOLD@@")) {
                label.setFont(font);
                linhas[i] = linhas[i].replace("@@BOLD@@", "");
            }

            if (linhas[i].contains("@@CODIGOBARRA@@")) {
                PdfLabel temp = new PdfLabel();
                temp.setAlign(Element.ALIGN_RIGHT);
                temp.setWidth(50);
                line.add(temp);
                line.add(bar);
                line.getLine().setLockedWidth(false);

                linhas[i] = linhas[i].replace("@@CODIGOBARRA@@", "");
            }

            if (linhas[i].contains("@@ITENS@@")) {
                // The table comes from the header strategy picked in initInterfaces, so its
                // columns must match the five cells added per item.
                PdfTable table = prodHeaderDevol.createPdfTable(font);

                ArrayList<ProdutoRelatorio> itens = prodDevol.getItens(con, codDevol);

                for (int k = 0; k < itens.size(); k++) {
                    PdfPCell cell = new PdfPCell(new Phrase(itens.get(k).getCod(), fontNormal));
                    cell.setColspan(1);
                    cell.setBorder(0);
                    cell.getPhrase().getFont().setSize(6f);
                    table.datatable.addCell(cell);

                    // The description is cut to its first 15 characters, so "CAMISETA BASICA AZUL"
                    // prints as "CAMISETA BASICA". This Phrase gets no font argument, unlike the
                    // other cells.
                    cell = new PdfPCell(new Phrase(itens.get(k).getDescItem().length() < 15 ? itens.get(k).getDescItem() : itens.get(k).getDescItem().substring(0, 15)));
                    cell.setColspan(1);
                    cell.setNoWrap(true);
                    cell.setBorder(0);
                    cell.getPhrase().getFont().setSize(6f);
                    table.datatable.addCell(cell);

                    cell = new PdfPCell(new Phrase(itens.get(k).getQtd(), fontNormal));
                    cell.setColspan(1);
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setBorder(0);
                    cell.getPhrase().getFont().setSize(6.5f);
                    table.datatable.addCell(cell);

                    cell = new PdfPCell(new Phrase(itens.get(k).getPrecoUni(), fontNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setNoWrap(true);
                    cell.setPaddingRight(2);
                    cell.setColspan(1);
                    cell.setBorder(0);
                    cell.getPhrase().getFont().setSize(6f);
                    table.datatable.addCell(cell);

                    cell = new PdfPCell(new Phrase(itens.get(k).getPrecoTotal(), fontNormal));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cell.setColspan(1);
                    cell.setNoWrap(true);
                    cell.setBorder(0);
                    cell.getPhrase().getFont().setSize(6f);
                    table.datatable.addCell(cell);

                }
                addTable(table.datatable);
                table.printLine();

                // Starting a fresh line after the table drops any barcode cell already added for
                // this layout line.
                line = new PdfLine();
                linhas[i] = linhas[i].replace("@@ITENS@@", "");
            }

            label.getFont().setSize(8);
            // Trimming removes any indentation written in the layout file.
            label.setText(linhas[i].trim());
            line.add(label);
            addTable(line.getLine(), Element.ALIGN_LEFT);
        }
    }

    /**
     * Any other output type is ignored. For the HTTP response, the base class produces the PDF,
     * and this class supplies the content through loadDocument.
     */
    public void imprimir(Object out) throws PrinterException, IOException {
        if (out instanceof PrintService) {
            imprimirPrinter((PrintService) out);
        } else if (out instanceof HttpServletResponse) {
            super.Imprimir((HttpServletResponse) out);
        }
    }

    /**
     * Prints each section as a separate job, building a new Book each time so that a page is never
     * repeated. The imageable area is widened to the full paper before validatePage, which may
     * narrow it again to what the printer supports. Case 0 prints nothing unless both the client
     * and control sections exist.
     */
    private void imprimirPrinter(PrintService printService) throws PrinterException, IOException {
        lerArquivo(modeloImpressao);

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(printService);
        PageFormat pageDefault = job.defaultPage();
        PageFormat pageCopy = (PageFormat) pageDefault.clone();

        Paper paper = pageDefault.getPaper();
        paper.setImageableArea(0, 0, pageDefault.getWidth(), pageDefault.getHeight());
        pageCopy.setPaper(paper);

        PageFormat pageValid = job.validatePage(pageCopy);

        Book book = new Book();

        switch (modeloImpressao) {
            case 0:
                if (!arqViaCliente.equals("") && !arqViaControle.equals("")) {
                    book.append(new PrintViaCliente(arqViaCliente.split("\\R"), ean), pageValid);
                    job.setPageable(book);
                    job.print();

                    book = new Book();
                    book.append(new PrintViaControle(arqViaControle.split("\\R"), con, codDevol, ean, prodDevolRst), pageValid);
                    job.setPageable(book);
                    job.print();
                }
                break;
            case 1:
                if (arqViaCliente.equals("")) {
                    break;
                }

                book.append(new PrintViaCliente(arqViaCliente.split("\\R"), ean), pageValid);
                job.setPageable(book);
                job.print();
                break;
            case 2:
                if (arqViaControle.equals("")) {
                    break;
                }

                book = new Book();
                book.append(new PrintViaControle(arqViaControle.split("\\R"), con, codDevol, ean, prodDevolRst), pageValid);
                job.setPageable(book);
                job.print();
                break;
        }

        if (arqViaFinalizadora.equals("")) {
            return;
        }

        // The finalizadora page is printed for any modeloImpressao, but only when its own discount
        // total is non-zero.
        PrintViaFinalizadora pFinaliz = new PrintViaFinalizadora(arqViaFinalizadora.split("\\R"), con, codDevol, ean);
        if (pFinaliz.getDescontoFinalizadora() != 0) {
            book = new Book();
            book.append(pFinaliz, pageValid);
            job.setPageable(book);
            job.print();
        }
    }

    /**
     * Joins the selected sections into one text and renders it in a single pass. The finalizadora
     * section is appended only when the discount total is non-zero. Layout errors from iText are
     * logged rather than thrown.
     */
    @Override
    protected void loadDocument(Document document) {
        try {
            lerArquivo(modeloImpressao);
            switch (modeloImpressao) {
                case 0:
                    if (!arqViaCliente.equals("") && !arqViaControle.equals("")) {
                        imprimirCNF(arqViaCliente + arqViaControle + (getDescontoFinalizadora() != 0 ? arqViaFinalizadora : ""));
                    }
                    break;
                case 1:
                    if (arqViaCliente.equals("")) {
                        return;
                    }

                    imprimirCNF(arqViaCliente + (getDescontoFinalizadora() != 0 ? arqViaFinalizadora : ""));
                    break;
                case 2:
                    if (arqViaControle.equals("")) {
                        return;
                    }

                    imprimirCNF(arqViaControle + (getDescontoFinalizadora() != 0 ? arqViaFinalizadora : ""));
                    break;
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the discounts recorded in the log database's DESCONTO_DETALHE for this return. Matching
     * is on store, date, PDV, coupon number and sequence of each product row. A result of 0 means
     * nothing was found, and callers use 0 to skip the finalizadora section.
     */
    private double getDescontoFinalizadora() {
        double descFinaliz = 0;
        IRecordSet rst = con.getRecordSet(" select sum(dd.DESCONTO) as totalDescFinaliz from DEVOL_PRODUTOS dp "
                + " inner join vm_log" + con.getLinkDataBase() + "DESCONTO_DETALHE dd on dd.loja = dp.loja and "
                + "  dd.data = dp.data and dd.NUM_PDV = dp.pdv and dd.NUM_CUPOM = dp.COO and "
                + " dd.SEQUENCIAL = dp.SEQUENCIAL "
                + "where dp.CODIGO = " + con.toString(codDevol));
        if (rst.next()) {
            descFinaliz = rst.getDouble("totalDescFinaliz");
        }
        rst.close();
        return descFinaliz;
    }
}
