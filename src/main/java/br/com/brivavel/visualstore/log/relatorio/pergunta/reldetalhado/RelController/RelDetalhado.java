/*
 * Builds a detailed report of the answers to questions recorded against POS coupons, either as a
 * PDF document or as a semicolon-separated CSV download. getRst runs one filtered query that joins
 * each answer with its store, operator, responsible person, question description and coupon
 * totals, sorted by question and then by date, store, POS and coupon. loadDocument and gerarExcel
 * walk that result and open a new titled section whenever the question changes; in the PDF,
 * consecutive rows of one coupon are merged into a single line. Questions 401 and 402 skip this
 * loop and are rendered by the Relatorio picked in the constructor, which receives the Args array
 * filled by setrArgs. carregarPerguntas and carregarResposta fill the inherited description
 * lookups, each on its own connection from Application.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.EKeyLanguageRelPerguntasDetalhado;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.entities.RelDetalhadoData;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class RelDetalhado extends RelDetalhadoData {

    /**
     * Positional filter values handed to the Relatorio for questions 401 and 402. Only setrArgs
     * fills them, slots 0 to 5, and slot 6 is never set. loadDocument and gerarExcel do not call
     * setrArgs, so it must run after the filters are set and before a report is generated.
     */
    Object[] Args = new Object[7];
    /**
     * Chosen once, from the question number passed to the constructor. It is used only when the
     * question filter is 401 or 402.
     */
    private Relatorio relatorio;

    public RelDetalhado(Conexao conLog, String pergunta) {

        // Integer.parseInt throws NumberFormatException if pergunta is not a plain integer, so a
        // non-numeric question aborts construction.
        this.relatorio = RelatorioFactory.getRelatorio(Integer.parseInt(pergunta));
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        super.setTitulo(EKeyLanguageRelPerguntasDetalhado.TITLE.getKey());

    }
    
    /**
     * Copies the current filters into Args in the order store, start date, end date, POS,
     * operator, question.
     */
    public void setrArgs() {
        Args[0] = this.getLoja();
        Args[1] = this.getDataIni();
        Args[2] = this.getDataFim();
        Args[3] = this.getPdv();
        Args[4] = this.getOperador();
        Args[5] = this.getPergunta();
    }

    /**
     * Writes the filter summary and loads the question descriptions, then fills the document from
     * getRst. A data row is printed only when the next coupon starts, when the question changes,
     * or after the loop ends, so the cells set for a coupon stay pending until then.
     */
    protected void loadDocument(Document document) {

        try {
            gerarCabecalho();
            carregarPerguntas();
            
            PdfTable p = null;
            
            // Placeholder date, which together with pdv and cupom set to 0 makes the first row
            // fail the same-coupon test and start a new line.
            Date dt = UtilDate.strToDate("01/01/1960", "dd/MM/yyyy");
            int pdv = 0, loja = 0, cupom = 0;
            String resposta = "";
            double valorCupom = 0;
            String operador = "";
            boolean first = true;
            boolean primeira = true;
            String responsavel = "";
            
            // Na coluna respostas essa query nos trás nessa ordem para fazer a comparação do proximo resultado
            
            IRecordSet rst =  this.getRst();
            // A second run of the same query. It is advanced once for every data row after the
            // first, so it trails rst by one row, and comparaPergunta holds the question of an
            // earlier row.
            IRecordSet comparaRst = this.getRst();
            long comparaPergunta = 0;
            long perguntaNova = 0;
            
            // These two questions use their own layout: a one-column question table, then the
            // 8-column table that getPdfBody returns, which is printed after this branch.
            if(this.getPergunta() == 401 || this.getPergunta() == 402){
                p = new PdfTable(this, 1);
                this.relatorio.initialize(Args, objConexao);
                p = this.relatorio.getQuestion(p);
                p.printTable();
                
                p = new PdfTable(this, 8);
                p = this.relatorio.getPdfHeader(p);
                p = this.relatorio.getPdfBody(Args, objConexao);
	            
            } else {
                
                // Relies on the PERGUNTA-first sort from getRst, so each question's rows are
                // contiguous and rows of one coupon are adjacent.
                while (rst.next()) {
                    // Overwrites the question filter with this row's question so that
                    // carregarResposta loads only that question's answers. Afterwards getPergunta
                    // holds the last row's question, which any later getRst or existeDados call
                    // would filter on.
                    this.setPergunta((int) rst.getLong("PERGUNTA"));
                    this.carregarResposta();
                    
                    //verifica se mudou a pergunta
                    if(rst.getLong("PERGUNTA") != perguntaNova) {
                        
                        // A new question never continues the coupon of the previous question.
                        dt = UtilDate.strToDate("01/01/1960", "dd/MM/yyyy");

                        // Prints the last pending coupon row of the previous question before its
                        // table is replaced.
                        if (p != null) {
                            p.printLine();
                        }
                        
                        // On the first row perguntaNova stays 0. This keeps the test below false,
                        // since comparaPergunta is also 0, so printTable is never called while p
                        // is still null.
                        if (!first) {
                            perguntaNova = rst.getLong("PERGUNTA");
                        }
                        
                        // Flushes the previous question's data table when the trailing comparison
                        // question differs from the new one.
                        if(comparaPergunta != perguntaNova) {
                            p.printTable();
                        }

                        // One-column title table that holds "question : code - description". For
                        // example, question 12 is shown as 00012, and the code is padded by the
                        // "00000" format.
                        p = new PdfTable(this, 1);
                        p.setAlinhamento(1);
                        p.setHeader(0, "", 450, 0);
                        p.setPrintHeader(false);
                        p.printHeader();
                        p.setPrintOddColorLine(false);
                        primeira = false;
                        p.setValor(0, this.getTranslated(EKeyLanguage.QUESTION.getKey()) + " : " + Funcoes.format(rst.getLong("PERGUNTA"), "00000") + " - " + this.getDescPergunta(rst.getInt("PERGUNTA")));
                        p.printLine();
                        p.printTable();

                        // Data table with 8 columns. Its widths add up to 535, and the last
                        // argument of each setHeader is that column's alignment code. It stays in
                        // p until the next question change.
                        p = new PdfTable(this, 8);
                        p.setAlinhamento(1);
                        p.setHeader(0, this.getTranslated(EKeyLanguage.DATE.getKey()), 60, 1);
                        p.setHeader(1, this.getTranslated(EKeyLanguage.STORE.getKey()), 25, 1);
                        p.setHeader(2, this.getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
                        p.setHeader(3, this.getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1);
                        p.setHeader(4, this.getTranslated(EKeyLanguage.COUPON_VALUE.getKey()), 40, 2);
                        p.setHeader(5, this.getTranslated(EKeyLanguage.ANSWER.getKey()), 120, 0);
                        p.setHeader(6, this.getTranslated(EKeyLanguage.OPERATOR.getKey()), 110, 0);
                        p.setHeader(7, this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()), 110, 1);                    
                        
                        p.printHeader();
                    }

                    // Same-coupon test: the date, POS and coupon all match the previous line. The
                    // store is not part of this key.
                    if ((dt.equals(rst.getDate("DATA"))) && (pdv == rst.getInt("NUM_PDV")) && (cupom == rst.getInt("NUM_CUPOM"))) {
                        //atualiza dados
                        if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                            resposta = resposta + this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                            // Joins answers into one cell and drops the last two characters. For
                            // example, "A / " plus "B / " gives "A / B / ", and the cell shows "A
                            // / B ".
                            p.setValor(5, Funcoes.left(resposta, resposta.length() - 2));
                            // Keeps comparaRst one row behind rst, even on merged rows.
                            comparaRst.next();
                            comparaPergunta = comparaRst.getLong("PERGUNTA");
                        } else {
                            resposta = resposta + this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                            p.setValor(5, Funcoes.left(resposta, resposta.length() - 2));
                            comparaRst.next();
                            comparaPergunta = comparaRst.getLong("PERGUNTA");
                        }
                        // Skips the perguntaNova update, which already equals this row's question
                        // because a question change resets dt and so cannot reach this branch with
                        // a real date.
                        continue;
                    } else {
                        // Emits the previous coupon's line before its cells are overwritten by the
                        // new coupon.
                        if (p != null) {
                            p.printLine();
                        }

                        // The first data row and every later new coupon fill the same cells. Only
                        // later rows advance comparaRst.
                        if (first) {
                            first = false;
                            dt = rst.getDate("DATA");
                            loja = rst.getInt("LOJA");
                            pdv = rst.getInt("NUM_PDV");
                            cupom = rst.getInt("NUM_CUPOM");
                            valorCupom = rst.getDouble("VALOR_CUPOM");
                            operador = Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME");

                            if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                            } else {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                            }

                            responsavel = Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL");

                            p.setValor(0, UtilDate.format(dt, "dd/MM/yyyy"));
                            p.setValor(1, Funcoes.format(loja, "#000"));
                            p.setValor(2, Funcoes.format(pdv, "#000"));
                            // Question 401 shows its coupon number one less than stored, which
                            // matches the NUM_CUPOM - 1 join in getRst. For example, a stored 1235
                            // is shown as 001234. This branch is reached when the question filter
                            // is 0 and 401 rows come through the general loop.
                            if (rst.getLong("PERGUNTA") == 401) {
                                p.setValor(3, Funcoes.format(cupom - 1, "000000").trim());
                            } else {
                                p.setValor(3, Funcoes.format(cupom, "000000").trim());
                            }
                            // Shows the net coupon value with grouping separators and two
                            // decimals. It comes from the TOTAL_CUPOM join, and it is null when no
                            // coupon total matched.
                            p.setValor(4, Funcoes.format(valorCupom, "###,###,##0.00").trim());
                            p.setValor(5, Funcoes.left(resposta, resposta.length() - 2));
                            p.setValor(6, operador);
                            p.setValor(7, responsavel);
                        } else {
                            comparaRst.next();
                            comparaPergunta = comparaRst.getLong("PERGUNTA");

                            // preenche tabela
                            dt = rst.getDate("DATA");
                            loja = rst.getInt("LOJA");
                            pdv = rst.getInt("NUM_PDV");
                            cupom = rst.getInt("NUM_CUPOM");
                            valorCupom = rst.getDouble("VALOR_CUPOM");

                            operador = Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME");

                            if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                            } else {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                            }

                            responsavel = Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL");

                            p.setValor(0, UtilDate.format(dt, "dd/MM/yyyy"));
                            p.setValor(1, Funcoes.format(loja, "#000"));
                            p.setValor(2, Funcoes.format(pdv, "#000"));
                            if (rst.getLong("PERGUNTA") == 401) {
                                p.setValor(3, Funcoes.format(cupom - 1, "000000").trim());
                            } else {
                                p.setValor(3, Funcoes.format(cupom, "000000").trim());
                            }
                            p.setValor(4, Funcoes.format(valorCupom, "###,###,##0.00").trim());
                            p.setValor(5, Funcoes.left(resposta, resposta.length() - 2));
                            p.setValor(6, operador);
                            p.setValor(7, responsavel);
                        }
                    }
                    // Records this row's question for the change test on the next row.
                    perguntaNova = rst.getLong("PERGUNTA");
                }
                // Prints the final pending row. With an empty result p is still null, so this
                // throws, and the catch turns that into the report-generation error.
                p.printLine();
            }
                
            // For 401 and 402, this prints the table returned by getPdfBody.
            p.printTable();
            rst.close();
            comparaRst.close();

        } catch (Exception e) {
            // Only the message is printed. The thrown RuntimeException carries a translated text
            // and does not include the original exception as its cause.
            System.out.println(e.getMessage());
            throw new RuntimeException(this.getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }

    }

    /**
     * Reloads the inherited answer descriptions for the current question. With question 0 it loads
     * the answers of every question, ordered by answer code.
     */
    private void carregarResposta() {

        // Clearing first stops descriptions from the previous question from surviving into the
        // current one.
        this.getRespostaLista().clear();

        // Uses its own connection, not the report's, and closes it at the end. It runs once per
        // data row in the loops.
        Conexao con = Application.getInstance().getNovaConexao();
        IRecordSet rst = con.getRecordSet(this.getPergunta() == 0 ? "SELECT CODIGO_PERGUNTA, CODIGO_RESPOSTA,DESCRICAO FROM PERGUNTAS_RESPOSTAS  ORDER BY CODIGO_RESPOSTA" : "SELECT CODIGO_PERGUNTA, CODIGO_RESPOSTA,DESCRICAO FROM PERGUNTAS_RESPOSTAS  WHERE CODIGO_PERGUNTA =" + con.toString(this.getPergunta()) + " ORDER BY CODIGO_RESPOSTA");

        while (rst.next()) {
            this.setResposta(rst.getInt("CODIGO_RESPOSTA"), rst.getString("DESCRICAO"));
        }

        rst.close();

        Application.getInstance().closeConexao(con);
    }

    /**
     * Loads every question's code and description into the inherited lookup that getDescPergunta
     * reads for section titles.
     */
    private void carregarPerguntas() {

        Conexao con = Application.getInstance().getNovaConexao();
        // The view name is built from the report connection's link prefix, but the query runs on a
        // new connection from Application.
        IRecordSet rst = con.getRecordSet("SELECT CODIGO, DESCRICAO FROM VM_DATABSP" + this.getConexao().getLinkDataBase() + "PERGUNTAS ORDER BY CODIGO");

        while (rst.next()) {
            // An empty description is stored as "Não cadastrado", so titles never show a blank
            // description.
            this.setDescPergunta(rst.getInt("CODIGO"), rst.getString("DESCRICAO").equals("") ? "Não cadastrado" : rst.getString("DESCRICAO"));
        }

        rst.close();

        Application.getInstance().closeConexao(con);

    }

    /**
     * Builds and runs the main query from the current filters and returns the open record set,
     * which the caller must close.
     */
    private IRecordSet getRst() {

        String operadorSoma = "+";

        // String concatenation uses + by default and || on PostgreSQL and Oracle. It is needed for
        // the responsible-person join below.
        if (this.getConexao().getTipoBanco() == EnmBancoDadosTipo.POSTGRES || this.getConexao().getTipoBanco() == EnmBancoDadosTipo.ORACLE) {
            operadorSoma = "||";
        }
        String tabelaPerguntas = "PERGUNTAS";

        // Every join is a LEFT JOIN, so answers are kept even without a matching store, operator,
        // question or coupon total. In that case the CASE expressions supply the fallback names.
        SQLCreator sql = new SQLCreator(tabelaPerguntas + " p "
                + "LEFT JOIN LOJAS  l ON (p.LOJA = l.CODIGO) "
                + "LEFT JOIN ACESSO_OPERADORES ao ON(cast(p.OPERADOR as decimal(14,0)) = cast(ao.CODIGO as decimal(14,0)))"
                + "LEFT JOIN ACESSO_OPERADORES AOR ON (CAST('0' " + operadorSoma + " LTRIM(P.RESPONSAVEL) AS DECIMAL(14,0)) = CAST(AOR.CODIGO AS DECIMAL(14,0)))"
                + "LEFT JOIN vm_databsp" + this.getConexao().getLinkDataBase() + "PERGUNTAS q on (p.PERGUNTA = q.CODIGO)"
                + "LEFT JOIN TOTAL_CUPOM tc ON p.LOJA = tc.LOJA and p.DATA = tc.DATA and p.NUM_PDV = tc.NUM_PDV and (P.NUM_CUPOM - (CASE WHEN P.PERGUNTA = 401 THEN 1 ELSE 0 END) = TC.NUM_CUPOM)");

        sql.addCampo("p.DATA");
        sql.addCampo("p.LOJA");
        sql.addCampo("p.RESPONSAVEL");
        sql.addCampo("l.DESCRICAO");
        sql.addCampo("p.NUM_PDV");
        sql.addCampo("p.NUM_CUPOM");
        sql.addCampo("p.RESPOSTA");
        sql.addCampo("p.PERGUNTA");
        // Net coupon value: gross sale minus discounts, item discounts and cancellations.
        sql.addCampo("tc.VENDA_BRUTA -(tc.DESCONTOS + tc.DESCONTOITEM + tc.CANCELAMENTOS) as VALOR_CUPOM");
        // A missing operator code becomes '99999', which the report formats as "099999" with the
        // "000000" pattern.
        sql.addCampo("(case when (p.OPERADOR is null OR p.OPERADOR = '') then '99999' else p.OPERADOR end) as OPERADOR");
        sql.addCampo("(case when ao.NOME is null then 'Não Cadastrado' else ao.NOME end)", "NOME");
        // The same '99999' fallback is applied to the responsible-person code.
        sql.addCampo("(CASE WHEN (P.RESPONSAVEL IS NULL OR P.RESPONSAVEL = '') THEN '99999' ELSE P.RESPONSAVEL END) AS responsavel");
        sql.addCampo("(CASE WHEN AOR.NOME IS NULL THEN 'NÃO CADASTRADO' ELSE AOR.NOME END) AS NOME_RESPONSAVEL");
        sql.addCampo("(CASE WHEN q.descricao IS NULL THEN 'NÃO CADASTRADO' ELSE q.descricao END) AS descricao_pergunta");

            // A value of 0 for store, POS, operator or question means no restriction, because the
            // value is only passed to the query when it is nonzero.
            if (this.getLoja() != 0) {
                sql.addCampo("p.LOJA", this.getConexao().toString(this.getLoja()), true);
            }
            
            // The date range is inclusive at both ends.
            sql.addCampo("p.DATA", this.getConexao().toString(this.getDataIni()), true, ">=");
            sql.addCampo("p.DATA", this.getConexao().toString(this.getDataFim()), true, "<=");

            if (this.getPdv() != 0) {
                sql.addCampo("p.NUM_PDV", this.getConexao().toString(this.getPdv()), true);
            }
            
            if (this.getOperador() != 0) {    
                sql.addCampo("p.OPERADOR", this.getConexao().toString(this.getOperador()), true);
            }
            
            if (this.getPergunta() != 0) {
                sql.addCampo("p.PERGUNTA", this.getConexao().toString(this.getPergunta()), true);
            }

            // The loops depend on this order: first by question for the section breaks, then by
            // date, store, POS and coupon so that a coupon's answers are adjacent.
            sql.addSort("PERGUNTA,DATA,LOJA,NUM_PDV,NUM_CUPOM", true);

            return this.getConexao().getRecordSet(sql.getSelect());
		
    }

    /**
     * Streams the same data as a CSV download. Fields are separated by ";", each field is followed
     * by a separator, and lines end with CRLF.
     */
    public void gerarExcel(HttpServletResponse response) {

        try {

            // Reset discards any buffered output and headers before the CSV content type and file
            // name are set.
            response.reset();
            response.setContentType("application/csv");
            // The file name carries the current date as ddMMyyyy and the time as HHmmss. These
            // come from two separate now() calls.
            response.addHeader("Content-Disposition", "filename=RelPerguntasAnalitico_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

            PrintWriter saida = response.getWriter();

            String linha = "";

            carregarPerguntas();
            this.carregarResposta();

            IRecordSet rst = this.getRst();
            IRecordSet comparaRst = this.getRst();
            long comparaPergunta = 0;
            long perguntaNova = 0;
                
            int loja = 0;
            Date dt = UtilDate.strToDate("01/01/1960", "dd/MM/yyyy");
            int pdv = 0, cupom = 0;
            String resposta = "";
            double valorCupom = 0;
            String operador = "";
            String responsavel = "";
            boolean first = true;

            // For 401 and 402, the Relatorio returns the whole header and body as text in linha.
            // The final print after the branch writes it out.
            if(this.getPergunta() == 401 || this.getPergunta() == 402){
                this.relatorio.initialize(Args, objConexao);
                linha = this.relatorio.getExcelHeader(Args, objConexao);
                linha += this.relatorio.getExcelBody(Args, objConexao);
                
            } else {

                while (rst.next()) {
                    
                    this.setPergunta((int) rst.getLong("PERGUNTA"));
                    // As in the PDF, this changes the question filter and reloads the answer
                    // descriptions for every row.
                    this.carregarResposta();
                    
                    // On a question change, any pending text is written first, then a title line
                    // and a column-header line are written for the new question.
                    if(rst.getLong("PERGUNTA") != perguntaNova) {
                        if((linha != null) || (linha != "")){
                            saida.print(linha);
                            linha = "";
                        }
                        
                        if (!first) {
                            perguntaNova = rst.getLong("PERGUNTA");
                        }
                        
                        if(comparaPergunta != perguntaNova) {
                            saida.print(linha);
                        }
                        
                        linha = "";
                        
                        linha += this.getTranslated(EKeyLanguage.QUESTION.getKey()) + " : " + Funcoes.format(rst.getInt("PERGUNTA"), "00000") + " - " + this.getDescPergunta(rst.getInt("PERGUNTA")) + ";";
                        linha += "\r\n";
                        linha += this.getTranslated(EKeyLanguage.DATE.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.STORE.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.POS.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.COUPON.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.COUPON_VALUE.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.ANSWER.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";";
                        linha += this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";";
                        linha += "\r\n";
                        saida.print(linha);
                        linha = "";             
                    }
                        
                    
                    // Unlike the PDF, a row of the same coupon is not merged. resposta is
                    // replaced, not appended, so every answer row becomes its own CSV line. The
                    // three branches here write identical columns and differ only in how they move
                    // comparaRst and first.
                    if ((dt.equals(rst.getDate("DATA"))) && (pdv == rst.getInt("NUM_PDV")) && (cupom == rst.getInt("NUM_CUPOM"))) {
                        //atualiza dados
                        dt = rst.getDate("DATA");
                        loja = rst.getInt("LOJA");
                        pdv = rst.getInt("NUM_PDV");
                        cupom = rst.getInt("NUM_CUPOM");
                        valorCupom = rst.getDouble("VALOR_CUPOM");
                        operador = Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME");

                        if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                            resposta = this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                        } else {
                            resposta = this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                        }

                        responsavel = Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL");

                        linha += UtilDate.format(dt, "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(loja, "#000") + ";";
                        linha += Funcoes.format(pdv, "#000") + ";";
                        // As in the PDF, the coupon is shown one less than stored only for question
                        // 401.
                        linha += Funcoes.format(rst.getLong("PERGUNTA") == 401 ? cupom - 1 : cupom, "000000").trim() + ";";
                        linha += Funcoes.format(valorCupom, "###,###,##0.00").trim() + ";";
                        linha += Funcoes.left(resposta, resposta.length() - 2) + ";";
                        linha += operador + ";";
                        linha += responsavel + ";";
                        linha += "\r\n";
                        saida.print(linha);
                        linha = "";
                          
                        // Keeps comparaRst trailing rst by one row, as in loadDocument.
                        comparaRst.next();
                        comparaPergunta = comparaRst.getLong("PERGUNTA");
                        continue;
                        
                    } else {
                        
                        // The first data row sets up state without advancing comparaRst.
                        if (first) {
                            first = false;
                            dt = rst.getDate("DATA");
                            loja = rst.getInt("LOJA");
                            pdv = rst.getInt("NUM_PDV");
                            cupom = rst.getInt("NUM_CUPOM");
                            valorCupom = rst.getDouble("VALOR_CUPOM");
                            operador = Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME");

                            if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                            } else {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                            }

                            responsavel = Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL");

                            linha += UtilDate.format(dt, "dd/MM/yyyy") + ";";
                            linha += Funcoes.format(loja, "#000") + ";";
                            linha += Funcoes.format(pdv, "#000") + ";";
                            linha += Funcoes.format(rst.getLong("PERGUNTA") == 401 ? cupom - 1 : cupom, "000000").trim() + ";";
                            linha += Funcoes.format(valorCupom, "###,###,##0.00").trim() + ";";
                            linha += Funcoes.left(resposta, resposta.length() - 2) + ";";
                            linha += operador + ";";
                            linha += responsavel + ";";
                            linha += "\r\n";
                            saida.print(linha);
                            linha = "";
                            
                        } else {
                                
                            // Every later new coupon advances comparaRst before it writes its
                            // line.
                            comparaRst.next();
                            comparaPergunta = comparaRst.getLong("PERGUNTA");
                                
                            // preenche tabela
                            dt = rst.getDate("DATA");
                            loja = rst.getInt("LOJA");
                            pdv = rst.getInt("NUM_PDV");
                            cupom = rst.getInt("NUM_CUPOM");
                            valorCupom = rst.getDouble("VALOR_CUPOM");
                            operador = Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME");

                            if (this.getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " - Sem descrição / ";
                            } else {
                                resposta = this.getResposta(rst.getLong("RESPOSTA")) + " / ";
                            }

                            responsavel = Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL");

                            linha += UtilDate.format(dt, "dd/MM/yyyy") + ";";
                            linha += Funcoes.format(loja, "#000") + ";";
                            linha += Funcoes.format(pdv, "#000") + ";";
                            linha += Funcoes.format(rst.getLong("PERGUNTA") == 401 ? cupom - 1 : cupom, "000000").trim() + ";";
                            linha += Funcoes.format(valorCupom, "###,###,##0.00").trim() + ";";
                            linha += Funcoes.left(resposta, resposta.length() - 2) + ";";
                            linha += operador + ";";
                            linha += responsavel + ";";
                            linha += "\r\n";
                            saida.print(linha);
                            linha = "";
                        }
                    }
                    perguntaNova = rst.getLong("PERGUNTA");
                }
            }
                
            // Ends the output with a blank line. For 401 and 402 this print also writes the
            // accumulated header and body text.
            linha += "\r\n";
            saida.print(linha);
            
            // fecha recordsets
            rst.close();
            comparaRst.close();

            // Closing the writer ends the response body.
            saida.close();

        } catch (Exception e) {
            // Errors are only printed, so the client receives whatever was written before the
            // failure.
            e.printStackTrace();
        }

    }

    /**
     * Runs the full report query with the current filters and reports only whether it returns at
     * least one row.
     */
    public boolean existeDados() {

        IRecordSet rst = this.getRst();

        boolean existe = rst.next();

        rst.close();

        return existe;
    }

    /**
     * Prints the filter summary at the top of the PDF. A store or operator of 0 is shown as the
     * translated "all" text, and otherwise as the code with the inherited DescLoja or nomeOper.
     */
    public void gerarCabecalho() {

        try {

            // Clears earlier filters so that repeated calls do not duplicate the summary lines.
            super.clearFiltros();
            this.addFiltro(this.getTranslated(EKeyLanguage.STORE.getKey()) + ": " + (this.getLoja() == 0 ? this.getTranslated(EKeyLanguage.ALL_STORES.getKey()) : this.getLoja() + " - " + DescLoja));
            this.addFiltro(this.getTranslated(EKeyLanguage.POS.getKey()) + ": " + (this.getPdv() == 0 ? this.getTranslated(EKeyLanguage.ALL.getKey()) : this.getPdv()));
            this.addFiltro(this.getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + (this.getOperador() == 0 ? this.getTranslated(EKeyLanguage.ALL_OPERATORS.getKey()) : this.getOperador() + " - " + nomeOper));
            this.addFiltro(this.getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + " " + this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
            // LojasLiberadas is printed as it is stored in the inherited field.
            this.addFiltro(this.getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + LojasLiberadas);
            
            super.printFiltros();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Builds a variant of the report query with fixed literal filters and only writes its SQL text
     * to the system log, without executing it. Its coupon-total join matches on EVENTO_CUPOM and
     * EVENTO_NSU, and its sort leaves out PERGUNTA.
     */
    public static void main(String[] args) {

        String tabelaPerguntas = "PERGUNTAS";

        SQLCreator sql = new SQLCreator(tabelaPerguntas + " p "
                + "LEFT JOIN LOJAS  l ON (p.LOJA = l.CODIGO) "
                + "LEFT JOIN ACESSO_OPERADORES ao ON(cast(p.OPERADOR as decimal(14,0)) = cast(ao.CODIGO as decimal(14,0)))"
                + "LEFT JOIN TOTAL_CUPOM tc ON p.LOJA = tc.LOJA and p.DATA = tc.DATA and p.NUM_PDV = tc.NUM_PDV and p.EVENTO_CUPOM = tc.EVENTO_CUPOM and p.EVENTO_NSU = tc.EVENTO_NSU");

        sql.addCampo("p.DATA");
        sql.addCampo("p.LOJA");
        sql.addCampo("l.DESCRICAO");
        sql.addCampo("p.NUM_PDV");
        sql.addCampo("p.NUM_CUPOM");
        sql.addCampo("p.RESPOSTA");
        sql.addCampo("p.PERGUNTA");
        sql.addCampo("tc.VENDA_BRUTA -(tc.DESCONTOS + tc.DESCONTOITEM + tc.CANCELAMENTOS) as VALOR_CUPOM");
        sql.addCampo("(case when (p.OPERADOR is null OR p.OPERADOR = '') then '99999' else p.OPERADOR end) as OPERADOR");
        sql.addCampo("(case when ao.NOME is null then 'Não Cadastrado' else ao.NOME end)", "NOME");

        sql.addCampo("p.LOJA", "1", true);
        sql.addCampo("p.DATA", "\'" + "to", true, ">=");
        sql.addCampo("p.DATA", "" + "", true, "<=");

        sql.addSort("DATA,LOJA,NUM_PDV,NUM_CUPOM", true);

        Sistema.log.write(sql.getSelect());
    }

}
