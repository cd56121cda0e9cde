package br.com.brivavel.visualstore.model.register.type.production;

/**
 * Copy kept on the store parameter database; the table comes from the parent's @Table.
 */
public class TipoProducaoMdbData extends TipoProducaoData {
}
