/*
 * Holds one NFC-e customer: document number and type, name, contacts, address with city code and
 * country, and municipal, state and SUFRAMA registrations. Every String field starts empty rather
 * than null. The country has no free setter: only setCodPaisFixo and setPaisFixo write codPais and
 * pais, and both take their values from the two constants.
 */
package br.com.brivavel.visualstore.cadastro.nfce.clientes;

import br.com.maxicode.core.BaseData;

/**
 * One NFCE_CLIENTES row. cpfCnpjAux keeps the CPF/CNPJ the row was loaded with, the key of an update.
 */
public class ClientesNFCeData extends BaseData {
    /**
     * Package-private, so ClientesNFCeComplementoData, in this same package, reads PAIS directly
     * to fix its own country.
     */
    static final int COD_PAIS = 1058;
    static final String PAIS = "BRASIL";

    private long cpfCnpj, cpfCnpjAux;
    /**
     * codPais starts at 0, and pais starts empty, until setCodPaisFixo or setPaisFixo runs, so a
     * customer that never calls either reports code 0 and a blank country.
     */
    private int tipoCliente, numero, codPais;
    private double codMunicipio;
    private String nome = "", email = "", DDD = "", telefone = "", endereco = "", complemento = "", bairro = "",
            municipio = "", uf = "", cep = "", pais = "", inscMunicipal = "", inscEstadual = "", inscSuframa = "";

    public long getCpfCnpj() { return cpfCnpj; }
    public void setCpfCnpj(long cpfCnpj) { this.cpfCnpj = cpfCnpj; }
    public long getCpfCnpjAux() { return cpfCnpjAux; }
    public void setCpfCnpjAux(long cpfCnpjAux) { this.cpfCnpjAux = cpfCnpjAux; }
    /** 0 CPF, 1 CNPJ. */
    public int getTipoCliente() { return tipoCliente; }
    public void setTipoCliente(int tipoCliente) { this.tipoCliente = tipoCliente; }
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
    /** IBGE code of the city. */
    public double getCodMunicipio() { return codMunicipio; }
    public void setCodMunicipio(double codMunicipio) { this.codMunicipio = codMunicipio; }
    public String getMunicipio() { return municipio; }
    public void setMunicipio(String municipio) { this.municipio = municipio; }
    public String getUf() { return uf; }
    public void setUf(String uf) { this.uf = uf; }
    public String getCep() { return cep; }
    public void setCep(String cep) { this.cep = cep; }
    public String getInscMunicipal() { return inscMunicipal; }
    public void setInscMunicipal(String inscMunicipal) { this.inscMunicipal = inscMunicipal; }
    public String getInscEstadual() { return inscEstadual; }
    public void setInscEstadual(String inscEstadual) { this.inscEstadual = inscEstadual; }
    public String getInscSuframa() { return inscSuframa; }
    public void setInscSuframa(String inscSuframa) { this.inscSuframa = inscSuframa; }
    /**
     * getCodPais and getPais return the stored values, which may still be 0 and empty, while
     * getCodPaisFixo and getPaisFixo return the constants 1058 and "BRASIL" whatever was stored.
     */
    public int getCodPais() { return codPais; }
    public String getPais() { return pais; }
    public int getCodPaisFixo() { return COD_PAIS; }
    public String getPaisFixo() { return PAIS; }
    /**
     * Writes only the code and leaves pais unchanged, e.g. still empty; setPaisFixo below writes
     * both.
     */
    public void setCodPaisFixo() { codPais = COD_PAIS; }

    /** The customers are in Brazil: its name and code. */
    public void setPaisFixo() {
        codPais = COD_PAIS;
        pais = PAIS;
    }
}
