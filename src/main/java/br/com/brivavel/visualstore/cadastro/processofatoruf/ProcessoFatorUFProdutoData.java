/*
 * Holds one factor row. The four @index fields (process, store, product and destination UF) form
 * its key, and fator is its only @field. The @inTable annotations tie the store, product and UF to
 * LOJAS.CODIGO, PRODUTOS.PRODUTO_ID and ESTADOS.SIGLA.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

public class ProcessoFatorUFProdutoData extends BaseData {
    @index(name = "ID_PROCESSO") private long idProcesso = 0;
    @index(name = "ID_LOJA")
    @inTable(field="CODIGO", table="LOJAS", name="Loja") private long idLoja = 0;
    @index(name = "ID_PRODUTO")
    @inTable(field="PRODUTO_ID", table="PRODUTOS", name="Produto") private long idProduto = 0;
    @index(name = "UF_DESTINO")
    @inTable(field="SIGLA", table="ESTADOS", name="UF") private String ufDestino = "";

    /**
     * The only non-key value; PlanilhaFatoresUF inserts it after the key columns, in the order
     * ID_PROCESSO, ID_PRODUTO, ID_LOJA, UF_DESTINO, FATOR.
     */
    @field private double fator = 0;

    public long getIdProcesso() {
        return idProcesso;
    }

    public void setIdProcesso(long idProcesso) {
        this.idProcesso = idProcesso;
    }

    public long getIdLoja() {
        return idLoja;
    }

    public void setIdLoja(long idLoja) {
        this.idLoja = idLoja;
    }

    public long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(long idProduto) {
        this.idProduto = idProduto;
    }

    public String getUfDestino() {
        return ufDestino;
    }

    public void setUfDestino(String ufDestino) {
        this.ufDestino = ufDestino;
    }

    public double getFator() {
        return fator;
    }

    public void setFator(double fator) {
        this.fator = fator;
    }

}
