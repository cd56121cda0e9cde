/*
 * Binds the generic code-and-description type to TIPOS_PRODUCAO; TipoProducaoMdbData inherits this
 * binding.
 */
package br.com.brivavel.visualstore.model.register.type.production;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_PRODUCAO")
public class TipoProducaoData extends TipoGenericoData {
}
