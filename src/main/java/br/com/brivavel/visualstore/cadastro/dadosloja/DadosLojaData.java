package br.com.brivavel.visualstore.cadastro.dadosloja;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * Holds one LOJA row; each field maps to the column with the same upper-case name used by
 * DadosLoja.
 */
public class DadosLojaData extends BaseData {

    // Campos do banco de dados
    private int codigo;
    /**
     * Set to 0 by incluir and written unchanged by salvar.
     */
    private int numeroloja;
    /**
     * Cut to 40 characters when saved.
     */
    private String razaosocial;
    /**
     * Cut to 40 characters when saved.
     */
    private String endereco;
    /**
     * Cut to 20 characters when saved.
     */
    private String bairro;
    /**
     * Cut to 20 characters when saved.
     */
    private String cidade;
    /**
     * Cut to 2 characters when saved.
     */
    private String estado;
    /**
     * Held as text and cut to 10 characters when saved.
     */
    private String cep;
    /**
     * Numeric, so leading zeros are not kept; defaults to 0.
     */
    private long cgc;
    /**
     * Cut to 20 characters when saved.
     */
    private String inscestadual;
    /**
     * Cut to 20 characters when saved.
     */
    private String telefone;
    private float pis;
    private float confins;
    /**
     * A short; incluir sets 0.
     */
    private short aliqicmsecao;
    /**
     * Cut to 10 characters when saved.
     */
    private String cae;
    /**
     * incluir sets it to the current date.
     */
    private Date dataabertura;
    private short tipobalanca;
    private int funcionarios;
    private float m2;
    private int ultimosequencial;
    /**
     * Maps to DATA_ALT_PIS; incluir sets the current date.
     */
    private Date dataAltPis;
    /**
     * Defaults to a single space and is cut to 20 characters when saved.
     */
    private String iploja;
    /**
     * Defaults to a single space and is cut to 20 characters when saved.
     */
    private String ipcentral;
    /**
     * Text that defaults to "0" and is written without truncation.
     */
    private String codigointegracao;

    /**
     * Retorna o valor do campo CODIGO
     *
     * @return int
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * Seta o valor do campo CODIGO
     *
     * @param codigo int
     */
    public void setCodigo(int codigo) {
        // Changing the code of a loaded record makes salvar update whichever row has the new code.
        this.codigo = codigo;
    }

    /**
     * Retorna o valor do campo NUMEROLOJA
     *
     * @return int
     */
    public int getNumeroloja() {
        return numeroloja;
    }

    /**
     * Seta o valor do campo NUMEROLOJA
     *
     * @param numeroloja int
     */
    public void setNumeroloja(int numeroloja) {
        this.numeroloja = numeroloja;
    }

    /**
     * Retorna o valor do campo RAZAOSOCIAL
     *
     * @return String
     */
    public String getRazaosocial() {
        return razaosocial;
    }

    /**
     * Seta o valor do campo RAZAOSOCIAL
     *
     * @param razaosocial String
     */
    public void setRazaosocial(String razaosocial) {
        // Longer values are accepted here; truncation happens only when saving.
        this.razaosocial = razaosocial;
    }

    /**
     * Retorna o valor do campo ENDERECO
     *
     * @return String
     */
    public String getEndereco() {
        return endereco;
    }

    /**
     * Seta o valor do campo ENDERECO
     *
     * @param endereco String
     */
    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    /**
     * Retorna o valor do campo BAIRRO
     *
     * @return String
     */
    public String getBairro() {
        return bairro;
    }

    /**
     * Seta o valor do campo BAIRRO
     *
     * @param bairro String
     */
    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    /**
     * Retorna o valor do campo CIDADE
     *
     * @return String
     */
    public String getCidade() {
        return cidade;
    }

    /**
     * Seta o valor do campo CIDADE
     *
     * @param cidade String
     */
    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    /**
     * Retorna o valor do campo ESTADO
     *
     * @return String
     */
    public String getEstado() {
        return estado;
    }

    /**
     * Seta o valor do campo ESTADO
     *
     * @param estado String
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * Retorna o valor do campo CEP
     *
     * @return String
     */
    public String getCep() {
        return cep;
    }

    /**
     * Seta o valor do campo CEP
     *
     * @param cep String
     */
    public void setCep(String cep) {
        this.cep = cep;
    }

    /**
     * Retorna o valor do campo CGC
     *
     * @return long
     */
    public long getCgc() {
        return cgc;
    }

    /**
     * Seta o valor do campo CGC
     *
     * @param cgc long
     */
    public void setCgc(long cgc) {
        this.cgc = cgc;
    }

    /**
     * Retorna o valor do campo INSCESTADUAL
     *
     * @return String
     */
    public String getInscestadual() {
        return inscestadual;
    }

    /**
     * Seta o valor do campo INSCESTADUAL
     *
     * @param inscestadual String
     */
    public void setInscestadual(String inscestadual) {
        this.inscestadual = inscestadual;
    }

    /**
     * Retorna o valor do campo TELEFONE
     *
     * @return String
     */
    public String getTelefone() {
        return telefone;
    }

    /**
     * Seta o valor do campo TELEFONE
     *
     * @param telefone String
     */
    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    /**
     * Retorna o valor do campo PIS
     *
     * @return float
     */
    public float getPis() {
        return pis;
    }

    /**
     * Seta o valor do campo PIS
     *
     * @param pis float
     */
    public void setPis(float pis) {
        this.pis = pis;
    }

    /**
     * Retorna o valor do campo CONFINS
     *
     * @return float
     */
    public float getConfins() {
        return confins;
    }

    /**
     * Seta o valor do campo CONFINS
     *
     * @param confins float
     */
    public void setConfins(float confins) {
        this.confins = confins;
    }

    /**
     * Retorna o valor do campo ALIQICMSECAO
     *
     * @return short
     */
    public short getAliqicmsecao() {
        return aliqicmsecao;
    }

    /**
     * Seta o valor do campo ALIQICMSECAO
     *
     * @param aliqicmsecao short
     */
    public void setAliqicmsecao(short aliqicmsecao) {
        this.aliqicmsecao = aliqicmsecao;
    }

    /**
     * Retorna o valor do campo CAE
     *
     * @return String
     */
    public String getCae() {
        return cae;
    }

    /**
     * Seta o valor do campo CAE
     *
     * @param cae String
     */
    public void setCae(String cae) {
        this.cae = cae;
    }

    /**
     * Retorna o valor do campo DATAABERTURA
     *
     * @return Date
     */
    public Date getDataabertura() {
        return dataabertura;
    }

    /**
     * Seta o valor do campo DATAABERTURA
     *
     * @param dataabertura Date
     */
    public void setDataabertura(Date dataabertura) {
        // The same Date instance is stored, so later changes to it by the caller show up here.
        this.dataabertura = dataabertura;
    }

    /**
     * Retorna o valor do campo TIPOBALANCA
     *
     * @return short
     */
    public short getTipobalanca() {
        return tipobalanca;
    }

    /**
     * Seta o valor do campo TIPOBALANCA
     *
     * @param tipobalanca short
     */
    public void setTipobalanca(short tipobalanca) {
        this.tipobalanca = tipobalanca;
    }

    /**
     * Retorna o valor do campo FUNCIONARIOS
     *
     * @return int
     */
    public int getFuncionarios() {
        return funcionarios;
    }

    /**
     * Seta o valor do campo FUNCIONARIOS
     *
     * @param funcionarios int
     */
    public void setFuncionarios(int funcionarios) {
        this.funcionarios = funcionarios;
    }

    /**
     * Retorna o valor do campo M2
     *
     * @return float
     */
    public float getM2() {
        return m2;
    }

    /**
     * Seta o valor do campo M2
     *
     * @param m2 float
     */
    public void setM2(float m2) {
        this.m2 = m2;
    }

    /**
     * Retorna o valor do campo ULTIMOSEQUENCIAL
     *
     * @return int
     */
    public int getUltimosequencial() {
        return ultimosequencial;
    }

    /**
     * Seta o valor do campo ULTIMOSEQUENCIAL
     *
     * @param ultimosequencial int
     */
    public void setUltimosequencial(int ultimosequencial) {
        this.ultimosequencial = ultimosequencial;
    }

    /**
     * Retorna o valor do campo DATA_ALT_PIS
     *
     * @return Date
     */
    public Date getDataAltPis() {
        return dataAltPis;
    }

    /**
     * Seta o valor do campo DATA_ALT_PIS
     *
     * @param dataAltPis Date
     */
    public void setDataAltPis(Date dataAltPis) {
        // The same Date instance is stored, so later changes to it by the caller show up here.
        this.dataAltPis = dataAltPis;
    }

    /**
     * Retorna o valor do campo IPLOJA
     *
     * @return String
     */
    public String getIploja() {
        return iploja;
    }

    /**
     * Seta o valor do campo IPLOJA
     *
     * @param iploja String
     */
    public void setIploja(String iploja) {
        this.iploja = iploja;
    }

    /**
     * Retorna o valor do campo IPCENTRAL
     *
     * @return String
     */
    public String getIpcentral() {
        return ipcentral;
    }

    /**
     * Seta o valor do campo IPCENTRAL
     *
     * @param ipcentral String
     */
    public void setIpcentral(String ipcentral) {
        this.ipcentral = ipcentral;
    }

    /**
     * Retorna o valor do campo CODIGOINTEGRACAO
     *
     * @return String
     */
    public String getCodigointegracao() {
        return codigointegracao;
    }

    /**
     * Seta o valor do campo CODIGOINTEGRACAO
     *
     * @param codigointegracao String
     */
    public void setCodigointegracao(String codigointegracao) {
        this.codigointegracao = codigointegracao;
    }
}
