/*
 * Builds item-level detail for the logged questions, taking the same seven-entry Parametros layout
 * as Pergunta400DAO.GetRst. It adds the store description, the product description, the item code,
 * the item total price and the discount. ITEM_VENDA is matched on EVENTO_CUPOM, EVENTO_NSU and
 * SEQUENCIAL, so each question links to a single sale line rather than to every item of the
 * coupon. Products are reached only through that sale line. There is no GROUP BY, so each
 * combination of matching joined rows becomes its own output line. getRespostas reads the answer
 * options for question 600.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.util.Date;

public class Pergunta600DAO {
    
    public IRecordSet GetRst(Object[] Parametros,Conexao con){
        
        String operadorSoma = "+";
        
        if(con.getTipoBanco() == EnmBancoDadosTipo.POSTGRES || con.getTipoBanco() == EnmBancoDadosTipo.ORACLE){
            operadorSoma = "||";
        }
          
        String query = "";
        
        // PRODUTOS is joined on IV.COD_INTERNO, so a product is found only when an ITEM_VENDA row
        // matched. TOTAL_CUPOM still uses the 401 rule, under which question 401 reads the totals
        // of the previous coupon number.
        query = "VM_LOG" + con.getLinkDataBase() + "PERGUNTAS P"
                + " LEFT JOIN VM_DATABSP"+ con.getLinkDataBase()+"LOJAS  L ON (P.LOJA = L.CODIGO)"
                + " LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "ACESSO_OPERADORES AO " // buscar nome do operador 
                    + "ON(CAST(P.OPERADOR AS DECIMAL(14,0)) = CAST(AO.CODIGO AS DECIMAL(14,0)))"
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "ITEM_DESCONTO ID "
                    + "ON (P.LOJA = ID.LOJA) AND (P.DATA = ID.DATA) AND (P.NUM_PDV = ID.NUM_PDV) AND (P.EVENTO_CUPOM = ID.EVENTO_CUPOM) AND (P.EVENTO_NSU = ID.EVENTO_NSU) AND (P.SEQUENCIAL = ID.SEQUENCIAL)"
                + " LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "ACESSO_OPERADORES AOR " // Nome do responsável
                        + "ON (CAST('0' " + operadorSoma + " LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0)))"
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "TOTAL_CUPOM TC "
                     + "ON (P.LOJA = TC.LOJA) AND (P.DATA = TC.DATA) AND (P.NUM_PDV = TC.NUM_PDV) AND (P.NUM_CUPOM - (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END)  = TC.NUM_CUPOM)"
                + " LEFT JOIN VM_LOG" + con.getLinkDataBase()+ "ITEM_VENDA IV "
                    + "ON (P.LOJA = IV.LOJA) AND (P.DATA = IV.DATA) AND (P.NUM_PDV = IV.NUM_PDV) AND (P.EVENTO_CUPOM = IV.EVENTO_CUPOM) "
                    + "AND (P.EVENTO_NSU = IV.EVENTO_NSU) AND (P.SEQUENCIAL = IV.SEQUENCIAL)"
                + " LEFT JOIN VM_LOG" +con.getLinkDataBase()+ "CUPOM_CANCELADO CC "
                    + "ON (P.LOJA = CC.LOJA) AND (P.DATA = CC.DATA) AND (P.NUM_PDV = CC.NUM_PDV) AND (P.EVENTO_CUPOM = CC.EVENTO_CUPOM) AND (P.EVENTO_NSU = CC.EVENTO_NSU)"
                + " LEFT JOIN VM_DATABSP" +con.getLinkDataBase()+ "PRODUTOS PR ON (IV.COD_INTERNO = PR.PRODUTO_ID)";
            
                        
        SQLCreator sql = new SQLCreator(query);
        
        // Falls back to 'NÃO CADASTRADO' when there is no matching sale line or product.
        sql.addCampo("(CASE WHEN PR.DESCRICAO_COMPLETA  IS NULL THEN 'NÃO CADASTRADO' ELSE PR.DESCRICAO_COMPLETA END) AS DESCRICAO_COMPLETA");
        sql.addCampo("P.DATA");
        sql.addCampo("P.LOJA");
        sql.addCampo("L.DESCRICAO");
        sql.addCampo("P.NUM_PDV");
        sql.addCampo("P.NUM_CUPOM");
        sql.addCampo("P.RESPOSTA");
        sql.addCampo("(CASE WHEN (P.OPERADOR IS NULL OR P.OPERADOR = '') THEN '99999' ELSE P.OPERADOR END) AS OPERADOR");
        sql.addCampo("(CASE WHEN AO.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AO.NOME END)","NOME");
        sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS RESPONSAVEL");
        sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");
        sql.addCampo("TC.VENDA_BRUTA - TC.DESCONTOS - TC.DESCONTOITEM - TC.CANCELAMENTOS AS VALOR_CUPOM");
        
        sql.addCampo("P.LOJA", con.toString((int) Parametros[0]), true, ">=");
        sql.addCampo("P.LOJA", con.toString((int) Parametros[1]), true, "<=");
        sql.addCampo("P.DATA", con.toString((Date) Parametros[2]), true, ">=");
        sql.addCampo("P.DATA", con.toString((Date) Parametros[3]), true, "<=");
        
        // These columns are NULL when no sale line or discount row matched the question's event,
        // NSU and sequence.
        sql.addCampo("IV.COD_INTERNO");
        sql.addCampo("IV.PRECO_TOTAL");
        sql.addCampo("ID.DESCONTO");
        
        
        // As in the store and date filters, 0 in [4] or [5] leaves that filter out, while [6] is
        // always applied.
        if ((int) Parametros[4] != 0) { sql.addCampo("P.NUM_PDV", con.toString((int) Parametros[4]), true); }
        if ((int) Parametros[5] != 0) { sql.addCampo("P.OPERADOR", con.toString((int) Parametros[5]), true); }
        
        sql.addCampo("P.PERGUNTA",con.toString((int) Parametros[6]),true);
        
        // The sort uses the output column names, with the same key order as the question report.
        sql.addSort("DATA,LOJA,NUM_PDV,NUM_CUPOM", true);
        
        return con.getRecordSet(sql.getSelect());
    }
    
    /**
     * Returns all answer options registered with CODIGO_PERGUNTA equal to '600'.
     */
    public IRecordSet getRespostas(Conexao con){
        SQLCreator sql = new SQLCreator("VM_DATABSP" + con.getLinkDataBase() + "PERGUNTAS_RESPOSTAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO_PERGUNTA", con.toString("600"), true, "=");
        return con.getRecordSet(sql.getSelect());
    }
}
