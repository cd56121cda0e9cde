/*
 * Keeps CAIXA_ENTREGA rows, one per codigo with a descricao. editar loads a row into the public
 * data object and puts it in edit mode. salvar then writes data back, updating in edit mode and
 * inserting otherwise, and leaves data in edit mode. Failures are recorded in data.erros, and
 * salvar also rethrows exceptions. existe and excluir only set codigo and delegate to the
 * inherited repository calls.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.caixasparaentrega;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.model.register.type.caixaentrega.CaixaEntregaMdbData;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

/**
 * Repository DAO for CAIXA_ENTREGA; only the main connection is registered, while an MDB
 * connection is opened and kept until finalize closes it.
 */
public class CaixaParaEntrega extends RepositoryCRUD {

    /**
     * Public and replaced by initValues, so after reinitialising, callers must fetch it again
     * through getData rather than keep an old reference.
     */
    public CaixaEntregaMdbData data = new CaixaEntregaMdbData();
    private Conexao conMdb;

    public CaixaParaEntrega(Conexao con) {
        setConexao(con);
        tabela = "CAIXA_ENTREGA";
        objeto = "Caixa_Entrega";
        values = data;

        conMdb = Application.getInstance().getNovaConexaoMdb();

        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

        initValues();
    }

    @Override
    public void initValues() {
        data = new CaixaEntregaMdbData();
        tabela = "CAIXA_ENTREGA";
        objeto = "Caixa_Entrega";
        values = data;
    }

    public boolean existe(short id) {
        data.setCodigo(id);
        return super.existe();
    }

    /**
     * @return the data
     */
    public CaixaEntregaMdbData getData() {
        return data;
    }

    public void editar(int pCodigo) {
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;

        try {
            // Clears earlier errors so the flag checked afterwards reflects only this load.
            data.erros.inicializar();
            objSqlCreator = new SQLCreator("CAIXA_ENTREGA");
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
            rst = getRecordSet(objSqlCreator.getSelect());

            if (rst.next()) {
                data.setCodigo(rst.getInt("CODIGO"));
                data.setDescricao(rst.getString("DESCRICAO"));
            } else {
                // A missing codigo returns before setEdicao, so data stays in whatever mode it was
                // in.
                data.erros.gerarErro("Caixa inexistente");
                rst.close();
                rst = null;
                objSqlCreator = null;
                return;
            }

            rst.close();
            rst = null;
            objSqlCreator = null;

        } catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela CAIXA_ENTREGA");
            data.erros.gerarErro("Exceção ao carregar Caixa para Entrega");
            return;
        } finally {
            rst = null;
            objSqlCreator = null;
        }
        data.setEdicao();
    }

    public void salvar() throws Exception {
        new AutomacaoAuxiliar(getConexao());
        SQLCreator objSqlCreator = null;

        try {
            data.erros.inicializar();
            if (data.erros.getErro()) {
                return;
            }

            objSqlCreator = new SQLCreator("CAIXA_ENTREGA");

            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
            objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));

            int retorno = 0;

            // The mode picks the statement: after editar(5) succeeds, CODIGO 5 is the key of an
            // UPDATE, and otherwise the same fields form an INSERT.
            if (data.isEdicao()) // Atualizando as colunas de alteracao
            {
                retorno = executeSQL(objSqlCreator.getUpdate());
            } else {
                retorno = executeSQL(objSqlCreator.getInsert());
            }
            // No affected row counts as failure and skips the switch to edit mode.
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização");
                return;
            }
        } catch (Exception e) {
            // The error is recorded and the exception still propagates, so callers see both.
            data.erros.gerarErro("Exceção ao salvar Caixa para Entrega");
            throw e;
        } finally {
            objSqlCreator = null;
        }
        // After a successful insert, data moves to edit mode, so saving again updates the same row
        // instead of inserting a duplicate.
        data.setEdicao();
    }

    public void excluir(int codigo) {
        data.setCodigo(codigo);
        super.remove();
    }

    public void incluir() {
        super.enableInsertMode();
    }

    @Override
    protected void finalize() throws Throwable {
        Application.getInstance().closeConexao(conMdb);
    }
}
