/*
 * Holds one product line of a return as a mutable bean extending InfoLog: the return code and line
 * sequence, the product and its package, tax data, quantities, the price breakdown and the sale's
 * origin (loja, pdv, coo, nsuInicial, vendedor). Every accessor reads or writes its field
 * directly, with no checks, rounding or derived values.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devolucao.produtos;

import br.com.brivavel.generico.log.InfoLog;

public class DevolucaoProdutosData extends InfoLog {

	private int codigo;
	/**
	 * A short keeps the line sequence within -32768..32767, so a caller casting a larger int, such
	 * as (short) 40000, stores -25536.
	 */
	private short sequencial;
	private long codigoProduto;
	private String descProduto;
	private short embalagem;
	private short codigoAliquota;
	private String tipoAliquota;
	private float percAliquota;
	/**
	 * Whole units in a short, while qtdeCaixa next to it is a float, so fractional values fit only
	 * there.
	 */
	private short quantidade;
	private float qtdeCaixa;
	private String descCaixa;
	/**
	 * Prices are single-precision floats with about seven significant digits: 12345.67 is held as
	 * the nearest float, 12345.669921875.
	 */
	private float precoUnitario;
	/**
	 * The four price fields are set independently; nothing here computes precoLiquido from
	 * precoTotal, desconto and acrescimo, so whoever fills the bean must keep them consistent.
	 */
	private float precoTotal;
	private float desconto;
	private float acrescimo;
	private float precoLiquido;
	private int loja;
	private int pdv;
	private long coo;
	private long nsuInicial;
	private int vendedor;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public short getSequencial() {
		return sequencial;
	}

	public void setSequencial(short sequencial) {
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

	/**
	 * Takes a short, so callers holding an int must cast, and values past 32767 wrap negative
	 * rather than failing.
	 */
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

	public void setPrecoTotal(float precoTotal) {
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

	public void setPrecoLiquido(float precoLiquido) {
		this.precoLiquido = precoLiquido;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getPdv() {
		return pdv;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public long getCoo() {
		return coo;
	}

	public void setCoo(long coo) {
		this.coo = coo;
	}

	public long getNsuInicial() {
		return nsuInicial;
	}

	public void setNsuInicial(long nsuInicial) {
		this.nsuInicial = nsuInicial;
	}

	public int getVendedor() {
		return vendedor;
	}

	public void setVendedor(int vendedor) {
		this.vendedor = vendedor;
	}

}
