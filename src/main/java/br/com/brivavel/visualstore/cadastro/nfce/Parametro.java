/*
 * Holds one job parameter as four values fixed in the constructor: its id, whether the job uses
 * it, a default value and an active flag, all read-only afterwards.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

/**
 * One job parameter (NFCE_PARAMETRO / NFCE_JOB_PARAMETRO): its id, value and whether it is written back.
 */
public class Parametro {
    private final int idParametro;
    private final boolean usaJob;
    /**
     * Stored exactly as passed, so it is null when the caller passes null; no fallback value is
     * substituted.
     */
    private final String valorDefault;
    private final boolean ativo;

    public Parametro(int idParametro, boolean usaJob, String valorDefault, boolean ativo) {
        this.idParametro = idParametro;
        this.usaJob = usaJob;
        this.valorDefault = valorDefault;
        this.ativo = ativo;
    }

    public int getIdParametro() { return idParametro; }

    public boolean isUsaJob() { return usaJob; }

    public String getValorDefault() { return valorDefault; }

    public boolean isAtivo() { return ativo; }
}
