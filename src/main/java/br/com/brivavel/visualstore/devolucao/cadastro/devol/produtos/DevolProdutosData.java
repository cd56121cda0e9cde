/*
 * Holds one returned-product line as a data object extending InfoLog02, with a plain getter and
 * setter per field. Columns are declared by annotation: codigo and sequencial carry @index, most
 * other fields carry @field, with an explicit name where one is given, and quantidade adds a
 * @rangeDouble bound. precoLiquidoSemFrete and dataLimite carry no annotation, and dataLimite can
 * only be set through the constructor.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;

import java.util.Date;

/**
 * A mutable bean: every field other than dataLimite can be changed after construction through its
 * setter.
 */
public class DevolProdutosData extends InfoLog02{
    @index
    private int codigo              = 0;
    @index
    private short sequencial        = 0;
    @field
    private long codigoProduto      = 0;    
    @field(name = "DIGITO_ID")
    private byte digitoID           = 0;
    @field
    private String descProduto      = "";
    @field
    private byte embalagem          = 0;
    @field(name = "CODIGO_ALIQUOTA")
    private byte codigoAliquota     = 0;
    @field(name = "TIPO_ALIQUOTA")
    private String tipoAliquota     = "";
    @field(name = "PERC_ALIQUOTA")
    private double percAliquota     = 0;
    /**
     * Declared bounds are 0.001 to 9999.99; the initial value 0 lies below that minimum, so a row
     * falls inside the range only once setQuantidade is given a positive value.
     */
    @field
    @rangeDouble(min = 0.001, max = 9999.99)
    private double quantidade        = 0;
    @field
    private double qtdeCaixa        = 0;
    @field
    private String descCaixa        = "";
    @field(name = "PRECO_UNITARIO")
    private double precoUnitario    = 0;
    @field(name = "PRECO_TOTAL")
    private double precoTotal       = 0;
    @field
    private double desconto         = 0;
    @field
    private double acrescimo        = 0;
    @field
    private double precoLiquido     = 0;
    @field
    private int loja                = 0;
    @field
    private int pdv                 = 0;
    @field
    private long coo                = 0;
    /**
     * Initialized with UtilDate.now() each time an instance is built, so a row that never calls
     * setData keeps the moment of its construction.
     */
    @field
    private Date data               = UtilDate.now();
    @field
    private long nsuInicial         = 0;
    @field
    private int vendedor            = 0;
    @field
    private double descRateado      = 0;
    @field
    private double acrescRateado    = 0;
    @field(name = "TIPO_INCLUSAO")
    private byte tipoInclusao       = 0;
    @field
    private String assinatura       = "";
    /**
     * The Java name sequencialProd maps to the column SEQUENCIALORIGEM, so a search by column name
     * will not find the field name.
     */
    @field(name = "SEQUENCIALORIGEM")
    private int sequencialProd            = 0;
    @field
    private byte    liberado        = 0;
    @field
    private String observacao = "";
    private double precoLiquidoSemFrete = 0;
    
    /**
     * Returns the empty-string default until setObservacao is called; a null passed to the setter
     * is stored and returned as is.
     */
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
    
    /**
     * Has no annotation and no setter; the constructor is its only writer, so whatever the caller
     * passes, null included, stays for the life of the object.
     */
    private Date dataLimite;

    /**
     * The only constructor, so every instance must be given dataLimite; all other fields start at
     * their initializers (0, empty string, or the current date for data).
     */
    public DevolProdutosData(Date dataLimite) {
        this.dataLimite = dataLimite;
    }

    public Date getDataLimite() {
        return dataLimite;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public short getSequencial() {
        return sequencial;
    }

    public void setSequencial(short sequencial) {
        this.sequencial = sequencial;
    }

    public long getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(long codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public byte getDigitoID() {
        return digitoID;
    }

    public void setDigitoID(byte digitoID) {
        this.digitoID = digitoID;
    }

    public String getDescProduto() {
        return descProduto;
    }

    public void setDescProduto(String descProduto) {
        this.descProduto = descProduto;
    }

    public byte getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(byte embalagem) {
        this.embalagem = embalagem;
    }

    public byte getCodigoAliquota() {
        return codigoAliquota;
    }

    public void setCodigoAliquota(byte codigoAliquota) {
        this.codigoAliquota = codigoAliquota;
    }

    public String getTipoAliquota() {
        return tipoAliquota;
    }

    public void setTipoAliquota(String tipoAliquota) {
        this.tipoAliquota = tipoAliquota;
    }

    public double getPercAliquota() {
        return percAliquota;
    }

    public void setPercAliquota(double percAliquota) {
        this.percAliquota = percAliquota;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public double getQtdeCaixa() {
        return qtdeCaixa;
    }

    public void setQtdeCaixa(double qtdeCaixa) {
        this.qtdeCaixa = qtdeCaixa;
    }

    public String getDescCaixa() {
        return descCaixa;
    }

    public void setDescCaixa(String descCaixa) {
        this.descCaixa = descCaixa;
    }

    public double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public double getPrecoTotal() {
        return precoTotal;
    }

    public void setPrecoTotal(double precoTotal) {
        this.precoTotal = precoTotal;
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

    public double getPrecoLiquido() {
        return precoLiquido;
    }

    /**
     * precoLiquido and precoLiquidoSemFrete are separate fields; setting one leaves the other
     * unchanged.
     */
    public void setPrecoLiquido(double precoLiquido) {
        this.precoLiquido = precoLiquido;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getPdv() {
        return pdv;
    }

    public void setPdv(int pdv) {
        this.pdv = pdv;
    }

    public long getCoo() {
        return coo;
    }

    public void setCoo(long coo) {
        this.coo = coo;
    }

    public Date getData() {
        return data;
    }

    /**
     * Replaces the construction-time default date; a null argument is stored unchanged.
     */
    public void setData(Date data) {
        this.data = data;
    }

    public long getNsuInicial() {
        return nsuInicial;
    }

    public void setNsuInicial(long nsuInicial) {
        this.nsuInicial = nsuInicial;
    }

    public int getVendedor() {
        return vendedor;
    }

    public void setVendedor(int vendedor) {
        this.vendedor = vendedor;
    }

    public double getDescRateado() {
        return descRateado;
    }

    public void setDescRateado(double descRateado) {
        this.descRateado = descRateado;
    }

    public double getAcrescRateado() {
        return acrescRateado;
    }

    public void setAcrescRateado(double acrescRateado) {
        this.acrescRateado = acrescRateado;
    }

    public byte getTipoInclusao() {
        return tipoInclusao;
    }

    public void setTipoInclusao(byte tipoInclusao) {
        this.tipoInclusao = tipoInclusao;
    }

    public void setAssinatura(String assinatura) {
        this.assinatura = assinatura;
    }

    public String getAssinatura() {
        return assinatura;
    }    

    public int getSequencialProd() {
        return sequencialProd;
    }

    public void setSequencialProd(int sequencialProd) {
        this.sequencialProd = sequencialProd;
    }

    public void setLiberado(byte liberado) {
        this.liberado = liberado;
    }

    public byte getLiberado() {
        return liberado;
    }  
    
    public double getPrecoLiquidoSemFrete() {
        return this.precoLiquidoSemFrete;
    }

    public void setPrecoLiquidoSemFrete(double precoLiquidoSemFrete) {
        this.precoLiquidoSemFrete = precoLiquidoSemFrete;
    }
}
