/*
 * Formats values into fixed-width text fields for the R02, R03 and R07 record builders: numbers
 * are zero-filled, text is padded, dates are written as yyyyMMdd and times as HHmmss; main writes
 * sample outputs to the system log.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class Mask {

    public static String getLong(long valor, int qtd){
        // Builds a pattern of qtd zeros with Funcoes.fill and passes it to Funcoes.format, so the
        // number is rendered against a zero-filled pattern of that width.
        return Funcoes.format(valor, Funcoes.fill("", "0", qtd));
    }

    public static String getString(String valor, int qtd){
        // Pads on the right with spaces up to qtd characters, which leaves the text left-aligned
        // in its field.
        return valor+Funcoes.fill("", " ", qtd-valor.length());
    }

    public static String getString(String valor, int qtd, String caracter){
        return Funcoes.fill("", caracter, qtd-valor.length())+valor;
    }

    public static String getDouble(double valor, int qtd){
        // Multiplies by 100 first so the field carries two implied decimal places: 12.5 becomes
        // 1250 and is then formatted against a pattern of qtd zeros.
        return Funcoes.format(valor*100, Funcoes.fill("", "0", qtd));
    }

    public static String getData(Date data){
        return UtilDate.format(data, "yyyyMMdd");
    }

    public static String getHora(Date hora){
        return UtilDate.format(hora, "HHmmss");
    }

    public static void main(String[] args) {
        Sistema.log.write(getLong(1012, 6));
        Sistema.log.write(getLong(1257, 10));
        Sistema.log.write(getLong(12, 1));
        Sistema.log.write("---------------------------");
        Sistema.log.write(getString("Fulano", 10));
        Sistema.log.write(getString("Beltrano", 5));
        Sistema.log.write(getString("A", 30));
    }

}
