/*
 * Binds the generic code-and-description type to TIPOS_PROMOCAO; TipoPromocaoMdbData inherits this
 * binding.
 */
package br.com.brivavel.visualstore.model.register.type.promotion;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_PROMOCAO")
public class TipoPromocaoData extends TipoGenericoData {
}
