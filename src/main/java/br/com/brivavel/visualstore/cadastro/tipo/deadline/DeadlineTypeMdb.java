/*
 * Binds the inherited DeadlineType fields to table TIPOS_PRAZOS through the Table annotation.
 */
package br.com.brivavel.visualstore.cadastro.tipo.deadline;

import br.com.brivavel.visualstore.annotation.Table;

@Table(value = "TIPOS_PRAZOS")
public class DeadlineTypeMdb extends DeadlineType {

}
