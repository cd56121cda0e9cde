/*
 * Holds one row that EmbalagemIndust reads and writes. The @index fields LOJA, PRODUTO_ID and
 * SEQUENCIA form the key, and the @field fields map the remaining columns by the names given in
 * their annotations. The constructor and incluir put the object into a new-record state with zero
 * keys.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class EmbalagemIndustData extends InfoLog02 {

	@index(name = "LOJA")
	private int loja;

	@index(name = "PRODUTO_ID")
	private long produtoId;

	@index(name = "SEQUENCIA")
	private byte sequencia;

	@field(name = "USA_DET_ITEM_PED")
	private byte usaDetItemPed;

	@field(name = "SUJEITO_INDUS")
	private byte sujetoIndus;

	@field(name = "CONV_ORD_ENCO")
	private byte convOrdEnc;

	@field(name = "CONVERTER_UNIDADE_ESTOQUE")
	private byte convEstoqueEspecificacao;
	
	@field(name = "AGREGAR_ESTOQUE")
	private byte agregarEstoque;

	/**
	 * produtoIdEnco and produtoIdPrima hold other products' ids; EmbalagemIndust.criticar checks
	 * each nonzero value against the product descriptions.
	 */
	@field(name = "PRODUTO_ID_ENCO")
	private long produtoIdEnco;

	@field(name = "PRODUTO_ID_PRIMA")
	private long produtoIdPrima;

	/**
	 * Starts as an empty string rather than null, and incluir leaves it untouched.
	 */
	@field(name = "TIPO_PRODUTO")
	private String tipoProduto = "";

	/**
	 * Calling incluir here makes every new instance start in inclusion state.
	 */
	public EmbalagemIndustData() {
		incluir();
	}

	/**
	 * Sets inclusion state and zeroes the keys, both product references and three byte fields. It
	 * does not reset convEstoqueEspecificacao, agregarEstoque or tipoProduto, so an instance
	 * reused after editing keeps their earlier values.
	 */
	public void incluir() {
		setInclusao();

		setLoja(0);
		setSequencia((byte) 0);
		setProdutoId(0);

		setProdutoIdEnco(0);
		setProdutoIdPrima(0);

		setUsaDetItemPed((byte) 0);
		setSujetoIndus((byte) 0);

		setConvOrdEnc((byte) 0);
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

	public byte getSequencia() {
		return sequencia;
	}

	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}

	public byte getUsaDetItemPed() {
		return usaDetItemPed;
	}

	public void setUsaDetItemPed(byte usaDetItemPed) {
		this.usaDetItemPed = usaDetItemPed;
	}

	public byte getSujetoIndus() {
		return sujetoIndus;
	}

	public void setSujetoIndus(byte sujetoIndus) {
		this.sujetoIndus = sujetoIndus;
	}

	public byte getConvOrdEnc() {
		return convOrdEnc;
	}

	public void setConvOrdEnc(byte convOrdEnco) {
		this.convOrdEnc = convOrdEnco;
	}

	public byte getConvEstoqueEspecificacao() {
		return convEstoqueEspecificacao;
	}

	public void setConvEstoqueEspecificacao(byte convEstoqueEspecificacao) {
		this.convEstoqueEspecificacao = convEstoqueEspecificacao;
	}

	public byte getAgregarEstoque() {
		return agregarEstoque;
	}

	public void setAgregarEstoque(byte agregarEstoque) {
		this.agregarEstoque = agregarEstoque;
	}

	public long getProdutoIdEnco() {
		return produtoIdEnco;
	}

	public void setProdutoIdEnco(long produtoIdEnco) {
		this.produtoIdEnco = produtoIdEnco;
	}

	public long getProdutoIdPrima() {
		return produtoIdPrima;
	}

	public void setProdutoIdPrima(long produtoIdPrima) {
		this.produtoIdPrima = produtoIdPrima;
	}

	public String getTipoProduto() {
		return tipoProduto;
	}

	public void setTipoProduto(String tipoProduto) {
		this.tipoProduto = tipoProduto;
	}

	/**
	 * Leaves out convEstoqueEspecificacao and agregarEstoque, so this text does not show them.
	 */
	@Override
	public String toString() {
		return "EmbalagemIndustData [loja=" + loja + ", produtoId=" + produtoId + ", sequencia=" + sequencia
				+ ", usaDetItemPed=" + usaDetItemPed + ", sujetoIndus=" + sujetoIndus + ", convOrdEnc=" + convOrdEnc
				+ ", produtoIdEnco=" + produtoIdEnco + ", produtoIdPrima=" + produtoIdPrima + ", tipoProduto="
				+ tipoProduto + "]";
	}

}
