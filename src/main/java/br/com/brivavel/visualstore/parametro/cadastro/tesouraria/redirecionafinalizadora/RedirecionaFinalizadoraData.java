/*
 * Holds one finalizadora redirection row for RedirecionaFinalizadora as five ints defaulting to 0.
 * editar fills all five from the table, and salvar turns them into an insert or update.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redirecionafinalizadora;

import br.com.maxicode.core.BaseData;

/***********************************************************************
 * Classe de Dados de Tesouraria Redireciona Finalizadora
 ***********************************************************************/
public class RedirecionaFinalizadoraData extends BaseData {
	// Declaracao dos  campos
	private int loja = 0;
	private int finOrigem = 0;
	private int finDestino = 0;
	/**
	 * These are plain columns, not keys. excluir leaves them unchanged, so they keep any values
	 * from an earlier load.
	 */
	private int domOrigem = 0;
	private int domDestino = 0;
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	public int getFinOrigem() {
		return finOrigem;
	}
	public void setFinOrigem(int finOrigem) {
		this.finOrigem = finOrigem;
	}
	
	public int getFinDestino() {
		return finDestino;
	}
	public void setFinDestino(int finDestino) {
		this.finDestino = finDestino;
	}
	
	public int getDomOrigem() {
		return domOrigem;
	}
	public void setDomOrigem(int domOrigem) {
		this.domOrigem = domOrigem;
	}
	
	public int getDomDestino() {
		return domDestino;
	}
	public void setDomDestino(int domDestino) {
		this.domDestino = domDestino;
	}
}
