/*
 * Holds the filter and sort settings for a PDF report on sales grouped by sale type, built on
 * BaseRelPdf, which supplies getTranslated. Instance fields keep the store text, the period, the
 * sale-type code, the sort clause and label, the sort direction and the report kind. The label
 * prefixes are translated once, while each instance is built. Two static tables map codes to
 * language keys: the report-kind array is read by position, and the sale-type map by Integer code,
 * with -1 meaning all types.
 */
package br.com.brivavel.visualstore.log.relatorio.tipovenda;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.HashMap;

public abstract class RelTipoVendaData extends BaseRelPdf {

  protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": "; //$NON-NLS-1$
  protected String lblLoja = getTranslated(EKeyLanguage.STORES.getKey()) + ": "; //$NON-NLS-1$
  protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "; //$NON-NLS-1$ //$NON-NLS-2$
  private String loja = ""; //filtros //$NON-NLS-1$
  private Date periodoIni = UtilDate.now();
  private Date periodoFim = UtilDate.now();
  /**
   * Starts at -1, the map's entry for all sale types; a byte code must be widened to int before
   * lookup, because a Byte key never equals the map's Integer keys.
   */
  private byte tipoVenda = -1;
  private String ordenarBySQL;
  private String ordenarBy;
  private boolean asc; //se exibirá os códigos em ordem crescente
  private byte tipoRelatorio; //analítico, sintético ou por finalizadora

  private static String[] descTipoRelatorio = new String[] {
    EKeyLanguage.ANALYTICAL.getKey(),
    EKeyLanguage.SYNTHETIC.getKey(),
    EKeyLanguage.FINISHER.getKey(),
  };

  /**
   * Runs during class loading while the field is still null, so the check in inicializar passes
   * and the four entries are built once.
   */
  private static HashMap<Integer, String> mapTipoVenda = inicializar();

  private static HashMap<Integer, String> inicializar() {
    if (mapTipoVenda == null) {
      mapTipoVenda = new HashMap<Integer, String>();
      mapTipoVenda.put(Integer.valueOf(-1), EKeyLanguage.ALL.getKey());
      mapTipoVenda.put(Integer.valueOf(0), EKeyLanguage.SELF_SERVICE.getKey());
      mapTipoVenda.put(Integer.valueOf(1), EKeyLanguage.DELIVERY.getKey());
      mapTipoVenda.put(Integer.valueOf(2), EKeyLanguage.EVENT.getKey());
    }
    return mapTipoVenda;
  }

  public Date getPeriodoIni() {
    return periodoIni;
  }

  public void setPeriodoIni(Date periodoIni) {
    this.periodoIni = periodoIni;
  }

  public Date getPeriodoFim() {
    return periodoFim;
  }

  public void setPeriodoFim(Date periodoFim) {
    this.periodoFim = periodoFim;
  }

  public String getLoja() {
    return loja;
  }

  public void setLoja(String loja) {
    this.loja = loja;
  }

  public byte getTipoVenda() {
    return tipoVenda;
  }

  public void setTipoVenda(byte tipoVenda) {
    this.tipoVenda = tipoVenda;
  }

  public String getOrdenarBySQL() {
    return ordenarBySQL;
  }

  public void setOrdenarBySQL(String ordenarBySQL) {
    this.ordenarBySQL = ordenarBySQL;
  }

  public String getOrdenarBy() {
    return ordenarBy;
  }

  public void setOrdenarBy(String ordenarBy) {
    this.ordenarBy = ordenarBy;
  }

  public boolean isAsc() {
    return asc;
  }

  public void setAsc(boolean asc) {
    this.asc = asc;
  }

  public byte getTipoRelatorio() {
    return tipoRelatorio;
  }

  public void setTipoRelatorio(byte tipoRelatorio) {
    this.tipoRelatorio = tipoRelatorio;
  }

  public static String[] getDescTipoRelatorio() {
    return descTipoRelatorio;
  }

  /**
   * Reads the array by position, so only 0 to 2 return a value, and that value is a language key,
   * not translated text; any other value, negative ones included, throws out of bounds and falls
   * through to the message with the number appended.
   */
  public String getDescTipoRelatorio(byte tipo) {
    try {
      return descTipoRelatorio[tipo];
    } catch (Exception e) {
      return "Não encontrado tipo de relatório " + tipo; //TODO i18n
    }
  }

  public static HashMap<Integer, String> getMapTipoVenda() {
    return mapTipoVenda;
  }

}
