// Replacement for the missing library br.com.brivavel.nfce.autorizador.
package br.com.brivavel.nfce.autorizador;

import br.com.maxicode.core.Erros;

/** Outcome of an authorisation, cancellation or voiding: the status the tax authority gave, or erros. */
public class RetornoAutorizador {

    public Erros erros = new Erros();
    private final short codStatusNota;
    private final String descStatusNota;
    private final long protocoloAutorizacaoNota;

    public RetornoAutorizador(short codStatusNota, String descStatusNota, long protocoloAutorizacaoNota) {
        this.codStatusNota = codStatusNota;
        this.descStatusNota = descStatusNota;
        this.protocoloAutorizacaoNota = protocoloAutorizacaoNota;
    }

    public short getCodStatusNota() { return codStatusNota; }

    public String getDescStatusNota() { return descStatusNota; }

    public long getProtocoloAutorizacaoNota() { return protocoloAutorizacaoNota; }
}
