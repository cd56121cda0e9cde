/*
 * Keeps the selection for the cask report: an ordered set of store ids, a period that defaults to
 * the first of the current month through now, and the cancelados flag. RelVasilhame uses that flag
 * to decide whether rows whose cover situation is 4 are filtered out.
 */
package br.com.brivavel.visualstore.log.relatorio.vasilhame;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class RelVasilhameData extends BaseRelPdf {

    /**
     * LinkedHashSet keeps stores in the order they were added and ignores duplicates, so the
     * report lists each store once, in selection order.
     */
    private Set<Long> lojas = new LinkedHashSet<Long>();
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
    private Date periodoIni = getFirstDayMonth();
    private Date periodoFim = UtilDate.now();
    /**
     * Defaults to false, which keeps the situation 4 filter in the query.
     */
    private boolean cancelados;

    /**
     * Returns day 1 of the current month at midnight local time.
     */
    private Date getFirstDayMonth() {
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(Calendar.MONTH);
        int ano = greg.get(Calendar.YEAR);
        greg = new GregorianCalendar(ano, mes, dia);
        return greg.getTime();
    }

    public Set<Long> getLojas() {
        return lojas;
    }

    /**
     * Copies the set into a new array on every call; pos follows insertion order, and a value
     * outside 0 to size-1 throws ArrayIndexOutOfBoundsException.
     */
    public long getLoja(int pos) {
        return (Long) lojas.toArray()[pos];
    }

    /**
     * The long argument is boxed to Long, so lookups and removals match the Long elements stored
     * by addLoja.
     */
    public boolean existeLoja(long val) {
        return lojas.contains(val);
    }

    public void addLoja(long loja) {
        lojas.add(loja);
    }

    public void removerLoja(long loja) {
        lojas.remove(loja);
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

    public boolean isCancelados() {
        return cancelados;
    }

    public void setCancelados(boolean cancelados) {
        this.cancelados = cancelados;
    }
}
