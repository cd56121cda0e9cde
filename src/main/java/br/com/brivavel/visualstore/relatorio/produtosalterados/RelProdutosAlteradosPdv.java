/*
 * Builds a report of products whose point-of-sale data differs between two snapshots of
 * produtos_pdv, each picked by a date and a type, and renders it as a PDF table or as
 * semicolon-separated CSV. Callers set the public fields; then loadDocument fills the PDF, or
 * gerarExcel writes CSV to an HTTP response, and both run getSQL once per store. getSQL joins the
 * listed snapshot (A) to the earlier one (B) and to two derived tables of wholesale-tier changes.
 * It keeps rows that match any selected flag clause. Each row loop then recomputes letter flags
 * per product and skips back-to-back repeats of one product and sequence.
 */
package br.com.brivavel.visualstore.relatorio.produtosalterados;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfLabel;
import br.com.brivavel.generico.relatorios.PdfLine;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;

import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * Report parameters are public fields read at query time, so they must all be set before printing
 * or exporting; the same instance is reused across stores by overwriting loja.
 */
public class RelProdutosAlteradosPdv extends BaseRelPdf {
    /**
     * Date of the snapshot being listed, matched against A.DATA; with tipodatalistar it selects
     * the "current" side of every comparison.
     */
    public Date datalistar = null;
    public int tipodatalistar = 0;
    /**
     * Date of the earlier snapshot joined as B; with tipodataanterior it supplies the "previous"
     * columns and the comparison base.
     */
    public Date dataanterior = null;
    public int tipodataanterior = 0;
    /**
     * Store used in every WHERE and join of getSQL; geraPrintTable and gerarExcel overwrite it per
     * store in all-stores mode, so it ends holding the last store processed.
     */
    public int loja = 0;
    /**
     * Break level from 0 to 5: getSQL orders by that many mercadologico levels and geraPrintTable
     * prints a group header whenever one of those levels changes; other values act like 0.
     */
    public int quebra = 0;
    /**
     * When true, output covers every store returned by getLojasUsuario for the report's user
     * instead of only loja.
     */
    public boolean usaTodasLojas = false;

    public Erros erro = new Erros();
    public Conexao conexao = null;
    /**
     * Packaging sequence filter; 0 matches every sequence, any other value restricts A.sequencia
     * to that number.
     */
    public int embalagem = 0;
    /**
     * Each flagAlt field adds one OR clause to the WHERE group in getSQL; the flag letters printed
     * per row are computed independently of these fields.
     */
    public boolean flagAltPrecoVenda = false;
    public boolean flagAltPromocao = false;
    public boolean flagAltDescricao = false;
    public boolean flagAltNovo = false;
    public boolean flagAltClube = false;
    public boolean flagAltPartirDe = false;
    /**
     * Count of filter clauses emitted so far while getSQL builds its WHERE. It decides whether the
     * next clause needs a leading " or"; with none emitted the group holds 1 <> 1, so no flag
     * selected lists no product.
     */
    private int totalFlag = 0;

    /**
     * Keeps the connection both in the public field, used by getSQL and the row loops, and in the
     * base class, where getConexao hands it to the two derived-table builders.
     */
    public RelProdutosAlteradosPdv(Conexao pconexao) {

        this.conexao = pconexao;

        super.setPageOrientaton(1);
        super.setTitulo(EKeyLanguageRelProdutosAlterados.TITLE.getKey());
        super.setConexao(pconexao);
    }

    /**
     * Assembles the full query from the current fields; the WHERE flag group only works because
     * Java concatenates left to right, so whareAltPrecoVenda resets totalFlag first and the final
     * totalFlag test sees the count after every whare method has run.
     */
    private String getSQL() {
        String strSql;
        String ordem;

        // Default ordering is by description alone, used for quebra 0 and for any value outside
        // 1..5.
        ordem = "a.descricao_completa";
        // Adds one mercadologico level per break level before the description, so rows of one
        // group arrive together; for quebra 2 the order is mercadologico1, mercadologico2,
        // description.
        switch (quebra) {
            case 1:
                ordem = "p.mercadologico1, a.descricao_completa";
                break;
            case 2:
                ordem = "p.mercadologico1,p.mercadologico2, a.descricao_completa";
                break;
            case 3:
                ordem = "p.mercadologico1,p.mercadologico2,p.mercadologico3, a.descricao_completa";
                break;
            case 4:
                ordem = "p.mercadologico1,p.mercadologico2,p.mercadologico3,p.mercadologico4, a.descricao_completa";
                break;
            case 5:
                ordem = "p.mercadologico1,p.mercadologico2,p.mercadologico3,p.mercadologico4,p.mercadologico5, a.descricao_completa";
                break;
        }

        // The automation code is derived as codigo_automacao*10 plus digito_automacao; code 789123
        // with digit 4 yields 7891234. B columns come back null for products absent from the
        // earlier snapshot because B is left-joined.
        strSql = " select ((c.codigo_automacao*10)+c.digito_automacao) as codautomacao, " +
                "A.produto_id, " +
                "a.Sequencia, " +
                "a.descricao_completa, " +
                "a.preco_venda, " +
                "a.preco_promocao, " +
                "a.data_inicio_prom, " +
                "a.data_fim_prom, " +
                "A.preco_clube, " +
                "a.data_fim_clube, " +
                " " +
                "b.produto_id as bproduto_id, " +
                "b.preco_venda as bpreco_venda, " +
                "b.preco_promocao as bpreco_promocao, " +
                "b.data_inicio_prom as bdata_inicio_prom, " +
                "b.data_fim_prom as bdata_fim_prom, " +
                "B.DESCRICAO_COMPLETA as BDESCRICAO_COMPLETA, " +
                "b.preco_clube as bpreco_clube, " +
                "b.data_fim_clube as bdata_fim_clube, " +
                "p.mercadologico1,p.mercadologico2,p.mercadologico3,p.mercadologico4,p.mercadologico5, " +
                " " +
                "case when pda.produto_id is null then 0 else 1 end as partirdealterado, " +
                " case when pdx.produto_id is null then 0 else 1 end as partirdeexcluido " +
                " " +
                "from produtos_pdv A " +
                " " +
                "left join " +
                getPartirDeAlterados(tipodataanterior, dataanterior, tipodatalistar, datalistar, loja, embalagem) +
                " pda on a.produto_id = pda.produto_id and a.sequencia = pda.sequencia " +
                " left join " +
                getPartirDeExcluidos(tipodataanterior, dataanterior, tipodatalistar, datalistar, loja, embalagem) +
                " pdx on a.produto_id = pdx.produto_id and a.sequencia = pdx.sequencia " +
                " " +
                "left join automacao c on a.produto_id = c.produto_id and a.sequencia = c.seq_embalagem " +
                " left join produtos  p on a.produto_id = p.produto_id " +
                " " +
                "left join PRODUTOS_PDV B on  " +
                "A.PRODUTO_ID = B.PRODUTO_ID AND " +
                "A.LOJA = B.LOJA AND " +
                conexao.toString(dataanterior) + " = B.DATA  AND  " +
                conexao.toString(tipodataanterior) + " = B.TIPO AND " +
                "  a.Sequencia = b.Sequencia " +
                " " +
                " WHERE A.DATA = " + conexao.toString(datalistar) + "  and A.TIPO = " + conexao.toString(tipodatalistar) + " AND " +
                "A.LOJA = " + conexao.toString(loja) + "  and " +
                "A.sequencia = " + (embalagem == 0 ? "A.sequencia" : conexao.toString(embalagem)) + "  and " +
                "( " +
                whareAltPrecoVenda() +
                "        " +
                whareAltPromocao() +
                "        " +
                whareAltClube() +
                "        " +
                whareAltDescricao() +
                "        " +
                whareAltNovo() +
                "        " +
                whareAltPartirDe() +
                (totalFlag == 0 ? " 1 <> 1" : "") +
                ") " +
                "order by " + ordem;


        // Each call re-runs every whare method, so totalFlag is recomputed on every build and no
        // count leaks between stores.
        return strSql;
    }

    /**
     * Returns a parenthesized derived table, which getSQL aliases as pda, listing product and
     * sequence pairs whose wholesale tier rows in produtos_pdv_atac changed between the earlier
     * and listed snapshots.
     */
    public String getPartirDeAlterados(int tipoant, Date dataant, int tipo, Date data, int loja, int embalagem) {
        String strSql = "";

        // Here A is the listed snapshot and B the earlier one; getPartirDeExcluidos swaps the two
        // dates so its A is the earlier side.
        strSql += " ( select A.produto_id as produto_id, a.sequencia as sequencia from produtos_pdv_atac A left join";
        strSql += "  PRODUTOS_PDV_atac B on ";
        strSql += "  A.PRODUTO_ID = B.PRODUTO_ID AND ";
        strSql += "  A.LOJA = B.LOJA AND ";
        strSql += getConexao().toString(dataant) + " = B.DATA  AND  ";
        strSql += getConexao().toString(tipoant) + " = B.TIPO AND ";
        strSql += "  a.Sequencia = b.Sequencia ";
        // Tier rows are paired on tipopreco and tipovenda as well as product, store and sequence,
        // so each price type and sale type is compared only with its own counterpart.
        strSql += "  and a.tipopreco = b.tipopreco ";
        strSql += "  and a.tipovenda = b.tipovenda ";
        strSql += "  WHERE A.DATA = " + getConexao().toString(data);
        strSql += "  and A.TIPO = " + getConexao().toString(tipo) + " AND A.LOJA = " + getConexao().toString(loja);
        // With embalagem 0 the clause becomes A.sequencia = A.sequencia, which lets every sequence
        // through; otherwise only the given sequence is examined.
        strSql += "  and A.sequencia = " + (embalagem == 0 ? "A.sequencia" : getConexao().toString(embalagem)) + " and ";
        // Any differing tier column marks the pair as changed; the final b.produto_id is null term
        // also catches tier rows new in the listed snapshot.
        strSql += "(a.qtde01 <> b.qtde01 or";
        strSql += " a.Tipo01 <> b.Tipo01 or";
        strSql += " a.Valor01 <> b.Valor01 or";
        strSql += " a.Qtde02 <> b.Qtde02 or";
        strSql += " a.Tipo02 <> b.Tipo02 or";
        strSql += " a.Valor02 <> b.Valor02 or";
        strSql += " a.Qtde03 <> b.Qtde03 or";
        strSql += " a.Tipo03 <> b.Tipo03 or";
        strSql += " a.Valor03 <> b.Valor03 or";
        strSql += " a.Qtde04 <> b.Qtde04 or";
        strSql += " a.Tipo04 <> b.Tipo04 or";
        strSql += " a.Valor04 <> b.Valor04 or";
        strSql += " a.Qtde05 <> b.Qtde05 or";
        strSql += " a.Tipo05 <> b.Tipo05 or";
        strSql += " a.Valor05 <> b.Valor05 or";
        strSql += " a.PaiProduto_Id  <> b.PaiProduto_Id or";
        strSql += " a.PaiSequencia  <> b.PaiSequencia or";
        strSql += " a.Multiplo <> b.Multiplo or";
        strSql += " a.Seq01 <> b.Seq01 or";
        strSql += " a.Seq02 <> b.Seq02 or";
        strSql += " a.Seq03 <> b.Seq03 or";
        strSql += " a.Seq04 <> b.Seq04 or";
        strSql += " a.Seq05 <> b.Seq05 or";
        strSql += " a.TipoRef <> b.TipoRef or";
        strSql += " a.ValorRef <> b.ValorRef or b.produto_id is null )) ";
        return strSql;
    }

    //Retorna os produtos que existiam na data anterior e nao existem mais na data listada.
    public String getPartirDeExcluidos(int tipoant, Date dataant, int tipo, Date data, int loja, int embalagem) {
        // Same derived-table shape as getPartirDeAlterados, aliased pdx by getSQL, but reversed:
        // the earlier snapshot is driven from A and looked up in the listed one.
        String strSql = "";

        strSql += " ( select A.produto_id as produto_id, a.sequencia as sequencia from produtos_pdv_atac A left join";
        strSql += "  PRODUTOS_PDV_atac B on ";
        strSql += "  A.PRODUTO_ID = B.PRODUTO_ID AND ";
        strSql += "  A.LOJA = B.LOJA AND ";
        strSql += getConexao().toString(data) + " = B.DATA  AND  ";
        strSql += getConexao().toString(tipo) + " = B.TIPO AND ";
        strSql += "  a.Sequencia = b.Sequencia ";
        strSql += "  and a.tipopreco = b.tipopreco ";
        strSql += "  and a.tipovenda = b.tipovenda ";
        strSql += "  WHERE A.DATA = " + getConexao().toString(dataant);
        strSql += "  and A.TIPO = " + getConexao().toString(tipoant) + " AND A.LOJA = " + getConexao().toString(loja);
        strSql += "  and A.sequencia = " + (embalagem == 0 ? "A.sequencia" : getConexao().toString(embalagem)) + " and ";
        // The anti-join keeps only earlier tier rows with no counterpart in the listed snapshot.
        strSql += "  b.produto_id is null )";

        return strSql;
    }


    /**
     * Must be the first clause concatenated in getSQL because it is the one place totalFlag is
     * reset to 0; it never prefixes " or" since it is always the first clause.
     */
    private String whareAltPrecoVenda() {
        totalFlag = 0;

        if (flagAltPrecoVenda) {
            totalFlag++;
            // A null on either side counts as a change, so products missing from the earlier
            // snapshot match this clause.
            return "((A.PRECO_VENDA <> B.PRECO_VENDA) OR (A.PRECO_VENDA is null or B.PRECO_VENDA is null))";

        }
        return "";
    }


    /**
     * Each later whare method prefixes " or" only when totalFlag passes 1 after its own increment.
     * Trace: price and description selected gives 1 then 2, so only the description clause gets "
     * or"; description alone reaches 1 and gets none.
     */
    private String whareAltPromocao() {
        if (flagAltPromocao) {
            totalFlag++;
            // Unlike sale price, a null promotion price counts as a change only against a positive
            // price on the other side, and a null date only against a date after the fixed
            // sentinel date, so empty and zero promotions compare equal.
            return (totalFlag > 1 ? " or" : "") + " ((A.PRECO_PROMOCAO <> B.PRECO_PROMOCAO) OR " +
                    "((A.PRECO_PROMOCAO is null and B.PRECO_PROMOCAO > 0) or (B.PRECO_PROMOCAO is null and A.PRECO_PROMOCAO > 0)) OR " +
                    "(A.DATA_INICIO_PROM <> B.DATA_INICIO_PROM) OR " +
                    "((A.DATA_INICIO_PROM is null and B.DATA_INICIO_PROM > '01/01/1980') or (B.DATA_INICIO_PROM is null and A.DATA_INICIO_PROM > '01/01/1980')) OR " +
                    "(A.DATA_FIM_PROM <> B.DATA_FIM_PROM) OR " +
                    "((A.DATA_FIM_PROM is null and B.DATA_FIM_PROM > '01/01/1980') or (B.DATA_FIM_PROM is null and A.DATA_FIM_PROM > '01/01/1980')))";
        }
        return "";
    }

    /**
     * Club clause follows the promotion pattern: a different price or end date, with null counting
     * only against a positive price or a date after the sentinel.
     */
    private String whareAltClube() {
        if (flagAltClube) {
            totalFlag++;
            return (totalFlag > 1 ? " or" : "") + " ((A.PRECO_CLUBE <> B.PRECO_CLUBE) OR " +
                    "((A.PRECO_CLUBE is null and B.PRECO_CLUBE > 0) or (B.PRECO_CLUBE is null and A.PRECO_CLUBE > 0)) OR " +
                    "(A.DATA_FIM_CLUBE <> B.DATA_FIM_CLUBE) OR " +
                    "((A.DATA_FIM_CLUBE is null and B.DATA_FIM_CLUBE > '01/01/1980') or (B.DATA_FIM_CLUBE is null and A.DATA_FIM_CLUBE > '01/01/1980')))";
        }
        return "";
    }


    /**
     * Description clause treats a null on either side as a change, like the sale-price clause.
     */
    private String whareAltDescricao() {
        if (flagAltDescricao) {
            totalFlag++;
            return (totalFlag > 1 ? " or" : "") + " ((A.DESCRICAO_COMPLETA <> B.DESCRICAO_COMPLETA) OR (A.DESCRICAO_COMPLETA is null or B.DESCRICAO_COMPLETA is null))";
        }
        return "";
    }


    /**
     * Matches rows with no earlier counterpart, since B.produto_id is null whenever the left join
     * finds nothing for that product, store and sequence.
     */
    private String whareAltNovo() {
        if (flagAltNovo) {
            totalFlag++;
            return (totalFlag > 1 ? " or" : "") + " ((A.produto_id <> b.produto_id) OR (A.produto_id IS NULL or b.produto_id IS NULL))";
        }
        return "";
    }

    /**
     * Reads the pda and pdx derived tables joined in getSQL; a product counts as changed when
     * either table holds its product and sequence.
     */
    private String whareAltPartirDe() {
        if (flagAltPartirDe) {
            totalFlag++;
            return (totalFlag > 1 ? " or" : "") + " ((pda.produto_id is not null) OR (pdx.produto_id is not null))";
        }
        return "";
    }

    /**
     * The document parameter is not referenced; output goes through addTable and PdfTable. Any
     * exception is printed and rethrown as a RuntimeException carrying only the translated generic
     * error message.
     */
    protected void loadDocument(Document document) {
        try {
            // All-stores mode prints one shared header without a store number, then a bold
            // store-name line before each store's table.
            if (usaTodasLojas) {
                this.gerarCabecalho();
                for (int loja : AutomacaoAuxiliar.getInstance().getLojasUsuario(this.getUsuario())) {
                    printLineLoja(loja);
                    geraPrintTable(loja);
                }
            } else {
                // Single-store mode puts the store number into the header filters instead of a
                // separate store line.
                gerarCabecalho(this.loja);
                geraPrintTable(this.loja);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    /**
     * Writes the store's description as a single bold line of size 12, using the Consola font with
     * Identity-H encoding and embedding, ahead of that store's table.
     */
    private void printLineLoja(int loja) {
        PdfLine pLine = new PdfLine();

        PdfLabel pLabel = new PdfLabel();
        pLabel.setText(AutomacaoAuxiliar.getInstance().getDescLoja(loja));
        pLabel.setFont(FontFactory.getFont("Consola", BaseFont.IDENTITY_H, true, 12, Font.BOLD));

        pLine.add(pLabel);
        addTable(pLine.getLine(), 0);
    }

    /**
     * Stores the given store into the loja field before getSQL runs, since the query reads the
     * field rather than the parameter; then streams the rows into a ten-column table.
     */
    private void geraPrintTable(int loja) throws Exception {
        this.loja = loja;
        // Group levels start at -1 so the first row triggers a group header whenever quebra is at
        // least 1, unless a real level code is -1.
        int[] merc = {-1, -1, -1, -1, -1};
        int qtde = 0;
        int qtdequebra = 0;
        String alterado = "";
        // codant and seqant hold the last printed product and sequence; left at -1 they also tell
        // the end of the method that nothing was printed.
        long codant = -1;
        int seqant = -1;
        boolean quebrou = false;
        String linha = "";
        PdfTable p = null;

        // Column widths set below are 40, 70, 205, 42, 100, 75, 42, 100, 75 and 25; setValor
        // indexes 0 to 9 refer to these same columns.
        p = new PdfTable(this, 10);

        p.fonte.setSize(7f);
        p.setAlinhamento(Element.ALIGN_CENTER);
        p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 40, 2);
        p.setHeader(1, getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()), 70, 2);
        p.setHeader(2, getTranslated(EKeyLanguage.PROD_DESC.getKey()), 205, 0);
        p.setHeader(3, getTranslated(EKeyLanguage.PREVIOUS_PRICE.getKey()), 42, 2);
        p.setHeader(4, getTranslated(EKeyLanguage.PREVIOUS_PROMOTION.getKey()), 100, 2);
        p.setHeader(5, getTranslated(EKeyLanguage.PREVIOUS_CLUB.getKey()), 75, 2);
        p.setHeader(6, getTranslated(EKeyLanguage.CURRENT_PRICE.getKey()), 42, 2);
        p.setHeader(7, getTranslated(EKeyLanguage.CURRENT_PROMOTION.getKey()), 100, 2);
        p.setHeader(8, getTranslated(EKeyLanguage.CURRENT_CLUB.getKey()), 75, 2);
        p.setHeader(9, getTranslated(EKeyLanguage.FLAGS.getKey()), 25, 0);
        p.printHeader();

        // The query runs once per call, so all-stores mode issues one query per store.
        String strsql = getSQL();
        IRecordSet rstProdutos = conexao.getRecordSet(strsql);
        while (rstProdutos.next()) {
            quebrou = false;
            // Only the first quebra levels are compared; a change in any of them starts a new
            // group even if higher levels match.
            if (quebra >= 1 && rstProdutos.getInt("mercadologico1") != merc[0])
                quebrou = true;
            if (quebra >= 2 && rstProdutos.getInt("mercadologico2") != merc[1])
                quebrou = true;
            if (quebra >= 3 && rstProdutos.getInt("mercadologico3") != merc[2])
                quebrou = true;
            if (quebra >= 4 && rstProdutos.getInt("mercadologico4") != merc[3])
                quebrou = true;
            if (quebra >= 5 && rstProdutos.getInt("mercadologico5") != merc[4])
                quebrou = true;

            // All five levels are stored every row, so the header text below always describes the
            // current row's group.
            merc[0] = rstProdutos.getInt("mercadologico1");
            merc[1] = rstProdutos.getInt("mercadologico2");
            merc[2] = rstProdutos.getInt("mercadologico3");
            merc[3] = rstProdutos.getInt("mercadologico4");
            merc[4] = rstProdutos.getInt("mercadologico5");

            if (quebrou) {
                // The previous group's subtotal is printed before the new header; the first group
                // has a count of 0 and prints none.
                if (qtdequebra > 0) {
                    p.setValores(" ");
                    p.setValor(4, Funcoes.format(qtdequebra, "####0") + " Produtos");
                    p.printLine();
                }
                qtdequebra = 0;
                p.setValor(0, "Mercad:");
                // Column 1 joins up to three levels with dots; levels four and five go into column
                // 2 ahead of the group description, and that text is trimmed and passed through
                // Funcoes.mid with 0 and 50.
                linha = Funcoes.format(merc[0], "00000");
                if (quebra >= 2)
                    linha += "." + Funcoes.format(merc[1], "00000");

                if (quebra >= 3)
                    linha += "." + Funcoes.format(merc[2], "00000");

                p.setValor(1, linha);
                linha = "";
                if (quebra >= 4)
                    linha += Funcoes.format(merc[3], "00000");

                if (quebra >= 5)
                    linha += "." + Funcoes.format(merc[4], "00000");
                p.setValor(2, Funcoes.mid((linha + " " + AutomacaoAuxiliar.getInstance().getDescMercadoLogicos(quebra, merc[0], merc[1], merc[2], merc[3], merc[4])).trim(), 0, 50));
                p.setValor(3, " ");
                p.setValor(4, " ");
                p.setValor(5, " ");
                p.setValor(6, " ");
                p.setValor(7, " ");
                p.setValor(8, " ");
                p.setValor(9, " ");
                p.printLine();
            }

            p.setValor(0, Funcoes.format(rstProdutos.getLong("produto_id"), "##000000") + "/" + Funcoes.format(rstProdutos.getInt("Sequencia"), "00"));
            // codautomacao is read as a double, since the derived value can exceed the int range.
            p.setValor(1, Funcoes.format(rstProdutos.getDouble("codautomacao"), "############00"));
            p.setValor(2, rstProdutos.getString("descricao_completa").trim());
            p.setValor(3, Funcoes.format(rstProdutos.getDouble("bpreco_venda"), "#####,###,##0.00"));
            // Promotion and club columns are filled only when the price is positive; otherwise a
            // single space keeps the cell present.
            if (rstProdutos.getDouble("bpreco_promocao") > 0.0D)
                p.setValor(4, Funcoes.format(rstProdutos.getDouble("bpreco_promocao"), "#####,###,##0.00").trim() + " (" + UtilDate.format(rstProdutos.getDate("bdata_inicio_prom"), "dd/MM") + " a " + UtilDate.format(rstProdutos.getDate("bdata_fim_prom"), "dd/MM") + ")");
            else {
                p.setValor(4, " ");
            }

            if (rstProdutos.getDouble("bpreco_clube") > 0.0D)
                p.setValor(5, Funcoes.format(rstProdutos.getDouble("bpreco_clube"), "#####,###,##0.00").trim() + " - " + UtilDate.format(rstProdutos.getDate("bdata_fim_clube"), "dd/MM") + "");
            else {
                p.setValor(5, " ");
            }

            p.setValor(6, Funcoes.format(rstProdutos.getDouble("preco_venda"), "#####,###,##0.00"));

            if (rstProdutos.getDouble("preco_promocao") > 0.0D)
                p.setValor(7, Funcoes.format(rstProdutos.getDouble("preco_promocao"), "#####,###,##0.00").trim() + " (" + UtilDate.format(rstProdutos.getDate("data_inicio_prom"), "dd/MM") + " a " + UtilDate.format(rstProdutos.getDate("data_fim_prom"), "dd/MM") + ")");
            else {
                p.setValor(7, " ");
            }

            if (rstProdutos.getDouble("preco_clube") > 0.0D)
                p.setValor(8, Funcoes.format(rstProdutos.getDouble("preco_clube"), "#####,###,##0.00").trim() + " - " + UtilDate.format(rstProdutos.getDate("data_fim_clube"), "dd/MM") + "");
            else {
                p.setValor(8, " ");
            }

            // Flags are recomputed from the row's own values, so a row admitted by one WHERE
            // clause can show several letters or none of the selected ones.
            alterado = "";
            if (!rstProdutos.getString("descricao_completa", false).equals(rstProdutos.getString("bdescricao_completa", false)))
                alterado += "D";

            if (rstProdutos.getDouble("preco_venda") != rstProdutos.getDouble("bpreco_venda"))
                alterado += "V";

            // At most one P per row: the price test runs first, then the start date, then the end
            // date, and dataPromocao turns null dates into the sentinel so equals never sees null.
            if ((rstProdutos.getDouble("preco_promocao") != rstProdutos.getDouble("bpreco_promocao")) &&
                    (rstProdutos.getDouble("preco_promocao") > 0.0D || rstProdutos.getDouble("bpreco_promocao") > 0.0D)) {
                alterado += "P";
            } else if ((!dataPromocao(rstProdutos.getDate("data_inicio_prom")).equals(dataPromocao(rstProdutos.getDate("bdata_inicio_prom")))) &&
                    (UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("data_inicio_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("bdata_inicio_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "P";
            } else if ((!dataPromocao(rstProdutos.getDate("data_fim_prom")).equals(dataPromocao(rstProdutos.getDate("bdata_fim_prom")))) &&
                    (UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("data_fim_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("bdata_fim_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "P";
            }

            // N appears when produto_id and bproduto_id read differently, which is the case for
            // products with no earlier snapshot row.
            if (rstProdutos.getDouble("produto_id") != rstProdutos.getDouble("bproduto_id"))
                alterado += "N";

            // Null club end dates become the sentinel, mirroring dataPromocao, so the C tests
            // below can call equals and comparaDatas safely.
            Date data_fim_clube = null;
            Date bdata_fim_clube = null;

            if (rstProdutos.getDate("data_fim_clube") == null) {
                data_fim_clube = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
            } else {
                data_fim_clube = rstProdutos.getDate("data_fim_clube");
            }

            if (rstProdutos.getDate("bdata_fim_clube") == null) {
                bdata_fim_clube = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
            } else {
                bdata_fim_clube = rstProdutos.getDate("bdata_fim_clube");
            }

            // C follows the P rules: a differing price counts only if one side is positive,
            // otherwise a differing end date counts unless both are the sentinel.
            if ((rstProdutos.getDouble("preco_clube") != rstProdutos.getDouble("bpreco_clube")) &&
                    (rstProdutos.getDouble("preco_clube") > 0.0D || rstProdutos.getDouble("bpreco_clube") > 0.0D)) {
                alterado += "C";
            } else if ((!data_fim_clube.equals(bdata_fim_clube)) &&
                    (UtilDate.comparaDatas(data_fim_clube, UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(bdata_fim_clube, UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "C";
            }

            // A comes straight from the 0 or 1 indicators that getSQL derives from the pda and pdx
            // joins.
            if (rstProdutos.getInt("partirdealterado") == 1 || rstProdutos.getInt("partirdeexcluido") == 1) {
                alterado += "A";
            }

            p.setValor(9, alterado);
            // Repeats of the previous product and sequence, which the joins can produce, are
            // skipped without counting; only back-to-back repeats are caught, so ordering matters
            // here.
            if ((codant != rstProdutos.getLong("produto_id")) || (seqant != rstProdutos.getInt("Sequencia"))) {
                qtde++;
                qtdequebra++;
                p.printLine();
            } else {
                // The skip bypasses the codant and seqant update, which stays unchanged because
                // the skipped row carries the same values.
                continue;
            }
            codant = rstProdutos.getLong("produto_id");
            seqant = rstProdutos.getInt("Sequencia");
        }

        rstProdutos.close();

        // No printed rows leaves both markers at -1, so the table gets a blank line and the
        // translated no-changes message instead of totals.
        if ((codant == -1) && (seqant == -1)) {
            p.setValor(0, " ");
            p.setValor(1, " ");
            p.setValor(2, " ");
            p.setValor(3, " ");
            p.setValor(4, " ");
            p.setValor(5, " ");
            p.setValor(6, " ");
            p.setValor(7, " ");
            p.setValor(8, " ");
            p.setValor(9, " ");
            p.printLine();
            p.setValor(2, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_CHANGES_TO_LIST.getKey()));
            p.printLine();
        } else {

            // Closes the last group, whose subtotal the loop never reaches because it prints
            // subtotals only when the next group starts.
            if (qtdequebra > 0) {
                p.setValores(" ");
                p.setValor(4, Funcoes.format(qtdequebra, "####0") + " " + this.getTranslated(EKeyLanguage.PRODUCTS.getKey()));
                p.printLine();
            }

            p.setValor(0, " ");
            p.setValor(1, " ");
            p.setValor(2, " ");
            p.setValor(3, " ");
            p.setValor(4, " ");
            p.setValor(5, " ");
            p.setValor(6, " ");
            p.setValor(7, " ");
            p.setValor(8, " ");
            p.setValor(9, " ");
            p.printLine();
            // Legend of the flag letters, with the store's total product count in column 4.
            p.setValor(1, "Flag Alteração:");
            p.setValor(2, "V=Prç.Venda P=Promoção D=Descrição N=Novo C=Clube A=Alt.PartirDe");
            p.setValor(4, Funcoes.format(qtde, "####0") + " " + this.getTranslated(EKeyLanguage.PRODUCTS.getKey()));
            p.printLine();
        }

        // The table is emitted once per store, after all its rows and footer lines.
        p.printTable();
    }

    /**
     * Type 1 maps to the opening label; every other value maps to the last label.
     */
    private String getTipo(int tipo) {
        if (tipo == 1) {
            return this.getTranslated(EKeyLanguage.OPENING.getKey());
        }
        return this.getTranslated(EKeyLanguage.LAST.getKey());
    }

    /**
     * Gives null dates a fixed sentinel value so promotion date comparisons can use equals and
     * comparaDatas without null checks.
     */
    private Date dataPromocao(Date data) throws Exception {
        return data == null ? UtilDate.strToDate("01/01/1980", "dd/MM/yyyy") : data;
    }

    /**
     * Header for single-store output; the store number is formatted with the 0000 pattern.
     * Exceptions are printed and swallowed, so the report continues without filters.
     */
    public void gerarCabecalho(int loja) {
        try {
            super.clearFiltros();
            super.addFiltro(this.getTranslated(EKeyLanguage.STORE_PRODUCTS.getKey()) + " " + Funcoes.format(loja, "0000"));
            super.addFiltro(this.getTranslated(EKeyLanguage.PRODUCTS_OF_THE_DAY.getKey()) + " " + UtilDate.format(datalistar, "dd/MM/yyyy") + " - " + getTipo(tipodatalistar));
            super.addFiltro(this.getTranslated(EKeyLanguage.PRODUCTS_PREVIOUS_OF_THE_DAY.getKey()) + " " + UtilDate.format(dataanterior, "dd/MM/yyyy") + " - " + getTipo(tipodataanterior));

            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All-stores variant of the header, identical but without the store filter, since each store
     * is named by printLineLoja instead.
     */
    public void gerarCabecalho() {
        try {
            super.clearFiltros();
            super.addFiltro(this.getTranslated(EKeyLanguage.PRODUCTS_OF_THE_DAY.getKey()) + " " + UtilDate.format(datalistar, "dd/MM/yyyy") + " - " + getTipo(tipodatalistar));
            super.addFiltro(this.getTranslated(EKeyLanguage.PRODUCTS_PREVIOUS_OF_THE_DAY.getKey()) + " " + UtilDate.format(dataanterior, "dd/MM/yyyy") + " - " + getTipo(tipodataanterior));

            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams a CSV export straight to the response: one column header line, then rows per store.
     * Failures are printed and rethrown with a fixed, untranslated message.
     */
    public void gerarExcel(HttpServletResponse response) {

        // Reset runs before headers and writer are taken so earlier buffered output or headers do
        // not mix into the CSV.
        response.reset();
        response.setContentType("application/csv");
        // The file name carries the current date as ddMMyyyy and time as HHmmss, read by two
        // separate now() calls.
        response.addHeader("Content-Disposition", "filename=RelProdAlterados_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") +
                "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

        try {
            PrintWriter saida = response.getWriter();

            // The header line is written once even in all-stores mode; each store then contributes
            // a description line followed by its rows.
            if (usaTodasLojas) {
                writeHeader(saida);
                for (int loja : AutomacaoAuxiliar.getInstance().getLojasUsuario(this.getUsuario())) {
                    // loja must be set before geraPrintExcel because getSQL reads the field.
                    this.loja = loja;
                    saida.write(AutomacaoAuxiliar.getInstance().getDescLoja(loja));
                    saida.write("\r\n");
                    geraPrintExcel(saida);
                }
            } else {
                writeHeader(saida);
                geraPrintExcel(saida);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Erro ao gerar o relatório.");
        }
    }

    /**
     * Writes the ten column titles in the same order as the PDF headers, each followed by a
     * semicolon, ending with CRLF.
     */
    private void writeHeader(PrintWriter saida) throws Exception {
        String linha;

        linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.PREVIOUS_PRICE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.PREVIOUS_PROMOTION.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.PREVIOUS_CLUB.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.CURRENT_PRICE.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.CURRENT_PROMOTION.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.CURRENT_CLUB.getKey()) + ";";
        linha += getTranslated(EKeyLanguage.FLAGS.getKey()) + ";";
        saida.write(linha + "\r\n");
    }

    /**
     * CSV counterpart of geraPrintTable: same query, flag rules and duplicate skip, but no group
     * header or subtotal lines, and dates use a two-digit year.
     */
    private void geraPrintExcel(PrintWriter saida) throws Exception {
        String linha = "";
        int qtde = 0;
        String alterado = "";
        long codant = -1;
        int seqant = -1;

        String strsql = getSQL();
        IRecordSet rstProdutos = conexao.getRecordSet(strsql);
        while (rstProdutos.next()) {
            // Each field ends with its own semicolon, giving ten semicolon-terminated fields per
            // line to match writeHeader.
            linha = Funcoes.format(rstProdutos.getLong("produto_id"), "##000000") + "/" + Funcoes.format(rstProdutos.getInt("Sequencia"), "00") + ";";
            linha += Funcoes.format(rstProdutos.getDouble("codautomacao"), "############00") + ";";
            linha += rstProdutos.getString("descricao_completa").trim() + ";";
            linha += Funcoes.format(rstProdutos.getDouble("bpreco_venda"), "#####,###,##0.00") + ";";

            if (rstProdutos.getDouble("bpreco_promocao") > 0.0D)
                linha += Funcoes.format(rstProdutos.getDouble("bpreco_promocao"), "#####,###,##0.00").trim() + " (" + UtilDate.format(rstProdutos.getDate("bdata_inicio_prom"), "dd/MM/yy") + " a " + UtilDate.format(rstProdutos.getDate("bdata_fim_prom"), "dd/MM/yy") + ");";
            else {
                linha += " ;";
            }
            // Null club end dates are replaced with the sentinel before formatting, so a positive
            // club price with no end date prints the sentinel date.
            Date data_fim_clube = null;
            Date bdata_fim_clube = null;

            if (rstProdutos.getDate("data_fim_clube") == null) {
                data_fim_clube = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
            } else {
                data_fim_clube = rstProdutos.getDate("data_fim_clube");
            }

            if (rstProdutos.getDate("bdata_fim_clube") == null) {
                bdata_fim_clube = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
            } else {
                bdata_fim_clube = rstProdutos.getDate("bdata_fim_clube");
            }

            if (rstProdutos.getDouble("bpreco_clube") > 0.0D)
                linha += Funcoes.format(rstProdutos.getDouble("bpreco_clube"), "#####,###,##0.00").trim() + " ate " + UtilDate.format(bdata_fim_clube, "dd/MM/yy") + ";";
            else {
                linha += " ;";
            }
            linha += Funcoes.format(rstProdutos.getDouble("preco_venda"), "#####,###,##0.00") + ";";

            if (rstProdutos.getDouble("preco_promocao") > 0.0D)
                linha += Funcoes.format(rstProdutos.getDouble("preco_promocao"), "#####,###,##0.00").trim() + " (" + UtilDate.format(rstProdutos.getDate("data_inicio_prom"), "dd/MM/yy") + " a " + UtilDate.format(rstProdutos.getDate("data_fim_prom"), "dd/MM/yy") + ");";
            else {
                linha += " ;";
            }
            if (rstProdutos.getDouble("preco_clube") > 0.0D)
                linha += Funcoes.format(rstProdutos.getDouble("preco_clube"), "#####,###,##0.00").trim() + " ate " + UtilDate.format(data_fim_clube, "dd/MM/yy") + ";";
            else {
                linha += " ;";
            }
            // Flag letters follow exactly the rules used in geraPrintTable.
            alterado = "";
            if (!rstProdutos.getString("descricao_completa", false).equals(rstProdutos.getString("bdescricao_completa", false)))
                alterado += "D";

            if (rstProdutos.getDouble("preco_venda") != rstProdutos.getDouble("bpreco_venda"))
                alterado += "V";

            if ((rstProdutos.getDouble("preco_promocao") != rstProdutos.getDouble("bpreco_promocao")) &&
                    (rstProdutos.getDouble("preco_promocao") > 0.0D || rstProdutos.getDouble("bpreco_promocao") > 0.0D)) {
                alterado += "P";
            } else if ((!dataPromocao(rstProdutos.getDate("data_inicio_prom")).equals(dataPromocao(rstProdutos.getDate("bdata_inicio_prom")))) &&
                    (UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("data_inicio_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("bdata_inicio_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "P";
            } else if ((!dataPromocao(rstProdutos.getDate("data_fim_prom")).equals(dataPromocao(rstProdutos.getDate("bdata_fim_prom")))) &&
                    (UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("data_fim_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(dataPromocao(rstProdutos.getDate("bdata_fim_prom")), UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "P";
            }

            if (rstProdutos.getDouble("produto_id") != rstProdutos.getDouble("bproduto_id"))
                alterado += "N";

            if ((rstProdutos.getDouble("preco_clube") != rstProdutos.getDouble("bpreco_clube")) &&
                    (rstProdutos.getDouble("preco_clube") > 0.0D || rstProdutos.getDouble("bpreco_clube") > 0.0D)) {
                alterado += "C";
            } else if ((!data_fim_clube.equals(bdata_fim_clube)) &&
                    (UtilDate.comparaDatas(data_fim_clube, UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0 || UtilDate.comparaDatas(bdata_fim_clube, UtilDate.strToDate("01/01/1980", "dd/MM/yyyy")) != 0)) {
                alterado += "C";
            }

            if (rstProdutos.getInt("partirdealterado") == 1 || rstProdutos.getInt("partirdeexcluido") == 1) {
                alterado += "A";
            }

            linha += alterado + ";";

            // Repeats are detected after the line is built and then dropped; qtde counts only
            // lines actually written.
            if ((codant == rstProdutos.getLong("produto_id")) && (seqant == rstProdutos.getInt("Sequencia"))) {
                continue;
            }
            qtde++;
            saida.write(linha + "\r\n");
            codant = rstProdutos.getLong("produto_id");
            seqant = rstProdutos.getInt("Sequencia");
        }

        rstProdutos.close();

        // With no rows written, a blank line and the translated no-changes message in the third
        // field are emitted instead of the legend.
        if ((codant == -1) && (seqant == -1)) {
            linha = " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            saida.write(linha + "\r\n");
            linha = " ;";
            linha += " ;";
            linha += getTranslated(EnmMsgSysi18n.THERE_ARE_NO_CHANGES_TO_LIST.getKey()) + ".;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            saida.write(linha + "\r\n");
        } else {
            linha = " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            saida.write(linha + "\r\n");
            // Footer line: legend in fields two and three, total count in field nine, padded to
            // ten fields.
            linha = " ;";
            linha += "Flag Alteração:;";
            linha += "V=Prç.Venda P=Promoção D=Descrição N=Produto Novo C=Clube A=Alt.PartirDe;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += " ;";
            linha += Funcoes.format(qtde, "####0") + " " + getTranslated(EKeyLanguage.PRODUCTS.getKey()) + ";";
            linha += " ;";
            saida.write(linha + "\r\n");
        }
    }

    /**
     * Standalone entry point: loads an application configuration file, opens the main connection,
     * sets fixed store, dates, types, break level 2 and packaging 2, and calls Imprimir with a
     * local output file.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "c:\\java\\eclipse\\vm_visualstore_adm.conf";
        Application.initialize();

        RelProdutosAlteradosPdv rel = new RelProdutosAlteradosPdv(Application.getInstance().getConexaoPrincipal());

        rel.loja = 1;
        rel.dataanterior = UtilDate.getDateSerial("2014","07","23");
        rel.datalistar =  UtilDate.getDateSerial("2014","07","24");
        rel.quebra = 2;
        rel.tipodataanterior = 1;
        rel.tipodatalistar = 1;
        rel.embalagem = 2;

        rel.Imprimir("c:\\teste.pdf");
    }
}
