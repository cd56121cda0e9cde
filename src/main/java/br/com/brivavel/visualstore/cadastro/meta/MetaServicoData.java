/*
 * Holds one service goal row and parses it from text: goal code, operator and service type
 * identify the row, and store and value are saved fields. setValues records a message in the
 * inherited erros for each bad position and leaves that field unchanged. Unlike the MERC data, it
 * does not check for an earlier error and does not touch the goal code.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;

public class MetaServicoData extends BaseData 
{
	@index
	private int codigoMeta;
	
	@index
	private int operador;
	
	@field
	private int loja;
	
	/**
	 * Named TIPO_SERVICO, the column that MetaServico's delete statement filters on.
	 */
	@index(name="TIPO_SERVICO")
	private short tipoServico;
	
	/**
	 * The constructor's default of 0 is below the 0.1 minimum.
	 */
	@field @rangeDouble(min=0.1d, max=999999999d)
	private Double valor;

	
	/**
	 * valor is a boxed Double and starts at 0, not null.
	 */
	public MetaServicoData()
	{
		this.operador = 0;
		this.loja = 0;
		this.tipoServico = 0;
		this.valor = 0d;
		this.codigoMeta = 0;
	}
	
	public int getOperador()
	{
		return operador;
	}

	public void setOperador(int operador)
	{
		this.operador = operador;
	}
	
	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getTipoServico()
	{
		return tipoServico;
	}

	public void setTipoServico(short tipoServico)
	{
		this.tipoServico = tipoServico;
	}

	public Double getValor()
	{
		return valor;
	}

	public void setValor(Double valor)
	{
		this.valor = valor;
	}

	public int getCodigoMeta() {
		return codigoMeta;
	}

	public void setCodigoMeta(int codigoMeta) {
		this.codigoMeta = codigoMeta;
	}

	/**
	 * values needs four entries: store, operator, value and service type. The value gets the same
	 * conversion as elsewhere, so "1.500,75" becomes 1500.75. Short.parseShort throws
	 * NumberFormatException for integers outside the short range.
	 */
	public void setValues(String[] values)
	{
		if(!Funcoes.isInt(values[0]))
			erros.gerarErro("Loja inválida.");
		else
			this.loja = Integer.parseInt(values[0]);
		
		if(!Funcoes.isInt(values[1]))
			erros.gerarErro("Código do operador inválido.");
		else
			this.operador = Integer.parseInt(values[1]);
		if(!Funcoes.isDouble(values[2].replace(".","").replace(",",".")))
			erros.gerarErro("Valor inválido.");
		else
			this.valor = Double.parseDouble(values[2].replace(".","").replace(",","."));
		
		if(!Funcoes.isInt(values[3]))
			erros.gerarErro("Tipo de serviço inválido.");
		else
			this.tipoServico = Short.parseShort(values[3]);
	}
}
