/*
 * Holds one CONTROLE_VERSAO row: the MD5 key plus a date, a type, an executable name, a version
 * and a compile date. The range annotations set the length and value limits the validator checks.
 */
package br.com.brivavel.visualstore.parametro.cadastro.md5;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;

public class MD5Data extends BaseData{
	
    /**
     * The key must be 1 to 32 characters long, so the empty default is outside that range until it
     * is set.
     */
    @index
    @rangeString(min=1,max=32)
    private String MD5 = "";
    @field
    private Date data = UtilDate.getDateSerial("1980", "01", "01");
    @field
    @rangeLong(min=0, max=255)
    private short tipo = 0;
    @field
    @rangeString(min=0,max=32)
    private String nomeExec = "";
    @field
    @rangeString(min=0,max=8)
    private String versao = "";
    @field
    private Date dataCompilacao = UtilDate.strToDate("01/01/1980 23:00:00", "dd/MM/yyyy HH:mm:ss");
    
	public String getMD5() {
		return MD5;
	}
	
	public void setMD5(String mD5) {
		MD5 = mD5;
	}
	
	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}
	
	public short getTipo() {
		return tipo;
	}
	
	public void setTipo(short tipo) {
		this.tipo = tipo;
	}
	
	public String getNomeExec() {
		return nomeExec;
	}
	
	public void setNomeExec(String nomeExec) {
		this.nomeExec = nomeExec;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Date getDataCompilacao() {
		return dataCompilacao;
	}

	public void setDataCompilacao(Date dataCompilacao) {
		this.dataCompilacao = dataCompilacao;
	}
	
}
