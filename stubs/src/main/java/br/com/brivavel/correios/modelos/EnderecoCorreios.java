// Replacement for the missing library br.com.brivavel.correios.modelos.
package br.com.brivavel.correios.modelos;

/** Address of a CEP. */
public class EnderecoCorreios {

    private final String uf, cidade, bairro, endereco, complemento;

    public EnderecoCorreios(String uf, String cidade, String bairro, String endereco, String complemento) {
        this.uf = uf;
        this.cidade = cidade;
        this.bairro = bairro;
        this.endereco = endereco;
        this.complemento = complemento;
    }

    public String getUf() { return uf; }

    public String getCidade() { return cidade; }

    public String getBairro() { return bairro; }

    public String getEndereco() { return endereco; }

    public String getComplemento() { return complemento; }
}
