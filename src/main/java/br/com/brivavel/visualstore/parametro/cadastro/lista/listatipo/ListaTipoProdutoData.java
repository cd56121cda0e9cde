/*
 * Holds one LISTA_PRODUTO row, keyed by the list codigo and ordem (the two @index fields). The
 * product is stored in the CODIGO_AUTOMACAO, DIGITO_AUTOMACAO, PRODUTO_ID and SEQ_EMBALAGEM
 * columns, and @inTable ties PRODUTO_ID to PRODUTOS.PRODUTO_ID.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

public class ListaTipoProdutoData extends BaseData
{
	//Fields 
	@index
	private long codigo = 0;
	
	/**
	 * Assigned by ListaTipoProduto.salvar as one past the list's highest order; its excluir uses
	 * it to find the store links.
	 */
	@index
	private int ordem = 0; 
	
	/**
	 * Holds two forms. Before ListaTipoProduto.salvar, the check digit is the last decimal place.
	 * After it, the code is stored without the digit, which moves to digitoAutomacao. For example,
	 * 78912 becomes 7891 with digit 2.
	 */
	@field(name="CODIGO_AUTOMACAO")
	private long codigoAutomacao = 0; 
	
	@field(name="DIGITO_AUTOMACAO")
	private byte digitoAutomacao = 0; 
	
	@field(name="PRODUTO_ID")
	@inTable(table="PRODUTOS",field="PRODUTO_ID",name="Produto")
	private long codigoInterno = 0;
	
	/**
	 * Filled from AUTOMACAO by salvar and compared by existeProd together with the code, digit and
	 * product id.
	 */
	@field(name="SEQ_EMBALAGEM")
	private byte seqEmbalagem = 0; 
	
	//Setters //Getters
	public long getCodigo()
	{
		return codigo;
	}
	public void setCodigo(long codigo)
	{
		this.codigo = codigo;
	}
	public int getOrdem()
	{
		return ordem;
	}
	public void setOrdem(int ordem)
	{
		this.ordem = ordem;
	}
	public long getCodigoAutomacao()
	{
		return codigoAutomacao;
	}
	public void setCodigoAutomacao(long codigoAutomacao)
	{
		this.codigoAutomacao = codigoAutomacao;
	}
	public byte getDigitoAutomacao()
	{
		return digitoAutomacao;
	}
	public void setDigitoAutomacao(byte digitoAutomacao)
	{
		this.digitoAutomacao = digitoAutomacao;
	}
	public long getCodigoInterno()
	{
		return codigoInterno;
	}
	public void setCodigoInterno(long codigoInterno)
	{
		this.codigoInterno = codigoInterno;
	}
	public byte getSeqEmbalagem()
	{
		return seqEmbalagem;
	}
	public void setSeqEmbalagem(byte seqEmbalagem)
	{
		this.seqEmbalagem = seqEmbalagem;
	}
}
