/*
 * Holds the parts a voucher PDF layout is built from: a PdfTable, the DevolData record being
 * printed, one PdfBarcode, two title strings and a fixed set of PdfLabel slots for headings,
 * messages, store details, voucher numbers, copy markers, operator and signature lines. Nothing
 * here builds or lays out content. Callers fetch a slot through its getter, fill it, and read it
 * back later, so every user shares the same mutable label objects. The table, data record, barcode
 * and both titles start null and must be set before any code reads them. Every label starts as a
 * fresh PdfLabel.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.brivavel.generico.relatorios.PdfBarcode;
import br.com.brivavel.generico.relatorios.PdfLabel;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;

public class DevolValeModeloData {
	/**
	 * Starts null, so getPdfTalble returns null until setPdfTalble is called.
	 */
	private PdfTable pdfTalble;
	/**
	 * This is the return record whose values the layout shows, and it is null until
	 * setObjDevolData is called.
	 */
	private DevolData objDevolData;
	/**
	 * Each label below is created along with the object, so its getter returns a usable instance
	 * without any setter call, unless a setter later stores null.
	 */
	private PdfLabel lblBranco = new PdfLabel();
	private PdfLabel lblBranco2 = new PdfLabel();
	private PdfLabel lblTitulo = new PdfLabel();
	private PdfLabel lblTitulo2 = new PdfLabel();
	private PdfLabel lblMsg = new PdfLabel();
	private PdfLabel lblMsg2 = new PdfLabel();
	private PdfLabel lblMsg3 = new PdfLabel();
	private PdfLabel lblMsg4 = new PdfLabel();
	/**
	 * Unlike the labels, the barcode is not created here and stays null until setCodBarras
	 * supplies one.
	 */
	private PdfBarcode codBarras;
	private PdfLabel lblLoja = new PdfLabel();
	private PdfLabel lblCNPJLoja = new PdfLabel();
	private PdfLabel lblDataEmissao = new PdfLabel();
	private PdfLabel lblValor = new PdfLabel();
	private PdfLabel lblNumValeTroca = new PdfLabel();
	private PdfLabel lblNumValeTroca2 = new PdfLabel();
	private PdfLabel lblLojaDataEmissao = new PdfLabel();
	private PdfLabel lblLojaDetalhes = new PdfLabel();
	private PdfLabel lblNumViaCliente = new PdfLabel();
	private PdfLabel lblNumViaControle = new PdfLabel(); 
	private PdfLabel lblSeparador = new PdfLabel();
	private PdfLabel lblOperador = new PdfLabel();
	private PdfLabel lblEmissor = new PdfLabel();
	private PdfLabel lblAssinatura = new PdfLabel();
	private PdfLabel lblHistorico = new PdfLabel();
	private PdfLabel lblMotivo = new PdfLabel();
	private PdfLabel lblUserEmissor = new PdfLabel();	
	private PdfLabel lblObservacao = new PdfLabel();	
	private PdfLabel lblAssinaturaAtendenteSAC = new PdfLabel();
	private PdfLabel lblAssinaturaFiscalAtendimento = new PdfLabel();
	private PdfLabel lblAssinaturaAtendenteCaixa = new PdfLabel();
	private PdfLabel lblAssinaturaTesouraria = new PdfLabel();
	private PdfLabel lblAssinaturaGerente = new PdfLabel();
	private PdfLabel lblAssinaturaPrevencaoPerdas = new PdfLabel();

	
	
	/**
	 * Plain text kept apart from lblTitulo and lblTitulo2. Both strings start null, so reading
	 * them before a setter runs yields null.
	 */
	private String titulo;
	private String titulo2;
	
	/**
	 * Returns the stored reference itself, so changes a caller makes to the table are seen by
	 * every other holder of this object.
	 */
	public PdfTable getPdfTalble() {
		return pdfTalble;
	}
	public void setPdfTalble(PdfTable pdfTalble) {
		this.pdfTalble = pdfTalble;
	}	
	/**
	 * Returns null until setObjDevolData runs, so code that reads the record through this getter
	 * must run after that call.
	 */
	public DevolData getObjDevolData() {
		return objDevolData;
	}
	public void setObjDevolData(DevolData objDevolData) {
		this.objDevolData = objDevolData;
	}
	/**
	 * Getters hand out the live label, not a copy. Filling text through the returned object
	 * changes what any later reader of this slot sees.
	 */
	public PdfLabel getLblBranco() {
		return lblBranco;
	}
	/**
	 * Replaces the whole slot, and references taken earlier from the getter keep pointing at the
	 * old label. A null argument is stored as it is, and later getter calls return null.
	 */
	public void setLblBranco(PdfLabel lblBranco) {
		this.lblBranco = lblBranco;
	}
	public PdfLabel getLblBranco2() {
		return lblBranco2;
	}
	public void setLblBranco2(PdfLabel lblBranco2) {
		this.lblBranco2 = lblBranco2;
	}
	public PdfLabel getLblTitulo() {
		return lblTitulo;
	}
	public void setLblTitulo(PdfLabel lblTitulo) {
		this.lblTitulo = lblTitulo;
	}
	
	public PdfLabel getLblTitulo2() {
		return lblTitulo2;
	}
	public void setLblTitulo2(PdfLabel lblTitulo2) {
		this.lblTitulo2 = lblTitulo2;
	}
	public PdfLabel getLblMsg() {
		return lblMsg;
	}
	public void setLblMsg(PdfLabel lblMsg) {
		this.lblMsg = lblMsg;
	}
	
	public PdfLabel getLblMsg2() {
		return lblMsg2;
	}
	public void setLblMsg2(PdfLabel lblMsg2) {
		this.lblMsg2 = lblMsg2;
	}
	public PdfLabel getLblMsg3() {
		return lblMsg3;
	}
	public void setLblMsg3(PdfLabel lblMsg3) {
		this.lblMsg3 = lblMsg3;
	}
	/**
	 * May return null if setCodBarras was never called, since this field has no initial value.
	 */
	public PdfBarcode getCodBarras() {
		return codBarras;
	}
	public void setCodBarras(PdfBarcode codBarras) {
		this.codBarras = codBarras;
	}
	public PdfLabel getLblLoja() {
		return lblLoja;
	}
	public void setLblLoja(PdfLabel lblLoja) {
		this.lblLoja = lblLoja;
	}
	public PdfLabel getLblCNPJLoja() {
		return lblCNPJLoja;
	}
	public void setLblCNPJLoja(PdfLabel lblCNPJLoja) {
		this.lblCNPJLoja = lblCNPJLoja;
	}
	public PdfLabel getLblDataEmissao() {
		return lblDataEmissao;
	}
	public void setLblDataEmissao(PdfLabel lblDataEmissao) {
		this.lblDataEmissao = lblDataEmissao;
	}
	public PdfLabel getLblValor() {
		return lblValor;
	}
	public void setLblValor(PdfLabel lblValor) {
		this.lblValor = lblValor;
	}
	public PdfLabel getLblNumValeTroca() {
		return lblNumValeTroca;
	}
	public void setLblNumValeTroca(PdfLabel lblNumValeTroca) {
		this.lblNumValeTroca = lblNumValeTroca;
	}
	
	public PdfLabel getLblNumValeTroca2() {
		return lblNumValeTroca2;
	}
	public void setLblNumValeTroca2(PdfLabel lblNumValeTroca2) {
		this.lblNumValeTroca2 = lblNumValeTroca2;
	}
	public PdfLabel getLblLojaDataEmissao() {
		return lblLojaDataEmissao;
	}
	public void setLblLojaDataEmissao(PdfLabel lblLojaDataEmissao) {
		this.lblLojaDataEmissao = lblLojaDataEmissao;
	}
	public PdfLabel getLblLojaDetalhes() {
		return lblLojaDetalhes;
	}
	public void setLblLojaDetalhes(PdfLabel lblLojaDetalhes) {
		this.lblLojaDetalhes = lblLojaDetalhes;
	}
	public PdfLabel getLblNumViaCliente() {
		return lblNumViaCliente;
	}
	public void setLblNumViaCliente(PdfLabel lblNumViaCliente) {
		this.lblNumViaCliente = lblNumViaCliente;
	}
	public PdfLabel getLblNumViaControle() {
		return lblNumViaControle;
	}
	public void setLblNumViaControle(PdfLabel lblNumViaControle) {
		this.lblNumViaControle = lblNumViaControle;
	}
	public PdfLabel getLblSeparador() {
		return lblSeparador;
	}
	public void setLblSeparador(PdfLabel lblSeparador) {
		this.lblSeparador = lblSeparador;
	}
	public PdfLabel getLblOperador() {
		return lblOperador;
	}
	public void setLblOperador(PdfLabel lblOperador) {
		this.lblOperador = lblOperador;
	}
	public PdfLabel getLblEmissor() {
		return lblEmissor;
	}
	public void setLblEmissor(PdfLabel lblEmissor) {
		this.lblEmissor = lblEmissor;
	}
	public PdfLabel getLblAssinatura() {
		return lblAssinatura;
	}
	public void setLblAssinatura(PdfLabel lblAssinatura) {
		this.lblAssinatura = lblAssinatura;
	}
	public PdfLabel getLblHistorico() {
		return lblHistorico;
	}
	public void setLblHistorico(PdfLabel lblHistorico) {
		this.lblHistorico = lblHistorico;
	}
	public PdfLabel getLblMotivo() {
		return lblMotivo;
	}
	public void setLblMotivo(PdfLabel lblMotivo) {
		this.lblMotivo = lblMotivo;
	}
	public PdfLabel getLblUserEmissor() {
		return lblUserEmissor;
	}
	public void setLblUserEmissor(PdfLabel lblUserEmissor) {
		this.lblUserEmissor = lblUserEmissor;
	}
	
	public PdfLabel getLblObservacao() {
		return lblObservacao;
	}
	public void setLblObservacao(PdfLabel lblObservacao) {
		this.lblObservacao = lblObservacao;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	/**
	 * titulo2 is independent of titulo here, because nothing in this class derives one from the
	 * other.
	 */
	public String getTitulo2() {
		return titulo2;
	}
	public void setTitulo2(String titulo2) {
		this.titulo2 = titulo2;
	}
	
	/**
	 * The lblMsg4 accessors sit apart from the other message slots but work the same way: the
	 * label exists from construction and the setter swaps it out.
	 */
	public PdfLabel getLblMsg4() {
		return lblMsg4;
	}
	public void setLblMsg4(PdfLabel lblMsg4) {
		this.lblMsg4 = lblMsg4;
	}
	/**
	 * Each of the six signature labels starts as its own PdfLabel, so replacing one through its
	 * setter leaves the other five unchanged.
	 */
	public PdfLabel getLblAssinaturaAtendenteSAC() {
		return lblAssinaturaAtendenteSAC;
	}
	public void setLblAssinaturaAtendenteSAC(PdfLabel lblAssinaturaAtendenteSAC) {
		this.lblAssinaturaAtendenteSAC = lblAssinaturaAtendenteSAC;
	}
	public PdfLabel getLblAssinaturaFiscalAtendimento() {
		return lblAssinaturaFiscalAtendimento;
	}
	public void setLblAssinaturaFiscalAtendimento(PdfLabel lblAssinaturaFiscalAtendimento) {
		this.lblAssinaturaFiscalAtendimento = lblAssinaturaFiscalAtendimento;
	}
	public PdfLabel getLblAssinaturaAtendenteCaixa() {
		return lblAssinaturaAtendenteCaixa;
	}
	public void setLblAssinaturaAtendenteCaixa(PdfLabel lblAssinaturaAtendenteCaixa) {
		this.lblAssinaturaAtendenteCaixa = lblAssinaturaAtendenteCaixa;
	}
	public PdfLabel getLblAssinaturaTesouraria() {
		return lblAssinaturaTesouraria;
	}
	public void setLblAssinaturaTesouraria(PdfLabel lblAssinaturaTesouraria) {
		this.lblAssinaturaTesouraria = lblAssinaturaTesouraria;
	}
	public PdfLabel getLblAssinaturaGerente() {
		return lblAssinaturaGerente;
	}
	public void setLblAssinaturaGerente(PdfLabel lblAssinaturaGerente) {
		this.lblAssinaturaGerente = lblAssinaturaGerente;
	}
	public PdfLabel getLblAssinaturaPrevencaoPerdas() {
		return lblAssinaturaPrevencaoPerdas;
	}
	public void setLblAssinaturaPrevencaoPerdas(PdfLabel lblAssinaturaPrevencaoPerdas) {
		this.lblAssinaturaPrevencaoPerdas = lblAssinaturaPrevencaoPerdas;
	}
	
	

}
