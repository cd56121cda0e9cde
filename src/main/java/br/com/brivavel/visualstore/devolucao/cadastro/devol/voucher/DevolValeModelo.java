/*
 * Abstract base for devolution voucher PDFs built on BaseRelPdf. The constructor loads the
 * devolution parameters, picks the product query class, sets the orientation scale, builds the
 * client header title and attaches a logo if one exists. loadDocument then runs a fixed sequence:
 * subclass attribute setters, cupom reference text, subclass row builders, product table header,
 * product rows and subclass footer. Subclasses size every width through getWidthDimensao, so one
 * layout scales with orientation. The rst field is shared between the cupom scan and the product
 * printing.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao.ProdDevolCodAutomacao;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao.ProdDevolProdutoId;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class DevolValeModelo extends BaseRelPdf {
	/**
	 * rst is left open and rewound by setAtributos, then closed and replaced in imprimirProdutos,
	 * and is null after that.
	 */
	protected IRecordSet rst = null;
	protected DevolValeModeloData data = new DevolValeModeloData();
	protected ParamBsp1001 devolParam;
	/**
	 * dimensao is 1.0, or 0.75 when the document orientation parameter is "R".
	 */
	private double dimensao = 1.0;
	protected ProdutosDevolRecordSet devolProd;

	public DevolValeModelo(Conexao conDataBsp, DevolData devolData, ParamBsp1001 devolParam) {
		super("Cliente: " + devolData.getClienteNome());

		setConexao(conDataBsp);
		this.devolParam = devolParam;
		// find is called before any getter on the parameter object, because the product class,
		// orientation and later lookups read from it.
		this.devolParam.find();

		// Both product classes supply getRst for a devolution code; the parameter flag decides
		// which one is used.
		if (devolParam.isUsaProdutoCodigoAutomacao()) {
			devolProd = new ProdDevolCodAutomacao();
		}
		else {
			devolProd = new ProdDevolProdutoId();
		}

		dimensao = devolParam.getOrientacaoDocumento().equals("R") ? 0.75 : 1.0;
		// The cast turns 0.75 into 0 and 1.0 into 1, so the page orientation receives 0 for "R"
		// and 1 otherwise.
		setPageOrientaton((int) dimensao);

		data.setObjDevolData(devolData);

		String title = "";
		// The header title has two lines: the masked document number, then the address,
		// neighbourhood, city and UF joined with commas.
		if (devolData.getTipoCliente() == 0)
			title = "CPF/CNPJ: " + Funcoes.format(Funcoes.format(devolData.getClienteCPFCNPJ(), "00000000000"), "###.###.###-##") + System.getProperty("line.separator");
		else
			title = "CPF/CNPJ: " + Funcoes.format(Funcoes.format(devolData.getClienteCPFCNPJ(), "00000000000000"), "##.###.###/####-##") + System.getProperty("line.separator");

		title += devolData.getClienteEndereco() + ", ";
		title += devolData.getClienteBairro() + ", ";
		title += devolData.getClienteCidade() + ", ";
		title += devolData.getClienteUF();

		setTitulo(title);

		// The logo is set only when the file at the parameter path exists, so a missing file just
		// leaves the header without a logo.
		if (new File(ParamBsp1001.getCaminhoAbsolutoArquivo()).exists()) {
			setLogoTipo(ParamBsp1001.getCaminhoAbsolutoArquivo());
		}
	}

	/**
	 * The order matters: attributes must be set before rows reference them, and the table header
	 * must exist before imprimirProdutos prints into it.
	 */
	@Override
	protected void loadDocument(Document document) {
		setAtributos();
		setObjetos();
		gerarRelHeader();
		imprimirProdutos();
		imprimirFooter();
	}

	public abstract void imprimirFooter();

	/**
	 * Closes the record set left open by setAtributos before fetching a fresh one for the same
	 * code. Any exception is only printed, and the set is then closed and cleared.
	 */
	private void imprimirProdutos() {
		try {
			if (rst != null) {
				rst.close();
			}
			rst = devolProd.getRst(getConexao(), data.getObjDevolData().getCodigo());
			data.getPdfTalble().printRecordset(rst);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		rst.close();
		rst = null;
	}

	abstract void setAtributosViaCliente();

	abstract void setAtributosViaControle();

	private void setAtributos() {

		setAtributosViaCliente();

		setAtributosViaControle();

		// Acrescenta às mensagens a referência dos cupons (cupom, pdv e dia) dos produtos devolvidos
		if (data.getObjDevolData().getTipoMotivo() == DevolData.MOTIVO_INDEVIDO || data.getObjDevolData().getTipoMotivo() == DevolData.MOTIVO_VALE_TROCA) {
			// The Set collapses duplicates, so several products from the same cupom yield one
			// reference. HashSet iteration order is not fixed, so the references can appear in any
			// order.
			Set<String> listaCupons = new HashSet<String>();

			rst = devolProd.getRst(getConexao(), data.getObjDevolData().getCodigo());
			while (rst.next()) {
				listaCupons.add("Cupom " + Funcoes.format(rst.getInt("CUPOM"), "0000") + " do pdv " + Funcoes.format(rst.getInt("PDV"), "000") + " do dia "
						+ UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
			}

			String teste = "\nRef: ";
			for (String cupom : listaCupons) {
				teste += cupom + "; ";
			}
			// Drops the trailing "; ". For example, "\nRef: A; B; " becomes "\nRef: A; B".
			teste = teste.substring(0, teste.length() - 2);

			// The references are appended to text the subclass setters already placed in both
			// messages, which is why this runs after them.
			data.getLblMsg2().setText(data.getLblMsg2().getText() + teste);
			data.getLblMsg3().setText(data.getLblMsg3().getText() + teste);
			// Rewinds but does not close; imprimirProdutos closes this set before reopening.
			rst.beforeFirst();
		}
	}

	abstract void setObjetosViaCliente();

	abstract void setObjetosViaControle();

	private void setObjetos() {
		setObjetosViaCliente();
		setObjetosViaControle();
	}

	/**
	 * Seven columns are defined. Column 0 is fixed at 75 units, and the others scale; for example,
	 * the 300-unit description becomes 225 under "R".
	 */
	void gerarRelHeader() {
		data.setPdfTalble(new PdfTable(this, 7));

		data.getPdfTalble().setHeader(0, "Referência", 75, Element.ALIGN_RIGHT, "REFERENCIA", "0000000000000", (byte) 4);
		data.getPdfTalble().setHeader(1, "Descrição", getWidthDimensao(300), Element.ALIGN_LEFT, "DESCRICAO", "", (byte) 6);
		data.getPdfTalble().setHeader(2, "Quantidade", getWidthDimensao(75), Element.ALIGN_RIGHT, "QUANTIDADE", "0.000", (byte) 3);
		data.getPdfTalble().setHeader(3, "Preço Unitário", getWidthDimensao(75), Element.ALIGN_RIGHT, "PRECO_UNITARIO", "0.00", (byte) 3);
		data.getPdfTalble().setHeader(4, "Desconto Total", getWidthDimensao(75), Element.ALIGN_RIGHT, "DESCONTO_TOTAL", "0.00", (byte) 3);
		data.getPdfTalble().setHeader(5, "Acréscimo Total", getWidthDimensao(75), Element.ALIGN_RIGHT, "ACRESCIMO_TOTAL", "0.00", (byte) 3);
		data.getPdfTalble().setHeader(6, "Valor Total", getWidthDimensao(75), Element.ALIGN_RIGHT, "VALOR_TOTAL", "0.00", (byte) 3);
		data.getPdfTalble().setAlinhamento(Element.ALIGN_CENTER);
	}

	/**
	 * Adds the configured voucher day count to the given date, and Calendar carries the overflow
	 * into the next month (28 Jan plus 5 days gives 2 Feb). Each call loads a fresh parameter
	 * object.
	 */
	public static Date getDataValidade(Conexao con, Date data) {
		ParamBsp1001 p = new ParamBsp1001(con);
		p.find();

		Calendar objCalendar = Calendar.getInstance();
		objCalendar.setTime(data);
		objCalendar.add(Calendar.DAY_OF_MONTH, p.getQuantidadeDiasVoucher());

		return objCalendar.getTime();
	}

	/**
	 * The product truncates toward zero, so 230 × 0.75 gives 172.
	 */
	protected int getWidthDimensao(int width) {
		return (int) (width * dimensao);
	}

}
