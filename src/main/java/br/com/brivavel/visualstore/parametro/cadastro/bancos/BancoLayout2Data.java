/*
 * Holds one BANCO_LAYOUT2 record, with banco and layout marked @index and espaco and pagina marked
 * @field. Each field has a plain getter and setter and defaults to zero.
 */
package br.com.brivavel.visualstore.parametro.cadastro.bancos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class BancoLayout2Data extends BaseData {
    
    @index
    private int banco = 0;

    @index
    private int layout = 0;

    /**
     * espaco and pagina are bytes, so the caller must cast any value outside -128 to 127, and such
     * a value wraps around.
     */
    @field
    private byte espaco = 0;

    @field
    private byte pagina = 0;

    public int getBanco() {
        return banco;
    }

    public void setBanco(int banco) {
        this.banco = banco;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public byte getEspaco() {
        return espaco;
    }

    public void setEspaco(byte espaco) {
        this.espaco = espaco;
    }

    public byte getPagina() {
        return pagina;
    }

    public void setPagina(byte pagina) {
        this.pagina = pagina;
    }
}
