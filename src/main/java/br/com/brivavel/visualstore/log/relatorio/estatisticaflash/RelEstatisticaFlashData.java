/*
 * Abstract report base that holds the query parameters: an inclusive store range, a reference date
 * and a tipoVisualizar byte that starts at 0. The setters store values as given with no checks,
 * and concrete subclasses read them back through the getters.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflash;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelEstatisticaFlashData extends BaseRelPdf
{
	private int lojaIni;
	private int lojaFim;
	private Date data;
	
	private byte tipoVisualizar = 0;

	public int getLojaIni() 
	{
		return lojaIni;
	}

	public void setLojaIni(int lojaIni) 
	{
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() 
	{
		return lojaFim;
	}

	public void setLojaFim(int lojaFim) 
	{
		this.lojaFim = lojaFim;
	}

	public Date getData() 
	{
		return data;
	}

	public void setData(Date data) 
	{
		this.data = data;
	}
	
	public void setTipoVisualizar(byte tipo)
	{
		this.tipoVisualizar = tipo;
	}
	
	public byte getTipoVisualizar()
	{
		return this.tipoVisualizar;
	}
}
