/*
 * Carries the values of one product entry of a casadinha, including its product, sequences,
 * quantity, pricing and discount figures, parent product, state control, key type and key, plus
 * the public mercadologicos and qtdNiveis. It holds no logic; each private field has a getter and
 * setter pair, while the two public fields are used directly.
 */
package br.com.brivavel.visualstore.cadastro.casadinhaorigem;

import br.com.maxicode.core.BaseData;

public class CasadinhaOrigemData extends BaseData {
    //Atributos

    private int codigocasadinha;
    private long codigoproduto;
    /**
     * Byte fields such as this hold -128 to 127; a larger int needs a cast and wraps, so (byte)
     * 130 is stored as -126.
     */
    private byte sequencia;
    private byte sequenciaAnterior;
    private double quantidade;
    private byte tipo;
    private double valor;
    private double percentual;
    private byte tipodesconto;
    private float fator;
    private long produtopai;
    private byte sequenciapai;
    /**
     * Starts at 0 explicitly, the same as the default for a byte field.
     */
    private byte ctrSituacaoCasadinha = 0;
    private int TIPOCHAVE;
    private int CHAVE;
    /**
     * Five slots, all zero at first; no accessor exists, so callers index the array directly.
     */
    public int[] mercadologicos = {0, 0, 0, 0, 0};
    /**
     * Starts at -1 rather than the default 0 and is also public with no accessor.
     */
    public byte qtdNiveis = -1;

    public int getCodigocasadinha() {
        return codigocasadinha;
    }

    public void setCodigocasadinha(int codigocasadinha) {
        this.codigocasadinha = codigocasadinha;
    }

    public long getCodigoproduto() {
        return codigoproduto;
    }

    public void setCodigoproduto(long codigoproduto) {
        this.codigoproduto = codigoproduto;
    }

    public byte getSequencia() {
        return sequencia;
    }

    public void setSequencia(byte sequencia) {
        this.sequencia = sequencia;
    }

    public byte getSequenciaAnterior() {
        return sequenciaAnterior;
    }

    public void setSequenciaAnterior(byte sequenciaAnterior) {
        this.sequenciaAnterior = sequenciaAnterior;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getPercentual() {
        return percentual;
    }

    public void setPercentual(double percentual) {
        this.percentual = percentual;
    }

    public byte getTipodesconto() {
        return tipodesconto;
    }

    public void setTipodesconto(byte tipodesconto) {
        this.tipodesconto = tipodesconto;
    }

    public float getFator() {
        return fator;
    }

    public void setFator(float fator) {
        this.fator = fator;
    }

    /**
     * The accessor names differ from the field: getCodProdPai and setCodProdPai work on
     * produtopai, and the SequenciaProdPai pair below works on sequenciapai.
     */
    public long getCodProdPai() {
        return produtopai;
    }

    public void setCodProdPai(long codProdPai) {
        this.produtopai = codProdPai;
    }

    public byte getSequenciaProdPai() {
        return sequenciapai;
    }

    public void setSequenciaProdPai(byte sequenciaProdPai) {
        this.sequenciapai = sequenciaProdPai;
    }

    public byte getCtrSituacaoCasadinha() {
        return ctrSituacaoCasadinha;
    }

    public void setCtrSituacaoCasadinha(byte ctrSituacaoCasadinha) {
        this.ctrSituacaoCasadinha = ctrSituacaoCasadinha;
    }

    public int getTIPOCHAVE() {
        return TIPOCHAVE;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment needs no
     * this.
     */
    public void setTIPOCHAVE(int tIPOCHAVE) {
        TIPOCHAVE = tIPOCHAVE;
    }

    public int getCHAVE() {
        return CHAVE;
    }

    public void setCHAVE(int cHAVE) {
        CHAVE = cHAVE;
    }
}
