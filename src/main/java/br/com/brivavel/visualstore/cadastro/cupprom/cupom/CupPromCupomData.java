/*
 * Holds one promotional coupon row, with codigo and cupom as the index. The remaining fields
 * record situacao and where, when and by whom the coupon was used, mapped to USO_ columns through
 * the field annotation. A new record starts LIBERADO, with data and hora set to its creation time
 * and every other use field at zero.
 */
package br.com.brivavel.visualstore.cadastro.cupprom.cupom;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

import java.util.Date;

public class CupPromCupomData extends BaseData {
    /**
     * Codes for situacao; CupPromCupom.alterarSituacao writes the chosen one to the SITUACAO
     * column.
     */
    public static final byte LIBERADO  = 1;
    public static final byte EM_USO    = 2;
    public static final byte UTILIZADO = 3;
    public static final byte CANCELADO = 9;
    
    
    /**
     * Codigo must match a CODIGO in CUPPROM_TIPO under inTable, so the default 0 passes only if
     * such a row exists.
     */
    @index
    @inTable(table = "CUPPROM_TIPO", field="CODIGO", name = "Código promoção")
    private long codigo = 0;
    
    /**
     * Cupom is at most 50 characters; together with codigo it selects the row that editar and
     * alterarSituacao act on.
     */
    @index
    @rangeString(max = 50)
    private String cupom = "";
    
    @field
    private byte situacao= LIBERADO;
    
    /**
     * Data and hora take the moment of construction. alterarSituacao stamps the current date and
     * time into these columns but leaves these fields as they are.
     */
    @field(name="USO_DATA")
    private Date data = UtilDate.now();
    
    @field(name = "USO_HORA")
    private Date hora = UtilDate.now();
    
    @field(name = "USO_LOJA")
    private long loja = 0;
    
    @field(name = "USO_PDV")
    private int pdv = 0;
    
    @field(name = "USO_CUPOM")
    private int usoCupom = 0;
    
    @field(name = "USO_OPERADOR")
    private int operador = 0;

    public long getCodigo() {
        return codigo;
    }

    public void setCodigo(long codigo) {
        this.codigo = codigo;
    }

    public String getCupom() {
        return cupom;
    }

    public void setCupom(String cupom) {
        this.cupom = cupom;
    }

    public byte getSituacao() {
        return situacao;
    }

    public void setSituacao(byte situacao) {
        this.situacao = situacao;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public long getLoja() {
        return loja;
    }

    public void setLoja(long loja) {
        this.loja = loja;
    }

    public int getPdv() {
        return pdv;
    }

    public void setPdv(int pdv) {
        this.pdv = pdv;
    }

    public int getUsoCupom() {
        return usoCupom;
    }

    public void setUsoCupom(int usoCupom) {
        this.usoCupom = usoCupom;
    }

    public int getOperador() {
        return operador;
    }

    public void setOperador(int operador) {
        this.operador = operador;
    }
}
