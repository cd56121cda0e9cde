/*
 * Holds the data of one R02 record and renders it in toString as one fixed-width line. The line is
 * the type tag, then the fabrication number and the ECF model each padded to 20, the counters
 * zero-filled, the two dates as yyyyMMdd, the emission time as HHmmss, the gross sale with two
 * implied decimals and finally the ISSQN incidence character.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class R02Data {
    private static final String tipo = "R02";

    private Date data = UtilDate.now();
    private Date dataEmissao = UtilDate.now();
    private String numeroFabricacao = "";
    /**
     * Written as it is, with no padding, so its length shifts every column that follows it in the
     * line.
     */
    private String mfAdicional = "";
    private String modeloECFLido = "";
    private int loja = 0;
    private int numPdv = 0;
    private int nroOrdemUsuario = 0;
    private int numReducao = 0;
    private int numCupom = 0;
    private int cro = 0;
    /**
     * Written as the last character of the line; the default is '0'.
     */
    private char incidenciaDescISSQN = '0';
    /**
     * Written with two implied decimals in a 14-digit zero-filled field.
     */
    private double vendaBruta = 0;

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getNumeroFabricacao() {
        return numeroFabricacao;
    }

    public void setNumeroFabricacao(String numeroFabricacao) {
        this.numeroFabricacao = numeroFabricacao;
    }

    public String getMfAdicional() {
        return mfAdicional;
    }

    public void setMfAdicional(String mfAdicional) {
        this.mfAdicional = mfAdicional;
    }

    public String getModeloECFLido() {
        return modeloECFLido;
    }

    public void setModeloECFLido(String modeloECFLido) {
        // Trimmed on the way in and padded back to 20 by toString, so surrounding spaces in the
        // source value do not move the columns; a null argument throws NullPointerException.
        this.modeloECFLido = modeloECFLido.trim();
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getNumPdv() {
        return numPdv;
    }

    public void setNumPdv(int numPdv) {
        this.numPdv = numPdv;
    }

    public int getNroOrdemUsuario() {
        return nroOrdemUsuario;
    }

    public void setNroOrdemUsuario(int nroOrdemUsuario) {
        this.nroOrdemUsuario = nroOrdemUsuario;
    }

    public int getNumReducao() {
        return numReducao;
    }

    public void setNumReducao(int numReducao) {
        this.numReducao = numReducao;
    }

    public int getNumCupom() {
        return numCupom;
    }

    public void setNumCupom(int numCupom) {
        this.numCupom = numCupom;
    }

    public int getCro() {
        return cro;
    }

    public void setCro(int cro) {
        this.cro = cro;
    }

    public char getIncidenciaDescISSQN() {
        return incidenciaDescISSQN;
    }

    public void setIncidenciaDescISSQN(char incidenciaDescISSQN) {
        this.incidenciaDescISSQN = incidenciaDescISSQN;
    }

    public double getVendaBruta() {
        return vendaBruta;
    }

    public void setVendaBruta(double vendaBruta) {
        this.vendaBruta = vendaBruta;
    }

    public static String getTipo() {
        return tipo;
    }

    @Override
    public String toString() {
        // Counters use fixed widths of 2, 6, 9 and 6. For example numReducao 12 is formatted
        // against a 6-zero pattern, and vendaBruta 1500.75 is scaled to 150075 before its 14-zero
        // pattern is applied. dataEmissao supplies both a date and a time.
        return tipo+Mask.getString(numeroFabricacao, 20)+mfAdicional+Mask.getString(modeloECFLido, 20)+
                Mask.getLong(nroOrdemUsuario, 2)+Mask.getLong(numReducao, 6)+Mask.getLong(numCupom, 9)+Mask.getLong(cro, 6)+
                Mask.getData(data)+Mask.getData(dataEmissao)+Mask.getHora(dataEmissao)+Mask.getDouble(vendaBruta, 14)+incidenciaDescISSQN;
    }

}
