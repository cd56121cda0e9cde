/*
 * Keeps PDV parameter rows in PARAMETROS_PDV, keyed by id, loja and componente, and holds the
 * record being worked on in the shared data object. incluir or editar put data into inclusion or
 * edition mode. salvar then validates through critica, writes an insert or update inside a
 * transaction, and mirrors the saved row into the Mdb connection before committing. excluir
 * deletes a row without opening a transaction and then deletes the Mdb copy. The row with loja 0
 * and componente 0 is the default for an id: it supplies descriptions for new rows, it must exist
 * before other rows for that id pass validation, and it cannot be deleted.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;

import java.sql.SQLException;

public class ParamPdv extends Base {
    public ParamPdvData data = new ParamPdvData();

    public ParamPdv(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Resets data to an empty record in inclusion mode. salvar later reads this mode to choose an
     * insert and to copy the default description.
     */
    public void incluir() {
        data.erros.inicializar();

        data.setId(0);
        data.setLoja(0);
        data.setComponente(0);
        data.setDescricao("");
        data.setConteudo("");

        data.setInclusao();
    }

    /**
     * Loads one row by its full key into data and switches to edition mode. When no row matches,
     * it returns false, records an error and leaves data's fields as they were.
     */
    public boolean editar(final int id, final int loja, final int componente) {
        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("id", toString(id), true);
        objSqlCreator.addCampo("loja", toString(loja), true);
        objSqlCreator.addCampo("componente", toString(componente), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Parâmetro não cadastrado.");
            return false;
        }

        data.setId(rst.getInt("id"));
        data.setLoja(rst.getInt("loja"));
        data.setComponente(rst.getInt("componente"));
        data.setDescricao(rst.getString("descricao"));
        data.setConteudo(rst.getString("parametro"));

        rst.close();
        rst = null;
        data.setEdicao();

        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the row count from the insert or update, or 0 when a check fails. The transaction
     * opens first, so each early return rolls it back. An inclusion whose key already exists stops
     * before critica runs.
     */
    public int salvar() {
        int retorno = 0;
        data.erros.inicializar();
        this.beginTrans();

        if (data.isInclusao() && this.existe(data.getId(), data.getLoja(), data.getComponente())) {
            data.erros.gerarErro("Parâmetro já cadastrado.");
            this.roolbackTrans();
            return 0;
        }

        // critica clears the error list again before its own checks. This does no harm here,
        // because the duplicate check above has already returned on failure.
        critica();
        if (data.erros.getErro()) {
            this.roolbackTrans();
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
        objSqlCreator.addCampo("id", toString(data.getId()), true);
        objSqlCreator.addCampo("loja", toString(data.getLoja()), true);
        objSqlCreator.addCampo("componente", toString(data.getComponente()), true);
        // On inclusion the description is copied from the default row (loja 0, componente 0) for
        // the same id into data, so the Mdb copy receives the same value.
        if (data.isInclusao()) {
            data.setDescricao(getDescricao(data.getId()));
            objSqlCreator.addCampo("descricao", toString(data.getDescricao()));
        }
        // updateMdb applies the same Funcoes.mid(…, 0, 255) call, so both stores get identical
        // content.
        objSqlCreator.addCampo("parametro", toString(Funcoes.mid(data.getConteudo(), 0, 255)));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // On success data switches to edition mode, so a second salvar updates instead of
        // inserting again. updateMdb runs before commitTrans, but a Mdb failure only records an
        // error: the main transaction is still committed and retorno stays positive.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
        } else {
            data.setEdicao();
            updateMdb(1, data.getId(), data.getLoja(), data.getComponente());
            commitTrans();
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * acao 1 looks the key up in the Mdb table and inserts or updates accordingly; any other value
     * deletes the row. Each call opens a fresh Mdb connection and closes it at the end. Statement
     * errors are printed and recorded in data.erros, not thrown, so the close is still attempted
     * after a failed statement.
     */
    private void updateMdb(int acao, int id, int loja, int componente) {
        Conexao conexaoMdb = Application.getInstance().getNovaConexaoMdb();
        if (conexaoMdb == null) {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }

        try {
            SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
            // Key columns are written in upper case and their values are formatted by the Mdb
            // connection's own toString, not by the main one.
            objSqlCreator.addCampo("LOJA", conexaoMdb.toString(loja), true);
            objSqlCreator.addCampo("COMPONENTE", conexaoMdb.toString(componente), true);
            objSqlCreator.addCampo("ID", conexaoMdb.toString(id), true);

            if (acao == 1) {
                // Uses data's description, which after an insert holds the one stored from the
                // default row.
                objSqlCreator.addCampo("DESCRICAO", conexaoMdb.toString(data.getDescricao()));
                objSqlCreator.addCampo("PARAMETRO", conexaoMdb.toString(Funcoes.mid(data.getConteudo(), 0, 255)));
                if (!objSqlCreator.getExiste(conexaoMdb)) {
                    conexaoMdb.executeSQL(objSqlCreator.getInsert());
                } else {
                    conexaoMdb.executeSQL(objSqlCreator.getUpdate());
                }
            } else {
                conexaoMdb.executeSQL(objSqlCreator.getDelete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
        }
        try {
            conexaoMdb.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both checks run before the error test, so data.erros can hold the default-row and not-found
     * messages together. No transaction is opened here. The Mdb copy is removed only when the main
     * delete affected at least one row.
     */
    public int excluir(final int id, final int loja, final int componente) {
        int retorno = 0;
        data.erros.inicializar();

        if (loja == 0 && componente == 0) {
            data.erros.gerarErro("Parâmetro Padrão não pode ser excluído.");
        }

        if (!existe(id, loja, componente)) {
            data.erros.gerarErro("Parâmetro não cadastrado.");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
        objSqlCreator.addCampo("id", toString(id), true);
        objSqlCreator.addCampo("loja", toString(loja), true);
        objSqlCreator.addCampo("componente", toString(componente), true);

        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }

        updateMdb(2, id, loja, componente);

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Only operation 1 gets field checks: the id must already have its default row, loja must be
     * at least 1 and componente 0 or more. For example, id 5, loja 3, componente 0 passes only if
     * row (5, 0, 0) exists. Because loja must be above zero, salvar can never insert a default
     * row. Operation 2 passes with no checks, and any other code is rejected.
     */
    private void critica() {
        data.erros.inicializar();

        switch (data.getOperacao()) {
            case 1:
                // O ID precisa existir como parâmetro padrão (loja 0, componente 0)
                if (!existe(data.getId(), 0, 0)) {
                    data.erros.gerarErro("ID não existe na lista de parâmetros.");
                }
                if (data.getLoja() <= 0) {
                    data.erros.gerarErro("Loja deve ser maior que zero.");
                }
                if (data.getComponente() < 0) {
                    data.erros.gerarErro("Componente deve ser maior ou igual a zero.");
                }
                break;

            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }
    }

    /**
     * Returns whether a row with exactly this key exists, queried on the main connection.
     */
    private boolean existe(final int id, final int loja, final int componente) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");

        objSqlCreator.addCampo("id", toString(id), true);
        objSqlCreator.addCampo("loja", toString(loja), true);
        objSqlCreator.addCampo("componente", toString(componente), true);

        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Reads the description from the default row (loja 0, componente 0) for the id, returning ""
     * when that row does not exist.
     */
    public String getDescricao(final int id) {
        String retorno = "";
        SQLCreator objSqlCreator = new SQLCreator("PARAMETROS_PDV");
        objSqlCreator.addCampo("descricao");
        objSqlCreator.addCampo("id", toString(id), true);
        objSqlCreator.addCampo("loja", toString(0), true);
        objSqlCreator.addCampo("componente", toString(0), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            retorno = rst.getString("descricao");
        }
        rst.close();
        rst = null;
        objSqlCreator = null;
        return retorno;
    }
}
