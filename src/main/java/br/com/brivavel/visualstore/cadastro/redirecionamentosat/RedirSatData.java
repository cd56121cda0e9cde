/*
 * Holds one REDIR_IPSAT row for RedirSat; the annotations name the columns the fields map to and
 * give the limits each value must keep.
 */
package br.com.brivavel.visualstore.cadastro.redirecionamentosat;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class RedirSatData extends BaseData {
	
	@index(name="IP_ORIGEM")
	@rangeString(min = 7, max=15)
	private String ipAddressOrigem = "0.0.0.0" ;
	
	@index(name="PORTA_ORIGEM")
	@rangeLong(min = 0, max=65535)
	private int portaOrigem = 0;
	
	/**
	 * Both timeouts default to 1000, the lowest value their range allows.
	 */
	@field (name="TIMEOUT_ORIGEM")
	@rangeLong(min = 1000, max=999999999)
	private int timeoutOrigem = 1000;
	
	@index(name="IP_DEST")
	@rangeString(min = 7, max=15)	
	private String ipAddressDestino = "0.0.0.0";

	@index(name="PORTA_DEST")
	@rangeLong(min = 0, max=65535)
	private int portaDestino = 0;	
	
	@field(name="TIMEOUT_DEST")
	@rangeLong(min = 1000, max=999999999)
	private int timeoutDestino = 1000;	
	
	/**
	 * Orders rows within one origin IP, port and store group; RedirSat's insert check, swaps and
	 * renumbering keep it unique inside that group.
	 */
	@field
	@rangeLong(min = 0, max=999)
	private int prioridade = 0;
	
	/**
	 * Store code, checked against the user's permitted stores in criticar and printed with four
	 * digits in that error message.
	 */
	@index(name="LOJA")
	@rangeLong(min = 0, max=999999)
	private int loja = 0;

	
	public RedirSatData() {
	}

	public String getIpAddressOrigem() {
		return ipAddressOrigem;
	}

	public void setIpAddressOrigem(String ipAddressOrigem) {
		this.ipAddressOrigem = ipAddressOrigem;
	}

	public int getPortaOrigem() {
		return portaOrigem;
	}

	public void setPortaOrigem(int portaOrigem) {
		this.portaOrigem = portaOrigem;
	}

	public int getTimeoutOrigem() {
		return timeoutOrigem;
	}

	public void setTimeoutOrigem(int timeoutOrigem) {
		this.timeoutOrigem = timeoutOrigem;
	}

	public String getIpAddressDestino() {
		return ipAddressDestino;
	}

	public void setIpAddressDestino(String ipAddressDestino) {
		this.ipAddressDestino = ipAddressDestino;
	}

	public int getPortaDestino() {
		return portaDestino;
	}

	public void setPortaDestino(int portaDestino) {
		this.portaDestino = portaDestino;
	}

	public int getTimeoutDestino() {
		return timeoutDestino;
	}

	public void setTimeoutDestino(int timeoutDestino) {
		this.timeoutDestino = timeoutDestino;
	}

	public int getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(int prioridade) {
		this.prioridade = prioridade;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}
}
