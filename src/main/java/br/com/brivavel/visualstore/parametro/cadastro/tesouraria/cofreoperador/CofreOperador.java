/*
 * Keeps rows of VM_TESOURARIA..COFRE_OPERADOR in step with one CofreOperadorData object, where
 * each row is picked out by the pair ID and TIPO. editar loads a row for that pair into data and
 * marks it as an edit. salvar writes data back with an UPDATE or an INSERT depending on that mark.
 * excluir deletes by the same pair. Outcomes go into data.erros, and salvar also rethrows
 * exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreoperador;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CofreOperador extends RepositoryCRUD{

    public CofreOperadorData data;

    public CofreOperador(Conexao con) {
        setConexao(con);
        tabela = "VM_TESOURARIA..COFRE_OPERADOR";
        objeto = "Cofre_Operador";
        // data is still null here; initValues below creates it and points values at the same
        // object.
        values = data;
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        initValues();
    } // ---------------------------------------------------------------------------------------

    @Override
    public void initValues() {
        data = new CofreOperadorData();
        values = data;
    } // ---------------------------------------------------------------------------------------

    /**
     * Verifica existencia
     *
     * @param codigo
     * @return
     */
    public boolean existe(int codigo) {
        // Only codigo is set before super.existe, so tipo keeps whatever value data already holds
        // from earlier calls.
        data.setCodigo(codigo);
        return super.existe();
    } // ---------------------------------------------------------------------------------------

    /**
     * *************************************** Editar Cofre Operador ***************************************
     *
     * @param codigo
     * @param tipo
     */
    public void editar(int codigo, int tipo) {
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;
        try {
            data.erros.inicializar();
            // carrega registro do cofre
            objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_OPERADOR");
            // Monta SQL
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("ID", toString(codigo), true);
            // Both ID and TIPO carry the true flag, so the row is found only when both values
            // match; for example (5, 1) and (5, 2) are separate records.
            objSqlCreator.addCampo("TIPO", toString(tipo), true);
            // Executa Query no servidor
            rst = getRecordSet(objSqlCreator.getSelect());
            // Verifica se existe
            if (!rst.next()) {
                data.erros.gerarErro("Cofre Operador inexistente");
                rst.close();
                return;
            }
            // Seta os valores do registro nos dados
            data.setCodigo(rst.getInt("ID"));
            data.setTipo(rst.getInt("TIPO"));
            // NOME_FUNC is the only column beyond the key that is copied into data.
            data.setFunc(rst.getString("NOME_FUNC"));
            rst.close();
            // Libera objetos
            rst = null;
            objSqlCreator = null;
        } catch (Exception e) {
            Sistema.log.write("Exceção ao carregar registros da tabela COFRE_OPERADOR");
            data.erros.gerarErro("Exceção ao carregar Cofre Operador");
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
     * ************ Salva Cofre Operador ************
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
            objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_OPERADOR");
            objSqlCreator.addCampo("ID", toString(data.getCodigo()), true);
            // TIPO is flagged as part of the key here too, so an UPDATE targets the row for this
            // exact ID and TIPO pair, and changing tipo in data points the save at a different
            // row.
            objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
            // NOME_FUNC is the only value column written.
            objSqlCreator.addCampo("NOME_FUNC", toString(data.getFunc()));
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
            // The error is recorded before rethrowing, so data.erros holds it even for callers
            // that catch the exception.
            data.erros.gerarErro("Exceção ao salvar Cofre Operador");
            throw e;
        } finally {
            objSqlCreator = null;
        }
    } // ---------------------------------------------------------------------------------------

    /**
     * ************************************ Excluir Cofre Operador ************************************
     *
     * @param codigo
     * @param tipo
     */
    public void excluir(int codigo, int tipo) {
        AutomacaoAuxiliar objAutomacao = new AutomacaoAuxiliar(getConexao());
        try {
            data.setCodigo(codigo);
            data.setTipo(tipo);
            // Both key fields are placed in data before super.remove runs; the error list is reset
            // only afterwards.
            super.remove();
            data.erros.inicializar();
            SQLCreator objSqlCreator = new SQLCreator("VM_TESOURARIA..COFRE_OPERADOR");
            objSqlCreator.addCampo("ID", toString(codigo), true);
            objSqlCreator.addCampo("TIPO", toString(tipo), true);
            // Only a negative result counts as failure; 0 affected rows is accepted.
            if (executeSQL(objSqlCreator.getDelete()) < 0) {
                data.erros.gerarErro("Exceção ao apagar Cofre Operador");
            }
        } catch (Exception e) {
            Sistema.log.write("Exceção ao apagar registros da tabela COFRE_OPERADOR");
            // Unlike CofreLoja.excluir, an exception here is also recorded in data.erros besides
            // being logged.
            data.erros.gerarErro("Exceção ao apagar Cofre Operador");
        }
    } // ---------------------------------------------------------------------------------------

    public void incluir() {
        super.enableInsertMode();
    }
}
