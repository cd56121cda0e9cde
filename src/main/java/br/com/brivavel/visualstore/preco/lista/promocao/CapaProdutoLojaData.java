/*
 * Holds one promotion header record for the InfoLog02 validator layer. @index marks codigo as the
 * key and each @field marks a stored column, with the two dates mapped to DATA_INICIAL and
 * DATA_FINAL.
 */
package br.com.brivavel.visualstore.preco.lista.promocao;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import java.util.Date;

public class CapaProdutoLojaData extends InfoLog02 {

	@index
	private int codigo = 0;
	/**
	 * rangeString caps descricao at 40 characters for the validator; the setter itself accepts any
	 * length.
	 */
	@field
	@rangeString(max = 40)
	private String descricao = "";
	@field
	private int tipo = 0;
	@field
	private int situacao = 0;
	@field(name = "DATA_INICIAL")
	private Date dataInicial = new Date();
	@field(name = "DATA_FINAL")
	private Date dataFinal = new Date();

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getSituacao() { return situacao; }
	public void setSituacao(int situacao) { this.situacao = situacao; }
	public Date getDataInicial() { return dataInicial; }
	public void setDataInicial(Date dataInicial) { this.dataInicial = dataInicial; }
	public Date getDataFinal() { return dataFinal; }
	public void setDataFinal(Date dataFinal) { this.dataFinal = dataFinal; }
}
