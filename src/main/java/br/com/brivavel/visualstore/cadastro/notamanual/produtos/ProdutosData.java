/*
 * Carries one manual-invoice product line between Produtos and its callers, plus the error list
 * and the insert or edit state inherited from BaseData. The setters for sequencial, totals and
 * automation fields are protected, which limits writes to this package; Produtos fills them from
 * the database or derives them during salvar. The remaining fields are public for callers to edit
 * before saving.
 */
package br.com.brivavel.visualstore.cadastro.notamanual.produtos;

import br.com.maxicode.core.BaseData;

public class ProdutosData extends BaseData {

	/**
	 * Invoice code; with sequencial it forms the row key, and it must refer to an existing invoice
	 * for salvar to pass validation.
	 */
	private long codigo;
	private short sequencial;
	private long codigoProduto;
	private String descProduto;
	private short embalagem;
	private short codigoAliquota;
	private String tipoAliquota;
	private float percAliquota;
	/**
	 * Must be greater than zero for salvar to pass validation; incluir defaults it to 1.
	 */
	private short quantidade;
	private float qtdeCaixa;
	private String descCaixa;
	private float precoUnitario;
	private float precoTotal;
	private float desconto;
	private float acrescimo;
	private float precoLiquido;
	private long codAutomacao;
	private byte digAutomacao;
	/**
	 * Read with getDouble in editar; incluir passes 0F, which widens to 0.0.
	 */
	private double codNcm;
	/**
	 * Loaded from ASSINA by editar; salvar writes a freshly generated signature instead of this
	 * value.
	 */
	private String assina;
	private String SituacaoTributaria;

	/**
	 * @return the codAutomacao
	 */
	public long getCodAutomacao() {
		return codAutomacao;
	}

	/**
	 * @param codAutomacao the codAutomacao to set
	 */
	protected void setCodAutomacao(long codAutomacao) {
		this.codAutomacao = codAutomacao;
	}

	/**
	 * @return the digAutomacao
	 */
	public byte getDigAutomacao() {
		return digAutomacao;
	}

	/**
	 * @param digAutomacao the digAutomacao to set
	 */
	protected void setDigAutomacao(byte digAutomacao) {
		this.digAutomacao = digAutomacao;
	}

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public short getSequencial() {
		return sequencial;
	}

	/**
	 * Protected because salvar assigns it through geraSequencia when inserting; editar sets it
	 * from the stored row.
	 */
	protected void setSequencial(short sequencial) {
		this.sequencial = sequencial;
	}

	public long getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(long codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescProduto() {
		return descProduto;
	}

	public void setDescProduto(String descProduto) {
		this.descProduto = descProduto;
	}

	public short getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(short embalagem) {
		this.embalagem = embalagem;
	}

	public short getCodigoAliquota() {
		return codigoAliquota;
	}

	public void setCodigoAliquota(short codigoAliquota) {
		this.codigoAliquota = codigoAliquota;
	}

	public String getTipoAliquota() {
		return tipoAliquota;
	}

	public void setTipoAliquota(String tipoAliquota) {
		this.tipoAliquota = tipoAliquota;
	}

	public float getPercAliquota() {
		return percAliquota;
	}

	public void setPercAliquota(float percAliquota) {
		this.percAliquota = percAliquota;
	}

	public short getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(short quantidade) {
		this.quantidade = quantidade;
	}

	public float getQtdeCaixa() {
		return qtdeCaixa;
	}

	public void setQtdeCaixa(float qtdeCaixa) {
		this.qtdeCaixa = qtdeCaixa;
	}

	public String getDescCaixa() {
		return descCaixa;
	}

	public void setDescCaixa(String descCaixa) {
		this.descCaixa = descCaixa;
	}

	public float getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(float precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public float getPrecoTotal() {
		return precoTotal;
	}

	/**
	 * @param precoTotal the precoTotal to set
	 */
	protected void setPrecoTotal(float precoTotal) {
		this.precoTotal = precoTotal;
	}

	public float getDesconto() {
		return desconto;
	}

	public void setDesconto(float desconto) {
		this.desconto = desconto;
	}

	public float getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(float acrescimo) {
		this.acrescimo = acrescimo;
	}

	public float getPrecoLiquido() {
		return precoLiquido;
	}

	/**
	 * @param precoLiquido the precoLiquido to set
	 */
	protected void setPrecoLiquido(float precoLiquido) {
		this.precoLiquido = precoLiquido;
	}

	public void setCodNcm(double codNcm) {
		this.codNcm = codNcm;
	}

	public double getCodNcm() {
		return codNcm;
	}

	/**
	 * @param SituacaoTributaria the SituacaoTributaria to set
	 */
	public void setSituacaoTributaria(String SituacaoTributaria) {
		this.SituacaoTributaria = SituacaoTributaria;
	}

	/**
	 * @return the SituacaoTributaria
	 */
	public String getSituacaoTributaria() {
		return this.SituacaoTributaria;
	}

	public String getAssina() {
		return assina;
	}

	public void setAssina(String assina) {
		this.assina = assina;
	}

}
