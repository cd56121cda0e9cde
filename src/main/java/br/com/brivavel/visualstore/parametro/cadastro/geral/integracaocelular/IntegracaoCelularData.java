/*
 * Maps to INTEGRACAO_CELULAR through @Table, keyed by sequencial, the only @index field, with
 * codigo and descricao carried as @field values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.integracaocelular;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("INTEGRACAO_CELULAR")
public class IntegracaoCelularData extends BaseData {

	@index
	private int sequencial = 0;
	@field
	private int codigo = 0;
	@field
	private String descricao = "";

	public int getSequencial() { return sequencial; }
	public void setSequencial(int sequencial) { this.sequencial = sequencial; }
	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
