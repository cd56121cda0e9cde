/*
 * Holds one record of description, multiplier, active flag and date range, keyed by an @index id
 * that starts at 1. Each column field is marked @field, and the description also carries a length
 * rule. Both dates default to the value parsed from 01/01/1980 with the dd/MM/yyyy pattern.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;

public class selosData extends BaseData{

	public selosData() {
		super();
	}  
    @index
    private int id = 1;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    @field
    @rangeString(max=253, zerolength = true)
    private String descricao = "";
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    /**
     * The multiplier starts at 0 until a caller sets it.
     */
    @field
    private double MULTIPLICADOR = 0;  
    public double getMULTIPLICADOR() {
        return MULTIPLICADOR;
    }
    public void setMULTIPLICADOR(double mULTIPLICADOR) {
        MULTIPLICADOR = mULTIPLICADOR;
    }
    /**
     * The active flag is a byte, not a boolean, and starts at 0.
     */
    @field
    private byte Ativo = 0;
    public byte getAtivo() {
        return Ativo;
    }
    public void setAtivo(byte ativo) {
        Ativo = ativo;
    }
    @field
    private Date DATA_INICIAL = UtilDate.strToDate("01/01/1980",
            "dd/MM/yyyy");  
    public Date getDATA_INICIAL() {
        return DATA_INICIAL;
    }
    public void setDATA_INICIAL(Date dATA_INICIAL) {
        DATA_INICIAL = dATA_INICIAL;
    }
    @field
    private Date DATA_FINAL = UtilDate.strToDate("01/01/1980",
            "dd/MM/yyyy");  
    public Date getDATA_FINAL() {
        return DATA_FINAL;
    }
    public void setDATA_FINAL(Date dATA_FINAL) {
        DATA_FINAL = dATA_FINAL;
    }
	
}
