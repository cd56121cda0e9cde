/*
 * Holds one request's parsed fields, filled by Transacao.preencherCampos and read by its action
 * methods and validation. For the list action only clienteCPFCNPJ is set among the last three
 * fields. For the other actions nroDevolucao and valor are set instead, and the unset fields keep
 * their Java defaults of zero.
 */
package br.com.brivavel.visualstore.devolucao.transacao;

import java.util.Date;

public class TransacaoData {
    private short loja;
    private short pdv;
    private int COO;
    private int codigoUsuario;
    private String nomeUsuario;
    /**
     * Date and time from fields 5 and 6, combined and parsed with pattern dd/MM/yyyyHH:mm:ss.
     */
    private Date data;
    private int nroDevolucao;
    /**
     * Amount sent in the request. It is rounded to 2 decimals in the validation, and zero skips
     * the value comparison there.
     */
    private double valor;
    private long clienteCPFCNPJ;

    public short getLoja() {
        return loja;
    }

    public void setLoja(short loja) {
        this.loja = loja;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

    public int getCOO() {
        return COO;
    }

    public void setCOO(int coo) {
        this.COO = coo;
    }

    public int getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(int codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getNroDevolucao() {
        return nroDevolucao;
    }

    public void setNroDevolucao(int nroDevolucao) {
        this.nroDevolucao = nroDevolucao;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public long getClienteCPFCNPJ() {
        return clienteCPFCNPJ;
    }

    public void setClienteCPFCNPJ(long clienteCPFCNPJ) {
        this.clienteCPFCNPJ = clienteCPFCNPJ;
    }


}
