/*
 * Holds the filter settings for a sold-items report as plain fields with getters and setters, on
 * top of the PDF report base class. No method here checks or links the fields, so each start/end
 * range and its matching "all" flag are stored independently and the reading code decides which
 * one applies. The numeric fields start at 0, the booleans at false and the dates at null until a
 * setter runs.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelItensVendidosData extends BaseRelPdf
{
	private Date dataIni,dataFim;
	/**
	 * Zero is the starting value for every store, point-of-sale, coupon and operation bound, so an
	 * unset range reads as 0 to 0.
	 */
	private int lojaIni=0,pdvIni=0,cupomIni=0,lojaFim=0,pdvFim=0,cupomFim=0, oper=0;
	private long produtoIni=0,produtoFim=0,produtoId=0, fornecedor=0;
	/**
	 * Each "all" flag sits beside a start/end pair, and setting one leaves the other untouched, so
	 * a caller can hold both a range and an "all" flag at once.
	 */
	private boolean cancelado, todasLojas, todosPdv, todosCupons, todosProdutos, agruparProd;
	/**
	 * The grouping type is meant to take one of the AGRUP_ constants below, but its setter stores
	 * any byte unchecked.
	 */
	private byte tipoAgrupamento, operador;
	
	/**
	 * The grouping codes run 0 to 3, from no grouping up to store plus date plus product.
	 */
	public static final byte AGRUP_NENHUM = 0;
	public static final byte AGRUP_LOJA_PROD = 1;
	public static final byte AGRUP_DATA_PROD = 2;
	public static final byte AGRUP_LOJA_DATA_PROD = 3;
	
	public int getCupomIni()
	{
		return cupomIni;
	}
	public void setCupomIni(int cupomIni)
	{
		this.cupomIni=cupomIni;
	}
	public int getCupomFim()
	{
		return cupomFim;
	}
	public void setCupomFim(int cupomFim)
	{
		this.cupomFim=cupomFim;
	}
	
	public Date getDataIni()
	{
		return dataIni;
	}
	public void setDataIni(Date dt)
	{
		this.dataIni=dt;
	}
	
	public Date getDataFim()
	{
		return dataFim;
	}
	public void setDataFim(Date dt)
	{
		this.dataFim=dt;
	}
	
	public int getLojaIni()
	{
		return lojaIni;
	}
	public void setLojaIni(int lojaIni)
	{
		this.lojaIni = lojaIni;
	}
	
	public int getLojaFim()
	{
		return lojaFim;
	}
	public void setLojaFim(int lojaFim)
	{
		this.lojaFim = lojaFim;
	}
	
	public int getPdvIni()
	{
		return pdvIni;
	}
	public void setPdvIni(int pdvIni)
	{
		this.pdvIni = pdvIni;
	}
	
	public int getPdvFim()
	{
		return pdvFim;
	}
	public void setPdvFim(int pdvFim)
	{
		this.pdvFim=pdvFim;
	}
	
	public long getProdutoIni()
	{
		return produtoIni;
	}
	public void setProdutoIni(long produtoIni)
	{
		this.produtoIni=produtoIni;
	}
	
	public long getProdutoFim()
	{
		return produtoFim;
	}
	public void setProdutoFim(long produtoFim)
	{
		this.produtoFim=produtoFim;
	}
	
	public boolean isTodasLojas()
	{
		return todasLojas;
	}
	public void setTodasLojas(boolean todasLojas)
	{
		this.todasLojas = todasLojas;
	}

	public boolean isTodosPdv()
	{
		return todosPdv;
	}
	public void setTodosPdv(boolean todosPdv)
	{
		this.todosPdv = todosPdv;
	}

	public boolean isTodosCupons()
	{
		return todosCupons;
	}
	public void setTodosCupons(boolean todosCupons)
	{
		this.todosCupons=todosCupons;
	}

	public boolean isTodosProdutos()
	{
		return todosProdutos;
	}
	public void setTodosProdutos(boolean todosProdutos)
	{
		this.todosProdutos=todosProdutos;
	}
	
	public byte getTipoAgrupamento()
	{
		return this.tipoAgrupamento;
	}
	/**
	 * Stores the value as given, so a code outside 0 to 3 is kept as is.
	 */
	public void setTipoAgrupamento(byte tipoAgrupamento)
	{
		this.tipoAgrupamento=tipoAgrupamento;
	}
	
	public void setOper(int oper)
	{
		this.oper=oper;
	}
	public int getOper()
	{
		return oper;
	}
	
	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}
	
	public long getProdutoId()
	{
		return produtoId;
	}
	
	public void setAgruparProd(boolean agruparProd)
	{
		this.agruparProd = agruparProd;
	}	
	public boolean isAgruparProd()
	{
		return agruparProd;
	}
	public void setOperador(byte operador)
	{
		this.operador = operador;
	}
	public byte getOperador()
	{
		return operador;
	}
	public void setFornecedor(long fornecedor) {
		this.fornecedor=fornecedor;
	}
	public long getFornecedor()
	{
		return fornecedor;
	}
		
	public void setCancelado(boolean cancelado) {
		this.cancelado = cancelado;
	}
	public boolean isCancelado()
	{
		return cancelado;
	}
}
