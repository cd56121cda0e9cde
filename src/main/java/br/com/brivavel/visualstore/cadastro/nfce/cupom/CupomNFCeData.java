/*
 * Holds one NFCE coupon row. Fields marked @index are the key (store, date, PDV, transaction, NSU,
 * coupon number), and @field marks the other columns, with name giving the column where it
 * differs. The last four fields have no annotation and are filled in memory, three of them by
 * CupomNFCe.carregarDadosDependentes.
 */
package br.com.brivavel.visualstore.cadastro.nfce.cupom;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class CupomNFCeData extends BaseData {

	/**
	 * loja, data, pdv, transacao, nsu and numeroCupom are the six values CupomNFCe.editar sets
	 * before loading a row.
	 */
	@index
	private int loja = 0;

	/**
	 * data and hora both default to the moment this object is built, through UtilDate.now.
	 */
	@index
	private Date data = UtilDate.now();

	@field
	private Date hora = UtilDate.now();

	/**
	 * Stored in column num_pdv. It is an int here, while NumeroInicialData keeps the PDV as a
	 * short.
	 */
	@index(name = "num_pdv")
	private int pdv = 0;

	@index
	private int transacao = 0;

	/**
	 * short, so the NSU key only holds values from -32768 to 32767, matching the short parameter
	 * of CupomNFCe.editar.
	 */
	@index
	private short nsu = 0;

	@index(name = "num_cupom")
	private int numeroCupom = 0;

	/**
	 * Kept as text, but CupomNFCe parses it as an integer to find the operator name. The default
	 * single space fails that parse, so no name lookup happens.
	 */
	@field
	private String operador = " ";

	@field
	private long numeroNota = 0;

	@field
	private int serieNota = 0;

	@field
	private Date dataHoraEmissao = UtilDate.now();

	@field
	private String chave = " ";

	/**
	 * Mapped to column protocolautoriz.
	 */
	@field(name = "protocolautoriz")
	private long protocoloAutorizacao = 0;

	@field
	private short tipoEmissao = 0;

	/**
	 * byte, so only codes from -128 to 127 can be held.
	 */
	@field
	private byte codigoUF = 0;

	@field
	private String digValue = " ";

	/**
	 * eventoNsu and eventoCupom map to columns evento_nsu and evento_cupom.
	 */
	@field(name = "evento_nsu")
	private int eventoNsu = 0;

	@field(name = "evento_cupom")
	private int eventoCupom = 0;

	@field
	private int versao = 0;

	@field
	private int situacao = 0;

	/**
	 * Defaults to 1 January 2000.
	 */
	@field
	private Date dataHoraEnvio = UtilDate.strToDate("2000/01/01", "yyyy/MM/dd");

	@field
	private int statusNota = 0;

	@field
	private int codStatRetNFE = 0;

	/**
	 * Defaults to the empty string, unlike the other text fields here, which start as a single
	 * space.
	 */
	@field
	private String descStatRetNFE = "";


	/**
	 * valorNota and valorICMS are doubles, so amounts are held as binary floating point.
	 */
	@field
	private double valorNota = 0;

	@field
	private double valorICMS = 0;

	@field
	private String nomeXML = " ";

	@field
	private long cnf = 0;

	@field
	private int cancelado = 0;

	/**
	 * modalidade and tipoAmbiente are bytes limited to -128..127.
	 */
	@field
	private byte modalidade = 0;

	@field
	private byte tipoAmbiente = 0;

	/**
	 * Mapped to column nroseriesat.
	 */
	@field(name = "nroseriesat")
	private long serieSAT = 0;

	/**
	 * Filled from LOJAS (DESCRICAO, UF) and ACESSO_OPERADORES (NOME) by
	 * CupomNFCe.carregarDadosDependentes. A failed lookup leaves the empty default.
	 */
	private String descricaoLoja = "";
	private String nomeOperador = "";
	private String siglaUf = "";

	/**
	 * Not annotated; it only carries XML text set by callers through setConteudoXML.
	 */
	private String conteudoXML = "";

	/**
	 * Does nothing; every default comes from the field initializers above.
	 */
	public CupomNFCeData(){

	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getHora() {
		return hora;
	}

	public void setHora(Date hora) {
		this.hora = hora;
	}

	public int getPdv() {
		return pdv;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}

	public int getTransacao() {
		return transacao;
	}

	public void setTransacao(int transacao) {
		this.transacao = transacao;
	}

	public short getNsu() {
		return nsu;
	}

	public void setNsu(short nsu) {
		this.nsu = nsu;
	}

	public int getNumeroCupom() {
		return numeroCupom;
	}

	public void setNumeroCupom(int numeroCupom) {
		this.numeroCupom = numeroCupom;
	}

	public String getOperador() {
		return operador;
	}

	public void setOperador(String operador) {
		this.operador = operador;
	}

	public long getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(long numeroNota) {
		this.numeroNota = numeroNota;
	}

	public int getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(int serieNota) {
		this.serieNota = serieNota;
	}

	public Date getDataHoraEmissao() {
		return dataHoraEmissao;
	}

	public void setDataHoraEmissao(Date dataHoraEmissao) {
		this.dataHoraEmissao = dataHoraEmissao;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public long getProtocoloAutorizacao() {
		return protocoloAutorizacao;
	}

	public void setProtocoloAutorizacao(long protocoloAutorizacao) {
		this.protocoloAutorizacao = protocoloAutorizacao;
	}

	public short getTipoEmissao() {
		return tipoEmissao;
	}

	public void setTipoEmissao(short tipoEmissao) {
		this.tipoEmissao = tipoEmissao;
	}

	public byte getCodigoUF() {
		return codigoUF;
	}

	public void setCodigoUF(byte codigoUF) {
		this.codigoUF = codigoUF;
	}

	public String getDigValue() {
		return digValue;
	}

	public void setDigValue(String digValue) {
		this.digValue = digValue;
	}

	public int getEventoNsu() {
		return eventoNsu;
	}

	public void setEventoNsu(int eventoNsu) {
		this.eventoNsu = eventoNsu;
	}

	public int getEventoCupom() {
		return eventoCupom;
	}

	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}

	public int getVersao() {
		return versao;
	}

	public void setVersao(int versao) {
		this.versao = versao;
	}

	public int getSituacao() {
		return situacao;
	}

	public void setSituacao(int situacao) {
		this.situacao = situacao;
	}

	public Date getDataHoraEnvio() {
		return dataHoraEnvio;
	}

	public void setDataHoraEnvio(Date dataHoraEnvio) {
		this.dataHoraEnvio = dataHoraEnvio;
	}

	public int getStatusNota() {
		return statusNota;
	}

	public void setStatusNota(int statusNota) {
		this.statusNota = statusNota;
	}

	public int getCodStatRetNFE() {
		return codStatRetNFE;
	}

	public void setCodStatRetNFE(int codStatRetNFE) {
		this.codStatRetNFE = codStatRetNFE;
	}

	public String getDescStatRetNFE() {
		return descStatRetNFE;
	}

	public void setDescStatRetNFE(String descStatRetNFE) {
		this.descStatRetNFE = descStatRetNFE;
	}

	public double getValorNota() {
		return valorNota;
	}

	public void setValorNota(double valorNota) {
		this.valorNota = valorNota;
	}

	public double getValorICMS() {
		return valorICMS;
	}

	public void setValorICMS(double valorICMS) {
		this.valorICMS = valorICMS;
	}

	public String getNomeXML() {
		return nomeXML;
	}

	public void setNomeXML(String nomeXML) {
		this.nomeXML = nomeXML;
	}

	public long getCnf() {
		return cnf;
	}

	public void setCnf(long cnf) {
		this.cnf = cnf;
	}

	public int getCancelado() {
		return cancelado;
	}

	public void setCancelado(int cancelado) {
		this.cancelado = cancelado;
	}

	public String getDescricaoLoja() {
		return descricaoLoja;
	}

	public void setDescricaoLoja(String descricaoLoja) {
		this.descricaoLoja = descricaoLoja;
	}

	public String getNomeOperador() {
		return nomeOperador;
	}

	public void setNomeOperador(String nomeOperador) {
		this.nomeOperador = nomeOperador;
	}

	public String getSiglaUf() {
		return siglaUf;
	}

	public void setSiglaUf(String siglaUf) {
		this.siglaUf = siglaUf;
	}

	/**
	 * Widens the stored byte to short. Since the setter takes a byte, results stay within
	 * -128..127.
	 */
	public short getModalidade() {
		return (short)modalidade;
	}

	public void setModalidade(byte modalidade) {
		this.modalidade = modalidade;
	}

	public byte getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(byte tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	public long getSerieSAT() {
		return serieSAT;
	}

	public void setSerieSAT(long serieSAT) {
		this.serieSAT = serieSAT;
	}

	public String getConteudoXML() {
		return conteudoXML;
	}

	public void setConteudoXML(String conteudoXML) {
		this.conteudoXML = conteudoXML;
	}

}
