// Replacement for the missing library br.com.brivavel.nfce.estados.
package br.com.brivavel.nfce.estados;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Brazilian states with their IBGE codes (the cUF of the NFC-e access key). */
public enum EnmUF {
    RO(11), AC(12), AM(13), RR(14), PA(15), AP(16), TO(17), MA(21), PI(22), CE(23), RN(24), PB(25), PE(26), AL(27),
    SE(28), BA(29), MG(31), ES(32), RJ(33), SP(35), PR(41), SC(42), RS(43), MS(50), MT(51), GO(52), DF(53);

    private final short codUf;

    EnmUF(int codUf) {
        this.codUf = (short) codUf;
    }

    public short getCodUf() {
        return codUf;
    }

    public static EnmUF getBySiglaUF(String sigla) {
        return valueOf(sigla.trim().toUpperCase());
    }

    /** IBGE code to state abbreviation. */
    public static Map<Short, String> getListaUF() {
        Map<Short, String> lista = new LinkedHashMap<>();
        for (EnmUF uf : values()) lista.put(uf.codUf, uf.name());
        return lista;
    }
}
