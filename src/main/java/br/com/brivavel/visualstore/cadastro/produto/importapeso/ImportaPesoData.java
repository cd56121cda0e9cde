package br.com.brivavel.visualstore.cadastro.produto.importapeso;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * Input of a weighing import: the period of the readings, and the code of the batch it creates.
 */
public class ImportaPesoData extends BaseData {
    /**
     * Per the class comment, this receives the code of the batch the import creates. It is 0
     * before that.
     */
    private int codigo;
    /**
     * Both ends of the period are null until set. No order between them is checked here.
     */
    private Date dataIni;
    private Date dataFim;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public Date getDataIni() { return dataIni; }
    public void setDataIni(Date dataIni) { this.dataIni = dataIni; }
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
}
