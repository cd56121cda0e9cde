/*
 * Holds one scale-section row and the checks attached to its fields. The three @index fields form
 * the key, and @function points the tipo check at validartipo. getTipos is the single list of
 * accepted tipo codes; validartipo reads it, and descTipo gives a label for each of them.
 */
package br.com.brivavel.visualstore.cadastro.secaobalanca;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.function;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class SecaoBalancaData extends BaseData
{
	@index
	@inTable(table="lojas", field="codigo")
	private int loja = 0;
	
	@index
	@function(call="validartipo")
	private int tipo = 0;
	
	@index
	@rangeLong(min=1, max=999999)
	private int codigosecao = 0;	
	
	@field
	@rangeString(max=30, zerolength=false)
	private String descricaobalanca = "";	
	
	@field
	@rangeString(max=1, zerolength=true)
	private String tipoetiqueta = "";	
	
	
	public int getLoja(){
		return this.loja;
	}
	
	public void setLoja(int loja)
	{
		this.loja = loja;
	}
	public int getTipo(){
		return this.tipo;
	}

	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}
	public int getCodigosecao(){
		return this.codigosecao;
	}
	
	public void setCodigosecao(int codigosecao)
	{
		this.codigosecao = codigosecao;
	}
	
	public String getDescricaobalanca()
	{
		return descricaobalanca;
	}
	
	public void setDescricaobalanca(String descricaobalanca)
	{
		this.descricaobalanca = descricaobalanca;
	}
	public String getTipoetiqueta()
	{
		return tipoetiqueta;
	}
	
	public void setTipoetiqueta(String tipoetiqueta)
	{
		this.tipoetiqueta = tipoetiqueta;
	}
	/**
	 * Returns an empty string when tipo is one of getTipos and the error text otherwise. For
	 * example, tipo 12 passes, while the default 0 fails, so an unset tipo is rejected.
	 */
	public String validartipo()
	{
		int[] tipos = SecaoBalancaData.getTipos();
		for (int i=0;i<tipos.length;i++) 
		{
			if (this.getTipo()==tipos[i]) return "";
		}
		return "Tipo Inválido.";
	}
	
	public static int[] getTipos(){
		int[] retorno = {10,12};
		return retorno;
	}
	/**
	 * Returns null for any code outside getTipos, so callers must handle a missing label.
	 */
	public static String descTipo(int index)
	{
		switch (index)
		{
		case 10:
			return "Filizola Smart";
		case 12:
			return "Toledo MGV";	
		default:
			return null;
		}
	}
	
}
