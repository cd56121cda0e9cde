package br.com.brivavel.visualstore.cadastro.touch;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One product panel of the touch POS (TOUCH): group, subgroup (nome) and sequence, with the
 * WHERE filter and the ORDER BY text that pick its products.
 */
public class TouchData extends BaseData {
	/**
	 * Group, name and sequence are all index fields and together form the key.
	 */
	@index
	private String grupo = "";
	@index
	private String nome = "";
	/**
	 * Sequence number of the panel within its group and subgroup.
	 */
	@index
	private int sequencia;
	/**
	 * The WHERE filter and the ORDER BY text both default to empty strings, never null.
	 */
	@field
	private String filtro = "";
	@field
	private String ordem = "";

	public String getGrupo() { return grupo; }
	public void setGrupo(String grupo) { this.grupo = grupo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public int getSequencia() { return sequencia; }
	public void setSequencia(int sequencia) { this.sequencia = sequencia; }
	public String getFiltro() { return filtro; }
	public void setFiltro(String filtro) { this.filtro = filtro; }
	public String getOrdem() { return ordem; }
	public void setOrdem(String ordem) { this.ordem = ordem; }
}
