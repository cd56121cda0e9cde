/*
 * Holds the filter parameters of the items-sold report and the three grouping constants, along
 * with a helper that turns a dd/MM/yyyy string into a translated weekday name. The defaults are
 * hours 00 to 23 and zero for store, product and all mercadologico levels. RelItensVendidosHora
 * only reads these values through the getters when it builds its query and header.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidoshora;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RelItensVendidosHoraData extends BaseRelPdf {

    private Date dataIni;
    private Date dataFim;
    /**
     * Hours are kept as strings and parsed with Integer.parseInt by the report, so they must hold
     * digits only.
     */
    private String horaIni = "00";
    private String horaFim = "23";
    private int loja = 0;
    /**
     * Only a value above 0 is applied as a product filter.
     */
    private long produtoId = 0;
    /**
     * Mercadologico levels 1 to 5, where 0 means the level is not set.
     */
    private int merc1 = 0;

    private int merc2 = 0;
    private int merc3 = 0;
    private int merc4 = 0;
    private int merc5 = 0;
    /**
     * A value of 1 selects the product filter; any other value, including the default 0, selects
     * the mercadologico filter.
     */
    private byte tipo;
    /**
     * Defaults to 0, which is HORA.
     */
    private byte tipoAgrupamento;
    // TIPO DE AGRUPAMENTO
    public static final byte HORA = 0;
    public static final byte PRODUTO = 1;
    public static final byte DIA = 2;

    /**
     * Parses the string outside the try and uses a default-locale GregorianCalendar to choose the
     * translated name for the day of the week. If the parsed date is null, setTime throws and the
     * method returns "Erro".
     */
    public String getDiaSemana(String data) {

        Date date = UtilDate.strToDate(data, "dd/MM/yyyy");
        String diaSemana = "";

        try {
            //configura o calendar
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);

            //obtém o dia da semana em que a data se encaixa
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:

                    diaSemana = getTranslated(EKeyLanguage.SUNDAY.getKey());

                    break;
                case Calendar.MONDAY:
                    diaSemana = getTranslated(EKeyLanguage.MONDAY.getKey());

                    break;
                case Calendar.TUESDAY:
                    diaSemana = getTranslated(EKeyLanguage.TUESDAY.getKey());

                    break;
                case Calendar.WEDNESDAY:
                    diaSemana = getTranslated(EKeyLanguage.WEDNESDAY.getKey());

                    break;
                case Calendar.THURSDAY:
                    diaSemana = getTranslated(EKeyLanguage.THURSDAY.getKey());
                    break;
                case Calendar.FRIDAY:
                    diaSemana = getTranslated(EKeyLanguage.FRIDAY.getKey());
                    break;
                case Calendar.SATURDAY:

                    diaSemana = getTranslated(EKeyLanguage.SATURDAY.getKey());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "Erro";
        }
        return diaSemana;
    }

    public int getMerc1() {
        return merc1;
    }

    public void setMerc1(int merc1) {
        this.merc1 = merc1;
    }

    public int getMerc2() {
        return merc2;
    }

    public void setMerc2(int merc2) {
        this.merc2 = merc2;
    }

    public int getMerc3() {
        return merc3;
    }

    public void setMerc3(int merc3) {
        this.merc3 = merc3;
    }

    public int getMerc4() {
        return merc4;
    }

    public void setMerc4(int merc4) {
        this.merc4 = merc4;
    }

    public int getMerc5() {
        return merc5;
    }

    public void setMerc5(int merc5) {
        this.merc5 = merc5;
    }

    public Date getDataIni() {
        return dataIni;
    }

    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public long getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public byte getTipo() {
        return tipo;
    }

    public void setTipo(byte tipo) {
        this.tipo = tipo;
    }

    public void setTipoAgrupamento(byte tipoAgrupamento) {
        this.tipoAgrupamento = tipoAgrupamento;
    }

    public byte getTipoAgrupamento() {
        return tipoAgrupamento;
    }

    public String getHoraIni() {
        return horaIni;
    }

    public void setHoraIni(String horaIni) {
        this.horaIni = horaIni;
    }

    public String getHoraFim() {
        return horaFim;
    }

    public void setHoraFim(String horaFim) {
        this.horaFim = horaFim;
    }
}
