package br.com.brivavel.visualstore.processo.monitoramento.logs;

/**
 * Nivel de ocupacao de um arquivo de log.
 */
public enum CriticSizeLogEnum {
	/**
	 * Declared from least to most critical, so ordinal and compareTo follow that order.
	 */
	LOW, MEDIUM, HIGH
}
