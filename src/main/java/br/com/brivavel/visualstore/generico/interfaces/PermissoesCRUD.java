/*
 * Supplies the permission codes that ParamTipoGenerico checks before viewing, adding, editing and
 * deleting a record.
 */
package br.com.brivavel.visualstore.generico.interfaces;

public interface PermissoesCRUD {
    long getPontoSenhaVisualizar();

    long getPontoSenhaIncluir();

    long getPontoSenhaEditar();

    long getPontoSenhaExcluir();
}
