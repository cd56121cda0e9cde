/*
 * Builds one analytic report from a single query, written either as a PDF table or as
 * semicolon-separated text with CRLF line ends. initialize keeps the connection and hands the
 * DAO's answer set to the superclass, which is where getResposta later reads answer text from. It
 * must run before either body method, since both query through that connection. getPdfHeader
 * stores the table it receives and getPdfBody writes into that same table, so the header call has
 * to come first.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities.RelAnaliticoData;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController.Relatorio;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO.Pergunta400DAO;

public class Pergunta400 extends RelAnaliticoData implements Relatorio {

    /**
     * Stays null until getPdfHeader assigns it; getPdfBody uses it without a check, so calling the
     * body first throws a NullPointerException.
     */
    private PdfTable p = null;
    Conexao con;
    String linha;
    /**
     * Holds the answer set during initialize, then each body call overwrites it with its own query
     * result.
     */
    private IRecordSet rst;
    private Pergunta400DAO pergunta400Dao = new Pergunta400DAO();

    @Override
    public void initialize(Conexao con) {
        this.con = con;
        rst = pergunta400Dao.getRespostas(con);
        super.carregarRespostas(rst);
    }

    @Override
    public PdfTable getPdfHeader(PdfTable p) {
        this.p = p;
        p.setAlinhamento(1);

        // Eight columns, indexed 0 to 7; getPdfBody fills the same indexes through setValor, so
        // adding or moving a column means changing both methods together.
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
        p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
        p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 30, 1);
        p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1);
        p.setHeader(4, getTranslated(EKeyLanguage.COUPON_VALUE.getKey()), 45, 1);
        p.setHeader(5, getTranslated(EKeyLanguage.ANSWER.getKey()), 140, 0);
        p.setHeader(6, getTranslated(EKeyLanguage.OPERATOR.getKey()), 190, 0);
        p.setHeader(7, getTranslated(EKeyLanguage.RESPONSIBLE.getKey()), 190, 0);

        p.printHeader();
        return p;
    }

    @Override
    public PdfTable getPdfBody(Object[] args) {
        // Each call runs a fresh query with the caller's filter args, and rows go straight into
        // the table without being kept.
        rst = pergunta400Dao.GetRst(args, con);
        while (rst.next()) {
            p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "#000"));
            p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
            p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "#000"));
            p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim());
            // small epsilon keeps floating-point error from truncating a cent away
            p.setValor(4, Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VALOR_CUPOM") + 0.000000000001, 2),"##,###,#00.00"));
            // The PDF cell holds only the looked-up answer, while the Excel body also appends the
            // row's DESCRICAO.
            p.setValor(5, getResposta(rst.getLong("RESPOSTA")));
            p.setValor(6, Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME"));
            p.setValor(7, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL"));
            p.printLine();
        }
        return p;
    }

    @Override
    public String getExcelHeader() {
        // Every header field ends with a semicolon, the last one included, and the row ends with
        // CRLF; getExcelBody uses the same layout so the columns line up.
        linha = "";
        linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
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
    public String getExcelBody(Object[] args) {
        rst = pergunta400Dao.GetRst(args, con);
        // linha is a field that getExcelHeader also writes, so it is cleared here; otherwise
        // header text or earlier rows would lead the result.
        linha = "";
        while (rst.next()) {
            linha += Funcoes.format(rst.getInt("LOJA"), "#000") + ";";
            linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
            linha += Funcoes.format(rst.getInt("NUM_PDV"), "#000") + ";";
            linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000").trim() + ";";
            // Same epsilon as the PDF body, e.g. 19.99 read back as 19.989999999999998 becomes
            // 19.990000000001 before two-place truncation; note that the format pattern differs
            // from the PDF one in its last integer placeholder.
            linha += Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VALOR_CUPOM") + 0.000000000001, 2),"##,###,##0.00") + ";";
            // Answer cell is the looked-up answer, a dash, then DESCRICAO.
            linha += getResposta(rst.getLong("RESPOSTA"))+" - "+rst.getString("DESCRICAO") + ";";
            linha += Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME") + ";";
            linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL") + ";";
            // Each row ends with CRLF, the last one included; a query with no rows returns the
            // empty string.
            linha += "\r\n";
        }
        return linha;
    }
}
