package br.com.brivavel.visualstore.model.register.type.transferencia;

/**
 * Copy kept on the store parameter database; the table comes from the parent's @Table.
 */
public class TipoTransferenciaMdbData extends TipoTransferenciaData {
}
