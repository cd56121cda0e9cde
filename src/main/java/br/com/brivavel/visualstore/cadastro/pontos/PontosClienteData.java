/*
 * Holds one client-type rule of a points condition. The condition code, client type, purchase
 * status and payment status carry @index, and the points type and amount carry @field. The client
 * type's description carries no annotation. The four @index fields match the four parts of the map
 * key that PontosCliente builds in pesquisa.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class PontosClienteData extends BaseData{

	@index
	private int codigo;
	
	@index(name = "CLIENTE_TIPO")
	private int clienteTipo;
	
	@index(name = "STATUS_COMPRA")
	private int compra;
	
	@index(name = "STATUS_PAGTO")
	private int pagto;
	
	@field
	private byte tipoPontos;
	
	@field
	private int pontos;
	
	private String descricaoClienteTipo;
	
	public PontosClienteData() {
		
	}
	
	/**
	 * The last argument fills descricaoClienteTipo; pesquisa passes the description from the
	 * joined client-type table, or 'NÃO CADASTRADO' when no type matches.
	 */
	public PontosClienteData(int codigo,  int clienteTipo, int compra, int pagto, byte tipoPontos, int pontos, String descricao) {
		this.codigo = codigo;
		this.clienteTipo = clienteTipo;
		this.compra = compra;
		this.pagto = pagto;
		this.tipoPontos = tipoPontos;
		this.pontos = pontos;
		this.descricaoClienteTipo = descricao;
	}
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo ) {
		this.codigo = codigo;
	}

	public int getClienteTipo() {
		return clienteTipo;
	}

	public void setClienteTipo(int clienteTipo) {
		this.clienteTipo = clienteTipo;
	}

	public int getCompra() {
		return compra;
	}

	public void setCompra(int compra) {
		this.compra = compra;
	}

	public int getPagto() {
		return pagto;
	}

	public void setPagto(int pagto) {
		this.pagto = pagto;
	}

	public byte getTipoPontos() {
		return tipoPontos;
	}

	public void setTipoPontos(byte tipoPontos) {
		this.tipoPontos = tipoPontos;
	}

	public int getPontos() {
		return pontos;
	}

	public void setPontos(int pontos) {
		this.pontos = pontos;
	}

	public void setDescricaoClienteTipo(String descricaoClienteTipo) {
		this.descricaoClienteTipo = descricaoClienteTipo;
	}
	
	public String getDescricaoClienteTipo() {
		return descricaoClienteTipo;
	}
}
