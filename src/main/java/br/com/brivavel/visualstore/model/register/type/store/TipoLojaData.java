/*
 * Binds the generic code-and-description type to TIPOS_LOJA; TipoLojaMdbData inherits this
 * binding.
 */
package br.com.brivavel.visualstore.model.register.type.store;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_LOJA")
public class TipoLojaData extends TipoGenericoData {
}
