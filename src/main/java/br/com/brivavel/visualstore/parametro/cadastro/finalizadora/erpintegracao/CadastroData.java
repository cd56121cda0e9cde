/*
 * Holds one FINALIZ_ERP record for Cadastro. codigo is the stored key, and finalizadora, evento
 * and tipo are the local side that salvar concatenates into that key. finalizadoraERP and tipoERP
 * are the ERP side. Mode and error state come from BaseData.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.erpintegracao;

import br.com.maxicode.core.BaseData;

public class CadastroData extends BaseData {
    private int codigo;
    private String finalizadora;
    /**
     * Comes first when salvar builds the key, ahead of finalizadora and the padded tipo.
     */
    private String evento;
    private int tipo;
    private int finalizadoraERP;
    private int tipoERP;

    public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getFinalizadora() { return finalizadora; }
	public void setFinalizadora(String finalizadora) {
		this.finalizadora = finalizadora;
	}
	public String getEvento() { return evento; }
	public void setEvento(String evento) { this.evento = evento; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getFinalizadoraERP() { return finalizadoraERP; }
	public void setFinalizadoraERP(int finalizadoraERP) {
		this.finalizadoraERP = finalizadoraERP;
	}
	public int getTipoERP() { return tipoERP; }
	public void setTipoERP(int tipoERP) { this.tipoERP = tipoERP; }

}
