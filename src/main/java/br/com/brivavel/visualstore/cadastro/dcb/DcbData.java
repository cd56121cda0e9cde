/*
 * Holds the code and description of one DCB record; the error list and mode flags that Dcb uses
 * come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.dcb;

import br.com.maxicode.core.BaseData;

public class DcbData extends BaseData {

    /**
     * Both fields start as empty strings.
     */
    private String codigo_dcb = "";
    private String descricao_dcb = "";

 
    public String getCodigo_Dcb() {
        return codigo_dcb;
    }
    public void setCodigo_Dcb( String codigo_dcb) {
        this.codigo_dcb = codigo_dcb;
    }

    public String getDescricao_dcb() {
        return descricao_dcb;
    }

    public void setDescricao_dcb(String descricao_dcb) {
        this.descricao_dcb = descricao_dcb;
    }
}
