package br.com.brivavel.visualstore.cadastro.cupdesc.lojas;

import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One CUPDESC_LOJA row: a store (9999 = every store) enabled for a campaign.
 */
public class LojasCampanhaData extends BaseData {
	/**
	 * Both fields are the key and there are no other columns, so each row only enables one store
	 * for one campaign.
	 */
	@index
	private int codigo;

	@index
	private int loja;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
}
