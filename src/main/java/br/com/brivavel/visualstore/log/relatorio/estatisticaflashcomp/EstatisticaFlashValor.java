/*
 * Carries one set of daily and monthly figures, current and previous, with two opening flags, and
 * doubles as an accumulator. addValor sums an item's figures into this object and, when the item
 * is flagged, also sums its current and previous real figures into the comp fields. clear resets
 * every field to zero or false, and clone copies them all into a new plain EstatisticaFlashValor.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

public class EstatisticaFlashValor {
  public double diaReal = Double.valueOf(0).doubleValue();
  public double diaOrcado = Double.valueOf(0).doubleValue();
  public double diaRealAnt = Double.valueOf(0).doubleValue();
  public double diaOrcadoAnt = Double.valueOf(0).doubleValue();
  public double diaAtigimento = Double.valueOf(0).doubleValue();
  public double diaAtigimentoAnt = Double.valueOf(0).doubleValue();
  public double mesReal = Double.valueOf(0).doubleValue();
  public double mesOrcado = Double.valueOf(0).doubleValue();
  public double mesRealAnt = Double.valueOf(0).doubleValue();
  public double mesOrcadoAnt = Double.valueOf(0).doubleValue();
  public double mesAtigimento = Double.valueOf(0).doubleValue();
  public double mesAtigimentoAnt = Double.valueOf(0).doubleValue();
  public double mesFechamentoReal = Double.valueOf(0).doubleValue();
  public double mesFechamentoOrcado = Double.valueOf(0).doubleValue();
  /**
   * The Comp and totalComp fields are filled only through addValorComp, never from an item's own
   * Comp fields.
   */
  public double diaRealComp = Double.valueOf(0).doubleValue();
  public double diaRealCompAnt = Double.valueOf(0).doubleValue();
  public double mesRealComp = Double.valueOf(0).doubleValue();
  public double mesRealCompAnt = Double.valueOf(0).doubleValue();
  public double totalDiaRealComp = Double.valueOf(0).doubleValue();
  public double totalDiaRealCompAnt = Double.valueOf(0).doubleValue();
  public double totalMesRealComp = Double.valueOf(0).doubleValue();
  public double totalMesRealCompAnt = Double.valueOf(0).doubleValue();
  public boolean abertura = Boolean.valueOf(false).booleanValue();
  public boolean aberturaMes = Boolean.valueOf(false).booleanValue();

  public EstatisticaFlashValor() {}

  /**
   * Positional constructor used by clone; argument order must match field order exactly, since
   * swapping two of the many doubles still compiles.
   */
  public EstatisticaFlashValor(double diaReal, double diaOrcado, double diaRealAnt,
      double diaOrcadoAnt, double diaAtigimento, double diaAtigimentoAnt, double mesReal,
      double mesOrcado, double mesRealAnt, double mesOrcadoAnt, double mesAtigimento,
      double mesAtigimentoAnt, double mesFechamentoReal, double mesFechamentoOrcado,
      double diaRealComp, double diaRealCompAnt, double mesRealComp, double mesRealCompAnt,
      double totalDiaRealComp, double totalDiaRealCompAnt, double totalMesRealComp,
      double totalMesRealCompAnt, boolean abertura, boolean aberturaMes) {
    this.diaReal = diaReal;
    this.diaOrcado = diaOrcado;
    this.diaRealAnt = diaRealAnt;
    this.diaOrcadoAnt = diaOrcadoAnt;
    this.diaAtigimento = diaAtigimento;
    this.diaAtigimentoAnt = diaAtigimentoAnt;
    this.mesReal = mesReal;
    this.mesOrcado = mesOrcado;
    this.mesRealAnt = mesRealAnt;
    this.mesOrcadoAnt = mesOrcadoAnt;
    this.mesAtigimento = mesAtigimento;
    this.mesAtigimentoAnt = mesAtigimentoAnt;
    this.mesFechamentoReal = mesFechamentoReal;
    this.mesFechamentoOrcado = mesFechamentoOrcado;
    this.diaRealComp = diaRealComp;
    this.diaRealCompAnt = diaRealCompAnt;
    this.mesRealComp = mesRealComp;
    this.mesRealCompAnt = mesRealCompAnt;
    this.totalDiaRealComp = totalDiaRealComp;
    this.totalDiaRealCompAnt = totalDiaRealCompAnt;
    this.totalMesRealComp = totalMesRealComp;
    this.totalMesRealCompAnt = totalMesRealCompAnt;
    this.abertura = abertura;
    this.aberturaMes = aberturaMes;
  }

  /**
   * Resets the same 24 fields the constructor takes; afterwards the object adds up as if newly
   * built.
   */
  public void clear() {
    this.diaReal = Double.valueOf(0).doubleValue();
    this.diaOrcado = Double.valueOf(0).doubleValue();
    this.diaRealAnt = Double.valueOf(0).doubleValue();
    this.diaOrcadoAnt = Double.valueOf(0).doubleValue();
    this.diaAtigimento = Double.valueOf(0).doubleValue();
    this.diaAtigimentoAnt = Double.valueOf(0).doubleValue();
    this.mesReal = Double.valueOf(0).doubleValue();
    this.mesOrcado = Double.valueOf(0).doubleValue();
    this.mesRealAnt = Double.valueOf(0).doubleValue();
    this.mesOrcadoAnt = Double.valueOf(0).doubleValue();
    this.mesAtigimento = Double.valueOf(0).doubleValue();
    this.mesAtigimentoAnt = Double.valueOf(0).doubleValue();
    this.mesFechamentoReal = Double.valueOf(0).doubleValue();
    this.mesFechamentoOrcado = Double.valueOf(0).doubleValue();
    this.diaRealComp = Double.valueOf(0).doubleValue();
    this.diaRealCompAnt = Double.valueOf(0).doubleValue();
    this.mesRealComp = Double.valueOf(0).doubleValue();
    this.mesRealCompAnt = Double.valueOf(0).doubleValue();
    this.totalDiaRealComp = Double.valueOf(0).doubleValue();
    this.totalDiaRealCompAnt = Double.valueOf(0).doubleValue();
    this.totalMesRealComp = Double.valueOf(0).doubleValue();
    this.totalMesRealCompAnt = Double.valueOf(0).doubleValue();
    this.abertura = Boolean.valueOf(false).booleanValue();
    this.aberturaMes = Boolean.valueOf(false).booleanValue();
  }

  /**
   * Takes an item, not another EstatisticaFlashValor, so totals are built from rows. The fourteen
   * plain figures, attainment ones included, are summed for every item.
   */
  public void addValor(EstatisticaFlashItem item) {
    this.diaReal += item.diaReal;
    this.diaOrcado += item.diaOrcado;
    this.diaRealAnt += item.diaRealAnt;
    this.diaOrcadoAnt += item.diaOrcadoAnt;
    this.diaAtigimento += item.diaAtigimento;
    this.diaAtigimentoAnt += item.diaAtigimentoAnt;
    this.mesReal += item.mesReal;
    this.mesOrcado += item.mesOrcado;
    this.mesRealAnt += item.mesRealAnt;
    this.mesOrcadoAnt += item.mesOrcadoAnt;
    this.mesAtigimento += item.mesAtigimento;
    this.mesAtigimentoAnt += item.mesAtigimentoAnt;
    this.mesFechamentoReal += item.mesFechamentoReal;
    this.mesFechamentoOrcado += item.mesFechamentoOrcado;
    // Flags are copied from the latest flagged item, not combined: a total that saw abertura true
    // and then gets an item with only aberturaMes true ends with abertura false. Unflagged items
    // leave the flags and comp fields alone. Example: diaReal 10 plus a flagged item with diaReal
    // 5 gives diaReal 15 and adds 5 to both diaRealComp and totalDiaRealComp.
    if (item.abertura || item.aberturaMes) {
      this.abertura = item.abertura;
      this.aberturaMes = item.aberturaMes;
      addValorComp(item);
    }
  }

  /**
   * Adds the same amount to each Comp field and its total counterpart, so pairs that start equal
   * stay equal.
   */
  private void addValorComp(EstatisticaFlashItem item) {
    this.diaRealComp += item.diaReal;
    this.diaRealCompAnt += item.diaRealAnt;
    this.mesRealComp += item.mesReal;
    this.mesRealCompAnt += item.mesRealAnt;
    this.totalDiaRealComp += item.diaReal;
    this.totalDiaRealCompAnt += item.diaRealAnt;
    this.totalMesRealComp += item.mesReal;
    this.totalMesRealCompAnt += item.mesRealAnt;
  }

  /**
   * Returns a plain EstatisticaFlashValor even when called on an EstatisticaFlashItem, so the copy
   * drops loja, grupo, the empresa codes and nivel; it is built through the constructor rather
   * than Object.clone.
   */
  @Override
  public EstatisticaFlashValor clone() {
    return new EstatisticaFlashValor(diaReal, diaOrcado, diaRealAnt, diaOrcadoAnt, diaAtigimento,
        diaAtigimentoAnt, mesReal, mesOrcado, mesRealAnt, mesOrcadoAnt, mesAtigimento,
        mesAtigimentoAnt, mesFechamentoReal, mesFechamentoOrcado, diaRealComp, diaRealCompAnt,
        mesRealComp, mesRealCompAnt, totalDiaRealComp, totalDiaRealCompAnt, totalMesRealComp,
        totalMesRealCompAnt, abertura, aberturaMes);
  }
}
