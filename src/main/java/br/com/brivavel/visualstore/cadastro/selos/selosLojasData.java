/*
 * Holds one campaign-to-store link. Both cod_campanha and loja are marked @index, and both default
 * to 0.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;

public class selosLojasData extends BaseData{

	public selosLojasData() {
		super();
	}  
    @index
    private int cod_campanha = 0;
    public int getCod_campanha() {
        return cod_campanha;
    }
    public void setCod_campanha(int cod_campanha) {
        this.cod_campanha = cod_campanha;
    }

    @index
    private int loja = 0;
    public int getLoja() {
        return loja;
    }
    public void setLoja(int loja) {
        this.loja = loja;
    }
	
}
