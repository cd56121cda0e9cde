package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoracondicaopagamento;

import br.com.maxicode.core.BaseData;

/**
 * Holds one TES_FINALIZ_COND_PAGTO row. codigo maps to the LOJA column and parcela maps to
 * PARCELAS.
 */
public class FinalizadoraCondicaoPagamentoData extends BaseData {		
	/**
	 * The key fields start at zero until editar() or the caller fills them in.
	 */
	private int codigo       = 0;
	private int finalizadora = 0;
	private int dominio      = 0;
	private int tipo         = 0;
	private int parcela      = 0;
	/**
	 * The only field that is not a key. It maps to CONDICOESPAGTO.
	 */
	private int condicaoPgto = 0;

	/**
	 * @return the codigo
	 */
	public int getCodigo() {
		return codigo;
	}

	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(int codigo) {
		this.codigo = codigo;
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
	 * @return the condicaoPgto
	 */
	public int getCondicaoPgto() {
		return condicaoPgto;
	}

	/**
	 * @param condicaoPgto the condicaoPgto to set
	 */
	public void setCondicaoPgto(int condicaoPgto) {
		this.condicaoPgto = condicaoPgto;
	}
	
}
