/*
 * Holds the data of one store record as a plain bean on top of BaseData. Each field carries
 * validator annotations marking the index, the field entries and the allowed lengths or value
 * ranges, and the constructor fills every field with zero or an empty string. Values move in and
 * out only through the getters and setters, which copy them without any checking.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class LojasSEData extends BaseData{
    
    @index
    private long numeroloja;
    @field(name="CNPJ_CPF")
    private long cnpjCpf;
    @field(name="NOME_FANTASIA")
    @rangeString (min=1 , max=22)    
    private String nomeFantasia;
    @field
    @rangeString (min=1 , max=40)    
    private String endereco;
    @field
    @rangeString (min=1 , max=13)    
    private String cidade;
    @field
    @rangeString (min=1 , max=2)    
    private String uf;
    @field
    @rangeString (min=1 , max=3)    
    private String pais;
    /**
     * The range 1 to 99999999 allows at most eight digits, so 12345678 fits and 123456789 does
     * not.
     */
    @field
    @rangeLong (min=1 ,max=99999999)    
    private long cep;
    @field
    @rangeLong (min=1 ,max=9999)    
    private int mcc;
    @field
    private long telefone;
    @field(name="SOFT_DESCRIP")
    @rangeString (min=1 , max=22)    
    private String softDescrip;
    @field
    @rangeString (min=1 , max=99)    
    private String email;
    
    
    /**
     * The zero and empty-string defaults sit below the minimum of 1 declared on the ranged fields,
     * so a new object holds no value inside those bounds until the setters fill them.
     */
    public LojasSEData(){
        numeroloja=0;
        cnpjCpf = 0;
        nomeFantasia="";
        endereco="";
        cidade = "";
        uf="";
        pais="";        
        cep=0;
        mcc=0;
        telefone=0;
        softDescrip="";
        email="";
        
    }
    public long getNumeroloja() {
        return numeroloja;
    }

    public void setNumeroloja(long numeroloja) {
        this.numeroloja = numeroloja;
    }

    public long getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(long cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public long getCep() {
        return cep;
    }

    public void setCep(long cep) {
        this.cep = cep;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public long getTelefone() {
        return telefone;
    }

    public void setTelefone(long telefone) {
        this.telefone = telefone;
    }

    public String getSoftDescrip() {
        return softDescrip;
    }

    public void setSoftDescrip(String softDescrip) {
        this.softDescrip = softDescrip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    
}
