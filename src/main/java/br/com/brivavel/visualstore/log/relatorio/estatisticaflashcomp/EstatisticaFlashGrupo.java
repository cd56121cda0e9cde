/*
 * Aggregates items under one group: it loads the Grupo for a code, keeps one top-level
 * EstatisticaFlashEstrutura per key, and sums every added item into a group total. Each item goes
 * to the matching top-level node, which then routes it down its own tree.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.estrutura.empresarial.Grupo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class EstatisticaFlashGrupo implements Comparable<EstatisticaFlashGrupo> {
  private Conexao conn;
  private Grupo grupo;
  private EstatisticaFlashValor total;
  private LinkedHashMap<String, EstatisticaFlashEstrutura> estruturas;

  public EstatisticaFlashGrupo(Conexao conn, int usuario, int codigoGrupo,
      EstatisticaFlashItem item) {
    this(conn, usuario, codigoGrupo);
    addItem(item);
  }

  /**
   * Sets the user on the passed connection itself before loading the Grupo, so the change is seen
   * by anyone else holding that connection.
   */
  public EstatisticaFlashGrupo(Conexao conn, int usuario, int codigoGrupo) {
    this.conn = conn;
    conn.setUsuario(usuario);
    this.grupo = new Grupo(conn, codigoGrupo);
    this.estruturas = new LinkedHashMap<String, EstatisticaFlashEstrutura>(0);
    this.total = new EstatisticaFlashValor();
  }

  public LinkedHashMap<String, EstatisticaFlashEstrutura> getEstruturas() {
    return estruturas;
  }

  public ArrayList<EstatisticaFlashEstrutura> getEstruturasSorted() {
    ArrayList<EstatisticaFlashEstrutura> estruturasSorted =
        new ArrayList<EstatisticaFlashEstrutura>(estruturas.values());
    Collections.sort(estruturasSorted);
    return estruturasSorted;
  }

  public void addItem(EstatisticaFlashItem item) {
    EstatisticaFlashEstrutura estrutura = fabricarEstrutura(item);
    total.addValor(item);
    estruturas.put(estrutura.toString(), estrutura);
  }

  public Grupo getGrupo() {
    return grupo;
  }

  private EstatisticaFlashEstrutura fabricarEstrutura(EstatisticaFlashItem item) {
    // A fresh node is always built just to compute the key; when that key already exists the
    // stored node is used instead and the fresh one is dropped, so items keep accumulating in one
    // node per key.
    EstatisticaFlashEstrutura estrutura = new EstatisticaFlashEstrutura(conn, conn.getUsuario(),
        item.empresa01, item.empresa02, item.empresa03, item.empresa04, item.empresa05, item.nivel);
    if (estruturas.containsKey(estrutura.toString())) {
      estrutura = estruturas.get(estrutura.toString());
    }
    estrutura.addItem(item);
    return estrutura;
  }

  public String toString() {
    return String.valueOf(grupo.toString());
  }

  public EstatisticaFlashValor getTotal() {
    return total;
  }

  /**
   * Orders groups by numeric code only.
   */
  @Override
  public int compareTo(EstatisticaFlashGrupo estatisticaGrupo) {
    if (this.grupo.getCodigo() < estatisticaGrupo.getGrupo().getCodigo())
      return -1;
    if (this.grupo.getCodigo() > estatisticaGrupo.getGrupo().getCodigo())
      return 1;
    return 0;
  }
}
