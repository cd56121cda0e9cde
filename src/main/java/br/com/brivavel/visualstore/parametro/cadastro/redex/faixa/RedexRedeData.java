/*
 * Key and value fields of one REDEX_REDE row, annotated for the generic validator: codigo, faixa,
 * parcela (named NROPARCELA) and tipoCredito are @index, while rede is a plain @field.
 */
package br.com.brivavel.visualstore.parametro.cadastro.redex.faixa;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

public class RedexRedeData extends BaseData {
    
    @index
    private int codigo = 0;
    
    @index
    private int faixa = 0;
    
    /**
     * The allowed range is 1 to 999999, so the default 0 lies outside it until a value is set.
     */
    @index(name = "NROPARCELA")
    @rangeLong(min = 1, max = 999999, name = "Parcela")
    private int parcela = 0;
    
    /**
     * Must exist as a CODIGO in TIPO_CREDITO; without an initializer it starts at 0, like the
     * other int fields.
     */
    @index
    @inTable(table = "TIPO_CREDITO", field = "CODIGO", name = "Tipo Crédito")
    private int tipoCredito;
    
    /**
     * Must match a SITEFREDES CODIGO, the same table that RedexRede.getDescRede reads descriptions
     * from.
     */
    @field
    @inTable(table = "SITEFREDES", field = "CODIGO", name = "Rede")
    private int rede;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getFaixa() {
        return faixa;
    }

    public void setFaixa(int faixa) {
        this.faixa = faixa;
    }

    public int getParcela() {
        return parcela;
    }

    public void setParcela(int parcela) {
        this.parcela = parcela;
    }

    public int getTipoCredito() {
        return tipoCredito;
    }

    public void setTipoCredito(int tipoCredito) {
        this.tipoCredito = tipoCredito;
    }

    public int getRede() {
        return rede;
    }

    public void setRede(int rede) {
        this.rede = rede;
    }
}
