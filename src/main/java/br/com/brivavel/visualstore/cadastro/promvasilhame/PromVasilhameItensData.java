/*
 * Holds the fields of one PROMVASILHAME_ITENS row. The header code, product id and sequence are
 * marked @index, the header code is tied by @inTable to CODIGO in PROMVASILHAME_CAPA, and the
 * update date is mapped by @field.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class PromVasilhameItensData extends BaseData 
{
	
	/**
	 * Default for dataAtualizacao; it must stay declared above that field, because field
	 * initialisers run in declaration order.
	 */
	Date dataPadrao = UtilDate.getDateSerial("1980", "01", "01");
	
	@index(name="CODIGO_CAPA")
	@inTable(table="PROMVASILHAME_CAPA",field="CODIGO",name="CODIGO_CAPA")
	private int codigoCapa = 0;
	
	@index
	private long produtoID = 0;

	@index
	private int sequencia = 0;
	
	/**
	 * PromVasilhameItens.salvar overwrites this with the current time before each save.
	 */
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

	public long getProdutoID()
	{
		return produtoID;
	}

	public void setProdutoID(long produtoID)
	{
		this.produtoID = produtoID;
	}
	
	public int getSequencia() 
	{
		return sequencia;
	}

	public void setSequencia(int sequencia) 
	{
		this.sequencia = sequencia;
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
