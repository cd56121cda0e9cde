package br.com.brivavel.visualstore.cadastro.atacado;

/**
 * A wholesale sale type chosen as a report filter: a code of AutomacaoAuxiliar.getListaAtacadoTipoVenda()
 * (the CODIGOKIT of the sold item), or 0 for every type, and its description or message key.
 */
public class TipoVendaAtacado {
	/**
	 * 0 selects every type; any other value is a code from that list.
	 */
	private final int codigo;
	private final String descricao;

	/**
	 * Both fields are final, so a filter never changes once it is built.
	 */
	public TipoVendaAtacado(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() { return codigo; }
	public String getDescricao() { return descricao; }
}
