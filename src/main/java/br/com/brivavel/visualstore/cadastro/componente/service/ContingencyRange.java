/*
 * Selects which end of the contingency range findRangeOfContingency returns.
 */
package br.com.brivavel.visualstore.cadastro.componente.service;

public enum ContingencyRange {
	MIN,MAX;
}
