package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.exportacaofinanceiro;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

/**
 * Holds one TES_EXP_FINANC row. loja, finalizadora, dominio, tipo and parcela together form the
 * key used by ExportacaoFinanceiro.
 */
@Table("VM_TESOURARIA..TES_EXP_FINANC")
public class ExportacaoFinanceiroData extends BaseData {		
	/**
	 * The key fields start at zero, so a new instance refers to key 0 until the setters are
	 * called.
	 */
	@index
	private int loja                     = 0;
	@index
	private int finalizadora             = 0;
	@index
	private int dominio                  = 0;
	@index
	private int tipo                     = 0;
	@index
	private int parcela                  = 0;
	/**
	 * integracao starts as null until editar() loads it or a caller sets it.
	 */
	@field
	private String integracao;

	/**
	 * @return the loja
	 */
	public int getLoja() {
		return loja;
	}

	/**
	 * @param loja the loja to set
	 */
	public void setLoja(int loja) {
		this.loja = loja;
	}

	/**
	 * @return the finalizadora
	 */
	public int getFinalizadora() {
		return finalizadora;
	}

	/**
	 * @param finalizadora the finalizadora to set
	 */
	public void setFinalizadora(int finalizadora) {
		this.finalizadora = finalizadora;
	}

	/**
	 * @return the dominio
	 */
	public int getDominio() {
		return dominio;
	}

	/**
	 * @param dominio the dominio to set
	 */
	public void setDominio(int dominio) {
		this.dominio = dominio;
	}

	/**
	 * @return the tipo
	 */
	public int getTipo() {
		return tipo;
	}

	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return the parcela
	 */
	public int getParcela() {
		return parcela;
	}

	/**
	 * @param parcela the parcela to set
	 */
	public void setParcela(int parcela) {
		this.parcela = parcela;
	}

	/**
	 * @return the integracao
	 */
	public String getIntegracao() {
		return integracao;
	}

	/**
	 * @param integracao the integracao to set
	 */
	public void setIntegracao(String integracao) {
		this.integracao = integracao;
	}
}
