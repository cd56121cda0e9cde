/*
 * Plain holder for one coupon row, filled by DescontoFuncionario.pesquisar.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofuncionario;

import java.util.Date;

public class DescontoFuncionarioItem {

	public int loja = 0;
	public Date data;
	public int numPdv = 0;
	public int numCupom = 0;
	public int evento = 0; 
	public double valorCupom = 0;
	public double valorDesconto = 0;
	public double valorLiquido = 0;

}
