/*
 * A return-line holder built from receipt query rows in DevolCupom, extending DevolProdutosData
 * with the remaining quantity, weighing flags, kit and code type, and the quantity the user
 * chooses to return. Its discount accessors use this class's own field.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom;

import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutosData;

import java.util.Date;

public class DevolCupomItem extends DevolProdutosData {

    private double desconto;
    /**
     * Base units not yet in pending returns; criticaItem uses it as the upper bound for
     * quantidadeDevolver.
     */
    private double quantidadeRestante;
    /**
     * Together with pesoVariavel, decides whether salvarItem truncates the returned quantity to
     * whole units.
     */
    private boolean prePesado;
    private boolean pesoVariavel;
    private long codigokit;
    private long tipoCodigo;
    /**
     * Set by the caller and read by criticaItem and salvarItem; zero after truncation means
     * nothing is saved.
     */
    private double quantidadeDevolver;

    public DevolCupomItem(Date d) {
        super(d);
    }

    /**
     * Overridden so reads and writes use this class's field. transferirItem copies it into the
     * saved row through setDesconto.
     */
    @Override
    public double getDesconto() {
        return desconto;
    }

    @Override
    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getQuantidadeRestante() {
        return quantidadeRestante;
    }

    public void setQuantidadeRestante(double quantidadeRestante) {
        this.quantidadeRestante = quantidadeRestante;
    }

    public boolean isPrePesado() {
        return prePesado;
    }

    public void setPrePesado(boolean prePesado) {
        this.prePesado = prePesado;
    }

    public boolean isPesoVariavel() {
        return pesoVariavel;
    }

    public void setPesoVariavel(boolean pesoVariavel) {
        this.pesoVariavel = pesoVariavel;
    }

    public long getCodigokit() {
        return codigokit;
    }

    public void setCodigokit(long codigokit) {
        this.codigokit = codigokit;
    }

    public long getTipoCodigo() {
        return tipoCodigo;
    }

    public void setTipoCodigo(long tipoCodigo) {
        this.tipoCodigo = tipoCodigo;
    }

    public double getQuantidadeDevolver() {
        return quantidadeDevolver;
    }

    public void setQuantidadeDevolver(double quantidadeDevolver) {
        this.quantidadeDevolver = quantidadeDevolver;
    }

}
