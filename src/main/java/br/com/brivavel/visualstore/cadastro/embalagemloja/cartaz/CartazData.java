/*
 * Holds one card record: the loja, produto and sequencia key, a tipo that starts as TIPO_CSV, and
 * the ordered identifier list.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja.cartaz;

import java.util.ArrayList;
import java.util.List;

public class CartazData {

  // Tipo de cartaz de identificação
  public static final short TIPO_CSV = 1;

  // Capacidade inicial da lista de identificadores
  private static final int INITIALIZE_IDENTIFIERS = 3;

  private int loja;
  private int produto;
  private int sequencia;
  private short tipo = TIPO_CSV;
  /**
   * Insertion order is kept; getIdentificacoes returns this same list, so a caller that changes it
   * changes the record.
   */
  private List<String> identificacoes = new ArrayList<>(INITIALIZE_IDENTIFIERS);

  public int getLoja() {
    return loja;
  }

  public void setLoja(int loja) {
    this.loja = loja;
  }

  public int getProduto() {
    return produto;
  }

  public void setProduto(int produto) {
    this.produto = produto;
  }

  public int getSequencia() {
    return sequencia;
  }

  public void setSequencia(int sequencia) {
    this.sequencia = sequencia;
  }

  public short getTipo() {
    return tipo;
  }

  public void setTipo(short tipo) {
    this.tipo = tipo;
  }

  public void addIdentificacao(String identificacao) {
    identificacoes.add(identificacao);
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
   */
  public String getIdentificacao(int index) {
    return identificacoes.get(index);
  }

  public List<String> getIdentificacoes() {
    return identificacoes;
  }

}
