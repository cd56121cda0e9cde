/*
 * Holds one flash-promotion row as PromRelampago reads and writes it, with one field per
 * PROMOCOES_RELAMPAGO column that PromRelampago uses. The error list, the inclusion and edit mode
 * and the alteration date it also relies on come from InfoLog and are not declared here. Setters
 * store values as given, with no range checks.
 */
package br.com.brivavel.visualstore.cadastro.promrelampago;

import br.com.brivavel.generico.log.InfoLog;

import java.util.Date;

public class PromRelampagoData extends InfoLog {

    private int loja;
    /**
     * Kept as a double and turned into SQL text with toString; existe receives it cast to long.
     */
    private double codigoAutomacao;
    private short digitoAutomacao;
    private long produtoId;
    private short sequencia;
    /**
     * incluir sets both dates to the current moment; editar loads them from DATA_INICIO and
     * DATA_FIM.
     */
    private Date dataInicio;
    private Date dataFim;
    private double preco;
    /**
     * Accepts any int; critica rejects values above 9999 before a save.
     */
    private int quantidademaxima;
    private short tipoetiquetagondola;
    private short tipoetiquetaproduto;
    private short ativa;
    /**
     * editar fills it from the ALTERADO column, but salvar() sets that column from isAlterado
     * instead, and setDatax does not copy it.
     */
    private short alterado;
    
    public int getLoja() {
        return loja;
    }
    
    public void setLoja(int loja) {
        this.loja = loja;
    }
    
    public double getCodigoAutomacao() {
        return codigoAutomacao;
    }
    
    public void setCodigoAutomacao(double codigoAutomacao) {
        this.codigoAutomacao = codigoAutomacao;
    }
    
    public short getDigitoAutomacao() {
        return digitoAutomacao;
    }
    
    public void setDigitoAutomacao(short digitoAutomacao) {
        this.digitoAutomacao = digitoAutomacao;
    }
    
    public long getProdutoId() {
        return produtoId;
    }
    
    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }
    
    public short getSequencia() {
        return sequencia;
    }
    
    public void setSequencia(short sequencia) {
        this.sequencia = sequencia;
    }
    
    public Date getDataInicio() {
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
    
    public double getPreco() {
        return preco;
    }
    
    public void setPreco(double preco) {
        this.preco = preco;
    }
    
    public int getQuantidademaxima() {
        return quantidademaxima;
    }
    
    public void setQuantidademaxima(int quantidademaxima) {
        this.quantidademaxima = quantidademaxima;
    }
    
    public short getTipoetiquetagondola() {
        return tipoetiquetagondola;
    }
    
    public void setTipoetiquetagondola(short tipoetiquetagondola) {
        this.tipoetiquetagondola = tipoetiquetagondola;
    }
    
    public short getTipoetiquetaproduto() {
        return tipoetiquetaproduto;
    }
    
    public void setTipoetiquetaproduto(short tipoetiquetaproduto) {
        this.tipoetiquetaproduto = tipoetiquetaproduto;
    }
    
    public short getAtiva() {
        return ativa;
    }
    
    public void setAtiva(short ativa) {
        this.ativa = ativa;
    }

    public short getAlterado() {
        return alterado;
    }

    public void setAlterado(short alterado) {
        this.alterado = alterado;
    }
    
    
}
