/*
 * Holds one CASADINHA_BINS row for CasadinhaBin: codigocasadinha and bin, marked @index, are the
 * pair salvar and excluir use as the key, and cartao, marked @field with column Cartao, is the
 * plain value.
 */
package br.com.brivavel.visualstore.cadastro.casadinhabin;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class CasadinhaBinData extends BaseData {
    
    @index(name = "CODIGOCASADINHA")
    private long codigocasadinha;
    
    @index(name = "BIN")
    private String bin;
    
    /**
     * Package access, unlike the two private key fields.
     */
    @field(name = "Cartao")
    String cartao;
    
    public long getCodigocasadinha() {
        return codigocasadinha;
    }

    public void setCodigocasadinha(long codigocasadinha) {
        this.codigocasadinha = codigocasadinha;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

}
