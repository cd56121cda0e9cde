/*
 * Holds one TOTAL_OPER row for TotalOper, with a private field and a plain getter and setter for
 * each column. The error list and the operation state that TotalOper uses (erros, setInclusao,
 * setEdicao, isNone, isInclusao, isEdicao, getOperacao) are not declared here and come from
 * BaseData. TotalOper.editar fills the fields from a query row, and TotalOper.salvar writes them
 * all back.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class TotalOperData extends BaseData
{

    /**
     * incluir uses this as the default transaction code, and the transaction is one of the six key
     * columns.
     */
    public final static short TRANSACAO = 30;

    /**
     * loja, data, numPdv, numCupom, transacao and nsu form the key that TotalOper uses to select,
     * check, update and delete a row. The remaining fields are the values written alongside it.
     */
    private int loja;
    private Date data;
    /**
     * This is stored as a short, while the key methods in TotalOper take the PDV number as an int;
     * editar reads it with getShort.
     */
    private short numPdv;
    private int numCupom;
    private short transacao;
    private int nsu;
    /**
     * The hour and the entry and exit times are Date values, read with getDate in editar and set
     * to UtilDate.now() by incluir.
     */
    private Date hora;
    private int operador;
    /**
     * Monetary totals are doubles, and TotalOper.equals compares five of them for exact equality.
     */
    private double vendaBruta;
    private double descontos;
    private double cancelamentos;
    private int qtItensCanc;
    private int qtCuponsCanc;
    /**
     * The only text column. incluir sets it to "000000", and salvar writes it as given.
     */
    private String responsavel;
    private Date horaentrada;
    private Date horasaida;
    private int qtitens;
    private int qtitensvenda;
    private int qtcuponsvenda;
    private int tempovenda;
    private int tempopausa;
    private int tempodisp;
    private int temporeceb;
    private double gtInicial;
    private double gtFinal;
    private double recebimentos;
    private double pagamentos;
    private int nsuinicial;
    private int nsufinal;
    private int qtcuponsident;
    private double valorident;
    private double vendaNota;
    private int eventoCupom;
    private int eventoNsu;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * Returns the stored Date object itself, so changing it from outside changes this record's key
     * before the next salvar or existe.
     */
    public Date getData() {
        return data;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object also change this record's
     * key.
     */
    public void setData(Date data) {
        this.data = data;
    }

    public short getNumPdv() {
        return numPdv;
    }

    public void setNumPdv(short numPdv) {
        this.numPdv = numPdv;
    }

    public int getNumCupom() {
        return numCupom;
    }

    public void setNumCupom(int numCupom) {
        this.numCupom = numCupom;
    }

    public short getTransacao() {
        return transacao;
    }

    /**
     * Part of the row key. incluir sets it to TRANSACAO, and editar sets it from the TRANSACAO
     * column.
     */
    public void setTransacao(short transacao) {
        this.transacao = transacao;
    }

    public int getNsu() {
        return nsu;
    }

    public void setNsu(int nsu) {
        this.nsu = nsu;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public int getOperador() {
        return operador;
    }

    public void setOperador(int operador) {
        this.operador = operador;
    }

    public double getVendaBruta() {
        return vendaBruta;
    }

    public void setVendaBruta(double vendaBruta) {
        this.vendaBruta = vendaBruta;
    }

    public double getDescontos() {
        return descontos;
    }

    public void setDescontos(double descontos) {
        this.descontos = descontos;
    }

    public double getCancelamentos() {
        return cancelamentos;
    }

    public void setCancelamentos(double cancelamentos) {
        this.cancelamentos = cancelamentos;
    }

    public int getQtItensCanc() {
        return qtItensCanc;
    }

    public void setQtItensCanc(int qtItensCanc) {
        this.qtItensCanc = qtItensCanc;
    }

    public int getQtCuponsCanc() {
        return qtCuponsCanc;
    }

    public void setQtCuponsCanc(int qtCuponsCanc) {
        this.qtCuponsCanc = qtCuponsCanc;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public Date getHoraentrada() {
        return horaentrada;
    }

    public void setHoraentrada(Date horaentrada) {
        this.horaentrada = horaentrada;
    }

    public Date getHorasaida() {
        return horasaida;
    }

    public void setHorasaida(Date horasaida) {
        this.horasaida = horasaida;
    }

    public int getQtitens() {
        return qtitens;
    }

    public void setQtitens(int qtitens) {
        this.qtitens = qtitens;
    }

    public int getQtitensvenda() {
        return qtitensvenda;
    }

    public void setQtitensvenda(int qtitensvenda) {
        this.qtitensvenda = qtitensvenda;
    }

    public int getQtcuponsvenda() {
        return qtcuponsvenda;
    }

    public void setQtcuponsvenda(int qtcuponsvenda) {
        this.qtcuponsvenda = qtcuponsvenda;
    }

    public int getTempovenda() {
        return tempovenda;
    }

    public void setTempovenda(int tempovenda) {
        this.tempovenda = tempovenda;
    }

    public int getTempopausa() {
        return tempopausa;
    }

    public void setTempopausa(int tempopausa) {
        this.tempopausa = tempopausa;
    }

    public int getTempodisp() {
        return tempodisp;
    }

    public void setTempodisp(int tempodisp) {
        this.tempodisp = tempodisp;
    }

    public int getTemporeceb() {
        return temporeceb;
    }

    public void setTemporeceb(int temporeceb) {
        this.temporeceb = temporeceb;
    }

    public double getGtInicial() {
        return gtInicial;
    }

    public void setGtInicial(double gtInicial) {
        this.gtInicial = gtInicial;
    }

    public double getGtFinal() {
        return gtFinal;
    }

    public void setGtFinal(double gtFinal) {
        this.gtFinal = gtFinal;
    }

    public double getRecebimentos() {
        return recebimentos;
    }

    public void setRecebimentos(double recebimentos) {
        this.recebimentos = recebimentos;
    }

    public double getPagamentos() {
        return pagamentos;
    }

    public void setPagamentos(double pagamentos) {
        this.pagamentos = pagamentos;
    }

    public int getNsuinicial() {
        return nsuinicial;
    }

    /**
     * The initial and final NSU are plain values written by salvar; they are separate from nsu,
     * which belongs to the key.
     */
    public void setNsuinicial(int nsuinicial) {
        this.nsuinicial = nsuinicial;
    }

    public int getNsufinal() {
        return nsufinal;
    }

    public void setNsufinal(int nsufinal) {
        this.nsufinal = nsufinal;
    }

    public int getQtcuponsident() {
        return qtcuponsident;
    }

    public void setQtcuponsident(int qtcuponsident) {
        this.qtcuponsident = qtcuponsident;
    }

    public double getValorident() {
        return valorident;
    }

    public void setValorident(double valorident) {
        this.valorident = valorident;
    }

    public double getVendaNota() {
        return vendaNota;
    }

    public void setVendaNota(double vendaNota) {
        this.vendaNota = vendaNota;
    }

    public int getEventoCupom() {
        return eventoCupom;
    }

    public void setEventoCupom(int eventoCupom) {
        this.eventoCupom = eventoCupom;
    }

    public int getEventoNsu() {
        return eventoNsu;
    }

    /**
     * The last column that salvar writes, as EVENTO_NSU; editar reads it back with getInt.
     */
    public void setEventoNsu(int eventoNsu) {
        this.eventoNsu = eventoNsu;
    }
    
}
