package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * Plain holder for one detail row of a finalizadora, keyed in practice by loja, data, numPdv,
 * numCupom, codFinaliz and sequencial; it has no logic of its own, so every check lives in the
 * class that loads or saves it.
 */
public class FinalizadoraDetData extends BaseData {
	/**
	 * Every numeric field starts at zero and every Date and String at null until a setter runs, so
	 * a zero here cannot be told apart from a value never read.
	 */
	private int loja;

	private Date data;

	private short numPdv;

	private int numCupom;

	private short transacao;

	private short codFinaliz;

	private int sequencial;

	private int nsu;

	private int nsuInicial;

	/**
	 * Kept apart from data; the time of day and the calendar day are stored as two separate Date
	 * values.
	 */
	private Date hora;

	/**
	 * Amounts are doubles with no rounding in this class, so sums of several rows can carry binary
	 * fractions and should be rounded before they are compared or printed.
	 */
	private double valor;

	private int banco;

	/**
	 * The eight conteudo fields are free text slots with the same handling; none is trimmed,
	 * checked for length or made non-null here.
	 */
	private String conteudo01;

	private String conteudo02;

	private String conteudo03;

	private String conteudo04;

	private String conteudo05;

	private String conteudo06;

	private String conteudo07;

	private String conteudo08;

	private Date datavencimento;

	private String fiscal;

	private short cancelado;

	private short campolista;

	private short tipousuario;

	private int codigousuario;

	private int codigorespons;

	private int plano;

	private int qtde;

	private double valorunitario;

	private short tipouso;

	private String cmc7;

	private short codigoimpressora;

	private short tipotef;

	/**
	 * Stored as a double, not a String, so any leading zeros are lost and large values are held
	 * only as precisely as a double allows.
	 */
	private double bin;

	private double valorCf;

	private int eventoCupom;

	private int eventoNsu;

	private String assinatura;

	private int gnf;

	private int ccf;

	/**
	 * Same field and meaning as numerodefabricacao in ImpostoDiaData, where it is one of the
	 * inputs to the row signature.
	 */
	private String numerodefabricacao; /* Numero de fabricacao da C.F */

	/**
	 * @return the loja
	 */
	public int getLoja() {
		// Getters and setters below store and return the value as given, with no copy, range check
		// or null check.
		return loja;
	}

	/**
	 * @param loja the loja to set
	 */
	public void setLoja(int loja) {
		this.loja = loja;
	}

	/**
	 * @return the data
	 */
	public Date getData() {
		// The Date itself is returned, not a copy, so changing it from outside changes this object
		// too.
		return data;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * @return the numPdv
	 */
	public short getNumPdv() {
		return numPdv;
	}

	/**
	 * @param numPdv the numPdv to set
	 */
	public void setNumPdv(short numPdv) {
		this.numPdv = numPdv;
	}

	/**
	 * @return the numCupom
	 */
	public int getNumCupom() {
		return numCupom;
	}

	/**
	 * @param numCupom the numCupom to set
	 */
	public void setNumCupom(int numCupom) {
		this.numCupom = numCupom;
	}

	/**
	 * @return the transacao
	 */
	public short getTransacao() {
		return transacao;
	}

	/**
	 * @param transacao the transacao to set
	 */
	public void setTransacao(short transacao) {
		this.transacao = transacao;
	}

	/**
	 * @return the codFinaliz
	 */
	public short getCodFinaliz() {
		return codFinaliz;
	}

	/**
	 * @param codFinaliz the codFinaliz to set
	 */
	public void setCodFinaliz(short codFinaliz) {
		this.codFinaliz = codFinaliz;
	}

	/**
	 * @return the sequencial
	 */
	public int getSequencial() {
		return sequencial;
	}

	/**
	 * @param sequencial the sequencial to set
	 */
	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	/**
	 * @return the nsu
	 */
	public int getNsu() {
		return nsu;
	}

	/**
	 * @param nsu the nsu to set
	 */
	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	/**
	 * @return the nsuInicial
	 */
	public int getNsuInicial() {
		return nsuInicial;
	}

	/**
	 * @param nsuInicial the nsuInicial to set
	 */
	public void setNsuInicial(int nsuInicial) {
		this.nsuInicial = nsuInicial;
	}

	/**
	 * @return the hora
	 */
	public Date getHora() {
		return hora;
	}

	/**
	 * @param hora the hora to set
	 */
	public void setHora(Date hora) {
		this.hora = hora;
	}

	/**
	 * @return the valor
	 */
	public double getValor() {
		return valor;
	}

	/**
	 * @param valor the valor to set
	 */
	public void setValor(double valor) {
		this.valor = valor;
	}

	/**
	 * @return the banco
	 */
	public int getBanco() {
		return banco;
	}

	/**
	 * @param banco the banco to set
	 */
	public void setBanco(int banco) {
		this.banco = banco;
	}

	/**
	 * @return the conteudo01
	 */
	public String getConteudo01() {
		return conteudo01;
	}

	/**
	 * @param conteudo01 the conteudo01 to set
	 */
	public void setConteudo01(String conteudo01) {
		this.conteudo01 = conteudo01;
	}

	/**
	 * @return the conteudo02
	 */
	public String getConteudo02() {
		return conteudo02;
	}

	/**
	 * @param conteudo02 the conteudo02 to set
	 */
	public void setConteudo02(String conteudo02) {
		this.conteudo02 = conteudo02;
	}

	/**
	 * @return the conteudo03
	 */
	public String getConteudo03() {
		return conteudo03;
	}

	/**
	 * @param conteudo03 the conteudo03 to set
	 */
	public void setConteudo03(String conteudo03) {
		this.conteudo03 = conteudo03;
	}

	/**
	 * @return the conteudo04
	 */
	public String getConteudo04() {
		return conteudo04;
	}

	/**
	 * @param conteudo04 the conteudo04 to set
	 */
	public void setConteudo04(String conteudo04) {
		this.conteudo04 = conteudo04;
	}

	/**
	 * @return the conteudo05
	 */
	public String getConteudo05() {
		return conteudo05;
	}

	/**
	 * @param conteudo05 the conteudo05 to set
	 */
	public void setConteudo05(String conteudo05) {
		this.conteudo05 = conteudo05;
	}

	/**
	 * @return the conteudo06
	 */
	public String getConteudo06() {
		return conteudo06;
	}

	/**
	 * @param conteudo06 the conteudo06 to set
	 */
	public void setConteudo06(String conteudo06) {
		this.conteudo06 = conteudo06;
	}

	/**
	 * @return the conteudo07
	 */
	public String getConteudo07() {
		return conteudo07;
	}

	/**
	 * @param conteudo07 the conteudo07 to set
	 */
	public void setConteudo07(String conteudo07) {
		this.conteudo07 = conteudo07;
	}

	/**
	 * @return the conteudo08
	 */
	public String getConteudo08() {
		return conteudo08;
	}

	/**
	 * @param conteudo08 the conteudo08 to set
	 */
	public void setConteudo08(String conteudo08) {
		this.conteudo08 = conteudo08;
	}

	/**
	 * @return the datavencimento
	 */
	public Date getDatavencimento() {
		return datavencimento;
	}

	/**
	 * @param datavencimento the datavencimento to set
	 */
	public void setDatavencimento(Date datavencimento) {
		this.datavencimento = datavencimento;
	}

	/**
	 * @return the fiscal
	 */
	public String getFiscal() {
		return fiscal;
	}

	/**
	 * @param fiscal the fiscal to set
	 */
	public void setFiscal(String fiscal) {
		this.fiscal = fiscal;
	}

	/**
	 * @return the cancelado
	 */
	public short getCancelado() {
		return cancelado;
	}

	/**
	 * @param cancelado the cancelado to set
	 */
	public void setCancelado(short cancelado) {
		this.cancelado = cancelado;
	}

	/**
	 * @return the campolista
	 */
	public short getCampolista() {
		return campolista;
	}

	/**
	 * @param campolista the campolista to set
	 */
	public void setCampolista(short campolista) {
		this.campolista = campolista;
	}

	/**
	 * @return the tipousuario
	 */
	public short getTipousuario() {
		return tipousuario;
	}

	/**
	 * @param tipousuario the tipousuario to set
	 */
	public void setTipousuario(short tipousuario) {
		this.tipousuario = tipousuario;
	}

	/**
	 * @return the codigousuario
	 */
	public int getCodigousuario() {
		return codigousuario;
	}

	/**
	 * @param codigousuario the codigousuario to set
	 */
	public void setCodigousuario(int codigousuario) {
		this.codigousuario = codigousuario;
	}

	/**
	 * @return the codigorespons
	 */
	public int getCodigorespons() {
		return codigorespons;
	}

	/**
	 * @param codigorespons the codigorespons to set
	 */
	public void setCodigorespons(int codigorespons) {
		this.codigorespons = codigorespons;
	}

	/**
	 * @return the plano
	 */
	public int getPlano() {
		return plano;
	}

	/**
	 * @param plano the plano to set
	 */
	public void setPlano(int plano) {
		this.plano = plano;
	}

	/**
	 * @return the qtde
	 */
	public int getQtde() {
		return qtde;
	}

	/**
	 * @param qtde the qtde to set
	 */
	public void setQtde(int qtde) {
		this.qtde = qtde;
	}

	/**
	 * @return the valorunitario
	 */
	public double getValorunitario() {
		return valorunitario;
	}

	/**
	 * @param valorunitario the valorunitario to set
	 */
	public void setValorunitario(double valorunitario) {
		this.valorunitario = valorunitario;
	}

	/**
	 * @return the tipouso
	 */
	public short getTipouso() {
		return tipouso;
	}

	/**
	 * @param tipouso the tipouso to set
	 */
	public void setTipouso(short tipouso) {
		this.tipouso = tipouso;
	}

	/**
	 * @return the cmc7
	 */
	public String getCmc7() {
		return cmc7;
	}

	/**
	 * @param cmc7 the cmc7 to set
	 */
	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	/**
	 * @return the codigoimpressora
	 */
	public short getCodigoimpressora() {
		return codigoimpressora;
	}

	/**
	 * @param codigoimpressora the codigoimpressora to set
	 */
	public void setCodigoimpressora(short codigoimpressora) {
		this.codigoimpressora = codigoimpressora;
	}

	/**
	 * @return the tipotef
	 */
	public short getTipotef() {
		return tipotef;
	}

	/**
	 * @param tipotef the tipotef to set
	 */
	public void setTipotef(short tipotef) {
		this.tipotef = tipotef;
	}

	/**
	 * @return the bin
	 */
	public double getBin() {
		return bin;
	}

	/**
	 * @param bin the bin to set
	 */
	public void setBin(double bin) {
		this.bin = bin;
	}

	/**
	 * @return the valorCf
	 */
	public double getValorCf() {
		return valorCf;
	}

	/**
	 * @param valorCf the valorCf to set
	 */
	public void setValorCf(double valorCf) {
		this.valorCf = valorCf;
	}

	/**
	 * @return the eventoCupom
	 */
	public int getEventoCupom() {
		return eventoCupom;
	}

	/**
	 * @param eventoCupom the eventoCupom to set
	 */
	public void setEventoCupom(int eventoCupom) {
		this.eventoCupom = eventoCupom;
	}

	/**
	 * @return the eventoNsu
	 */
	public int getEventoNsu() {
		return eventoNsu;
	}

	/**
	 * @param eventoNsu the eventoNsu to set
	 */
	public void setEventoNsu(int eventoNsu) {
		this.eventoNsu = eventoNsu;
	}

	/**
	 * @return the assinatura
	 */
	public String getAssinatura() {
		return assinatura;
	}

	/**
	 * @param assinatura the assinatura to set
	 */
	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	/**
	 * @return the gnf
	 */
	public int getGnf() {
		return gnf;
	}

	/**
	 * @param gnf the gnf to set
	 */
	public void setGnf(int gnf) {
		this.gnf = gnf;
	}

	/**
	 * @return the ccf
	 */
	public int getCcf() {
		return ccf;
	}

	/**
	 * @param ccf the ccf to set
	 */
	public void setCcf(int ccf) {
		this.ccf = ccf;
	}

	/**
	 * @return the numerodefabricacao
	 */
	public String getNumerodefabricacao() {
		return numerodefabricacao;
	}

	/**
	 * @param numerodefabricacao the numerodefabricacao to set
	 */
	public void setNumerodefabricacao(String numerodefabricacao) {
		this.numerodefabricacao = numerodefabricacao;
	}

}
