/*
 * Manages one LIVRO_ISBN row, keyed by product id and ISBN, through the mode held in IsbnData.
 * incluir or editar sets the mode, then salvar inserts or updates and excluir deletes. The
 * failures shown here are recorded in data.erros rather than thrown, so callers check it after
 * each call. The private isbnGravado keeps the ISBN the row was last loaded or saved with, which
 * lets salvar change the ISBN of a stored row. A successful save switches to edit mode, so a later
 * salvar updates instead of inserting again.
 */
package br.com.brivavel.visualstore.cadastro.isbn;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Isbn extends Base {

    // <editor-fold defaultstate="collapsed" desc="Construção">
    public IsbnData data = new IsbnData();
    // ISBN of the stored row in edit, by which salvar finds the row to update.
    private double isbnGravado;

    public Isbn(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Prepares a new row for the given product in memory only; the ISBN starts at 0 and nothing
     * reaches the database until salvar.
     */
    public void incluir(double pId) {
        data.erros.inicializar();

        data.setProdutoid(pId);
        data.setIsbn(0);
        data.setInclusao();
    }

    /**
     * Loads the row matching both keys and switches to edit mode. Any exception is recorded in
     * data.erros, so callers must check data.erros and the mode afterwards.
     */
    public void editar(double pId, double pIsbn) {
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        try {
            data.erros.inicializar();

            objSqlCreator = new SQLCreator("LIVRO_ISBN");

            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("PRODUTO_ID", toString(pId), true);
            objSqlCreator.addCampo("ISBN", toString(pIsbn), true);

            rst = getRecordSet(objSqlCreator.getSelect());
            if (rst.next()) {
                data.setProdutoid(rst.getDouble("PRODUTO_ID"));
                data.setIsbn(rst.getDouble("ISBN"));
                // Kept apart from data so salvar can still find this row after the caller changes
                // the ISBN in data.
                isbnGravado = data.getIsbn();

                rst.close();

                data.setEdicao();
            } else {
                // A missing row only records the error and leaves the current mode untouched.
                data.erros.gerarErro("Componentes intervenção inexistente");
                rst.close();
                return;
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao carregar ISBN: " + e.getMessage());
        } finally {
            rst = null;
            objSqlCreator = null;
        }
    }

    public void salvar() {
        int retorno = 0;

        data.erros.inicializar();

        // A save needs a mode set by incluir or editar first.
        if (data.isNone()) {
            data.erros.gerarErro("Operação inválida");
        }

        if (data.erros.getErro()) {
            return;
        }

        if (data.isInclusao()) {
            // The duplicate check runs for inserts only.
            if (existe(data.getProdutoid(), data.getIsbn())) {
                data.erros.gerarErro("ISBN já existente");
                return;
            }
        }

        SQLCreator objSqlCreator = new SQLCreator("LIVRO_ISBN");
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoid()), true);
        // An update finds its row by the product and the ISBN the row was loaded or saved with.
        objSqlCreator.addCampo("ISBN", toString(data.getIsbn()));

        if (data.isEdicao()) {
            // Example: a row loaded with ISBN 111 and changed in data to 222 updates ISBN to 222
            // where PRODUTO_ID matches and ISBN is 111.
            objSqlCreator.addCampo("ISBN", toString(isbnGravado), true);
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // A result of zero or less counts as failure; on success the row now holds data's ISBN,
        // which becomes the key for the next update.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        } else {
            data.setEdicao();
            isbnGravado = data.getIsbn();
        }

        objSqlCreator = null;
    }

    public void excluir() {
        int retorno = 0;
        // erros is not reset in this method, so errors left from an earlier call also stop the
        // delete.
        if (data.getOperacao() != 2) {
            data.erros.gerarErro("Não há edição ativa");
        }

        if (data.erros.getErro()) {
            return;
        }

        SQLCreator objSqlCreator = new SQLCreator();
        objSqlCreator.initialize();
        objSqlCreator.setTabela("LIVRO_ISBN");

        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoid()), true);
        // The delete matches the ISBN currently in data, not isbnGravado.
        objSqlCreator.addCampo("ISBN", toString(data.getIsbn()), true);

        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluiro Pdv em intervenção");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return;
        }
        objSqlCreator = null;
    }

    /**
     * Asks SQLCreator, on this object's connection, whether a LIVRO_ISBN row matches both values;
     * data and its errors are not touched.
     */
    public boolean existe(double produtoId, double isbn) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator("LIVRO_ISBN");
        objSqlCreator.addCampo("PRODUTO_ID", toString(produtoId), true);
        objSqlCreator.addCampo("ISBN", toString(isbn), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;

        return retorno;
    }
    // </editor-fold> 
}
