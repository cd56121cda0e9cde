/*
 * Carries one UF's service URLs with a short environment code returned by getId. SeFaz loads it
 * from NFCE_SEFAZ_URL rows whose NFCE_TIPOAMBIENTE is 1 and writes it back under that UF and code.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

public class ProducaoData extends SeFazData {

    private short producao;

    public ProducaoData(String uf, String urlConsultaChave, String urlConsultaQrCode, String urlConsultaNota, String urlInutilizacao, String urlEventos, String urlStatusServicos, String urlAutorizacao, short producao) {
        super(uf, urlConsultaChave, urlConsultaQrCode, urlConsultaNota, urlInutilizacao, urlEventos, urlStatusServicos, urlAutorizacao);
        this.producao = producao;
    }

    public ProducaoData() {
    }

    /**
     * Leaves producao at 0; SeFaz.carregarDadosUf sets it to 1 right after using this constructor.
     */
    public ProducaoData(String uf, String urlConsultaChave, String urlConsultaQrCode, String urlConsultaNota, String urlInutilizacao, String urlEventos, String urlStatusServicos, String urlAutorizacao) {
        super(uf, urlConsultaChave, urlConsultaQrCode, urlConsultaNota, urlInutilizacao, urlEventos, urlStatusServicos, urlAutorizacao);

    }

    public short getProducao() {
        return producao;
    }

    public void setProducao(short producao) {
        this.producao = producao;
    }

    /**
     * Returns the code boxed as a Short, which SeFaz turns into text, so 1 becomes "1".
     */
    public Number getId() {
        return producao;
    }
    
}
