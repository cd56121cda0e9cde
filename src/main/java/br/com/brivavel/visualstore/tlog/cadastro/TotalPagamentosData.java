/*
 * Holds the values of one TOTAL_PAGAMENTOS row as plain fields, each with a getter and a setter
 * and no checks or conversion in between. TotalPagamentos resets it in incluir, fills it from a
 * query in editar and reads it back in salvar. The error list and the inclusão/edição mode used
 * alongside these fields are inherited rather than declared here.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class TotalPagamentosData extends BaseData{

	/**
	 * loja, data, numPdv, numCupom and transacao form the row key that TotalPagamentos passes to
	 * each of its queries.
	 */
	private int loja;
	private java.util.Date data;
	private int numPdv;
	private int numCupom;
	private short transacao;
	/**
	 * hora is a full Date like data and is read with getDate, but it is not part of the key.
	 */
	private java.util.Date hora;
	private int nsu;
	/**
	 * operador is set to an empty string by incluir, and salvar writes it through Funcoes.mid with
	 * 0 and 6.
	 */
	private String operador;
	private double vendaBruta;
	private double troco;
	private short finalizadoratroco;
	private short tipouso;
	private int nsuinicial;
	private int eventoCupom;
	private int eventoNsu;
	/**
	 * cpfcnpjcliente is a long read with getLong, so it can hold values beyond the int range, such
	 * as 12345678901.
	 */
	private long cpfcnpjcliente;
	private short tipocpfcnpjcliente;
	private int lojapedido;
	private int gnf;
	/**
	 * codigopedido is stored as a double read with getDouble, unlike lojapedido, which is an int.
	 */
	private double codigopedido;

	public int getLoja(){
		return loja;
	}

	public void setLoja(int pvalor){
		this.loja = pvalor;
	}

	public java.util.Date getData(){
		return data;
	}

	public void setData(java.util.Date pvalor){
		this.data = pvalor;
	}

	public int getNumPdv(){
		return numPdv;
	}

	public void setNumPdv(int pvalor){
		this.numPdv = pvalor;
	}

	public int getNumCupom(){
		return numCupom;
	}

	public void setNumCupom(int pvalor){
		this.numCupom = pvalor;
	}

	public short getTransacao(){
		return transacao;
	}

	public void setTransacao(short pvalor){
		this.transacao = pvalor;
	}

	public java.util.Date getHora(){
		return hora;
	}

	public void setHora(java.util.Date pvalor){
		this.hora = pvalor;
	}

	public int getNsu(){
		return nsu;
	}

	public void setNsu(int pvalor){
		this.nsu = pvalor;
	}

	public String getOperador(){
		return operador;
	}

	public void setOperador(String pvalor){
		this.operador = pvalor;
	}

	public double getVendaBruta(){
		return vendaBruta;
	}

	public void setVendaBruta(double pvalor){
		this.vendaBruta = pvalor;
	}

	public double getTroco(){
		return troco;
	}

	public void setTroco(double pvalor){
		this.troco = pvalor;
	}

	public short getFinalizadoratroco(){
		return finalizadoratroco;
	}

	public void setFinalizadoratroco(short pvalor){
		this.finalizadoratroco = pvalor;
	}

	public short getTipouso(){
		return tipouso;
	}

	public void setTipouso(short pvalor){
		this.tipouso = pvalor;
	}

	public int getNsuinicial(){
		return nsuinicial;
	}

	public void setNsuinicial(int pvalor){
		this.nsuinicial = pvalor;
	}

	public int getEventoCupom(){
		return eventoCupom;
	}

	public void setEventoCupom(int pvalor){
		this.eventoCupom = pvalor;
	}

	public int getEventoNsu(){
		return eventoNsu;
	}

	public void setEventoNsu(int pvalor){
		this.eventoNsu = pvalor;
	}

	public long getCpfcnpjcliente(){
		return cpfcnpjcliente;
	}

	public void setCpfcnpjcliente(long pvalor){
		this.cpfcnpjcliente = pvalor;
	}

	public short getTipocpfcnpjcliente(){
		return tipocpfcnpjcliente;
	}

	public void setTipocpfcnpjcliente(short pvalor){
		this.tipocpfcnpjcliente = pvalor;
	}

	public int getLojapedido(){
		return lojapedido;
	}

	public void setLojapedido(int pvalor){
		this.lojapedido = pvalor;
	}

	public int getGnf(){
		return gnf;
	}

	public void setGnf(int pvalor){
		this.gnf = pvalor;
	}

	public double getCodigopedido(){
		return codigopedido;
	}

	public void setCodigopedido(double pvalor){
		this.codigopedido = pvalor;
	}

}
