/*
 * Holds one shared snapshot of flash statistics: groups keyed by integer code in insertion order,
 * a flat item list and a running total, plus an in-use flag and a last-run date. The getters
 * return the live map and list themselves, so callers fill them in place.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.util.UtilDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class Dados {

  private boolean emUso;
  private Date lastRun;
  private LinkedHashMap<Integer, EstatisticaFlashGrupo> grupos;
  private ArrayList<EstatisticaFlashItem> itens = new ArrayList<EstatisticaFlashItem>(0);
  private EstatisticaFlashValor total;
  private int lastSizeItens;

  public Dados() {
    this.grupos = new LinkedHashMap<Integer, EstatisticaFlashGrupo>(0);
    this.total = new EstatisticaFlashValor();
    // Starts far in the past so any real run date counts as later.
    this.lastRun = UtilDate.strToDate("01/01/1900", "dd/MM/yyyy");
    this.emUso = false;
    this.lastSizeItens = 0;
  }

  public boolean isEmUso() {
    return emUso;
  }

  public void setEmUso(boolean emUso) {
    this.emUso = emUso;
    // Releasing the snapshot records how many items it held, which getLastSizeItens then reports;
    // setting it to true leaves that count unchanged.
    if (!emUso) {
      this.lastSizeItens = itens.size();
    }
  }

  public void setLastRun(Date lastRun) {
    this.lastRun = lastRun;
  }

  public Date getLastRun() {
    return this.lastRun;
  }

  public LinkedHashMap<Integer, EstatisticaFlashGrupo> getGrupos() {
    return this.grupos;
  }

  public ArrayList<EstatisticaFlashItem> getItens() {
    return this.itens;
  }

  public EstatisticaFlashValor getTotal() {
    return total;
  }

  public void setTotal(EstatisticaFlashValor total) {
    this.total = total;
  }

  public int getLastSizeItens() {
    return lastSizeItens;
  }

}
