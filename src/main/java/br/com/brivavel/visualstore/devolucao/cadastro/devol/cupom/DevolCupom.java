/*
 * Loads the still-returnable items of one sales receipt, identified by store, date, PDV and
 * receipt number, into a return record, and saves the quantities chosen by the user as return
 * product rows. consultaItens first runs criticaConsulta, which fills erros. If any check fails it
 * returns null. Otherwise it runs the query built by getObjConsulta over the log database and
 * turns each row into a DevolCupomItem with prices scaled to the remaining quantity. salvarItem
 * then takes an item whose quantidadeDevolver is set, adds it to any existing DevolProdutos row,
 * recomputes prices through atualizaPreco and saves. The instance shares data (keys and item map)
 * and erros across these calls.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.conexao.EnmBancoDadosParametros;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.Devol;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutos;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutosData;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolRateioCasadinha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;

public class DevolCupom {

    public DevolCupomData data;
    private Conexao conn;
    public Erros erros;
    /**
     * Read once when the class loads. Any GERAL.BLOQUEIADEVOLFRETE value starting with S (trimmed,
     * any case) enables the freight-excluded price column, the extra ACRE_RAT grouping, and its
     * use in salvarItem.
     */
    private static boolean usaBloqueiaFrete = Funcoes.getParametro("GERAL.BLOQUEIADEVOLFRETE", "NAO").trim().toUpperCase().startsWith("S");
    /**
     * When set to false, criticaConsulta skips the per-user store permission check.
     */
    private boolean verificaPermissaoLoja = true;

    public DevolCupom(Conexao conn) {
        // Uses -1 for the return code, store, PDV and receipt, and the current date for the
        // receipt date.
        this(conn, -1, -1, UtilDate.now(), -1, -1L);
    }

    public DevolCupom(Conexao conn, int codDevol, int loja, Date data, int pdv, long cupom) {
        this.conn = conn;
        this.data = new DevolCupomData(codDevol, loja, data, pdv, cupom);
        this.erros = new Erros();
    }

    public LinkedHashMap<Short, DevolCupomItem> consultaItens(Date dataLimite) {
        return consultaItens(dataLimite, (short) -1);
    }

    /**
     * Passing -1 as sequencial loads every non-cancelled line. Items are keyed by sequence in
     * ORDER BY order. The map is cleared on each call, and callers must check erros when null
     * comes back.
     */
    public LinkedHashMap<Short, DevolCupomItem> consultaItens(Date dataLimite, short sequencial) {
        criticaConsulta(dataLimite);
        if (erros.getErro()) {
            return null;
        }
        data.getItens().clear();
        IRecordSet rst = conn.getRecordSet(getObjConsulta(sequencial).getSelect());
        while (rst.next()) {
            DevolCupomItem produto = new DevolCupomItem(dataLimite);
            produto.setSequencial(rst.getShort("SEQUENCIAL"));
            produto.setCodigoProduto(rst.getInt("COD_INTERNO"));
            produto.setDescProduto(rst.getString("DESCRICAO_REDUZIDA"));
            produto.setDescCaixa(rst.getString("DESCRICAO"));
            produto.setPrecoUnitario(rst.getDouble("PRECOUNITARIO"));
            // Query prices cover the whole original line, so they are scaled to what remains. For
            // example, PRECO_TOTAL 30.00 with QTD_ITEMTOT_ORI 3 and QUANTIDADE_RESTA 2 gives 30 /
            // 3 * 2 = 20.00.
            produto.setPrecoTotal(rst.getDouble("PRECO_TOTAL") / rst.getDouble("QTD_ITEMTOT_ORI") * rst.getDouble("QUANTIDADE_RESTA"));
            produto.setPrecoLiquido((rst.getDouble("PRECO_LIQUIDO") / rst.getDouble("QTD_ITEMTOT_ORI")) * rst.getDouble("QUANTIDADE_RESTA"));
            produto.setPrecoLiquidoSemFrete((rst.getDouble("PRECO_LIQUIDO_SEM_FRETE") / rst.getDouble("QTD_ITEMTOT_ORI")) * rst.getDouble("QUANTIDADE_RESTA"));
            produto.setData(rst.getDate("DATA"));
            produto.setDigitoID(rst.getByte("DIG_AUTOMACAO"));
            produto.setCodigoAliquota(rst.getByte("ALIQUOTA"));
            produto.setTipoAliquota(rst.getString("TIPO"));
            produto.setPercAliquota(rst.getDouble("PERC_IMPOSTO"));
            produto.setQtdeCaixa(rst.getDouble("QTD_EMBALAGEM"));
            produto.setEmbalagem(rst.getByte("SEQUENCIA"));
            produto.setNsuInicial(rst.getLong("NSUINICIAL"));
            produto.setVendedor(rst.getInt("VENDEDOR"));
            // These are the same fixed values transferirItem writes into the saved row.
            produto.setTipoInclusao((byte) 1);
            produto.setLiberado((byte) 0);
            produto.setDesconto(rst.getDouble("DESCONTO"));
            produto.setQuantidadeRestante(rst.getDouble("QUANTIDADE_RESTA"));
            produto.setPrePesado(rst.getByte("PRE_PESADO") == 1);
            produto.setPesoVariavel(rst.getByte("PESO_VARIAVEL") == 1);
            produto.setCodigokit(rst.getLong("codigokit"));
            produto.setTipoCodigo(rst.getLong("TIPO_CODIGO"));
            produto.setLoja(data.getLoja());
            // Replaces the row date set above with the receipt date. The WHERE clause filters on
            // that date, so both are equal.
            produto.setData(data.getData());
            produto.setPdv(data.getPdv());
            produto.setCoo(data.getCupom());
            produto.setSequencialProd(produto.getSequencial());
            produto.setCodigo(data.getCodDevol());
            // Keyed by sequence, so a later row with the same sequence replaces the earlier one.
            data.getItens().put(produto.getSequencial(), produto);
        }
        rst.close();
        // Unlike usaBloqueiaFrete, this parameter is read on every call. The item map is replaced
        // by whatever DevolRateioCasadinha returns.
        if (Funcoes.getParametro("DEVOLUCAO.USARATEIOCASADINHA", "NAO").toUpperCase().startsWith("S")) {
            DevolRateioCasadinha devolCasadinha = new DevolRateioCasadinha(conn, data.getItens());
            data.setItens(devolCasadinha.getItensRateio());
        }
        return data.getItens();
    }

    private SQLCreator getObjConsulta(short sequencial) {
        // On SQL Server, log tables are addressed as LOG_DATABASE.dbo.TABLE. Other databases use
        // the LOG_LOGIN value with a plain dot.
        String nameDatabaseLog = Funcoes.getParametro(EnmBancoDadosParametros.LOG_LOGIN.getValor());
        String link = ".";
        if (conn.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
            nameDatabaseLog = Funcoes.getParametro(EnmBancoDadosParametros.LOG_DATABASE.getValor());
        }
        // This string is the FROM/WHERE/GROUP BY part handed to SQLCreator, and the selected
        // columns are added afterwards with addCampo. The dp join is limited to the current return
        // code. The u subquery sums DEVOL_PRODUTOS quantities with LIBERADO = 0 for each origin
        // line, across all return codes, and that sum feeds the remaining quantity.
        String strSql = nameDatabaseLog + link + "ITEM_VENDA i "
                + "LEFT JOIN " + nameDatabaseLog + link + "VW_ITEM_DESCONTO id "
                + " ON i.LOJA = id.LOJA "
                + " AND i.DATA = id.DATA "
                + " AND i.NUM_PDV = id.NUM_PDV "
                + " AND i.NUM_CUPOM = id.NUM_CUPOM "
                + " AND i.SEQUENCIAL = id.SEQUENCIAL "
                + " LEFT JOIN " + nameDatabaseLog + link + "DESCONTO_DETALHE dd "
                + " ON i.LOJA = dd.LOJA "
                + " AND i.DATA = dd.DATA "
                + " AND i.NUM_PDV = dd.NUM_PDV "
                + " AND i.NUM_CUPOM = dd.NUM_CUPOM "
                + " AND i.SEQUENCIAL = dd.SEQUENCIAL "
                + " LEFT JOIN PRODUTOS p ON i.COD_INTERNO = p.PRODUTO_ID"
                + " LEFT JOIN EMBALAGEM e ON p.PRODUTO_ID = e.PRODUTO_ID AND e.sequencia = i.sequencia"
                + " LEFT JOIN ALIQUOTAS a ON i.ALIQUOTA = a.CODIGO"
                + " LEFT JOIN DEVOL_PRODUTOS dp "
                + " ON i.COD_INTERNO = dp.CODIGOPRODUTO "
                + " AND i.SEQUENCIAL = dp.SEQUENCIALORIGEM "
                + " AND i.LOJA = dp.LOJA "
                + " AND i.DATA = dp.DATA "
                + " AND i.NUM_CUPOM = dp.COO "
                + " AND i.NUM_PDV = dp.PDV "
                + " AND dp.CODIGO = " + conn.toString(data.getCodDevol())
                + " LEFT JOIN (SELECT LOJA, DATA, PDV,COO, CODIGOPRODUTO,SEQUENCIALORIGEM,  SUM(QUANTIDADE) AS QUANTIDADE FROM DEVOL_PRODUTOS"
                + "  WHERE LIBERADO = 0 GROUP BY LOJA, DATA, PDV, COO, CODIGOPRODUTO,SEQUENCIALORIGEM) u "
                + " ON i.COD_INTERNO = u.CODIGOPRODUTO "
                + " AND i.SEQUENCIAL = u.SEQUENCIALORIGEM "
                + " AND i.LOJA = u.LOJA "
                + " AND i.DATA = u.DATA "
                + " AND i.NUM_CUPOM = u.COO "
                + " AND i.NUM_PDV = u.PDV "
                + " WHERE i.DATA = " + conn.toString(data.getData())
                + " AND i.LOJA = " + conn.toString(data.getLoja())
                + " AND i.NUM_PDV = " + conn.toString(data.getPdv())
                + " AND i.NUM_CUPOM = " + conn.toString(data.getCupom())
                + (sequencial != -1 ? " AND i.sequencial = " + conn.toString(sequencial) : " ")
                + " AND i.CANCELADO = 0"
                + " GROUP BY I.SEQUENCIAL, I.COD_INTERNO, P.DESCRICAO_REDUZIDA, I.SEQUENCIA, I.QUANTIDADE, U.QUANTIDADE, I.PRECO_TOTAL, I.DIG_AUTOMACAO,"
                + " I.ALIQUOTA,  A.TIPO, I.PERC_IMPOSTO, I.QTD_EMBALAGEM, E.DESCRICAO, I.PRECO_TOTAL, I.NSUINICIAL, I.VENDEDOR, I.DATA, P.PRE_PESADO,"
                + " P.PESO_VARIAVEL, I.DESCONTO,  I.PRECO_VENDA, DD.TIPO_CODIGO, DD.TIPO_PRODUTO, DD.DESCONTO";
        // ACRE_RAT appears in the freight-excluded expression only when the flag is on, so it must
        // join the GROUP BY only then.
        if (usaBloqueiaFrete) {
            strSql += ", i.ACRE_RAT ";
        }
        strSql += " ORDER BY i.SEQUENCIAL";
        SQLCreator sql = new SQLCreator(strSql);
        sql.addCampo("i.SEQUENCIAL");
        sql.addCampo("i.COD_INTERNO");
        sql.addCampo("CASE WHEN p.DESCRICAO_REDUZIDA IS NULL THEN 'Não cadastrado' ELSE p.DESCRICAO_REDUZIDA END AS DESCRICAO_REDUZIDA");
        sql.addCampo("i.SEQUENCIA");
        // Original quantity in base units, for example 2 packs of 6 gives 12.
        sql.addCampo("(i.QUANTIDADE * I.QTD_EMBALAGEM) AS QTD_ITEMTOT_ORI");
        // Remaining quantity is base units minus unreleased returned units. With 12 sold and 5
        // pending, the result is 7. When no return exists, u.QUANTIDADE is null and counts as 0.
        sql.addCampo("((i.QUANTIDADE * I.QTD_EMBALAGEM) - (CASE WHEN u.QUANTIDADE IS NULL THEN 0 ELSE u.QUANTIDADE END)) AS QUANTIDADE_RESTA");
        //botar o desconto do frete.
        if (usaBloqueiaFrete) {
            // Net price without freight is the line total minus the item discount, then minus
            // ACRE_RAT only when the receipt has exactly one line with COD_INTERNO 999999999. It
            // also subtracts the detail discount for TIPO_PRODUTO 16 and the summed view
            // discounts.
            sql.addCampo("i.PRECO_TOTAL - i.DESCONTO - (case when (select count(loja) from " + nameDatabaseLog + link + "item_venda iv where iv.DATA = " + conn.toString(data.getData())
                    + " AND iv.LOJA = " + conn.toString(data.getLoja())
                    + " AND iv.NUM_PDV = " + conn.toString(data.getPdv())
                    + " AND iv.NUM_CUPOM = " + conn.toString(data.getCupom())
                    + " AND iv.cod_interno = 999999999) = 1 then i.ACRE_RAT else 0 end) - "
                    + "(CASE WHEN DD.TIPO_PRODUTO = 16 THEN DD.DESCONTO ELSE 0 END)"
                    + "- SUM( COALESCE( id.DESCONTO, 0 )) AS PRECO_LIQUIDO_SEM_FRETE");
        } else {
            // With the flag off this column is zero, so precoLiquidoSemFrete becomes 0 after
            // scaling.
            sql.addCampo("0 AS PRECO_LIQUIDO_SEM_FRETE");
        }
        // Example: PRECO_TOTAL 50.00, DESCONTO 5.00, view discounts summing to 3.00 and no type-16
        // detail give 42.00.
        sql.addCampo("i.PRECO_TOTAL - i.DESCONTO - SUM(COALESCE(id.DESCONTO, 0)) - (CASE WHEN DD.TIPO_PRODUTO = 16 THEN DD.DESCONTO ELSE 0 END) AS PRECO_LIQUIDO");
        sql.addCampo("i.DIG_AUTOMACAO");
        sql.addCampo("i.ALIQUOTA");
        sql.addCampo("a.TIPO");
        sql.addCampo("i.PERC_IMPOSTO");
        sql.addCampo("i.QTD_EMBALAGEM");
        sql.addCampo("CASE WHEN e.DESCRICAO IS NULL THEN 'Não cadastrado' ELSE e.DESCRICAO END AS DESCRICAO");
        sql.addCampo("i.PRECO_TOTAL");
        // Unit price per base unit, for example PRECO_VENDA 12.00 for a pack of 6 gives 2.00.
        sql.addCampo("i.PRECO_VENDA/ i.qtd_embalagem AS PRECOUNITARIO");
        sql.addCampo("i.NSUINICIAL");
        sql.addCampo("i.VENDEDOR");
        sql.addCampo("i.DATA");
        sql.addCampo("SUM(COALESCE(dd.DESCONTO, 0) + COALESCE(id.DESCONTO, 0)) ", "DESCONTO");
        sql.addCampo("CASE WHEN p.PRE_PESADO IS NULL THEN 0 ELSE p.PRE_PESADO END", "PRE_PESADO");
        sql.addCampo("CASE WHEN p.PESO_VARIAVEL IS NULL THEN 0 ELSE p.PESO_VARIAVEL END", "PESO_VARIAVEL");
        // The minimum is taken because codigokit is not in the GROUP BY, so one value is picked
        // when detail rows collapse.
        sql.addCampo("min(dd.codigokit) as codigokit");
        sql.addCampo("DD.TIPO_CODIGO");
        return sql;
    }

    private void criticaConsulta(Date dataLimite) {
        // Errors are reset so each consultation starts clean. The checks run in sequence and stop
        // at the first failure.
        erros.inicializar();
        // The receipt header is read through the application's log connection, not conn.
        IRecordSet rst = Application.getInstance().getConexaoLog().getRecordSet("SELECT CANCELADO"
                + " FROM TOTAL_CUPOM WHERE NUM_CUPOM = " + conn.toString(data.getCupom())
                + " AND LOJA = " + conn.toString(data.getLoja())
                + " AND DATA = " + conn.toString(data.getData())
                + " AND NUM_PDV = " + conn.toString(data.getPdv()));
        if (!rst.next()) {
            erros.gerarErro("Cupom inexistente para os filtros selecionados.");
            rst.close();
            return;
        } else if (rst.getByte("CANCELADO") != 0) {
            erros.gerarErro("Cupom cancelado, não será possível importar.");
            rst.close();
            return;
        }
        rst.close();
        // The receipt is rejected when UtilDate.comparaDatas returns 1 for the receipt date
        // against dataLimite.
        if (UtilDate.comparaDatas(data.getData(), dataLimite) == 1) {
            erros.gerarErro("Operação Invalida. Data limite para resgate: " + UtilDate.format(dataLimite, "dd/MM/yyyy"));
            return;
        }
        // Requires AutomacaoAuxiliar to release the receipt's store for conn's user, unless
        // setVerificaPermissaoLoja(false) was called.
        if (this.verificaPermissaoLoja && !AutomacaoAuxiliar.getInstance().isLojaLiberada(conn.getUsuario(), data.getLoja())) {
            erros.gerarErro("Usúario sem permissão para a loja " + Funcoes.format(data.getLoja(), "0000"));
            return;
        }
        // Passes the store, PDV, date, return code and receipt number to DevolProdutos, and copies
        // any error it reports into erros.
        DevolProdutos p = new DevolProdutos(conn, conn.getUsuario(), 0);
        Erros err = p.getErrosOnDevolIfExistForAnotherCoupon(data.getLoja(), data.getPdv(), data.getData(), data.getCodDevol(), data.getCupom());
        if (err.getErro()) {
            erros.gerarErro(err.getMensagem());
            rst.close();
            return;
        }
        rst.close();
        // The default is S, so this check runs unless the parameter says otherwise. The receipt's
        // CPF/CNPJ is captured before editar loads the return into the same data object. The
        // return's errors are then cleared so only criticaCpfCupom's result is tested.
        if (Funcoes.getParametro("DEVOLUCAO.CRITICACPFDIVERGENTE", "S").toUpperCase().startsWith("S")) {
            Devol objDevol = new Devol(conn, conn.getUsuario());
            objDevol.setCpfCupom(data.getLoja(), data.getData(), data.getPdv(), data.getCupom());
            long cpfCupom = objDevol.data.getClienteCPFCNPJ();
            objDevol.editar(data.getCodDevol());
            objDevol.data.erros.inicializar();
            objDevol.criticaCpfCupom(cpfCupom);
            if (objDevol.data.erros.getErro()) {
                erros.gerarErro(objDevol.data.erros.getMensagem());
                return;
            }
        }
    }

    /**
     * Returns 0 without saving when the quantity to return is zero. Otherwise it returns
     * DevolProdutos.salvar's result and replaces erros with that object's errors.
     */
    public int salvarItem(DevolCupomItem item, boolean importaTodos) {
        DevolProdutos objProduto = new DevolProdutos(conn, conn.getUsuario(), -1);
        // Loads any row already saved for this return code and sequence, so the new quantity adds
        // to it.
        objProduto.editar(data.getCodDevol(), item.getSequencial());
        // Items that are neither pre-weighed nor variable-weight are truncated to whole units, so
        // 2.7 becomes 2. A value of 0.5 becomes 0, and nothing is saved.
        double qtdDevol = ((!item.isPrePesado()) && (!item.isPesoVariavel())) ? (long) item.getQuantidadeDevolver() : item.getQuantidadeDevolver();
        if (qtdDevol == 0) {
            return 0;
        }
        objProduto.verificarDescAcr(item.getQuantidadeRestante());
        // Accumulates onto the saved quantity, for example 1 already returned plus 2 gives 3.
        objProduto.data.setQuantidade(objProduto.data.getQuantidade() + qtdDevol);
        objProduto.data.setPrecoUnitario(item.getPrecoUnitario());
        double precoLiquido;
        // The freight-excluded price is used only when the flag is on and the call is not
        // importing every item.
        if (!importaTodos && usaBloqueiaFrete) {
            precoLiquido = item.getPrecoLiquidoSemFrete();
        } else {
            precoLiquido = item.getPrecoLiquido();
        }
        // precoLiquido covers the whole remaining quantity, so atualizaPreco scales it by the
        // row's new quantity.
        atualizaPreco(objProduto, precoLiquido, item.getQuantidadeRestante());
        item.setQuantidade(objProduto.data.getQuantidade());
        item.setPrecoLiquido(objProduto.data.getPrecoLiquido());
        item.setPrecoTotal(objProduto.data.getPrecoTotal());
        // The three item setters above must run first, because transferirItem copies the prices
        // back from the item into the row.
        transferirItem(objProduto.data, item);
        // An existing row is updated, and otherwise a new one is inserted.
        if (objProduto.existe()) {
            objProduto.data.setEdicao();
        } else {
            objProduto.data.setInclusao();
        }
        int retorno = objProduto.salvar();
        // erros is replaced by DevolProdutos' error object, not merged, so earlier messages are
        // lost.
        erros = objProduto.getErros();
        return retorno;
    }

    /**
     * The parameter data shadows the data field, so every write here goes to the return row.
     */
    private void transferirItem(DevolProdutosData data, DevolCupomItem item) {
        data.setSequencial(item.getSequencial());
        data.setCodigoProduto(item.getCodigoProduto());
        data.setDescProduto(item.getDescProduto());
        data.setPrecoUnitario(item.getPrecoUnitario());
        data.setPrecoTotal(item.getPrecoTotal());
        data.setPrecoLiquido(item.getPrecoLiquido());
        data.setData(item.getData());
        data.setDigitoID(item.getDigitoID());
        data.setCodigoAliquota(item.getCodigoAliquota());
        data.setTipoAliquota(item.getTipoAliquota());
        data.setPercAliquota(item.getPercAliquota());
        data.setQtdeCaixa(item.getQtdeCaixa());
        data.setEmbalagem(item.getEmbalagem());
        data.setNsuInicial(item.getNsuInicial());
        data.setVendedor(item.getVendedor());
        data.setTipoInclusao((byte) 1);
        data.setLiberado((byte) 0);
        data.setLoja(item.getLoja());
        data.setData(item.getData());
        data.setPdv(item.getPdv());
        data.setCoo(item.getCoo());
        data.setSequencialProd(item.getSequencial());
        data.setCodigo(item.getCodigo());
        data.setDesconto(item.getDesconto());
    }

    /**
     * Passes 1 as the remaining quantity, so precoLiquido is treated as a one-unit price and
     * multiplied by the row quantity.
     */
    public void atualizaPreco(DevolProdutos objProduto, double precoLiquido) {
        atualizaPreco(objProduto, precoLiquido, 1);
    }

    /**
     * Example: precoLiquido 20.00 for 2 remaining and a row quantity of 3 gives 30.00. The total
     * is the unit price times the quantity, rounded to 2 decimals.
     */
    private void atualizaPreco(DevolProdutos objProduto, double precoLiquido, double qtdRestante) {
        objProduto.data.setPrecoLiquido(Funcoes.doubleRound(((precoLiquido / qtdRestante) * objProduto.data.getQuantidade()), 2));
        objProduto.data.setPrecoTotal(Funcoes.doubleRound((objProduto.data.getPrecoUnitario() * objProduto.data.getQuantidade()) * 100 / 100, 2));
    }

    /**
     * Only a quantity above the remaining one is rejected, so an equal quantity passes. Errors are
     * reset first.
     */
    public void criticaItem(DevolCupomItem item) {
        erros.inicializar();
        if (item.getQuantidadeDevolver() > item.getQuantidadeRestante()) {
            erros.gerarErro("Quantidade inválida. Sequencial " + item.getSequencial()
                    + " Valor permitido " + item.getQuantidadeRestante()
                    + " valor digitado " + Funcoes.format(item.getQuantidadeDevolver(), "0.000"));
            return;
        }
    }

    /**
     * Re-reads one line's full base-unit quantity and full net value from VM_LOG, ignoring earlier
     * returns, and overwrites the item's precoLiquido and quantidadeRestante. For example,
     * PRECO_VENDA 2.00 × 3 × 1 minus discounts of 1.00 gives 5.00. If no row is found, the item is
     * left unchanged.
     */
    public void resgatarPrecoLiquidoTotal(DevolCupomItem item) {
        IRecordSet rst = conn.getRecordSet(" SELECT i.QUANTIDADE * i.QTD_EMBALAGEM AS QTD, (i.PRECO_VENDA * i.QUANTIDADE * i.QTD_EMBALAGEM)"
                + "- i.DESCONTO - (COALESCE(id.DESCONTO, 0)) - (COALESCE(dd.DESCONTO, 0)) AS VALOR_LIQUIDO FROM VM_LOG" + conn.getLinkDataBase() + "ITEM_VENDA I "
                + " LEFT JOIN VM_LOG" + conn.getLinkDataBase() + "VW_ITEM_DESCONTO id "
                + " ON i.LOJA = id.LOJA "
                + " AND i.DATA = id.DATA "
                + " AND i.NUM_PDV = id.NUM_PDV "
                + " AND i.NUM_CUPOM = id.NUM_CUPOM "
                + " AND i.SEQUENCIAL = id.SEQUENCIAL "
                + "   LEFT JOIN VM_LOG" + conn.getLinkDataBase() + "DESCONTO_DETALHE dd "
                + " ON i.LOJA = dd.LOJA "
                + " AND i.DATA = dd.DATA "
                + " AND i.NUM_PDV = dd.NUM_PDV "
                + " AND i.NUM_CUPOM = dd.NUM_CUPOM "
                + " AND i.SEQUENCIAL = dd.SEQUENCIAL "
                + "  WHERE "
                + " i.CANCELADO = 0 "
                + " AND i.DATA = " + conn.toString(item.getData())
                + " AND i.LOJA = " + conn.toString(item.getLoja())
                + " AND i.NUM_PDV = " + conn.toString(item.getPdv())
                + " AND i.NUM_CUPOM = " + conn.toString(item.getCoo())
                + " AND i.sequencial = " + conn.toString(item.getSequencial()));

        if (rst.next()) {
            item.setPrecoLiquido(rst.getDouble("VALOR_LIQUIDO"));
            item.setQuantidadeRestante(rst.getDouble("QTD"));
        }
        rst.close();
    }

    /**
     * Returns true only when the receipt exists on the log connection with a TIPOCUPOM outside
     * tipos_vendas. A missing receipt or a listed type returns false.
     */
    public Boolean devolucaoBloqueiaTipoVenda(int loja, int pdv, long cupom, Date data, String tipos_vendas) {
        SQLCreator objSqlCreator = new SQLCreator("TOTAL_CUPOM");
        objSqlCreator.addCampo("*");
        objSqlCreator.addCampo("LOJA", String.valueOf(loja), true);
        objSqlCreator.addCampo("NUM_PDV", String.valueOf(pdv), true);
        objSqlCreator.addCampo("NUM_CUPOM", String.valueOf(cupom), true);
        objSqlCreator.addCampo("DATA", conn.toString(data), true);
        IRecordSet rst = Application.getInstance().getConexaoLog().
                getRecordSet(objSqlCreator.getSelect() + " AND TIPOCUPOM NOT IN ( "  + listaValoresSql(tipos_vendas) + " )");
        boolean existe = rst.next();
        rst.close();
        System.out.println(existe);
        return existe;
    }

    /**
     * Turns a comma list into SQL literals. Numeric tokens are written as plain decimals and
     * others are single-quoted with their quotes doubled, so "1, 2.50,'A'" becomes "1, 2.50, 'A'"
     * and "1e2" becomes "100". Blank tokens are skipped, and null yields NULL.
     */
    private static String listaValoresSql(String valores) {
        if (valores == null) {
            return "NULL";
        }
        StringBuilder sb = new StringBuilder();
        for (String valor : valores.split(",")) {
            String v = valor.trim();
            if (v.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            try {
                sb.append(new BigDecimal(v).toPlainString());
            } catch (NumberFormatException e) {
                // An already quoted token is unwrapped and its doubled quotes collapsed before
                // re-escaping, so 'O''B' stays 'O''B' rather than gaining extra quotes.
                if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
                    v = v.substring(1, v.length() - 1).replace("''", "'");
                }
                sb.append('\'').append(v.replace("'", "''")).append('\'');
            }
        }
        return sb.toString();
    }

    public boolean isVerificaPermissaoLoja() {
        return verificaPermissaoLoja;
    }

    public void setVerificaPermissaoLoja(boolean verificaPermissaoLoja) {
        this.verificaPermissaoLoja = verificaPermissaoLoja;
    }

}
