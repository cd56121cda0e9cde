package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

/**
 * The ordered item: quantity, product code and description, the sheet it is cut from and notes.
 */
public class ItemPedido {

	/**
	 * Fields are final and set once by the constructor; none is checked, so a null quantity, code
	 * or chapa passes through unchanged.
	 */
	private final Integer quantidade;
	private final Long codigo;
	private final String descricao, observacao;
	private final Chapa chapa;

	public ItemPedido(Integer quantidade, Long codigo, String descricao, Chapa chapa, String observacao) {
		this.quantidade = quantidade;
		this.codigo = codigo;
		this.descricao = descricao;
		this.chapa = chapa;
		this.observacao = observacao;
	}

	public Integer getQuantidade() { return quantidade; }
	public Long getCodigo() { return codigo; }
	public String getDescricao() { return descricao; }
	public Chapa getChapa() { return chapa; }
	public String getObservacao() { return observacao; }
}
