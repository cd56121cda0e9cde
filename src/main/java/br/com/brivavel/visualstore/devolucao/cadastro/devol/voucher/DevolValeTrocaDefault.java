/*
 * Builds a two-copy exchange voucher as rows of PDF cells: a customer copy with value, validity,
 * barcode and store data, and a control copy for the store. The constructor sets both titles. The
 * setAtributos methods fill the labels held in data with text, font, alignment and width, and the
 * setObjetos methods and imprimirFooter add those labels row by row through addTable. The
 * attribute methods must run before any layout method, because the customer copy's last row uses
 * the separator set in setAtributosViaControle. System parameter 230 starting with "S" replaces
 * the control copy's customer and store details with signature blocks.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfBarcode;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Element;
import com.lowagie.text.Font;

public class DevolValeTrocaDefault extends DevolValeModelo {

	public DevolValeTrocaDefault(Conexao conDataBsp, DevolData devolData, ParamBsp1001 devolParam) {
		super(conDataBsp, devolData, devolParam);
		setUsuario(conDataBsp.getUsuario());
		// A generated flag of 0 means a first print; any other value appends the reprint suffix to
		// both titles.
		String gerado = (devolData.getGerado() == 0) ? "" : " - REIMPRESSÃO";
		data.setTitulo("VALE-TROCA" + gerado);
		data.setTitulo2("COMPROVANTE DE TROCA" + gerado);
	}

	@Override
	void setAtributosViaCliente() {
		Font fontBold = new Font(Font.BOLD, 10f, Font.BOLD);
		Font fontTitulo = new Font(Font.BOLD, 15f, Font.BOLD);
		
		data.getLblBranco().setText(" ");
		// Widths are in units where 750 is a full row, as the trailing percentages show: 30/750 =
		// 4%, 250/750 = 33%.
		data.getLblBranco().setWidth(getWidthDimensao( 30)); // 4%

		data.getLblBranco2().setText(" ");
		data.getLblBranco2().setWidth(getWidthDimensao(250)); // 33%
		
		data.getLblTitulo().setAlign(Element.ALIGN_CENTER);
		data.getLblTitulo().setFont(fontTitulo);
		data.getLblTitulo().setWidth(getWidthDimensao(220)); // 29%
		data.getLblTitulo().setText(data.getTitulo());
		
		data.getLblMsg().setAlign(Element.ALIGN_CENTER);
		data.getLblMsg().setText("O VALE TROCA É PESSOAL E INTRANSFERÍVEL");
		
		data.getLblMsg2().setAlign(Element.ALIGN_CENTER);
		// The validity date comes from getDataValidade, which takes the connection and the
		// return's reference date; the label shows it as dd/MM/yyyy.
		data.getLblMsg2().setText("ESTE VALE TROCA TEM VALIDADE ATÉ " +
									UtilDate.format(getDataValidade(getConexao(), data.getObjDevolData().getDataReferencia()),"dd/MM/yyyy"));
		
		data.getLblValor().setAlign(Element.ALIGN_LEFT);
		data.getLblValor().setFont(fontBold);
		data.getLblValor().setWidth(getWidthDimensao(650));
		// The refund value is printed with two decimal places, so 12.5 becomes "R$ 12.50" apart
		// from the separator Funcoes uses.
		data.getLblValor().setText("R$ " + Funcoes.format(data.getObjDevolData().getValorDevolucao(), "0.00"));
		
		data.getLblNumValeTroca().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumValeTroca().setFont(fontBold);
		data.getLblNumValeTroca().setText("Nº: " + data.getObjDevolData().getCodigo());
		
		data.setCodBarras(new PdfBarcode(getPdfWriter()));
		// The store is padded to 4 digits and the voucher code to 8, giving the 12 data digits of
		// an EAN-13; the check digit is appended to make 13. For example, store 12 and code 345
		// give "001200000345" plus the digit.
		String ean = Funcoes.format(data.getObjDevolData().getLoja(),"0000") + 
					 Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
		data.getCodBarras().setCode(ean + Funcoes.getDvEAN13(ean));
		data.getCodBarras().setWidth(getWidthDimensao(200));
		
		// An observation that is empty or only whitespace prints as "SEM OBSERVAÇÃO"; the value
		// must not be null because trim is called on it.
		data.getLblObservacao().setText("Observação: " + ((data.getObjDevolData().getObservacao().trim().length() == 0) ? "SEM OBSERVAÇÃO" : data.getObjDevolData().getObservacao()));
		data.getLblObservacao().setWidth(getWidthDimensao(750));
		data.getLblObservacao().setAlign(Element.ALIGN_LEFT);

		// The store description is looked up once here and reused in the store details and the
		// emission line.
		String loja = AutomacaoAuxiliar.getInstance().getDescLoja(data.getObjDevolData().getLoja());
		data.getLblLojaDetalhes().setAlign(Element.ALIGN_CENTER);
		data.getLblLojaDetalhes().setWidth(getWidthDimensao(350)); //46%
		data.getLblLojaDetalhes().setText(loja + "\n" +
										"         IE: " + AutomacaoAuxiliar.getInstance().getInscEstadual(data.getObjDevolData().getLoja()) + 
										" - CNPJ: " + Funcoes.format(AutomacaoAuxiliar.getInstance().getCNPJLoja(data.getObjDevolData().getLoja()), "##.###.###/####-##"));

		data.getLblDataEmissao().setAlign(Element.ALIGN_CENTER);
		data.getLblDataEmissao().setText(UtilDate.format(data.getObjDevolData().getDataReferencia(), "dd/MM/yyyy"));
		
		data.getLblLojaDataEmissao().setAlign(Element.ALIGN_CENTER);
		data.getLblLojaDataEmissao().setFont(fontBold);
		// The user code is zero-padded to 6 digits, so user 42 prints as "000042", and the
		// operator name is fitted to 15 characters so the line keeps a fixed width.
		data.getLblLojaDataEmissao().setText(loja + " - EMISSÃO " + data.getLblDataEmissao().getText() +
					" (" + Funcoes.format(getUsuario(), "000000") + 
					" - " + Funcoes.mid(Funcoes.fill(
					AutomacaoAuxiliar.getInstance().getOperadorNome(getUsuario()), " ", 15, true), 0, 15) +
					")");

		data.getLblNumViaCliente().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumViaCliente().setWidth(getWidthDimensao(750));
		data.getLblNumViaCliente().setText("1. VIA CLIENTE");	
	}	

	@Override
	void setAtributosViaControle() {
		Font fontTitulo = new Font(Font.BOLD, 15f, Font.BOLD);
		
		data.getLblTitulo2().setAlign(Element.ALIGN_CENTER);
		data.getLblTitulo2().setFont(fontTitulo);
		data.getLblTitulo2().setText(data.getTitulo2());

		data.getLblMsg3().setAlign(Element.ALIGN_CENTER);
		data.getLblMsg3().setText("ESTE DOCUMENTO NÃO TEM VALIDADE DE PAGAMENTO NO PDV");
		
		data.getLblMsg4().setAlign(Element.ALIGN_CENTER);
		// A client type of 0 uses the 11-digit CPF mask and any other value uses the 14-digit CNPJ
		// mask. The number is zero-padded before masking so leading zeros survive. The hour is the
		// current time at layout, not the inclusion time.
		if (data.getObjDevolData().getTipoCliente() == 0) {  // pessoa fisica
			data.getLblMsg4().setText("Cliente: " + data.getObjDevolData().getClienteNome() + 
									" CPF/CNPJ: " + Funcoes.format(Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000"), "###.###.###-##") +
									" Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") +
									" Hora: " + UtilDate.format(UtilDate.now(), "HH:mm:ss"));
		} else { // pessoa juridica
			data.getLblMsg4().setText("Cliente: " + data.getObjDevolData().getClienteNome() + 
					" CPF/CNPJ: " + Funcoes.format(Funcoes.format(data.getObjDevolData().getClienteCPFCNPJ(), "00000000000000"), "##.###.###/####-##") +
					" Data: " + UtilDate.format(data.getObjDevolData().getDataInclusao(), "dd/MM/yyyy") +
					" Hora: " + UtilDate.format(UtilDate.now(), "HH:mm:ss"));
		}
		
		data.getLblSeparador().setAlign(Element.ALIGN_CENTER);
		// The separator of 600 dashes is placed as the last row of the customer copy by
		// setObjetosViaCliente.
		data.getLblSeparador().setText(Funcoes.fill("-", "-", 600));
		
		// The same 13-digit code as the barcode, built the same way, appears as plain text at the
		// top of the control copy footer.
		String ean = Funcoes.format(data.getObjDevolData().getLoja(),"0000") + 
		 			 Funcoes.format(data.getObjDevolData().getCodigo(), "00000000");
		data.getLblNumValeTroca2().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumValeTroca2().setWidth(getWidthDimensao(750));
		data.getLblNumValeTroca2().setText(ean + Funcoes.getDvEAN13(ean));		
		
		data.getLblNumViaControle().setAlign(Element.ALIGN_RIGHT);
		data.getLblNumViaControle().setWidth(getWidthDimensao(750));
		data.getLblNumViaControle().setText("2. VIA CONTROLE");	
		
		data.getLblAssinatura().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinatura().setWidth(getWidthDimensao(230));
		// One label of 32 underscores is added three times per row in imprimirFooter to draw three
		// signature lines side by side.
		data.getLblAssinatura().setText(Funcoes.fill("_", "_", 32));
		
		data.getLblAssinaturaAtendenteSAC().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaAtendenteSAC().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaAtendenteSAC().setText("Recepcionista de SAC");	
		
		data.getLblAssinaturaFiscalAtendimento().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaFiscalAtendimento().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaFiscalAtendimento().setText("Fiscal de Caixa");
		
		data.getLblAssinaturaAtendenteCaixa().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaAtendenteCaixa().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaAtendenteCaixa().setText("Operador de Caixa");
		
		data.getLblAssinaturaTesouraria().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaTesouraria().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaTesouraria().setText("Tesouraria");
		
		data.getLblAssinaturaGerente().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaGerente().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaGerente().setText("Coor / Gerente de Serviços");
		
		data.getLblAssinaturaPrevencaoPerdas().setAlign(Element.ALIGN_CENTER);
		data.getLblAssinaturaPrevencaoPerdas().setWidth(getWidthDimensao(230));
		data.getLblAssinaturaPrevencaoPerdas().setText("Prev. e Perdas");
		
	}

	@Override
	void setObjetosViaCliente() {
		// Each PdfLine becomes one table row, and rows are stacked in call order, so reordering
		// these blocks reorders the printed voucher.
		PdfLine line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblTitulo());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblValor());
		line.add(data.getLblNumValeTroca());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblMsg());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblMsg2());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());
		
		// The barcode row puts the barcode and store details between blank spacer cells.
		line = new PdfLine();
		line.add(data.getLblBranco());
		line.add(data.getCodBarras());
		line.add(data.getLblLojaDetalhes());
		line.add(data.getLblBranco2());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblObservacao());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblLojaDataEmissao());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblUserEmissor());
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
		
		line = new PdfLine();
		line.add(data.getLblSeparador());
		addTable(line.getLine());
	}

	@Override
	void setObjetosViaControle() {
		PdfLine line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblTitulo2());
		addTable(line.getLine());
		
		line = new PdfLine();
		line.add(data.getLblValor());
		// The control copy reuses the customer copy's value and number labels, so both copies show
		// the same amount and number.
		line.add(data.getLblNumValeTroca());
		addTable(line.getLine());

		// After trimming and upper-casing, any value starting with "S" takes the else branch,
		// which prints one blank row instead of the message, customer line and store details.
		if (!Sistema.getParametros_BSP(230).trim().toUpperCase().startsWith("S")) {		
			line = new PdfLine();
			line.add(data.getLblMsg3());
			addTable(line.getLine());
			
			
			line = new PdfLine();
			line.add(data.getLblMsg4());
			addTable(line.getLine());
			
			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());
			
			line = new PdfLine();
			line.add(data.getLblLojaDetalhes());
			addTable(line.getLine());
		} else {
			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());
		}
		
		line = new PdfLine();
		line.add(data.getLblBranco());
		addTable(line.getLine());
	}

	@Override
	public void imprimirFooter() {
		PdfLine line = new PdfLine();
		line.add(data.getLblNumValeTroca2());
		addTable(line.getLine());	
		
		line = new PdfLine();
		line.add(data.getLblObservacao());
		addTable(line.getLine());
		
		if (!Sistema.getParametros_BSP(230).trim().toUpperCase().startsWith("S")) {
			line = new PdfLine();
			line.add(data.getLblLojaDataEmissao());
			addTable(line.getLine());
			
			line = new PdfLine();
			line.add(data.getLblUserEmissor());
			addTable(line.getLine());
			
			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());
		}
		
		line = new PdfLine();
		line.add(data.getLblNumViaControle());
		addTable(line.getLine());
		
		if (Sistema.getParametros_BSP(230).trim().toUpperCase().startsWith("S")) {
			line = new PdfLine();
			line.add(data.getLblBranco());
			addTable(line.getLine());
			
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

}
