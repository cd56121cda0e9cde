/*
 * Renders the PARAMETROS_CLISITEF table as a two-column PDF report that reads like an INI file: a
 * bracketed header for each section, then indented "PARAMETRO = VALOR" lines, with a note naming
 * the store and PDV when a row is tied to them. loadDocument and existeDados both go through
 * getRstClisitef. Its sort by SECAO, PARAMETRO, LOJA and PDV lets the loop spot a section change
 * by comparing each row with the previous one.
 */
package br.com.brivavel.visualstore.relatorio.clisitef;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

public class RelClisitef extends BaseRelPdf {

    /**
     * Receives the same connection given to the constructor; the report query itself runs on the
     * base class's getConexao().
     */
    Conexao conDataBsp = new Conexao();

    public Erros erros = new Erros();

    public RelClisitef(Conexao mConDataBsp) {
        super.setPageOrientaton(0);
        super.setConexao(mConDataBsp);
        conDataBsp.setConexao(mConDataBsp);

        super.setTitulo("Relatório de Parâmetros Clisitef");
    }

    /**
     * Método responsável por carregar os dados no objeto Document
     *
     * @param document
     */
    @Override
    protected void loadDocument(Document document) {

        try {
            PdfTable p = null;

            // tabela com 2 colunas
            p = new PdfTable(this, 2);

            // Widths 430 and 110 split each row between the parameter text and the store note.
            p.setHeader(0, "Conteúdo do arquivo", 430, 0);
            p.setHeader(1, "Observação", 110, 0);

            p.printHeader();

            p.setAlinhamento(1);

            IRecordSet rst = getRstClisitef();
            String secao = "";
            String valor = "";

            // secao holds the section of the previous row, so a header is printed only when the
            // sorted rows move into a new section.
            while (rst.next()) {
                if (!secao.equals(rst.getString("SECAO"))) {
                    // A blank spacer row separates sections, but none comes before the first
                    // header, while secao is still empty.
                    if (!secao.equals("")) {
                        p.setValor(0, " ");
                        p.setValor(1, " ");
                        p.printLine();
                    }
                    p.setValor(0, "[" + rst.getString("SECAO") + "]");
                    p.setValor(1, "");
                    p.printLine();
                    secao = rst.getString("SECAO");
                }

                p.setValor(0, "     " + rst.getString("PARAMETRO") + " = " + rst.getString("VALOR"));

                // A LOJA of 0 leaves the note blank. Otherwise the note names the store and adds
                // the PDV only when it is non-zero, so LOJA 7 with PDV 0 shows just the store
                // part.
                if (rst.getInt("LOJA") != 0) {
                    valor = "(Loja = " + Funcoes.format(rst.getInt("LOJA"), "00000");

                    if (rst.getInt("PDV") != 0) {
                        valor += "  pdv = " + Funcoes.format(rst.getInt("PDV"), "000");
                    }

                    valor += ")";

                    p.setValor(1, valor);
                } else {
                    p.setValor(1, "");
                }

                p.printLine();
            }

            rst.close();

            p.printTable();
        } catch (Exception e) {
            // Any failure, whether from the query or from table output, surfaces as this
            // RuntimeException carrying only the message.
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Verifica se existe dados para montar o relatório.
     *
     * @return
     */
    public boolean existeDados() {
        // Runs the full report query just to see whether a first row exists, then closes it.
        IRecordSet rst = getRstClisitef();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Retorna o recordset para montar o relatórios.
     *
     * @return
     */
    private IRecordSet getRstClisitef() {

        SQLCreator sql = new SQLCreator("PARAMETROS_CLISITEF");
        sql.addCampo("*");
        sql.addSort("SECAO", true);
        sql.addSort("PARAMETRO", true);
        sql.addSort("LOJA", true);
        sql.addSort("PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

}
