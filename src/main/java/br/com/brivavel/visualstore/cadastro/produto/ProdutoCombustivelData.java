/*
 * Record for a product's fuel data. It is keyed by produtoId, stored under column PRODUTO_ID, and
 * holds codigoAnp restricted to the range 1 to 999999999. It extends the log-aware InfoLog02 base.
 */
package br.com.brivavel.visualstore.cadastro.produto;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

public class ProdutoCombustivelData extends InfoLog02 {

    @index(name = "PRODUTO_ID")
    private long produtoId = 0;

    /**
     * Starts at 0, below the declared minimum of 1, so a value has to be set before it can pass
     * the range rule.
     */
    @field
    @rangeLong(min = 1, max = 999999999)
    private int codigoAnp = 0;

    public long getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public int getCodigoAnp() {
        return codigoAnp;
    }

    public void setCodigoAnp(int codigoAnp) {
        this.codigoAnp = codigoAnp;
    }
}
