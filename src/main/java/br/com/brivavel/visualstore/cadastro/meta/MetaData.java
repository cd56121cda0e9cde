package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * Header of a goal (META): its code and its month (day 1).
 */
public class MetaData extends BaseData {
    private int codigo;
    /**
     * The first day of the goal's month. insertMercad writes the statistics rows at this date.
     */
    private Date data;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
}
