/*
 * Holds one general MERC goal row and parses it from an array of text fields. setValues checks
 * each position in turn, and for a bad field it records a message in objErro and keeps the
 * previous value, so one call can collect several messages. A call made while objErro already
 * holds an error returns at once. The identifying fields carry @index, the saved values @field,
 * and data carries neither.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class MetaMercProdutoData extends BaseData
{
	public static final short TIPO = 151;
	
	/**
	 * setValues reads and writes its messages here, not in the inherited erros that the model
	 * reports through.
	 */
	public Erros objErro = new Erros();
	
	@index
	private int codigoMeta;
	
	@field
	private int loja;
	
	@field
	private double valor;
	
	@field
	private double quantidade;
	
	@index
	private int merc1;
	
	@index
	private int merc2;
	
	@index
	private int merc3;
	
	@index
	private int merc4;
	
	private Date data;
	
	@index
	private int merc5;

	public int getLoja()
	{
		return loja;
	}
	
	public Date getData()
	{
		return data;
	}

	public void setData(Date data)
	{
		this.data = data;
	}

	public void setLoja(int loja)
	{
		this.loja = loja;
	}
	
	public int getCodigoMeta() {
		return codigoMeta;
	}

	public void setCodigoMeta(int codigoMeta) {
		this.codigoMeta = codigoMeta;
	}

	public double getValor()
	{
		return valor;
	}

	public void setValor(double valor)
	{
		this.valor = valor;
	}

	public int getMercad1() {
		return merc1;
	}

	public void setMercad1(int mercad1) {
		this.merc1 = mercad1;
	}

	public int getMercad2() {
		return merc2;
	}

	public void setMercad2(int mercad2) {
		this.merc2 = mercad2;
	}

	public int getMercad3() {
		return merc3;
	}

	public void setMercad3(int mercad3) {
		this.merc3 = mercad3;
	}

	public int getMercad4() {
		return merc4;
	}

	public void setMercad4(int mercad4) {
		this.merc4 = mercad4;
	}

	public int getMercad5() {
		return merc5;
	}

	public void setMercad5(int mercad5) {
		this.merc5 = mercad5;
	}

	public double getQuantidade()
	{
		return quantidade;
	}

	public void setQuantidade(double quantidade)
	{
		this.quantidade = quantidade;
	}
	
	/**
	 * values needs at least eight entries, in order: store, value, quantity, then MERC 1 to 5. A
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public void setValues(int codProcess, String[] values)
	{
		if(objErro.getErro())
			return;
		// Set before any check, so the goal code changes even when the fields below fail.
		this.codigoMeta = codProcess;
		// The store must be an integer above zero, so "0" and "-3" both record the error.
		if(Funcoes.isInt(values[0]) && Integer.parseInt(values[0]) > 0)
		{
			loja = Integer.parseInt(values[0]);
		}
		else
			objErro.gerarErro("Loja inválida.");
		
		// Thousands dots are removed and the decimal comma becomes a dot: "1.234,50" turns into
		// "1234.50", which parses to 1234.5.
		if(!Funcoes.isDouble(values[1].replace(".","").replace(",",".")))
			objErro.gerarErro("Valor inválido.");
		else
			this.valor = Double.parseDouble(values[1].replace(".","").replace(",","."));
		
		// Passes the integer check but is stored as a double, so "12" becomes 12.0.
		if(!Funcoes.isInt(values[2]))
			objErro.gerarErro("Quantidade inválida.");
		else
			this.quantidade = Double.parseDouble(values[2]);
		
		// The MERC levels get only the integer check; unlike the store, no lower bound is tested.
		if(!Funcoes.isInt(values[3]))
			objErro.gerarErro("Mercadológico 1 inválido.");
		else
			this.merc1 = Integer.parseInt(values[3]);
		
		if(!Funcoes.isInt(values[4]))
			objErro.gerarErro("Mercadológico 2 inválido.");
		else
			this.merc2 = Integer.parseInt(values[4]);
		
		if(!Funcoes.isInt(values[5]))
			objErro.gerarErro("Mercadológico 3 inválido.");
		else
			this.merc3 = Integer.parseInt(values[5]);
		
		if(!Funcoes.isInt(values[6]))
			objErro.gerarErro("Mercadológico 4 inválido.");
		else
			this.merc4 = Integer.parseInt(values[6]);
		
		if(!Funcoes.isInt(values[7]))
			objErro.gerarErro("Mercadológico 5 inválido.");
		else
			this.merc5 = Integer.parseInt(values[7]);
	}
}
