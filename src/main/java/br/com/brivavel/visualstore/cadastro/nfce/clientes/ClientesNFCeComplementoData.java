/*
 * Holds one extra address of an NFC-e customer: recipient name, street, number, complement,
 * district, city and its code, state, postal code, country and contact fields. The constructor
 * takes more arguments than it keeps and settles the country once, so afterwards only a country
 * name is stored. That name is read through getPaisFixo and reset to the fixed Brazil name by
 * setPaisFixo.
 */
package br.com.brivavel.visualstore.cadastro.nfce.clientes;

import br.com.maxicode.core.BaseData;

/**
 * One extra address (NFCE_CLIENTESCOMP) of an NFC-e customer; cpfCnpjAux keeps the CPF/CNPJ it was
 * loaded with, the key of an update.
 */
public class ClientesNFCeComplementoData extends BaseData {
    /**
     * cpfCnpj can change through its setter while cpfCnpjAux keeps the value given at
     * construction, so an update can still locate the stored row after the document number is
     * edited.
     */
    private long cpfCnpj, cpfCnpjAux;
    private short sequencial;
    private int numero;
    private double codMunicipio;
    private String nome, endereco, complemento, bairro, municipio, uf, cep, pais, DDD, telefone, email;

    /** The country codes and the flag carregado (a row read from the table) are not kept: PAIS is written, by name. */
    public ClientesNFCeComplementoData(long cpfCnpj, short sequencial, String nome, String endereco, int numero,
            String complemento, String bairro, double codMunicipio, String municipio, String uf, String cep,
            int codPaisFixo, int codPais, String paisFixo, String pais, String DDD, String telefone, String email,
            boolean carregado) {
        // Chained assignment gives both keys the same value, so right after construction
        // cpfCnpjAux equals cpfCnpj, e.g. both 12345678901.
        this.cpfCnpj = this.cpfCnpjAux = cpfCnpj;
        this.sequencial = sequencial;
        this.nome = nome;
        this.endereco = endereco;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.codMunicipio = codMunicipio;
        this.municipio = municipio;
        this.uf = uf;
        this.cep = cep;
        // An empty or null pais falls back to paisFixo: pais "" with paisFixo "BRASIL" stores
        // "BRASIL", pais "ARGENTINA" is kept as is, and if both are null the field stays null.
        this.pais = pais == null || pais.isEmpty() ? paisFixo : pais;
        this.DDD = DDD;
        this.telefone = telefone;
        this.email = email;
    }

    public long getCpfCnpj() { return cpfCnpj; }
    public void setCpfCnpj(long cpfCnpj) { this.cpfCnpj = cpfCnpj; }
    public long getCpfCnpjAux() { return cpfCnpjAux; }
    public void setCpfCnpjAux(long cpfCnpjAux) { this.cpfCnpjAux = cpfCnpjAux; }
    public short getSequencial() { return sequencial; }
    public void setSequencial(short sequencial) { this.sequencial = sequencial; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getDDD() { return DDD; }
    public void setDDD(String DDD) { this.DDD = DDD; }
    public String getTelefone() { return telefone; }
    public void setTelefone(String telefone) { this.telefone = telefone; }
    public String getEndereco() { return endereco; }
    public void setEndereco(String endereco) { this.endereco = endereco; }
    public int getNumero() { return numero; }
    public void setNumero(int numero) { this.numero = numero; }
    public String getComplemento() { return complemento; }
    public void setComplemento(String complemento) { this.complemento = complemento; }
    public String getBairro() { return bairro; }
    public void setBairro(String bairro) { this.bairro = bairro; }
    public String getCep() { return cep; }
    public void setCep(String cep) { this.cep = cep; }
    public double getCodMunicipio() { return codMunicipio; }
    public void setCodMunicipio(double codMunicipio) { this.codMunicipio = codMunicipio; }
    public String getMunicipio() { return municipio; }
    public void setMunicipio(String municipio) { this.municipio = municipio; }
    public String getUf() { return uf; }
    public void setUf(String uf) { this.uf = uf; }
    /**
     * Despite its name, this returns the pais field, the country picked in the constructor or by
     * setPaisFixo, not a constant.
     */
    public String getPaisFixo() { return pais; }

    /**
     * Overwrites pais with ClientesNFCeData.PAIS, readable here because that constant is
     * package-private and both classes share this package; nothing else in this class changes the
     * country after construction.
     */
    public void setPaisFixo() { pais = ClientesNFCeData.PAIS; }
}
