/*
 * Keeps the line items of a return in one table keyed by return code plus sequential number, using
 * the shared data object as the single working copy of the current item. incluir blanks that
 * object and marks it as a new item; editar loads an existing row into it and marks it as an edit.
 * salvar then numbers new items, validates through critica, confirms the parent return through
 * Devolucao, recomputes prices and writes either an INSERT or an UPDATE. Permission denials and
 * validation failures go into data.erros instead of being thrown, so callers check that holder
 * after each call. Static helpers list a return's items, total their net prices and test for
 * existence.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devolucao.produtos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.devolucao.cadastro.devolucao.Devolucao;
import br.com.brivavel.visualstore.devolucao.enums.EnmCodigos;
import br.com.brivavel.visualstore.devolucao.util.Auxiliar;

import java.util.LinkedHashMap;
import java.util.Map;

public class DevolucaoProdutos extends Base {

    /**
     * Every method reads and writes this object, and its inclusion/edition flag decides whether
     * salvar issues an INSERT or an UPDATE.
     */
    public DevolucaoProdutosData data = new DevolucaoProdutosData();

    public DevolucaoProdutos(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    public void incluir() {
        data.erros.inicializar();

        // The permission check runs before the reset, so on denial the object keeps its previous
        // values and only erros changes.
        if (!super.permissao(Pontos_Senha.DEVOLUCAOPRODUTOS_INCLUSAO)) {
            data.erros.gerarErro("21509 - Sem Permissão");
            return;
        }

        // The return code starts at zero, so the caller must set it before salvar; both the
        // sequence lookup and the parent-return check depend on it.
        data.setCodigo(0);
        data.setSequencial((short) 0);

        data.setCodigoProduto(0L);
        data.setDescProduto("");
        data.setEmbalagem((short) 0);
        data.setCodigoAliquota((short) 0);
        data.setTipoAliquota("");
        data.setPercAliquota(0F);
        data.setQuantidade((short) 0);
        data.setQtdeCaixa(0F);
        data.setDescCaixa("");
        data.setPrecoUnitario(0F);
        data.setPrecoTotal(0F);
        data.setDesconto(0F);
        data.setAcrescimo(0F);
        data.setPrecoLiquido(0F);
        data.setLoja(0);
        data.setPdv(0);
        data.setCoo(0L);
        data.setNsuInicial(0L);
        data.setVendedor(0);

        // Marks the item as new, which makes salvar generate a sequential number and insert the
        // row.
        data.setInclusao();
    }

    /**
     * Needs only the view permission and returns false with an error on denial or a missing row,
     * leaving the data object untouched in both cases.
     */
    public boolean editar(int pCodigo, short pSequencial) {
        data.erros.inicializar();

        if (!super.permissao(Pontos_Senha.DEVOLUCAO_VISUALIZACAO)) {
            data.erros.gerarErro("21500 - Sem Permissão");
            return false;
        }

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());
        objSqlCreator.addCampo("*");
        // The two fields flagged true form the key pair that identifies a single item.
        objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);
        objSqlCreator.addCampo("SEQUENCIAL", this.toString(pSequencial), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (!rst.next()) {
            rst.close();
            data.erros.gerarErro("Produto não cadastrado.");
            return false;
        }


        data.setCodigo(rst.getInt("Codigo"));
        data.setSequencial(rst.getShort("Sequencial"));

        data.setCodigoProduto(rst.getInt("CodigoProduto"));
        data.setDescProduto(rst.getString("DescProduto"));
        data.setEmbalagem(rst.getShort("Embalagem"));
        data.setCodigoAliquota(rst.getShort("Codigo_Aliquota"));
        data.setTipoAliquota(rst.getString("Tipo_Aliquota"));
        data.setPercAliquota(rst.getFloat("Perc_Aliquota"));
        data.setQuantidade(rst.getShort("Quantidade"));
        data.setQtdeCaixa(rst.getFloat("QtdeCaixa"));
        data.setDescCaixa(rst.getString("DescCaixa"));
        data.setPrecoUnitario(rst.getFloat("Preco_Unitario"));
        data.setPrecoTotal(rst.getFloat("Preco_Total"));
        data.setDesconto(rst.getFloat("Desconto"));
        data.setAcrescimo(rst.getFloat("Acrescimo"));
        data.setPrecoLiquido(rst.getFloat("PrecoLiquido"));
        data.setLoja(rst.getInt("Loja"));
        data.setPdv(rst.getInt("Pdv"));
        data.setCoo(rst.getLong("Coo"));
        data.setNsuInicial(rst.getLong("NsuInicial"));
        data.setVendedor(rst.getInt("Vendedor"));

        // Reads from the same row, so it has to run before the recordset is closed.
        InfoLog.loadData(data, rst);

        rst.close();
        rst = null;

        // From here on salvar updates this row instead of inserting it.
        data.setEdicao();
        objSqlCreator = null;
        return true;
    }

    /**
     * Net price is unit price times quantity, plus surcharge, minus discount, floored at zero. For
     * example, 10.0 times 3 gives 30; adding 2 gives 32; subtracting a discount of 5 gives 27. A
     * discount of 40 makes 32 minus 40 negative, so the net becomes 0, and a discount of exactly
     * 32 also lands on 0 through the else branch.
     */
    public void atualizaPreco() {
        float precoTotal = data.getPrecoUnitario() * data.getQuantidade();
        float precoLiquido = precoTotal + data.getAcrescimo();

        if ((precoLiquido - data.getDesconto()) > 0) {
            precoLiquido = precoLiquido - data.getDesconto();
        } else {
            precoLiquido = 0F;
        }

        data.setPrecoTotal(precoTotal);
        data.setPrecoLiquido(precoLiquido);
    }

    /**
     * Returns the row count reported by executeSQL, or 0 when validation, permission or the parent
     * lookup fails.
     */
    public int salvar() {
        int retorno = 0;

        // The sequential number is assigned before critica so that critica's duplicate check tests
        // the key that will actually be written.
        if (data.isInclusao()) {
            data.setSequencial(geraSequencia(data.getCodigo()));
        }

        // critica clears erros first, so it has to run before the edit permission check; in the
        // other order that permission error would be wiped.
        critica();

        if (data.isEdicao()) {
            if (!super.permissao(Pontos_Senha.DEVOLUCAOPRODUTOS_EDICAO)) {
                data.erros.gerarErro("21510 - Sem Permissão");
            }
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        // Whatever error Devolucao.editar reports aborts the save, even though critica has already
        // confirmed the parent exists.
        Devolucao devolucao = new Devolucao(super.getConexao(), super.getUsuario());
        devolucao.editar(data.getCodigo());
        if (devolucao.data.erros.getErro()) {
            data.erros.setErro(devolucao.data.erros);
            return 0;
        }

        // Totals are recomputed just before the SQL is built, so the stored total and net price
        // always follow unit price, quantity, surcharge and discount, whatever values were set
        // directly.
        atualizaPreco();

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());

        objSqlCreator.addCampo("Codigo", this.toString(data.getCodigo()), true);
        objSqlCreator.addCampo("Sequencial", this.toString(data.getSequencial()), true);
        // Digito_Id is written as 0 on both insert and update.
        objSqlCreator.addCampo("Digito_Id", this.toString(0));

        // Product code and package are sent only on insert, so an update leaves the row's existing
        // values untouched.
        if (data.isInclusao()) {
            objSqlCreator.addCampo("CodigoProduto", this.toString(data.getCodigoProduto()));
            objSqlCreator.addCampo("Embalagem", this.toString(data.getEmbalagem()));
        }

        objSqlCreator.addCampo("DescProduto", this.toString(Funcoes.mid(data.getDescProduto(), 0, 50)));
        objSqlCreator.addCampo("Codigo_Aliquota", this.toString(data.getCodigoAliquota()));
        objSqlCreator.addCampo("Tipo_Aliquota", this.toString(Funcoes.mid(data.getTipoAliquota(), 0, 1)));
        objSqlCreator.addCampo("Perc_Aliquota", this.toString(data.getPercAliquota()));
        objSqlCreator.addCampo("Quantidade", this.toString(data.getQuantidade()));
        objSqlCreator.addCampo("QtdeCaixa", this.toString(data.getQtdeCaixa()));
        objSqlCreator.addCampo("DescCaixa", this.toString(Funcoes.mid(data.getDescCaixa(), 0, 50)));
        objSqlCreator.addCampo("Preco_Unitario", this.toString(data.getPrecoUnitario()));
        objSqlCreator.addCampo("Preco_Total", this.toString(data.getPrecoTotal()));
        objSqlCreator.addCampo("Desconto", this.toString(data.getDesconto()));
        objSqlCreator.addCampo("Acrescimo", this.toString(data.getAcrescimo()));
        objSqlCreator.addCampo("PrecoLiquido", this.toString(data.getPrecoLiquido()));
        objSqlCreator.addCampo("Loja", this.toString(data.getLoja()));
        objSqlCreator.addCampo("Pdv", this.toString(data.getPdv()));
        objSqlCreator.addCampo("Coo", this.toString(data.getCoo()));
        objSqlCreator.addCampo("NsuInicial", this.toString(data.getNsuInicial()));
        objSqlCreator.addCampo("Vendedor", this.toString(data.getVendedor()));

        if (data.isEdicao()) {
            retorno = executeSQL(objSqlCreator.getUpdate());
        } else {
            retorno = executeSQL(objSqlCreator.getInsert());
        }

        // A count of zero or less counts as failure. On success the item switches to edition, so a
        // second salvar updates the same row instead of inserting again with a new sequence.
        if (retorno <= 0) {
            data.erros.gerarErro("Erro de atualização.");
        } else {
            data.setEdicao();
        }

        objSqlCreator = null;
        return retorno;
    }

    /**
     * The not-found error does not return at once; the parent return and the delete permission are
     * still checked, so several errors can pile up before the early return.
     */
    public int excluir(int pCodigo, short pSequencial) {
        int retorno = 0;
        data.erros.inicializar();

        if (!existe(pCodigo, pSequencial)) {
            data.erros.gerarErro("Produto não cadastrado.");
        }

        Devolucao devolucao = new Devolucao(super.getConexao(), super.getUsuario());
        devolucao.editar(pCodigo);
        if (devolucao.data.erros.getErro()) {
            data.erros.setErro(devolucao.data.erros);
            return 0;
        }

        if (!super.permissao(Pontos_Senha.DEVOLUCAOPRODUTOS_EXCLUSAO)) {
            data.erros.gerarErro("21511 - Sem Permissão");
        }

        if (data.erros.getErro()) {
            return retorno;
        }

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());
        objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);
        objSqlCreator.addCampo("Sequencial", this.toString(pSequencial), true);
        objSqlCreator.getSelect();


        // Deletes only the row matching the code and sequential pair.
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
     * Starts by clearing erros and then records every failed rule instead of stopping at the first
     * one. Operation 1 (inclusion) also rejects an existing key, operation 2 adds no extra check,
     * and any other value is an error.
     */
    private void critica() {
        data.erros.inicializar();

        // 1 = inclusao, 2 = edicao
        switch (data.getOperacao()) {
            case 1:
                if (existe(data.getCodigo(), data.getSequencial())) {
                    data.erros.gerarErro("Produto já existe.");
                }
                break;
            case 2:
                break;
            default:
                data.erros.gerarErro("Operação inválida.");
                break;
        }
        if (!Devolucao.existe(super.getConexao(), data.getCodigo())) {
            data.erros.gerarErro("Devolução não cadastrada.");
        }
        // Aliquota code 0 is accepted as none. Because the non-short-circuit & is used, the lookup
        // still runs for code 0.
        if (!Auxiliar.existeAliquota(data.getCodigoAliquota()) & data.getCodigoAliquota() != 0) {
            data.erros.gerarErro("Aliquota não cadastrada.");
        }
        // Quantity is a short, and zero or negative values are rejected.
        if (data.getQuantidade() <= 0) {
            data.erros.gerarErro("Quantidade deve ser maior que zero.");
        }
        // All range bounds are inclusive: store and PDV 0 to 999, COO and NSU 0 to 999999, seller
        // 0 to 99999. For example, a store of 1000 fails here.
        if (data.getLoja() < 0 | data.getLoja() > 999) {
            data.erros.gerarErro("Loja inválida.");
        }
        if (data.getPdv() < 0 | data.getPdv() > 999) {
            data.erros.gerarErro("Pdv inválido.");
        }
        if (data.getCoo() < 0 | data.getCoo() > 999999) {
            data.erros.gerarErro("Coo inválido.");
        }
        if (data.getNsuInicial() < 0 | data.getNsuInicial() > 999999) {
            data.erros.gerarErro("Nsu inválido.");
        }
        if (data.getVendedor() < 0 | data.getVendedor() > 99999) {
            data.erros.gerarErro("Vendendor inválido.");
        }
    }

    /**
     * Sizes the array from the recordset's row count, then reloads each row through editar, so the
     * view permission is checked once per item. If any item fails, the method returns null instead
     * of a partial array; a return with no items gives an empty array.
     */
    public static DevolucaoProdutosData[] getProdutos(Conexao conexao, int pDevolucaoCodigo, int usuario) {
        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());
        objSqlCreator.addCampo("CODIGO", conexao.toString(pDevolucaoCodigo), true);
        objSqlCreator.addCampo("*");

        IRecordSet rst = conexao.getRecordSet(objSqlCreator.getSelect());
        objSqlCreator = null;

        DevolucaoProdutosData[] retorno = new DevolucaoProdutosData[(int) rst.getSize()];

        int i = 0;
        while (rst.next()) {
            DevolucaoProdutos item = new DevolucaoProdutos(conexao.getConexao(), usuario);
            item.editar(rst.getInt("CODIGO"), rst.getShort("SEQUENCIAL"));

            if (item.data.erros.getErro()) {
                rst.close();
                return null;
            }
            retorno[i++] = item.data;
        }
        rst.close();

        return retorno;
    }

    /**
     * Because getProdutos returns null on failure, a failed load and a return with no items both
     * yield 0.
     */
    public static float getValorProdutos(Conexao banco, int devolucaoCodigo, int usuario) {
        float retorno = 0F;
        DevolucaoProdutosData[] produtos = getProdutos(banco, devolucaoCodigo, usuario);
        if (produtos != null) {
            for (DevolucaoProdutosData produtosData : produtos) {
                retorno += produtosData.getPrecoLiquido();
            }
        }

        return retorno;
    }

    /**
     * Takes the first row under the Sequencial sort and adds one, so with items 1, 2 and 3
     * returned highest first the result is 4. With no rows, or if any exception is caught, the
     * result stays 1, and the sum is cast back to short.
     */
    private short geraSequencia(int codigo) {
        short retorno = 1;
        try {
            SQLCreator sql = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());
            sql.addCampo("*");
            sql.addCampo("Codigo", this.toString(codigo), true);
            sql.addSort("Sequencial", false);

            IRecordSet rst = getRecordSet(sql.getSelect());
            if (rst.next()) {
                retorno = (short) (rst.getShort("Sequencial") + 1);
            }
            rst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorno;
    }

    /**
     * Checks only for a row with this key pair and does no permission check.
     */
    public boolean existe(int pCodigo, short pSequencial) {
        boolean retorno = false;

        SQLCreator objSqlCreator = new SQLCreator(EnmCodigos.DEVOLUCAO_PRODUTOS.getTabela());
        objSqlCreator.addCampo("Codigo", this.toString(pCodigo), true);
        objSqlCreator.addCampo("Sequencial", this.toString(pSequencial), true);
        retorno = objSqlCreator.getExiste(getConexao());
        objSqlCreator = null;
        return retorno;
    }

    /**
     * Creates a throwaway instance with user 0, which is enough because the instance existe never
     * checks permissions.
     */
    public static boolean existe(Conexao banco, int pCodigo, short pSequencial) {
        DevolucaoProdutos obj = new DevolucaoProdutos(banco, 0);
        return obj.existe(pCodigo, pSequencial);
    }

    /**
     * Builds a new map on every call, in insertion order, mapping status codes to display labels;
     * codes 3 through 8 are not present.
     */
    public static Map<String, String> getSituacao() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("0", "Lançada");
        data.put("1", "Em Uso");
        data.put("2", "Utilizada");
        data.put("9", "Cancelada");
        return data;
    }

}
