/*
 * Holds one service-type row as annotated fields. codigo is marked @index and the rest @field.
 * descricao is declared to a 1–30 character range, and percentual to a 0–100 range under the
 * explicit column name PERC_IOF.
 */
package br.com.brivavel.visualstore.cadastro.produto.servicos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeString;

public class ServicosData extends BaseData {

	@index
	private int codigo = 0;

	@field
	@rangeString(min = 1, max = 30)
	private String descricao = "";

	@field
	private byte visivel = 0;

	@field(name = "PERC_IOF")
	@rangeDouble(min = 0, max = 100)
	private float percentual = 0.0f;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public byte getVisivel() {
		return visivel;
	}

	public void setVisivel(byte visivel) {
		this.visivel = visivel;
	}

	public float getPercentual() {
		return percentual;
	}

	public void setPercentual(float percentual) {
		this.percentual = percentual;
	}

}
