/*
 * Holds the fields of one PROMVASILHAME_LOJA row. The header code and store number are marked
 * @index, the header code is tied by @inTable to CODIGO in PROMVASILHAME_CAPA, and the update date
 * is mapped by @field.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class PromVasilhameLojaData extends BaseData 
{
	
	/**
	 * Must stay declared above dataAtualizacao, whose initialiser reads it.
	 */
	Date dataPadrao = UtilDate.getDateSerial("1980", "01", "01");
	
	@inTable(table="PROMVASILHAME_CAPA",field="CODIGO",name="CÓDIGO CAPA")
	@index(name="CODIGO_CAPA")
	private int codigoCapa = 0;
	
	@index
	private int loja = 0;
	
	@field(name="DATA_ATUALIZACAO")
	private Date dataAtualizacao = dataPadrao;

	public int getCodigoCapa()
	{
		return codigoCapa;
	}

	public void setCodigoCapa(int codigoCapa)
	{
		this.codigoCapa = codigoCapa;
	}

	public int getLoja()
	{
		return loja;
	}

	public void setLoja(int loja)
	{
		this.loja = loja;
	}

	public Date getDataAtualizacao()
	{
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao)
	{
		this.dataAtualizacao = dataAtualizacao;
	}

}
