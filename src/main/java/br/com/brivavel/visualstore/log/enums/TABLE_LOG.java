package br.com.brivavel.visualstore.log.enums;

/**
 * Classe que gerencia o enum com opções do campo TABELA do LOG
 */

public enum TABLE_LOG {
	TOTAL_DIA,
	CONTROLE,
	TOTAL_CUPOM,
	CUPOM_NAOFISCAL,
	TOTAL_PAGAMENTOS
}
