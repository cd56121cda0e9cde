/*
 * Maps a TIPO_PAGAMENTO row. It repeats the code and description columns of the generic type
 * rather than extending it, and adds three short columns: TIPO, AUTORIZACAO and CODIGOBARRAS, the
 * last two held in fields named for authorization and barcode use.
 */
package br.com.brivavel.visualstore.model.register.type.payment;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

@Table("TIPO_PAGAMENTO")
public class TipoPagamentoData extends BaseData {
	/**
	 * The code and the three shorts have no initializer, so they start at Java's default of 0;
	 * only descricao starts as an empty string.
	 */
	@index(name = "CODIGO")
	private int codigo;
	@field(name = "DESCRICAO")
	private String descricao = "";
	@field(name = "TIPO")
	private short tipo;
	@field(name = "AUTORIZACAO")
	private short usaAutorizacao;
	@field(name = "CODIGOBARRAS")
	private short usaCodigoBarras;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public short getTipo() { return tipo; }
	public void setTipo(short tipo) { this.tipo = tipo; }
	public short getUsaAutorizacao() { return usaAutorizacao; }
	public void setUsaAutorizacao(short usaAutorizacao) { this.usaAutorizacao = usaAutorizacao; }
	public short getUsaCodigoBarras() { return usaCodigoBarras; }
	public void setUsaCodigoBarras(short usaCodigoBarras) { this.usaCodigoBarras = usaCodigoBarras; }
}
