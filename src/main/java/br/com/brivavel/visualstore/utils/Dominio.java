/*
 * Pairs an indexCritica with a codDominio. Both are fixed in the constructor, and toString prints
 * them for logging.
 */
package br.com.brivavel.visualstore.utils;

public class Dominio {
	private int indexCritica;
	private int codDominio;
	public Dominio(int indexCritica, int codDominio) {
		super();
		this.indexCritica = indexCritica;
		this.codDominio = codDominio;
	}
	public int getIndexCritica() {
		return indexCritica;
	}
	public int getCodDominio() {
		return codDominio;
	}
	@Override
	public String toString() {
		return "Dominio [indexCritica=" + indexCritica + ", codDominio=" + codDominio + "]";
	}
	
	
}
