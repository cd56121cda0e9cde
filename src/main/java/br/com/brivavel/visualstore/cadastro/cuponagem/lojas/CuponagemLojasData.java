/*
 * Holds one coupon-store link, with codigo and loja together as the index and both starting at
 * zero. The Mdb subclass repeats the CUPOM_LOJA binding.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.lojas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.visualstore.annotation.Table;

@Table("CUPOM_LOJA")
public class CuponagemLojasData extends BaseData {
    /**
     * Left at 0, codigo is outside the rangeLong bounds of 1 to 999999999; loja has no range, so
     * 9999 fits.
     */
    @index
    @rangeLong(min = 1, max = 999999999)
    private int codigo = 0;
    
    @index
    private int loja = 0;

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
}
