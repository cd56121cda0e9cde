/*
 * Binds the generic code-and-description type to TIPOS_TRANSFERENCIA; TipoTransferenciaMdbData
 * inherits this binding.
 */
package br.com.brivavel.visualstore.model.register.type.transferencia;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("TIPOS_TRANSFERENCIA")
public class TipoTransferenciaData extends TipoGenericoData {
}
