/*
 * Holds three integer settings, parcela, tipo and corte, two strings, descricao and critica, and
 * two doubles, desconto and valorMin, none annotated and all starting at zero or empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planostef;

import br.com.maxicode.core.BaseData;

public class CadastroData extends BaseData {

	private int parcela = 0;
	private int tipo = 0;
	private int corte = 0;
	private String descricao = "";
	private String critica = "";
	/**
	 * desconto and valorMin are doubles, so decimal amounts such as 0.1 are stored as the nearest
	 * binary value, and a total compared against valorMin can miss it by a tiny fraction.
	 */
	private double desconto = 0;
	private double valorMin = 0;

	public int getParcela() { return parcela; }
	public void setParcela(int parcela) { this.parcela = parcela; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getCorte() { return corte; }
	public void setCorte(int corte) { this.corte = corte; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getCritica() { return critica; }
	public void setCritica(String critica) { this.critica = critica; }
	public double getDesconto() { return desconto; }
	public void setDesconto(double desconto) { this.desconto = desconto; }
	public double getValorMin() { return valorMin; }
	public void setValorMin(double valorMin) { this.valorMin = valorMin; }
}
