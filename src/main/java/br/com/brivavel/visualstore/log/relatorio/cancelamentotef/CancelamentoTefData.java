package br.com.brivavel.visualstore.log.relatorio.cancelamentotef;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Extends BaseRelPdf, so subclasses get the PDF report machinery together with these filter
 * fields.
 */
public class CancelamentoTefData extends BaseRelPdf {
    
    /**
     * Together with lojaFim, forms an inclusive bound: the query keeps stores that are greater
     * than or equal to this value and less than or equal to lojaFim.
     */
    private int lojaInicio;
    private int lojaFim;
    /**
     * dataIni and dataFim bound TEF.DATA inclusively. They also supply the dates in the header and
     * in the CSV file name.
     */
    private Date dataIni;
    private Date dataFim;
    private int pdvInicio;
    private int pdvFim;
    private float valor;
    private boolean todosValor;
    private int bin;
    private boolean todosBin;
    /**
     * Compared against TEF.CODIGOBANDEIRA when todasBandeira is false.
     */
    private int bandeira;
    private boolean todasBandeira;

    public CancelamentoTefData() {
        super();
    }

    public int getLojaInicio() {
        return lojaInicio;
    }

    public void setLojaInicio(int lojaInicio) {
        this.lojaInicio = lojaInicio;
    }

    public int getLojaFim() {
        return lojaFim;
    }

    public void setLojaFim(int lojaFim) {
        this.lojaFim = lojaFim;
    }

    public Date getDataIni() {
        return dataIni;
    }

    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public int getPdvInicio() {
        return pdvInicio;
    }

    public void setPdvInicio(int pdvInicio) {
        this.pdvInicio = pdvInicio;
    }

    public int getPdvFim() {
        return pdvFim;
    }

    public void setPdvFim(int pdvFim) {
        this.pdvFim = pdvFim;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

    public int getBin() {
        return bin;
    }

    public void setBin(int bin) {
        this.bin = bin;
    }

    public int getBandeira() {
        return bandeira;
    }

    public void setBandeira(int bandeira) {
        this.bandeira = bandeira;
    }

    public boolean isTodosValor() {
        return todosValor;
    }

    public void setTodosValor(boolean todosValor) {
        this.todosValor = todosValor;
    }

    public boolean isTodosBin() {
        return todosBin;
    }

    public void setTodosBin(boolean todosBin) {
        this.todosBin = todosBin;
    }

    public boolean isTodasBandeira() {
        return todasBandeira;
    }

    public void setTodasBandeira(boolean todasBandeira) {
        this.todasBandeira = todasBandeira;
    }
}
