/*
 * Holds one LOJA_IP row: store number plus start and end IP text. The mode, the operation and the
 * erros list that LojaIp relies on come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.lojaip;

import br.com.maxicode.core.BaseData;

public class LojaIpData extends BaseData {
    private int loja;
    /**
     * Kept as text; LojaIp converts it with Funcoes.getLongIP each time it compares.
     */
    private String ipinicial;
    private String ipfinal;
    
    public int getLoja() {
        return loja;
    }

    public void setLoja(int tabela) {
        this.loja = tabela;
    }
    
    public String getIpinicial() {
        return ipinicial;
    }
    
    public void setIpinicial(String ip) {
        this.ipinicial = ip;
    }
    
    public String getIpfinal() {
        return ipfinal;
    }
    
    public void setIpfinal(String ip) {
        this.ipfinal = ip;
    }

}
