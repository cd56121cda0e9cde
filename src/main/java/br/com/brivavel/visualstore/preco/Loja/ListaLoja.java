/*
 * Links an immediate price list (capa) to stores through PRECO_IMEDIATO_LOJA rows. salvar links
 * the single store in data, and salvarTodas walks CSTLOJAS and links each store that isn't already
 * linked and that the user may access; excluir and excluirTodasLojas remove links. When the
 * LISTAPRECOIMEDIATO.CRITICAPRECO parameter starts with S, both save paths first run
 * validaPrecoPadrao over the affected stores and return early if it records any error. Outcomes go
 * through data.erros, and salvarTodas rewrites data.codigoLoja as it iterates.
 */
package br.com.brivavel.visualstore.preco.Loja;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;

public class ListaLoja extends Base {

    public ListaLojaData data = new ListaLojaData();

    public ListaLoja(Conexao banco) {
        this.setConexao(banco);

    }

    /**
     * Only clears errors left by earlier calls; nothing is written.
     */
    public void incluir() {
        data.erros.inicializar();
    }


    public void salvar() {
        data.erros.inicializar();
        // Wraps the one store in an array so the same validation serves both the single-store and
        // the all-store paths.
        int[] lojas = new int[1];
        lojas[0] = data.getCodigoLoja();

        if (Funcoes.getParametro("LISTAPRECOIMEDIATO.CRITICAPRECO", "NAO").toUpperCase().startsWith("S")) {
            this.validaPrecoPadrao(lojas);
        }

        if (data.erros.getErro()) {
            return;
        }

        int retorno = 0;
        // No existence check comes before this insert, whereas salvarTodas calls existe first.
        // Neither column is flagged as a key.
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()));
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getCodigoLoja()));

        retorno = this.executeSQL(objSqlCreator.getInsert());

        // Zero or negative affected rows both count as failure.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização");
        }
        objSqlCreator = null;
    }

    /**
     * Checks every item row of the capa against every store given, comparing the item's
     * PRECO_VENDA with that product and sequence's EMBALAGEM_LOJA price. A store price at or below
     * the item price adds an error naming product, sequence and store. With 3 items and 2 stores,
     * that is up to 6 lookups and up to 6 messages. A pair with no EMBALAGEM_LOJA row is skipped.
     */
    private void validaPrecoPadrao(int[] lojas) {
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true, "=");
        IRecordSet rstEmbagalem;
        IRecordSet rstItens = super.getConexao().getRecordSet(objSqlCreator.getSelect());

        while (rstItens.next()) {
            int i;
            for (i = 0; i < lojas.length; i++) {
                objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");
                objSqlCreator.addCampo("PRECO_VENDA");
                objSqlCreator.addCampo("PRODUTO_ID", super.toString(rstItens.getLong("PRODUTO_ID")), true, "=");
                objSqlCreator.addCampo("SEQUENCIA", super.toString(rstItens.getLong("SEQUENCIA")), true, "=");
                objSqlCreator.addCampo("LOJA", super.toString(lojas[i]), true, "=");

                rstEmbagalem = super.getConexao().getRecordSet(objSqlCreator.getSelect());
                if (rstEmbagalem.next() && rstEmbagalem.getDouble("PRECO_VENDA") <= rstItens.getDouble("PRECO_VENDA")) {
                    data.erros.gerarErro("Erro. Produto: " + rstItens.getLong("PRODUTO_ID") + ", Sequencia: " + rstItens.getLong("SEQUENCIA") + ", Loja: " + lojas[i] + ". O valor de Promoção/Clube sendo informado não pode ser inferior ao valor padrão do Item sendo cadastrado. Favor verificar.");
                }
                rstEmbagalem.close();
            }
        }
    }

    public static void main(String[] args) {

        // Runs salvarTodas on the application's main connection with a fresh data object, so
        // codigoLista keeps the int default 0.
        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        ListaLoja lista = new ListaLoja(conexao);
        lista.salvarTodas();

    }

    public void salvarTodas() {

        int retorno = 0;

        SQLCreator sql;
        IRecordSet rst;
        sql = new SQLCreator("CSTLOJAS");
        sql.addCampo("CODIGO");

        // When the check is on, CSTLOJAS is queried twice: getLojas consumes this record set, so
        // the insert loop below needs a new one. Errors are cleared only inside this branch.
        if (Funcoes.getParametro("LISTAPRECOIMEDIATO.CRITICAPRECO", "NAO").toUpperCase().startsWith("S")) {
            rst = super.getConexao().getRecordSet(sql.getSelect());
            data.erros.inicializar();
            int[] lojas = this.getLojas(rst);
            this.validaPrecoPadrao(lojas);
            if (data.erros.getErro()) {
                return;
            }
        }

        rst = super.getConexao().getRecordSet(sql.getSelect());
        while (rst.next()) {
            SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
            objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()));
            objSqlCreator.addCampo("CODIGO_LOJA", super.toString(rst.getInt("CODIGO")));
            // existe and permissaoLoja read the store code from data, so it has to be set before
            // they run.
            data.setCodigoLoja(rst.getInt("CODIGO"));

            //verifica se a loja ja esta vinculada na capa
            if (!this.existe()) {
                // User code 999999 skips the permission lookup. For any other user, a denied store
                // records an error, but the loop goes on to the next store.
                if (super.getUsuario() == 999999) {
                    retorno = this.executeSQL(objSqlCreator.getInsert());
                } else {
                    if (this.permissaoLoja()) {
                        retorno = this.executeSQL(objSqlCreator.getInsert());
                    }
                }
            }

            // A negative insert result stops the loop at this store; inserts already made for
            // earlier stores stay.
            if (retorno < 0) {
                data.erros.gerarErro("Erro ao inserir.");
                return;
            }
            objSqlCreator = null;
            sql = null;
        }
    }

    /**
     * Copies the CODIGO of each row into an array sized by the record set's reported size, reading
     * the record set to its end.
     */
    private int[] getLojas(IRecordSet rst) {
        int[] lojas = new int[(int) rst.getSize()];
        int i = 0;
        while (rst.next()) {
            lojas[i] = rst.getInt("CODIGO");
            i++;
        }
        return lojas;
    }

    /**
     * Removes the single link between data's capa and store; zero affected rows is reported as an
     * error.
     */
    public void excluir() {
        int retorno = 0;
        SQLCreator objSqlCreator = new SQLCreator();

        objSqlCreator.setTabela("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true);
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getCodigoLoja()), true);

        retorno = this.executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir Loja");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return;
        }

        objSqlCreator = null;
    }

    /**
     * True when data's store is already linked to data's capa; no error is recorded either way.
     */
    public boolean existe() {
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_LOJA", super.toString(data.getCodigoLoja()), true, "=");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true, "=");
        IRecordSet rst;
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            rst.close();
            return true;
        } else {
            objSqlCreator = null;
            return false;
        }
    }

    /**
     * True when the capa has at least one store linked.
     */
    public boolean existeTodas() {
        SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true, "=");
        IRecordSet rst;
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            rst.close();
            return true;
        } else {
            objSqlCreator = null;
            return false;
        }
    }

    /**
     * Checks ACESSO_OPERADORES_LOJAS for the current user and data's store. A false result also
     * records an error naming the store.
     */
    public boolean permissaoLoja() {
        SQLCreator objSqlCreator = new SQLCreator("ACESSO_OPERADORES_LOJAS");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGOOPERADOR", this.toString(super.getUsuario()), true, "=");
        objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigoLoja()), true, "=");

        IRecordSet rst;
        rst = this.getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            rst.close();
            return true;
        } else {
            data.erros.gerarErro("Usuário não cadastrado para Loja:" + data.getCodigoLoja());
            objSqlCreator = null;
            return false;
        }
    }

    //verifica se existe Loja

    public boolean existeLoja() {

        // Reports whether data's store code exists in CSTLOJAS.
        SQLCreator sql = new SQLCreator("CSTLOJAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO", this.toString(data.getCodigoLoja()), true);
        return sql.getExiste(super.getConexao());

    }

    //Exclui todas as Lojas vinculadas a lista

    public void excluirTodasLojas() {
        // Removes every store link of the capa. A capa with no links affects zero rows and so
        // records an error.
        int retorno = 0;
        SQLCreator objSqlCreator = new SQLCreator();

        objSqlCreator.setTabela("PRECO_IMEDIATO_LOJA");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(data.getCodigoLista()), true);

        retorno = this.executeSQL(objSqlCreator.getDelete());

        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao excluir Lojas");
        }

        if (data.erros.getErro()) {
            objSqlCreator = null;
            return;
        }

        objSqlCreator = null;

    }
}
