/*
 * Loads, saves and deletes a saved statistics query, made of one header row in
 * Estatisticas_Consultas and detail rows in Estatisticas_Consultas_itens that share its codigo.
 * Detail rows with tipo 0 or above are the items kept in itens. Rows with tipo -1 to -6 carry the
 * six settings held in data. editar reads both tables. salvar writes the header, then deletes and
 * rewrites every detail row.
 */
package br.com.brivavel.visualstore.estatistica.estatisticaconsulta;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.estatistica.enums.EnmMsgSys;

import java.util.ArrayList;

public class EstatisticaConsulta extends Base {

    public EstatisticaConsultaData data = new EstatisticaConsultaData();

    /**
     * One detail item: tipo is 0 or above, and conteudo is its stored text.
     */
    private class defItens {
        int tipo;
        String conteudo;
    }

    public ArrayList<defItens> itens = new ArrayList<>();

    public EstatisticaConsulta(Conexao banco) {
        this.setConexao(banco);
    }

    /**
     * Sets the defaults for a new query and overrides the data class initializers, so campos
     * becomes "01,02,04,11," and agrupamento becomes 40.
     */
    public void incluir() {
        itens.clear();

        data.setCodigo(0);
        data.setUsuario(0);
        data.setTipo(0);
        data.setDescricao("");
        data.setOrdem(1);
        data.setOrdemAZ(1);
        data.setCampos("01,02,04,11,");
        data.setRegistros(15);
        data.setAgrupamento(40);
        data.setTotais(1);
        data.setMenu(0);
        data.setCelular(0);
        data.setInclusao();
    }

    public void clearItems() {
        itens.clear();
    }

    public int countItens() {
        return itens.size();
    }

    /**
     * The index must lie in 0..countItens()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public int getItemTipo(int indice) {
        return itens.get(indice).tipo;
    }

    public String getItemConteudo(int indice) {
        return itens.get(indice).conteudo;
    }

    public void addItem(int tipo, String conteudo) {
        defItens item = new defItens();
        item.tipo = tipo;
        item.conteudo = conteudo;
        itens.add(item);
    }

    /**
     * The header is deleted first, and the method stops if no header row matched. An error is also
     * recorded when no item row matches, even though the header is already gone.
     */
    public void excluir(int codigo){
        SQLCreator sql = new SQLCreator("Estatisticas_Consultas");
        data.erros.inicializar();
        sql.addCampo("codigo", super.toString(codigo), true);
        if (this.executeSQL(sql.getDelete()) <= 0) {
            data.erros.gerarErro(EnmMsgSys.ERROEXCLUIR.getNome());
            return;
        }

        sql.initialize();
        sql.setTabela("Estatisticas_Consultas_itens");
        sql.addCampo("codigo", super.toString(codigo), true);
        if (this.executeSQL(sql.getDelete()) <= 0) {
            data.erros.gerarErro(EnmMsgSys.ERROEXCLUIR.getNome());
            return;
        }

    }

    public void editar(int codigo){
        SQLCreator sql = new SQLCreator("Estatisticas_Consultas");
        IRecordSet rst = null;

        data.erros.inicializar();

        sql.addCampo("*");
        sql.addCampo("codigo", super.toString(codigo), true);

        rst = this.getRecordSet(sql.getSelect());
        // A missing header returns before itens is cleared or the mode changes, so the earlier
        // items and mode stay.
        if (!rst.next()) {
            data.erros.gerarErro("Estatistica não cadastrada.");
            return;
        }
        itens.clear();
        data.setCodigo(rst.getInt("Codigo"));
        data.setUsuario(rst.getInt("Usuario"));
        data.setDescricao(rst.getString("Descricao"));
        data.setTipo(rst.getInt("Tipo"));
        data.setMenu(rst.getInt("Menu"));
        data.setCelular(rst.getInt("Celular"));

        rst.close();
        rst = null;

        sql.initialize();
        sql.setTabela("Estatisticas_Consultas_itens");
        sql.addCampo("*");
        sql.addCampo("codigo", super.toString(codigo), true);

        rst = this.getRecordSet(sql.getSelect());
        while (rst.next()){
            // Numeric settings go through Integer.parseInt, which throws NumberFormatException on
            // non-numeric Conteudo. A setting with no row keeps the value data already held.
            if (rst.getInt("Tipo") == -1) data.setOrdem(Integer.parseInt(rst.getString("Conteudo")));
            if (rst.getInt("Tipo") == -2) data.setOrdemAZ(Integer.parseInt(rst.getString("Conteudo")));
            if (rst.getInt("Tipo") == -3) data.setCampos(rst.getString("Conteudo"));
            if (rst.getInt("Tipo") == -4) data.setAgrupamento(Integer.parseInt(rst.getString("Conteudo")));
            if (rst.getInt("Tipo") == -5) data.setRegistros(Integer.parseInt(rst.getString("Conteudo")));
            if (rst.getInt("Tipo") == -6) data.setTotais(Integer.parseInt(rst.getString("Conteudo")));

            // Only tipo 0 or above becomes an item, so settings never appear in itens.
            if (rst.getInt("Tipo") >= 0) addItem(rst.getInt("Tipo"), rst.getString("Conteudo"));
        }

        rst.close();
        rst = null;

        data.setEdicao();




    }

    /**
     * Writes one detail row under data's current codigo, so salvar sets codigo before calling it.
     */
    private void insertItem(int ordem, int tipo, String descricao) {
        SQLCreator sql = new SQLCreator("Estatisticas_Consultas_itens");
        sql.addCampo("codigo", super.toString(data.getCodigo()), true);
        sql.addCampo("ordem", super.toString(ordem), true);
        sql.addCampo("tipo", super.toString(String.valueOf(tipo)), true);
        sql.addCampo("conteudo", super.toString(descricao), true);
        this.executeSQL(sql.getInsert());
    }

    /**
     * The next codigo is max(codigo)+1, so a max of 41 gives 42. If no row comes back, 1 is used.
     */
    private int getCodigo(){
        int retorno = 1;
        SQLCreator sql = new SQLCreator("Estatisticas_Consultas");
        IRecordSet rst = null;

        sql.addCampo("max(codigo) as mcodigo");
        rst = this.getRecordSet(sql.getSelect());
        if (rst.next()) retorno = rst.getInt("mcodigo")+1;

        rst.close();
        rst = null;

        return retorno;
    }

    public void salvar(){
        SQLCreator sql = null;

        data.erros.inicializar();

        // A blank descricao or campos stops the save before any SQL runs.
        if (data.getDescricao().trim().equals("")) data.erros.gerarErro("Descrição inválida.");
        if (data.getCampos().trim().equals("")) data.erros.gerarErro("Campos inválido.");

        if (data.erros.getErro()) return;
        sql = new SQLCreator("Estatisticas_Consultas");
        // Only inserts get a new codigo; edits reuse the loaded one.
        if (data.isInclusao()){
            data.setCodigo(getCodigo());
        }
        sql.addCampo("codigo", super.toString(data.getCodigo()), true);
        sql.addCampo("usuario", super.toString(data.getUsuario()), false);
        sql.addCampo("descricao", super.toString(data.getDescricao()), false);
        sql.addCampo("tipo", super.toString(data.getTipo()), false);
        sql.addCampo("menu", super.toString(data.getMenu()), false);
        sql.addCampo("celular", super.toString(data.getCelular()), false);
        if (data.isEdicao()) {
            if (this.executeSQL(sql.getUpdate()) <= 0) {
                data.erros.gerarErro(EnmMsgSys.ERROSALVAR.getNome());
                return;
            }
        } else {
            if (this.executeSQL(sql.getInsert()) <= 0) {
                data.erros.gerarErro(EnmMsgSys.ERROSALVAR.getNome());
                return;
            }
        }

        // Every detail row for this codigo is deleted and rewritten, so items removed from itens
        // also leave the table.
        sql.initialize();
        sql.setTabela("Estatisticas_Consultas_itens");
        sql.addCampo("codigo", super.toString(data.getCodigo()), true);
        this.executeSQL(sql.getDelete());

        // Items get ordem 1..n in list order, so three items get 1, 2 and 3.
        for (int x = 0; x < this.itens.size(); x++) {
            insertItem(x+1, this.itens.get(x).tipo, this.itens.get(x).conteudo);
        }

        // Settings use ordem 999900 to 999905 and tipos -1 to -6, the same tipo codes editar maps
        // back onto data.
        insertItem(999900, -1, String.valueOf(data.getOrdem()));
        insertItem(999901, -2, String.valueOf(data.getOrdemAZ()));
        insertItem(999902, -3, data.getCampos());
        insertItem(999903, -4, String.valueOf(data.getAgrupamento()));
        insertItem(999904, -5, String.valueOf(data.getRegistros()));
        insertItem(999905, -6, String.valueOf(data.getTotais()));

        // Edit mode follows the save, so a later salvar updates instead of inserting.
        data.setEdicao();
    }

}
