/*
 * Produces the analytic report for cancelled coupons, either as a PDF table or as
 * semicolon-separated text with CRLF line ends. initialize stores the connection and loads the
 * DAO's answer set into the superclass so getResposta can translate answer codes. Both body
 * methods query through that stored connection, so initialize must run first. getPdfHeader keeps
 * the table it configures and getPdfBody adds rows to it, which fixes the order header then body.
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
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO.Pergunta401DAO;

public class Pergunta401 extends RelAnaliticoData implements Relatorio {

    /**
     * Null until getPdfHeader sets it; getPdfBody dereferences it directly, so a body call before
     * the header throws a NullPointerException.
     */
    private PdfTable p = null;
    Conexao con;
    String linha;
    /**
     * Reused slot: first the answer set read in initialize, then the result of whichever body
     * method ran last.
     */
    private IRecordSet rst;
    private Pergunta401DAO pergunta401Dao = new Pergunta401DAO();
    public Object args[];

    @Override
    public void initialize(Conexao con) {
        this.con = con;
        rst = pergunta401Dao.getRespostas(con);
        super.carregarRespostas(rst);
    }

    @Override
    public PdfTable getPdfHeader(PdfTable p) {
        this.p = p;
        p.setAlinhamento(1);

        // Column indexes 0 to 7 here must match the setValor indexes in getPdfBody; a change to
        // one list needs the same change in the other.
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

        // The query runs again on every call with the supplied args, so PDF and Excel output each
        // hit the database separately.
        rst = pergunta401Dao.GetRst(args, con);

        while (rst.next()) {
            p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "#000"));
            p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
            p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "#000"));
            // The coupon number comes from NUM_CUPOM_CANCELADO, not NUM_CUPOM, while the value is
            // still read from VALOR_CUPOM.
            p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM_CANCELADO"), "000000").trim());
            // small epsilon keeps floating-point error from truncating a cent away
            p.setValor(4, Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VALOR_CUPOM") + 0.000000000001, 2),"##,###,#00.00"));
            // Only the answer text is shown; no description column is read for this report.
            p.setValor(5, getResposta(rst.getLong("RESPOSTA")));
            p.setValor(6, Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME"));
            p.setValor(7, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL"));
            p.printLine();
        }
        return p;
    }

    @Override
    public String getExcelHeader() {
        // Header cells are each terminated by a semicolon, including the final one, then CRLF, the
        // same shape the body rows use.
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
        rst = pergunta401Dao.GetRst(args, con);
        // Cleared because linha is shared with getExcelHeader; skipping this would prefix the
        // header or a previous result.
        linha = "";
        while (rst.next()) {
            linha += Funcoes.format(rst.getInt("LOJA"), "#000") + ";";
            linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
            linha += Funcoes.format(rst.getInt("NUM_PDV"), "#000") + ";";
            linha += Funcoes.format(rst.getInt("NUM_CUPOM_CANCELADO"), "000000").trim() + ";";
            // The tiny addend lifts a value such as 19.989999999999998 to 19.990000000001 so
            // two-place truncation still gives 19.99; the pattern differs from the PDF one in its
            // last integer placeholder.
            linha += Funcoes.format(Funcoes.doubleTruncation(rst.getDouble("VALOR_CUPOM") + 0.000000000001, 2),"##,###,##0.00") + ";";
            // Unlike the 400 report, this Excel cell carries the answer alone, with no dash or
            // description.
            linha += getResposta(rst.getLong("RESPOSTA")) + ";";
            linha += Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME") + ";";
            linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESPONSAVEL") + ";";
            // Rows are joined by string concatenation and each ends with CRLF; no rows yield an
            // empty string.
            linha += "\r\n";
        }
        return linha;
    }
}
