/*
 * Builds a tree of statistics nodes over the company hierarchy. Each node wraps an Estrutura,
 * keeps the items that belong exactly to it, and sums every item passing through into its total.
 * addItem either stores an item here or routes it to a child one level deeper, built or reused by
 * key, so one item adds to the total of each node on its path. Children are held in
 * insertion-ordered maps and sorted on request by the five company codes and then the level.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.estrutura.empresarial.Estrutura;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class EstatisticaFlashEstrutura implements Comparable<EstatisticaFlashEstrutura> {
  private Estrutura estrutura;
  private EstatisticaFlashValor total;
  private ArrayList<EstatisticaFlashItem> itens;
  private LinkedHashMap<String, EstatisticaFlashEstrutura> filhos;

  /**
   * Creates a root node whose Estrutura is built at level 1 from the given connection, user and
   * five codes.
   */
  public EstatisticaFlashEstrutura(Conexao conn, int usuario, int empresa01, int empresa02,
      int empresa03, int empresa04, int empresa05, int nivel) {
    this(new Estrutura(conn, usuario, empresa01, empresa02, empresa03, empresa04, empresa05,
        Integer.valueOf(1).intValue()));
  }

  private EstatisticaFlashEstrutura(Estrutura estrutura) {
    this.estrutura = estrutura;
    this.total = new EstatisticaFlashValor();
    this.itens = new ArrayList<EstatisticaFlashItem>(0);
    this.filhos = new LinkedHashMap<String, EstatisticaFlashEstrutura>(0);
  }

  /**
   * An item belongs here when its key, built from its own nivel, equals this node's Estrutura
   * string; otherwise it descends. The total is added after either branch, so a parent counts
   * every item of its subtree.
   */
  public void addItem(EstatisticaFlashItem item) {
    if (isEstruturaItem(item)) {
      itens.add(item);
    } else {
      fabricarFilho(item);
    }
    total.addValor(item);
  }

  private boolean isEstruturaItem(EstatisticaFlashItem item) {
    return compareEstruturaItem(item).equals(estrutura.toString());
  }

  /**
   * Joins as many empresa codes as item.nivel asks for, separated by "|": nivel 2 with codes 3 and
   * 7 gives "3|7". Any nivel other than 1 to 4, including 0 or 6, falls through to all five codes.
   */
  private String compareEstruturaItem(EstatisticaFlashItem item) {
    if (item.nivel == Integer.valueOf(1).intValue())
      return String.valueOf(item.empresa01);
    if (item.nivel == Integer.valueOf(2).intValue())
      return item.empresa01 + "|" + item.empresa02;
    if (item.nivel == Integer.valueOf(3).intValue())
      return item.empresa01 + "|" + item.empresa02 + "|" + item.empresa03;
    if (item.nivel == Integer.valueOf(4).intValue())
      return item.empresa01 + "|" + item.empresa02 + "|" + item.empresa03 + "|" + item.empresa04;
    return item.empresa01 + "|" + item.empresa02 + "|" + item.empresa03 + "|" + item.empresa04
        + "|" + item.empresa05;
  }

  private void fabricarFilho(EstatisticaFlashItem item) {
    EstatisticaFlashEstrutura filho;
    // The child's Estrutura takes the item's five codes and this node's level plus one, reusing
    // this node's connection and user.
    Estrutura estruturaProximoNivel =
        new Estrutura(estrutura.getConn(), estrutura.getUsuario(), item.empresa01, item.empresa02,
            item.empresa03, item.empresa04, item.empresa05, estrutura.getNivel() + 1);
    if (filhos.containsKey(estruturaProximoNivel.toString())) {
      filho = filhos.get(estruturaProximoNivel.toString());
    } else {
      filho = new EstatisticaFlashEstrutura(estruturaProximoNivel);
    }
    filho.addItem(item);
    // Re-putting an existing key keeps its place in the LinkedHashMap, so children stay in
    // first-seen order.
    filhos.put(filho.toString(), filho);
  }

  public String toString() {
    return estrutura.toString();
  }

  public Estrutura getEstrutura() {
    return estrutura;
  }

  public LinkedHashMap<String, EstatisticaFlashEstrutura> getFilhos() {
    return filhos;
  }

  public ArrayList<EstatisticaFlashEstrutura> getFilhosSorted() {
    // Sorts a copy, leaving the map's order untouched.
    ArrayList<EstatisticaFlashEstrutura> estatisticaFlashEstruturas =
        new ArrayList<EstatisticaFlashEstrutura>(filhos.values());
    Collections.sort(estatisticaFlashEstruturas);
    return estatisticaFlashEstruturas;
  }

  public ArrayList<EstatisticaFlashItem> getItens() {
    return itens;
  }

  public EstatisticaFlashValor getTotal() {
    return total;
  }

  /**
   * Orders by empresa01 through empresa05, then by level, comparing numerically; returns 0 only
   * when all six match.
   */
  @Override
  public int compareTo(EstatisticaFlashEstrutura estatisticaEstrutura) {
    if (this.estrutura.getEmpresa01() < estatisticaEstrutura.getEstrutura().getEmpresa01())
      return -1;
    if (this.estrutura.getEmpresa01() > estatisticaEstrutura.getEstrutura().getEmpresa01())
      return 1;
    if (this.estrutura.getEmpresa02() < estatisticaEstrutura.getEstrutura().getEmpresa02())
      return -1;
    if (this.estrutura.getEmpresa02() > estatisticaEstrutura.getEstrutura().getEmpresa02())
      return 1;
    if (this.estrutura.getEmpresa03() < estatisticaEstrutura.getEstrutura().getEmpresa03())
      return -1;
    if (this.estrutura.getEmpresa03() > estatisticaEstrutura.getEstrutura().getEmpresa03())
      return 1;
    if (this.estrutura.getEmpresa04() < estatisticaEstrutura.getEstrutura().getEmpresa04())
      return -1;
    if (this.estrutura.getEmpresa04() > estatisticaEstrutura.getEstrutura().getEmpresa04())
      return 1;
    if (this.estrutura.getEmpresa05() < estatisticaEstrutura.getEstrutura().getEmpresa05())
      return -1;
    if (this.estrutura.getEmpresa05() > estatisticaEstrutura.getEstrutura().getEmpresa05())
      return 1;
    if (this.estrutura.getNivel() < estatisticaEstrutura.getEstrutura().getNivel())
      return -1;
    if (this.estrutura.getNivel() > estatisticaEstrutura.getEstrutura().getNivel())
      return 1;
    return 0;
  }
}
