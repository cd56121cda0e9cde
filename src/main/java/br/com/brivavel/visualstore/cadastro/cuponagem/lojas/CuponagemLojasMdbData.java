/*
 * Binds the inherited store-link fields to table CUPOM_LOJA.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.lojas;

import br.com.brivavel.visualstore.annotation.Table;

@Table("CUPOM_LOJA")
public class CuponagemLojasMdbData extends CuponagemLojasData {
}
