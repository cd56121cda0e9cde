// Replacement for the missing library br.com.brivavel.nfce.autorizador.modeloVmix.
package br.com.brivavel.nfce.autorizador.modeloVmix;

import br.com.maxicode.core.Erros;

/** The central service's answer "tpOperacao|cStat|xMotivo|nProt" (1 authorisation, 2 cancellation, 3 voiding). */
public class RetornoSEFAZ {

    public Erros erros = new Erros();
    byte tpOperacao;
    short cStat;
    String xMotivo = "";
    long nProt;

    public byte getTpOperacao() { return tpOperacao; }
}
