/*
 * Holds one INST_CAMP_LOJA row. The store, institution code, tipo and both dates are index fields,
 * and the description maps to DESCRICAO, limited to 1 to 30 characters. The @inTable annotations
 * tie the store code to LOJAS.CODIGO and the institution code to INST_CAMPANHA.CODIGO.
 */
package br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;

public class InstDoacaoData extends BaseData
{
	/**
	 * Maps to column LOJA; InstDoacao uses it for the user-per-store check and to limit the
	 * overlap query.
	 */
	@index(name ="LOJA")
	@inTable(table="LOJAS",field="CODIGO",name="Loja")
	private int		 lojaCod = 0;
	
	@index
	@inTable(table="INST_CAMPANHA",field="CODIGO",name="Código Instituição")
	private int		 codigo = 0;


	/**
	 * Stays 0 unless set; InstDoacao's overlap query only looks at rows whose tipo is 0.
	 */
	@index
	private int	 	tipo = 0;

	@field(name="DESCRICAO")
	@rangeString(min = 1, max = 30)
	private String	 descDoac = "";
	
	/**
	 * Both dates default to the value of UtilDate.now() taken when the object is built, so an
	 * unset period starts and ends at that same moment.
	 */
	@index(name="DATA_INICIO")
	private Date	dataIni = UtilDate.now();

	@index(name="DATA_FIM")
	private Date	dataFim = UtilDate.now();

	public int getLojaCod()
	{
		return lojaCod;
	}

	public void setLojaCod(int lojaCod)
	{
		this.lojaCod = lojaCod;
	}

	public int getTipo()
	{
		return tipo;
	}

	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}

	public String getDescDoac()
	{
		return descDoac;
	}

	public void setDescDoac(String descDoac)
	{
		this.descDoac = descDoac;
	}

	public Date getDataIni()
	{
		return dataIni;
	}

	public void setDataIni(Date dataIni)
	{
		this.dataIni = dataIni;
	}

	public Date getDataFim()
	{
		return dataFim;
	}

	public void setDataFim(Date dataFim)
	{
		this.dataFim = dataFim;
	}

	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	public int getCodigo()
	{
		return codigo;
	}

}
