/*
 * Holds one footer layout row for RodapeCupomFiscal: tipo and sequencia are marked @index and
 * together identify the row, while label, espaco, campo and formato are marked @field. Every field
 * carries a validator range annotation, shorts limited to 0 to 255 and strings to 50 or 20
 * characters, and starts at zero or an empty string.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.rodapecupomfiscal;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class RodapeCupomFiscalData extends BaseData {

    /**
     * The declared range of 0 to 255 is narrower than a short, so it is the annotation that sets
     * the real limit.
     */
    @index
    @rangeLong (min=0, max=255)
    private short tipo=0;

    @index
    @rangeLong (min=0, max=255)
    private short sequencia=0;

    @field
    @rangeString(min=0, max=50, zerolength = true)
    private String label="";

    @field
    @rangeLong (min=0, max=255)
    private short espaco=0;

    @field
    @rangeLong (min=0, max=255)
    private short campo =0;

    @field
    @rangeString(min=0, max=20, zerolength = true)
    private String formato="";

    public short getTipo() {
        return tipo;
    }

    public void setTipo(short tipo) {
        this.tipo = tipo;
    }

    public short getSequencia() {
        return sequencia;
    }

    public void setSequencia(short sequencia) {
        this.sequencia = sequencia;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public short getEspaco() {
        return espaco;
    }

    public void setEspaco(short espaco) {
        this.espaco = espaco;
    }

    public short getCampo() {
        return campo;
    }

    public void setCampo(short campo) {
        this.campo = campo;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }
}
