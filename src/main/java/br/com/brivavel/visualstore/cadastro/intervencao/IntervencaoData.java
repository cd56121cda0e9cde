/*
 * Holds one intervention record: the store, date and PDV it applies to, a reason code, a free-text
 * observation, the user and a process number, each read and written through plain accessors.
 */
package br.com.brivavel.visualstore.cadastro.intervencao;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One COMPONENTES_INTERVENCAO row: an intervention on a store's PDV on one date.
 */
public class IntervencaoData extends BaseData {
	private int loja;
	/**
	 * Starts null, unlike observacao, which starts empty; getData returns this same Date object,
	 * so a caller who mutates it changes the record too.
	 */
	private Date data;
	private int pdv;
	private int motivo;
	private String observacao = "";
	private int usuario;
	private int processo;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public int getPdv() { return pdv; }
	public void setPdv(int pdv) { this.pdv = pdv; }
	public int getMotivo() { return motivo; }
	public void setMotivo(int motivo) { this.motivo = motivo; }
	public String getObservacao() { return observacao; }
	public void setObservacao(String observacao) { this.observacao = observacao; }
	public int getUsuario() { return usuario; }
	public void setUsuario(int usuario) { this.usuario = usuario; }
	public int getProcesso() { return processo; }
	public void setProcesso(int processo) { this.processo = processo; }
}
