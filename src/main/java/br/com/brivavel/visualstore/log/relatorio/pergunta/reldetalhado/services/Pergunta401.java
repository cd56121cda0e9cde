/*
 * Builds the detailed report for one survey question in two formats: a PDF table and
 * semicolon-separated text for a spreadsheet. initialize must run first. It fills the inherited
 * answer-description lookup through carregarResposta and opens the record set that getQuestion
 * reads for the question title. getQuestion or getPdfHeader stores the caller's PdfTable in p,
 * which getPdfBody then fills, so one of them has to run before getPdfBody. The body and Excel
 * methods each run the DAO query again with their own args and connection, so rows that
 * getQuestion consumed do not affect them.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.services;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController.Relatorio;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.entities.RelDetalhadoData;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.relatorioDAO.Pergunta401DAO;

public class Pergunta401 extends RelDetalhadoData implements Relatorio {

    /**
     * Table shared by the header methods and getPdfBody. It stays null until getQuestion or
     * getPdfHeader stores the caller's table.
     */
    private PdfTable p = null;
    Conexao con;
    String linha;
    /**
     * Current DAO result. Each querying method replaces it, so only getQuestion relies on the one
     * that initialize opened.
     */
    private IRecordSet rst;

    private Pergunta401DAO pergunta401Dao = new Pergunta401DAO();

    public Object[] args;

    //Constructor
    public Pergunta401() {
        super();
    }

    @Override
    public void initialize(Object[] args, Conexao con) {
        this.con = con;
        this.args = args;
        
        // Descriptions are loaded before any row is formatted, because the body methods look up
        // each RESPOSTA code through getResposta.
        carregarResposta();          

        rst = pergunta401Dao.GetRst(args, con);
    }
    
    @Override
    public PdfTable getQuestion(PdfTable p) {
        this.p = p;
        p.setAlinhamento(1);
        p.setHeader(0, "", 450, 0);

        p.setPrintHeader(false);
        p.printHeader();
        p.setPrintOddColorLine(false);

        //PERGUNTA
        if (rst.next()) {
            // Only the first row is read. Its PERGUNTA number is formatted with the five-zero
            // pattern and followed by its DESCRICAO text.
            p.setValor(0, getTranslated(EKeyLanguage.QUESTION.getKey()) + " : "
                    + Funcoes.format(rst.getLong("PERGUNTA"), "00000") + " - "
                    + rst.getString("DESCRICAO"));
        } else {
            // With no rows, the title still prints, with the zero placeholder in place of the
            // question number.
            p.setValor(0, getTranslated(EKeyLanguage.QUESTION.getKey()) + " : " + "00000" );
        }
        p.printLine();
        
        return p;
    }

    @Override
    public PdfTable getPdfHeader(PdfTable p) {
        //CABEÇALHO     
        this.p = p;
        p.setAlinhamento(1);
        p.setAlinhamento(1);
        p.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey()), 60, 1);
        p.setHeader(1, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1);
        p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
        p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1);
        p.setHeader(4, getTranslated(EKeyLanguage.COUPON_VALUE.getKey()), 40, 2);
        p.setHeader(5, getTranslated(EKeyLanguage.ANSWER.getKey()), 120, 0);
        p.setHeader(6, getTranslated(EKeyLanguage.OPERATOR.getKey()), 110, 0);
        p.setHeader(7, getTranslated(EKeyLanguage.RESPONSIBLE.getKey()), 110, 1);

        p.printHeader();
        
        return p;
    }

    @Override
    public PdfTable getPdfBody(Object[] args, Conexao con) {
        String resposta = "";
        rst = pergunta401Dao.GetRst(args, con);

        //Todas as Respostas
        while (rst.next()) {
            // An answer whose looked-up description starts with R, ignoring case and surrounding
            // spaces, gets the extra "Sem descrição" note. Other answers get only the " / "
            // separator.
            if (getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                resposta = getResposta(rst.getLong("RESPOSTA"))
                        + " - Sem descrição / ";
            } else {
                resposta = getResposta(rst.getLong("RESPOSTA"))
                        + " / ";
            }

            p.setValor(0, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
            p.setValor(1, Funcoes.format(rst.getInt("LOJA"), "#000"));
            p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "#000"));
            p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim());
            p.setValor(4, Funcoes.format(rst.getDouble("VALOR_CUPOM"), "###,###,##0.00").trim());
            // Takes the first length minus two characters, which cuts the trailing "/ ". For "SIM
            // / " (6 characters), 4 remain, giving "SIM ".
            p.setValor(5, Funcoes.left(resposta,
                    resposta.length() - 2));

            p.setValor(6, Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME"));

            p.setValor(7, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL"));

            // Each record becomes one PDF line, laid out on the eight columns that getPdfHeader
            // defines.
            p.printLine();
        }
        
        return p;
    }

    @Override
    public String getExcelHeader(Object[] args, Conexao con) {
        linha = "";

        //PERGUNTA
        rst = pergunta401Dao.GetRst(args, con);

        // Follows the same title rule as getQuestion, but ends the field with a semicolon. An
        // empty result gives the zero placeholder.
        if (rst.next()) {
            linha += getTranslated(EKeyLanguage.QUESTION.getKey()) + " : "
                    + Funcoes.format(rst.getInt("PERGUNTA"), "00000") + " - "
                    + rst.getString("DESCRICAO") + ";";
        } else {
            linha += getTranslated(EKeyLanguage.QUESTION.getKey()) + " : "
                    + "00000" + ";";       
        }
        // Rows end with CR LF. The title is one row and the column names are the next.
        linha += "\r\n";
        
        //CABEÇALHO
        linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.STORE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.COUPON.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.COUPON_VALUE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.ANSWER.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";";
        linha += "\r\n";
        
        return linha;
    }

    @Override
    public String getExcelBody(Object[] args, Conexao con) {
        // Reset because linha is a field that getExcelHeader also writes. Without the reset, body
        // rows would be appended to the header text.
        linha = "";
        String resposta = "";

        //Todas as Respostas
        rst = pergunta401Dao.GetRst(args, con);

        while (rst.next()) {
            if (getResposta(rst.getLong("RESPOSTA")).trim().toUpperCase().startsWith("R")) {
                resposta = getResposta(rst.getLong("RESPOSTA"))
                        + " - Sem descrição / ";
            } else {
                resposta = getResposta(rst.getLong("RESPOSTA"))
                        + " / ";
            }

            linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
            linha += Funcoes.format(rst.getInt("LOJA"), "#000") + ";";
            linha += Funcoes.format(rst.getInt("NUM_PDV"), "#000") + ";";
            linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim() + ";";
            linha += Funcoes.format(rst.getDouble("VALOR_CUPOM"), "###,###,##0.00").trim() + ";";
            // Uses the same trimming as the PDF body, so both outputs show the same answer text.
            linha += Funcoes.left(resposta, resposta.length() - 2) + ";";
            linha += Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME") + ";";
            linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL") + ";";
            // Every field, the last one included, is followed by a semicolon before the CR LF.
            linha += "\r\n";
        }
        return linha;
    }
    
    
    /**
     * Reads every answer code with its description and stores each pair through the inherited
     * setResposta, so getResposta can find it later.
     */
    private void carregarResposta() {
        //Carregando Descrição das respostas
        IRecordSet rstRespostas = pergunta401Dao.getRespostas(con);
        while (rstRespostas.next()) {
            setResposta(rstRespostas.getInt("CODIGO_RESPOSTA"), rstRespostas.getString("DESCRICAO"));
        }  
    }
}
