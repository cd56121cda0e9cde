// Replacement for the missing library br.com.maxicode.util.
package br.com.maxicode.util;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/** Date helpers: formatting and parsing with SimpleDateFormat patterns, day arithmetic. */
public class UtilDate {

    public static Date now() {
        return new Date();
    }

    /** The database server's clock. */
    public static Date now(Conexao con) {
        IRecordSet rst = con.getRecordSet("SELECT CURRENT_TIMESTAMP AS AGORA");
        rst.next();
        Date agora = rst.getDate("AGORA");
        rst.close();
        return agora;
    }

    public static Date now(Base base) {
        return now(base.getConexao());
    }

    public static Date nowWithoutTime() {
        return getDateZeroHMSM(now());
    }

    /** "" for a null date. */
    public static String format(Date data, String padrao) {
        return data == null ? "" : new SimpleDateFormat(padrao, Funcoes.BR).format(data);
    }

    /** Lenient parse; null when the text does not fit the pattern ("" included). */
    public static Date strToDate(String texto, String padrao) {
        try {
            return new SimpleDateFormat(padrao, Funcoes.BR).parse(texto);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when the whole text is a valid date in the pattern. */
    public static boolean isDate(String texto, String padrao) {
        SimpleDateFormat f = new SimpleDateFormat(padrao, Funcoes.BR);
        f.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        return texto != null && f.parse(texto.trim(), pos) != null && pos.getIndex() == texto.trim().length();
    }

    public static boolean isDate(String texto) {
        return isDate(texto, "dd/MM/yyyy");
    }

    public static Date getDateSerial(String ano, String mes, String dia) {
        return new Calendar.Builder().setDate(Integer.parseInt(ano.trim()), Integer.parseInt(mes.trim()) - 1, Integer.parseInt(dia.trim())).build().getTime();
    }

    public static Date addDiasData(Date data, int dias) {
        return date(local(data).plusDays(dias));
    }

    /** Compares the days (time ignored): 1 when d1 is before d2, 0 on the same day, -1 when after. */
    public static int comparaDatas(Date d1, Date d2) {
        return -Integer.signum(local(d1).toLocalDate().compareTo(local(d2).toLocalDate()));
    }

    /** d2 - d1 in whole units: 1 milliseconds, 2 seconds, 3 minutes, 4 hours, 5 days; 0 when a date is missing. */
    public static long getDiferencaEntreDatas(Date d1, Date d2, byte unidade) {
        if (d1 == null || d2 == null) return 0;
        ChronoUnit[] u = {ChronoUnit.MILLIS, ChronoUnit.SECONDS, ChronoUnit.MINUTES, ChronoUnit.HOURS, ChronoUnit.DAYS};
        return u[unidade - 1].between(local(d1), local(d2));
    }

    /** The day of data with the time of hora. */
    public static Date getMontaDateHora(Date data, Date hora) {
        return date(local(data).toLocalDate().atTime(local(hora).toLocalTime()));
    }

    public static Date getDateZeroHMSM(Date data) {
        return date(local(data).toLocalDate().atStartOfDay());
    }

    public static Date getFirstDateOfMonth(Date data) {
        return date(local(data).toLocalDate().withDayOfMonth(1).atStartOfDay());
    }

    public static Date getLastDateOfMonth(Date data) {
        java.time.LocalDate d = local(data).toLocalDate();
        return date(d.withDayOfMonth(d.lengthOfMonth()).atStartOfDay());
    }

    public static int getLastDayOfMonth(byte mes, short ano) {
        return java.time.YearMonth.of(ano, mes).lengthOfMonth();
    }

    private static LocalDateTime local(Date data) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(data.getTime()), ZoneId.systemDefault());
    }

    private static Date date(LocalDateTime data) {
        return Date.from(data.atZone(ZoneId.systemDefault()).toInstant());
    }
}
