/*
 * Builds and runs SQL over the logged PERGUNTAS rows, joined to operator and responsible names,
 * question text and coupon totals, for one question code within a store and date range. GetRst
 * turns a positional parameter array into filters and returns one grouped row per question event
 * and coupon. getRespostas separately reads the answer options registered for question 400. Each
 * table name is made by putting con.getLinkDataBase() between the schema name and the table name,
 * so the same query can target a linked database.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.util.Date;

public class Pergunta400DAO {
    
    /**
     * Parametros layout: [0] and [1] are the int store range, [2] and [3] the Date range, [4] the
     * PDV, [5] the operator and [6] the question code. A null or wrongly typed entry throws when
     * it is cast or unboxed.
     */
    public IRecordSet GetRst(Object[] Parametros,Conexao con) {
        
        String operadorSoma = "+";
        
        // The string concatenation operator differs by database: '||' on Postgres and Oracle, '+'
        // otherwise. It is used below to put '0' in front of the trimmed RESPONSAVEL, so that an
        // empty code still casts to a number. For example, '' gives '0', which is 0, and ' 12'
        // gives '012', which is 12.
        if(con.getTipoBanco() == EnmBancoDadosTipo.POSTGRES || con.getTipoBanco() == EnmBancoDadosTipo.ORACLE){
            operadorSoma = "||";
        }
          
        String query = "";
        
        // Operator codes on both sides are cast to DECIMAL(14,0), so text codes with different
        // padding still match. The TOTAL_CUPOM join subtracts 1 from NUM_CUPOM when the question
        // is 401. For example, a 401 question on coupon 1500 reads the totals of coupon 1499.
        query = "VM_LOG" + con.getLinkDataBase() + "PERGUNTAS P "
                +" LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "ACESSO_OPERADORES AO " // buscar nome do operador 
                        + "ON(CAST(P.OPERADOR AS DECIMAL(14,0)) = CAST(AO.CODIGO AS DECIMAL(14,0)))"
                +" LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "PERGUNTAS PBSP " // buscar texto pergunta
                        + "on p.PERGUNTA  = PBSP.CODIGO "
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "ITEM_DESCONTO ID "
                        + "ON (P.LOJA = ID.LOJA) AND (P.DATA = ID.DATA) AND (P.NUM_PDV = ID.NUM_PDV) AND (P.EVENTO_CUPOM = ID.EVENTO_CUPOM) AND (P.EVENTO_NSU = ID.EVENTO_NSU) AND (P.SEQUENCIAL = ID.SEQUENCIAL)"
                + " LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "ACESSO_OPERADORES AOR " // Nome do responsável
                        + "ON (CAST('0' " + operadorSoma + " LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0)))"
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "TOTAL_CUPOM TC " // Valor do cupom
                        + "ON (P.LOJA = TC.LOJA) AND (P.DATA = TC.DATA) AND (P.NUM_PDV = TC.NUM_PDV) AND (P.NUM_CUPOM - (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END)  = TC.NUM_CUPOM) "
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "ITEM_VENDA IV "
                        + " ON (P.LOJA = IV.LOJA) AND (P.DATA = IV.DATA) AND (P.NUM_PDV = IV.NUM_PDV) AND (P.NUM_CUPOM  = IV.NUM_CUPOM) "
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "CUPOM_CANCELADO CC " // verificar se foi cancelado
                        + "ON (P.LOJA = CC.LOJA) AND (P.DATA = CC.DATA) AND (P.NUM_PDV = CC.NUM_PDV) "
                        + "AND (P.EVENTO_CUPOM = CC.EVENTO_CUPOM) AND (P.EVENTO_NSU = CC.EVENTO_NSU)";
        
        SQLCreator sql = new SQLCreator(query);
        
        sql.addCampo("P.DATA");
        sql.addCampo("P.LOJA");
        sql.addCampo("P.NUM_PDV");
        sql.addCampo("P.NUM_CUPOM");
        sql.addCampo("P.RESPOSTA");
        sql.addCampo("PBSP.DESCRICAO");
        // A null or empty operator is shown as '99999'. The name falls back to 'NÃO CADASTRADO'
        // whenever no operator row matched.
        sql.addCampo("(CASE WHEN (P.OPERADOR IS NULL OR P.OPERADOR = '') THEN '99999' ELSE P.OPERADOR END) AS OPERADOR");
        sql.addCampo("(CASE WHEN AO.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AO.NOME END)","NOME");
        sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS RESPONSAVEL");
        sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");
        // Net coupon value, for example 100 - 5 - 2 - 10 = 83. It is NULL when no TOTAL_CUPOM row
        // matched, because SQL arithmetic with NULL gives NULL.
        sql.addCampo("TC.VENDA_BRUTA - TC.DESCONTOS - TC.DESCONTOITEM - TC.CANCELAMENTOS AS VALOR_CUPOM");
        
        // The store and date bounds use >= and <=, so both ends of each range are included.
        sql.addCampo("P.LOJA", con.toString((int) Parametros[0]), true, ">=");
        sql.addCampo("P.LOJA", con.toString((int) Parametros[1]), true, "<=");
        sql.addCampo("P.DATA", con.toString((Date) Parametros[2]), true, ">=");
        sql.addCampo("P.DATA", con.toString((Date) Parametros[3]), true, "<=");
        
        // A value of 0 for the PDV or the operator skips that filter, so every PDV or operator is
        // included.
        if ((int) Parametros[4] != 0) { sql.addCampo("P.NUM_PDV", con.toString((int) Parametros[4]), true); }
        if ((int) Parametros[5] != 0) { sql.addCampo("P.OPERADOR", con.toString((int) Parametros[5]), true); }
        
        sql.addCampo("P.PERGUNTA",con.toString((int) Parametros[6]),true);
        
        // Grouping by every selected non-aggregate column collapses the duplicate rows that the
        // one-to-many joins (item, discount, cancellation) produce. As a result, each question
        // event and coupon appears once.
        sql.addGroupBy("p.NUM_PDV");
        sql.addGroupBy("p.DATA");
        sql.addGroupBy("p.LOJA");
        sql.addGroupBy("P.NUM_CUPOM");
        sql.addGroupBy("P.RESPOSTA");
        sql.addGroupBy("PBSP.DESCRICAO");
        sql.addGroupBy("P.OPERADOR");
        sql.addGroupBy("AO.NOME");
        sql.addGroupBy("P.RESPONSAVEL");
        sql.addGroupBy("AOR.NOME");
        sql.addGroupBy("TC.VENDA_BRUTA");
        sql.addGroupBy("TC.DESCONTOS");
        sql.addGroupBy("TC.DESCONTOITEM");
        sql.addGroupBy("TC.CANCELAMENTOS");
        
        sql.addSort("DATA,LOJA,NUM_PDV,NUM_CUPOM", true);
        
        return con.getRecordSet(sql.getSelect());
    }
    
    /**
     * Lists every column of the answer options whose CODIGO_PERGUNTA is '400', independent of the
     * code passed to GetRst.
     */
    public IRecordSet getRespostas(Conexao con){
        SQLCreator sql = new SQLCreator("VM_DATABSP" + con.getLinkDataBase() + "PERGUNTAS_RESPOSTAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO_PERGUNTA", con.toString("400"), true, "=");
        return con.getRecordSet(sql.getSelect());
    }
}
