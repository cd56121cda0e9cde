/*
 * Mutable record for one tax rate: its catalogue fields, the current terminal's base and tax, and
 * their running totals across terminals.
 */
package br.com.brivavel.visualstore.log.maparesumo.relatorio;

public class aliquotaMap
{
	public int codigo = 0;
	public String identificador = "";
	public String descricao = "";
	public double percentual = 0.00d;
	public String tipo = "";
	public String tipoCat = "";
	public double baseCalculo = 0.00d;
	public double valorImposto = 0.00d;
	
	public double totalValorImposto = 0.00d;
	public double totalBaseCalculo = 0.00d;
	
	public int coluna = 0;
}
