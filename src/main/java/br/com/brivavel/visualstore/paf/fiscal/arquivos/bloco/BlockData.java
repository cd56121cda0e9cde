/*
 * Holds the parameters every block shares: output, Z-reduction flag, log connection, store, PDV,
 * date range and whether signatures are checked. Values are set only in the constructor and read
 * through getters; there are no setters.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos.bloco;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.util.Date;

public class BlockData {
  private boolean isReducaoZ;
  private Conexao conLog;
  private Saida saida;
  private int loja;
  private short pdv = 0;
  private Date data = null, dataFim = null;
  private boolean validarAssinatura;

  /**
   * The parameter order differs from Block's constructor: isReducaoZ comes before conLog and saida
   * here.
   */
  public BlockData(boolean isReducaoZ, Conexao conLog, Saida saida, int loja, boolean validarAssinatura, short pdv, Date data, Date dataFim) {
    this.isReducaoZ = isReducaoZ;
    this.conLog = conLog;
    this.saida = saida;
    this.loja = loja;
    this.validarAssinatura = validarAssinatura;
    this.pdv = pdv;

    this.data = data;
    this.dataFim = dataFim;
  }

  public boolean isReducaoZ() {
    return isReducaoZ;
  }
  public Conexao getConLog() {
    return conLog;
  }

  public Saida getSaida() {
    return saida;
  }

  public int getLoja() {
    return loja;
  }

  public boolean isValidarAssinatura() {
    return validarAssinatura;
  }

  public short getPdv() {
    return pdv;
  }

  public Date getData() {
    return data;
  }

  public Date getDataFim() {
    return dataFim;
  }
}
