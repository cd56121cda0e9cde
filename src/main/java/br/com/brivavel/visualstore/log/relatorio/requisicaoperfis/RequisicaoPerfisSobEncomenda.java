/*
 * Top-level holder combining a logo path string with one Encomenda and one Venda. The constructor
 * and setters store the references as given, so later changes to those objects show through here.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

public class RequisicaoPerfisSobEncomenda {
    
    private String pathLogo;
    private Encomenda encomenda;
    private Venda venda;
     

    public RequisicaoPerfisSobEncomenda(String pathLogo, Encomenda encomenda, Venda venda) {
        this.pathLogo = pathLogo;
        this.encomenda = encomenda;
        this.venda = venda;
    }
    
    public String getPathLogo() {
        return pathLogo;
    }

    public void setPathLogo(String pathLogo) {
        this.pathLogo = pathLogo;
    }

    public Encomenda getEncomenda() {
        return encomenda;
    }

    public void setEncomenda(Encomenda encomenda) {
        this.encomenda = encomenda;
    }

    public Venda getVenda() {
        return venda;
    }

    public void setVenda(Venda venda) {
        this.venda = venda;
    }
}
