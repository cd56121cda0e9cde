/*
 * Builds and checks a signature over gnf, numcupom and numerodefabricacao taken from the public
 * EntOperTrocoData holder, reaching the connection only through its Base parent.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.security.SignatureHash;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.List;

public class EntOperTroco extends Base {
    
    public EntOperTrocoData data = new EntOperTrocoData();

    public EntOperTroco(Conexao banco) {
        super.setConexao(banco);
    }
    
    private static String generateSignature(int gnf, int cupom, String numerodefabricacao) {
        SignatureHash obj = new SignatureHash();
        List<Object> list = new ArrayList<Object>();
        list.add(gnf);
        list.add(cupom);
        list.add(numerodefabricacao);
        return obj.generate((byte) 1, list);
    }
    
    /**
     * Returns true without hashing when Sistema.VALIDA_ASSINATURA_PAF is false; otherwise it
     * compares the given text with one rebuilt from the three values.
     */
    public static boolean validSignature(String assinatura, int gnf, int cupom, String numerodefabricacao) {
        if (!Sistema.VALIDA_ASSINATURA_PAF) return true;
        return assinatura.equals(generateSignature(gnf, cupom, numerodefabricacao));
    }
 
    /**
     * Needs data in edit mode, which the caller sets because nothing in this class sets it;
     * otherwise IllegalStateException. It does not consult the flag that the static form checks.
     */
    public boolean validSignature() throws IllegalStateException {
        if (!data.isEdicao()) throw new IllegalStateException();
        String assinatura = generateSignature(data.getGnf(), data.getNumcupom(), data.getNumerodefabricacao());
        return data.getAssina().equals(assinatura);
    }
}
