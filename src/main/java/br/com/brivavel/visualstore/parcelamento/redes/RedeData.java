/*
 * Holds the state that Rede reads and writes: a 49-slot array indexed by installment number
 * holding network codes, and an insertion-ordered map from network code to display label.
 */
package br.com.brivavel.visualstore.parcelamento.redes;

import br.com.maxicode.core.BaseData;

import java.util.LinkedHashMap;

public class RedeData extends BaseData
{
	private int[] tipotef = new int[49];
	private LinkedHashMap<Integer,String> redeTEF = new LinkedHashMap<Integer,String>();
	public RedeData()
	{
		super();
	}
	public int getRedeTEF(int nroparcela) {
		return tipotef[nroparcela];
	}
	public void setRedeTEF(int nroparcela,int tipotef) {
		this.tipotef[nroparcela] = tipotef;
	}
	public LinkedHashMap<Integer,String> getTipoRedesTEF()
    {
        return redeTEF;
    }
    public void setTipoRedeTEF(int rede,String desc)
    {
        this.redeTEF.put(rede, desc);
    }
}
