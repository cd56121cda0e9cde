// Replacement for the missing library br.com.maxicode.jna.
package br.com.maxicode.jna;

import br.com.maxicode.util.UtilDate;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/** A VB/OLE date: days since 30/12/1899, the fraction being the time of day. */
public class VBDate {

    private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 30, 0, 0);

    private final double valor;

    public VBDate(double valor) {
        this.valor = valor;
    }

    public double getDate() {
        return valor;
    }

    public String toString(String padrao) {
        return UtilDate.format(doubletodate(valor), padrao);
    }

    public static double datetodouble(Date data) {
        return ChronoUnit.MILLIS.between(BASE, LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(data.getTime()), ZoneId.systemDefault())) / 86400000.0;
    }

    public static Date doubletodate(double valor) {
        return Date.from(BASE.plus(Math.round(valor * 86400000.0), ChronoUnit.MILLIS).atZone(ZoneId.systemDefault()).toInstant());
    }
}
