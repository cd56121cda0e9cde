/*
 * Bean for one production location identified by its store and its location code, both annotated
 * @index.
 */
package br.com.brivavel.visualstore.cadastro.producao.locais;

import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One LOCAISPRODUCAO row: a production location (LOCAL) of a store.
 */
public class LocaisData extends BaseData {
    @index
    private int loja;
    /**
     * Annotated with the name LOCAL while the Java field is codigo.
     */
    @index(name = "LOCAL")
    private int codigo;

    public int getLoja() { return loja; }
    public void setLoja(int loja) { this.loja = loja; }
    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
}
