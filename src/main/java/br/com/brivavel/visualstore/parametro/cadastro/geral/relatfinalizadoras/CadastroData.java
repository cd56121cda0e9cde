/*
 * Holds one RELAT_BORDERO row as used by Cadastro, plus the metodo flag that picks update or
 * insert in Cadastro.salvar. It sits on top of the BaseData state that carries erros and the edit
 * or insert mode.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.relatfinalizadoras;

import br.com.maxicode.core.BaseData;

public class CadastroData extends BaseData {
    /**
     * The defaults describe a new row, with zero keys, empty strings and false flags, matching
     * what Cadastro.incluir sets.
     */
    private int finalizadora = 0;
    private int sequencia = 0;
    /**
     * Backs getCabecalho and setCabecalho, which Cadastro maps to the CABECALHO column.
     */
    private String label = "";
    private String campo = "";
    private int tamanho = 0;
    private String formato = "";
    /**
     * Maps to the DATA column through isData and setData.
     */
    private boolean data = false;
    private boolean totalizar = false; 
    private boolean classificar = false;
    /** Método (2- Edição, demais- Inserção) */
    private int metodo = 0;
    
	public CadastroData() {
	    super();
	}

	public int getFinalizadora() {
		return finalizadora;
	}
	
	public void setFinalizadora(int finalizadora) {
		this.finalizadora = finalizadora;
	}
	
	public int getSequencia() {
		return sequencia;
	}
	
	public void setSequencia(int sequencia) {
		this.sequencia = sequencia;
	}
	
	public String getCabecalho() {
		return label;
	}
	
	public void setCabecalho(String label) {
		this.label = label;
	}
	
	public String getCampo() {
		return campo;
	}
	
	public void setCampo(String campo) {
		this.campo = campo;
	}
		
	public String getFormato() {
		return formato;
	}
	
	public void setFormato(String formato) {
		this.formato = formato;
	}
	
	public boolean isData() {
		return data;
	}
	
	public void setData(boolean data) {
		this.data = data;
	}
	
	public boolean isTotalizar() {
		return totalizar;
	}
	
	public void setTotalizar(boolean totalizar) {
		this.totalizar = totalizar;
	}
	
	public boolean isClassificar() {
		return classificar;
	}
	
	public void setClassificar(boolean classificar) {
		this.classificar = classificar;
	}
	
	public int getTamanho() {
		return tamanho;
	}
	
	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}
	
	public int getMetodo() {
		return metodo;
	}
	
	public void setMetodo(int metodo) {
		this.metodo = metodo;
	}
}
