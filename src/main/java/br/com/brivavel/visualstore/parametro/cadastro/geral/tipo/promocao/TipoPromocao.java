/*
 * Maintains promotion types in table TIPOS_PROMOCAO, whose rows are written as a CODIGO and a
 * DESCRICAO, with SELECT, INSERT, UPDATE and DELETE statements built by hand through SQLCreator.
 * The shared data object carries both the row and its mode: editar loads a row and switches to
 * edit mode, salvar runs an UPDATE in edit mode and an INSERT otherwise, and excluir deletes only
 * in edit mode and then returns to insert mode. Failures are recorded in data.erros, and salvar
 * and excluir also rethrow exceptions. A typical sequence is incluir, fill data, salvar; or
 * editar, change data, then salvar or excluir.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.tipo.promocao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class TipoPromocao extends RepositoryCRUD {

    public TipoPromocaoData data=new TipoPromocaoData();

    private Conexao conMdb;

    public TipoPromocao(Conexao con) {
        setConexao(con);

        tabela = "TIPOS_PROMOCAO";
        objeto = "Tipos_Promocao";
        values = data;

        conMdb = Application.getInstance().getNovaConexaoMdb();
        // Registers the same connection with the repository base class under the DATABSP level
        // code.
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));


        // Replaces the data built by the field initializer and sets tabela, objeto and values
        // again to the same table.
        initValues();
    }

    @Override
    public void initValues() {
        data = new TipoPromocaoData();

        tabela = "TIPOS_PROMOCAO";
        objeto = "Tipos_Promocao";
        values = data;
    }

    public boolean existe(short id) {
        data.setCodigo(id);
        return super.existe();
    }


    /**
     * Loads one row into data. A missing row records an error and returns in insert state. An
     * exception is logged, records an error and also returns without entering edit mode.
     */
    public void editar(int pCodigo) {
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        try {
            data.erros.inicializar();

            objSqlCreator = new SQLCreator("TIPOS_PROMOCAO");

            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);

            rst = getRecordSet(objSqlCreator.getSelect());

            if (!rst.next()) {
                data.erros.gerarErro("Tipo inexistente");

                rst.close();
                rst = null;
                objSqlCreator = null;

                return;
            }

            // Only CODIGO and DESCRICAO are copied into data, even though every column is
            // selected.
            data.setCodigo(rst.getInt("CODIGO"));
            data.setDescricao(rst.getString("DESCRICAO"));


            rst.close();
            rst = null;
            objSqlCreator = null;

        }
        catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela TIPOS_PROMOCAO");
            rst = null;
            objSqlCreator = null;
            data.erros.gerarErro("Exceção ao carregar Tipo de Promoção");
            return;

        }
        finally {
            rst = null;
            objSqlCreator = null;
        }

        // Reached only after a successful load, not after a missing row or an exception.
        data.setEdicao();
    }



    public void salvar() throws Exception {
        SQLCreator objSqlCreator;

        int retorno;

        new AutomacaoAuxiliar(getConexao());

        try {
            data.erros.inicializar();


            if (data.erros.getErro())
                return;

            objSqlCreator = new SQLCreator("TIPOS_PROMOCAO");

            objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);
            objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao()));

            retorno = 0;
            // The mode picks the statement: after incluir a save inserts, and once that insert
            // returns a positive count the mode flips to edit, so a second save of the same data
            // updates instead.
            if (data.isEdicao()) {
                retorno = executeSQL(objSqlCreator.getUpdate());

            } else {
                retorno = executeSQL(objSqlCreator.getInsert());

            }

            // A count of zero or less counts as failure; the error is recorded and the mode is
            // left as it was.
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização");
                return;

            } else {
                data.setEdicao();

            }
        }
        catch (Exception e){
            data.erros.gerarErro("Exceção ao salvar Tipo de Promoção");
            // The error is recorded on data first, so callers that read data.erros see it, and
            // then the exception propagates.
            throw e;
        } finally {
            objSqlCreator = null;
        }
    }


    public void excluir(int codigo) throws Exception {
        data.setCodigo(codigo);

        int retorno;
        SQLCreator objSqlCreator;
        new AutomacaoAuxiliar(getConexao());

        try {

            data.erros.inicializar();
            if (data.erros.getErro()) return;
            objSqlCreator = new SQLCreator("TIPOS_PROMOCAO");
            objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo()), true);

            retorno = 0;
            // Deleting requires edit mode; in insert mode retorno stays 0 and the call ends with
            // the removal error. An exception from the delete itself is printed and also leaves
            // retorno at 0.
            if (data.isEdicao()) {
                try { retorno = executeSQL(objSqlCreator.getDelete()); }catch(Exception e){e.printStackTrace();}

            }

            if (retorno <= 0) {
                data.erros.gerarErro("Erro de remoção");
                return;

            } else {
                // After a delete, data returns to insert mode, so a following salvar takes the
                // INSERT branch for the same codigo.
                data.setInclusao();

            }
        }
        catch (Exception e) {
            data.erros.gerarErro("Exceção ao excluir Tipo");
            throw e;
        } finally {
            objSqlCreator = null;
        }
    }

    public void incluir(){
        super.enableInsertMode();
    }



}
