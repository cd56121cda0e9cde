/*
 * Maps one MERCAD_DESCRICAO row: how many levels the merchandise structure has, which level is the
 * section, and a name and a format string for each of up to five levels. Every field has a default
 * (1 for the two levels, empty strings otherwise), and the getters and setters pass values through
 * without checks of their own.
 */
package br.com.brivavel.visualstore.model.parameter.register.estruturamercadologica;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("MERCAD_DESCRICAO")
public class EstruturaMercadologicaMdbData extends BaseData {

	/**
	 * Column QTD_NIVEIS carries a rangeLong bound of 1 to 5; the default 1 lies within it, but the
	 * setter itself accepts any short.
	 */
	@field(name = "QTD_NIVEIS")
	@rangeLong(min = 1, max = 5)
	private short qtdNiveis = 1;
	/**
	 * Column NIVEL_SECAO carries the same 1-to-5 bound, and nothing in this class compares it with
	 * qtdNiveis, so a section level above the level count is not refused here.
	 */
	@field(name = "NIVEL_SECAO")
	@rangeLong(min = 1, max = 5)
	private short nivelSecao = 1;
	@field
	private String mercadologico1 = "";
	@field
	private String mercadologico2 = "";
	@field
	private String mercadologico3 = "";
	@field
	private String mercadologico4 = "";
	@field
	private String mercadologico5 = "";
	/**
	 * Formats 1 to 5 are numbered like the mercadologico fields, five of each to match the upper
	 * bound of 5 levels, and also start empty.
	 */
	@field
	private String formato1 = "";
	@field
	private String formato2 = "";
	@field
	private String formato3 = "";
	@field
	private String formato4 = "";
	@field
	private String formato5 = "";

	/**
	 * The setters take short, so callers that pass an int value need a cast.
	 */
	public short getQtdNiveis() { return qtdNiveis; }
	public void setQtdNiveis(short qtdNiveis) { this.qtdNiveis = qtdNiveis; }
	public short getNivelSecao() { return nivelSecao; }
	public void setNivelSecao(short nivelSecao) { this.nivelSecao = nivelSecao; }
	public String getMercadologico1() { return mercadologico1; }
	public void setMercadologico1(String mercadologico1) { this.mercadologico1 = mercadologico1; }
	public String getMercadologico2() { return mercadologico2; }
	public void setMercadologico2(String mercadologico2) { this.mercadologico2 = mercadologico2; }
	public String getMercadologico3() { return mercadologico3; }
	public void setMercadologico3(String mercadologico3) { this.mercadologico3 = mercadologico3; }
	public String getMercadologico4() { return mercadologico4; }
	public void setMercadologico4(String mercadologico4) { this.mercadologico4 = mercadologico4; }
	public String getMercadologico5() { return mercadologico5; }
	public void setMercadologico5(String mercadologico5) { this.mercadologico5 = mercadologico5; }
	public String getFormato1() { return formato1; }
	public void setFormato1(String formato1) { this.formato1 = formato1; }
	public String getFormato2() { return formato2; }
	public void setFormato2(String formato2) { this.formato2 = formato2; }
	public String getFormato3() { return formato3; }
	public void setFormato3(String formato3) { this.formato3 = formato3; }
	public String getFormato4() { return formato4; }
	public void setFormato4(String formato4) { this.formato4 = formato4; }
	public String getFormato5() { return formato5; }
	public void setFormato5(String formato5) { this.formato5 = formato5; }
}
