/*
 * Holds the values of one sale-item record as private fields, with one plain getter and setter
 * pair for each and any other behaviour inherited from BaseData. No setter validates, converts or
 * copies its argument, so nulls, negative numbers and Date objects are stored exactly as passed.
 * Until a setter is called, numeric fields read as zero and String and Date fields read as null,
 * because the class declares no constructor or initial values.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

public class ItemVendaData extends BaseData {
	/**
	 * The first six fields have the same names and types as the six fields of PagamentosData that
	 * Pagamentos uses to find a PAGAMENTOS row. Nothing in this class treats them as a key or
	 * checks them together.
	 */
	private int 		loja;
	/**
	 * Both data and hora are java.util.Date, which always carries a full instant. Which part of
	 * each value counts is left to the code that fills and reads them.
	 */
	private java.util.Date 		data;
	private short 		numPdv;
	private int 		numCupom;
	private short 		transacao;
	private int	 		sequencial;
	private int	 		nsu;
	private java.util.Date 		hora;
	private String 		operador;
	/**
	 * The two codes are long, but digAutomacao is a separate short. Nothing here checks or
	 * computes one from the other.
	 */
	private long 		codAutomacao;
	private short 		digAutomacao;
	private long 		codInterno;
	private short 		sequencia;
	/**
	 * Five separate int levels, each defaulting to 0. No ordering or dependency between them is
	 * enforced here.
	 */
	private int	 		mercadologico1;
	private int	 		mercadologico2;
	private int	 		mercadologico3;
	private int	 		mercadologico4;
	private int	 		mercadologico5;
	/**
	 * Prices and quantities are binary doubles, so decimal amounts are not exact. For example, 0.1
	 * * 3 yields 0.30000000000000004. No relation between precoVenda, quantidade, desconto and
	 * precoTotal is kept by this class; each is stored independently.
	 */
	private double		precoCusto;
	private double		precoCadastro;
	private double		precoVenda;
	private double		quantidade;
	private double		qtdEmbalagem;
	private double		precoTotal;
	private short 		aliquota;
	private double		percImposto;
	private short 		aliqReducao;
	private double		percReducao;
	private String 		responsavel;
	private short 		tipopreco;
	/**
	 * cancelado is a short rather than a boolean, so any short value is accepted and stored.
	 */
	private short 		cancelado;
	/**
	 * vendedor, numeroprevenda, nroccf and codigokit are doubles, although most other codes here
	 * are int or long. A double holds whole numbers exactly only up to 9,007,199,254,740,992
	 * (2^53).
	 */
	private double		vendedor;
	private double		desconto;
	private double		valorFaturamento;
	private int	 		nsuinicial;
	private double		numeroprevenda;
	private short 		tipoProduto;
	private double		valorImposto;
	private double		nroccf;
	/**
	 * regracalculo and tributacao are free Strings with no length or format limit applied here.
	 */
	private String 		regracalculo;
	private short 		versaopreco;
	private double		codigokit;
	private String 		tributacao;
	private int	 		eventoCupom;
	private int	 		eventoNsu;
	/**
	 * The field and accessor names are used as written elsewhere, so any reflective or name-based
	 * mapping must match them exactly.
	 */
	private String 		asssinatura;
	private String 		numerodefabricacao;
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	/**
	 * The stored Date reference itself is returned. Calling setTime on the result changes this
	 * object's value as well.
	 */
	public java.util.Date getData() {
		return data;
	}
	/**
	 * The caller's Date object is kept, not copied. Later changes to it by the caller show through
	 * getData.
	 */
	public void setData(java.util.Date data) {
		this.data = data;
	}
	public short getNumPdv() {
		return numPdv;
	}
	public void setNumPdv(short numPdv) {
		this.numPdv = numPdv;
	}
	public int getNumCupom() {
		return numCupom;
	}
	public void setNumCupom(int numCupom) {
		this.numCupom = numCupom;
	}
	public short getTransacao() {
		return transacao;
	}
	public void setTransacao(short transacao) {
		this.transacao = transacao;
	}
	public int getSequencial() {
		return sequencial;
	}
	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}
	public int getNsu() {
		return nsu;
	}
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}
	public java.util.Date getHora() {
		return hora;
	}
	/**
	 * hora follows the same rule: the caller's Date reference is stored as is, and null is
	 * allowed.
	 */
	public void setHora(java.util.Date hora) {
		this.hora = hora;
	}
	public String getOperador() {
		return operador;
	}
	public void setOperador(String operador) {
		this.operador = operador;
	}
	public long getCodAutomacao() {
		return codAutomacao;
	}
	public void setCodAutomacao(long codAutomacao) {
		this.codAutomacao = codAutomacao;
	}
	public short getDigAutomacao() {
		return digAutomacao;
	}
	public void setDigAutomacao(short digAutomacao) {
		this.digAutomacao = digAutomacao;
	}
	public long getCodInterno() {
		return codInterno;
	}
	public void setCodInterno(long codInterno) {
		this.codInterno = codInterno;
	}
	public short getSequencia() {
		return sequencia;
	}
	public void setSequencia(short sequencia) {
		this.sequencia = sequencia;
	}
	public int getMercadologico1() {
		return mercadologico1;
	}
	public void setMercadologico1(int mercadologico1) {
		this.mercadologico1 = mercadologico1;
	}
	public int getMercadologico2() {
		return mercadologico2;
	}
	public void setMercadologico2(int mercadologico2) {
		this.mercadologico2 = mercadologico2;
	}
	public int getMercadologico3() {
		return mercadologico3;
	}
	public void setMercadologico3(int mercadologico3) {
		this.mercadologico3 = mercadologico3;
	}
	public int getMercadologico4() {
		return mercadologico4;
	}
	public void setMercadologico4(int mercadologico4) {
		this.mercadologico4 = mercadologico4;
	}
	public int getMercadologico5() {
		return mercadologico5;
	}
	public void setMercadologico5(int mercadologico5) {
		this.mercadologico5 = mercadologico5;
	}
	public double getPrecoCusto() {
		return precoCusto;
	}
	public void setPrecoCusto(double precoCusto) {
		this.precoCusto = precoCusto;
	}
	public double getPrecoCadastro() {
		return precoCadastro;
	}
	public void setPrecoCadastro(double precoCadastro) {
		this.precoCadastro = precoCadastro;
	}
	public double getPrecoVenda() {
		return precoVenda;
	}
	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}
	public double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}
	public double getQtdEmbalagem() {
		return qtdEmbalagem;
	}
	public void setQtdEmbalagem(double qtdEmbalagem) {
		this.qtdEmbalagem = qtdEmbalagem;
	}
	public double getPrecoTotal() {
		return precoTotal;
	}
	public void setPrecoTotal(double precoTotal) {
		this.precoTotal = precoTotal;
	}
	public short getAliquota() {
		return aliquota;
	}
	public void setAliquota(short aliquota) {
		this.aliquota = aliquota;
	}
	public double getPercImposto() {
		return percImposto;
	}
	public void setPercImposto(double percImposto) {
		this.percImposto = percImposto;
	}
	public short getAliqReducao() {
		return aliqReducao;
	}
	public void setAliqReducao(short aliqReducao) {
		this.aliqReducao = aliqReducao;
	}
	public double getPercReducao() {
		return percReducao;
	}
	public void setPercReducao(double percReducao) {
		this.percReducao = percReducao;
	}
	public String getResponsavel() {
		return responsavel;
	}
	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}
	/**
	 * tipopreco, versaopreco and tipoProduto are shorts accepted without any range check.
	 */
	public short getTipopreco() {
		return tipopreco;
	}
	public void setTipopreco(short tipopreco) {
		this.tipopreco = tipopreco;
	}
	public short getCancelado() {
		return cancelado;
	}
	public void setCancelado(short cancelado) {
		this.cancelado = cancelado;
	}
	public double getVendedor() {
		return vendedor;
	}
	public void setVendedor(double vendedor) {
		this.vendedor = vendedor;
	}
	public double getDesconto() {
		return desconto;
	}
	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}
	public double getValorFaturamento() {
		return valorFaturamento;
	}
	public void setValorFaturamento(double valorFaturamento) {
		this.valorFaturamento = valorFaturamento;
	}
	public int getNsuinicial() {
		return nsuinicial;
	}
	public void setNsuinicial(int nsuinicial) {
		this.nsuinicial = nsuinicial;
	}
	public double getNumeroprevenda() {
		return numeroprevenda;
	}
	public void setNumeroprevenda(double numeroprevenda) {
		this.numeroprevenda = numeroprevenda;
	}
	public short getTipoProduto() {
		return tipoProduto;
	}
	public void setTipoProduto(short tipoProduto) {
		this.tipoProduto = tipoProduto;
	}
	public double getValorImposto() {
		return valorImposto;
	}
	public void setValorImposto(double valorImposto) {
		this.valorImposto = valorImposto;
	}
	public double getNroccf() {
		return nroccf;
	}
	public void setNroccf(double nroccf) {
		this.nroccf = nroccf;
	}
	public String getRegracalculo() {
		return regracalculo;
	}
	public void setRegracalculo(String regracalculo) {
		this.regracalculo = regracalculo;
	}
	public short getVersaopreco() {
		return versaopreco;
	}
	public void setVersaopreco(short versaopreco) {
		this.versaopreco = versaopreco;
	}
	public double getCodigokit() {
		return codigokit;
	}
	public void setCodigokit(double codigokit) {
		this.codigokit = codigokit;
	}
	public String getTributacao() {
		return tributacao;
	}
	public void setTributacao(String tributacao) {
		this.tributacao = tributacao;
	}
	public int getEventoCupom() {
		return eventoCupom;
	}
	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}
	public int getEventoNsu() {
		return eventoNsu;
	}
	public void setEventoNsu(int eventoNsu) {
		this.eventoNsu = eventoNsu;
	}
	public String getAsssinatura() {
		return asssinatura;
	}
	public void setAsssinatura(String asssinatura) {
		this.asssinatura = asssinatura;
	}
	/**
	 * This is the last accessor pair. Like all the others, it accepts null and stores it.
	 */
	public String getNumerodefabricacao() {
		return numerodefabricacao;
	}
	public void setNumerodefabricacao(String numerodefabricacao) {
		this.numerodefabricacao = numerodefabricacao;
	}
}
