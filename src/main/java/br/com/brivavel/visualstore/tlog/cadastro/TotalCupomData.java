/*
 * Holds one record of totals and identifiers as a plain mutable bean built on BaseData. Each field
 * has one getter that returns it and one setter that overwrites it. Nothing in the class
 * validates, derives or rounds a value, so values come out exactly as they went in. Any checks on
 * ranges, nulls or agreement between fields, such as between the money amounts and the item
 * counts, must happen in the code that fills or reads the record. Fields keep their declared
 * defaults until a setter runs, and setters may be called in any order.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

/**
 * Nothing in this class calls into BaseData; the record's own state is the fields declared below.
 */
public class TotalCupomData extends BaseData {
	private int loja = 0;
	/**
	 * The Date fields have no initializer, so data, hora, horaInicio, horaFim, dataabertura and
	 * datafechamento are null until set, and readers of any of them must handle null.
	 */
	private java.util.Date data;
	private short numPdv = 0;
	private int numCupom = 0;
	private short transacao = 0;
	private java.util.Date hora;
	private int nsu = 0;
	/**
	 * operador, cliente, responsavel and valoridentcliente start as the text "000000" rather than
	 * null. An unset record therefore still returns a non-null String from these getters, until a
	 * setter is given null.
	 */
	private java.lang.String operador = "000000";
	/**
	 * Money amounts are kept as raw doubles with no rounding, unlike TotalDiaData, whose getters
	 * pass several amounts through Funcoes.doubleRound. Sums of these values can carry binary
	 * fraction error: for example, 0.1 + 0.2 evaluates to 0.30000000000000004.
	 */
	private double vendaBruta = 0;
	private double descontos = 0;
	private double cancelamentos = 0;
	private double recebimentos = 0;
	private double troco = 0;
	private short finalizTroco = 0;
	/**
	 * The item counts are plain ints with no check against negatives and no check that they agree
	 * with each other or with the amounts.
	 */
	private int qtItensVenda = 0;
	private int qtItensDesconto = 0;
	private int qtItensCancel = 0;
	private java.lang.String cliente = "000000";
	private int nsuInicial = 0;
	private java.lang.String responsavel = "000000";
	private java.util.Date horaInicio;
	private java.util.Date horaFim;
	private int cancelado = 0;
	private int tipoidentcliente = 0;
	private java.lang.String valoridentcliente = "000000";
	private double conveniado = 0;	
	private double valorFaturamento = 0;
	/**
	 * These three are doubles rather than integer types, so a value set as 123456 is printed by
	 * String.valueOf as 123456.0.
	 */
	private double codigopessoal = 0;
	private double codigoempresa = 0;
	private double codigorespons = 0;
	private short qtdepessoas = 0;
	private short exportado = 0;
	private short exportadocancelado = 0;
	private double descontoitem = 0;
	private java.util.Date dataabertura;
	private java.util.Date datafechamento;
	/**
	 * Held as a primitive long, so an unset value reads as 0 rather than null, and any leading
	 * zeros of a textual form are not kept.
	 */
	private long cpfcnpjcliente = 0;
	private double acrescimo = 0;	
	private short tipoacrescimo = 0;
	private int nroccf = 0;
	private short prazo = 0;
	private short tipoVenda = 0;
	private int eventoCupom = 0;
	private int eventoNsu = 0;
	private short tipocpfcnpjcliente = 0;
	private int lojapedido = 0;
	private double valorimposto = 0;
	/**
	 * Unlike the other String fields, these two start as empty strings rather than as "000000".
	 */
	private String assina = "";
	private String numerodefabricacao = "";
		
	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public java.util.Date getData() {
		return data;
	}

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

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that changes it with setTime
	 * also changes this record. The same sharing applies to every Date getter and setter in the
	 * class.
	 */
	public java.util.Date getHora() {
		return hora;
	}

	public void setHora(java.util.Date hora) {
		this.hora = hora;
	}

	public int getNsu() {
		return nsu;
	}

	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	public java.lang.String getOperador() {
		return operador;
	}

	/**
	 * Stores the argument as given. A null replaces the "000000" default, and getOperador then
	 * returns null.
	 */
	public void setOperador(java.lang.String operador) {
		this.operador = operador;
	}

	public double getVendaBruta() {
		return vendaBruta;
	}

	public void setVendaBruta(double vendaBruta) {
		this.vendaBruta = vendaBruta;
	}

	public double getDescontos() {
		return descontos;
	}

	public void setDescontos(double descontos) {
		this.descontos = descontos;
	}

	public double getCancelamentos() {
		return cancelamentos;
	}

	public void setCancelamentos(double cancelamentos) {
		this.cancelamentos = cancelamentos;
	}

	public double getRecebimentos() {
		return recebimentos;
	}

	public void setRecebimentos(double recebimentos) {
		this.recebimentos = recebimentos;
	}

	public double getTroco() {
		return troco;
	}

	public void setTroco(double troco) {
		this.troco = troco;
	}

	public short getFinalizTroco() {
		return finalizTroco;
	}

	public void setFinalizTroco(short finalizTroco) {
		this.finalizTroco = finalizTroco;
	}

	public int getQtItensVenda() {
		return qtItensVenda;
	}

	public void setQtItensVenda(int qtItensVenda) {
		this.qtItensVenda = qtItensVenda;
	}

	public int getQtItensDesconto() {
		return qtItensDesconto;
	}

	public void setQtItensDesconto(int qtItensDesconto) {
		this.qtItensDesconto = qtItensDesconto;
	}

	public int getQtItensCancel() {
		return qtItensCancel;
	}

	public void setQtItensCancel(int qtItensCancel) {
		this.qtItensCancel = qtItensCancel;
	}

	public java.lang.String getCliente() {
		return cliente;
	}

	public void setCliente(java.lang.String cliente) {
		this.cliente = cliente;
	}

	public int getNsuInicial() {
		return nsuInicial;
	}

	public void setNsuInicial(int nsuInicial) {
		this.nsuInicial = nsuInicial;
	}

	public java.lang.String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(java.lang.String responsavel) {
		this.responsavel = responsavel;
	}

	public java.util.Date getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(java.util.Date horaInicio) {
		this.horaInicio = horaInicio;
	}

	public java.util.Date getHoraFim() {
		return horaFim;
	}

	public void setHoraFim(java.util.Date horaFim) {
		this.horaFim = horaFim;
	}

	public int getCancelado() {
		return cancelado;
	}

	/**
	 * cancelado is an int while exportado and exportadocancelado are shorts; no set of allowed
	 * values is enforced for any of them.
	 */
	public void setCancelado(int cancelado) {
		this.cancelado = cancelado;
	}

	public int getTipoidentcliente() {
		return tipoidentcliente;
	}

	public void setTipoidentcliente(int tipoidentcliente) {
		this.tipoidentcliente = tipoidentcliente;
	}

	public java.lang.String getValoridentcliente() {
		return valoridentcliente;
	}

	public void setValoridentcliente(java.lang.String valoridentcliente) {
		this.valoridentcliente = valoridentcliente;
	}

	public double getConveniado() {
		return conveniado;
	}

	public void setConveniado(double conveniado) {
		this.conveniado = conveniado;
	}

	public double getValorFaturamento() {
		return valorFaturamento;
	}

	public void setValorFaturamento(double valorFaturamento) {
		this.valorFaturamento = valorFaturamento;
	}

	public double getCodigopessoal() {
		return codigopessoal;
	}

	public void setCodigopessoal(double codigopessoal) {
		this.codigopessoal = codigopessoal;
	}

	public double getCodigoempresa() {
		return codigoempresa;
	}

	public void setCodigoempresa(double codigoempresa) {
		this.codigoempresa = codigoempresa;
	}

	public double getCodigorespons() {
		return codigorespons;
	}

	public void setCodigorespons(double codigorespons) {
		this.codigorespons = codigorespons;
	}

	public short getQtdepessoas() {
		return qtdepessoas;
	}

	public void setQtdepessoas(short qtdepessoas) {
		this.qtdepessoas = qtdepessoas;
	}

	public short getExportado() {
		return exportado;
	}

	public void setExportado(short exportado) {
		this.exportado = exportado;
	}

	public short getExportadocancelado() {
		return exportadocancelado;
	}

	public void setExportadocancelado(short exportadocancelado) {
		this.exportadocancelado = exportadocancelado;
	}

	public double getDescontoitem() {
		return descontoitem;
	}

	public void setDescontoitem(double descontoitem) {
		this.descontoitem = descontoitem;
	}

	public java.util.Date getDataabertura() {
		return dataabertura;
	}

	public void setDataabertura(java.util.Date dataabertura) {
		this.dataabertura = dataabertura;
	}

	public java.util.Date getDatafechamento() {
		return datafechamento;
	}

	public void setDatafechamento(java.util.Date datafechamento) {
		this.datafechamento = datafechamento;
	}

	public long getCpfcnpjcliente() {
		return cpfcnpjcliente;
	}

	/**
	 * Accepts any long, including negative values, with no digit-count check.
	 */
	public void setCpfcnpjcliente(long cpfcnpjcliente) {
		this.cpfcnpjcliente = cpfcnpjcliente;
	}

	public double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public short getTipoacrescimo() {
		return tipoacrescimo;
	}

	public void setTipoacrescimo(short tipoacrescimo) {
		this.tipoacrescimo = tipoacrescimo;
	}

	public int getNroccf() {
		return nroccf;
	}

	public void setNroccf(int nroccf) {
		this.nroccf = nroccf;
	}

	public short getPrazo() {
		return prazo;
	}

	public void setPrazo(short prazo) {
		this.prazo = prazo;
	}

	public short getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(short tipoVenda) {
		this.tipoVenda = tipoVenda;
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

	public short getTipocpfcnpjcliente() {
		return tipocpfcnpjcliente;
	}

	public void setTipocpfcnpjcliente(short tipocpfcnpjcliente) {
		this.tipocpfcnpjcliente = tipocpfcnpjcliente;
	}

	public int getLojapedido() {
		return lojapedido;
	}

	public void setLojapedido(int lojapedido) {
		this.lojapedido = lojapedido;
	}

	public double getValorimposto() {
		return valorimposto;
	}

	public void setValorimposto(double valorimposto) {
		this.valorimposto = valorimposto;
	}

	public String getAssina() {
		return assina;
	}

	public void setAssina(String assina) {
		this.assina = assina;
	}

	public String getNumerodefabricacao() {
		return numerodefabricacao;
	}

	/**
	 * Stores the argument as given; a null replaces the empty default, and the getter then returns
	 * null.
	 */
	public void setNumerodefabricacao(String numerodefabricacao) {
		this.numerodefabricacao = numerodefabricacao;
	}
}
