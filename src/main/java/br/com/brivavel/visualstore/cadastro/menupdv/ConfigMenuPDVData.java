/*
 * Holds one PDV menu configuration entry, placed by group, sub-group and function code, with its
 * own code and a description.
 */
package br.com.brivavel.visualstore.cadastro.menupdv;

import br.com.maxicode.core.BaseData;

/**
 * One CONFIG_MENU_FUNC_PDV row: a menu (FUNCAO 0) or a function of a sub-group of a group.
 */
public class ConfigMenuPDVData extends BaseData {
    private int codigo;
    private int subGrupo;
    /**
     * Per the class comment, 0 here marks a menu rather than a function; as an int field it also
     * starts at 0, so a new instance counts as a menu until set.
     */
    private int funcao;
    private int grupo;
    private String descricao = "";

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public int getSubGrupo() { return subGrupo; }
    public void setSubGrupo(int subGrupo) { this.subGrupo = subGrupo; }
    public int getFuncao() { return funcao; }
    public void setFuncao(int funcao) { this.funcao = funcao; }
    public int getGrupo() { return grupo; }
    public void setGrupo(int grupo) { this.grupo = grupo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
}
