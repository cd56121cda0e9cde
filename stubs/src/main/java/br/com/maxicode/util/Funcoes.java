// Replacement for the missing library br.com.maxicode.util.
package br.com.maxicode.util;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.html.ComboBox;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** String, number and file helpers in the style of VB: Brazilian number formats, Mid/Left/Right, Val. */
public class Funcoes {

    static final Locale BR = new Locale("pt", "BR");

    /** java.text.DecimalFormat with the Brazilian separators (1.234,56). */
    public static String format(double valor, String padrao) {
        return new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(BR)).format(valor);
    }

    public static String format(long valor, String padrao) {
        return new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(BR)).format(valor);
    }

    public static String format(Date data, String padrao) {
        return UtilDate.format(data, padrao);
    }

    /** A mask such as "##.###.###/####-##": each '#' takes the next character of the text, the rest is copied. A plain number pattern formats the text as a number. */
    public static String format(String texto, String mascara) {
        if (mascara.matches("[0#.,]*") && isDouble(texto))
            return format(Double.parseDouble(texto.trim()), mascara);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : mascara.toCharArray()) {
            if (c != '#') sb.append(c);
            else if (i < texto.length()) sb.append(texto.charAt(i++));
        }
        return sb.toString();
    }

    /** Settings value of the key (null when absent). */
    public static String getParametro(String chave) {
        return Application.getInstance().getParametro(chave);
    }

    public static String getParametro(String chave, String padrao) {
        String valor = getParametro(chave);
        return valor == null ? padrao : valor;
    }

    /** Characters from position inicio (0-based) up to fim (exclusive), clamped to the text. */
    public static String mid(String texto, int inicio, int fim) {
        if (texto == null) return "";
        inicio = Math.max(0, Math.min(inicio, texto.length()));
        return texto.substring(inicio, Math.max(inicio, Math.min(fim, texto.length())));
    }

    /** The n-th (1-based) field of the text split by the separator; "" when there is none. */
    public static String midi(String texto, int n, String separador) {
        return midi(texto, n, separador, "");
    }

    public static String midi(String texto, int n, String separador, String padrao) {
        String[] campos = texto.split(Pattern.quote(separador), -1);
        return n >= 1 && n <= campos.length ? campos[n - 1] : padrao;
    }

    public static String left(String texto, int n) {
        return mid(texto, 0, n);
    }

    public static String right(String texto, int n) {
        return mid(texto, texto.length() - Math.max(n, 0), texto.length());
    }

    /** The text padded to tamanho with the filler, on the left (right-aligned). */
    public static String fill(String texto, String enchimento, int tamanho) {
        return fill(texto, enchimento, tamanho, false);
    }

    /** direita: the padding goes after the text. A text already as long is returned as it is. */
    public static String fill(String texto, String enchimento, int tamanho, boolean direita) {
        StringBuilder pad = new StringBuilder();
        while (pad.length() < tamanho - texto.length()) pad.append(enchimento);
        pad.setLength(Math.max(0, tamanho - texto.length()));
        return direita ? texto + pad : pad + texto;
    }

    /** Exactly tamanho characters: the text cut or padded with spaces on the right. */
    public static String formatatexto(String texto, int tamanho) {
        return left(fill(texto, " ", tamanho, true), tamanho);
    }

    public static String getSpace(int n) {
        return toString(' ', n);
    }

    public static String toString(char c, int n) {
        return fill("", String.valueOf(c), n);
    }

    public static String chr(int codigo) {
        return String.valueOf((char) codigo);
    }

    public static String iif(boolean condicao, String verdadeiro, String falso) {
        return condicao ? verdadeiro : falso;
    }

    /** Text up to its first NUL character (fixed-size buffers); "" for null. */
    public static String nulltostr(String texto) {
        if (texto == null) return "";
        int i = texto.indexOf('\0');
        return i < 0 ? texto : texto.substring(0, i);
    }

    public static String soNumeros(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    public static String removerAcento(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /** VB Val: the leading integer of the text (0 when there is none). */
    public static long getVal(String texto) {
        Matcher m = Pattern.compile("^[+-]?\\d+").matcher(texto.trim());
        return m.find() ? Long.parseLong(m.group().replace("+", "")) : 0;
    }

    public static double doubleRound(double valor, int casas) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) return valor;
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }

    public static double doubleTruncation(double valor, int casas) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) return valor;
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    public static boolean isNumber(String texto) {
        return texto != null && texto.matches("\\d+");
    }

    public static boolean isByte(String texto) {
        try { Byte.parseByte(texto.trim()); return true; } catch (Exception e) { return false; }
    }

    public static boolean isInt(String texto) {
        try { Integer.parseInt(texto.trim()); return true; } catch (Exception e) { return false; }
    }

    public static boolean isLong(String texto) {
        try { Long.parseLong(texto); return true; } catch (Exception e) { return false; }
    }

    public static boolean isFloat(String texto) {
        try { Float.parseFloat(texto.trim()); return true; } catch (Exception e) { return false; }
    }

    public static boolean isDouble(String texto) {
        try { Double.parseDouble(texto.trim()); return true; } catch (Exception e) { return false; }
    }

    public static void closeRecordSet(IRecordSet rst) {
        if (rst != null) rst.close();
    }

    /** "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d. */
    public static long getLongIP(String ip) {
        long valor = 0;
        for (String parte : ip.trim().split("\\.")) valor = valor * 256 + Long.parseLong(parte);
        return valor;
    }

    /** True when the ranges [ini1,fim1] and [ini2,fim2] do not overlap. */
    public static boolean validaintervalo(int ini1, int fim1, int ini2, int fim2) {
        return fim1 < ini2 || ini1 > fim2;
    }

    /** Modulo 11 check digit, weights 2 to 9 from the right; 10 and 11 give 0. */
    public static int getMod11(String numero) {
        int soma = 0;
        for (int i = numero.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
            soma += (numero.charAt(i) - '0') * peso;
        int dv = 11 - soma % 11;
        return dv >= 10 ? 0 : dv;
    }

    /** EAN-13 check digit of the first 12 digits. */
    public static int getDvEAN13(String ean) {
        int soma = 0;
        for (int i = 0; i < 12; i++) soma += (ean.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - soma % 10) % 10;
    }

    private static boolean digitosValidos(String numero, int tamanho) {
        if (!isNumber(numero) || numero.length() != tamanho || numero.chars().distinct().count() == 1) return false;
        for (int n = tamanho - 2; n < tamanho; n++) {
            int soma = 0;
            for (int i = 0; i < n; i++) soma += (numero.charAt(i) - '0') * (tamanho == 11 ? n + 1 - i : (n - 1 - i) % 8 + 2);
            int dv = soma % 11 < 2 ? 0 : 11 - soma % 11;
            if (dv != numero.charAt(n) - '0') return false;
        }
        return true;
    }

    /** completar: left-pad the digits with zeros to 11. */
    public static boolean getValidaCPF(String cpf, boolean completar) {
        return digitosValidos(completar ? fill(cpf.trim(), "0", 11) : cpf.trim(), 11);
    }

    public static boolean getValidaCNPJ(String cnpj) {
        return digitosValidos(fill(cnpj.trim(), "0", 14), 14);
    }

    public static boolean getValidaCNPJ_CPF(String numero) {
        return numero.trim().length() <= 11 ? getValidaCPF(numero, true) : getValidaCNPJ(numero);
    }

    public static String getMd5(String texto) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(texto.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatarBytes(long bytes) {
        String[] unidades = {"B", "KB", "MB", "GB", "TB"};
        double valor = bytes;
        int u = 0;
        while (valor >= 1024 && u < unidades.length - 1) { valor /= 1024; u++; }
        return format(valor, "#,##0.00") + " " + unidades[u];
    }

    /** The key=value lines of one section ("[GERAL]") of an INI file; empty when the file can't be read. */
    public static Properties lerArquivoIni(String arquivo, String secao) {
        Properties p = new Properties();
        boolean dentro = false;
        try {
            for (String linha : Files.readAllLines(new File(arquivo).toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
                linha = linha.trim();
                if (linha.startsWith("[")) dentro = linha.equalsIgnoreCase(secao);
                else if (dentro && linha.contains("=")) p.setProperty(linha.substring(0, linha.indexOf('=')).trim(), linha.substring(linha.indexOf('=') + 1));
            }
        } catch (IOException e) {
            // an absent file has no keys
        }
        return p;
    }

    /** Names of the files of the folder that match the mask ('?' any character) and have that length, separated by ";". */
    public String flistdir(String pasta, String mascara, int tamanho) {
        StringJoiner nomes = new StringJoiner(";");
        String regex = Pattern.quote(mascara).replace("?", "\\E.\\Q");
        String[] arquivos = new File(pasta).list();
        if (arquivos != null)
            for (String nome : arquivos)
                if (nome.length() == tamanho && nome.matches("(?i)" + regex)) nomes.add(nome);
        return nomes.toString();
    }

    /** Extracts the zip into the folder (only the entries the filter accepts, when one is given). */
    public void unzip(File zip, File destino, FilenameFilter filtro) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(destino, e.getName());
                if (e.isDirectory() || (filtro != null && !filtro.accept(destino, e.getName()))) continue;
                f.getParentFile().mkdirs();
                Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Fills the combo from the query on the main connection; comCodigo shows "code - description", itemVazio adds a blank first item. */
    public static void carregaCombo(ComboBox cmb, SQLCreator sql, String campoCodigo, String campoDescricao, boolean comCodigo, boolean itemVazio) {
        if (itemVazio) cmb.additem("", "");
        IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet(sql.getSelect());
        while (rst.next()) {
            String codigo = rst.getString(campoCodigo).trim();
            cmb.additem(codigo, (comCodigo ? codigo + " - " : "") + rst.getString(campoDescricao).trim());
        }
        rst.close();
    }
}
