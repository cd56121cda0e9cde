/*
 * Holds the element array and the store number for one ParamBSP. The array is kept by reference,
 * so edits made to its elements through ParamBSP land here. The insert or edit mode comes from
 * BaseData.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.BaseData;

public class ParamBSPData extends BaseData {
	private ElementoParametro[] params;
	private short loja;
	
	
	public ParamBSPData(ElementoParametro[] p, short loja) {
		params = p;
		this.loja = loja;
	}
	
	public ElementoParametro[] getParams() {
		return params;
	}
	
	public void setParams(ElementoParametro[] params) {
		this.params = params;
	}

	public short getLoja() {
		return loja;
	}

	public void setLoja(short loja) {
		this.loja = loja;
	}
}
