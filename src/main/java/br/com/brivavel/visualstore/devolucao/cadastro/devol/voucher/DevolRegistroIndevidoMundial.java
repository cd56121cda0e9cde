/*
 * Lays out a two-part PDF voucher for a devolution record on top of DevolValeModelo. The first
 * part is a client copy with a barcode, title, value, dates, store, observation and reason; the
 * second is a control copy with the value, the client identity and an optional signature block.
 * The base loadDocument calls the attribute setters first (client, then control), then the row
 * builders, then the product table, and finally imprimirFooter. So every label a row builder reads
 * must already have its text, width and alignment. Labels live on the shared data object, and
 * several of them, such as the blank spacer, are configured once and reused across both copies and
 * the footer.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfBarcode;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.devol.motivo.DevolMotivo;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Element;
import com.lowagie.text.Font;

public class DevolRegistroIndevidoMundial extends DevolValeModelo {

	public DevolRegistroIndevidoMundial(Conexao conDataBsp, DevolData devolData, ParamBsp1001 devolParam) {
		super(conDataBsp, devolData, devolParam);
		// The user code taken from the connection is what getUsuario later formats into the store
		// and emission label.
		setUsuario(conDataBsp.getUsuario());
		// A getGerado of 0 leaves the title plain, and any other value appends " - REIMPRESSÃO".
		// This must happen before setAtributosViaCliente, which copies data.getTitulo into the
		// title label.
		data.setTitulo("D.M.C" + (devolData.getGerado() == 0 ? "" : " - REIMPRESSÃO"));
	}

	/**
	 * Runs last in loadDocument, after the product rows, so these lines print below the item
	 * table. It relies on labels configured by both attribute setters.
	 */
	@Override
	public void imprimirFooter() {
		PdfLine line = new PdfLine();
		// Holds the 13-character code built in setAtributosViaControle, right-aligned across a
		// 750-unit width.
		line.add(data.getLblNumValeTroca2());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		// The store and emission label is pushed apart from the user label by three spacers;
		// LblBranco2 is the wide 250-unit one.
		line.add(data.getLblLojaDataEmissao());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco2());
		line.add(data.getLblUserEmissor());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblNumViaControle());
		addTable(line.getLine());

		// The signature block prints only when BSP parameter 230, trimmed and upper-cased, starts
		// with S. Otherwise the footer ends at the control-copy marker.
		if (Sistema.getParametros_BSP(230).trim().toUpperCase().startsWith("S")) {
			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());

			// The same LblAssinatura label is added three times to draw three underscore lines
			// side by side, with the three role captions in the row beneath.
			line = new PdfLine();
			line.add(data.getLblAssinatura());
			line.add(data.getLblAssinatura());
			line.add(data.getLblAssinatura());
			addTable(line.getLine());

			line = new PdfLine();
			line.add(data.getLblAssinaturaAtendenteSAC());
			line.add(data.getLblAssinaturaFiscalAtendimento());
			line.add(data.getLblAssinaturaAtendenteCaixa());
			addTable(line.getLine());

			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());

			// A second row of signature lines, for treasury, manager and loss prevention, repeats
			// the same pattern.
			line = new PdfLine();
			line.add(data.getLblAssinatura());
			line.add(data.getLblAssinatura());
			line.add(data.getLblAssinatura());
			addTable(line.getLine());

			line = new PdfLine();
			line.add(data.getLblAssinaturaTesouraria());
			line.add(data.getLblAssinaturaGerente());
			line.add(data.getLblAssinaturaPrevencaoPerdas());
			addTable(line.getLine());
		}

	}

	/**
	 * Called right after setAtributosViaCliente, so spacer widths are already set. Besides the
	 * control-copy labels, it configures the footer's code, marker and signature captions.
	 */
	@Override
	void setAtributosViaControle() {
		data.getLblMsg3().setAlign(Element.ALIGN_CENTER);
		data.getLblMsg3().setText("ESTE DOCUMENTO NÃO TEM VALIDADE DE PAGAMENTO NO PDV");

		data.getLblMsg4().setAlign(Element.ALIGN_CENTER);
		// A tipoCliente of 0 formats the document with the 11-digit mask, and any other value with
		// the 14-digit mask. Data comes from the inclusion date, while Hora is the current clock
		// time.
		if (data.getObjDevolData().getTipoCliente() == 0) {
			data.getLblMsg4().setText(
					"Cliente: " + data.getObjDevolData().getClienteNome() + " CPF/CNPJ: "
							+ Funcoes.format(
									Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000"),
									"###.###.###-##")
							+ " Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") + " Hora: "
							+ UtilDate.format(UtilDate.now(), "HH:mm:ss"));
		}
		else {
			data.getLblMsg4().setText(
					"Cliente: " + data.getObjDevolData().getClienteNome() + " CPF/CNPJ: "
							+ Funcoes.format(
									Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000000"),
									"##.###.###/####-##")
							+ " Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") + " Hora: "
							+ UtilDate.format(UtilDate.now(), "HH:mm:ss"));
		}

		data.getLblSeparador().setAlign(Element.ALIGN_CENTER);
		// The separator is a run of 600 dashes.
		data.getLblSeparador().setText(Funcoes.fill("-", "-", 60 * 10));

		// The store code is padded to 4 digits and the record code to 8 digits. For example, loja
		// 12 and codigo 345 give "001200000345", and getDvEAN13 then appends one check digit. The
		// barcode in setAtributosViaCliente is built the same way, so both must change together.
		String ean = Funcoes.format(data.getObjDevolData().getLoja(), "0000") + Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
		data.getLblNumValeTroca2().setAlign(Element.ALIGN_RIGHT);
		// getWidthDimensao scales the width: 750 stays 750 at scale 1.0, and becomes 562 when
		// orientation is "R" (750 × 0.75 = 562.5, truncated).
		data.getLblNumValeTroca2().setWidth(getWidthDimensao(75 * 10));
		data.getLblNumValeTroca2().setText(ean + Funcoes.getDvEAN13(ean));

		data.getLblAssinatura().setAlign(Element.ALIGN_CENTER);
		// Each signature line is 32 underscores in a 230-unit cell, which is reused for every line
		// in the footer.
		data.getLblAssinatura().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinatura().setText(Funcoes.fill("_", "_", 32));

		data.getLblNumViaControle().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumViaControle().setWidth(getWidthDimensao(75 * 10));
		data.getLblNumViaControle().setText("2. VIA CONTROLE");

		data.getLblAssinaturaAtendenteSAC().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaAtendenteSAC().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaAtendenteSAC().setText("Recepcionista de SAC");

		data.getLblAssinaturaFiscalAtendimento().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaFiscalAtendimento().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaFiscalAtendimento().setText("Fiscal de Caixa");

		data.getLblAssinaturaAtendenteCaixa().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaAtendenteCaixa().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaAtendenteCaixa().setText("Operador de Caixa");

		data.getLblAssinaturaTesouraria().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaTesouraria().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaTesouraria().setText("Tesouraria");

		data.getLblAssinaturaGerente().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaGerente().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaGerente().setText("Coor / Gerente de Serviços");

		data.getLblAssinaturaPrevencaoPerdas().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaPrevencaoPerdas().setWidth(getWidthDimensao(23 * 10));
		data.getLblAssinaturaPrevencaoPerdas().setText("Prev. e Perdas");
	}

	/**
	 * Called after setObjetosViaCliente, so these rows follow the client copy's closing separator.
	 */
	@Override
	void setObjetosViaControle() {
		PdfLine line = new PdfLine();
		line.add(data.getLblTitulo());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		// The value and number labels share one row. LblValor is 650 units wide, while
		// LblNumValeTroca gets no width here.
		line.add(data.getLblValor());
		line.add(data.getLblNumValeTroca());
		addTable(line.getLine());

		line = new PdfLine();
		// By the time this row is printed, the base setAtributos may already have appended the
		// cupom references to LblMsg3.
		line.add(data.getLblMsg3());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblMsg4());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

	}

	/**
	 * Runs first in the pipeline, so the spacer widths set here apply to every later row in both
	 * copies and in the footer.
	 */
	@Override
	void setAtributosViaCliente() {
		// Both fonts are Helvetica bold: 10 pt for data labels and 15 pt for the title.
		Font fontBold = new Font(Font.HELVETICA, 10, Font.BOLD);
		Font fontTitulo = new Font(Font.HELVETICA, 15, Font.BOLD);

		data.getLblBranco().setText(" ");
		data.getLblBranco().setWidth(getWidthDimensao(3 * 10));

		data.getLblBranco2().setText(" ");
		data.getLblBranco2().setWidth(getWidthDimensao(25 * 10));

		data.getLblTitulo().setAlign(Element.ALIGN_CENTER);
		data.getLblTitulo().setFont(fontTitulo);
		data.getLblTitulo().setWidth(getWidthDimensao(39 * 10));
		data.getLblTitulo().setText(data.getTitulo());

		data.getLblValor().setAlign(Element.ALIGN_LEFT);
		data.getLblValor().setFont(fontBold);
		data.getLblValor().setWidth(getWidthDimensao(65 * 10));
		// The returned value is formatted with two decimals after the "R$" prefix.
		data.getLblValor().setText("VALOR: R$ " + Funcoes.format(data.getObjDevolData().getValorDevolucao(), "0.00"));

		// The barcode is created from the current PDF writer, so this setter only works while the
		// document is being generated.
		data.setCodBarras(new PdfBarcode(getPdfWriter()));
		String ean = Funcoes.format(data.getObjDevolData().getLoja(), "0000") + Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
		data.getCodBarras().setCode(ean + Funcoes.getDvEAN13(ean));
		data.getCodBarras().setWidth(getWidthDimensao(20 * 10));

		data.getLblMsg2().setAlign(Element.ALIGN_CENTER);
		// The base setAtributos may append the cupom references to this text after this setter
		// returns.
		data.getLblMsg2().setText("AFIRMO TER RECEBIDO O REEMBOLSO, CONFORME DATA E VALOR DECLARADOS ACIMA.");

		data.getLblNumValeTroca().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumValeTroca().setFont(fontBold);
		// The number is printed as stored, without the 8-digit padding used in the barcode.
		data.getLblNumValeTroca().setText("Nº: " + data.getObjDevolData().getCodigo());

		data.getLblDataEmissao().setAlign(Element.ALIGN_LEFT);
		data.getLblDataEmissao().setFont(fontBold);
		data.getLblDataEmissao().setWidth(getWidthDimensao(8 * 10));
		// The client copy is dated by getDataReferencia, while the control copy's message uses
		// getDataInclusao.
		data.getLblDataEmissao().setText("DATA: " + UtilDate.format(data.getObjDevolData().getDataReferencia(), "dd/MM/yyyy"));

		data.getLblHistorico().setAlign(Element.ALIGN_LEFT);
		data.getLblHistorico().setFont(fontBold);
		data.getLblHistorico().setWidth(getWidthDimensao(74 * 10));
		// A blank or whitespace-only observation prints "SEM OBSERVAÇÃO". Otherwise the original
		// text is upper-cased without trimming.
		data.getLblHistorico().setText(
				"OBSERVAÇÃO: " + (data.getObjDevolData().getObservacao().trim().isEmpty() ? "SEM OBSERVAÇÃO" : data.getObjDevolData().getObservacao().toUpperCase()));

		data.getLblMotivo().setAlign(Element.ALIGN_LEFT);
		data.getLblMotivo().setFont(fontBold);
		data.getLblMotivo().setWidth(getWidthDimensao(74 * 10));
		// The reason text comes from a lookup of the motivo code through the current connection
		// and is upper-cased.
		data.getLblMotivo().setText("MOTIVO: " + DevolMotivo.buscaDescricao(getConexao(), data.getObjDevolData().getMotivo()).toUpperCase());

		data.getLblLojaDataEmissao().setAlign(Element.ALIGN_LEFT);
		data.getLblLojaDataEmissao().setFont(fontBold);
		// The label combines the store description, today's date, the user code padded to 6 digits
		// and the operator name run through fill and mid with 15.
		data.getLblLojaDataEmissao()
				.setText("LOJA: " + AutomacaoAuxiliar.getInstance().getDescLoja(data.getObjDevolData().getLoja()) + "     EMISSÃO: "
						+ UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + " (" + Funcoes.format(getUsuario(), "000000") + " - "
						+ Funcoes.mid(Funcoes.fill(AutomacaoAuxiliar.getInstance().getOperadorNome(getUsuario()), " ", 15, true), 0, 15) + ")");

		data.getLblNumViaCliente().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumViaCliente().setWidth(getWidthDimensao(75 * 10));
		data.getLblNumViaCliente().setText("1. VIA CLIENTE");
	}

	/**
	 * Builds the client copy top to bottom: barcode and title, date/store/number, value,
	 * observation, receipt statement, reason, marker and separator.
	 */
	@Override
	void setObjetosViaCliente() {
		PdfLine line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		// The barcode and title share a row, which is added through the addTable overload with an
		// extra 0 argument, unlike the other rows.
		line = new PdfLine();
		line.add(data.getCodBarras());
		line.add(data.getLblTitulo());
		addTable(line.getLine(), 0);

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		// Six spacers plus the wide LblBranco2 push the voucher number toward the right edge of
		// the date and store row.
		line = new PdfLine();
		line.add(data.getLblDataEmissao());
		line.add(data.getLblBranco());
		line.add(data.getLblLojaDataEmissao());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco2());
		line.add(data.getLblNumValeTroca());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblUserEmissor());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblValor());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblHistorico());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblMsg2());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblMotivo());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblNumViaCliente());
		addTable(line.getLine());

		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());

		// The separator closes the client copy; the control-copy rows are added right after it.
		line = new PdfLine();
		line.add(data.getLblSeparador());
		addTable(line.getLine());

	}

}
