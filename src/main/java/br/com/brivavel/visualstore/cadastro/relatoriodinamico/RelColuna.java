/*
 * Keeps the columns of a dynamic report in table REL_COLUNAS, where rows are grouped by CODIGO
 * (the report cover) and placed by ORDEM. When saving, a new column gets the next position after
 * the highest ORDEM of its cover, while an existing one first re-reads its stored ORDEM. Moving a
 * column up or down swaps its ORDEM with the neighbour through three UPDATEs that use -1 as a
 * parking value. atualizarOrdem closes the gap left by a deleted position. All reads and writes go
 * through the shared data object, which is also bound to the base class as values.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class RelColuna extends ValidatorCRUD {

    /**
     * Current column. The constructor and initValues also assign it to values, so the base class
     * reads and writes this same object.
     */
    public RelColunaData data = new RelColunaData();

    public RelColuna(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
        values = data;
        tabela = "REL_COLUNAS";
        objeto = "Cadastro de Relatório Dinâmico - Colunas";
    }

    /**
     * Both fields are reassigned. If values were left alone, the base class would keep working on
     * the previous column.
     */
    public void initValues() {
        data = new RelColunaData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    /**
     * Operation 1 marks an insert and 2 an update, and the code is stored on data before the base
     * save runs. For an existing row, ORDEM is read back by CODIGO and NOME, so the saved row
     * keeps its place. For a new row, ORDEM becomes the maximum plus one: if a cover has orders 1,
     * 2 and 3, the new column gets 4.
     */
    @Override
    public int salvar() {
        int operacao = 1;
        if (existe()) {
            operacao = 2;
            setOrdemColuna();
        } else {
            setOrdemColuna(data.getCodigo());
        }
        data.setOperacao(operacao);

        return super.salvar();
    }

    @Override
    public void editar() {
        super.editar();
    }

    /**
     * Removes every column of the given cover, not one column.
     */
    public void excluirTodos(int codigoCapa) {
        getConexao().executeSQL("DELETE FROM " + tabela + " WHERE CODIGO = " + codigoCapa);
    }

    /**
     * Swaps the current column with the one above it. If the current ORDEM is 3, the row at 3 is
     * parked at -1, the row at 2 moves to 3, and the parked row takes 2. Without the parking step,
     * both rows would hold the same ORDEM between the UPDATEs and could no longer be told apart.
     * If the ORDEM lookup records an error, no UPDATE runs.
     */
    public void ordemColunaUp() {
        data.erros.inicializar();

        setOrdemColuna();
        if (data.erros.getErro()) {
            return;
        }
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = -1  WHERE ORDEM = " + data.getOrdem() + " AND CODIGO = " + data.getCodigo());
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + data.getOrdem() + " WHERE ORDEM = " + (data.getOrdem() - 1) + " AND CODIGO = " + data.getCodigo());
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + (data.getOrdem() - 1) + " WHERE ORDEM = -1  AND CODIGO = " + data.getCodigo());
    }

    /**
     * Mirror of ordemColunaUp that uses the row below. With ORDEM 3, the row at 4 moves to 3 and
     * the current row moves to 4.
     */
    public void ordemColunaDown() {
        data.erros.inicializar();

        setOrdemColuna();
        if (data.erros.getErro()) {
            return;
        }
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = -1  WHERE ORDEM = " + data.getOrdem() + " AND CODIGO = " + data.getCodigo());
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + data.getOrdem() + " WHERE ORDEM = " + (data.getOrdem() + 1) + " AND CODIGO = " + data.getCodigo());
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = " + (data.getOrdem() + 1) + " WHERE ORDEM = -1  AND CODIGO = " + data.getCodigo());
    }

    /**
     * Clears the errors, then finds the column by cover code and column name. When no row matches,
     * it records a field error and leaves data's ORDEM unchanged, which callers check before
     * acting.
     */
    private void setOrdemColuna() {
        data.erros.inicializar();
        IRecordSet rst;
        rst = getConexao().getRecordSet("SELECT ORDEM FROM " + tabela + " WHERE CODIGO = " + data.getCodigo() + " AND NOME = " + getConexao().toString(data.getNome()));
        if (rst.next()) {
            data.setOrdem(rst.getInt("ORDEM"));
        } else {
            data.erros.gerarcampo("Erro ao verificar ordem.");
        }
        rst.close();
    }

    /**
     * An aggregate query without GROUP BY always returns one row, so this branch runs even for a
     * cover that has no columns yet.
     */
    public void setOrdemColuna(int cod) {
        IRecordSet rst;
        rst = getConexao().getRecordSet("SELECT MAX(ORDEM) AS MAX_ORDEM FROM " + tabela + " WHERE CODIGO = " + toString(cod));
        if (rst.next()) {
            data.setOrdem(rst.getInt("MAX_ORDEM") + 1);
        }
        rst.close();
    }

    /**
     * Call this after deleting the column at position ordemDel, so every later column moves back
     * one place. With orders 1 to 4 and 2 deleted, 3 and 4 become 2 and 3.
     */
    public void atualizarOrdem(int ordemDel) {
        getConexao().executeSQL("UPDATE " + tabela + " SET ORDEM = ORDEM - 1  WHERE CODIGO = " + data.getCodigo() + " AND ORDEM > " + ordemDel);
    }

}
