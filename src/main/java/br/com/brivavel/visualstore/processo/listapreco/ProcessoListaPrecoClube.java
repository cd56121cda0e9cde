/*
 * Refreshes the club price of a store's packagings in three steps. updatePrecoPadraoEmbalagem
 * blanks every club price of the store. getPrecos picks, for each product and packaging, one
 * active club header (type 2) with its price and dates, and atualizaPreco writes those rows back.
 * Failures never throw; they are added to erros and logged.
 */
package br.com.brivavel.visualstore.processo.listapreco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

public class ProcessoListaPrecoClube implements ProcessoListaPreco {

    private Conexao conexao;
    /**
     * Collects one error per failed UPDATE; nothing here clears it.
     */
    public Erros erros = new Erros();

    public ProcessoListaPrecoClube(Conexao conexao) {
        this.conexao = conexao;
    }

    /**
     * Resets club dates to 01/01/1980 and club price to 0 on all rows of the store, so packagings
     * that atualizaPreco leaves out carry no old club price.
     */
    @Override
    public void updatePrecoPadraoEmbalagem(int loja) {
        Sistema.log.write("ProcessoListaPreco - Atualizando preço padrão na embalagem_loja da Loja: " + loja);

        SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");

        objSqlCreator.addCampo("DATA_INICIO_CLUBE", conexao.toString(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")));
        objSqlCreator.addCampo("DATA_FIM_CLUBE", conexao.toString(UtilDate.strToDate("01/01/1980" , "dd/MM/yyyy")));
        objSqlCreator.addCampo("PRECO_CLUBE", conexao.toString(0));
        objSqlCreator.addCampo("LOJA", conexao.toString(loja), true, "=");

        int retorno = conexao.executeSQL(objSqlCreator.getUpdate());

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
            // Here codigo reduces to the item's own codigo_capa, and ROW_NUMBER numbers the rows
            // of each product and packaging by header code, highest first.
            sql.append(" ( ((i.preco_venda * 100) * 1000000000) + i.codigo_capa - ");
            sql.append(" (i.preco_venda * 100) * 1000000000) as codigo, ");
            sql.append(" i.preco_venda As preco_venda, ");
            sql.append(" ROW_NUMBER() OVER(partition by i.produto_id,i.SEQ_EMBALAGEM order by l1.codigo desc) as cont ");
        } else if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_PRECO_MIN", "SIM").toUpperCase().startsWith("S")) {
            // Example: price 5.00 in header 12 gives 500000000012, and price 4.50 in header 30
            // gives 450000000030. The minimum minus 450000000000 leaves 30, the cheaper item's
            // header, with price 4.50. This holds while header codes stay below 1000000000.
            sql.append(" ( min (((i.preco_venda * 100) * 1000000000) + i.codigo_capa ) -");
            sql.append(" min ((i.preco_venda * 100) * 1000000000) ) as codigo,");
            sql.append(" min(i.preco_venda) As preco_venda");
        } else {
            sql.append(" ( max (((i.preco_venda * 100) * 1000000000) + i.codigo_capa ) -");
            sql.append(" max ((i.preco_venda * 100) * 1000000000) ) as codigo,");
            sql.append(" max(i.preco_venda) As preco_venda");
        }

        sql.append(" from preco_imediato_itens i inner join");
        sql.append(" (");
        // Active club headers of this store: type 2, status 1, and today inside their date range.
        sql.append(" select c.codigo from preco_imediato_capa c");
        sql.append(" inner join preco_imediato_loja l");
        sql.append(" on c.codigo = l.codigo_capa and " + conexao.toString(loja) + " = l.codigo_loja");
        sql.append(" where c.tipo = " + conexao.toString(2) + " And c.Status = 1 and not c.tipo in (3,4)");        
        sql.append(" and c.data_inicial <= " + conexao.toString(UtilDate.nowWithoutTime()) + " and c.data_final >= " + conexao.toString(UtilDate.nowWithoutTime()));
        sql.append(" ) l1");
        sql.append(" on i.codigo_capa = l1.codigo");

        sql.append(" group by i.produto_id, i.SEQ_EMBALAGEM");
        // The GERA_ULTIMO select has ungrouped columns, so they join the group key and every item
        // row stays separate.
        if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_ULTIMO", "NÃO").toUpperCase().startsWith("S")) {
            sql.append(", l1.codigo, i.CODIGO_CAPA, i.PRECO_VENDA");
        }
        sql.append(" ) l2");
        // Joining preco_imediato_capa on the decoded code adds the chosen header's start and end
        // dates.
        sql.append(" Inner Join");
        sql.append(" preco_imediato_capa c2 on");
        sql.append(" l2.Codigo = C2.Codigo ");
        
        // cont exists only in the GERA_ULTIMO select, so this filter must use the same test; it
        // keeps the highest header code.
        if (Funcoes.getParametro("LISTA_PROMOCAO.GERA_ULTIMO", "NÃO").toUpperCase().startsWith("S")) {
            sql.append(" where l2.cont = 1");
        }

        sql.append(" )");

        System.out.println("Query do clube: " + sql.toString());
        IRecordSet rst = conexao.getRecordSet(sql.toString());

        return rst;
    }

    /**
     * For each row, updates the EMBALAGEM_LOJA row keyed by store, product and SEQUENCIA (taken
     * from SEQ_EMBALAGEM). The store comes from CODIGO_LOJA; loja only feeds the log.
     */
    @Override
    public int atualizaPreco(IRecordSet rst, int loja) {
        int totalAtualizados = 0;

        while (rst.next()) {                
            SQLCreator objSqlCreator = new SQLCreator("EMBALAGEM_LOJA");

            objSqlCreator.addCampo("DATA_INICIO_CLUBE", conexao.toString(rst.getDate("DATA_INICIAL")));
            objSqlCreator.addCampo("DATA_FIM_CLUBE", conexao.toString(rst.getDate("DATA_FINAL")));
            objSqlCreator.addCampo("PRECO_CLUBE", conexao.toString(rst.getDouble("PRECO_VENDA")));                
            objSqlCreator.addCampo("ALTERADO", conexao.toString(1));
            objSqlCreator.addCampo("LOJA", conexao.toString(rst.getInt("CODIGO_LOJA")), true);
            objSqlCreator.addCampo("PRODUTO_ID", conexao.toString(rst.getLong("PRODUTO_ID")), true);
            objSqlCreator.addCampo("SEQUENCIA", conexao.toString(rst.getLong("SEQ_EMBALAGEM")), true);                              
            
            int retorno = conexao.executeSQL(objSqlCreator.getUpdate());

            // A failed row is skipped, so the result counts only successful updates and is 0 for
            // an empty record set.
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
