/*
 * Carries the state that PrecoImediato reads and writes. The header part covers tipo, update date
 * and user, and validity dates. The per-item part covers product, sequence and price. The list
 * code, the store code and the error collector used alongside these fields come from
 * ListaLojaData.
 */
package br.com.brivavel.visualstore.preco.precoimediato;

import br.com.brivavel.visualstore.preco.Loja.ListaLojaData;

import java.util.Date;

public class PrecoImediatoData extends ListaLojaData {
    private long produtoId;
    /**
     * Stored as a byte, so only sequences from -128 to 127 survive unchanged.
     */
    private byte sequencia;
    /**
     * This field is separate from the inherited codigoLoja, which is the store that the
     * PrecoImediato queries filter on.
     */
    private int loja;
    /**
     * Both retornaOrdem and retornaOrdemAtualizacao write here, so the last one called wins.
     */
    private int ordemAtualizacao;

    private double precoVenda;

    /**
     * atualizaCapa writes this value and usuarioAtualizacao into the header on every status
     * change.
     */
    private Date dataAtualizacao;
    private Date dataInicio;
    private Date dataFim;

    /**
     * 0 means salvar reprices every packaging. Any other value makes salvar only change the header
     * status, and only then do habilitar and desfazer proceed.
     */
    private int tipo;

    private int usuarioAtualizacao;



    public long getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public byte getSequencia() {
        return sequencia;
    }

    public void setSequencia(byte sequencia) {
        this.sequencia = sequencia;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public int getUsuarioAtualizacao() {
        return usuarioAtualizacao;
    }

    public void setUsuarioAtualizacao(int usuarioAtualizacao) {
        this.usuarioAtualizacao = usuarioAtualizacao;
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public int getOrdemAtualizacao() {
        return ordemAtualizacao;
    }

    public void setordemAtualizacao(int ordemAtualizacao) {
        this.ordemAtualizacao = ordemAtualizacao;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    /**
     * Getter for dataInicio, which getDatasCapa fills from DATA_INICIAL.
     */
    public Date getDataInico() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

}
