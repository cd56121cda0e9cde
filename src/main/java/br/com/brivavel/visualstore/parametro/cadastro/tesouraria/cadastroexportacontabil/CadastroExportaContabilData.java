/*
 * Holds one CADASTRO_EXPORTA_CONTABIL row: loja and tipo are marked @index and parametro and
 * observacao @field, matching the key and value columns CadastroExportaContabil writes, with plain
 * getters and setters.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastroexportacontabil;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

@Table("VM_TESOURARIA..CADASTRO_EXPORTA_CONTABIL")
public class CadastroExportaContabilData extends BaseData {
	@index
	private int loja = 0;
	@index
	private int tipo = 0;
	/**
	 * Text fields start as empty strings rather than null, and numeric keys start at 0, until
	 * editar or a caller sets them.
	 */
	@field
	private String parametro = "";
	@field
	private String observacao = "";

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
