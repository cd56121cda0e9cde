/*
 * Holds one record's values as plain fields with getters and setters that store and return them
 * without checks. The mode and the error state come from BaseData, and EntOperTroco reads gnf,
 * numcupom, numerodefabricacao and assina from here for its signature.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class EntOperTrocoData extends BaseData {
    
    private Date data;
    private int loja;
    private int nsu;
    private int numcupom; 
    /**
     * Kept as int here, while CupomNaoFiscal handles its PDV number as a short.
     */
    private int numpdv;
    /**
     * transacao and codfinaliz are bytes, so each holds only -128 to 127; a wider int cast into
     * the setter wraps around.
     */
    private byte transacao;
    private byte codfinaliz;
    /**
     * Held as a double, so amounts are binary floating point rather than exact decimals.
     */
    private double fundotroco;
    private int quantidade;
    private int eventocupom;
    private int eventonsu;
    private int gnf;
    /**
     * Compared as is against the signature EntOperTroco rebuilds; if it is null, the instance
     * validSignature throws NullPointerException when it calls equals.
     */
    private String assina;
    /**
     * One of the three inputs to the signature, so changing it after loading makes the instance
     * validSignature return false.
     */
    private String numerodefabricacao;

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getNsu() {
        return nsu;
    }

    public void setNsu(int nsu) {
        this.nsu = nsu;
    }

    public int getNumcupom() {
        return numcupom;
    }

    public void setNumcupom(int numcupom) {
        this.numcupom = numcupom;
    }

    public int getNumpdv() {
        return numpdv;
    }

    public void setNumpdv(int numpdv) {
        this.numpdv = numpdv;
    }

    public byte getTransacao() {
        return transacao;
    }

    public void setTransacao(byte transacao) {
        this.transacao = transacao;
    }

    public byte getCodfinaliz() {
        return codfinaliz;
    }

    public void setCodfinaliz(byte codfinaliz) {
        this.codfinaliz = codfinaliz;
    }

    public double getFundotroco() {
        return fundotroco;
    }

    public void setFundotroco(double fundotroco) {
        this.fundotroco = fundotroco;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public int getEventocupom() {
        return eventocupom;
    }

    public void setEventocupom(int eventocupom) {
        this.eventocupom = eventocupom;
    }

    public int getEventonsu() {
        return eventonsu;
    }

    public void setEventonsu(int eventonsu) {
        this.eventonsu = eventonsu;
    }

    public int getGnf() {
        return gnf;
    }

    public void setGnf(int gnf) {
        this.gnf = gnf;
    }

    public String getAssina() {
        return assina;
    }

    public void setAssina(String assina) {
        this.assina = assina;
    }

    public String getNumerodefabricacao() {
        return numerodefabricacao;
    }

    public void setNumerodefabricacao(String numerodefabricacao) {
        this.numerodefabricacao = numerodefabricacao;
    }
}
