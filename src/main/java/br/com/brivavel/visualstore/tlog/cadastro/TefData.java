/*
 * Holds the column values of one TEF row in memory, with one private field per column and a plain
 * getter and setter for each. Tef blanks it in incluir, fills it from a query in editar, and reads
 * it back in salvar to build the insert or update. The error list and the operation mode that Tef
 * uses through erros, setInclusao and setEdicao come from BaseData, not from this class. None of
 * the setters validates, converts or copies its argument.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class TefData extends BaseData {

    /**
     * LOJA column; together with data, numPdv, numCupom and nsu it forms the key Tef uses to find,
     * save and delete a row.
     */
    private int loja;
    /**
     * Date part of the key; it is null after Tef.incluir until the caller sets it.
     */
    private Date data;
    private short numPdv;
    private int numCupom;
    private int nsu;
    private short transacao;
    private Date hora;
    /**
     * Empty string after Tef.incluir; Tef.salvar passes it through Funcoes.mid with 0 and 6 before
     * writing.
     */
    private String operador;
    private short tipo;
    private short tipotef;
    private short subtipo;
    private short tipocartao;
    private int codigorede;
    private short parcelas;
    private short tipoparcela;
    private short tipojuros;
    private Date datapredatado;
    private short tipovenda;
    private short intervdias;
    private short tipomes;
    private short tipoprestacao;
    private short tipoautorizacao;
    /**
     * Held as long, matching the getLong read in Tef.editar; nrodocto and doctocancelado follow
     * the same pattern.
     */
    private long autorizacao;
    private long nrodocto;
    /**
     * Zero after Tef.incluir; Tef.editar reads it with getDouble.
     */
    private double valor;
    /**
     * Empty string after Tef.incluir; Tef.salvar passes it through Funcoes.mid with 0 and 10
     * before writing.
     */
    private String nrocartao;
    private int nsuFinalizadora;
    private int nsuinicial;
    private int eventoCupom;
    private int eventoNsu;
    private long doctocancelado;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getData() {
        return data;
    }

    /**
     * Stores the caller's Date reference itself, so a later change to that Date object also
     * changes the key that salvar writes and looks up.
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

    public int getNsu() {
        return nsu;
    }

    public void setNsu(int nsu) {
        this.nsu = nsu;
    }

    public short getTransacao() {
        return transacao;
    }

    public void setTransacao(short transacao) {
        this.transacao = transacao;
    }

    public Date getHora() {
        return hora;
    }

    /**
     * Keeps the reference in the same way as setData; Tef.editar fills it from getDate on the HORA
     * column.
     */
    public void setHora(Date hora) {
        this.hora = hora;
    }

    public String getOperador() {
        return operador;
    }

    /**
     * Performs no null or length check; whatever is stored here is what Tef.salvar hands to
     * Funcoes.mid.
     */
    public void setOperador(String operador) {
        this.operador = operador;
    }

    public short getTipo() {
        return tipo;
    }

    public void setTipo(short tipo) {
        this.tipo = tipo;
    }

    public short getTipotef() {
        return tipotef;
    }

    public void setTipotef(short tipotef) {
        this.tipotef = tipotef;
    }

    public short getSubtipo() {
        return subtipo;
    }

    public void setSubtipo(short subtipo) {
        this.subtipo = subtipo;
    }

    public short getTipocartao() {
        return tipocartao;
    }

    public void setTipocartao(short tipocartao) {
        this.tipocartao = tipocartao;
    }

    public int getCodigorede() {
        return codigorede;
    }

    public void setCodigorede(int codigorede) {
        this.codigorede = codigorede;
    }

    public short getParcelas() {
        return parcelas;
    }

    public void setParcelas(short parcelas) {
        this.parcelas = parcelas;
    }

    public short getTipoparcela() {
        return tipoparcela;
    }

    public void setTipoparcela(short tipoparcela) {
        this.tipoparcela = tipoparcela;
    }

    public short getTipojuros() {
        return tipojuros;
    }

    public void setTipojuros(short tipojuros) {
        this.tipojuros = tipojuros;
    }

    public Date getDatapredatado() {
        return datapredatado;
    }

    /**
     * Follows the same reference rule as setData; the value is null after Tef.incluir.
     */
    public void setDatapredatado(Date datapredatado) {
        this.datapredatado = datapredatado;
    }

    public short getTipovenda() {
        return tipovenda;
    }

    public void setTipovenda(short tipovenda) {
        this.tipovenda = tipovenda;
    }

    public short getIntervdias() {
        return intervdias;
    }

    public void setIntervdias(short intervdias) {
        this.intervdias = intervdias;
    }

    public short getTipomes() {
        return tipomes;
    }

    public void setTipomes(short tipomes) {
        this.tipomes = tipomes;
    }

    public short getTipoprestacao() {
        return tipoprestacao;
    }

    public void setTipoprestacao(short tipoprestacao) {
        this.tipoprestacao = tipoprestacao;
    }

    public short getTipoautorizacao() {
        return tipoautorizacao;
    }

    public void setTipoautorizacao(short tipoautorizacao) {
        this.tipoautorizacao = tipoautorizacao;
    }

    public long getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(long autorizacao) {
        this.autorizacao = autorizacao;
    }

    public long getNrodocto() {
        return nrodocto;
    }

    public void setNrodocto(long nrodocto) {
        this.nrodocto = nrodocto;
    }

    public double getValor() {
        return valor;
    }

    /**
     * Accepts any double, including negative values, since nothing here checks the amount.
     */
    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getNrocartao() {
        return nrocartao;
    }

    public void setNrocartao(String nrocartao) {
        this.nrocartao = nrocartao;
    }

    public int getNsuFinalizadora() {
        return nsuFinalizadora;
    }

    public void setNsuFinalizadora(int nsuFinalizadora) {
        this.nsuFinalizadora = nsuFinalizadora;
    }

    public int getNsuinicial() {
        return nsuinicial;
    }

    public void setNsuinicial(int nsuinicial) {
        this.nsuinicial = nsuinicial;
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

    public void setEventoNsu(int eventoNsu) {
        this.eventoNsu = eventoNsu;
    }

    public long getDoctocancelado() {
        return doctocancelado;
    }

    /**
     * Last of the columns that Tef copies in editar and writes in salvar; Tef.incluir sets it to
     * 0.
     */
    public void setDoctocancelado(long doctocancelado) {
        this.doctocancelado = doctocancelado;
    }
}
