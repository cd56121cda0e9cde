/*
 * Applies and manages immediate price lists: a header in PRECO_IMEDIATO_CAPA whose STATUS is set
 * to 0, 1 or 2, items with product, sequence and price, and the stores linked to the list. For
 * tipo 0, salvar calls carregaLoja to fill loja and i. It then walks every item and, for each
 * store, calls atualizaEmbalagens to reprice that product's packaging rows before marking the
 * header 1. Any other tipo only changes the header status, through salvar, habilitar or desfazer.
 * All methods share the data object for inputs, the current row and errors, and they share retorno
 * as the outcome of the last update.
 */
package br.com.brivavel.visualstore.preco.precoimediato;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

public class PrecoImediato extends Base {

    /**
     * Holds the list code, the current product, store and sequence, and the error collector.
     * Methods overwrite these while iterating.
     */
    public PrecoImediatoData data = new PrecoImediatoData();
    public boolean alterado = false;

    /**
     * Outcome of the last executeSQL. After each atualizaEmbalagens call, salvar reads it.
     */
    int retorno = 0;

    /**
     * Sized to the total number of rows in LOJAS and filled by carregaLoja. Only the first i
     * entries are valid store codes of this list.
     */
    public int[] loja;
    public int i = 0;

    public PrecoImediato(Conexao banco) {
        setConexao(banco);
    }

    public void salvar() {
        retorno = 0;
        // A nonzero tipo only flips the header to status 1 and prices nothing.
        if (data.getTipo() > 0) {
            if (!atualizaCapa("1")) { // muda para APLICADA
                data.erros.gerarErro("Erro ao atualizar lista");
                return;
            }
        } else {
            if (!carregaLoja()) {
                return;
            }
            try {

                SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
                objSqlCreator.addCampo("PRODUTO_ID");
                objSqlCreator.addCampo("PRECO_VENDA");
                objSqlCreator.addCampo("SEQUENCIA");
                objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true, "=");
                IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
                // Each item's fields are copied into data because atualizaEmbalagens reads the
                // product and price from there. The inner loop then applies them to every loaded
                // store.
                while (rst.next()) {
                    data.setProdutoId(rst.getLong("PRODUTO_ID"));
                    // A SEQUENCIA outside byte range wraps; for example 200 becomes -56.
                    data.setSequencia((byte) rst.getInt("SEQUENCIA"));
                    data.setPrecoVenda(rst.getDouble("PRECO_VENDA"));
                    for (int x = 0; x < i; x++) {
                        data.setCodigoLoja(loja[x]);
                        atualizaEmbalagens();
                        // Stops at the first negative result, so the header is never marked
                        // applied in that case.
                        if (retorno < 0) {
                            data.erros.gerarErro("Erro ao atualizar embalagens");
                            rst.close();
                            return;
                        }
                    }
                }
                rst.close();
            } catch (Exception e) {
                e.printStackTrace();
                data.erros.gerarErro(e.toString());
                return;
            }
            // Reached only after every item has been applied to every store.
            if (!atualizaCapa("1")) { // muda para APLICADA
                data.erros.gerarErro("Erro ao atualizar lista");
                return;
            }
        }
    }

    public void habilitar() {
        // Lists with tipo 0 cannot be reactivated; any other tipo goes back to status 0.
        if (data.getTipo() == 0) {
            data.erros.gerarErro("Atualização não pode ser desfeita");
            return;
        }

        if (!atualizaCapa("0")) { // muda para ATIVA
            data.erros.gerarErro("Erro ao atualizar lista");
        }
    }

    public void desfazer() {
        // Same restriction as habilitar. Here the header is set to status 2.
        if (data.getTipo() == 0) {
            data.erros.gerarErro("Atualização não pode ser desfeita");
            return;
        }

        if (!atualizaCapa("2")) {
            data.erros.gerarErro("Erro ao atualizar lista");
        }
    }

    /**
     * Builds an UPDATE on the header with the update date, the user and the given status. CODIGO
     * is flagged true, like the filter fields in the selects, to pick the list's row. Returns
     * false when no row changed.
     */
    private boolean atualizaCapa(String status) {
        retorno = 0;
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
        objSqlCreator.addCampo("DATA_ATUALIZACAO", super.toString(data.getDataAtualizacao()));
        objSqlCreator.addCampo("USUARIO_ATUALIZACAO", super.toString(data.getUsuarioAtualizacao()));
        objSqlCreator.addCampo("STATUS", status, false, "=");
        objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigoLista()), true, "=");
        retorno = executeSQL(objSqlCreator.getUpdate());
        // Zero affected rows also counts as failure, so an unknown list code is reported here.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
            return false;
        }
        objSqlCreator = null;
        return true;
    }

    /**
     * Checks for a price row matching the list, data's store, the product and the given sequence.
     */
    public boolean existeImediatoPreco(int sequencia) {
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_PRECO");
        sql.addCampo("*");
        sql.addCampo("CODIGO_CAPA" , super.toString(data.getCodigoLista()),true);
        sql.addCampo("CODIGO_LOJA" , super.toString(data.codigoLoja),true);
        sql.addCampo("PRODUTO_ID" , super.toString(data.getProdutoId()),true);
        sql.addCampo("SEQUENCIA" , super.toString(sequencia),true);
        return sql.getExiste(super.getConexao());
    }

    /**
     * Stores the store's highest ORDEM plus one in ordemAtualizacao; for example, a maximum of 4
     * gives 5.
     */
    public void retornaOrdem() {

        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        objSqlCreator.addCampo("MAX(ORDEM) AS ORDEM");
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getCodigoLoja()), true, "=");
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            data.setordemAtualizacao(rst.getInt("ORDEM") + 1);
            return;
        }

        rst.close();
        rst = null;
        objSqlCreator = null;
    }

    /**
     * Writes to the same field as retornaOrdem, but uses the highest ORDEM_ATUALIZACAO minus one;
     * for example, 7 gives 6.
     */
    public void retornaOrdemAtualizacao() {

        data.erros.inicializar();

        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ORDEM");
        objSqlCreator.addCampo("MAX(ORDEM_ATUALIZACAO) AS ORDEM ");
        objSqlCreator.addCampo("CODIGO_LOJA", toString(data.getCodigoLoja()), true, "=");
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            data.setordemAtualizacao(rst.getInt("ORDEM") - 1);
            return;
        }

        rst.close();
        rst = null;
        objSqlCreator = null;
    }

    /**
     * True only when the header exists and its STATUS is 0. A missing header gives false.
     */
    public boolean statusAtiva() {
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
        sql.addCampo("*");
        sql.addCampo("CODIGO", String.valueOf(data.getCodigoLista()), true, "=");

        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

        if (rst.next()) {
            if (rst.getInt("STATUS") == 0) {
                return true;
            } else {
                return false;
            }
        }

        return false;

    }

    /**
     * Same lookup as statusAtiva, testing for status 1.
     */
    public boolean statusAplicada() {
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
        sql.addCampo("*");
        sql.addCampo("CODIGO", String.valueOf(data.getCodigoLista()), true, "=");

        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

        if (rst.next()) {
            if (rst.getInt("STATUS") == 1) {
                return true;
            } else {
                return false;
            }
        }

        return false;

    }

    /**
     * True when EMBALAGEM_LOJA has any row for data's store, product and sequence.
     */
    public boolean existeProdutoLoja() {
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
        sql.addCampo("loja");
        sql.addCampo("LOJA", super.toString(data.codigoLoja), true, "=");
        sql.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
        sql.addCampo("SEQUENCIA", super.toString(data.getSequencia()), true, "=");

        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

        if (rst.next()) {
            return true;
        }
        return false;
    }

    public boolean carregaLoja() {
        // Resetting i is required because salvar loops up to it, and stale counts would reuse old
        // stores.
        i = 0;
        try {
            data.erros.inicializar();
            SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
            objSqlCreator.addCampo("CODIGO_LOJA");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true, "=");
            IRecordSet rst = getRecordSet(objSqlCreator.getSelect());

            SQLCreator sql = new SQLCreator("LOJAS");
            sql.addCampo("COUNT(CODIGO)AS QUANTIDADE");
            IRecordSet rstLoja = getRecordSet(sql.getSelect());
            if (!rstLoja.next()) {
                data.erros.gerarErro("Não há Lojas");
                return false;
            }
            // If the list links more stores than LOJAS holds, the array index overflows. The catch
            // below then reports it and returns false.
            loja = new int[rstLoja.getInt("QUANTIDADE")];

            while (rst.next()) {
                loja[i] = rst.getInt("CODIGO_LOJA");
                i++;
            }
            rst.close();

        } catch (Exception e) {
            data.erros.gerarErro(e.toString());
            return false;
        }
        IRecordSet rst = null;
        SQLCreator objSqlCreator = null;
        IRecordSet rstLoja = null;
        SQLCreator sql = null;
        // A list with no linked stores fails here, so salvar updates nothing.
        if (i == 0) {
            data.erros.gerarErro("Não possui lojas para essa Lista");
            return false;
        }
        return true;
    }

    /**
     * Returns the highest applied header code whose order entry equals ordemAtual, or 0 when no
     * row comes back.
     */
    public int pesquisaListaAtual(int ordemAtual) {
        String sql = "SELECT MAX(PRECO_IMEDIATO_CAPA.CODIGO) AS CODIGO_CAPA FROM PRECO_IMEDIATO_ORDEM INNER JOIN PRECO_IMEDIATO_CAPA ON ";
        sql += "PRECO_IMEDIATO_CAPA.CODIGO = PRECO_IMEDIATO_ORDEM.CODIGO_CAPA WHERE PRECO_IMEDIATO_CAPA.STATUS = 1 AND PRECO_IMEDIATO_ORDEM.ORDEM = " + ordemAtual;
        IRecordSet rst = getConexao().getRecordSet(sql);
        if (rst.next()) {
            return rst.getInt("CODIGO_CAPA");
        }

        return 0;
    }

    /**
     * For each packaging sequence of the product in data's store, reads QTD_PRODUTO from
     * EMBALAGEM. It sets the store price to precoVenda times that quantity, marks the row altered
     * and flags a label for printing. For example, 2.50 × 6 gives 15.00.
     */
    public void atualizaEmbalagens() {
        double quantidade = 0;
        double precoFinal = 0;
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
        sql.addCampo("sequencia");
        sql.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
        sql.addCampo("LOJA", super.toString(data.getCodigoLoja()), true, "=");

        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());

        while (rst.next()) {

            SQLCreator sql1 = new SQLCreator("EMBALAGEM");
            sql1.addCampo("QTD_PRODUTO");
            sql1.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
            sql1.addCampo("SEQUENCIA", super.toString(rst.getInt("SEQUENCIA")), true, "=");

            IRecordSet rst1 = super.getConexao().getRecordSet(sql1.getSelect());

            // If EMBALAGEM has no row, quantidade keeps the previous packaging's value, or 0 on
            // the first pass.
            if (rst1.next()) {
                quantidade = rst1.getDouble("QTD_PRODUTO");
            }
            rst1.close();
            rst1 = null;
            sql1 = null;
            precoFinal = 0;
            precoFinal = data.getPrecoVenda() * quantidade;

            sql1 = new SQLCreator("EMBALAGEM_LOJA");
            sql1.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
            sql1.addCampo("SEQUENCIA", super.toString(rst.getInt("SEQUENCIA")), true, "=");
            sql1.addCampo("LOJA", super.toString(data.getCodigoLoja()), true, "=");
            sql1.addCampo("DATAALTERACAO", super.toString(UtilDate.now()), false, "=");
            sql1.addCampo("ALTERADO", "1", false, "=");
            sql1.addCampo("EMITEETIQUETA", "1", false, "=");
            sql1.addCampo("PRECO_VENDA", super.toString(precoFinal));
            
            retorno = executeSQL(sql1.getUpdate());
            // Leaves retorno at zero or below and stops on the first update that changes no row.
            if (retorno <= 0) {
                return;
            }
        }
        sql = null;
        rst.close();
    }

    /**
     * Copies the header's start and end dates into data and leaves them unchanged when the list is
     * not found.
     */
    public void getDatasCapa() {
        SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_CAPA");
        sql.addCampo("DATA_INICIAL");
        sql.addCampo("DATA_FINAL");
        sql.addCampo("CODIGO", super.toString(data.getCodigoLista()), true);
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        if (rst.next()) {
            data.setDataInicio(rst.getDate("DATA_INICIAL"));
            data.setDataFim(rst.getDate("DATA_FINAL"));

        }
    }
}
