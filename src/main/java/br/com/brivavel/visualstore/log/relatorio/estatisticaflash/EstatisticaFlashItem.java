/*
 * Holds one LOJA and GRUPO row filled by EstatisticaFlash.pesquisar: day, month-to-date,
 * previous-period and projected month values, each copied from the query column of the matching
 * name.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflash;

public class EstatisticaFlashItem 
{
	public int loja = 0;
	public int grupo = 0;
	public double diaReal = 0;
	public double diaOrcado = 0;
	
	public double diaRealAnt = 0;
	public double diaOrcadoAnt = 0;
	
	public double diaAtigimento = 0;
	public double diaAtigimentoAnt = 0;
	
	public double mesReal = 0;
	public double mesOrcado = 0;
	
	public double mesRealAnt = 0;
	public double mesOrcadoAnt = 0;
	
	public double mesAtigimento = 0;
	public double mesAtigimentoAnt = 0;
	
	public double mesFechamentoReal = 0;
	public double mesFechamentoOrcado = 0;
}
