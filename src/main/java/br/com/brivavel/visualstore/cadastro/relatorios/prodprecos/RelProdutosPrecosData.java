/*
 * Holds the parameters of the product price report: five store slots, five market levels, three
 * price-type flags, a product code, a cutoff date and a set of stores. The fields are plain state
 * read by RelProdutosPrecos when it builds its query and output, and nothing here checks their
 * values. The store set is separate from the five slots, and only its own accessors touch it.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.prodprecos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

abstract public class RelProdutosPrecosData extends BaseRelPdf {

    /**
     * LinkedHashSet keeps stores in insertion order and ignores duplicates, which lets getLoja
     * return the n-th distinct store added.
     */
    private Set<Long> lojas = new LinkedHashSet<Long>();
    private long lojaA, lojaB, lojaC, lojaD, lojaE;
    /**
     * Levels default to 0, while the report treats only -1 as no filter, so each unused level must
     * be set to -1 or the query filters on 0.
     */
    private int mercadologico1, mercadologico2,
            mercadologico3, mercadologico4,
            mercadologico5;
    private long codigoProd;
    /**
     * The three flags are independent and all start false.
     */
    private boolean tipoVenda = false,
            tipoClube = false,
            tipoPromocao = false;
    /**
     * Cutoff compared with club and promotion end dates; null until set.
     */
    private Date dataFim;

    public Set<Long> getLojas() {
        return lojas;
    }

    /**
     * Copies the set to an array on every call; an index outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public long getLoja(int val) {
        return (Long) lojas.toArray()[val];
    }

    public boolean isAddLoja(long val) {
        return lojas.contains(val);
    }

    public void setLoja(long loja) {
        lojas.add(loja);
    }

    public void removerLoja(long val) {
        lojas.remove(val);
    }

    public long getLojaA() {
        return lojaA;
    }

    public void setLojaA(long lojaA) {
        this.lojaA = lojaA;
    }

    public long getLojaB() {
        return lojaB;
    }

    public void setLojaB(long lojaB) {
        this.lojaB = lojaB;
    }

    public long getLojaC() {
        return lojaC;
    }

    public void setLojaC(long lojaC) {
        this.lojaC = lojaC;
    }

    public long getLojaD() {
        return lojaD;
    }

    public void setLojaD(long lojaD) {
        this.lojaD = lojaD;
    }

    public long getLojaE() {
        return lojaE;
    }

    public void setLojaE(long lojaE) {
        this.lojaE = lojaE;
    }

    public int getMercadologico1() {
        return mercadologico1;
    }

    public void setMercadologico1(int mercadologico1) {
        this.mercadologico1 = mercadologico1;
    }

    public int getMercadologico2() {
        return mercadologico2;
    }

    public void setMercadologico2(int mercadologico2) {
        this.mercadologico2 = mercadologico2;
    }

    public int getMercadologico3() {
        return mercadologico3;
    }

    public void setMercadologico3(int mercadologico3) {
        this.mercadologico3 = mercadologico3;
    }

    public int getMercadologico4() {
        return mercadologico4;
    }

    public void setMercadologico4(int mercadologico4) {
        this.mercadologico4 = mercadologico4;
    }

    public int getMercadologico5() {
        return mercadologico5;
    }

    public void setMercadologico5(int mercadologico5) {
        this.mercadologico5 = mercadologico5;
    }

    public long getCodigoProd() {
        return codigoProd;
    }

    public void setCodigoProd(long codigoProd) {
        this.codigoProd = codigoProd;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public boolean isTipoClube() {
        return tipoClube;
    }

    public void setTipoClube(boolean tipoClube) {
        this.tipoClube = tipoClube;
    }

    public boolean isTipoPromocao() {
        return tipoPromocao;
    }

    public void setTipoPromocao(boolean tipoPromocao) {
        this.tipoPromocao = tipoPromocao;
    }

    public boolean isTipoVenda() {
        return tipoVenda;
    }

    public void setTipoVenda(boolean tipoVenda) {
        this.tipoVenda = tipoVenda;
    }
}
