/*
 * One statistics row: the inherited EstatisticaFlashValor figures plus integer fields loja, grupo,
 * empresa01 to empresa05 and nivel, all zero by default; nivel sets how many empresa codes form
 * its key.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

public class EstatisticaFlashItem extends EstatisticaFlashValor {
  public int loja = Integer.valueOf(0).intValue();
  public int grupo = Integer.valueOf(0).intValue();
  public int empresa01 = Integer.valueOf(0).intValue();
  public int empresa02 = Integer.valueOf(0).intValue();
  public int empresa03 = Integer.valueOf(0).intValue();
  public int empresa04 = Integer.valueOf(0).intValue();
  public int empresa05 = Integer.valueOf(0).intValue();
  public int nivel = Integer.valueOf(0).intValue();

}
