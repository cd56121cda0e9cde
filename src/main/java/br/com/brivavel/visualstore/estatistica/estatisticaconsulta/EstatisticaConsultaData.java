/*
 * Holds a saved statistics query's header values and six settings, while erros and the insert or
 * edit mode come from BaseData. EstatisticaConsulta reads and fills it.
 */
package br.com.brivavel.visualstore.estatistica.estatisticaconsulta;

import br.com.maxicode.core.BaseData;

public class EstatisticaConsultaData extends BaseData {

    private int codigo;
    private int usuario;
    private int tipo;
    /**
     * descricao stays null until incluir or editar sets it, and salvar calls trim on it.
     */
    private String descricao;
    /**
     * These initializers apply only to a new object. incluir replaces them, so ordemAZ 0 becomes 1
     * and agrupamento 1 becomes 40.
     */
    private int ordem = 1;
    private int ordemAZ;
    /**
     * campos is a comma-terminated list, as in the default "01,", and is stored whole as the tipo
     * -3 detail row.
     */
    private String campos = "01,";
    private int registros = 15;
    private int agrupamento = 1;
    private int totais = 1;
    private int menu;
    private int celular;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getUsuario() {
        return usuario;
    }

    public void setUsuario(int usuario) {
        this.usuario = usuario;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getOrdemAZ() {
        return ordemAZ;
    }

    public void setOrdemAZ(int ordemAZ) {
        this.ordemAZ = ordemAZ;
    }

    public String getCampos() {
        return campos;
    }

    public void setCampos(String campos) {
        this.campos = campos;
    }

    public int getRegistros() {
        return registros;
    }

    public void setRegistros(int registros) {
        this.registros = registros;
    }

    public int getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(int agrupamento) {
        this.agrupamento = agrupamento;
    }

    public int getTotais() {
        return totais;
    }

    public void setTotais(int totais) {
        this.totais = totais;
    }

    public int getMenu() {
        return menu;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public int getCelular() {
        return celular;
    }

    public void setCelular(int celular) {
        this.celular = celular;
    }
}
