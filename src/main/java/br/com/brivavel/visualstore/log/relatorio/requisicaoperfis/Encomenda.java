/*
 * Groups the values for one encomenda: two Calendar dates, a production order number, an iText
 * Barcode object and four text fields. The constructor stores each argument as given and the
 * setters replace them. Nothing is validated or derived.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

import com.lowagie.text.pdf.Barcode;

import java.util.Calendar;

public class Encomenda {
    
    /**
     * The Calendar fields keep references to the caller's mutable objects. Changing a Calendar
     * after passing it in, for example with add(), also changes what getDateLiberacao or
     * getDateProducao returns.
     */
    private Calendar dateLiberacao;
    private Long numOrdemProducao;
    private Calendar dateProducao;
    /**
     * Holds a Barcode instance rather than its text, and the getter returns that same instance.
     */
    private Barcode codigoBarra;
    private String modal;
    private String lojaEntrega;
    private String retalho;
    private String faturamento;
            
   
    
    /**
     * The last four arguments are all Strings in a row (modal, lojaEntrega, retalho, faturamento),
     * so a swap among them compiles without error. The two Calendars are separated only by the
     * Long.
     */
    public Encomenda( Calendar dateLiberacao, Long numOrdemProducao, Calendar dateProducao, Barcode codigoBarra, String modal, String lojaEntrega, String retalho, String faturamento) {
        this.dateLiberacao = dateLiberacao;
        this.numOrdemProducao = numOrdemProducao;
        this.dateProducao = dateProducao;
        this.codigoBarra = codigoBarra;
        this.modal = modal;
        this.lojaEntrega = lojaEntrega;
        this.retalho = retalho;
        this.faturamento = faturamento;
    }

    public Calendar getDateLiberacao() {
        return dateLiberacao;
    }

    public void setDateLiberacao(Calendar dateLiberacao) {
        this.dateLiberacao = dateLiberacao;
    }

    public Long getNumOrdemProducao() {
        return numOrdemProducao;
    }

    public void setNumOrdemProducao(Long numOrdemProducao) {
        this.numOrdemProducao = numOrdemProducao;
    }

    public Calendar getDateProducao() {
        return dateProducao;
    }

    public void setDateProducao(Calendar dateProducao) {
        this.dateProducao = dateProducao;
    }

    public Barcode getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(Barcode codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public String getModal() {
        return modal;
    }

    public void setModal(String modal) {
        this.modal = modal;
    }

    public String getLojaEntrega() {
        return lojaEntrega;
    }

    public void setLojaEntrega(String lojaEntrega) {
        this.lojaEntrega = lojaEntrega;
    }

    public String getRetalho() {
        return retalho;
    }

    public void setRetalho(String retalho) {
        this.retalho = retalho;
    }

    public String getFaturamento() {
        return faturamento;
    }

    public void setFaturamento(String faturamento) {
        this.faturamento = faturamento;
    }

}
