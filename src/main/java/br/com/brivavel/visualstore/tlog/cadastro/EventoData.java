/*
 * Holds one event record as plain fields with getters and setters, with no checks or logic of its
 * own beyond what BaseData supplies.
 */
package br.com.brivavel.visualstore.tlog.cadastro;

import br.com.maxicode.core.BaseData;

import java.util.Date;

public class EventoData extends BaseData
{

	/**
	 * Numeric fields start at 0 and the String and Date fields at null until a setter runs,
	 * because the constructor assigns none of them.
	 */
	private int loja;
	/**
	 * data and hora are kept as two separate Date values, and the getters return the stored Date
	 * object itself, so changing that object changes this record.
	 */
	private Date data;
	private short pdv;
	private int nsu;
	private int cupom;
	private byte tipoevento;
	private String operador;
	private int eventoCupom;
	private int eventoNsu;
	private int processamento;
	private short estatistica;
	private Date hora;

	public EventoData()
	{
		super();
	}

	public int getLoja()
	{
		return this.loja;
	}

	public void setLoja(int loja)
	{
		this.loja = loja;
	}

	public Date getData()
	{
		return this.data;
	}

	public void setData(Date data)
	{
		this.data = data;
	}

	public short getPdv()
	{
		return this.pdv;
	}

	public void setPdv(short pdv)
	{
		this.pdv = pdv;
	}

	public int getNsu()
	{
		return this.nsu;
	}

	public void setNsu(int nsu)
	{
		this.nsu = nsu;
	}

	public int getCupom()
	{
		return this.cupom;
	}

	public void setCupom(int cupom)
	{
		this.cupom = cupom;
	}

	public byte getTipoevento()
	{
		return this.tipoevento;
	}

	public void setTipoevento(byte tipoevento)
	{
		this.tipoevento = tipoevento;
	}

	public String getOperador()
	{
		return this.operador;
	}

	public void setOperador(String operador)
	{
		this.operador = operador;
	}

	public int getEventoCupom()
	{
		return this.eventoCupom;
	}

	public void setEventoCupom(int eventoCupom)
	{
		this.eventoCupom = eventoCupom;
	}

	public int getEventoNsu()
	{
		return this.eventoNsu;
	}

	public void setEventoNsu(int eventoNsu)
	{
		this.eventoNsu = eventoNsu;
	}

	public int getProcessamento()
	{
		return this.processamento;
	}

	public void setProcessamento(int processamento)
	{
		this.processamento = processamento;
	}

	public short getEstatistica()
	{
		return this.estatistica;
	}

	public void setEstatistica(short estatistica)
	{
		this.estatistica = estatistica;
	}

	public Date getHora()
	{
		return this.hora;
	}

	public void setHora(Date hora)
	{
		this.hora = hora;
	}

}
