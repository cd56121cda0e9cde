/*
 * Holds one BANCO_LAYOUT record keyed by banco, layout and sequencia, with espaco and campo as
 * @field values; all fields default to zero and use plain accessors.
 */
package br.com.brivavel.visualstore.parametro.cadastro.bancos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

public class BancoLayoutData extends BaseData {
    
    @index
    private int banco = 0;

    @index
    private int layout = 0;

    /**
     * Stored as a short but declared in the range 0 to 255, so a value of 300 fits the type yet
     * lies outside the declared bounds.
     */
    @index
    @rangeLong(min = 0L , max = 255L)
    private short sequencia = 0;

    @field
    private short espaco = 0;
    
    public short getEspaco() {
        return espaco;
    }

    public void setEspaco(short espaco) {
        this.espaco = espaco;
    }

    /**
     * campo is a byte, unlike espaco, which is a short, so setCampo only takes values from -128 to
     * 127.
     */
    @field
    private byte campo = 0;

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

    public short getSequencia() {
        return sequencia;
    }

    public void setSequencia(short sequencia) {
        this.sequencia = sequencia;
    }

    public byte getCampo() {
        return campo;
    }

    public void setCampo(byte campo) {
        this.campo = campo;
    }
}
