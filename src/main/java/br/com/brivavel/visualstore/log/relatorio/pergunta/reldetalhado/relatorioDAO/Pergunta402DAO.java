/*
 * Builds and runs the detail query for pergunta 402 and loads its resposta catalogue, reading the
 * pdvs filter array by the same positions as Pergunta401DAO. GetRst starts from PERGUNTAS rows
 * instead of CUPOM_CANCELADO. It joins LOJAS, the OPERADOR and RESPONSAVEL names, the pergunta
 * description and the coupon totals. Only the pergunta description table carries the vm_databsp
 * schema and link prefix; the other tables are named bare.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.relatorioDAO;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.util.Date;

public class Pergunta402DAO {
    public IRecordSet GetRst(Object[] pdvs, Conexao con) {
        String operadorSoma = "+";
        if (con.getTipoBanco() == EnmBancoDadosTipo.POSTGRES || con.getTipoBanco() == EnmBancoDadosTipo.ORACLE) {
            operadorSoma = "||";
        }
        String query = "";

        // The TC join subtracts 1 from NUM_CUPOM when PERGUNTA is 401. A 401 row on coupon 1050
        // takes the totals of coupon 1049, while any other pergunta on coupon 1050 takes coupon
        // 1050.
        SQLCreator sql = new SQLCreator("PERGUNTAS p LEFT JOIN LOJAS  l ON (p.LOJA = l.CODIGO) "
                + "LEFT JOIN ACESSO_OPERADORES ao ON"
                + "(cast(p.OPERADOR as decimal(14,0)) = cast(ao.CODIGO as decimal(14,0)))"
                + "LEFT JOIN ACESSO_OPERADORES AOR ON (CAST('0' "
                + operadorSoma + " LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0)))"
                + "LEFT JOIN vm_databsp" + con.getLinkDataBase() + "PERGUNTAS q on (p.PERGUNTA = q.CODIGO)"
                + "LEFT JOIN TOTAL_CUPOM tc ON p.LOJA = tc.LOJA and p.DATA = tc.DATA and p.NUM_PDV = tc.NUM_PDV and"
                + " (P.NUM_CUPOM -" + " (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END) = TC.NUM_CUPOM)");

        sql.addCampo("p.DATA");
        sql.addCampo("p.LOJA");
        sql.addCampo("p.RESPONSAVEL");
        sql.addCampo("q.DESCRICAO as PerguntaDescricao");
        sql.addCampo("l.DESCRICAO");
        sql.addCampo("p.NUM_PDV");
        sql.addCampo("p.NUM_CUPOM");
        sql.addCampo("p.RESPOSTA");
        sql.addCampo("p.PERGUNTA");
        // Same net value as the 401 query, written as one subtraction of the summed deductions:
        // 100 - (5 + 2 + 10) = 83.
        sql.addCampo("tc.VENDA_BRUTA -(tc.DESCONTOS + tc.DESCONTOITEM + tc.CANCELAMENTOS) as VALOR_CUPOM");
        sql.addCampo("(case when (p.OPERADOR is null OR p.OPERADOR = '') then '99999' else p.OPERADOR end) as OPERADOR");
        sql.addCampo("(case when ao.NOME is null then 'Não Cadastrado' else ao.NOME end)", "NOME");
        sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS responsavel");
        sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");
        // Unlike the 401 query, this one replaces a missing pergunta description with 'NÃO
        // CADASTRADO'.
        sql.addCampo("(CASE WHEN q.descricao IS NULL THEN 'NÃO CADASTRADO' ELSE q.descricao END) AS descricao_pergunta");




        // A 0 in any int position skips that filter, while the dates at positions 1 and 2 are
        // applied on every call.
        if ((int) pdvs[0] != 0) {
            sql.addCampo("p.LOJA", con.toString((int) pdvs[0]), true);
        }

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
     * Same catalogue read as in Pergunta401DAO, restricted to CODIGO_PERGUNTA 402.
     */
    public IRecordSet getRespostas(Conexao con) {
        SQLCreator sql = new SQLCreator("vm_databsp" + con.getLinkDataBase() + "PERGUNTAS_RESPOSTAS");
        sql.addCampo("CODIGO_PERGUNTA");
        sql.addCampo("CODIGO_RESPOSTA");
        sql.addCampo("DESCRICAO");

        sql.addCampo("CODIGO_PERGUNTA",con.toString(402),true);
        return con.getRecordSet(sql.getSelect());
    }
}
