/*
 * Binds the inherited gift fields to table CUPOM_BRINDES.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.brindes;

import br.com.brivavel.visualstore.annotation.Table;

@Table("CUPOM_BRINDES")
public class CuponagemBrindesMdbData extends CuponagemBrindesData {
}
