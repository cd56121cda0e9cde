/*
 * Holds the three key values of a component load entry, each tagged @index and limited by
 * @rangeLong to 1 through 999999999.
 */
package br.com.brivavel.visualstore.cadastro.carga.componente;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

public class CargaComponenteData extends BaseData
{
	
	/**
	 * The default 0 sits below the declared minimum of 1, so an unset key falls outside that
	 * range.
	 */
	@index
	@rangeLong(min = 1, max = 999999999 )
	private int codigo = 0;
	
	@index
	@rangeLong(min = 1, max = 999999999 )
	private int loja = 0;
	
	@index
	@rangeLong(min = 1, max = 999999999 )
	private int componente = 0;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getComponente() {
		return componente;
	}

	public void setComponente(int componente) {
		this.componente = componente;
	}

	
	 
}
