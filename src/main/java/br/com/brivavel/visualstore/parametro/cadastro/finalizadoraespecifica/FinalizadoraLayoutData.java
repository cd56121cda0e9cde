/*
 * Describes one layout row tied by @Table to FINALIZADORASLAYOUT, keyed by the three @index fields
 * together, with the remaining settings as @field members. The range annotations declare the
 * allowed values, but the setters store any value without checking them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadoraespecifica;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.annotation.Table;

@Table(value="FINALIZADORASLAYOUT")
public class FinalizadoraLayoutData extends BaseData{

	/**
	 * finalizadora, tipo and sequencia together form the key. Each is declared to range from 0 to
	 * 126.
	 */
	@index
	@rangeLong(min=0,max=126,name="Finalizadora")
	private short finalizadora = 0;
	@index
	@rangeLong(min=0,max=126)
	private short tipo = 0;	
	@index
	@rangeLong(min=0,max=126)
	private short sequencia = 0;
	/**
	 * label allows up to 90 characters, and zerolength=true permits an empty value, which is also
	 * its default.
	 */
	@field
	@rangeString(min=0,max=90,zerolength=true)
	private String label = "";
	@field
	@rangeLong(min=0,max=126,name="Espaco")
	private short espaco = 0;	
	@field
	@rangeLong(min=0,max=126,name="Campo")
	private short campo = 0;	
	@field
	@rangeString(min=0,max=40,name="Formato",zerolength=true)	
	private String formato = "";
	/**
	 * totaliza and trunca are declared to range only from 0 to 1.
	 */
	@field
	@rangeLong(min=0,max=1)
	private byte totaliza = 0;	
	@field
	@rangeLong(min=0,max=1)
	private byte trunca = 0;
	
	public short getFinalizadora() {
		return finalizadora;
	}
	/**
	 * The setter stores any short; for example, 200 is kept even though it lies outside the
	 * declared range of 0 to 126.
	 */
	public void setFinalizadora(short finalizadora) {
		this.finalizadora = finalizadora;
	}
	
	public short getTipo() {
		return tipo;
	}
	public void setTipo(short tipo) {
		this.tipo= tipo;
	}
	
	public short getSequencia() {
		return sequencia;
	}
	public void setSequencia(short sequencia) {
		this.sequencia = sequencia;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label= label;
	}
	
	public short getEspaco() {
		return espaco;
	}
	public void setEspaco(short espaco) {
		this.espaco = espaco;
	}
	
	public short getCampo() {
		return campo;
	}
	public void setCampo(short campo) {
		this.campo = campo;
	}
	
	public String getFormato() {
		return formato;
	}
	public void setFormato(String formato) {
		this.formato= formato;
	}
	
	public byte getTotaliza() {
		return totaliza;
	}
	public void setTotaliza(byte totaliza) {
		this.totaliza= totaliza;
	}
	
	public byte getTrunca() {
		return trunca;
	}
	public void setTrunca(byte trunca) {
		this.trunca= trunca;
	}
	
}
