/*
 * Saves, deletes and looks up one item of an immediate price list, stored as a
 * PRECO_IMEDIATO_ITENS row keyed by capa code, product and sequence. Callers fill the public data
 * object first, then call a method; failures are reported by adding messages to data.erros, not by
 * exceptions or return codes. When the LISTAPRECOIMEDIATO.CRITICAPRECO parameter starts with S,
 * salvar first compares the item's price with the EMBALAGEM_LOJA price in every store linked to
 * the capa, and it stops if any comparison adds an error. retornaCodigo proposes the next capa
 * code.
 */
package br.com.brivavel.visualstore.preco.Item;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class ListaItens extends Base {

    /**
     * Every method reads its key and price values from here, and its erros collector carries the
     * outcome back to the caller.
     */
    public ListaItensData data = new ListaItensData();

    public ListaItens(Conexao banco) {

        this.setConexao(banco);
    }


    public void salvar() {
        int retorno = 0;
        IRecordSet rst;
        SQLCreator objSqlPreco;
        // Clears errors left by earlier calls so they don't block this save; validaPrecoPadrao
        // adds to this same collector.
        data.erros.inicializar();

        // The parameter defaults to "NAO" and only its first letter counts, case-insensitively, so
        // "SIM" or "s" turn the price check on.
        if (Funcoes.getParametro("LISTAPRECOIMEDIATO.CRITICAPRECO", "NAO").toUpperCase().startsWith("S")) {
            this.validaPrecoPadrao();
        }

        if (data.erros.getErro()) {
            return;
        }

        // Probe by the full key (capa, product, sequence); the result decides between UPDATE and
        // INSERT below.
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
        objSqlCreator.addCampo("SEQUENCIA", super.toString(data.getSequencia()), true, "=");
        rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());

        // One builder serves both statements: the three key columns are flagged true and the price
        // and timestamp are flagged false.
        objSqlPreco = new SQLCreator("PRECO_IMEDIATO_ITENS");
        objSqlPreco.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");
        objSqlPreco.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
        objSqlPreco.addCampo("SEQUENCIA", super.toString(data.getSequencia()), true, "=");
        objSqlPreco.addCampo("PRECO_VENDA", super.toString(data.getPrecoVenda()), false, "=");
        objSqlPreco.addCampo("DATA_ATUALIZACAO", super.toString(UtilDate.now()), false, "=");

        if (rst.next()) {
            retorno = this.executeSQL(objSqlPreco.getUpdate());
        } else {
            retorno = this.executeSQL(objSqlPreco.getInsert());
        }


        // Only a negative count counts as failure here, so zero affected rows passes, unlike
        // excluir.
        if (retorno < 0) {
            data.erros.gerarErro("Erro ao inserir.");
            objSqlPreco = null;
        }
        objSqlCreator = null;
    }

    /**
     * Lists the stores linked to the capa, then reads the product and sequence's EMBALAGEM_LOJA
     * price in each store. It adds an error whenever that price is at or below the item's
     * precoVenda: with a store price of 10.00, an item at 12.00 fails and an item at 9.00 passes.
     * Every failing store adds its own message, and a store with no EMBALAGEM_LOJA row is skipped.
     */
    private void validaPrecoPadrao() {
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("CODIGO_LOJA");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");
        IRecordSet rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
        // The array length comes from the record set's reported size, and the loop fills one slot
        // per row read.
        int[] lojas = new int[(int) rst.getSize()];
        int i = 0;
        while (rst.next()) {
            lojas[i] = rst.getInt("CODIGO_LOJA");
            i++;
        }

        // With no stores linked there is nothing to compare, so the save goes ahead.
        if (lojas.length == 0) {
            return;
        }

        int j;
        for (j = 0; j < lojas.length; j++) {
            objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
            objSqlCreator.addCampo("PRECO_VENDA");
            objSqlCreator.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
            objSqlCreator.addCampo("SEQUENCIA", super.toString(data.sequencia), true, "=");
            objSqlCreator.addCampo("LOJA", super.toString(lojas[j]), true, "=");
            rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());

            if (rst.next() && (rst.getDouble("PRECO_VENDA") <= data.getPrecoVenda())) {
                data.erros.gerarErro("Erro Produto: " + data.getProdutoId() + " O valor de Promoção/Clube sendo informado não pode ser inferior ao valor padrão do Item sendo cadastrado. Favor verificar.");
            }
        }
    }

    /**
     * Deletes by capa and product only, so every sequence of that product in the capa goes. If the
     * delete affects zero rows, an error is recorded.
     */
    public void excluir() {
        int retorno = 0;
        data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator();

        objSqlCreator.setTabela("PRECO_IMEDIATO_ITENS");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true);
        objSqlCreator.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true);

        retorno = this.executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir Produto");

        }

        if (data.erros.getErro()) {

            objSqlCreator = null;
            return;
        }

        objSqlCreator = null;
    }

    /**
     * Looks for a capa whose CODIGO equals data's codigoCapa; a match also records "Lista ja
     * Cadastrada" in data.erros.
     */
    public boolean existe(int codigoCapa) {
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigoCapa()), true);
        IRecordSet rst;
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            data.erros.gerarErro("Lista ja Cadastrada");
            rst.close();
            return true;
        } else {
            objSqlCreator = null;
            return false;
        }
    }

    //metodo para validar a existencia do produto

    public boolean existeItem() {

        // Reports whether the product id exists in CSTPRODUTOS.
        SQLCreator sql = new SQLCreator("CSTPRODUTOS");
        sql.addCampo("*");
        sql.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true, "=");
        return sql.getExiste(super.getConexao());

    }

    public int retornaCodigo() {


        // Stays 1 only if the query returns no row; otherwise the result is MAX(CODIGO) plus one,
        // e.g. 41 gives 42.
        int retorno = 1;
        IRecordSet rst;

        String sql = "";
        sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_IMEDIATO_CAPA";
        rst = this.getConexao().getRecordSet(sql);
        if (rst.next()) {
            retorno = rst.getInt("CODIGO") + 1;
        }

        return retorno;
    }
}
