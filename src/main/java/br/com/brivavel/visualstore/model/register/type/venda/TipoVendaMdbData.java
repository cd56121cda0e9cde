package br.com.brivavel.visualstore.model.register.type.venda;

/**
 * Copy kept on the store parameter database; the table comes from the parent's @Table.
 */
public class TipoVendaMdbData extends TiposVendaData {
}
