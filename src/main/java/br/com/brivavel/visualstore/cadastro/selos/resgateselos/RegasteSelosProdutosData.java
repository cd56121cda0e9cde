/*
 * Holds one SELOS_RESGATE_PRODUTOS row for RegasteSelosProdutos. id is marked @index and the
 * remaining fields @field, and the field names are spelled like the table's columns. Integer
 * fields default to 0.
 */
package br.com.brivavel.visualstore.cadastro.selos.resgateselos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class RegasteSelosProdutosData extends BaseData {

    public RegasteSelosProdutosData() {
        super();
    }

    /**
     * id starts at 1, not 0, so a new holder refers to id 1 until setId is called.
     */
    @index
    private int id = 1;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }   
    
    /**
     * Links the line to its redemption; excluirPorSequencia and ResgateSelos.getResgateProdutos
     * both filter on this column.
     */
    @field
    private int ID_RESGATE = 0;

    public int getID_RESGATE() {
        return ID_RESGATE;
    }

    public void setID_RESGATE(int iD_RESGATE) {
        ID_RESGATE = iD_RESGATE;
    }

    @field
    private int ID_CAMPANHA = 0;

    public int getID_CAMPANHA() {
        return ID_CAMPANHA;
    }

    public void setID_CAMPANHA(int iD_CAMPANHA) {
        ID_CAMPANHA = iD_CAMPANHA;
    }

    @field
    private int QUANTIDADE = 0;

    public int getQUANTIDADE() {
        return QUANTIDADE;
    }

    public void setQUANTIDADE(int qUANTIDADE) {
        QUANTIDADE = qUANTIDADE;
    }

    @field
    private int PRODUTO_ID = 0;

    public int getPRODUTO_ID() {
        return PRODUTO_ID;
    }

    public void setPRODUTO_ID(int pRODUTO_ID) {
        PRODUTO_ID = pRODUTO_ID;
    }

    /**
     * VALOR is the only fractional field and starts at 0.00.
     */
    @field
    private double VALOR = 0.00;

    public double getVALOR() {
        return VALOR;
    }

    public void setVALOR(double vALOR) {
        VALOR = vALOR;
    }
    
}
