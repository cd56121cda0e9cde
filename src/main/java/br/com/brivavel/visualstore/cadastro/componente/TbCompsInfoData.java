/*
 * Holds one COMPS_INFO row for TbCompsInfo: store, type code, sequence number and value text. The
 * first three fields form the key used to find, save and delete rows. The error list and the
 * inclusion or edit state are inherited.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.BaseData;

public class TbCompsInfoData extends BaseData {
    private int loja;    
    private int tipo;       
	private int sequencial;
	private String valor;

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

	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}
