/*
 * Builds and runs the detail query for pergunta 401 and loads that pergunta's resposta catalogue.
 * GetRst starts from VM_LOG CUPOM_CANCELADO rows and joins the PERGUNTAS entry with the same loja,
 * date, PDV and coupon. It then adds the pergunta description, the TOTAL_CUPOM totals, distinct
 * ITEM_VENDA and ITEM_DESCONTO keys, and the OPERADOR and RESPONSAVEL names. The pdvs array is
 * read by position: 0 loja, 1 start date, 2 end date, 3 PDV, 4 operador, 5 pergunta. Both queries
 * insert the connection's link string between each schema name and its table.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.relatorioDAO;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.util.Date;

public class Pergunta401DAO {
    public IRecordSet GetRst(Object[] pdvs, Conexao con) {
        // Other database types keep + as the string concatenation operator, while POSTGRES and
        // ORACLE use ||; the AOR join below needs it to glue '0' onto the trimmed P.RESPONSAVEL.
        String operadorSoma = "+";
        if (con.getTipoBanco() == EnmBancoDadosTipo.POSTGRES || con.getTipoBanco() == EnmBancoDadosTipo.ORACLE) {
            operadorSoma = "||";
        }
        String query = "";
        // TC is joined on CC.NUM_CUPOM_CANCELADO, so the totals come from that coupon and not from
        // CC.NUM_CUPOM. AOR prefixes '0' to LTRIM(P.RESPONSAVEL) before the decimal cast: ' 12'
        // becomes '012' and matches code 12, and an empty value becomes '0'. The IV and ID
        // subqueries use DISTINCT, so repeated rows for one key do not multiply result rows.
        query = "VM_LOG"
                + con.getLinkDataBase()
                + "CUPOM_CANCELADO CC "
                + "LEFT JOIN VM_LOG"
                + con.getLinkDataBase()
                + "PERGUNTAS P "
                + "ON P.LOJA = CC.LOJA AND P.NUM_CUPOM = CC.NUM_CUPOM "
                + "and (P.DATA = CC.DATA) "
                + "and (P.NUM_PDV = CC.NUM_PDV)"
                + "LEFT JOIN vm_databsp"
                + con.getLinkDataBase()
                + "PERGUNTAS q on (p.PERGUNTA = q.CODIGO) "
                + "LEFT JOIN VM_LOG"
                + con.getLinkDataBase()
                + "TOTAL_CUPOM TC "
                + "ON (CC.NUM_CUPOM_CANCELADO = TC.NUM_CUPOM) "
                + "and  (P.LOJA = TC.LOJA) "
                + "and (P.DATA = TC.DATA) "
                + "and (P.NUM_PDV = TC.NUM_PDV) "
                + "LEFT JOIN (SELECT DISTINCT LOJA, DATA, NUM_PDV, NUM_CUPOM FROM VM_LOG"
                + con.getLinkDataBase()
                + "ITEM_VENDA) IV "
                + "ON (P.LOJA = IV.LOJA)  "
                + "and (P.DATA = IV.DATA) "
                + "and (P.NUM_PDV = IV.NUM_PDV) "
                + "and (P.NUM_CUPOM = IV.NUM_CUPOM) "
                + "LEFT JOIN VM_DATABSP"
                + con.getLinkDataBase()
                + "ACESSO_OPERADORES AOR "
                + "ON (CAST('0' "
                + operadorSoma
                + " LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0))) "
                + "LEFT JOIN (SELECT DISTINCT LOJA, DATA, NUM_PDV, EVENTO_CUPOM, EVENTO_NSU, SEQUENCIAL FROM VM_LOG"
                + con.getLinkDataBase()
                + "ITEM_DESCONTO) ID "
                + "ON (P.LOJA = ID.LOJA) "
                + "and (P.DATA = ID.DATA) "
                + "and (P.NUM_PDV = ID.NUM_PDV) "
                + "and (P.EVENTO_CUPOM = ID.EVENTO_CUPOM) "
                + "and (P.EVENTO_NSU = ID.EVENTO_NSU) "
                + "and (P.SEQUENCIAL = ID.SEQUENCIAL) "
                + "LEFT JOIN VM_DATABSP"
                + con.getLinkDataBase()
                + "ACESSO_OPERADORES AO "
                + "ON  (CAST(P.OPERADOR AS DECIMAL(14,0)) = CAST(AO.CODIGO AS DECIMAL(14,0)))";
        SQLCreator sql = new SQLCreator(query);

        sql.addCampo("CC.NUM_CUPOM_CANCELADO ");
        sql.addCampo("cc.NUM_CUPOM AS CUPOM_GERADO_DE_CANCELAMENTO");
        // Net coupon value: for example, VENDA_BRUTA 100, DESCONTOS 5, DESCONTOITEM 2 and
        // CANCELAMENTOS 10 give 83.
        sql.addCampo("TC.VENDA_BRUTA - TC.DESCONTOS - TC.DESCONTOITEM - TC.CANCELAMENTOS AS VALOR_CUPOM"); //Valor Venda

        sql.addCampo("P.PERGUNTA");
        sql.addCampo("P.RESPOSTA");
        sql.addCampo("P.DATA");
        sql.addCampo("P.LOJA");
        sql.addCampo("P.NUM_PDV");
        sql.addCampo("P.NUM_CUPOM");
        sql.addCampo("q.DESCRICAO");
        // A null or empty OPERADOR is reported as '99999', and a missing name as 'NÃO CADASTRADO';
        // RESPONSAVEL gets the same treatment two lines below.
        sql.addCampo("(CASE WHEN (P.OPERADOR IS NULL OR P.OPERADOR = '') THEN '99999' ELSE P.OPERADOR END) AS OPERADOR");
        sql.addCampo("(CASE WHEN AO.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AO.NOME END)", "NOME");
        sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS RESPONSAVEL");
        sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");

        // An int filter set to 0 adds no condition, so 0 means all. These casts need Integer
        // values at those positions, or a ClassCastException follows.
        if ((int) pdvs[0] != 0) {
            sql.addCampo("p.LOJA", con.toString((int) pdvs[0]), true);
        }

        // The Date values at positions 1 and 2 are applied on every call with the operators >= and
        // <=, unlike the optional int filters.
        sql.addCampo("p.DATA", con.toString((Date) pdvs[1]), true, ">=");
        sql.addCampo("p.DATA", con.toString((Date) pdvs[2]), true, "<=");

        if ((int) pdvs[3] != 0) {
            sql.addCampo("p.NUM_PDV", con.toString((int) pdvs[3]), true);
        }
        if ((int) pdvs[4] != 0) {
            sql.addCampo("p.OPERADOR", con.toString((int) pdvs[4]), true);
        }
        if ((int) pdvs[5] != 0) {
            sql.addCampo("p.PERGUNTA", con.toString((int) pdvs[5]), true);
        }

        sql.addSort("P.PERGUNTA,P.DATA,P.LOJA,P.NUM_PDV,P.NUM_CUPOM", true);
        return con.getRecordSet(sql.getSelect());
    }

    /**
     * Reads the CODIGO_RESPOSTA and DESCRICAO rows of PERGUNTAS_RESPOSTAS for pergunta 401 only.
     */
    public IRecordSet getRespostas(Conexao con) {
        SQLCreator sql = new SQLCreator("vm_databsp" + con.getLinkDataBase() + "PERGUNTAS_RESPOSTAS");
        sql.addCampo("CODIGO_PERGUNTA");
        sql.addCampo("CODIGO_RESPOSTA");
        sql.addCampo("DESCRICAO");

        sql.addCampo("CODIGO_PERGUNTA",con.toString(401),true);
        return con.getRecordSet(sql.getSelect());
    }
}
