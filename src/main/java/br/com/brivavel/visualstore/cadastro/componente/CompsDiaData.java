/*
 * Holds one component period as a BaseData bean: store, component, start and end dates, type,
 * operator, inclusion date and status. Dates start null, so a missing end or inclusion date reads
 * as null, while the type starts as an empty string.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One COMPONENTES_DIA row: a period of a store's component.
 */
public class CompsDiaData extends BaseData {
	/**
	 * A long, so it can hold values past the int range.
	 */
	private long nsu;
	private int loja;
	private int componente;
	private Date dtInicio;
	private Date dtFim;
	private String tipo = "";
	private int operador;
	private Date dtInclusao;
	/**
	 * A byte, so only values from -128 to 127 fit.
	 */
	private byte situacao;

	public long getNsu() { return nsu; }
	public void setNsu(long nsu) { this.nsu = nsu; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getComponente() { return componente; }
	public void setComponente(int componente) { this.componente = componente; }
	public Date getDtInicio() { return dtInicio; }
	public void setDtInicio(Date dtInicio) { this.dtInicio = dtInicio; }
	public Date getDtFim() { return dtFim; }
	public void setDtFim(Date dtFim) { this.dtFim = dtFim; }
	public String getTipo() { return tipo; }
	public void setTipo(String tipo) { this.tipo = tipo; }
	public int getOperador() { return operador; }
	public void setOperador(int operador) { this.operador = operador; }
	public Date getDtInclusao() { return dtInclusao; }
	public void setDtInclusao(Date dtInclusao) { this.dtInclusao = dtInclusao; }
	public byte getSituacao() { return situacao; }
	public void setSituacao(byte situacao) { this.situacao = situacao; }
}
