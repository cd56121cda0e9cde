/*
 * Holds one product record as a mutable bean built on BaseData. Callers fill it through setters
 * and read it back through getters, with no validation or cross-field checks in between. Every
 * field starts at its Java default (0 or null) with two exceptions: gerarPct starts true, and the
 * constructor fills dataCombustivel with a fresh ProdutoCombustivelData so the nested data can be
 * used at once. Only getFamilia, setFamilia and isCombustivel do more than copy a value. Two
 * accessor pairs read and write the same tiponroserie field.
 */
package br.com.brivavel.visualstore.cadastro.produto;

import br.com.maxicode.core.BaseData;

import java.util.Date;

//java bean class
public class ProdutoData extends BaseData {
	private long produtoId;
	private String descricaoReduzida;
	private String descricaoCompleta;
	private float margemTeorica;
	/**
	 * Most small codes and flags in this class are bytes, so each one holds only -128 to 127. An
	 * int literal needs a cast, as in setKit((byte) 1), and a value such as 200 cast to byte is
	 * stored as -56.
	 */
	private byte pesoVariavel;
	private byte prePesado;
	private byte qtdDecimal;
	/**
	 * The five mercadologico levels are independent ints, and nothing in this class ties one level
	 * to another or requires them to be filled in order.
	 */
	private int mercadologico1;
	private int mercadologico2;
	private int mercadologico3;
	private int mercadologico4;
	private int mercadologico5;
	/**
	 * vasProdutoId and vasSequencia are stored and set separately, so changing one leaves the
	 * other at its previous value.
	 */
	private long vasProdutoId;
	private byte vasSequencia;
	private String situacao;
	private long fornecedor;
	/**
	 * Stays null until setDataAlteracao is called, so readers must handle a missing date.
	 */
	private Date dataAlteracao;
	private float fator;
	private byte kit;
	private byte alterado;
	private byte emiteEtiqueta;
	private byte transfere;
	private String obs;
	private byte tipoKit;
	private byte tipoProduto;
	private byte convenioRefeicao;
	private String descricaoBalanca;
	private byte tipoBaixa;
	/**
	 * Unlike the other fields this name is capitalized, which is why setEntrega can assign it
	 * without this: the parameter entrega differs only in case.
	 */
	private byte Entrega;
	private String descRespUnit;
	private float fatorRespUnit;
	private byte fabricacaoPropria;
	private byte vendaKit;
	/**
	 * A double holds whole numbers exactly only up to 9,007,199,254,740,992, so larger codes would
	 * be rounded.
	 */
	private double codigoNcm;
	/**
	 * A float holds whole numbers exactly only up to 16,777,216. For example, 16,777,217 passed to
	 * setCodComprador reads back as 16,777,216.
	 */
	private float codComprador;
	private byte digitoId;
	private String assinatura;
	private int autorId;
	/**
	 * This field is reached through both getTipoNroSerie/setTipoNroSerie and
	 * getTiponroserie/setTiponroserie, so a write through either pair is seen by both.
	 */
	private byte tipovenda;
	private byte tiponroserie;
	private short stPis;
	private float percPis;
	private short stCofins;
	private float percCofins;
	private String referencia;
	private String codIntegracao;
	private long marca;
	private int prazoValidade;
	private int tipoProducao;
	private double espessura;
	/**
	 * comprimento and largura hold only whole numbers, while espessura is a double. A fractional
	 * length or width must be rounded or scaled by the caller before it is stored.
	 */
	private long comprimento;
	private long largura;
	
	private double pesoEspecifico;
	/**
	 * Nothing in this class keeps percRetalhoMin at or below percRetalhoMax. Both setters store
	 * any value as given, so code that depends on that order must check it itself.
	 */
	private double percRetalhoMin;
	private double percRetalhoMax;
	
	/**
	 * Like the vas pair above, compProdutoId and compSequencia are independent, and setting one
	 * does not clear the other.
	 */
	private long compProdutoId;
	private byte compSequencia;
	
	private byte bebidaalcoolica;
	private byte origem;
	private byte extipi;
	private byte tipovasilhame;
	private byte tipoServico;
	
	/**
	 * pesoMin and pesoMax are stored without any ordering check, so a bean can hold a minimum
	 * above its maximum.
	 */
	private double pesoMin;
	private double pesoMax;
	private byte lote;
	private byte retiratag;
	
	private short localProducao;
	private int cest;
	
	private String familia;
	
	private byte combustivel;
	/**
	 * It is filled by the constructor whatever combustivel says, so a product with combustivel 0
	 * still carries an empty ProdutoCombustivelData rather than null.
	 */
	private ProdutoCombustivelData dataCombustivel;
	
	/**
	 * This is the one primitive given a non-default start value. A new bean reports isGerarPct()
	 * true until setGerarPct(false) is called.
	 */
	private boolean gerarPct = true;
	private long gtinPrincipal;
	
	private byte consignado;
	
	private String descricaoGondola;
	
	/**
	 * The nested fuel record is created eagerly so callers can chain calls on getDataCombustivel()
	 * without a null check, unless someone later passes null to setDataCombustivel.
	 */
	public ProdutoData() {
		this.dataCombustivel = new ProdutoCombustivelData();
	}
	
	public long getMarca() {
		return marca;
	}

	public void setMarca(long marca) {
		this.marca = marca;
	}

	public int getPrazoValidade() {
		return prazoValidade;
	}

	public void setPrazoValidade(int prazoValidade) {
		this.prazoValidade = prazoValidade;
	}
	
	public short getStPis() {
		return stPis;
	}

	public void setStPis(short stPis) {
		this.stPis = stPis;
	}

	public float getPercPis() {
		return percPis;
	}

	public void setPercPis(float percPis) {
		this.percPis = percPis;
	}

	public short getStCofins() {
		return stCofins;
	}

	public void setStCofins(short stCofins) {
		this.stCofins = stCofins;
	}

	public float getPercCofins() {
		return percCofins;
	}

	public void setPercCofins(float percCofins) {
		this.percCofins = percCofins;
	}

	public boolean isGerarPct() {
		return gerarPct;
	}

	public void setGerarPct(boolean gerarPct) {
		this.gerarPct = gerarPct;
	}

	public long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

	public String getDescricaoReduzida() {
		return descricaoReduzida;
	}

	public void setDescricaoReduzida(String descricaoReduzida) {
		this.descricaoReduzida = descricaoReduzida;
	}

	public String getDescricaoCompleta() {
		return descricaoCompleta;
	}

	public void setDescricaoCompleta(String descricaoCompleta) {
		this.descricaoCompleta = descricaoCompleta;
	}

	public float getMargemTeorica() {
		return margemTeorica;
	}

	public void setMargemTeorica(float margemTeorica) {
		this.margemTeorica = margemTeorica;
	}

	public byte getPesoVariavel() {
		return pesoVariavel;
	}

	public void setPesoVariavel(byte pesoVariavel) {
		this.pesoVariavel = pesoVariavel;
	}

	public byte getPrePesado() {
		return prePesado;
	}

	public void setPrePesado(byte prePesado) {
		this.prePesado = prePesado;
	}

	public byte getQtdDecimal() {
		return qtdDecimal;
	}

	public void setQtdDecimal(byte qtdDecimal) {
		this.qtdDecimal = qtdDecimal;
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

	public long getVasProdutoId() {
		return vasProdutoId;
	}

	public void setVasProdutoId(long vasProdutoId) {
		this.vasProdutoId = vasProdutoId;
	}

	public byte getVasSequencia() {
		return vasSequencia;
	}

	public void setVasSequencia(byte vasSequencia) {
		this.vasSequencia = vasSequencia;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public long getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(long fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so changing the returned Date
	 * changes this bean's value as well.
	 */
	public Date getDataAlteracao() {
		return dataAlteracao;
	}

	/**
	 * Keeps the caller's Date by reference. Later changes the caller makes to that Date also show
	 * up here.
	 */
	public void setDataAlteracao(Date dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public float getFator() {
		return fator;
	}

	public void setFator(float fator) {
		this.fator = fator;
	}

	public byte getKit() {
		return kit;
	}

	public void setKit(byte kit) {
		this.kit = kit;
	}

	public byte getAlterado() {
		return alterado;
	}

	public void setAlterado(byte alterado) {
		this.alterado = alterado;
	}

	public byte getEmiteEtiqueta() {
		return emiteEtiqueta;
	}

	public void setEmiteEtiqueta(byte emiteEtiqueta) {
		this.emiteEtiqueta = emiteEtiqueta;
	}

	public byte getTransfere() {
		return transfere;
	}

	public void setTransfere(byte transfere) {
		this.transfere = transfere;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	public byte getTipoKit() {
		return tipoKit;
	}

	public void setTipoKit(byte tipoKit) {
		this.tipoKit = tipoKit;
	}

	public byte getTipoProduto() {
		return tipoProduto;
	}

	public void setTipoProduto(byte tipoProduto) {
		this.tipoProduto = tipoProduto;
	}

	public byte getConvenioRefeicao() {
		return convenioRefeicao;
	}

	public void setConvenioRefeicao(byte convenioRefeicao) {
		this.convenioRefeicao = convenioRefeicao;
	}

	public byte getFabricacaoPropria() {
		return fabricacaoPropria;
	}

	public void setFabricacaoPropria(byte fabricacaoPropria) {
		this.fabricacaoPropria = fabricacaoPropria;
	}

	public String getDescricaoBalanca() {
		return descricaoBalanca;
	}

	public void setDescricaoBalanca(String descricaoBalanca) {
		this.descricaoBalanca = descricaoBalanca;
	}

	public double getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(double codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	public byte getTipoBaixa() {
		return tipoBaixa;
	}

	public void setTipoBaixa(byte tipoBaixa) {
		this.tipoBaixa = tipoBaixa;
	}

	public byte getEntrega() {
		return Entrega;
	}

	/**
	 * Assigns the capitalized field directly. Because the parameter name differs in case, no this
	 * qualifier is needed.
	 */
	public void setEntrega(byte entrega) {
		Entrega = entrega;
	}

	public String getDescRespUnit() {
		return descRespUnit;
	}

	public void setDescRespUnit(String descRespUnit) {
		this.descRespUnit = descRespUnit;
	}

	public float getFatorRespUnit() {
		return fatorRespUnit;
	}

	public void setFatorRespUnit(float fatorRespUnit) {
		this.fatorRespUnit = fatorRespUnit;
	}

	public byte getVendaKit() {
		return vendaKit;
	}

	public void setVendaKit(byte vendaKit) {
		this.vendaKit = vendaKit;
	}

	public float getCodComprador() {
		return codComprador;
	}

	public void setCodComprador(float codComprador) {
		this.codComprador = codComprador;
	}

	public byte getDigitoId() {
		return digitoId;
	}

	public void setDigitoId(byte digitoId) {
		this.digitoId = digitoId;
	}

	public String getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	public int getAutorId() {
		return autorId;
	}

	public void setAutorId(int autorId) {
		this.autorId = autorId;
	}

	public byte getTipovenda() {
		return tipovenda;
	}

	public void setTipovenda(byte tipovenda) {
		this.tipovenda = tipovenda;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	
	public int getTipoProducao() {
		return tipoProducao;
	}

	public void setTipoProducao(int tipoProducao) {
		this.tipoProducao = tipoProducao;
	}

	public double getEspessura() {
		return espessura;
	}

	public void setEspessura(double espessura) {
		this.espessura = espessura;
	}

	public long getComprimento() {
		return comprimento;
	}

	public void setComprimento(long comprimento) {
		this.comprimento = comprimento;
	}

	public long getLargura() {
		return largura;
	}

	public void setLargura(long largura) {
		this.largura = largura;
	}

	public double getPesoEspecifico() {
		return pesoEspecifico;
	}

	public void setPesoEspecifico(double pesoEspecifico) {
		this.pesoEspecifico = pesoEspecifico;
	}

	public double getPercRetalhoMin() {
		return percRetalhoMin;
	}

	public void setPercRetalhoMin(double percRetalhoMin) {
		this.percRetalhoMin = percRetalhoMin;
	}

	public double getPercRetalhoMax() {
		return percRetalhoMax;
	}

	public void setPercRetalhoMax(double percRetalhoMax) {
		this.percRetalhoMax = percRetalhoMax;
	}

	public void setCodIntegracao(String codIntegracao) {
		this.codIntegracao = codIntegracao;
	}
	public String getCodIntegracao() {
		return this.codIntegracao;
	}
	
	/**
	 * Reads the same field as getTiponroserie. The two getters always return the same value.
	 */
	public byte getTipoNroSerie() {
		return tiponroserie;
	}

	/**
	 * Writes the same field as setTiponroserie, so the last call to either setter wins.
	 */
	public void setTipoNroSerie(byte pTiponroserie) {
		tiponroserie = pTiponroserie;
	}

	public long getCompProdutoId() {
		return compProdutoId;
	}

	public void setCompProdutoId(long compProdutoId) {
		this.compProdutoId = compProdutoId;
	}

	public byte getCompSequencia() {
		return compSequencia;
	}

	public void setCompSequencia(byte compSequencia) {
		this.compSequencia = compSequencia;
	}

	public byte getBebidaalcoolica() {
		return bebidaalcoolica;
	}

	public void setBebidaalcoolica(byte bebidaalcoolica) {
		this.bebidaalcoolica = bebidaalcoolica;
	}

	/**
	 * A second name for the tiponroserie field, identical in effect to getTipoNroSerie.
	 */
	public byte getTiponroserie() {
		return tiponroserie;
	}

	public void setTiponroserie(byte tiponroserie) {
		this.tiponroserie = tiponroserie;
	}

	public byte getOrigem() {
		return origem;
	}

	public void setOrigem(byte origem) {
		this.origem = origem;
	}

	public byte getExtipi() {
		return extipi;
	}

	public void setExtipi(byte extipi) {
		this.extipi = extipi;
	}

	public byte getTipovasilhame() {
		return tipovasilhame;
	}

	public void setTipovasilhame(byte tipovasilhame) {
		this.tipovasilhame = tipovasilhame;
	}

	public byte getTipoServico() {
		return tipoServico;
	}

	public void setTipoServico(byte tipoServico) {
		this.tipoServico = tipoServico;
	}

	public double getPesoMin() {
		return pesoMin;
	}

	public void setPesoMin(double pesoMin) {
		this.pesoMin = pesoMin;
	}

	public double getPesoMax() {
		return pesoMax;
	}

	public void setPesoMax(double pesoMax) {
		this.pesoMax = pesoMax;
	}

	public byte getLote() {
		return lote;
	}

	public void setLote(byte lote) {
		this.lote = lote;
	}

	/**
	 * The accessor name is camel-cased (RetiraTag), but it reads the all-lowercase field
	 * retiratag.
	 */
	public byte getRetiraTag() {
		return retiratag;
	}

	public void setRetiraTag(byte retiraTag) {
		this.retiratag = retiraTag;
	}

	public short getLocalProducao() {
		return localProducao;
	}

	public void setLocalProducao(short localProducao) {
		this.localProducao = localProducao;
	}

	public int getCest() {
		return cest;
	}

	/**
	 * Assigns without this because the parameter pcest has a different name from the field.
	 */
	public void setCest(int pcest) {
		cest = pcest;
	}

	/**
	 * familia starts out null and is only filled by setFamilia, so calling this before any set
	 * returns null. Every value it returns is trimmed, because setFamilia already
	 * trimmed it and trimming again changes nothing.
	 */
	public String getFamilia() {
		return familia == null ? null : familia.trim();
	}

	/**
	 * Trims before storing, so "  A1 " is kept as "A1". A null argument throws
	 * NullPointerException when trim is called, which means familia can return to null only on a
	 * fresh bean.
	 */
	public void setFamilia(String pfamilia) {
		familia = pfamilia.trim();
	}

	public byte getCombustivel() {
		return combustivel;
	}

	/**
	 * True only when combustivel is exactly 1. Values such as 0, 2 or -1 all give false, although
	 * getCombustivel still returns them unchanged.
	 */
	public boolean isCombustivel() {
		return (combustivel == 1);
	}
	
	public void setCombustivel(byte combustivel) {
		this.combustivel = combustivel;
	}

	/**
	 * Returns the live nested object, so setting fields on the returned ProdutoCombustivelData
	 * changes this product's data directly.
	 */
	public ProdutoCombustivelData getDataCombustivel() {
		return dataCombustivel;
	}

	/**
	 * Replaces the nested object outright, including with null. After a null is stored,
	 * getDataCombustivel returns null, and the constructor's default no longer applies.
	 */
	public void setDataCombustivel(ProdutoCombustivelData dataCombustivel) {
		this.dataCombustivel = dataCombustivel;
	}

	public long getGtinPrincipal() {
		return gtinPrincipal;
	}

	public void setGtinPrincipal(long gtinPrincipal) {
		this.gtinPrincipal = gtinPrincipal;
	}

	public byte getConsignado() {
		return consignado;
	}

	public void setConsignado(byte consignado) {
		this.consignado = consignado;
	}

	public String getDescricaoGondola() {
		return descricaoGondola;
	}

	/**
	 * Unlike setFamilia, this stores the text untouched, keeping any leading or trailing spaces
	 * and accepting null.
	 */
	public void setDescricaoGondola(String descricaoGondola) {
		this.descricaoGondola = descricaoGondola;
	}
}
