/*
 * Maintains PARAMETROS rows through the shared data object, which holds the field values and the
 * insert or edit mode. Callers start with incluir or editar, change data, then call salvar, which
 * inserts or updates according to that mode. Failures go to data.erros rather than being thrown.
 */
package br.com.brivavel.visualstore.estatistica.Parametros;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.estatistica.enums.EnmMsgSys;

public class Parametros extends Base {

    public ParametrosData data = new ParametrosData();

    public Parametros(Conexao banco) {
        this.setConexao(banco);
    }

    /**
     * Resets data to empty values with codigo 0 and insert mode, so the next salvar creates a row.
     */
    public void incluir(){
        data.setCodigo(0L);
        data.setGrupo("");
        data.setConteudo("");
        data.setParametro("");

        data.setInclusao();

    }

    public void editar(long cod){
        SQLCreator sql = new SQLCreator("PARAMETROS");
        IRecordSet rst = null;

        data.erros.inicializar();

        sql.addCampo("*");
        sql.addCampo("CODIGO", toString(cod), true);

        rst = getRecordSet(sql.getSelect());

        // Edit mode is set before the row check, so a missing codigo still leaves data in edit
        // mode, with the error recorded and the old values kept.
        data.setEdicao();
        if (!rst.next()) {
            data.erros.gerarErro("Parametros não existentes");
            return;
        }

        data.setCodigo(rst.getLong("codigo"));
        data.setGrupo(rst.getString("grupo"));
        data.setParametro(rst.getString("parametro"));
        data.setConteudo(rst.getString("conteudo"));

        rst.close();
        rst = null;

    }

    public void salvar() {
        SQLCreator sql = new SQLCreator("PARAMETROS");

        data.erros.inicializar();

        if(data.erros.getErro()) return;


        sql.addCampo("GRUPO", toString(data.getGrupo()));
        sql.addCampo("PARAMETRO", toString(data.getParametro()));
        sql.addCampo("CONTEUDO", toString(data.getConteudo()));


        // Inserts take a fresh codigo from RetornaCodigo as a plain column, while updates pass the
        // existing codigo with the true flag, as editar and excluir do for their lookups.
        if (data.isInclusao()) {

            data.setCodigo(this.RetornaCodigo("Geral", 0, 10));

            sql.addCampo("CODIGO",toString(data.getCodigo()));

            if (executeSQL(sql.getInsert()) <= 0) {
                data.erros.gerarErro(EnmMsgSys.ERROSALVAR.getNome());
                return;
            }
        }else{
            sql.addCampo("CODIGO",toString(data.getCodigo()),true);
            if (executeSQL(sql.getUpdate()) <= 0) {
                data.erros.gerarErro(EnmMsgSys.ERROSALVAR.getNome());
                return;
            }
        }



        // After a successful write data is in edit mode, so a second salvar updates the same row.
        data.setEdicao();
    }

    public void excluir(long cod){

        SQLCreator sql = new SQLCreator("PARAMETROS");

        data.erros.inicializar();

        // Deletes by the codigo held in data, so editar or salvar must have set it; zero or
        // negative codes stop before any SQL.
        if(data.getCodigo()<=0){
            data.erros.gerarErro("Código inválido.");
        }

        if(data.erros.getErro()) return;


        sql.addCampo("CODIGO",toString(data.getCodigo()),true);

        if (executeSQL(sql.getDelete()) <= 0) {
            data.erros.gerarErro(EnmMsgSys.ERROEXCLUIR.getNome());
            return;
        }

    }

    /**
     * Tests existence with a no-op UPDATE on PARAMETROS and treats one or more affected rows as
     * existing.
     */
    public boolean existe(long cod) {

        // Non-positive codes return false without querying.
        if (cod <= 0) {
            Erro.gerarErro("CODIGOINVALIDO");
            return false;
        }

        String strsql = "UPDATE PARAMETROS SET grupo = grupo WHERE codigo = " + super.toString(cod);

        if (executeSQL(strsql) > 0)
            return true;
        else
            return false;

    }
}
