package br.com.brivavel.visualstore.cadastro.cuponagem.itens;

import br.com.brivavel.visualstore.annotation.Table;

/**
 * MDB-side record mapped to table CUPOM_ITENS.
 */
@Table("CUPOM_ITENS")
public class CuponagemItensMdbData extends CuponagemItensData {
}
