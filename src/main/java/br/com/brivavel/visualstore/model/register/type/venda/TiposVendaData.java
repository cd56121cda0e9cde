/*
 * Binds the generic code-and-description type to TIPOS_VENDA; TipoVendaMdbData inherits this
 * binding.
 */
package br.com.brivavel.visualstore.model.register.type.venda;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_VENDA")
public class TiposVendaData extends TipoGenericoData {
}
