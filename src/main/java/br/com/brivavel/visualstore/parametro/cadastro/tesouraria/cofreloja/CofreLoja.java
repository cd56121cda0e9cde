/*
 * Keeps rows of the VM_TESOURARIA..COFRE_LOJA table in step with one CofreLojaData object that
 * every method reads and writes. editar loads a row by CODIGO_COFRE into data and marks it as an
 * edit. salvar then sends an UPDATE in that case, or an INSERT for a new record. excluir removes a
 * row by code. Failures are recorded in data.erros rather than returned, so callers inspect that
 * after each call; only salvar also rethrows exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreloja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CofreLoja extends RepositoryCRUD{
    public CofreLojaData data;

    public CofreLoja(Conexao con) {
        setConexao(con);
        tabela = "VM_TESOURARIA..COFRE_LOJA";
        objeto = "Cofre_Loja";
        // data is still null at this point; the initValues call below assigns data and values
        // again, so that both refer to the same new object.
        values = data;
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        initValues();
    } // ---------------------------------------------------------------------------------------

    @Override
    public void initValues() {
        data = new CofreLojaData();
        values = data;
    } // ---------------------------------------------------------------------------------------

    /**
     * Verifica existencia
     *
     * @param codigo
     * @return
     */
    public boolean existe(String codigo) {
        // The base existe works from the shared data object, so the code is stored there first,
        // and it stays set after the call.
        data.setCodigo(codigo);
        return super.existe();
    } // ---------------------------------------------------------------------------------------

    /**
     * *************************************** Editar Cofre Loja ***************************************
     *
     * @param codigo
     */
    public void editar(String codigo) {
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;
        try {
            data.erros.inicializar();
            // carrega registro do cofre
            objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_LOJA");
            // Monta SQL
            objSqlCreator.addCampo("*");
            // The true flag marks CODIGO_COFRE as the column that selects the row, the same way
            // excluir passes it for the delete; "*" above asks for every column.
            objSqlCreator.addCampo("CODIGO_COFRE", toString(codigo), true);
            // Executa Query no servidor
            rst = getRecordSet(objSqlCreator.getSelect());
            // Verifica se existe
            if (!rst.next()) {
                data.erros.gerarErro("Cofre Loja inexistente");
                rst.close();
                return;
            }
            // Seta os valores do registro nos dados
            data.setCodigo(rst.getString("CODIGO_COFRE"));
            data.setLoja(rst.getInt("LOJA"));
            rst.close();
            // Libera objetos
            rst = null;
            objSqlCreator = null;
        } catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela COFRE_LOJA");
            data.erros.gerarErro("Exceção ao carregar Cofre Loja");
            rst = null;
            objSqlCreator = null;
            return;
        } finally {
            rst = null;
            objSqlCreator = null;
        }
        // Indica que é uma edição
        data.setEdicao();
    } // ---------------------------------------------------------------------------------------

    /**
     * ************ Salva Cofre de Loja ************
     */
    public void salvar() throws Exception {
        AutomacaoAuxiliar objAutomacao = new AutomacaoAuxiliar(getConexao());
        SQLCreator objSqlCreator = null;
        try {
            data.erros.inicializar();
            // Verifica erros
            if (data.erros.getErro()) {
                return;
            }
            objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_LOJA");
            objSqlCreator.addCampo("CODIGO_COFRE", toString(data.getCodigo()), true);
            objSqlCreator.addCampo("LOJA", toString(data.getLoja()));
            int retorno = 0;
            // Altera ou insere o registro
            if (data.isEdicao()) {
                retorno = executeSQL(objSqlCreator.getUpdate());
            } else {
                retorno = executeSQL(objSqlCreator.getInsert());
            }
            // Verifica retorno do sql
            if (retorno <= 0) {
                data.erros.gerarErro("Erro de atualização");
                return;
            }
            data.setEdicao();
        } catch (Exception e) {
            // Exceptions here are both recorded and rethrown, unlike in editar and excluir, so
            // callers must catch them.
            data.erros.gerarErro("Exceção ao salvar Cofre Loja");
            throw e;
        } finally {
            objSqlCreator = null;
        }
    } // ---------------------------------------------------------------------------------------

    /**
     * ************************************ Excluir Cofre Loja ************************************
     *
     * @param codigo
     */
    public void excluir(String codigo) {
        AutomacaoAuxiliar objAutomacao = new AutomacaoAuxiliar(getConexao());
        try {
            data.setCodigo(codigo);
            // super.remove runs with the code already in data, and the error list is reset only
            // after it, before the explicit DELETE on CODIGO_COFRE below.
            super.remove();
            data.erros.inicializar();
            SQLCreator objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_LOJA");
            objSqlCreator.addCampo("CODIGO_COFRE", toString(codigo), true);
            // Only a negative result is treated as an error, so a delete that matches no row
            // (result 0) passes without any message.
            if (executeSQL(objSqlCreator.getDelete()) < 0) {
                data.erros.gerarErro("Exceção ao apagar Cofre Loja");
            }
        } catch (Exception e) {
            // This path only writes to the log and adds nothing to data.erros, so callers see no
            // error.
            Sistema.log.write("Exceção ao apagar registros da tabela COFRE_LOJA");
        }
    } // ---------------------------------------------------------------------------------------

    public void incluir() {
        super.enableInsertMode();
    }
}
