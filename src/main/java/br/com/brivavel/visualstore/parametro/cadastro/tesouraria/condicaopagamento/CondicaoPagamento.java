/*
 * Keeps payment-condition rows of VM_TESOURARIA..TESOURARIA_CONDICOES_PAGTO in step with one
 * CondicaoPagamentoData object, keyed by the CODIGO column. editar copies a row's description,
 * number of instalments, fixed rate, discount, opening and closing values into data and marks it
 * as an edit. salvar writes every one of those fields back with an UPDATE or an INSERT depending
 * on that mark. excluir deletes by code with a plain DELETE. Errors go into data.erros, and only
 * salvar rethrows exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.condicaopagamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CondicaoPagamento extends RepositoryCRUD {

    public CondicaoPagamentoData data;

    public CondicaoPagamento(Conexao con) {
        setConexao(con);
        tabela = "VM_TESOURARIA..TESOURARIA_CONDICOES_PAGTO";
        objeto = "Condicoes_Pagto";
        // data is null at this point; initValues below creates it and assigns values again.
        values = data;
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        initValues();
    } // ---------------------------------------------------------------------------------------

    @Override
    public void initValues() {
        data = new CondicaoPagamentoData();
        values = data;
    } // ---------------------------------------------------------------------------------------

    /**
     * ************ Editar Condicoes Pagamento ************
     *
     * @param codigo
     */
    public void editar(int codigo) {
        SQLCreator objSqlCreator = null;
        IRecordSet rst = null;
        try {
            data.erros.inicializar();
            // carrega registro da condicao de pagamento
            objSqlCreator = new SQLCreator(tabela);
            // Monta SQL
            objSqlCreator.addCampo("*");
            objSqlCreator.addCampo("CODIGO", toString(codigo), true);
            // Executa Query no servidor
            rst = getRecordSet(objSqlCreator.getSelect());
            // Verifica se existe
            if (!rst.next()) {
                data.erros.gerarErro("Condicoes_Pagto inexistente");
                rst.close();
                return;
            }
            // Seta os valores do registro nos dados
            data.setCodigo(rst.getInt("CODIGO"));
            data.setDescricao(rst.getString("DESCRICAO"));
            data.setQtdeParcela(rst.getInt("QTD_PARCELAS"));
            // TAXAFIXA is read as a double but DESCONTO as a float, so the discount carries less
            // precision once it is stored in data.
            data.setTaxa(rst.getDouble("TAXAFIXA"));
            data.setDesconto(rst.getFloat("DESCONTO"));
            data.setAbertura(rst.getInt("ABERTURA"));
            data.setFechamento(rst.getInt("FECHAMENTO"));
            rst.close();
            // Libera objetos
            rst = null;
            objSqlCreator = null;
        } catch (Exception e) {
            // Failures here go to standard output rather than Sistema.log, and the error is also
            // recorded in data.erros.
            System.out.println("Exceção ao carregar registros da tabela TESOURARIA_CONDICOES_PAGTO");
            data.erros.gerarErro("Exceção ao carregar Condição de Pagamento");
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
     * ************ Salva Condicoes Pagamento ************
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
            objSqlCreator = new SQLCreator(tabela);
            // Only CODIGO is flagged as the key; every other column is written as a value, so an
            // UPDATE replaces all six of them from data.
            objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
            objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
            objSqlCreator.addCampo("QTD_PARCELAS", toString(data.getQtdeParcela()));
            objSqlCreator.addCampo("DESCONTO", toString(data.getDesconto()));
            objSqlCreator.addCampo("TAXAFIXA", toString(data.getTaxa()));
            objSqlCreator.addCampo("ABERTURA", toString(data.getAbertura()));
            objSqlCreator.addCampo("FECHAMENTO", toString(data.getFechamento()));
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
            // Recording the error before rethrowing keeps it in data.erros for callers that catch
            // the exception.
            data.erros.gerarErro("Exceção ao salvar Condição de Pagamento");
            throw e;
        } finally {
            objSqlCreator = null;
        }
    } // ---------------------------------------------------------------------------------------

    /**
     * ************************************ Excluir Condicoes Pagamento ************************************
     *
     * @param codigo
     */
    public void excluir(int codigo) {
        AutomacaoAuxiliar objAutomacao = new AutomacaoAuxiliar(getConexao());
        try {
            // This class runs only the explicit DELETE, with no super.remove call as in the other
            // two classes; the code is still stored in data.
            data.setCodigo(codigo);
            data.erros.inicializar();
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("CODIGO", toString(codigo), true);
            // Only a negative result is an error, so deleting a code that does not exist (result
            // 0) reports nothing.
            if (executeSQL(objSqlCreator.getDelete()) < 0) {
                data.erros.gerarErro("Exceção ao apagar Condição de Pagamento");
            }
        } catch (Exception e) {
            // Exceptions go to standard output and into data.erros; nothing is rethrown.
            System.out.println("Exceção ao apagar registros da tabela TESOURARIA_CONDICOES_PAGTO");
            data.erros.gerarErro("Exceção ao apagar Condição de Pagamento");
        }
    } // ---------------------------------------------------------------------------------------

    public void incluir() {
        super.enableInsertMode();
    }
}
