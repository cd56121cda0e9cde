/*
 * Holds the UF and the seven service URLs that both environments share, leaving getId to
 * subclasses for the environment code. SeFaz reads and writes each field to a column of
 * NFCE_SEFAZ_URL. It also copies each URL to a job parameter numbered 71xx or 72xx, by
 * environment.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

public abstract class SeFazData {

    private String uf;
    /**
     * Column NFCE_URL_CONSULTA_CHAVE; job parameter 7100 for production and 7200 for homologation.
     */
    private String urlConsultaChave;
    /**
     * Column NFCE_URL_CONSULTA_QRCODE; job parameters 7101 and 7201.
     */
    private String urlConsultaQrCode;
    /**
     * Column NFCE_URL_CONSULTA_NOTA; job parameters 7104 and 7204.
     */
    private String urlConsultaNota;
    /**
     * Column NFCE_URL_INUTILIZACAO; job parameters 7105 and 7205.
     */
    private String urlInutilizacao;
    /**
     * Column NFCE_URL_EVENTOS; job parameters 7106 and 7206.
     */
    private String urlEventos;
    /**
     * Column NFCE_URL_STATUS_SERVICO; job parameters 7107 and 7207.
     */
    private String urlStatusServicos;
    /**
     * Column NFCE_URL_AUTORIZACAO; job parameters 7103 and 7203.
     */
    private String urlAutorizacao;
    
    /**
     * Arguments are positional, and statusServicos comes before autorizacao, unlike the column
     * order SeFaz uses when saving; swapping them stores each URL under the other's column.
     */
    public SeFazData(String uf, String urlConsultaChave, String urlConsultaQrCode, String urlConsultaNota, String urlInutilizacao, String urlEventos, String urlStatusServicos, String urlAutorizacao) {
        this.uf = uf;
        this.urlConsultaChave = urlConsultaChave;
        this.urlConsultaQrCode = urlConsultaQrCode;
        this.urlConsultaNota = urlConsultaNota;
        this.urlInutilizacao = urlInutilizacao;
        this.urlEventos = urlEventos;
        this.urlStatusServicos = urlStatusServicos;
        this.urlAutorizacao = urlAutorizacao;
    }

    /**
     * Leaves every field null.
     */
    public SeFazData() {
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getUrlConsultaChave() {
        return urlConsultaChave;
    }

    public void setUrlConsultaChave(String urlConsultaChave) {
        this.urlConsultaChave = urlConsultaChave;
    }

    public String getUrlConsultaQrCode() {
        return urlConsultaQrCode;
    }

    public void setUrlConsultaQrCode(String urlConsultaQrCode) {
        this.urlConsultaQrCode = urlConsultaQrCode;
    }

    public String getUrlConsultaNota() {
        return urlConsultaNota;
    }

    public void setUrlConsultaNota(String urlConsultaNota) {
        this.urlConsultaNota = urlConsultaNota;
    }

    public String getUrlInutilizacao() {
        return urlInutilizacao;
    }

    public void setUrlInutilizacao(String urlInutilizacao) {
        this.urlInutilizacao = urlInutilizacao;
    }

    public String getUrlEventos() {
        return urlEventos;
    }

    public void setUrlEventos(String urlEventos) {
        this.urlEventos = urlEventos;
    }

    public String getUrlStatusServicos() {
        return urlStatusServicos;
    }

    public void setUrlStatusServicos(String urlStatusServicos) {
        this.urlStatusServicos = urlStatusServicos;
    }

    public String getUrlAutorizacao() {
        return urlAutorizacao;
    }

    public void setUrlAutorizacao(String urlAutorizacao) {
        this.urlAutorizacao = urlAutorizacao;
    }
        
    /**
     * The environment code used as NFCE_TIPOAMBIENTE: SeFaz sets 1 on ProducaoData and 2 on
     * HomologacaoData.
     */
    public abstract Number getId();
    
}
