/*
 * Holds one kit item row for KitItens: the key of store, kit code, product and sequência, plus
 * quantity, prices, price factors, club price and its period. KitItens fills it from the database
 * or with defaults, reads it back to build SQL, and drives the operation mode and erros inherited
 * from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.kititens;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class KitItensData extends BaseData{

	//Declaração de Variaveis
	private int loja;
	/**
	 * codigo and produtoid are stored as long but their getters return double, which is what
	 * existe and the SQL toString calls receive.
	 */
	private long codigo;
	private long produtoid;
	private int sequencia;
	private double quantidade;
	private double precovenda;
	private double precocusto;
	private byte tipopreco;
	private double fatorprecovenda;
	private double fatorprecocusto;
	/**
	 * Set by incluir; salvar writes the current time instead and editar does not load this column.
	 */
	private Date dataalteracao;
	/**
	 * The club price and its two dates are loaded by editar and written by salvar.
	 */
	private double precoClube;
	private Date dataInicioClube;
	private Date dataFimClube;
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}	
	
	public double getCodigo() {
		return codigo;
	}
	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}	
	
	public double getProdutoid() {
		return produtoid;
	}
	public void setProdutoid(long produtoid) {
		this.produtoid = produtoid;
	}	
	
	public int getSequencia() {
		return sequencia;
	}
	public void setSequencia(int sequencia) {
		this.sequencia = sequencia;
	}	
	
	public double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}	
	
	public double getPrecovenda() {
		return precovenda;
	}
	public void setPrecovenda(double precovenda) {
		this.precovenda = precovenda;
	}	
	
	public double getPrecocusto() {
		return precocusto;
	}
	public void setPrecocusto(double precocusto) {
		this.precocusto = precocusto;
	}	
	
	public byte getTipopreco() {
		return tipopreco;
	}
	public void setTipopreco(byte tipopreco) {
		this.tipopreco = tipopreco;
	}	
	
	public double getFatorprecovenda() {
		return fatorprecovenda;
	}
	public void setFatorprecovenda(double fatorprecovenda) {
		this.fatorprecovenda = fatorprecovenda;
	}	
	
	public double getFatorprecocusto() {
		return fatorprecocusto;
	}
	public void setFatorprecocusto(double fatorprecocusto) {
		this.fatorprecocusto = fatorprecocusto;
	}	
	
	public Date getDataalteracao() {
		return dataalteracao;
	}
	public void setDataalteracao(Date dataalteracao) {
		this.dataalteracao = dataalteracao;
	}
	
	public double getPrecoClube() {
		return precoClube;
	}
	public void setPrecoClube(double precoClube) {
		this.precoClube = precoClube;
	}
	
	public Date getDataInicioClube() {
		return dataInicioClube;
	}
	
	public void setDataInicioClube(Date dataInicioClube) {
		this.dataInicioClube = dataInicioClube;
	}
	
	public Date getDataFimClube() {
		return dataFimClube;
	}
	
	public void setDataFimClube(Date dataFimClube) {
		this.dataFimClube = dataFimClube;
	}

	/**
	 * Lists all fourteen fields, but not the mode or errors from BaseData.
	 */
	@Override
	public String toString() {
		return "KitItensData [loja=" + loja + ", codigo=" + codigo
				+ ", produtoid=" + produtoid + ", sequencia=" + sequencia
				+ ", quantidade=" + quantidade + ", precovenda=" + precovenda
				+ ", precocusto=" + precocusto + ", tipopreco=" + tipopreco
				+ ", fatorprecovenda=" + fatorprecovenda + ", fatorprecocusto="
				+ fatorprecocusto + ", dataalteracao=" + dataalteracao
				+ ", precoClube=" + precoClube + ", dataInicioClube=" + dataInicioClube
				+ ", dataFimClube=" + dataFimClube + "]";
	}
}
