package br.com.brivavel.visualstore.model.register.type.etiqueta;

import br.com.brivavel.visualstore.annotation.Table;

/**
 * The label type fields of the parameter register, bound to their table for the repository.
 */
@Table("TIPOS_ETIQUETAS")
public class TipoEtiquetaData extends br.com.brivavel.visualstore.parametro.cadastro.tipoetiqueta.TipoEtiquetaData {
}
