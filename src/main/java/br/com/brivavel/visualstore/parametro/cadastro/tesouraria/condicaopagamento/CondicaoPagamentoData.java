/*
 * Holds a payment condition's code, description, installment count, two integer settings, abertura
 * and fechamento, a taxa and a desconto, all unannotated and starting at zero or empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.condicaopagamento;

import br.com.maxicode.core.BaseData;

public class CondicaoPagamentoData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private int qtdeParcela = 0;
	private int abertura = 0;
	private int fechamento = 0;
	private double taxa = 0;
	/**
	 * desconto is a float while taxa is a double, so a double such as 0.125 needs a cast before
	 * setDesconto, and float keeps only about seven significant digits, so larger or finer values
	 * lose precision.
	 */
	private float desconto = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getQtdeParcela() { return qtdeParcela; }
	public void setQtdeParcela(int qtdeParcela) { this.qtdeParcela = qtdeParcela; }
	public int getAbertura() { return abertura; }
	public void setAbertura(int abertura) { this.abertura = abertura; }
	public int getFechamento() { return fechamento; }
	public void setFechamento(int fechamento) { this.fechamento = fechamento; }
	public double getTaxa() { return taxa; }
	public void setTaxa(double taxa) { this.taxa = taxa; }
	public float getDesconto() { return desconto; }
	public void setDesconto(float desconto) { this.desconto = desconto; }
}
