// Replacement for the missing library br.com.brivavel.nfce.autorizador.modeloVmix.
package br.com.brivavel.nfce.autorizador.modeloVmix;

import br.com.brivavel.nfce.autorizador.RetornoAutorizador;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/** Reads the central service's answers and turns the tax authority's status into a RetornoAutorizador. */
public class ModeloVmix {

    /** The stand-in needs neither settings nor a connection. */
    public ModeloVmix(Object configuracao, boolean job) {
    }

    /** An answer that is missing, not HTTP 200 or not in the expected layout is error -11 (query the note again). */
    public static RetornoSEFAZ trataResponseWS(int operacao, HttpResponse resposta) {
        RetornoSEFAZ r = new RetornoSEFAZ();
        try {
            if (resposta.getStatusLine().getStatusCode() != 200) throw new IllegalStateException(resposta.getStatusLine().toString());
            String[] c = EntityUtils.toString(resposta.getEntity(), "UTF-8").trim().split("\\|", -1);
            r.tpOperacao = Byte.parseByte(c[0]);
            r.cStat = Short.parseShort(c[1]);
            r.xMotivo = c[2];
            r.nProt = Long.parseLong(c[3]);
        } catch (Exception e) {
            r.erros.gerarErro(-11, "Resposta inválida do autorizador: " + e.getMessage());
        }
        return r;
    }

    public RetornoAutorizador trataRetornoSEFAZ_Autorizacao(RetornoSEFAZ r) {
        return retorno(r, 100, 150);
    }

    public RetornoAutorizador trataRetornoSEFAZ_Cancelamento(RetornoSEFAZ r) {
        return retorno(r, 135, 155);
    }

    public RetornoAutorizador trataRetornoSEFAZ_Inutilizacao(RetornoSEFAZ r) {
        return retorno(r, 102, 102);
    }

    /** A status other than the accepted ones is a rejection: error with the status as its code. */
    private static RetornoAutorizador retorno(RetornoSEFAZ r, int aceito, int aceito2) {
        RetornoAutorizador ret = new RetornoAutorizador(r.cStat, r.xMotivo, r.nProt);
        if (r.cStat != aceito && r.cStat != aceito2) ret.erros.gerarErro(r.cStat, r.xMotivo);
        return ret;
    }
}
