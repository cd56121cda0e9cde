/*
 * Reads, saves and deletes rows of PRECO_ATACADO_ITENS. Each row holds a product, a sequence and
 * five quantity/type/value groups, grouped under a list code CODIGO_CAPA and numbered by
 * SEQUENCIAL. All state travels through the public data object: incluir or editar fill it and set
 * insert or edit mode, callers change its fields, and salvar writes it back, choosing INSERT or
 * UPDATE from that mode. Failures go into data.erros instead of being thrown, and the changing
 * methods reset those errors first, so callers check them after each call. Rows can point to a
 * parent row through PAIPRODUTO_ID and PAISEQUENCIA, which excluir and verificarPAIFILHO rely on.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class AtacadoItens extends Base {

    /**
     * Shared record: incluir, editar and existeProd write into it and salvar reads from it, so the
     * same instance carries a row between calls.
     */
    public AtacadoItensData data = new AtacadoItensData();
    /**
     * Used by salvar's sequential lookup, excluir and existe; the other queries name the table
     * literally.
     */
    private String tabela = "PRECO_ATACADO_ITENS";

    public AtacadoItens(Conexao banco) {
        super.setConexao(banco);
    }

    /**
     * Prepares a blank record for a new row. Every field except sequencial is zeroed and insert
     * mode is set, so salvar assigns the sequential later.
     */
    public void incluir() {
        data.erros.inicializar();
        data.setCodigoCapa(0);
        data.setProdutoId(0);
        data.setSequencia(0);
        data.setPaiprodutoid(0);
        data.setPaisequencia((byte) 0);
        data.setTiporef((byte) 0);
        data.setValorref(0);
        data.setQtde01(0);
        data.setTipo01((byte) 0);
        data.setValor01(0);
        data.setQtde02(0);
        data.setTipo02((byte) 0);
        data.setValor02(0);
        data.setQtde03(0);
        data.setTipo03((byte) 0);
        data.setValor03(0);
        data.setQtde04(0);
        data.setTipo04((byte) 0);
        data.setValor04(0);
        data.setQtde05(0);
        data.setTipo05((byte) 0);
        data.setValor05(0);
        data.setInclusao();
    }

    /**
     * Loads the row for the given list code and sequential into data, matching both with '=' in
     * the WHERE clause.
     */
    public void editar(int codCapa, int seq) {
        data.erros.inicializar();
        SQLCreator objSqlCreator = new SQLCreator("PRECO_ATACADO_ITENS");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("CODIGO_CAPA", super.toString(codCapa), true, "=");
        objSqlCreator.addCampo("SEQUENCIAL", super.toString(seq), true, "=");

        IRecordSet rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());
        // When no row matches, the record keeps its previous values, yet edit mode is still set
        // below, so a later salvar issues an UPDATE.
        if (rst.next()) {
            data.setCodigoCapa(rst.getInt("CODIGO_CAPA"));
            data.setProdutoId(rst.getLong("PRODUTO_ID"));
            data.setSequencial(rst.getInt("SEQUENCIAL"));
            data.setSequencia(rst.getInt("SEQUENCIA"));
            data.setPaiprodutoid(rst.getLong("PAIPRODUTO_ID"));
            data.setPaisequencia(rst.getByte("PAISEQUENCIA"));
            data.setTiporef(rst.getByte("TIPOREF"));
            data.setValorref(rst.getDouble("VALORREF"));
            data.setQtde01(rst.getDouble("QTDE01"));
            data.setTipo01(rst.getByte("TIPO01"));
            data.setValor01(rst.getDouble("VALOR01"));
            data.setQtde02(rst.getDouble("QTDE02"));
            data.setTipo02(rst.getByte("TIPO02"));
            data.setValor02(rst.getDouble("VALOR02"));
            data.setQtde03(rst.getDouble("QTDE03"));
            data.setTipo03(rst.getByte("TIPO03"));
            data.setValor03(rst.getDouble("VALOR03"));
            data.setQtde04(rst.getDouble("QTDE04"));
            data.setTipo04(rst.getByte("TIPO04"));
            data.setValor04(rst.getDouble("VALOR04"));
            data.setQtde05(rst.getDouble("QTDE05"));
            data.setTipo05(rst.getByte("TIPO05"));
            data.setValor05(rst.getDouble("VALOR05"));

        }
        data.setEdicao();
        rst.close();
        objSqlCreator = null;
    }

    /**
     * Writes data as one row. In insert mode it first asks existeProd whether the same list,
     * product and sequencia already exist. If so, that row's sequential is reused and the mode
     * flips to edit, so the save becomes an UPDATE rather than a second INSERT.
     */
    public void salvar() {
        int retorno = 0;
        data.erros.inicializar();
        IRecordSet rst;
        if (data.isInclusao() && !existeProd()) {
            // The next sequential is the list's highest plus one. For example, rows 1, 2 and 5
            // under code 7 give 6. The aggregate query returns a row even for an empty list.
            rst = getConexao().getRecordSet("select max(sequencial) as ultimo from " + tabela + " where codigo_capa=" + getConexao().toString(data.getCodigoCapa()));
            if (rst.next()) {
                data.setSequencial(rst.getInt("ultimo") + 1);
            } else {
                data.setSequencial(1);
            }
            rst.close();
        }
        SQLCreator objSqlPreco = new SQLCreator("PRECO_ATACADO_ITENS");
        // CODIGO_CAPA, PRODUTO_ID and SEQUENCIAL are added with the same key flag and '=' used for
        // the WHERE fields in editar, so the update matches on them; the remaining fields are
        // plain values.
        objSqlPreco.addCampo("CODIGO_CAPA", super.toString(data.getCodigoCapa()), true, "=");
        objSqlPreco.addCampo("PRODUTO_ID", super.toString(data.getProdutoId()), true, "=");
        objSqlPreco.addCampo("SEQUENCIAL", super.toString(data.getSequencial()), true, "=");

        objSqlPreco.addCampo("SEQUENCIA", toString(data.getSequencia()));
        objSqlPreco.addCampo("QTDE01", toString(data.getQtde01()));
        objSqlPreco.addCampo("TIPO01", toString(data.getTipo01()));
        objSqlPreco.addCampo("VALOR01", toString(data.getValor01()));
        objSqlPreco.addCampo("QTDE02", toString(data.getQtde02()));
        objSqlPreco.addCampo("TIPO02", toString(data.getTipo02()));
        objSqlPreco.addCampo("VALOR02", toString(data.getValor02()));
        objSqlPreco.addCampo("QTDE03", toString(data.getQtde03()));
        objSqlPreco.addCampo("TIPO03", toString(data.getTipo03()));
        objSqlPreco.addCampo("VALOR03", toString(data.getValor03()));
        objSqlPreco.addCampo("QTDE04", toString(data.getQtde04()));
        objSqlPreco.addCampo("TIPO04", toString(data.getTipo04()));
        objSqlPreco.addCampo("VALOR04", toString(data.getValor04()));
        objSqlPreco.addCampo("QTDE05", toString(data.getQtde05()));
        objSqlPreco.addCampo("TIPO05", toString(data.getTipo05()));
        objSqlPreco.addCampo("VALOR05", toString(data.getValor05()));

        objSqlPreco.addCampo("PAIPRODUTO_ID", toString(data.getPaiprodutoid()));
        objSqlPreco.addCampo("PAISEQUENCIA", toString(data.getPaisequencia()));
        objSqlPreco.addCampo("TIPOREF", toString(data.getTiporef()));
        objSqlPreco.addCampo("VALORREF", toString(data.getValorref()));
        if (data.isEdicao()) {
            retorno = executeSQL(objSqlPreco.getUpdate());
        } else {
            retorno = executeSQL(objSqlPreco.getInsert());
        }
        // No affected row counts as a failure for both INSERT and UPDATE. On success edit mode is
        // set, so calling salvar again updates the same row.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro ao inserir.");
            objSqlPreco = null;
        } else {

            data.setEdicao();
        }
        objSqlPreco = null;
    }

    /**
     * Deletes the item and then any rows linked to it as children, matched by PAIPRODUTO_ID and
     * PAISEQUENCIA. The child match uses the product and SEQUENCIA read for this code and
     * sequential. The returned value is the count from the second delete.
     */
    public int excluir(int codigo, int sequencial) {
        int retorno = 0;
        data.erros.inicializar();
        // A missing row is reported, and the method returns 0 without touching the table.
        if (!existe(codigo, sequencial)) {
            data.erros.gerarErro("Pontos/Sequencial não cadastrada.");
        }
        if (data.erros.getErro()) {
            return retorno;
        }
        // The parent keys are read before the delete because their source row is gone afterwards.
        // If the read finds nothing, both stay 0.
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("PRODUTO_ID");
        objSqlCreator.addCampo("SEQUENCIA");
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true, "=");
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true, "=");
        long paiProdutoId = 0;
        int paiSequencia = 0;
        IRecordSet rst = getConexao().getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            paiProdutoId = rst.getLong("PRODUTO_ID");
            paiSequencia = rst.getInt("SEQUENCIA");
        }
        rst.close();
        objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de exclusão.");
        }
        // Scoped to the same CODIGO_CAPA, so matching rows in other lists are kept.
        objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("PAIPRODUTO_ID", toString(paiProdutoId), true);
        objSqlCreator.addCampo("PAISEQUENCIA", toString(paiSequencia), true);
        retorno = executeSQL(objSqlCreator.getDelete());
        // Zero deleted children is normal, so only a negative count is an error, unlike the main
        // delete above, where zero already fails.
        if (retorno < 0) {
            data.erros.gerarErro("Erro de exclusão de associados.");
        }
        objSqlCreator = null;
        return retorno;
    }

    /**
     * True when the list code has a row with this sequential. It neither reads nor changes data or
     * its errors.
     */
    public boolean existe(int codigo, int sequencial) {
        boolean retorno = false;
        SQLCreator objSqlCreator = new SQLCreator(tabela);
        objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
        objSqlCreator.addCampo("SEQUENCIAL", toString(sequencial), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Checks CSTPRODUTOS, not PRECO_ATACADO_ITENS, for data's product id.
     */
    public boolean existeItem() {
        SQLCreator sql = new SQLCreator("CSTPRODUTOS");
        sql.addCampo("*");
        sql.addCampo("PRODUTO_ID", toString(data.getProdutoId()), true, "=");
        return sql.getExiste(super.getConexao());
    }

    /**
     * Proposes the next list code as the maximum CODIGO in PRECO_ATACADO_CAPA plus one, e.g.
     * 41 gives 42. An empty table reads the null max as 0, giving 1.
     */
    public int retornaCodigo() {
        int retorno = 1;
        String sql = "";
        sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_ATACADO_CAPA";
        IRecordSet rst = getConexao().getRecordSet(sql);
        if (rst.next()) {
            retorno = rst.getInt("CODIGO") + 1;
        }
        rst.close();
        return retorno;
    }

    // EXISTE PRODUTO
    private boolean existeProd() {
        // Matches on list, product and sequencia rather than on sequential. A hit copies the
        // stored SEQUENCIAL into data and switches to edit mode as a side effect, which salvar
        // depends on. A miss returns false and leaves data unchanged.
        boolean retorno = true;
        SQLCreator objSqlCreator = new SQLCreator("PRECO_ATACADO_ITENS");
        objSqlCreator.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
        objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoId()), true);
        objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
        objSqlCreator.addCampo("SEQUENCIAL");
        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        objSqlCreator = null;
        if (rst.next()) {
            data.setSequencial(rst.getInt("SEQUENCIAL"));
            data.setEdicao();
        } else {
            retorno = false;
        }
        rst.close();
        return retorno;
    }

    /**
     * Flags a product/sequencia already present in this list in the given role. With pai true it
     * looks for a row whose PAIPRODUTO_ID is 0; otherwise it looks for one with a nonzero
     * PAIPRODUTO_ID. The outcome is only an error in data.erros, which is reset just before the
     * check.
     */
    public void verificarPAIFILHO(boolean pai) {
        SQLCreator sql = new SQLCreator("PRECO_ATACADO_ITENS");
        sql.addCampo("CODIGO_CAPA", toString(data.getCodigoCapa()), true);
        String msg = "Item já vinculado como ";
        if (pai) {
            sql.addCampo("PRODUTO_ID", toString(data.getProdutoId()), true);
            sql.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
            sql.addCampo("PAIPRODUTO_ID", "0", true);
            msg += " item pai nessa lista.";
        } else {
            sql.addCampo("PRODUTO_ID", toString(data.getProdutoId()), true);
            sql.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
            sql.addCampo("PAIPRODUTO_ID", "0", true, "<>");
            msg += " associado nessa lista.";
        }
        data.erros.inicializar();
        if (sql.getExiste(super.getConexao())) {
            data.erros.gerarErro(msg);
        }
    }

}
