package br.com.brivavel.visualstore.model.register.type.store;

/**
 * Copy kept on the store parameter database; the table comes from the parent's @Table.
 */
public class TipoLojaMdbData extends TipoLojaData {
}
