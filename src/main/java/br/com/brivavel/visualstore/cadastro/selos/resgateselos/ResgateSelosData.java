/*
 * Holds one SELOS_RESGATE header: an @index id starting at 1, a description defaulting to empty,
 * and a start and end date. Both dates default to the value parsed from 01/01/1980 with the
 * dd/MM/yyyy pattern.
 */
package br.com.brivavel.visualstore.cadastro.selos.resgateselos;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class ResgateSelosData extends BaseData{

	public ResgateSelosData() {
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
    private String DESCRICAO = "";

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String dESCRICAO) {
        DESCRICAO = dESCRICAO;
    }

    @field
    private Date DATA_INICIAL = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

    public Date getDATA_INICIAL() {
        return DATA_INICIAL;
    }

    public void setDATA_INICIAL(Date dATA_INICIAL) {
        DATA_INICIAL = dATA_INICIAL;
    }

    @field
    private Date DATA_FINAL = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");

    public Date getDATA_FINAL() {
        return DATA_FINAL;
    }

    public void setDATA_FINAL(Date dATA_FINAL) {
        DATA_FINAL = dATA_FINAL;
    }
    
	
}
