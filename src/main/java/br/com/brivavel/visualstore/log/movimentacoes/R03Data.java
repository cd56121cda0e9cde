/*
 * Holds one R03 record, a partial totalizer with its accumulated value. toString first works out
 * the totalizer code from tributacao and codImposto, then writes the fixed-width line. The order
 * of checks matters, because broad checks that look for a letter inside the code come before the
 * exact matches. toString changes the object: it stores tributacao in upper case and overwrites
 * codigoTotParcial.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;

public class R03Data {
    private static final String tipo = "R03";

    private String numeroFabricacao = "";
    private String mfAdicional = "";
    private String modeloECFLido = "";
    /**
     * toString overwrites this whenever tributacao matches a branch, so a value set through the
     * setter is only written out when tributacao is not recognised.
     */
    private String codigoTotParcial = "";
    private String tributacao = "";
    private int nroOrdemUsuario = 0;
    private int numReducao = 0;
    private int codImposto = 0;
    private double valorAcumulado = 0;
    private double percAliquota = 0;

    public static int COD_OPNF = 99;
    public static int COD_DESC_ICMS = 98;
    public static int COD_DESC_ISSQN = 97;
    public static int COD_ACRESC_ISSQN = 96;
    public static int COD_CANC_ICMS = 95;
    public static int COD_CANC_ISSQN = 94;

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
        this.modeloECFLido = modeloECFLido;
    }

    public String getCodigoTotParcial() {
        return codigoTotParcial;
    }

    public void setCodigoTotParcial(String codigoTotParcial) {
        this.codigoTotParcial = codigoTotParcial;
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

    public double getValorAcumulado() {
        return valorAcumulado;
    }

    public void setValorAcumulado(double valorAcumulado) {
        this.valorAcumulado = valorAcumulado;
    }

    public static String getTipo() {
        return tipo;
    }

    public int getCodImposto() {
        return codImposto;
    }

    public void setCodImposto(int codImposto) {
        this.codImposto = codImposto;
    }

    public double getPercAliquota() {
        return percAliquota;
    }

    public void setPercAliquota(double percAliquota) {
        this.percAliquota = percAliquota;
    }

    public String getTributacao() {
        return tributacao;
    }

    public void setTributacao(String tributacao) {
        this.tributacao = tributacao;
    }

    @Override
    public String toString() {
        // The upper-case value is stored back into the field, so getTributacao returns it in upper
        // case after the first toString; a null tributacao throws NullPointerException here.
        tributacao = tributacao.toUpperCase();
        // Any code containing T except DT and CAN-T falls in this branch. For example, T with
        // codImposto 1 and percAliquota 18 gives 01 + T + 1800 (18 scaled by 100), which is
        // "01T1800" and fills the 7-character field.
        if(tributacao.contains("T") && !tributacao.equals("DT") && !tributacao.equals("CAN-T")){
            codigoTotParcial = Funcoes.format(codImposto, "00")+"T"+Mask.getDouble(percAliquota, 4);
        }else if(tributacao.contains("F") && !tributacao.equals("OPNF")){
            codigoTotParcial = "F"+Funcoes.format(codImposto, "0");
        }else if(tributacao.contains("I")){
            codigoTotParcial = "I"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("OPNF")){
            codigoTotParcial = "OPNF"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("DT")){
            codigoTotParcial = "DT"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("DS")){
            codigoTotParcial = "DS"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("AS")){
            codigoTotParcial = "AS"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("Can-T")){
            codigoTotParcial = "Can-T"+Funcoes.format(codImposto, "0");
        }else if(tributacao.equalsIgnoreCase("Can-S")){
            codigoTotParcial = "Can-S"+Funcoes.format(codImposto, "0");
        }else{
            // codigoTotParcial is left unchanged here, so the line is written with its previous
            // value or with an empty code padded to 7.
            Sistema.log.write("Tributacao nao identificada");
        }

        // The totalizer code is padded to 7 characters and the accumulated value is written with
        // two implied decimals in 13 digits.
        return tipo+Mask.getString(numeroFabricacao, 20)+mfAdicional+Mask.getString(modeloECFLido, 20)+
                Mask.getLong(nroOrdemUsuario, 2)+Mask.getLong(numReducao, 6)+Mask.getString(codigoTotParcial, 7)+Mask.getDouble(valorAcumulado, 13);
    }

}
