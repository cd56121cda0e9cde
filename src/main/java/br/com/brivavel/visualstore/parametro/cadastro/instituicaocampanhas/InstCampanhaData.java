/*
 * Holds one INST_CAMPANHA row: the key codigo, marked @index, and a description in column
 * DESCRICAO that the rangeString annotation limits to 1 to 30 characters.
 */
package br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class InstCampanhaData extends BaseData
{
	/**
	 * Stays 0 until InstCampanha.salvar assigns a code on inclusion.
	 */
	@index
	private int		 codigo = 0;

	@field(name="DESCRICAO")
	@rangeString(min = 1, max = 30)
	private String	 descInst = "";

	public int getCodigo()
	{
		return codigo;
	}

	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	public String getDescInst()
	{
		return descInst;
	}

	public void setDescInst(String descInst)
	{
		this.descInst = descInst;
	}

}
