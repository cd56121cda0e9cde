/*
 * Loads, saves and deletes rows of the DCB table (CODIGO and DESCRICAO) through the DcbData in the
 * public data field. incluir or editar must run before salvar, because each sets the mode that
 * salvar reads to pick INSERT or UPDATE. Errors are never thrown to callers; every method records
 * them in data.erros.
 */
package br.com.brivavel.visualstore.cadastro.dcb;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Dcb extends Base {

    /**
     * This shared state holds the loaded values, the insert or edit mode and the error list, so
     * one Dcb instance tracks one record at a time.
     */
    public DcbData data = new DcbData();

    public Dcb(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    public void incluir() {
        data.erros.inicializar();
        // Both fields are reset to a single space rather than an empty string before insert mode
        // is set.
        data.setCodigo_Dcb(" ");
        data.setDescricao_dcb(" ");
        data.setInclusao();
    }

    public void editar(int pCodigo) {
        
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;
        try {
            objSqlCreator = new SQLCreator("DCB");
            objSqlCreator.addCampo("*");
            // The integer code is turned into text and passed with the flag set, the same way
            // salvar, excluir and existe pick one row by CODIGO.
            objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
            rst = getConexao().getRecordSet(objSqlCreator.getSelect());
            // With no matching row the mode stays as it was and only the error is recorded; a
            // failing query lands in the catch and also becomes an error message.
            if (rst.next()) {
                data.setCodigo_Dcb(rst.getString("CODIGO"));
                data.setDescricao_dcb(rst.getString("DESCRICAO"));
                rst.close();
                data.setEdicao();
            } else {
                data.erros.gerarErro("DCB inexistente");
                rst.close();
            }
        } catch (Exception e) {
            data.erros.gerarErro("Erro ao carregar DCB: " + e.getMessage());
        } finally {
            objSqlCreator = null;
            rst = null;
        }
    }

    public void salvar() {
        int retorno = 0;
        data.erros.inicializar();

        // Errors were cleared just above, so this check alone can stop the save here: it refuses
        // when neither incluir nor editar has set a mode.
        if (data.isNone()) {
            data.erros.gerarErro("Operação inválida");
        }
        if (data.erros.getErro()) {
            return;
        }

        if (data.isInclusao()) {
        }

        SQLCreator objSqlCreator = new SQLCreator("DCB");
        objSqlCreator.addCampo("CODIGO", toString(data.getCodigo_Dcb()), true);
        objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao_dcb()));
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }
        // Zero affected rows, as when an UPDATE names a code that no longer exists, is reported as
        // an error.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        } else {
            // Edit mode is set only after a successful write, so the next salvar tries an UPDATE.
            data.setEdicao();
        }
        objSqlCreator = null;
    }
    /**
     * Returns the count of deleted rows, which is 0 when the code is not found; in that case no
     * DELETE runs.
     */
    public int excluir( String codigo) {
        int retorno = 0;
        data.erros.inicializar();
        if (!existe(codigo)) {
            data.erros.gerarErro("DCB não cadastrado.");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        SQLCreator objSqlCreator = new SQLCreator("DCB");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);
        System.out.println(objSqlCreator.getDelete());
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }
        if (data.erros.getErro()) {
            objSqlCreator = null;
            return retorno;
        }
        objSqlCreator = null;
        return retorno;

    }

    /**
     * Earlier errors are not cleared first, so the duplicate-code error is added to whatever
     * data.erros already holds.
     */
    public void verificar() {
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM DCB WHERE CODIGO = " + getConexao().toString(data.getCodigo_Dcb()));
        if (rst.next()) {
            data.erros.gerarErro("Codigo DBC já cadastrada.");
        }
        rst.close();
    }


    private boolean existe(String codigo) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator("DCB");
        objSqlCreator.addCampo("CODIGO", toString(codigo), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Returns this even when the code is missing; data then keeps its previous values, and the
     * mode is never changed here.
     */
    public Dcb getDcb(String codigo) {
        IRecordSet rst = getConexao().getRecordSet("SELECT * from DCB WHERE CODIGO = " + getConexao().toString(codigo));
        if (rst.next()) {
            data.setCodigo_Dcb(codigo);
            data.setDescricao_dcb(rst.getString("DESCRICAO"));
        }
        rst.close();
        return this;
    }
}
