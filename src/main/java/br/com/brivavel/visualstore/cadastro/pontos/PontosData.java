/*
 * Holds one loyalty-points condition: its code, priority, description, start and end dates, the
 * weekdays it applies on as a string, and the code of the promotion it belongs to.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * One DOTZ_CONDICAO row: a loyalty-points condition of a Dotz promotion.
 */
public class PontosData extends BaseData {
    private int codigo;
    /**
     * A short, so the priority is limited to -32768..32767, and callers passing an int need a
     * cast.
     */
    private short prioridade;
    private String descricao = "";
    private Date dataInicio;
    private Date dataFim;
    /**
     * Kept as a plain string that starts empty; this class neither parses nor checks its format.
     */
    private String diasSemanas = "";
    private int codigoProm;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public short getPrioridade() { return prioridade; }
    public void setPrioridade(short prioridade) { this.prioridade = prioridade; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public Date getDataInicio() { return dataInicio; }
    public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
    public String getDiasSemanas() { return diasSemanas; }
    public void setDiasSemanas(String diasSemanas) { this.diasSemanas = diasSemanas; }
    public int getCodigoProm() { return codigoProm; }
    public void setCodigoProm(int codigoProm) { this.codigoProm = codigoProm; }
}
