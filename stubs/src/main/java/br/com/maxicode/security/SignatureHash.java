// Replacement for the missing library br.com.maxicode.security.
package br.com.maxicode.security;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * MD5 signature (32 hex digits, within the 34 characters its callers store) of a list of values. Each value enters with its Java type and
 * its exact text (a float widened to double hashes differently; any Date as a timestamp), in list
 * order, after the version.
 */
public class SignatureHash {

    public String generate(byte versao, List<Object> valores) {
        StringBuilder sb = new StringBuilder("v").append(versao);
        for (Object v : valores)
            sb.append('|').append(v == null ? "null" : v instanceof Date ? "Date:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) v)
                    : v.getClass().getSimpleName() + ":" + v);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String generate(byte versao, Object[] valores) {
        return generate(versao, Arrays.asList(valores));
    }
}
