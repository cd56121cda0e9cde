/*
 * Holds the header of one store forecast process: the process number, the month and year it
 * covers, and the user and date of its creation.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * One PREVISAO_LOJA_CAPA row: a store forecast process (CODIGO) of a month.
 */
public class PrevisaoLojaData extends BaseData {
    private int numeroprocesso;
    /**
     * mes is a short and ano an int, kept as separate fields; nothing in this class checks that
     * mes lies in 1..12.
     */
    private short mes;
    private int ano;
    private int criacaoUsuario;
    private Date criacaoData;

    public int getNumeroprocesso() { return numeroprocesso; }
    public void setNumeroprocesso(int numeroprocesso) { this.numeroprocesso = numeroprocesso; }
    public short getMes() { return mes; }
    public void setMes(short mes) { this.mes = mes; }
    public int getAno() { return ano; }
    public void setAno(int ano) { this.ano = ano; }
    public int getCriacaoUsuario() { return criacaoUsuario; }
    public void setCriacaoUsuario(int criacaoUsuario) { this.criacaoUsuario = criacaoUsuario; }
    public Date getCriacaoData() { return criacaoData; }
    public void setCriacaoData(Date criacaoData) { this.criacaoData = criacaoData; }
}
