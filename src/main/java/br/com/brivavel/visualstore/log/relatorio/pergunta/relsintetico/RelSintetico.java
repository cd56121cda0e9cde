/*
 * Builds a summary report of logged question answers, either as a PDF through loadDocument or as a
 * semicolon-separated file through gerarExcel. Both read the one record set from getRst, in which
 * each question first yields a row with RESPOSTA -1 that carries its total answer count, followed
 * by its detail rows. The writers open a block on that row and close it with a totals row once the
 * summed detail counts reach that total. Before reading, carregarPerguntas and carregaResposta
 * fill the question and answer description lookups that the writers read back. System parameter
 * 237 and the question filter choose between a per-coupon layout for questions 401 and 402 and a
 * plain answer, quantity and percentage layout.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Report writer over RelSinteticoData, whose inherited getters (store, POS, operator, period,
 * question, user) drive every query built here.
 */
public class RelSintetico extends RelSinteticoData
{
    /**
     * The given connection is the one every query in this class runs on, through getConexao().
     */
    public RelSintetico(Conexao conLog)
    {
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        super.setTitulo(EKeyLanguageRelPerguntasSintetico.TITLE.getKey());
    }

    @Override
    protected void loadDocument(Document document)
    {
        try
        {
            PdfTable p   = null;
            PdfTable p1  = null;
            int      total = 0;
            int      totalfinal = 0;
            // The header is printed first, then both description lookups are loaded, because
            // getDescPergunta and getResposta are read while rows are rendered below.
            gerarCabecalho();
            carregarPerguntas();
            carregaResposta();
            IRecordSet rst = getRst();
            boolean primeira = true;
            double  valor_total = 0;
            while (rst.next())
            {
                // A RESPOSTA of -1 marks the per-question count row; ordering by question and then
                // answer places it ahead of that question's non-negative answer codes.
                if (rst.getLong("RESPOSTA") == -1)
                {
                    p = new PdfTable(this, 1);
                    p.setAlinhamento(1);
                    p.setHeader(0, "", 450, 0);
                    p.setPrintHeader(false);
                    p.printHeader();
                    p.setPrintOddColorLine(false);
                    // Two blank lines separate a question block from the one before it, but none
                    // go above the first block.
                    if(!primeira)
                    {
                        p.setValor(0, " ");
                        p.printLine();
                        p.printLine();
                    }
                    primeira = false;
                    p.setValor(0, getTranslated(EKeyLanguage.QUESTION.getKey()) + " : " + Funcoes.format(rst.getLong("PERGUNTA"), "00000") + " - " + getDescPergunta(rst.getInt("PERGUNTA")));
                    p.printLine();
                    p.printTable();
                    // Total answer count for this question, the 100% base for the percentages and
                    // the target that closes the block; the running count and sale sum restart
                    // here.
                    total = rst.getInt("QTD_RESPOSTA");
                    totalfinal = 0;
                    valor_total = 0;
                    // Moves to the first detail row so that the count row is not rendered as a
                    // detail line; if the count row was the last row, the loop ends with no column
                    // table.
                    if(!rst.next())
                        break;
                    
                    // Per-coupon layout with ten columns, used when the parameter starts with S
                    // and the question filter is 401, 402 or none (0); otherwise three columns.
                    if(Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 ||getPergunta() == 402 || getPergunta() == 0))//RELATORIO_CUPOM
                    {
                        p1 = new PdfTable(this, 10);
                        p1.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey())              , 50, 1);
                        p1.setHeader(1, getTranslated(EKeyLanguage.POS.getKey())               , 25, 0);
                        p1.setHeader(2, getTranslated(EKeyLanguage.COUPON.getKey())               , 40, 1);
                        p1.setHeader(3, getTranslated(EKeyLanguage.OPERATORS.getKey())        , 100, 1);
                        p1.setHeader(4, getTranslated(EKeyLanguage.RESPONSIBLE.getKey())           , 100, 1);
                        p1.setHeader(5, "Resposta"             , 80, 1);
                        p1.setHeader(6, getTranslated(EKeyLanguage.HOUR.getKey())              , 40, 1);
                        p1.setHeader(7, getTranslated(EKeyLanguage.QUANTITY.getKey())   , 55, 1);
                        p1.setHeader(8, getTranslated(EKeyLanguage.VALUE.getKey())          , 45, 1);
                        p1.setHeader(9, getTranslated(EKeyLanguage.PERCENTAGE.getKey())         , 60, 1);
                        p1.setAlinhamento(1);
                        p1.printHeader();
                    }
                    else
                    {
                        p1 = new PdfTable(this, 3);
                        p1.setHeader(0, getTranslated(EKeyLanguage.ANSWER.getKey())         , 235, 0);
                        p1.setHeader(1, getTranslated(EKeyLanguage.QUANTITY.getKey())  , 135, 1);
                        p1.setHeader(2, getTranslated(EKeyLanguage.PERCENTAGE.getKey())   , 80, 1);
                        p1.setAlinhamento(1);
                        p1.printHeader();
                    }
                }
                if(Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 ||getPergunta() == 402 || getPergunta() == 0))//RELATORIO_CUPOM
                {
                    p1.setValor(0, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                    p1.setValor(1, Funcoes.format(rst.getInt("NUM_PDV"), "#000"));
                    // For question 401 the coupon shown is one below the logged number, the same
                    // offset the query uses when joining to the coupon totals, so the number
                    // printed matches the coupon whose sale value is shown.
                    if(rst.getLong("PERGUNTA")==401)
                        p1.setValor(2, Funcoes.format(rst.getInt("NUM_CUPOM")-1, "000000").trim());
                    else
                        p1.setValor(2, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim());
                    
                    p1.setValor(3, Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("nome_operador"));
                    p1.setValor(4, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL"));
                    p1.setValor(5, rst.getString("descricao_resposta").trim());
                    p1.setValor(6, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                    p1.setValor(7, Funcoes.format(rst.getInt("QTD_RESPOSTA"), "0000"));
                    // The tiny addend lifts a value held just under a two-decimal boundary, such
                    // as 0.29 stored as 0.28999..., above it before the cut to two places, so a
                    // cent is not lost.
                    p1.setValor(8, Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VENDA_BRUTA") + 0.000000000001, 2), "##,###,#00.00"));
                    totalfinal += rst.getInt("QTD_RESPOSTA");
                    // Share of this row in the question total, e.g. 3 answers out of 12 gives 3 *
                    // 100 / 12 = 25.00; a total of zero is replaced by 1 to avoid dividing by
                    // zero.
                    p1.setValor(9, Funcoes.format((((double) rst.getInt("QTD_RESPOSTA") * 100.0) / ((total == 0) ? 1 : total)), "##0.00"));
                    p1.printLine();
                }
                else
                {
                    // An answer description beginning with R (after trim, any case) gets " - Sem
                    // descrição" appended.
                    if(getResposta(rst.getInt("PERGUNTA"), rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R"))
                        p1.setValor(0, getResposta(rst.getInt("PERGUNTA"), rst.getLong("RESPOSTA")) + " - Sem descrição");
                    else
                        p1.setValor(0, getResposta(rst.getInt("PERGUNTA"), rst.getLong("RESPOSTA")));

                    p1.setValor(1, Funcoes.format(rst.getInt("QTD_RESPOSTA"), "0000"));
                    totalfinal += rst.getInt("QTD_RESPOSTA");
                    p1.setValor(2, Funcoes.format((((double) rst.getInt("QTD_RESPOSTA") * 100.0) / ((total == 0) ? 1 : total)), "##0.00"));
                    p1.printLine();
                }    
                // Gross sale is summed when the parameter and filter select 401 or 402, or
                // whenever no question filter is set.
                if((Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 || getPergunta() == 402)) || getPergunta() == 0)//RELATORIO_CUPOM
                    valor_total += rst.getDouble("venda_bruta");
                // The block closes once the summed detail counts equal the count row's total; rows
                // are expected to add up exactly, since a running count that passes the total
                // never closes the block.
                if(totalfinal == total)
                {
                    if((Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 || getPergunta() == 402)) || getPergunta() == 0)//RELATORIO_CUPOM
                    {
                        // Closes the column table before the separate totals row, which carries
                        // both the answer count and the summed sale value.
                        p1.printTable();
                        imprimirBranco(totalfinal, valor_total);
                        
                    }   
                    else
                    {
                        // Plain layout reuses the answer table: label in the answer column, count
                        // in quantity, percentage left blank.
                        p1.setValor(0, getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ":");
                        p1.setValor(1, Funcoes.format(totalfinal, "0000"));
                        p1.setValor(2, "");
                        p1.printLine();
                        p1.printTable();
                    }
                }
            }
            rst.close();
        }
        catch (Exception e)
        {
            // Any failure while reading or rendering is rethrown as an unchecked exception with a
            // fixed message; the record set is closed only on the normal path.
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }
    
    /**
     * Prints one headerless ten-column row holding the label in column 0, the answer count in
     * column 7 and the two-decimal sale total in column 8, with the other cells blank.
     */
    private void imprimirBranco(double totalfinal, double valor_total)
    {
        PdfTable p   = new PdfTable(this, 10);
        p.setAlinhamento(0);
        p.setHeader(0, "", 90 , 0);
        p.setHeader(1, "", 60, 0);
        p.setHeader(2, "", 60, 0);
        p.setHeader(3, "", 60, 0);
        p.setHeader(4, "", 60, 0);
        p.setHeader(5, "", 60, 0);
        p.setHeader(6, "", 58, 0);
        p.setHeader(7, "", 50, 0);
        p.setHeader(8, "", 60, 0);
        p.setHeader(9, "", 60, 0);
        p.setPrintHeader(false);
        p.printHeader();
        p.setValor(0, getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ":");
        p.setValor(1, "");
        p.setValor(2, "");
        p.setValor(3, "");
        p.setValor(4, "");
        p.setValor(5, "");
        p.setValor(6, "");
        p.setValor(7, Funcoes.format(totalfinal, "0000"));
        p.setValor(8, Funcoes.format(Funcoes.doubleTruncation(valor_total+ 0.000000000001, 2), "##,###,#00.00"));
        p.setValor(9, "");
        p.printLine();
        p.printTable();
    }
    
    
    /**
     * Writes the same report as loadDocument to the HTTP response as CSV, with ';' between fields
     * and CRLF line ends; unlike the PDF, no filter header is written.
     */
    public void gerarExcel(HttpServletResponse response)
    {
        try
        {
            // Resetting first discards anything already buffered, so the content type and
            // attachment name set next take effect.
            response.reset(); 
            response.setContentType("application/csv"); 
            // The file name carries the current date and time, e.g.
            // RelPerguntasSintetico_31122024_235959.csv.
            response.addHeader("Content-Disposition", "filename=RelPerguntasSintetico_" + UtilDate.format(UtilDate.now(),"ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(),"HHmmss") + ".csv;"); 
            PrintWriter saida = response.getWriter();
            // The whole output is gathered in this string and written once at the end, after the
            // record set is exhausted.
            String linha = "";
            carregarPerguntas();
            carregaResposta();
            int total = 0;
            int totalfinal = 0 ;
            double  valor_total = 0;
            IRecordSet rst = getRst();
            while (rst.next())
            {
                if (rst.getInt("RESPOSTA") == -1)
                {
                     linha += getTranslated(EKeyLanguage.QUESTION.getKey()) + " : ";
                     linha += Funcoes.format(rst.getInt("PERGUNTA"), "00000") + " - " + getDescPergunta(rst.getInt("PERGUNTA")) + ";";
                     linha += "\r\n";
                     total = rst.getInt("QTD_RESPOSTA");
                     totalfinal = 0 ;
                     valor_total = 0;
                     // As in the PDF path, skips past the count row; with no further row the loop
                     // ends and only the question line is written.
                     if(!rst.next())
                        break;
                     if(Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 ||getPergunta() == 402 || getPergunta() == 0))//RELATORIO_CUPOM
                     {
                        linha += getTranslated(EKeyLanguage.DATE.getKey())           + ";";
                        linha += getTranslated(EKeyLanguage.POS.getKey())            + ";";
                        linha += getTranslated(EKeyLanguage.COUPON.getKey())            + ";";
                        linha += getTranslated(EKeyLanguage.OPERATORS.getKey())      + ";";
                        linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey())        + ";";
                        linha += "Resposta"          + ";";
                        linha += getTranslated(EKeyLanguage.HOUR.getKey())           + ";";
                        linha += getTranslated(EKeyLanguage.QUANTITY.getKey())       + ";";
                        linha += getTranslated(EKeyLanguage.VALUE.getKey())            + ";";
                        linha += getTranslated(EKeyLanguage.PERCENTAGE.getKey())          + ";";
                        linha += "\r\n";
                    }
                    else
                    {
                        linha += getTranslated(EKeyLanguage.ANSWER.getKey())              + ";";
                        linha += getTranslated(EKeyLanguage.QUANTITY.getKey())            + ";";
                        linha += getTranslated(EKeyLanguage.PERCENTAGE.getKey())          + ";";
                        linha += "\r\n";
                    }
                }
                if(Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 ||getPergunta() == 402 || getPergunta() == 0))//RELATORIO_CUPOM
                {
                    linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")             + ";";
                    linha += Funcoes.format(rst.getInt("NUM_PDV"), "#000")                  + ";";
                    // Same 401 offset as the PDF and the query join, so the coupon number lines up
                    // with its sale value.
                    if(rst.getLong("PERGUNTA")==401)
                        linha += Funcoes.format(rst.getInt("NUM_CUPOM")-1, "000000").trim()     + ";";
                    else
                        linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim()       + ";";
                    linha += Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("nome_operador") + ";";
                    linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL") + ";";
                    linha += rst.getString("descricao_resposta").trim()                     + ";";
                    linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss")               + ";";
                    linha += Funcoes.format(rst.getInt("QTD_RESPOSTA"), "0000")             + ";";
                    linha += Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VENDA_BRUTA") + 0.000000000001, 2), "##,###,#00.00")           + ";";
                    totalfinal += rst.getInt("QTD_RESPOSTA");
                    linha += Funcoes.format((((double) rst.getInt("QTD_RESPOSTA") * 100.0) / ((total == 0) ? 1 : total)), "##0.00") + ";";
                    linha += "\r\n";
                }
                else
                {
                    if(getResposta(rst.getInt("PERGUNTA"), rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R"))
                    {
                        linha += getResposta(rst.getInt("PERGUNTA"), rst.getInt("RESPOSTA")) + " - Sem descrição" + ";";
                    }
                    else
                    {
                        linha += getResposta(rst.getInt("PERGUNTA"), rst.getInt("RESPOSTA")) + ";";
                    }
                    linha += Funcoes.format(rst.getInt("QTD_RESPOSTA"), "0000")             + ";";
                    totalfinal += rst.getInt("QTD_RESPOSTA");
                    linha += Funcoes.format((((double) rst.getInt("QTD_RESPOSTA") * 100.0) / ((total == 0) ? 1 : total)), "##0.00") + ";";
                    linha += "\r\n";
                }    
                if((Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 || getPergunta() == 402)) || getPergunta() == 0)//RELATORIO_CUPOM
                    valor_total += rst.getDouble("venda_bruta");
                // Same closing rule as the PDF: the block ends once the summed counts reach the
                // question total.
                if(totalfinal == total)
                {
                    if((Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 || getPergunta() == 402)) || getPergunta() == 0)
                    {
                        // Coupon-layout totals take two lines: a label line for answer count and
                        // total value, then a line with the two numbers.
                        linha += getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ";";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey())   + ";";
                        linha += "\r\n";
                        linha += Funcoes.format(totalfinal, "0000") + ";";
                        linha += Funcoes.format(Funcoes.doubleTruncation(valor_total + 0.000000000001, 2), "##,###,#00.00");
                        linha += "\r\n";
                    }
                    else
                    {
                        linha += getTranslated(EKeyLanguage.TOTAL_ANSWERS.getKey()) + ":" + ";";
                        linha += Funcoes.format(totalfinal, "0000") + ";";
                        linha += ";";
                        linha += "\r\n";
                    }
                }
            }
            saida.print(linha);
            rst.close();
            saida.close();
        }
        catch (Exception e) { e.printStackTrace(); }
    }
    
    /**
     * Groups answer descriptions by question into one map per question code, keyed by answer code,
     * and hands each finished map to setResposta.
     */
    private void carregaResposta()
    {
        int          cod       = 0;
        HashMap<Long, String> resposta = new HashMap<>();       
        IRecordSet  rst = getConexao().getRecordSet("SELECT CODIGO_PERGUNTA, CODIGO_RESPOSTA," +
                                                    "DESCRICAO FROM VM_DATABSP" + getConexao().getLinkDataBase() + "PERGUNTAS_RESPOSTAS ORDER BY CODIGO_PERGUNTA");
        while (rst.next())
        {
            // Relies on the ORDER BY: a question's rows are contiguous, so a change of code means
            // the previous map is complete; on the first row with a nonzero code this stores an
            // empty map under code 0.
            if (cod != rst.getInt("CODIGO_PERGUNTA"))
            {
                setResposta(cod, resposta);
                cod      = rst.getInt("CODIGO_PERGUNTA");
                resposta = new HashMap<>();
            }
            resposta.put((long)rst.getInt("CODIGO_RESPOSTA"), rst.getString("DESCRICAO"));
        }
        // Stores the map of the last question, which the loop never reaches; with no rows at all,
        // an empty map is stored under 0.
        setResposta(cod, resposta);
        rst.close();

    }
    /**
     * Builds and runs the report query; in every form, each question's count row (RESPOSTA -1)
     * precedes its detail rows because of the final ORDER BY.
     */
    private IRecordSet getRst()
    {
        String operadorSoma = "+";
        // String concatenation is '||' on PostgreSQL and Oracle and '+' otherwise; it is used
        // below to prefix '0' to the trimmed responsible code, so ' 12' becomes '012' and casts to
        // 12, and an empty code becomes '0'.
        if ((getConexao().getTipoBanco() == EnmBancoDadosTipo.POSTGRES) || (getConexao().getTipoBanco() == EnmBancoDadosTipo.ORACLE))
            operadorSoma = "||";
        
        String sql = "";
        // Union form, used when the parameter and filter select 401 or 402, or whenever no
        // question filter is set. It has four parts: count rows for 401/402, per-coupon detail
        // rows for 401/402 joined to coupon totals, operators and descriptions, then count rows
        // and per-answer counts for every other question.
        if((Sistema.getParametros_BSP(237).trim().toUpperCase().startsWith("S") && (getPergunta() == 401 || getPergunta() == 402)) || getPergunta() == 0)//RELATORIO_CUPOM
        {
            // Linhas de total usam a data fixa 01/01/1900 em DATA e HORA
            sql = 
                  "SELECT REL.* FROM ("+
                  " SELECT 0 as loja, " +
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as Data, " +
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as HORA, "+
                  " 0 as NUM_PDV, "+
                  " 0 as NUM_CUPOM, "+
                  " 0 as VENDA_BRUTA, "+
                  " COUNT(RESPOSTA) AS QTD_RESPOSTA, "+
                  " '0' as OPERADOR, "+
                  " ' ' as nome_operador, "+
                  " '0' as RESPONSAVEL,"+
                  " ' ' as NOME_RESPONSAVEL, "+
                  " p.PERGUNTA, "+
                  " ' ' as descricao_pergunta, "+
                  " -1 as resposta, "+
                  " ' ' as descricao_resposta "+
                  " FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p " + 
                  getFiltro() + 
                  " and (p.PERGUNTA = 401 or p.PERGUNTA = 402) "+
                  " group by p.PERGUNTA "+
                  " UNION ALL "+                      
                  "select "+
                  " p.loja, "+
                  " p.data, " +
                  " p.hora, " +
                  " p.num_pdv, "+
                  " p.num_cupom, " +
                  " c.venda_bruta,"+
                  " COUNT(p.RESPOSTA) AS qtd_resposta,  "+
                  " (CASE WHEN (P.OPERADOR IS NULL OR P.OPERADOR = '') THEN '99999' ELSE P.OPERADOR END) AS operador, "+
                  " (CASE WHEN o.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE o.NOME END ) as nome_operador, "+
                  " (CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS responsavel, "+
                  " (CASE WHEN s.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE s.NOME END) AS nome_responsavel, "+
                  " (CASE WHEN p.pergunta IS NULL THEN 0 ELSE p.pergunta END) AS pergunta, "+
                  " (CASE WHEN q.descricao IS NULL THEN 'NÃO CADASTRADO' ELSE q.descricao END) AS descricao_pergunta, "+
                  " (CASE WHEN p.resposta IS NULL THEN 0 ELSE p.resposta END) AS resposta, "+
                  " (CASE WHEN r.descricao IS NULL THEN 'NÃO CADASTRADO' ELSE r.descricao END) AS descricao_resposta "+
                  "FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p "+
                  "left join vm_databsp"+getConexao().getLinkDataBase()+"perguntas q "+
                  "on (p.pergunta = q.codigo) "+
                  "left join vm_databsp"+getConexao().getLinkDataBase()+"perguntas_respostas r "+
                  "on (p.pergunta = r.codigo_pergunta) and (p.resposta = r.codigo_resposta) "+
                  "left join vm_log"+getConexao().getLinkDataBase()+"total_cupom c on "+
                  "(p.loja = c.loja) and (p.data = c.data) and (p.NUM_PDV = c.num_pdv) and (p.num_cupom - (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END) = c.num_cupom) "+
                  "left join vm_databsp"+getConexao().getLinkDataBase()+"acesso_operadores o on(cast(p.operador as decimal(14,0)) = cast(o.codigo as decimal(14,0))) "+
                  "left join vm_databsp"+getConexao().getLinkDataBase()+"acesso_operadores s on (cast('0' "+operadorSoma+" ltrim(p.responsavel) as decimal(14,0)) = cast(s.codigo as decimal(14,0))) "+ 
                  getFiltro()+
                  " and (p.PERGUNTA = 401 or p.PERGUNTA = 402) "+
                  " group by p.loja, p.data, p.hora, p.num_pdv, p.num_cupom, p.operador, o.nome, p.responsavel, s.nome, p.pergunta, q.descricao, p.resposta, r.descricao, c.venda_bruta "+
                  " UNION ALL "+
                  "SELECT "+
                  " 0 as loja, " +
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as DATA, "+
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as HORA, "+
                  " 0 as NUM_PDV, "+
                  " 0 as NUM_CUPOM, "+
                  " 0 as VENDA_BRUTA, "+
                  " COUNT(p.RESPOSTA) AS QTD_RESPOSTA, "+
                  "	'0' as OPERADOR, "+
                  "	' ' as nome_operador, "+
                  "	'0' as RESPONSAVEL, "+
                  "	' ' as NOME_RESPONSAVEL, "+
                  "	p.PERGUNTA, "+
                  "	' ' as descricao_pergunta, "+
                  "	-1 AS RESPOSTA, "+
                  "	' ' as descricao_resposta "+
                  "FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p " +
                  getFiltro()+
                  " and p.PERGUNTA not like 401 and p.PERGUNTA not like 402 "+
                  "GROUP BY PERGUNTA "+
                  "UNION ALL "+
                  "SELECT "+
                  "0 as loja, "+
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as DATA, "+
                  getConexao().toString(UtilDate.getDateSerial(String.valueOf(1900), String.valueOf(1), String.valueOf(1)))+" as HORA, "+
                  "0 as NUM_PDV, "+
                  "0 as NUM_CUPOM, "+
                  "0 as VENDA_BRUTA, "+
                  "COUNT(RESPOSTA) AS QTD_RESPOSTA, "+
                  "	'0' as OPERADOR, "+
                  "	' ' as nome_operador, "+
                  "	'0' as RESPONSAVEL, "+
                  "	' ' as NOME_RESPONSAVEL, "+
                  "	p.PERGUNTA, "+
                  "	' ' as descricao_pergunta, "+
                  "	p.RESPOSTA, "+
                  "	' ' as descricao_resposta "+
                  "FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p " +
                  getFiltro() + 
                  " and p.PERGUNTA not like 401 and p.PERGUNTA not like 402 "+
                  " group by PERGUNTA, RESPOSTA "+
                  " ) REL ORDER BY REL.pergunta, REL.resposta, rel.num_pdv, rel.num_cupom";

            
        }
        else
        {
            // Plain form: one count row per question with RESPOSTA -1, plus one row per question
            // and answer with its count.
            sql = "SELECT * FROM ("+
                  "SELECT PERGUNTA, -1 AS RESPOSTA, COUNT(RESPOSTA) AS QTD_RESPOSTA FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p " + getFiltro() + " GROUP BY PERGUNTA UNION ALL "+
                  "SELECT PERGUNTA, RESPOSTA, COUNT(RESPOSTA) AS QTD_RESPOSTA FROM vm_log"+getConexao().getLinkDataBase()+"PERGUNTAS p " +  getFiltro() + " GROUP BY PERGUNTA, RESPOSTA" +
                  ") REL ORDER BY PERGUNTA, RESPOSTA";
        }
        return getConexao().getRecordSet(sql);
    }
    
    
    /**
     * Runs the full report query only to learn whether it returns at least one row.
     */
    public boolean existeDados()
    {
        IRecordSet rst = getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Builds the comma-separated list of stores the user has access to, within the range 1 to
     * 9999, for use in the IN clause. If the list is empty it returns "NULL", so the IN clause
     * matches no store.
     */
    private String getLojas()
    {
        String sLoja = "";
        Vector<Integer> lojas = LojasInfo.getFiltroLojas(super.getConexao(), getUser(), 1, 9999, true);
        for(Integer loja : lojas)
        {
            sLoja += loja + ",";
        }
        // Each store is followed by a comma, so the last one is cut off, e.g. stores 3 and 7 give
        // "3,7".
        if (sLoja.length() > 0)
            sLoja = sLoja.substring(0,sLoja.length()-1);
        else
            sLoja = "NULL";
        return sLoja;
    }
    
    /**
     * Loads every question's description into the parent's lookup, keyed by question code.
     */
    private void carregarPerguntas()
    {
        IRecordSet  rst = getConexao().getRecordSet("SELECT CODIGO, DESCRICAO FROM VM_DATABSP"+getConexao().getLinkDataBase()+"PERGUNTAS ORDER BY CODIGO");
        while (rst.next())
        {
            // An empty description is stored as "Não cadastrado"; other descriptions are stored as
            // read.
            setDescPergunta(rst.getInt("CODIGO"), rst.getString("DESCRICAO").equals("") ? "Não cadastrado" : rst.getString("DESCRICAO"));
        }
        rst.close();

    }

    /**
     * Replaces any earlier filter lines with the current ones (question, store, POS, operator,
     * period, allowed stores) and prints them; a failure is only logged, so the report continues
     * without a header.
     */
    public void gerarCabecalho()
    {
        try
        {
            super.clearFiltros();
            super.addFiltro(lblPergunta + lblDescricaoPergunta);
            super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + getLoja() + " - " + DescLoja);
            // A POS of 0 means no POS filter and is shown as the all-POS label.
            super.addFiltro(getTranslated(EKeyLanguage.POS.getKey())  + ": " + (getPdv() == 0 ? getTranslated(EKeyLanguage.ALL_POS.getKey()) : getPdv()));
            super.addFiltro(getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getOperador() + " - " + nomeOper);
            super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(),"dd/MM/yyyy") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " +
                                        UtilDate.format(getDataFim(),"dd/MM/yyyy"));
            super.addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + LojasLiberadas);
            super.printFiltros();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * Builds the WHERE clause shared by every report query, with alias p on the question log;
     * callers append further " and ..." conditions after it, which works because the store
     * condition is always present.
     */
    private String getFiltro()
    {
        String where = " WHERE ";
        // Store 0 means every store the user may access, through the list from getLojas; the
        // period that follows is inclusive at both ends.
        if (getLoja() != 0)
            where += " p.LOJA = " + getConexao().toString(getLoja());
        else
           where += " p.LOJA in(" + getLojas() + ")"; 
        where += " AND p.DATA >=" + getConexao().toString(getDataIni());
        where += " AND p.DATA <=" + getConexao().toString(getDataFim());
        // POS, operator and question are each filtered only when nonzero; zero leaves that field
        // open.
        if (getPdv() != 0)
            where += " AND p.NUM_PDV = " + getConexao().toString(getPdv());
        if (getOperador() != 0)
            where += " AND p.OPERADOR = " + getConexao().toString(getOperador());
        if(getPergunta()!=0)
            where += " AND p.PERGUNTA = " + getConexao().toString(getPergunta());
        return where;
    }
}
