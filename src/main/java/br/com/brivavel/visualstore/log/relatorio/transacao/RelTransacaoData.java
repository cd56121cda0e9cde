/*
 * Holds the filters for a PDF transaction report, built on BaseRelPdf, whose getTranslated builds
 * the label prefixes once per instance at construction. The period defaults to the first day of
 * the current month through the current moment. The store, operator and responsible codes default
 * to 0, and the POS range to 0 through 999. A group of byte fields, one per transaction kind, all
 * start at 0 and are stored by their setters exactly as given; marcartodos and campoOperador are
 * kept beside them.
 */
package br.com.brivavel.visualstore.log.relatorio.transacao;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelTransacaoData extends BaseRelPdf {

  /**
   * These prefixes are built in field initializers, after the BaseRelPdf constructor has run, so a
   * later language change does not alter them; the setters below can replace four of them, while
   * lblOperador and lblResp have no accessors.
   */
  protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": "; //$NON-NLS-1$
  protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": "; //$NON-NLS-1$
  protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + ": "; //$NON-NLS-1$
  protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "; //$NON-NLS-1$ //$NON-NLS-2$
  protected String lblOperador = getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "; //$NON-NLS-1$
  protected String lblResp = getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ": "; //$NON-NLS-1$
  /**
   * Calls an instance method from a field initializer; this works because getFirstDayMonth reads
   * no other field of the object.
   */
  private Date periodoIni = getFirstDayMonth();
  private Date periodoFim = UtilDate.now();
  private int loja = 0;
  private int operador = 0;
  private int responsavel = 0;
  private short pdvIni = 0;
  /**
   * Together with pdvIni this gives a default POS range of 0 to 999; neither setter checks that
   * the start is not above the end.
   */
  private short pdvFim = 999;
  private byte abertura = (byte)0;
  private byte entradaoper = (byte)0;
  private byte saidaoper = (byte)0;
  private byte finalizadora = (byte)0;
  private byte altpreco = (byte)0;
  private byte abertgaveta = (byte)0;
  private byte retirada = (byte)0;
  private byte retiradaDeposito = (byte)0;
  private byte retiradaDinheiro = (byte)0;
  private byte retiradaFechamento = (byte)0;
  private byte reabast = (byte)0;
  private byte reducao = (byte)0;
  private byte itenscanc = (byte)0;
  private byte cuponscanc = (byte)0;
  private byte desfTef = (byte)0;
  private byte estorno = (byte)0;
  private byte saidapausa = (byte)0;
  /**
   * setMarcartodos only stores this flag; it changes none of the byte fields.
   */
  private boolean marcartodos = false;
  private String campoOperador = "";

  /**
   * Rebuilds the date from year and month alone, so the three-argument constructor zeroes the time
   * of day. For example, the 17th of March at 15:40 gives month index 2, so the result is the 1st
   * of March at 00:00 in the default time zone. Calendar.MONTH is zero-based and the constructor
   * takes the same zero-based value, so no adjustment is needed.
   */
  private Date getFirstDayMonth() {
    //Initialize
    GregorianCalendar greg = new GregorianCalendar();
    //Set Current Date
    greg.setTime(UtilDate.now());
    //Set Day to One
    int dia = 1;
    //Get Month
    int mes = greg.get(Calendar.MONTH);
    //Get Year
    int ano = greg.get(Calendar.YEAR);
    //Create Calendar
    greg = new GregorianCalendar(ano,mes,dia);
    //Return Calendar Time
    return greg.getTime();
  }

  /**
   * @return the periodoIni
   */
  public Date getPeriodoIni() {
    return periodoIni;
  }

  /**
   * @param periodoIni the periodoIni to set
   */
  public void setPeriodoIni(Date periodoIni) {
    this.periodoIni = periodoIni;
  }

  /**
   * @return the periodoFim
   */
  public Date getPeriodoFim() {
    return periodoFim;
  }

  /**
   * @param periodoFim the periodoFim to set
   */
  public void setPeriodoFim(Date periodoFim) {
    this.periodoFim = periodoFim;
  }

  public short getPdvIni() {
    return pdvIni;
  }

  public void setPdvIni(short pdvIni) {
    this.pdvIni = pdvIni;
  }

  public short getPdvFim() {
    return pdvFim;
  }

  public void setPdvFim(short pdvFim) {
    this.pdvFim = pdvFim;
  }

  public String getLblPeriodo() {
    return lblPeriodo;
  }

  public void setLblPeriodo(String lblPeriodo) {
    this.lblPeriodo = lblPeriodo;
  }

  public String getLblLoja() {
    return lblLoja;
  }

  public void setLblLoja(String lblLoja) {
    this.lblLoja = lblLoja;
  }

  public String getLblPdv() {
    return lblPdv;
  }

  public void setLblPdv(String lblPdv) {
    this.lblPdv = lblPdv;
  }

  public String getLblSeparador() {
    return lblSeparador;
  }

  public void setLblSeparador(String lblSeparador) {
    this.lblSeparador = lblSeparador;
  }

  public int getLoja() {
    return loja;
  }

  public void setLoja(int loja) {
    this.loja = loja;
  }

  public int getOperador() {
    return operador;
  }

  public void setOperador(int operador) {
    this.operador = operador;
  }

  public int getResponsavel() {
    return responsavel;
  }

  public void setResponsavel(int responsavel) {
    this.responsavel = responsavel;
  }

  public byte getAbertura() {
    return abertura;
  }

  public void setAbertura(byte abertura) {
    this.abertura = abertura;
  }

  public byte getEntradaoper() {
    return entradaoper;
  }

  public void setEntradaoper(byte entradaoper) {
    this.entradaoper = entradaoper;
  }

  public byte getSaidaoper() {
    return saidaoper;
  }

  public void setSaidaoper(byte saidaoper) {
    this.saidaoper = saidaoper;
  }

  public byte getFinalizadora() {
    return finalizadora;
  }

  public void setFinalizadora(byte finalizadora) {
    this.finalizadora = finalizadora;
  }

  public byte getAltpreco() {
    return altpreco;
  }

  public void setAltpreco(byte altpreco) {
    this.altpreco = altpreco;
  }

  public byte getAbertgaveta() {
    return abertgaveta;
  }

  public void setAbertgaveta(byte abertgaveta) {
    this.abertgaveta = abertgaveta;
  }

  public byte getRetirada() {
    return retirada;
  }

  public void setRetirada(byte retirada) {
    this.retirada = retirada;
  }

  public byte getRetiradaDeposito() {
    return retiradaDeposito;
  }

  public void setRetiradaDeposito(byte retiradaDeposito) {
    this.retiradaDeposito = retiradaDeposito;
  }

  public byte getReabast() {
    return reabast;
  }

  public void setReabast(byte reabast) {
    this.reabast = reabast;
  }

  public byte getReducao() {
    return reducao;
  }

  public void setReducao(byte reducao) {
    this.reducao = reducao;
  }

  public byte getItenscanc() {
    return itenscanc;
  }

  public void setItenscanc(byte itenscanc) {
    this.itenscanc = itenscanc;
  }

  public byte getCuponscanc() {
    return cuponscanc;
  }

  public void setCuponscanc(byte cuponscanc) {
    this.cuponscanc = cuponscanc;
  }

  public byte getDesfTef() {
    return desfTef;
  }

  public void setDesfTef(byte desfTef) {
    this.desfTef = desfTef;
  }

  public byte getEstorno() {
    return estorno;
  }

  public void setEstorno(byte estorno) {
    this.estorno = estorno;
  }

  public byte getSaidapausa() {
    return saidapausa;
  }

  public void setSaidapausa(byte saidapausa) {
    this.saidapausa = saidapausa;
  }

  public boolean getMarcartodos() {
    return marcartodos;
  }

  public void setMarcartodos(boolean marcartodos) {
    this.marcartodos = marcartodos;
  }

  /**
   * Like every flag setter here, accepts any byte value without checking it; retiradaDinheiro and
   * retiradaFechamento start at 0 like the other flags.
   */
  public void setRetiradaDinheiro(byte retiradaDinheiro) {
    this.retiradaDinheiro = retiradaDinheiro;
  }

  public byte getRetiradaDinheiro() {
    return retiradaDinheiro;
  }

  public void setRetiradaFechamento(byte retiradaFechamento) {
    this.retiradaFechamento = retiradaFechamento;
  }

  public byte getRetiradaFechamento() {
    return retiradaFechamento;
  }

  public String getCampoOperador() {
    return campoOperador;
  }

  /**
   * Stores the text as given, null included; its default is the empty string.
   */
  public void setCampoOperador(String campoOperador) {
    this.campoOperador = campoOperador;
  }

}
