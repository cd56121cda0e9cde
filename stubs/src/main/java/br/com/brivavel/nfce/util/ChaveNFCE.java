// Replacement for the missing library br.com.brivavel.nfce.util.
package br.com.brivavel.nfce.util;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

/**
 * The 44-digit access key of an NF-e/NFC-e: cUF(2) AAMM(4) CNPJ(14) mod(2) serie(3) nNF(9)
 * tpEmis(1) cNF(8) and the modulo 11 check digit.
 */
public class ChaveNFCE {

    private short codUf, modelo, serieNota;
    private Date dataEmissao;
    private long cnpj, numNota, codNumericoNota;
    private byte tipoEmissao;

    public void setCodUf(short codUf) { this.codUf = codUf; }

    public void setDataEmissao(Date dataEmissao) { this.dataEmissao = dataEmissao; }

    public void setCnpj(long cnpj) { this.cnpj = cnpj; }

    public void setModelo(short modelo) { this.modelo = modelo; }

    public void setSerieNota(short serieNota) { this.serieNota = serieNota; }

    public void setNumNota(long numNota) { this.numNota = numNota; }

    public void setTipoEmissao(byte tipoEmissao) { this.tipoEmissao = tipoEmissao; }

    public void setCodNumericoNota(long codNumericoNota) { this.codNumericoNota = codNumericoNota; }

    public String getChaveNfce() {
        String chave = Funcoes.format(codUf, "00") + UtilDate.format(dataEmissao, "yyMM") + Funcoes.format(cnpj, "00000000000000")
                + Funcoes.format(modelo, "00") + Funcoes.format(serieNota, "000") + Funcoes.format(numNota, "000000000")
                + tipoEmissao + Funcoes.format(codNumericoNota, "00000000");
        if (chave.length() != 43) throw new IllegalArgumentException("Chave NFC-e inválida: " + chave);
        return chave + Funcoes.getMod11(chave);
    }
}
