/*
 * Holds one returned product of a bonus list: the return, list and product codes that key the row,
 * the returned quantity and the list price. The annotations drive the generic validator and
 * persistence layer, and the getters are read by DevolBonificadoProduto for its saves and checks.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;

public class DevolBonificadoProdutoData extends BaseData
{

    @index(name = "CODIGO_DEVOL")
    @inTable(table = "DEVOL", field = "CODIGO")
    private int codDevol;

    @index(name = "CODIGO_BONIFICACAO")
    @inTable(table = "BONIFICACAO", field = "CODIGO")
    private int codBonificacao;

    @index(name = "PRODUTO_ID")
    @inTable(table = "PRODUTOS", field = "PRODUTO_ID")
    private int produtoId;

    /**
     * Quantity must lie between 0.01 and 999999, so zero is rejected and 0.01 is the smallest
     * accepted return.
     */
    @field
    @rangeDouble(min = 0.01, max = 999999)
    private double quantidade;

    /**
     * preco has no annotation, unlike the other fields; it is filled from
     * BONIFICACAO_PRODUTO.PRECO by the list query.
     */
    private double preco;

    public DevolBonificadoProdutoData()
    {
	this.codDevol = 0;
	this.codBonificacao = 0;
	this.produtoId = 0;
	this.quantidade = 0;
	this.preco = 0;
    }

    /**
     * Parameter order puts preco before quantidade, while the assignments below store them in
     * field order.
     */
    public DevolBonificadoProdutoData(int codDevol, int codBonificacao, int produtoId, double preco, double quantidade)
    {
	this.codDevol = codDevol;
	this.codBonificacao = codBonificacao;
	this.produtoId = produtoId;
	this.quantidade = quantidade;
	this.preco = preco;
    }

    public double getPreco()
    {
	return preco;
    }

    public void setPreco(double preco)
    {
	this.preco = preco;
    }

    public int getCodDevol()
    {
	return codDevol;
    }

    public void setCodDevol(int codDevol)
    {
	this.codDevol = codDevol;
    }

    public int getCodBonificacao()
    {
	return codBonificacao;
    }

    public void setCodBonificacao(int codBonificacao)
    {
	this.codBonificacao = codBonificacao;
    }

    public int getProdutoId()
    {
	return produtoId;
    }

    public void setProdutoId(int produtoId)
    {
	this.produtoId = produtoId;
    }

    public double getQuantidade()
    {
	return quantidade;
    }

    public void setQuantidade(double quantidade)
    {
	this.quantidade = quantidade;
    }
}
