/*
 * Holds a code, a description and three integer settings, bandeira, rede and bin, with no
 * validator annotations, so no bounds are declared on any of them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.carteiraDigital;

import br.com.maxicode.core.BaseData;

public class CadastroData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private int bandeira = 0;
	private int rede = 0;
	/**
	 * bin is an int, so a value written with leading zeros such as 00123 is kept as 123, and
	 * nothing above 2147483647 fits.
	 */
	private int bin = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getBandeira() { return bandeira; }
	public void setBandeira(int bandeira) { this.bandeira = bandeira; }
	public int getRede() { return rede; }
	public void setRede(int rede) { this.rede = rede; }
	public int getBin() { return bin; }
	public void setBin(int bin) { this.bin = bin; }
}
