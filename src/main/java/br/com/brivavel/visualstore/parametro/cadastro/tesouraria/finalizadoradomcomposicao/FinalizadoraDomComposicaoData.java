/*
 * Holds one FINALIZADORASCOMPOSICAO row for FinalizadoraDomComposicao: three int key fields
 * annotated @index and two int @field columns, all starting at 0, with plain getters and setters
 * and no checks on values.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoradomcomposicao;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

/**
 * Names the same table that FinalizadoraDomComposicao queries.
 */
@Table("VM_TESOURARIA..FINALIZADORASCOMPOSICAO")
public class FinalizadoraDomComposicaoData extends BaseData {
	@index
	private int finalizadora = 0;
	/**
	 * The field name differs from its column, so name supplies CODIGO; the repository's SQL uses
	 * CODIGO for this value too.
	 */
	@index(name = "CODIGO")
	private int dominio = 0;
	@index
	private int sequencia = 0;
	/**
	 * TAMANHO and CAMPO are the non-key columns that salvar writes alongside the keys.
	 */
	@field
	private int tamanho = 0;
	@field
	private int campo = 0;

	// --------------------------------------------------------------------------------
	public int getFinalizadora() {
		return finalizadora;
	}

	public void setFinalizadora(int finalizadora) {
		this.finalizadora = finalizadora;
	}

	// --------------------------------------------------------------------------------
	public int getDominio() {
		return dominio;
	}

	public void setDominio(int dominio) {
		this.dominio = dominio;
	}

	// --------------------------------------------------------------------------------
	public int getSequencia() {
		return sequencia;
	}

	public void setSequencia(int sequencia) {
		this.sequencia = sequencia;
	}

	// --------------------------------------------------------------------------------
	public int getTamanho() {
		return tamanho;
	}

	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}

	// --------------------------------------------------------------------------------
	public int getCampo() {
		return campo;
	}

	public void setCampo(int campo) {
		this.campo = campo;
	}

}
