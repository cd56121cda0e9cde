/*
 * Manages installment conditions in PARC_CONDICAO, each with a code, description, plan and number
 * of installments, and keeps a copy in the Mdb connection. incluir and editar check user
 * permissions and fill the shared data object. salvar then validates, assigns a new code on
 * inclusion, writes inside a transaction and, after committing, upserts the Mdb copy. excluir
 * removes the condition and its PARC_CONDICAO_CREDITO rows in one transaction, then deletes both
 * from the Mdb. Errors are collected in data.erros rather than thrown.
 */
package br.com.brivavel.visualstore.parcelamento.condicao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

import java.sql.SQLException;

public class Condicao extends Base {

    private String tabela = "PARC_CONDICAO";
    private String tabelaparc = "PARC_CONDICAO_CREDITO";
    public CondicaoData data = new CondicaoData();

    public Condicao(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Without the include permission it returns before touching data's fields or mode. Otherwise
     * it starts a blank record with 12 installments.
     */
    public void incluir() {
        data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_INCLUIR)) {
            data.erros.gerarErro("21594 - Sem Permissão");
            return;
        }

        data.setCodigo(0);
        data.setDescricao("");
        data.setPlano(0);
        data.setNroparcelas(12);

        data.setInclusao();
    }

    /**
     * Needs the view permission. It loads the row by code into data and switches to edition mode,
     * returning false with an error when no row matches.
     */
    public boolean editar(final int codigo) {
        data.erros.inicializar();
        if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_VISUALIZAR)) {
            data.erros.gerarErro("21593 - Sem Permissão");
            return false;
        }


        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Condição não cadastrada.");
            return false;
        }

        data.setCodigo(rst.getInt("CODIGO"));
        data.setDescricao(rst.getString("DESCRICAO"));
        data.setPlano(rst.getInt("PLANO"));
        data.setNroparcelas(rst.getInt("NROPARCELAS"));

        rst.close();
        rst = null;
        data.setEdicao();

        objSqlCreator = null;
        return true;
    }

    /**
     * Returns the affected row count, or 0 or less on failure. critica runs before the
     * edit-permission check, and both add to data.erros, so all messages come back together. On
     * inclusion, the first existence check uses the code currently in data, which incluir sets to
     * 0.
     */
    public int salvar() {
        int retorno = 0;
        data.erros.inicializar();

        if (data.isInclusao() && this.existe(data.getCodigo())) {
            data.erros.gerarErro("Condição já cadastrada.");
            return 0;
        }

        critica();

        if (data.isEdicao() && !super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_EDITAR)) {
            data.erros.gerarErro("21595 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        // The new code is max(codigo) + 1. For example, existing codes 3 and 7 give 8. If the
        // query returns no row, code 1 is used.
        if (data.isInclusao()) {
            IRecordSet rst = getConexao().getRecordSet("select max(codigo) as ultimo from " + tabela);
            if (rst.next()) {
                data.setCodigo(rst.getInt("ultimo") + 1);
            } else {
                data.setCodigo(1);
            }
            rst.close();

            if (this.existe(data.getCodigo())) {
                data.erros.gerarErro("Condição já cadastrada.");
            }
        }

        // The transaction starts only after all reads. A failed write rolls back and returns the
        // non-positive count.
        beginTrans();

        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
        // The stored description passes through Funcoes.mid(…, 0, 50), while updatemdb sends
        // data's description without that call.
        objSqlCreator.addCampo("DESCRICAO", toString(Funcoes.mid(data.getDescricao(), 0, 50)));
        objSqlCreator.addCampo("PLANO", toString(data.getPlano()));
        objSqlCreator.addCampo("NROPARCELAS", toString(data.getNroparcelas()));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            roolbackTrans();
            return retorno;
        }

        // The Mdb copy is written after commit, so its failures cannot undo the main write. They
        // are logged, and only a null Mdb connection adds an error to data.erros.
        data.setEdicao();
        commitTrans();
        updatemdb();

        objSqlCreator = null;
        return retorno;
    }

    /**
     * The credit rows are deleted only when the main delete affected a row, and the returned
     * count is the one from the main delete.
     */
    public int excluir(final int codigo) {
        // The permission and existence checks both run before the error test, so both messages can
        // be reported at once.
        int retorno = 0;
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.PARCELAMENTO_CONDICAO_EXCLUIR)) {
            data.erros.gerarErro("21596 - Sem Permissão");
        }

        if (!existe(codigo)) {
            data.erros.gerarErro("Condição não cadastrada.");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        beginTrans();
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
            roolbackTrans();
            return retorno;
        }

        objSqlCreator = new SQLCreator(tabelaparc);
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        // The count from the credit-row delete is ignored, so a condition with no credit rows
        // still commits.
        executeSQL(objSqlCreator.getDelete());
        commitTrans();
        deletemdb(codigo);
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Does not reset the error list, so its messages add to whatever salvar has collected.
     * Operations 1 and 2 pass; any other code is rejected. It then requires a non-blank
     * description, a plan present in PARC_PLANO and at least one installment. For example, plan 4
     * fails when PARC_PLANO has no code 4.
     */
    private void critica() {
        IRecordSet rst = null;

        switch (data.getOperacao()) {
            case 1:
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
        }

        if (data.getDescricao().trim().toString().equals("")) {
            data.erros.gerarErro("Descrição Inválida. Deve ser preenchida.");
        }


        // The plan code is formatted by the connection's toString before being concatenated into
        // the query.
        rst = getRecordSet("select codigo from PARC_PLANO where codigo = " + getConexao().toString(data.getPlano()));
        if (!rst.next()) {
            data.erros.gerarErro("Plano não está cadastrado.");
        }
        rst.close();

        if (data.getNroparcelas() < 1) {
            data.erros.gerarErro("Numero de Parcelas Inválido. Deve ser maior que Zero.");
        }

    }

    /**
     * Returns whether a condition with this code exists on the main connection.
     */
    private boolean existe(final int codigo) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);

        retorno = objSqlCreator.getExiste(getConexao());

        objSqlCreator = null;
        return retorno;
    }

    /**
     * Looks the code up in the Mdb PARC_CONDICAO and inserts or updates all four fields. It uses a
     * fresh connection that is closed afterwards. Exceptions are written to Sistema.log and
     * printed, not added to data.erros.
     */
    private void updatemdb() {
        Conexao conexaoMdb = Application.getInstance().getNovaConexaoMdb();
        if (conexaoMdb == null) {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }
        try {
            SQLCreator objSqlCreator = new SQLCreator("PARC_CONDICAO");
            objSqlCreator.addCampo("CODIGO", conexaoMdb.toString(data.getCodigo()), true);
            objSqlCreator.addCampo("DESCRICAO", conexaoMdb.toString(data.getDescricao()));
            objSqlCreator.addCampo("PLANO", conexaoMdb.toString(data.getPlano()));
            objSqlCreator.addCampo("NROPARCELAS", conexaoMdb.toString(data.getNroparcelas()));
            if (!objSqlCreator.getExiste(conexaoMdb)) {
                conexaoMdb.executeSQL(objSqlCreator.getInsert());
            } else {
                conexaoMdb.executeSQL(objSqlCreator.getUpdate());
            }
        } catch (Exception e) {
            Sistema.log.write("Erro na atualizacao de Parc_Condicao");
            e.printStackTrace();
        }

        try {
            conexaoMdb.close();
        } catch (SQLException e) {
            Sistema.log.write("Erro no fechamento de Parc_Condicao");
            e.printStackTrace();
        }
    }

    /**
     * Deletes the condition and then its credit rows in the Mdb. Both deletes share one try block,
     * so an exception in the first skips the second. The connection is closed either way.
     */
    private void deletemdb(int codigo) {
        Conexao conexaoMdb = Application.getInstance().getNovaConexaoMdb();
        if (conexaoMdb == null) {
            data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
            return;
        }

        try {
            SQLCreator objSqlCreator = new SQLCreator("PARC_CONDICAO");
            objSqlCreator.addCampo("CODIGO", conexaoMdb.toString(codigo), true);
            conexaoMdb.executeSQL(objSqlCreator.getDelete());

            objSqlCreator = new SQLCreator("PARC_CONDICAO_CREDITO");
            objSqlCreator.addCampo("CODIGO", conexaoMdb.toString(codigo), true);
            conexaoMdb.executeSQL(objSqlCreator.getDelete());

        } catch (Exception e) {
            Sistema.log.write("Erro na exclusao de Parc_Condicao");
            e.printStackTrace();
        }

        try {
            conexaoMdb.close();
        } catch (SQLException e) {
            Sistema.log.write("Erro no fechamento de Parc_Condicao");
            e.printStackTrace();
        }
    }
}
