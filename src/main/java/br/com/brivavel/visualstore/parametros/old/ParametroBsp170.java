/*
 * Plain holder for a description and three public yes/no flags.
 */
package br.com.brivavel.visualstore.parametros.old;

public class ParametroBsp170 {
    public String descricao = "";
    public boolean produto = false;
    public boolean parametro = false;
    public boolean cliente = false;
}
