/*
 * Holds the filter values that the report subclass reads for its header and its WHERE clauses
 * (date, store, PDV and operator), along with the label prefixes used in the header lines. The
 * subclass must set these before the document is loaded.
 */
package br.com.brivavel.visualstore.log.relatorio.vendasoper;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelVendasOperData extends BaseRelPdf {
    
	protected String lblAgrupamento = "Agrupamento: ";
    protected String lblData = "Data: ";
    protected String lblLoja = "Loja: ";
    protected String lblPdv = "Pdv: ";
    protected String lblSeparador = " à ";
    protected String lblTodos = "Todos";  	  
    protected String lblLegenda = "Legenda: ";
    protected String lblItemStatus = "Status: ";
	protected String lblUsuario = "Operador: ";
    
	/**
	 * The date defaults to the moment of construction, and store, PDV and operator default to 0.
	 */
	private java.util.Date data = UtilDate.now();
    private int loja = 0;
    private int pdv = 0;
    private long operador = 0;
	
	public long getOperador(){
		return operador;
	}
	
	public void setOperador(long operador){
		this.operador = operador;
	}
	
    public java.util.Date getData() {
        return data;
    }

    public void setData(java.util.Date dt) {
        this.data = dt;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getPdv() {
        return pdv;
    }

    public void setPdv(int pdv) {
        this.pdv = pdv;
    }


}
