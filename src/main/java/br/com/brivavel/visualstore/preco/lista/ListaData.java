/*
 * Holds one price-list header as plain fields with getters and setters, on top of BaseData; no
 * accessor checks or converts a value. Numeric fields start at 0, descricao at an empty string,
 * the four dates at null and the three flags at false.
 */
package br.com.brivavel.visualstore.preco.lista;

import br.com.maxicode.core.BaseData;
import java.util.Date;

public class ListaData extends BaseData {

	private int codigoCapa = 0;
	private String descricao = "";
	private int tipo = 0;
	private int status = 0;
	/**
	 * The inclusion user and the update user are separate fields; nothing here fills either one or
	 * changes one when the other is set.
	 */
	private int usuarioInclusao = 0;
	private int usuarioAtualizacao = 0;
	private int ordemAtualizacao = 0;
	/**
	 * All four dates start null, so code that formats or compares them must handle a record whose
	 * dates were never set.
	 */
	private Date dataInclusao = null;
	private Date dataAtualizacao = null;
	private Date dataInicio = null;
	private Date dataFim = null;
	/**
	 * The three flags are independent booleans, and nothing here stops more than one of them from
	 * being true at once.
	 */
	private boolean manutencao = false;
	private boolean aplicar = false;
	private boolean desfazer = false;

	public int getCodigoCapa() { return codigoCapa; }
	public void setCodigoCapa(int codigoCapa) { this.codigoCapa = codigoCapa; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getUsuarioInclusao() { return usuarioInclusao; }
	public void setUsuarioInclusao(int usuarioInclusao) { this.usuarioInclusao = usuarioInclusao; }
	public int getUsuarioAtualizacao() { return usuarioAtualizacao; }
	public void setUsuarioAtualizacao(int usuarioAtualizacao) { this.usuarioAtualizacao = usuarioAtualizacao; }
	public int getOrdemAtualizacao() { return ordemAtualizacao; }
	public void setOrdemAtualizacao(int ordemAtualizacao) { this.ordemAtualizacao = ordemAtualizacao; }
	public Date getDataInclusao() { return dataInclusao; }
	public void setDataInclusao(Date dataInclusao) { this.dataInclusao = dataInclusao; }
	public Date getDataAtualizacao() { return dataAtualizacao; }
	public void setDataAtualizacao(Date dataAtualizacao) { this.dataAtualizacao = dataAtualizacao; }
	public Date getDataInicio() { return dataInicio; }
	public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
	public Date getDataFim() { return dataFim; }
	public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
	public boolean isManutencao() { return manutencao; }
	public void setManutencao(boolean manutencao) { this.manutencao = manutencao; }
	public boolean isAplicar() { return aplicar; }
	public void setAplicar(boolean aplicar) { this.aplicar = aplicar; }
	public boolean isDesfazer() { return desfazer; }
	public void setDesfazer(boolean desfazer) { this.desfazer = desfazer; }
}
