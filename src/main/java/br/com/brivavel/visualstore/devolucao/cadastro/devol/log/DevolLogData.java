/*
 * Holds one log entry of a return: the return number and a sequence as keys, plus date, status,
 * user, store, POS number and coupon number. The annotations mark which members are keys and which
 * are plain columns for the generic persistence layer used by DevolLog.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.log;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class DevolLogData extends BaseData
{

    @index
    private int devolucao = 0;

    @index
    private int sequencial = 0;

    /**
     * Defaults to the moment the object is built, so a record created early and saved later keeps
     * that earlier time unless setData is called.
     */
    @field
    private Date data = UtilDate.now();

    @field
    private byte situacao = 0;

    @field
    private int cod_Usuario = 0;

    @field
    private int loja = 0;

    @field
    private int num_Pdv = 0;

    /**
     * long rather than int, matching the long COO used elsewhere for coupon numbers.
     */
    @field
    private long num_Cupom = 0;

    public int getDevolucao()
    {
	return devolucao;
    }

    public void setDevolucao(int devolucao)
    {
	this.devolucao = devolucao;
    }

    public int getSequencial()
    {
	return sequencial;
    }

    public void setSequencial(int sequencial)
    {
	this.sequencial = sequencial;
    }

    public Date getData()
    {
	return data;
    }

    public void setData(Date data)
    {
	this.data = data;
    }

    public byte getSituacao()
    {
	return situacao;
    }

    public void setSituacao(byte situacao)
    {
	this.situacao = situacao;
    }

    public int getCod_Usuario()
    {
	return cod_Usuario;
    }

    public void setCod_Usuario(int cod_Usuario)
    {
	this.cod_Usuario = cod_Usuario;
    }

    public int getLoja()
    {
	return loja;
    }

    public void setLoja(int loja)
    {
	this.loja = loja;
    }

    public int getNum_Pdv()
    {
	return num_Pdv;
    }

    public void setNum_Pdv(int num_Pdv)
    {
	this.num_Pdv = num_Pdv;
    }

    public long getNum_Cupom()
    {
	return num_Cupom;
    }

    public void setNum_Cupom(long num_Cupom)
    {
	this.num_Cupom = num_Cupom;
    }
}
