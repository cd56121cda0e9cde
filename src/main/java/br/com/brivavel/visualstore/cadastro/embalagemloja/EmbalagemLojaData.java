/*
 * Holds one mutable bean of per-loja embalagem values for a produto. It covers identifiers; sale,
 * promotion, club and ponto prices with their date windows; costs with and without ICMS; shelf
 * counts; payment-condition settings; and tax figures. Each field has a plain getter and setter
 * pair that stores or returns the value with no checks, conversion or derived computation, so
 * callers own every consistency rule between fields. Numeric fields start at zero and Date and
 * String fields at null until set. Unlike EmbalagemLojaUFData, no field here carries @index or
 * @field annotations.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * The class declares no constructor, so instances come from the implicit no-argument one with
 * every field at its Java default.
 */
public class EmbalagemLojaData extends BaseData
{
    /**
     * produtoId, sequencia and loja have different types (long, byte, int), so a caller moving
     * values between them must widen or cast explicitly.
     */
    private long   produtoId;
    /**
     * As a byte, sequencia holds only -128 to 127; casting an int such as 200 to byte before
     * calling setSequencia stores -56.
     */
    private byte   sequencia;
    private int    loja;
    private double precoVenda;
    /**
     * dataInicioProm and dataFimProm bound precoPromocao, but nothing here checks that the start
     * precedes the end or that either is non-null, so both may stay null.
     */
    private Date   dataInicioProm;
    private Date   dataFimProm;
    private double precoPromocao;
    private double precoClube;
    /**
     * The club window is kept apart from the promotion window; each Date pair is independent and
     * may overlap the other or be null.
     */
    private Date   dataInicioClube;
    private Date   dataFimClube;
    private String tipoAliquota;
    /**
     * percMaxDesconto is a float while prom_max_desconto is a double, so copying between them
     * changes precision; 0.1f widened to double reads back as 0.10000000149011612.
     */
    private float  percMaxDesconto;
    private double qtMaxPromocao;
    /**
     * The four cost fields are stored independently and none is derived from another, so updating
     * a with-ICMS cost leaves the matching without-ICMS cost unchanged.
     */
    private double custoUltimaEntradaSemIcms;
    private double custoMedioSemIcms;
    private double custoUltimaEntradaComIcms;
    private double custoMedioComIcms;
    /**
     * frente, empilhamento and profundidade are three separate int counts; no product or total of
     * them is computed or cached here.
     */
    private int    frente;
    private int    empilhamento;
    private int    profundidade;
    /**
     * qtdemaxdigitacao is a short, limited to -32768..32767; an int of 40000 cast to short becomes
     * -25536.
     */
    private short  qtdemaxdigitacao;
    private String embAssinatura;
    private String tipoCalc;
    private String codIntegracao;
    /**
     * reducaoBase is read and written through getPercReducaoBase and setPercReducaoBase, not
     * through accessors named after the field.
     */
    private double reducaoBase;
    /**
     * Likewise arrecadacao is exposed only as getPercArrecadacao and setPercArrecadacao.
     */
    private double arrecadacao;
    private int    qtdEtiquetaGondola;
    private byte   tipoEtiquetaGondola;
    /**
     * condtabela, condicao and nroparcelas each have a prom_ counterpart below; the two sets are
     * stored separately, and setting one never changes the other.
     */
    private int condtabela;
    private int    condicao;
    private int    nroparcelas;
    private int    prom_condicao;
    private int    prom_nroparcelas;
    private int    prom_condtabela;
    private double prom_max_desconto;
    /**
     * prom_cond_data_inicio and prom_cond_data_fim form their own window, separate from
     * dataInicioProm and dataFimProm, with no ordering check.
     */
    private Date   prom_cond_data_inicio;
    private Date   prom_cond_data_fim;
    private byte   situacao;
    private double aliquota;
    private double aliquotaReducao;
    private String situacaoTributaria;
    private double ipi;
    private String impAssinatura;
    /**
     * impostoTotal is a stored value, not a sum: changing imp_estadual, imp_federal or
     * imp_municipal does not update it, so whoever fills these must keep them in step.
     */
    private double impostoTotal;
    private int  cfopcfe;
    private double imp_estadual;
    private double imp_federal;
    private double imp_municipal;
    private double adRemIcmsRet;
    private int    condicao_origem;
    private int    prom_condicao_origem;
    private double percDespesas;
    private int entrega;
    /**
     * quantidade_ponto is a double paired with dataInicioPonto and dataFimPonto, again with no
     * check on their order or presence.
     */
    private double quantidade_ponto;
    private Date   dataInicioPonto;
    private Date   dataFimPonto;
    private String descricaoAux;
    private String codBenFiscal;
    private double picmsefet;
    private short  motdesicms;
    private byte   identificaVendedor;
    private String numeroChamado;
    /**
     * precoAntecipado and precoPrazo sit beside precoVenda with no relation enforced among the
     * three.
     */
    private double precoAntecipado;
    private double precoPrazo;
    /**
     * @return the precoAntecipado
     */
    public double getPrecoAntecipado()
    {
        return precoAntecipado;
    }
    /**
     * @param precoAntecipado the precoAntecipado to set
     */
    public void setPrecoAntecipado(double precoAntecipado)
    {
        this.precoAntecipado = precoAntecipado;
    }
    /**
     * @return the precoPrazo
     */
    public double getPrecoPrazo()
    {
        return precoPrazo;
    }
    /**
     * @param precoPrazo the precoPrazo to set
     */
    public void setPrecoPrazo(double precoPrazo)
    {
        this.precoPrazo = precoPrazo;
    }
    public long getProdutoId()
    {
        return produtoId;
    }

    public void setProdutoId(long produtoId)
    {
        this.produtoId = produtoId;
    }

    public byte getSequencia()
    {
        return sequencia;
    }

    /**
     * Stores the byte as given; any narrowing from a wider type happens at the caller and wraps
     * silently.
     */
    public void setSequencia(byte sequencia)
    {
        this.sequencia = sequencia;
    }

    public int getLoja()
    {
        return loja;
    }

    public void setLoja(int loja)
    {
        this.loja = loja;
    }

    public double getPrecoVenda()
    {
        return precoVenda;
    }

    public void setPrecoVenda(double precoVenda)
    {
        this.precoVenda = precoVenda;
    }

    public Date getDataInicioProm()
    {
        return dataInicioProm;
    }

    /**
     * Keeps the caller's Date object itself, not a copy, so later changes to that object through
     * another reference show up here; every Date setter in this class behaves the same way.
     */
    public void setDataInicioProm(Date dataInicioProm)
    {
        this.dataInicioProm = dataInicioProm;
    }

    public Date getDataFimProm()
    {
        return dataFimProm;
    }

    public void setDataFimProm(Date dataFimProm)
    {
        this.dataFimProm = dataFimProm;
    }

    public double getPrecoPromocao()
    {
        return precoPromocao;
    }

    public void setPrecoPromocao(double precoPromocao)
    {
        this.precoPromocao = precoPromocao;
    }

    public double getPrecoClube()
    {
        return precoClube;
    }

    public void setPrecoClube(double precoClube)
    {
        this.precoClube = precoClube;
    }

    public String getTipoAliquota()
    {
        return tipoAliquota;
    }

    public void setTipoAliquota(String tipoAliquota)
    {
        this.tipoAliquota = tipoAliquota;
    }

    /**
     * Returns the float field; assigning it to a double widens it without further loss, but the
     * float may already differ slightly from the decimal that was meant.
     */
    public float getPercMaxDesconto()
    {
        return percMaxDesconto;
    }

    public void setPercMaxDesconto(float percMaxDesconto)
    {
        this.percMaxDesconto = percMaxDesconto;
    }

    public double getQtMaxPromocao()
    {
        return qtMaxPromocao;
    }

    public void setQtMaxPromocao(double qtMaxPromocao)
    {
        this.qtMaxPromocao = qtMaxPromocao;
    }

    public Date getDataInicioClube()
    {
        return dataInicioClube;
    }

    public void setDataInicioClube(Date dataInicioClube)
    {
        this.dataInicioClube = dataInicioClube;
    }

    public Date getDataFimClube()
    {
        return dataFimClube;
    }

    public void setDataFimClube(Date dataFimClube)
    {
        this.dataFimClube = dataFimClube;
    }

    public double getCustoUltimaEntradaSemIcms()
    {
        return custoUltimaEntradaSemIcms;
    }

    public void setCustoUltimaEntradaSemIcms(double custoUltimaEntradaSemIcms)
    {
        this.custoUltimaEntradaSemIcms = custoUltimaEntradaSemIcms;
    }

    public double getCustoMedioSemIcms()
    {
        return custoMedioSemIcms;
    }

    public void setCustoMedioSemIcms(double custoMedioSemIcms)
    {
        this.custoMedioSemIcms = custoMedioSemIcms;
    }

    public double getCustoUltimaEntradaComIcms()
    {
        return custoUltimaEntradaComIcms;
    }

    public void setCustoUltimaEntradaComIcms(double custoUltimaEntradaComIcms)
    {
        this.custoUltimaEntradaComIcms = custoUltimaEntradaComIcms;
    }

    public double getCustoMedioComIcms()
    {
        return custoMedioComIcms;
    }

    public void setCustoMedioComIcms(double custoMedioComIcms)
    {
        this.custoMedioComIcms = custoMedioComIcms;
    }

    public int getFrente()
    {
        return frente;
    }

    public void setFrente(int frente)
    {
        this.frente = frente;
    }

    public int getEmpilhamento()
    {
        return empilhamento;
    }

    public void setEmpilhamento(int empilhamento)
    {
        this.empilhamento = empilhamento;
    }

    public int getProfundidade()
    {
        return profundidade;
    }

    public void setProfundidade(int profundidade)
    {
        this.profundidade = profundidade;
    }

    public double getAliquota()
    {
        return aliquota;
    }

    public void setAliquota(double aliquota)
    {
        this.aliquota = aliquota;
    }

    public double getAliquotaReducao()
    {
        return aliquotaReducao;
    }

    public void setAliquotaReducao(double aliquotaReducao)
    {
        this.aliquotaReducao = aliquotaReducao;
    }

    public String getSituacaoTributaria()
    {
        return situacaoTributaria;
    }

    public void setSituacaoTributaria(String situacaoTributaria)
    {
        this.situacaoTributaria = situacaoTributaria;
    }

    public double getIpi()
    {
        return ipi;
    }

    public void setIpi(double ipi)
    {
        this.ipi = ipi;
    }

    /**
     * Returns the short as stored; a caller assigning it to an int gets automatic widening with
     * the value unchanged.
     */
    public short getQtdemaxdigitacao()
    {
        return qtdemaxdigitacao;
    }

    public void setQtdemaxdigitacao(short qtdemaxdigitacao)
    {
        this.qtdemaxdigitacao = qtdemaxdigitacao;
    }

    public String getEmbAssinatura()
    {
        return embAssinatura;
    }

    public void setEmbAssinatura(String embAssinatura)
    {
        this.embAssinatura = embAssinatura;
    }

    public String getImpAssinatura()
    {
        return impAssinatura;
    }

    public void setImpAssinatura(String impAssinatura)
    {
        this.impAssinatura = impAssinatura;
    }

    public int getCondtabela()
    {
        return condtabela;
    }

    public void setCondtabela(int condtabela)
    {
        this.condtabela = condtabela;
    }

    public int getCondicao()
    {
        return condicao;
    }

    public void setCondicao(int condicao)
    {
        this.condicao = condicao;
    }

    public int getNroparcelas()
    {
        return nroparcelas;
    }

    public void setNroparcelas(int nroparcelas)
    {
        this.nroparcelas = nroparcelas;
    }

    public int getProm_condicao()
    {
        return prom_condicao;
    }

    public void setProm_condicao(int prom_condicao)
    {
        this.prom_condicao = prom_condicao;
    }

    public int getProm_nroparcelas()
    {
        return prom_nroparcelas;
    }

    public void setProm_nroparcelas(int prom_nroparcelas)
    {
        this.prom_nroparcelas = prom_nroparcelas;
    }

    public int getProm_condtabela()
    {
        return prom_condtabela;
    }

    public void setProm_condtabela(int prom_condtabela)
    {
        this.prom_condtabela = prom_condtabela;
    }

    public double getProm_max_desconto()
    {
        return prom_max_desconto;
    }

    public void setProm_max_desconto(double prom_max_desconto)
    {
        this.prom_max_desconto = prom_max_desconto;
    }

    public Date getProm_cond_data_inicio()
    {
        return prom_cond_data_inicio;
    }

    public void setProm_cond_data_inicio(Date prom_cond_data_inicio)
    {
        this.prom_cond_data_inicio = prom_cond_data_inicio;
    }

    public Date getProm_cond_data_fim()
    {
        return prom_cond_data_fim;
    }

    public void setProm_cond_data_fim(Date prom_cond_data_fim)
    {
        this.prom_cond_data_fim = prom_cond_data_fim;
    }

    public byte getSituacao()
    {
        return situacao;
    }

    public void setSituacao(byte situacao)
    {
        this.situacao = situacao;
    }

    public String getTipoCalc()
    {
        return tipoCalc;
    }

    public void setTipoCalc(String tipoCalc)
    {
        this.tipoCalc = tipoCalc;
    }

    public String getCodIntegracao()
    {
        return codIntegracao;
    }

    public void setCodIntegracao(String codIntegracao)
    {
        this.codIntegracao = codIntegracao;
    }

    /**
     * Returns the reducaoBase field; a search for a getter named after the field will not find
     * this one.
     */
    public double getPercReducaoBase()
    {
        return reducaoBase;
    }

    public void setPercReducaoBase(double reducaoBase)
    {
        this.reducaoBase = reducaoBase;
    }

    public double getPercArrecadacao()
    {
        return arrecadacao;
    }

    public void setPercArrecadacao(double arrecadacao)
    {
        this.arrecadacao = arrecadacao;
    }

    /**
     * Returns the total exactly as last set, or 0 if never set; it does not add up the three imp_
     * parts.
     */
    public double getImpostoTotal()
    {
        return impostoTotal;
    }

    public void setImpostoTotal(double impostoTotal)
    {
        this.impostoTotal = impostoTotal;
    }

    public int getCfopcfe()
    {
        return cfopcfe;
    }

    public void setCfopcfe(int cfopcfe)
    {
        this.cfopcfe = cfopcfe;
    }

    public int getCondicao_origem()
    {
        return condicao_origem;
    }

    public void setCondicao_origem(int condicao_origem)
    {
        this.condicao_origem = condicao_origem;
    }

    public int getProm_condicao_origem()
    {
        return prom_condicao_origem;
    }

    public void setProm_condicao_origem(int prom_condicao_origem)
    {
        this.prom_condicao_origem = prom_condicao_origem;
    }

    public void setQtdEtiquetaGondola(int qtdEtiquetaGondola) {
        this.qtdEtiquetaGondola = qtdEtiquetaGondola;
    }

    public int getQtdEtiquetaGondola() {
        return qtdEtiquetaGondola;
    }

    public void setTipoEtiquetaGondola(byte tipoEtiquetaGondola) {
        this.tipoEtiquetaGondola = tipoEtiquetaGondola;
    }

    public byte getTipoEtiquetaGondola() {
        return tipoEtiquetaGondola;
    }

    public double getPercDespesas() {
        return percDespesas;
    }

    public void setPercDespesas(double percDespesas) {
        this.percDespesas = percDespesas;
    }

    public int getEntrega() {
        return entrega;
    }

    public void setEntrega(int entrega) {
        this.entrega = entrega;
    }

    public double getImp_estadual() {
        return imp_estadual;
    }

    public void setImp_estadual(double imp_estadual) {
        this.imp_estadual = imp_estadual;
    }

    public double getImp_federal() {
        return imp_federal;
    }

    public void setImp_federal(double imp_federal) {
        this.imp_federal = imp_federal;
    }

    public double getImp_municipal() {
        return imp_municipal;
    }

    public void setImp_municipal(double imp_municipal) {
        this.imp_municipal = imp_municipal;
    }

    public double getQuantidade_ponto() {
        return quantidade_ponto;
    }

    public void setQuantidade_ponto(double quantidade_ponto) {
        this.quantidade_ponto = quantidade_ponto;
    }

    public Date getDataInicioPonto() {
        return dataInicioPonto;
    }

    /**
     * The parameter is named dataIniPonto but is assigned to dataInicioPonto; the Date reference
     * is kept as passed.
     */
    public void setDataInicioPonto(Date dataIniPonto) {
        this.dataInicioPonto = dataIniPonto;
    }

    public Date getDataFimPonto() {
        return dataFimPonto;
    }

    public void setDataFimPonto(Date dataFimPonto) {
        this.dataFimPonto = dataFimPonto;
    }

    public String getDescricaoAux() {
        return descricaoAux;
    }

    public void setDescricaoAux(String descricaoAux) {
        this.descricaoAux = descricaoAux;
    }

    public String getCodBenFiscal() {
        return codBenFiscal;
    }

    public void setCodBenFiscal(String codBenFiscal) {
        this.codBenFiscal = codBenFiscal;
    }

    public double getPicmsefet() {
        return picmsefet;
    }

    public void setPicmsefet(double picmsefet) {
        this.picmsefet = picmsefet;
    }

    public short getMotdesicms() {
        return motdesicms;
    }

    public void setMotdesicms(short motdesicms) {
        this.motdesicms = motdesicms;
    }

    /**
     * identificaVendedor is a byte, so values outside -128..127 must be cast by the caller and
     * will wrap.
     */
    public byte getIdentificaVendedor() {
        return identificaVendedor;
    }

    public void setIdentificaVendedor(byte identificaVendedor) {
        this.identificaVendedor = identificaVendedor;
    }

    public String getNumeroChamado()
    {
        return numeroChamado;
    }

    public void setNumeroChamado(String numeroChamado)
    {
        this.numeroChamado = numeroChamado;
    }

    /**
     * @return the adRemIcmsRet
     */
    public double getAdRemIcmsRet()
    {
        // Returns 0 until setAdRemIcmsRet is called, as with every numeric field here.
        return adRemIcmsRet;
    }

    /**
     * @param adRemIcmsRet the adRemIcmsRet to set
     */
    public void setAdRemIcmsRet(double adRemIcmsRet)
    {
        this.adRemIcmsRet = adRemIcmsRet;
    }

    
    
}
