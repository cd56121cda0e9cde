/*
 * Lists the paging choices, each bound to a dotted text key.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmPagination {

    LIST_ALL_ITENS("opcoes.paginacao.listar.todos"),
    LIST_TEN_ITENS("opcoes.paginacao.listar.dez.em.dez"),
    LIST_FIFTEEN("opcoes.paginacao.listar.quinze.em.quinze"),
    LIST_TWENTY("opcoes.paginacao.listar.vinte.em.vinte"),
    LIST_FIFTY("opcoes.paginacao.listar.cinquenta.em.cinquenta");

    private String key;

    private EnmPagination(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
    /**
     * Returns the key rather than the constant name, so printing or concatenating a constant
     * yields the key.
     */
    public String toString() {
        return key;
    }
}
