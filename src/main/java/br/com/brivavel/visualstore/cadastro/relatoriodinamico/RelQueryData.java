/*
 * Bean for one piece of a report query, keyed by report code and ordem (both @index); ordem gives
 * each piece's position among the pieces of the same report.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One piece (up to 240 characters) of a dynamic report's query in REL_QUERY.
 */
public class RelQueryData extends BaseData {
	@index
	private int codigo;
	@index
	private int ordem;
	@field
	private String consulta = "";
	/**
	 * Carries no annotation, unlike the other three fields, and defaults to an empty string.
	 */
	private String consultaTeste = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getOrdem() { return ordem; }
	public void setOrdem(int ordem) { this.ordem = ordem; }
	public String getConsulta() { return consulta; }
	public void setConsulta(String consulta) { this.consulta = consulta; }
	public String getConsultaTeste() { return consultaTeste; }
	public void setConsultaTeste(String consultaTeste) { this.consultaTeste = consultaTeste; }
}
