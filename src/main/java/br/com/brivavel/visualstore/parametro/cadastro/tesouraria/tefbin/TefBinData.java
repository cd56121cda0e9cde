/*
 * Holds one TEFBINS row as three ints (bin, debit network and credit network), each 0 until set;
 * error state and edit mode are inherited from BaseData.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tefbin;

import br.com.maxicode.core.BaseData;

public class TefBinData extends BaseData
{
	private int bin = 0;
	private int redeDeb = 0;
	private int redeCred = 0;

	public int getBin()
	{
		return bin;
	}

	public void setBin(int bin)
	{
		this.bin = bin;
	}

	public int getRedeDeb()
	{
		return redeDeb;
	}

	public void setRedeDeb(int redeDeb)
	{
		this.redeDeb = redeDeb;
	}

	public int getRedeCred()
	{
		return redeCred;
	}

	public void setRedeCred(int redeCred)
	{
		this.redeCred = redeCred;
	}
}
