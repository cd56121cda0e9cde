/*
 * Holds one row of the coupon discount report and defines the report's sort order: date first,
 * then store, PDV and coupon number. The net price is derived on demand from the stored total and
 * discount.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocuponagem;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelDescCuponagemData implements Comparable<RelDescCuponagemData>{

    private int loja;
    private Date data;
    private int numPdv;
    private int numCupom;
    private int codInterno;
    private double desconto;
    private double precoTotal;
    private int cuponagem;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getNumPdv() {
        return numPdv;
    }

    public void setNumPdv(int numPdv) {
        this.numPdv = numPdv;
    }

    public int getNumCupom() {
        return numCupom;
    }

    public void setNumCupom(int numCupom) {
        this.numCupom = numCupom;
    }

    public int getCodInterno() {
        return codInterno;
    }

    public void setCodInterno(int codInterno) {
        this.codInterno = codInterno;
    }

    public double getPrecoTotal() {
        return precoTotal;
    }

    public void setPrecoTotal(double precoTotal) {
        this.precoTotal = precoTotal;
    }

    /**
     * Net price is computed on each call, so it always reflects the latest total and discount; for
     * precoTotal 10.00 and desconto 2.50 it returns 7.50.
     */
    public double getPrecoLiquido() {
        return precoTotal - desconto;
    }

    public int getCuponagem() {
        return cuponagem;
    }

    public void setCuponagem(int cuponagem) {
        this.cuponagem = cuponagem;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    /**
     * Ordena por data, loja, PDV e cupom.
     * @param outher
     * @return
     */
    @Override
    public int compareTo(RelDescCuponagemData outher) {
        // The date decides only when UtilDate.comparaDatas reports -1 or 1; any other result falls
        // through to the store, PDV and coupon comparisons below.
        if(UtilDate.comparaDatas(this.data, outher.data) == -1) return -1;
        if(UtilDate.comparaDatas(this.data, outher.data) == 1) return 1;

        // Ties on date are broken in ascending order by store, then PDV, then coupon number.
        if(this.loja > outher.loja) return 1;
        if(this.loja < outher.loja) return -1;

        if(this.numPdv > outher.numPdv) return 1;
        if(this.numPdv < outher.numPdv) return -1;

        if(this.numCupom > outher.numCupom) return 1;
        if(this.numCupom < outher.numCupom) return -1;

        // codInterno, desconto, precoTotal and cuponagem take no part in the order, so two items
        // of the same coupon compare as equal and a TreeSet or TreeMap would keep only one of
        // them.
        return 0;
    }
}
