/*
 * Refreshes the promotion price of a store's packagings. updatePrecoPadraoEmbalagem clears
 * promotion dates, price and type for the whole store. getPrecos returns one active promotion
 * header (type 1) per product and packaging sequence, with its price and date range, and
 * atualizaPreco copies each returned row onto EMBALAGEM_LOJA. Errors are collected in erros and
 * logged, never thrown.
 */
package br.com.brivavel.visualstore.processo.listapreco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

public class ProcessoListaPrecoPromocao implements ProcessoListaPreco {

    private Conexao conexao;
    /**
     * Shared by both update methods; failed statements add to it for the life of the instance.
     */
    public Erros erros = new Erros();

    public ProcessoListaPrecoPromocao(Conexao conexao) {
        this.conexao = conexao;
    }

    /**
     * Sets promotion dates to 01/01/1980 and PRECO_PROMOCAO and TIPO_PROMOCAO_ID to 0 on every
     * packaging of the store, wiping promotions before the active ones are rewritten.
     */
    @Override
    public void updatePrecoPadraoEmbalagem(int loja) {
        SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");

        objSqlCreator.addCampo("DATA_INICIO_PROM", conexao.toString(UtilDate.strToDate("01/01/1980" , "dd/MM/yyyy")));
        objSqlCreator.addCampo("DATA_FIM_PROM", conexao.toString(UtilDate.strToDate("01/01/1980" , "dd/MM/yyyy")));
        objSqlCreator.addCampo("PRECO_PROMOCAO", conexao.toString(0));
        objSqlCreator.addCampo("TIPO_PROMOCAO_ID", conexao.toString(0));
        objSqlCreator.addCampo("LOJA", conexao.toString(loja), true, "=");

        int retorno = conexao.executeSQL(objSqlCreator.getUpdate());

        // A negative executeSQL result means failure; it is recorded, but the caller still goes on
        // to fetch and write prices.
        if (retorno < 0) {
            erros.gerarErro("Erro ao inserir.");
            Sistema.log.write("ProcessoListaPreco - Erro ao atualizar preço padrão na embalagem_loja da loja: " + loja);
        }
    }

    @Override
    public IRecordSet getPrecos(int loja) {
        StringBuilder sql = new StringBuilder();

        sql.append(" ( select " + conexao.toString(loja) + " as codigo_loja,l2.produto_id, l2.SEQ_EMBALAGEM, l2.codigo, l2.preco_venda, c2.data_inicial, c2.data_final from");
        sql.append(" (");
        sql.append(" select  i.produto_id,");
        sql.append(" i.SEQ_EMBALAGEM,");

        // O preço é deslocado para as casas altas para que min/max escolham a capa do item com menor/maior preço
        if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_ULTIMO", "NÃO").toUpperCase().startsWith("S")) {
            // With GERA_ULTIMO, the shift cancels out, so codigo is the item's own header, and the
            // partition order makes cont 1 the highest header code.
            sql.append(" ( ((i.preco_venda * 100) * 1000000000) + i.codigo_capa - ");
            sql.append(" (i.preco_venda * 100) * 1000000000) as codigo, ");
            sql.append(" i.preco_venda As preco_venda, ");
            sql.append(" ROW_NUMBER() OVER(partition by i.produto_id,i.SEQ_EMBALAGEM order by l1.codigo desc) as cont ");
        } else if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_PRECO_MIN", "SIM").toUpperCase().startsWith("S")) {
            // Default branch (GERA_PRECO_MIN defaults to SIM): price 3.99 in header 7 and price
            // 2.50 in header 40 encode as 399000000007 and 250000000040. The minimum minus
            // 250000000000 gives 40, the cheapest item's header. Equal prices fall to the lower
            // code.
            sql.append(" ( min (((i.preco_venda * 100) * 1000000000) + i.codigo_capa ) -");
            sql.append(" min ((i.preco_venda * 100) * 1000000000) ) as codigo,");
            sql.append(" min(i.preco_venda) As preco_venda");
        } else {
            // A GERA_PRECO_MIN value not starting with S takes the dearest item's header instead.
            sql.append(" ( max (((i.preco_venda * 100) * 1000000000) + i.codigo_capa ) -");
            sql.append(" max ((i.preco_venda * 100) * 1000000000) ) as codigo,");
            sql.append(" max(i.preco_venda) As preco_venda");
        }

        sql.append(" from preco_imediato_itens i inner join");
        sql.append(" (");

        // Promotion headers of type 1 and status 1, linked to this store, whose start and end
        // dates include today.
        sql.append(" select c.codigo from preco_imediato_capa c");
        sql.append(" inner join preco_imediato_loja l");
        sql.append(" on c.codigo = l.codigo_capa and " + conexao.toString(loja) + " = l.codigo_loja");
        sql.append(" where c.tipo = " + conexao.toString(1) + " And c.Status = 1 and not c.tipo in (3,4)");        
        sql.append(" and c.data_inicial <= " + conexao.toString(UtilDate.nowWithoutTime()) + " and c.data_final >= " + conexao.toString(UtilDate.nowWithoutTime()));

        sql.append(" ) l1");
        sql.append(" on i.codigo_capa = l1.codigo");

        // Gives one output row per product and packaging; for GERA_ULTIMO the extra columns keep
        // each item row apart.
        sql.append(" group by i.produto_id, i.SEQ_EMBALAGEM");
        if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_ULTIMO", "NÃO").toUpperCase().startsWith("S")) {
            sql.append(", l1.codigo, i.CODIGO_CAPA, i.PRECO_VENDA");
        }
        sql.append(" ) l2");
        sql.append(" Inner Join");
        sql.append(" preco_imediato_capa c2 on");
        sql.append(" l2.Codigo = C2.Codigo ");
        
        // Filters on cont, which only the GERA_ULTIMO select defines.
        if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_ULTIMO", "NÃO").toUpperCase().startsWith("S")) {
            sql.append(" where l2.cont = 1");
        }

        sql.append(" )");

        System.out.println("Query do promocao: " + sql.toString());
        IRecordSet rst = conexao.getRecordSet(sql.toString());

        return rst;
    }

    /**
     * For each row, sets promotion dates, PRECO_PROMOCAO and ALTERADO = 1 where LOJA, PRODUTO_ID
     * and SEQUENCIA match the row's CODIGO_LOJA, PRODUTO_ID and SEQ_EMBALAGEM.
     */
    @Override
    public int atualizaPreco(IRecordSet rst, int loja) {
        int totalAtualizados = 0;

        while (rst.next()) {
            SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");

            objSqlCreator.addCampo("DATA_INICIO_PROM", conexao.toString(rst.getDate("DATA_INICIAL")));
            objSqlCreator.addCampo("DATA_FIM_PROM", conexao.toString(rst.getDate("DATA_FINAL")));
            objSqlCreator.addCampo("PRECO_PROMOCAO", conexao.toString(rst.getDouble("PRECO_VENDA")));
            objSqlCreator.addCampo("ALTERADO", conexao.toString(1));
            objSqlCreator.addCampo("LOJA", conexao.toString(rst.getInt("CODIGO_LOJA")), true);
            objSqlCreator.addCampo("PRODUTO_ID", conexao.toString(rst.getLong("PRODUTO_ID")), true);
            objSqlCreator.addCampo("SEQUENCIA", conexao.toString(rst.getLong("SEQ_EMBALAGEM")), true);
            
            int retorno = conexao.executeSQL(objSqlCreator.getUpdate());

            // Failed rows are skipped and not counted; the return value is the number of
            // successful updates.
            if (retorno < 0) {
                erros.gerarErro("Erro ao inserir.");
                
                Sistema.log.write("ProcessoListaPreco - Erro ao atualizar preço na embalagem_loja da loja: " + loja);
                
                continue;
            } else {
                totalAtualizados++;
            }
        }
        return totalAtualizados;
    }
}
