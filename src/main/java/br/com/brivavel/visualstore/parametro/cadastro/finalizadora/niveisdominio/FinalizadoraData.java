/*
 * Holds one FINALIZ_NIVEIS_DOMINIO record. Together, the five domain numbers form the row's key in
 * every query Finalizadora builds. nivel is written back as text, and descricao must be non-empty
 * for salvar to proceed. Mode and errors come from BaseData.
 */
package br.com.brivavel.visualstore.parametro.cadastro.finalizadora.niveisdominio;

import br.com.maxicode.core.BaseData;

public class FinalizadoraData extends BaseData {
	private int dominio1;
	private int dominio2;
	private int dominio3;
	private int dominio4;
	private int dominio5;
	/**
	 * Stored as a byte, so only -128 to 127 fit; incluir resets it to 0.
	 */
	private byte nivel;
	private String descricao;

	public int getDominio1() {
		return dominio1;
	}
	public void setDominio1(int dominio1) {
		this.dominio1 = dominio1;
	}
	public int getDominio2() {
		return dominio2;
	}
	public void setDominio2(int dominio2) {
		this.dominio2 = dominio2;
	}
	public int getDominio3() {
		return dominio3;
	}
	public void setDominio3(int dominio3) {
		this.dominio3 = dominio3;
	}
	public int getDominio4() {
		return dominio4;
	}
	public void setDominio4(int dominio4) {
		this.dominio4 = dominio4;
	}
	public int getDominio5() {
		return dominio5;
	}
	public void setDominio5(int dominio5) {
		this.dominio5 = dominio5;
	}
	public byte getNivel() {
		return nivel;
	}
	public void setNivel(byte nivel) {
		this.nivel = nivel;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
