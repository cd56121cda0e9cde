/*
 * Bean for one report output column, keyed by report code and column name (both @index), with its
 * position, type code, title, format mask and byte flags for totaling and sorting.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One output column of a dynamic report in REL_COLUNAS.
 */
public class RelColunaData extends BaseData {
	@index
	private int codigo;
	@index
	private String nome = "";
	@field
	private int ordem;
	/**
	 * Unlike RelCampoData's int tipo this is a byte, so the type codes stored here must fit in
	 * -128..127.
	 */
	@field
	private byte tipo;
	@field
	private String titulo = "";
	/**
	 * Format mask as text, empty when none is set.
	 */
	@field
	private String mascara = "";
	/**
	 * totaliza and ordenar are byte flags, not booleans; the class does not restrict them to 0 and
	 * 1.
	 */
	@field
	private byte totaliza;
	@field
	private byte ordenar;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public int getOrdem() { return ordem; }
	public void setOrdem(int ordem) { this.ordem = ordem; }
	public byte getTipo() { return tipo; }
	public void setTipo(byte tipo) { this.tipo = tipo; }
	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) { this.titulo = titulo; }
	public String getMascara() { return mascara; }
	public void setMascara(String mascara) { this.mascara = mascara; }
	public byte getTotaliza() { return totaliza; }
	public void setTotaliza(byte totaliza) { this.totaliza = totaliza; }
	public byte getOrdenar() { return ordenar; }
	public void setOrdenar(byte ordenar) { this.ordenar = ordenar; }
}
