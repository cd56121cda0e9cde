/*
 * Holds one ALIQUOTAS_NF row as Cadastro edits it: code, description, percentage, reduction and
 * two base codes, defaulting to zero or empty. porcentagem and reducao map to PERCENTUAL and
 * REDUCAO. baseNormal and baseReduzida map to CODIGOBASENORMAL and CODIGOBASEREDUZIDA. metodo
 * chooses salvar's path: 2 updates the existing row, and any other value inserts.
 */
package br.com.brivavel.visualstore.parametro.cadastro.aliquotasnotafisc;

import br.com.maxicode.core.BaseData;

public class CadastroData extends BaseData {
	private int codigo = 0; 
	private String descricao = "";	
	private float porcentagem = 0;
	private int baseNormal = 0;
	private float reducao = 0;
	private int baseReduzida = 0;
	private int metodo = 0;
	
	public int getCodigo() {
		return codigo;
	}
	
	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}
	
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public float getPorcentagem() {
		return porcentagem;
	}
		
	public void setPorcentagem(float porcentagem) {
		this.porcentagem = porcentagem;
	}
	
	public int getBaseNormal() {
		return baseNormal;
	}
	
	public void setBaseNormal(int baseNormal) {
		this.baseNormal = baseNormal;
	}
	
	public float getReducao() {
		return reducao;
	}
	
	public void setBaseReduzida(int baseReduzida) {
		this.baseReduzida = baseReduzida;
	}
	
	public int getBaseReduzida() {
		return baseReduzida;
	}
	
	public void setReducao(float reducao) {
		this.reducao = reducao;
	}
	
	public int getMetodo() {
        return metodo;
    }

    public void setMetodo(int metodo) {
        this.metodo = metodo;
    }
}
