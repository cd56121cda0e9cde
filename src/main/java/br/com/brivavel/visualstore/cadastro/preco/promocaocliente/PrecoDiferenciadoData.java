/*
 * Holds one customer price promotion flattened into a single object: the header fields id,
 * situation and description sit beside the item fields customer, product, price, quantity and
 * validity dates, so one instance maps to one header plus one item.
 */
package br.com.brivavel.visualstore.cadastro.preco.promocaocliente;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * A customer price promotion: its header (PRECO_PROMCLI_CAPA) and its single item (PRECO_PROMCLI_ITEM).
 */
public class PrecoDiferenciadoData extends BaseData {
    private int idPromocao;
    private int situacao;
    private String descricao = "";
    /**
     * A long, while idProduto is an int, so a customer id can exceed the int range that product
     * ids are held to.
     */
    private long idCliente;
    private int idProduto;
    /**
     * A double, so a sum such as 0.1 + 0.2 is stored as 0.30000000000000004; round before
     * comparing prices for equality.
     */
    private double preco;
    private int quantidade;
    /**
     * Both validity dates start null, and their getters return the stored Date objects, not
     * copies.
     */
    private Date dataInicio;
    private Date dataFim;

    public int getIdPromocao() { return idPromocao; }
    public void setIdPromocao(int idPromocao) { this.idPromocao = idPromocao; }
    public int getSituacao() { return situacao; }
    public void setSituacao(int situacao) { this.situacao = situacao; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public long getIdCliente() { return idCliente; }
    public void setIdCliente(long idCliente) { this.idCliente = idCliente; }
    public int getIdProduto() { return idProduto; }
    public void setIdProduto(int idProduto) { this.idProduto = idProduto; }
    public double getPreco() { return preco; }
    public void setPreco(double preco) { this.preco = preco; }
    public int getQuantidade() { return quantidade; }
    public void setQuantidade(int quantidade) { this.quantidade = quantidade; }
    public Date getDataInicio() { return dataInicio; }
    public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
}
