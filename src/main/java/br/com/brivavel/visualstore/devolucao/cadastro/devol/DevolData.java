/*
 * Holds one return record as a mutable data object: a code, a situation, a store, reason fields,
 * amounts, a note, situation details, customer data and two dates. Most fields carry annotations
 * from the validator package, some with an explicit name that differs from the Java field name.
 * The class adds getters and setters plus getDescSituacao, which turns a situation code into a
 * display label. Callers fill the object through the setters.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

/**
 * Extends InfoLog02 and keeps all per-record state in private fields, each with an initial value,
 * so a new instance never holds a null String or Date.
 */
public class DevolData extends InfoLog02 {
    /**
     * Codes 0 to 6 for the situacao field; getDescSituacao maps each of them to a label.
     */
    public static final byte SITUACAO_LANCAMENTO = 0;
    public static final byte SITUACAO_AUTORIZADA = 1;
    public static final byte SITUACAO_EM_USO = 2;
    public static final byte SITUACAO_UTILIZADA = 3;
    public static final byte SITUACAO_CANCELADA = 4;
    public static final byte SITUACAO_VENCIDA = 5;
    public static final byte SITUACAO_REGISTRO_INDEVIDO = 6;

    /**
     * Reason codes 0 to 2, declared as byte, so they fit the short motivo field and the byte
     * tipoMotivo field without a cast.
     */
    public static final byte MOTIVO_VALE_TROCA = 0;
    public static final byte MOTIVO_INDEVIDO = 1;
    public static final byte MOTIVO_BONIFICADO = 2;

    /**
     * Only calls the base constructor; the field initializers below run after super() returns, so
     * the base constructor sees zero and null values, not these defaults.
     */
    public DevolData() {
        super();
    }
    
    @index
    private int codigo = 0;
    
    @field
    private byte situacao = 0;
    
    /**
     * The inTable annotation names table LOJAS, column CODIGO and the label Loja for this value.
     */
    @field
    @inTable(table="LOJAS", field = "CODIGO", name = "Loja")
    private int loja = 0;

    @field
    private short motivo = 0;
    
    /**
     * Here and below, the annotation name differs from the Java field name, so renaming a field
     * leaves its annotated name unchanged.
     */
    @field(name="TIPO_MOTIVO")
    private byte tipoMotivo = 0;

    @field
    private double valorProdutos = 0;
    
    @field
    private double desconto = 0;
    
    @field
    private double acrescimo = 0;
    
    @field
    private double valorDevolucao = 0;
    
    @field
    private String observacao = "";
    
    /**
     * Defaults to UtilDate.now() at construction, so each new instance gets its own creation time
     * until the setter replaces it.
     */
    @field(name="SITUACAO_DATA")
    private Date dataReferencia = UtilDate.now();
    
    @field(name="SITUACAO_LOJA")
    private short situacaoLoja = 0;
    
    @field(name="SITUACAO_PDV")
    private short situacaoPdv = 0;
    
    @field(name="SITUACAO_COO")
    private int situacaoCoo = 0;
    
    @field(name="SITUACAO_VALOR")
    private double situacaoValor = 0;
    
    @field(name="CLIENTE_CPF_CNPJ")
    private long clienteCPFCNPJ = 0;
    
    @field(name="CLIENTE_NOME")
    private String clienteNome = "";
    
    @field(name="CLIENTE_ENDERECO")
    private String clienteEndereco = "";
    
    @field(name="CLIENTE_BAIRRO")
    private String clienteBairro = "";
    
    @field(name="CLIENTE_CIDADE")
    private String clienteCidade = "";
    
    @field(name="CLIENTE_UF")
    private String clienteUF = "";
    
    @field(name="GERADO")
    private short gerado = 0;
    
    /**
     * Defaults to a fixed date parsed from a literal with pattern dd/MM/yyyy, not to null.
     */
    @field(name="DATAVENCIMENTO")
    private Date dataVencimento = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
    
    private byte tipoCliente = 0;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public byte getSituacao() {
        return situacao;
    }

    public void setSituacao(byte situacao) {
        this.situacao = situacao;
    }

    /**
     * Returns the stored Date reference, so a caller that mutates it also changes this record.
     */
    public Date getDataReferencia() {
        return dataReferencia;
    }

    public void setDataReferencia(Date dataReferencia) {
        this.dataReferencia = dataReferencia;
    }
    
    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getMotivo() {
        return motivo;
    }

    public void setMotivo(short motivo) {
        this.motivo = motivo;
    }

    public byte getTipoMotivo() {
        return tipoMotivo;
    }

    public void setTipoMotivo(byte tipoMotivo) {
        this.tipoMotivo = tipoMotivo;
    }

    public double getValorProdutos() {
        return valorProdutos;
    }

    public void setValorProdutos(double valorProdutos) {
        this.valorProdutos = valorProdutos;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(double acrescimo) {
        this.acrescimo = acrescimo;
    }

    public double getValorDevolucao() {
        return valorDevolucao;
    }

    public void setValorDevolucao(double valorDevolucao) {
        this.valorDevolucao = valorDevolucao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
    
    public short getSituacaoLoja() {
        return situacaoLoja;
    }

    public void setSituacaoLoja(short situacaoLoja) {
        this.situacaoLoja = situacaoLoja;
    }

    public short getSituacaoPdv() {
        return situacaoPdv;
    }

    public void setSituacaoPdv(short situacaoPdv) {
        this.situacaoPdv = situacaoPdv;
    }

    public int getSituacaoCoo() {
        return situacaoCoo;
    }

    public void setSituacaoCoo(int situacaoCoo) {
        this.situacaoCoo = situacaoCoo;
    }

    public double getSituacaoValor() {
        return situacaoValor;
    }

    public void setSituacaoValor(double situacaoValor) {
        this.situacaoValor = situacaoValor;
    }

    /**
     * The number is held as a long, so leading zeros are not kept and any formatting happens
     * outside this class.
     */
    public long getClienteCPFCNPJ() {
        return clienteCPFCNPJ;
    }

    public void setClienteCPFCNPJ(long clienteCPFCNPJ) {
        this.clienteCPFCNPJ = clienteCPFCNPJ;
    }

    public String getClienteNome() {
        return clienteNome;
    }

    public void setClienteNome(String clienteNome) {
        this.clienteNome = clienteNome;
    }

    public String getClienteEndereco() {
        return clienteEndereco;
    }

    public void setClienteEndereco(String clienteEndereco) {
        this.clienteEndereco = clienteEndereco;
    }

    public String getClienteBairro() {
        return clienteBairro;
    }

    public void setClienteBairro(String clienteBairro) {
        this.clienteBairro = clienteBairro;
    }

    public String getClienteCidade() {
        return clienteCidade;
    }

    public void setClienteCidade(String clienteCidade) {
        this.clienteCidade = clienteCidade;
    }

    public String getClienteUF() {
        return clienteUF;
    }

    public void setClienteUF(String clienteUF) {
        this.clienteUF = clienteUF;
    }
    
    public byte getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(byte tipoCliente) {
        this.tipoCliente = tipoCliente;
    }
    
    /**
     * Uses the code passed in, not this instance's situacao field, so a caller wanting this
     * record's label passes getSituacao(). The switch works on byte because the constants are
     * compile-time constants. Example: 4 returns "Cancelada", while 7 or -1 falls through to
     * "Inexistente".
     */
    public String getDescSituacao(byte situacao) {
        switch(situacao) {
            case SITUACAO_LANCAMENTO:
                return "Em lançamento";
            case SITUACAO_AUTORIZADA:
                return "Autorizada";
            case SITUACAO_EM_USO:
                return "Em uso";
            case SITUACAO_UTILIZADA:
                return "Utilizada";
            case SITUACAO_CANCELADA:
                return "Cancelada";
            case SITUACAO_VENCIDA:
                return "Vencida";
            case SITUACAO_REGISTRO_INDEVIDO:
                return "Reg. Indevido";
            default:
                return "Inexistente";
        }
    }

    public short getGerado() {
        return gerado;
    }

    public void setGerado(short gerado) {
        this.gerado = gerado;
    }

    /**
     * Unless it is set, this returns the fixed default date assigned at construction.
     */
    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }
    
}
