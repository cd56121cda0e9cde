/*
 * Abstract base for a price-list PDF report that carries code, description, type, status and a
 * date range for it to read. The accessors store and return values unchanged.
 */
package br.com.brivavel.visualstore.preco.lista;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import java.util.Date;

public abstract class RelListaData extends BaseRelPdf {

	private int codigoCapa = 0;
	private String descricao = "";
	private int tipo = 0;
	private int status = 0;
	/**
	 * Both dates stay null until set, so a subclass that reads them must allow for null.
	 */
	private Date dataInicio = null;
	private Date dataFim = null;

	public int getCodigoCapa() { return codigoCapa; }
	public void setCodigoCapa(int codigoCapa) { this.codigoCapa = codigoCapa; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public Date getDataInicio() { return dataInicio; }
	public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
	public Date getDataFim() { return dataFim; }
	public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
}
