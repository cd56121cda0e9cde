/*
 * Holds one TEFOPCOES_CAMPOS row for TefOpcoesCampos. The @index annotation marks the key columns
 * and @field the checked ones, with range annotations giving each checked column its bounds.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class TefOpcoesCamposData extends BaseData {
	
	@index
	private long			codigo			=0;

	@index
	private long			campo			=0;

	/**
	 * The range 0 to 255 covers the 131, 132 and 136 that ConverteValores assigns.
	 */
	@field
	@rangeLong(min = 0, max = 255)
	private short			tipo			=0;

	/**
	 * maximo, minimo and valor are text here, each capped at 255 characters and carrying
	 * zerolength = true. valor is the text that updateRedeTef edits with REPLACE.
	 */
	@field
	@rangeString(min = 0, max = 255, zerolength = true)
	private String			maximo			="";

	@field
	@rangeString(min = 0, max = 255, zerolength = true)
	private String			minimo			="";

	@field
	@rangeString(min = 0, max = 255, zerolength = true)
	private String			valor			="";

	/**
	 * BIN is marked as a key, but existe(codigo, bin) in TefOpcoesCampos writes its argument to
	 * tipo, not here.
	 */
	@index
	private long BIN = 0;

	/**
	 * STATUS and REDE_TEF receive the codes that ConverteValores derives from labels, and no range
	 * annotation bounds them.
	 */
	@field
	private long STATUS = 0;
	
	@field
	private long REDE_TEF = 0;
	
	public long getBIN() {
		return BIN;
	}

	public void setBIN(long bIN) {
		BIN = bIN;
	}

	public long getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(long sTATUS) {
		STATUS = sTATUS;
	}

	public long getREDE_TEF() {
		return REDE_TEF;
	}

	public void setREDE_TEF(long rEDE_TEF) {
		REDE_TEF = rEDE_TEF;
	}

	public long getCodigo() {
		return codigo;
	} // end metodo

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	} // end metodo

	public long getCampo() {
		return campo;
	} // end metodo

	public void setCampo(long campo) {
		this.campo = campo;
	} // end metodo

	public short getTipo() {
		return tipo;
	} // end metodo

	public void setTipo(short tipo) {
		this.tipo = tipo;
	} // end metodo

	public String getMaximo() {
		return maximo;
	} // end metodo

	public void setMaximo(String maximo) {
		this.maximo = maximo;
	} // end metodo

	public String getMinimo() {
		return minimo;
	} // end metodo

	public void setMinimo(String minimo) {
		this.minimo = minimo;
	} // end metodo

	public String getValor() {
		return valor;
	} // end metodo

	public void setValor(String valor) {
		this.valor = valor;
	} // end metodo
} // end classe
