/*
 * Binds the generic code-and-description type to the CAIXA_ENTREGA table; CaixaEntregaMdbData
 * inherits this binding.
 */
package br.com.brivavel.visualstore.model.register.type.caixaentrega;

import br.com.brivavel.visualstore.annotation.Table;
import br.com.brivavel.visualstore.model.register.type.generic.TipoGenericoData;

@Table("CAIXA_ENTREGA")
public class CaixaEntregaData extends TipoGenericoData {
}
