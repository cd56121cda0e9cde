/*
 * Numeric automation codes: 1 to 3 for product, daily components and notification, and 100 to 102
 * for the return entries.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmAutomacaoCodigos {



	PRODUTO(1),
	COMPONENTES_DIA(2),
	NOTIFICAR(3),
	DEVOLUCAO_MOTIVO(100),
	DEVOLUCAO(101),
	DEVOLUCAO_PRODUTOS(102);

	private final int valor;
	EnmAutomacaoCodigos(int pValor){
		valor = pValor;
	}
	public int getValor(){ return valor; }

}
