/*
 * Maintains PRECO_ATACADO_LOJA, which pairs a list code (CODIGO_CAPA) with store codes
 * (CODIGO_LOJA). Callers fill the public data object through incluir or editar and then call
 * salvar or excluir. Those report problems through data.erros and return affected row counts.
 * Store 9999 is handled apart: it is exempt from the LOJAS lookup, and salvar keeps a list either
 * with a 9999 row or with ordinary store rows, deleting the other kind in the same transaction as
 * the write.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class AtacadoLoja extends Base {

    public AtacadoLojaData data = new AtacadoLojaData();
    private String tabela = "PRECO_ATACADO_LOJA";

    public AtacadoLoja(Conexao banco) {
        super.setConexao(banco);
    }

    public void incluir() {
        data.erros.inicializar();
        data.setCodigo(0);
        data.setLoja(0);
        data.setInclusao();
    }

    /**
     * Returns false with an error when the pair is absent, leaving data as it was.
     */
    public boolean editar(int codigo, int loja) {
        data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("CODIGO_LOJA", toString(loja), true);
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Atacado/Loja não cadastrado.");
            return false;
        }
        data.setCodigo(rst.getInt("CODIGO_CAPA"));
        data.setLoja(rst.getInt("CODIGO_LOJA"));
        rst.close();
        rst = null;
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    public int salvar() {
        int retorno = 0;
        data.erros.inicializar();
        // Duplicates are checked only for inserts. critica then validates the operation and store
        // before anything is written.
        if (data.isInclusao()) {
            if (existe(data.getCodigo(), data.getLoja())) {
                data.erros.gerarErro("Atacado/Loja já cadastrada.");
                return retorno;
            }
        }
        critica();
        if (data.erros.getErro()) {
            return retorno;
        }

        // The transaction opens only after validation, so the early returns above never leave one
        // open.
        this.beginTrans();
        String strDelete = "DELETE FROM " + this.tabela + " WHERE CODIGO_CAPA = " + super.getConexao().toString(data.getCodigo());

        // Saving 9999 removes the list's other stores; saving any other store removes the list's
        // 9999 row. This delete's count is not checked, so finding nothing to remove does not fail
        // the save.
        if (data.getLoja() == 9999) {
            strDelete += " AND CODIGO_LOJA <> 9999";
        } else {
            strDelete += " AND CODIGO_LOJA = 9999";
        }
        this.executeSQL(strDelete);

        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigo()), true);
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getLoja()), true);
        if (data.isEdicao()) {
            // In edit mode CODIGO_LOJA is added again as a plain value, so the update sets the
            // store to the same code it matches on.
            objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getLoja()));
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // A zero or negative count also rolls back the delete above.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
            this.roolbackTrans();
            return retorno;
        }
        data.setEdicao();
        this.commitTrans();

        objSqlCreator = null;
        return retorno;
    }

    public int excluir(int codigo, int loja) {
        int retorno = 0;
        data.erros.inicializar();
        if (!existe(codigo, loja)) {
            data.erros.gerarErro("Atacado/Loja não cadastrada.");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("CODIGO_LOJA", toString(loja), true);
        retorno = executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * getOperacao must be 1 or 2, and any other value is an error. Any store other than 9999 must
     * exist in LOJAS. Both checks can add errors in the same call.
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

        if (data.getLoja() != 9999) {
            rst = getRecordSet("select codigo from LOJAS where codigo = " + super.getConexao().toString(data.getLoja()));
            if (!rst.next()) {
                data.erros.gerarErro("Lojas não está cadastrado.");
            }
            rst.close();
        }

    }

    /**
     * True when this list code already has a row for this store. It does not touch data or its
     * errors.
     */
    public boolean existe(int codigo, int loja) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("CODIGO_LOJA", toString(loja), true);

        retorno = objSqlCreator.getExiste(this.getConexao());
        objSqlCreator = null;
        return retorno;
    }

}
