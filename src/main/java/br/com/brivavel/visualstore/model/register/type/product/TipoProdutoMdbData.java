package br.com.brivavel.visualstore.model.register.type.product;

/**
 * Copy kept on the store parameter database; the table comes from the parent's @Table.
 */
public class TipoProdutoMdbData extends TipoProdutoData {
}
