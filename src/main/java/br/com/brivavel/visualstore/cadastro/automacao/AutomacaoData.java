/*
 * Values object for one automation code row, holding its product and package references, byte
 * flags, picture reference and stored signature, with operation state and the erros holder
 * inherited from BaseData. Automacao fills and reads it, and only code in this package or
 * subclasses can set the signature.
 */
package br.com.brivavel.visualstore.cadastro.automacao;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class AutomacaoData extends BaseData {
	private long codigoAutomacao;
	private long produtoId;
	private byte seqEmbalagem;
	private byte tipoCodigo;
	private Date dataAlteracao;
	private byte alterado;
	private byte emiteEtiqueta;
	private byte transfere;
	private byte digitoAutomacao;
	
	private long pictureId;
	private String pictureHash;
	/**
	 * pictureHash and assinatura start as null until incluir, editar or salvar assigns them.
	 */
	private String assinatura;
	
	public long getPictureId() {
		return pictureId;
	}

	public void setPictureId(long pictureId) {
		this.pictureId = pictureId;
	}

	public String getPictureHash() {
		return pictureHash;
	}

	public void setPictureHash(String pictureHash) {
		this.pictureHash = pictureHash;
	}

	public String getAssinatura() {
		return assinatura;
	}

	/**
	 * Protected, so outside this package and subclasses the signature is read-only; Automacao sets
	 * it from the database or from a fresh hash.
	 */
	protected void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	/**
	 * Starts true; Automacao neither reads nor writes this flag.
	 */
	private boolean  gerarPct = true;
  public boolean isGerarPct(){
    return gerarPct;
  }
  public void setGerarPct(boolean gerarPct){
    this.gerarPct=gerarPct;
  }
	
	public long getCodigoAutomacao() {
		return codigoAutomacao;
	}

	/**
	 * Automacao.existe checks this value against AUTOMACAO before an inclusion is inserted.
	 */
	public void setCodigoAutomacao(long codigoAutomacao) {
		this.codigoAutomacao = codigoAutomacao;
	}

	public long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

	public byte getSeqEmbalagem() {
		return seqEmbalagem;
	}

	public void setSeqEmbalagem(byte seqEmbalagem) {
		this.seqEmbalagem = seqEmbalagem;
	}

	public byte getTipoCodigo() {
		return tipoCodigo;
	}

	public void setTipoCodigo(byte tipoCodigo) {
		this.tipoCodigo = tipoCodigo;
	}

	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(Date dataAlteracaoDate) {
		this.dataAlteracao = dataAlteracaoDate;
	}

	public byte getAlterado() {
		return alterado;
	}

	public void setAlterado(byte alterado) {
		this.alterado = alterado;
	}

	public byte getEmiteEtiqueta() {
		return emiteEtiqueta;
	}

	public void setEmiteEtiqueta(byte emiteEtiqueta) {
		this.emiteEtiqueta = emiteEtiqueta;
	}

	public byte getTransfere() {
		return transfere;
	}

	public void setTransfere(byte transfere) {
		this.transfere = transfere;
	}

	public byte getDigitoAutomacao() {
		return digitoAutomacao;
	}

	public void setDigitoAutomacao(byte digitoAutomacao) {
		this.digitoAutomacao = digitoAutomacao;
	}

	
	
}
