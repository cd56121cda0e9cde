/*
 * Binds the generic code-and-description type to TIPOS_PRODUTOS; TipoProdutoMdbData inherits this
 * binding.
 */
package br.com.brivavel.visualstore.model.register.type.product;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_PRODUTOS")
public class TipoProdutoData extends TipoGenericoData {
}
