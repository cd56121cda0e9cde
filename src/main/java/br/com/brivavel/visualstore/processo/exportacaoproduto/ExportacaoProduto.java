/*
 * Copies per-store price and tax rows for a chosen set of products from a source store to a
 * destination store, and builds a summary of row counts separated by br tags. salvar reads the
 * stores and product list from data and runs insert before update. insert adds the EMBALAGEM_LOJA
 * and IMPOSTO_LOJA rows missing at the destination, then update overwrites the destination rows
 * that exist. Rows that insert just added also match update's join, so they are counted again as
 * updated. retorno is shared state: insert resets it and update appends to it.
 */
package br.com.brivavel.visualstore.processo.exportacaoproduto;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;

public class ExportacaoProduto extends Base {

    /**
     * Input read by salvar; callers fill it before calling salvar.
     */
    public ExportacaoProdutoData data = new ExportacaoProdutoData();

    /**
     * Summary text built from the row counts of the last insert and the updates that followed it;
     * each line ends in a br tag.
     */
    private String retorno = "";

    public ExportacaoProduto(Conexao banco) {
        super();
        setConexao(banco);
    }

    /**
     * queryListaProdutos is placed verbatim inside IN (...), so it must be a product-id list or a
     * subquery returning product ids; a row is copied only when the destination has no row with
     * the same PRODUTO_ID and SEQUENCIA.
     */
    public void insert(int lojaOrigem, int lojaDestino, String queryListaProdutos) {
        int rows = 0;
        // The left join pairs each source row with the destination row of the same product and
        // sequence, and t2.PRODUTO_ID IS NULL keeps the unpaired ones. For example, if source
        // store 1 has product 10 with sequences 1 and 2 and destination store 5 has only sequence
        // 1, one row is inserted, with LOJA set to 5 and every other column copied from store 1.
        rows = getConexao().executeSQL("INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA, "
                + "DATA_INICIO_PROM, DATA_FIM_PROM, PRECO_PROMOCAO, PRECO_CLUBE, DATA_INICIO_CLUBE, DATA_FIM_CLUBE, "
                + "PERC_MAX_DESCONTO, QTD_MAX_PROMOCAO, CUSTO_ULTIMA_ENTRADA_SEM_ICMS, "
                + "CUSTO_MEDIO_SEM_ICMS, CUSTO_ULTIMA_ENTRADA_COM_ICMS, CUSTO_MEDIO_COM_ICMS, FRENTE, "
                + "EMPILHAMENTO, PROFUNDIDADE, TIPO_PROMOCAO_ID, QTD_ETIQUETA_GONDOLA, DATAALTERACAO, ALTERADO, "
                + "EMITEETIQUETA, QTDE_MAXDIGITACAO, SEQ_ALT_PROD, TIPO_CALCULO, ASSINA, PRECO_PROM_TABELA, "
                + "CONDICAO, NROPARCELAS, CONDTABELA, PROM_CONDICAO, PROM_NROPARCELAS, PROM_COND_DATA_INICIO, "
                + "PROM_COND_DATA_FIM, PROM_CONDTABELA, PROM_MAX_DESCONTO, CONDICAO_ORIGEM, PROM_CONDICAO_ORIGEM, "
                + "TIPO_ETIQUETA_GONDOLA,PONTOS,DATA_INICIO_PONTOS,DATA_FIM_PONTOS,SITUACAO) "
                + "SELECT t1.PRODUTO_ID, t1.SEQUENCIA, " + lojaDestino + ", t1.PRECO_VENDA, "
                + "t1.DATA_INICIO_PROM, t1.DATA_FIM_PROM, t1.PRECO_PROMOCAO, t1.PRECO_CLUBE, t1.DATA_INICIO_CLUBE, "
                + "t1.DATA_FIM_CLUBE, t1.PERC_MAX_DESCONTO, t1.QTD_MAX_PROMOCAO, t1.CUSTO_ULTIMA_ENTRADA_SEM_ICMS, "
                + "t1.CUSTO_MEDIO_SEM_ICMS, t1.CUSTO_ULTIMA_ENTRADA_COM_ICMS, t1.CUSTO_MEDIO_COM_ICMS, t1.FRENTE, "
                + "t1.EMPILHAMENTO, t1.PROFUNDIDADE, t1.TIPO_PROMOCAO_ID, t1.QTD_ETIQUETA_GONDOLA, t1.DATAALTERACAO, "
                + "t1.ALTERADO, t1.EMITEETIQUETA, t1.QTDE_MAXDIGITACAO, t1.SEQ_ALT_PROD, t1.TIPO_CALCULO,"
                + "t1.ASSINA, t1.PRECO_PROM_TABELA, t1.CONDICAO, t1.NROPARCELAS, t1.CONDTABELA, "
                + "t1.PROM_CONDICAO, t1.PROM_NROPARCELAS, t1.PROM_COND_DATA_INICIO, t1.PROM_COND_DATA_FIM, "
                + "t1.PROM_CONDTABELA, t1.PROM_MAX_DESCONTO, t1.CONDICAO_ORIGEM, t1.PROM_CONDICAO_ORIGEM, "
                + "t1.TIPO_ETIQUETA_GONDOLA,t1.PONTOS,t1.DATA_INICIO_PONTOS,"
                + "t1.DATA_FIM_PONTOS,t1.SITUACAO "
                + "FROM EMBALAGEM_LOJA t1 left join embalagem_loja t2 on "
                + "(t1.produto_id = t2.produto_id and t1.SEQUENCIA = t2.SEQUENCIA and t1.loja =" + toString(lojaOrigem) + " "
                + "AND t2.LOJA =" + toString(lojaDestino) + ") "
                + " where t1.produto_id in (" + queryListaProdutos + ") and t1.loja = " + toString(lojaOrigem) + " and t2.PRODUTO_ID IS NULL ");
        // This is an assignment rather than an append, so each insert call discards the summary of
        // earlier runs.
        retorno = rows + " linhas foram inclusas na embalagem para a loja " + Funcoes.format(lojaDestino, "0000") + "<br/>";
        // The same anti-join on IMPOSTO_LOJA runs independently of the first statement, so a
        // product can gain a tax row at the destination even when its packaging row already
        // existed there, and the reverse.
        rows = getConexao().executeSQL("INSERT INTO imposto_loja (PRODUTO_ID, SEQUENCIA, LOJA, TIPO_ALIQUOTA, "
                + "ALIQUOTA, ALIQUOTA_REDUCAO, SITUACAOTRIBUTARIA, IPI,DATAALTERACAO, ALTERADO, EMITEETIQUETA, ASSINA, "
                + "IMPOSTOTOTAL, CFOPCFE, PERC_DESPESAS,IMP_FEDERAL,IMP_ESTADUAL,IMP_MUNICIPAL)"
                + "SELECT t1.PRODUTO_ID, t1.SEQUENCIA," + lojaDestino + ", t1.TIPO_ALIQUOTA, t1.ALIQUOTA, "
                + "t1.ALIQUOTA_REDUCAO, t1.SITUACAOTRIBUTARIA,t1.IPI, "
                + "t1.DATAALTERACAO, t1.ALTERADO, t1.EMITEETIQUETA, t1.ASSINA, t1.IMPOSTOTOTAL, "
                + "t1.CFOPCFE, t1.PERC_DESPESAS, t1.IMP_FEDERAL, t1.IMP_ESTADUAL, t1.IMP_MUNICIPAL "
                + "FROM IMPOSTO_LOJA t1 left join IMPOSTO_LOJA t2 on "
                + "(t1.produto_id = t2.produto_id and t1.SEQUENCIA = t2.SEQUENCIA and t1.loja =" + lojaOrigem + " "
                + "AND t2.LOJA =" + toString(lojaDestino) + ") "
                + " where t1.produto_id in (" + queryListaProdutos + ") and t1.loja = " + toString(lojaOrigem) + " and t2.PRODUTO_ID IS NULL ");
        retorno += rows + " linhas foram inclusas no imposto para a loja " + Funcoes.format(lojaDestino, "0000") + "<br/>";

    }

    /**
     * Overwrites every copied column of destination rows that already exist for the listed
     * products, leaving PRODUTO_ID, SEQUENCIA and LOJA as they are; rows present only at the
     * destination are left alone.
     */
    public void update(int lojaOrigem, int lojaDestino, String queryListaProdutos) {
        int rows = 0;
        // Uses the UPDATE alias SET ... FROM form, so the target is the t2 side of the join. The
        // IS NOT NULL filter restricts the left join to pairs whose destination row exists.
        rows = getConexao().executeSQL("UPDATE t2 SET "
                + "t2.PRECO_VENDA = t1.PRECO_VENDA, "
                + "t2.DATA_INICIO_PROM = t1.DATA_INICIO_PROM, "
                + "t2.DATA_FIM_PROM = t1.DATA_FIM_PROM, "
                + "t2.PRECO_PROMOCAO = t1.PRECO_PROMOCAO, "
                + "t2.PRECO_CLUBE = t1.PRECO_CLUBE, "
                + "t2.DATA_INICIO_CLUBE = t1.DATA_INICIO_CLUBE, "
                + "t2.DATA_FIM_CLUBE = t1.DATA_FIM_CLUBE, "
                + "t2.PERC_MAX_DESCONTO = t1.PERC_MAX_DESCONTO, "
                + "t2.QTD_MAX_PROMOCAO = t1.QTD_MAX_PROMOCAO, "
                + "t2.CUSTO_ULTIMA_ENTRADA_SEM_ICMS = t1.CUSTO_ULTIMA_ENTRADA_SEM_ICMS, "
                + "t2.CUSTO_MEDIO_SEM_ICMS = t1.CUSTO_MEDIO_SEM_ICMS, "
                + "t2.CUSTO_ULTIMA_ENTRADA_COM_ICMS = t1.CUSTO_ULTIMA_ENTRADA_COM_ICMS, "
                + "t2.CUSTO_MEDIO_COM_ICMS = t1.CUSTO_MEDIO_COM_ICMS, "
                + "t2.FRENTE = t1.FRENTE, "
                + "t2.EMPILHAMENTO = t1.EMPILHAMENTO, "
                + "t2.PROFUNDIDADE = t1.PROFUNDIDADE, "
                + "t2.TIPO_PROMOCAO_ID = t1.TIPO_PROMOCAO_ID, "
                + "t2.QTD_ETIQUETA_GONDOLA = t1.QTD_ETIQUETA_GONDOLA, "
                + "t2.DATAALTERACAO = t1.DATAALTERACAO, "
                + "t2.ALTERADO = t1.ALTERADO, "
                + "t2.EMITEETIQUETA = t1.EMITEETIQUETA, "
                + "t2.QTDE_MAXDIGITACAO = t1.QTDE_MAXDIGITACAO, "
                + "t2.SEQ_ALT_PROD = t1.SEQ_ALT_PROD, "
                + "t2.TIPO_CALCULO = t1.TIPO_CALCULO, "
                + "t2.ASSINA = t1.ASSINA, "
                + "t2.PRECO_PROM_TABELA = t1.PRECO_PROM_TABELA, "
                + "t2.CONDICAO = t1.CONDICAO, "
                + "t2.NROPARCELAS = t1.NROPARCELAS, "
                + "t2.CONDTABELA = t1.CONDTABELA, "
                + "t2.PROM_CONDICAO = t1.PROM_CONDICAO, "
                + "t2.PROM_NROPARCELAS = t1.PROM_NROPARCELAS, "
                + "t2.PROM_COND_DATA_INICIO = t1.PROM_COND_DATA_INICIO, "
                + "t2.PROM_COND_DATA_FIM = t1.PROM_COND_DATA_FIM, "
                + "t2.PROM_CONDTABELA = t1.PROM_CONDTABELA, "
                + "t2.PROM_MAX_DESCONTO = t1.PROM_MAX_DESCONTO, "
                + "t2.CONDICAO_ORIGEM = t1.CONDICAO_ORIGEM, "
                + "t2.PROM_CONDICAO_ORIGEM = t1.PROM_CONDICAO_ORIGEM, "
                + "t2.TIPO_ETIQUETA_GONDOLA = t1.TIPO_ETIQUETA_GONDOLA,"
                + "t2.PONTOS = t1.PONTOS, "
                + "t2.DATA_INICIO_PONTOS = t1.DATA_INICIO_PONTOS, "
                + "t2.DATA_FIM_PONTOS = t1.DATA_FIM_PONTOS,"
                + "t2.SITUACAO=t1.SITUACAO "
                + "FROM EMBALAGEM_LOJA t1 "
                + "LEFT JOIN EMBALAGEM_LOJA t2 "
                + "ON (t1.PRODUTO_ID = t2.PRODUTO_ID AND t1.SEQUENCIA = t2.SEQUENCIA AND t1.loja =" + toString(lojaOrigem) + " AND t2.LOJA =" + toString(lojaDestino) + ") "
                + " WHERE t1.PRODUTO_ID IN (" + queryListaProdutos + ") AND t1.loja = " + toString(lojaOrigem) + " AND t2.PRODUTO_ID IS NOT NULL ");
        // Appends, so calling update alone adds to whatever summary is already held instead of
        // starting a new one.
        retorno += rows + " linhas foram atualizadas na embalagem para a loja " + Funcoes.format(lojaDestino, "0000") + "<br/>";
        // The same existing-row match on IMPOSTO_LOJA, this time copying the tax columns.
        rows = getConexao().executeSQL("UPDATE t2 SET "
                + "t2.TIPO_ALIQUOTA = t1.TIPO_ALIQUOTA, "
                + "t2.ALIQUOTA = t1.ALIQUOTA, "
                + "t2.ALIQUOTA_REDUCAO = t1.ALIQUOTA_REDUCAO, "
                + "t2.SITUACAOTRIBUTARIA = t1.SITUACAOTRIBUTARIA, "
                + "t2.IPI = t1.IPI, "
                + "t2.DATAALTERACAO = t1.DATAALTERACAO, "
                + "t2.ALTERADO = t1.ALTERADO, "
                + "t2.EMITEETIQUETA = t1.EMITEETIQUETA, "
                + "t2.ASSINA = t1.ASSINA, "
                + "t2.IMPOSTOTOTAL = t1.IMPOSTOTOTAL, "
                + "t2.CFOPCFE = t1.CFOPCFE, "
                + "t2.PERC_DESPESAS = t1.PERC_DESPESAS, "
                + "t2.IMP_FEDERAL = t1.IMP_FEDERAL, "
                + "t2.IMP_ESTADUAL = t1.IMP_ESTADUAL, "
                + "t2.IMP_MUNICIPAL = t1.IMP_MUNICIPAL "
                + "FROM IMPOSTO_LOJA t1 "
                + "LEFT JOIN IMPOSTO_LOJA t2 "
                + "ON (t1.produto_id = t2.produto_id AND t1.SEQUENCIA = t2.SEQUENCIA AND t1.loja = " + toString(lojaOrigem) + " AND t2.LOJA = " + toString(lojaDestino) + ") "
                + "WHERE t1.produto_id IN (" + queryListaProdutos + ") AND t1.loja = " + toString(lojaOrigem) + " AND t2.PRODUTO_ID IS NOT NULL ");
        retorno += rows + " linhas foram atualizadas no imposto para a loja " + Funcoes.format(lojaDestino, "0000") + "<br/>";
    }

    /**
     * Order matters: insert must come first because it resets retorno; in the reverse order the
     * update counts would be dropped from the summary.
     */
    public void salvar() {
        insert(data.getLojaOrigem(), data.getLojaDestino(), data.getQueryProdutos());
        update(data.getLojaOrigem(), data.getLojaDestino(), data.getQueryProdutos());
    }

    /**
     * Empty until insert or update has run on this instance.
     */
    public String getRetorno() {
        return retorno;
    }

}
