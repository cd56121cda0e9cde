/*
 * Builds a PDF report of the quantities of items sold in one store within a date range and an hour
 * range, taken from item_venda and grouped by hour, by product or by day. loadDocument drives it:
 * gerarCabecalho prints the filter lines, adding a warning when consistido finds days not marked
 * as consistido in DIAS_LOG. A three-column PdfTable then gets headers chosen by
 * getTipoAgrupamento, and printItens runs the query from getRst, printing one line per group and a
 * bold total line. Every filter value comes from getters inherited from RelItensVendidosHoraData,
 * so those setters must be called before the document is generated. existeDados runs the same
 * query to tell whether any row exists.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidoshora;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IConexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RelItensVendidosHora extends RelItensVendidosHoraData {

    /**
     * Second connection, used only through AutomacaoAuxiliar for product and mercadologico
     * descriptions; the sales and DIAS_LOG queries go through the connection given to the base
     * class.
     */
    Conexao conBsp = new Conexao();
    public Erros objerro = new Erros();
    AutomacaoAuxiliar aux;

    /**
     * conLog becomes the base report connection used by getRst and consistido, while conDataBsp is
     * wrapped in conBsp for the description lookups.
     */
    public RelItensVendidosHora(Conexao conLog, Conexao conDataBsp) {
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        conBsp.setConexao(conDataBsp);

        aux = new AutomacaoAuxiliar(conBsp);

        //carrega os Resources
        super.setTitulo(getTranslated(EKeyLanguageItensVendidosHora.TITLE.getKey()));
    }

    @Override
    protected void loadDocument(Document document) {


        // Any exception from the header or the table is replaced by a RuntimeException that
        // carries only a fixed message.
        try {

            gerarCabecalho();

            PdfTable p = null;

            objerro.inicializar();
            p = new PdfTable(this, 3);
            // Any grouping value other than HORA or DIA falls through to the product headers, so
            // PRODUTO uses the last branch; the column widths are 50, 200 and 80 in every branch.
            if (getTipoAgrupamento() == HORA) {
                p.setHeader(0, getTranslated(EKeyLanguage.HOUR.getKey()), 50, 2);
                p.setHeader(1, getTranslated(EKeyLanguage.HOUR_DESCRIPTION.getKey()), 200, 0);
                p.setHeader(2, getTranslated(EKeyLanguage.QUANTITY.getKey()), 80, 2);
            } else if (getTipoAgrupamento() == DIA) {
                p.setHeader(0, getTranslated(EKeyLanguage.DAY.getKey()), 50, 2);
                p.setHeader(1, getTranslated(EKeyLanguage.DAY_OF_THE_WEEK.getKey()), 200, 0);
                p.setHeader(2, getTranslated(EKeyLanguage.QUANTITY.getKey()), 80, 2);
            } else {
                p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 50, 2);
                p.setHeader(1, getTranslated(EKeyLanguage.PRODUCT_DESCRIPTION.getKey()), 200, 0);
                p.setHeader(2, getTranslated(EKeyLanguage.QUANTITY.getKey()), 80, 2);
            }
            p.printHeader();


            p.setAlinhamento(1);
            printItens(p);

            p.printTable();

        } catch (Exception e) {
            throw new RuntimeException("Erro ao gerar relatório.");
        }

    }

    /**
     * Reads the grouped rows from getRst and fills the three columns according to the grouping,
     * adding each row's quantity to qtdGeral whatever the grouping, then prints the total line.
     * Errors are recorded in objerro rather than thrown, so the table can end after a partial list
     * of lines.
     */
    private void printItens(PdfTable p) {
        try {
            double qtdGeral = 0;

            IRecordSet rst = getRst();
            while (rst.next()) {


                if (this.getTipoAgrupamento() == HORA) {
                    p.setValor(0, Funcoes.format(rst.getLong("hora"), "00"));
                    // For hora 9 the first column shows "09" and the second shows "09" followed by
                    // the translated HOUR text and "(s)".
                    p.setValor(1, Funcoes.format(rst.getLong("hora"), "00") + getTranslated(EKeyLanguage.HOUR.getKey()) + "(s)");
                    p.setValor(2, Funcoes.format(rst.getFloat("Quantidade"), "#,###,##0.000"));
                    p.printLine();
                }
                if (this.getTipoAgrupamento() == PRODUTO) {
                    p.setValor(0, Funcoes.format(rst.getLong("Produto"), "0"));
                    p.setValor(1, rst.getString("DESCRICAO_COMPLETA"));
                    p.setValor(2, Funcoes.format(rst.getFloat("Quantidade"), "#,###,##0.000"));
                    p.printLine();
                }
                if (this.getTipoAgrupamento() == DIA) {
                    p.setValor(0, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                    // The weekday is found by formatting the date as dd/MM/yyyy and handing that
                    // string to getDiaSemana, which parses it back.
                    p.setValor(1, getDiaSemana(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")));
                    p.setValor(2, Funcoes.format(rst.getFloat("Quantidade"), "#,###,##0.000"));
                    p.printLine();
                }
                qtdGeral += rst.getDouble("QUANTIDADE");

            }

            printTotais(p, qtdGeral);
            rst.close();
        } catch (Exception e) {
            objerro.gerarErro(e.getMessage());
        }
    }

    /**
     * SQL Server gets DATEPART(hh, campo); every other database type gets extract(hour from
     * cast(campo as timestamp)). The same expression is used in the select list, the where clause,
     * group by and order by, so all of them match.
     */
    private String getCampoHora(IConexao conexao, String campo) {
        if (conexao.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            return "DATEPART(hh, " + campo + ")";
        } else {
            return "extract(hour from cast(" + campo + " as timestamp))";
        }

    }

    private IRecordSet getRst() {
        SQLCreator sql = null;

        // With neither a product nor a first mercadologico level set, a left join keeps sold items
        // that have no produtos row; otherwise an inner join is used. This choice ignores getTipo,
        // so a set merc1 forces the inner join even when filtering by product.
        if ((getProdutoId() <= 0) && (getMerc1() <= 0)) {
            sql = new SQLCreator("item_venda i  left join produtos p on i.cod_interno = p.produto_id");
        } else {
            sql = new SQLCreator("item_venda i  inner join produtos p on i.cod_interno = p.produto_id");
        }

        if (this.getTipoAgrupamento() == HORA) {
            sql.addCampo(getCampoHora(getConexao(), "i.hora") + " AS HORA");
        }
        if (this.getTipoAgrupamento() == DIA) {
            sql.addCampo("i.data AS DATA");
        }

        if (this.getTipoAgrupamento() == PRODUTO) {
            sql.addCampo("i.COD_INTERNO AS Produto");
            sql.addCampo("min(p.DESCRICAO_COMPLETA) as DESCRICAO_COMPLETA");
        }
        // Quantity is multiplied by the package size, and a size of zero or less counts as 1. For
        // example, 3 units with qtd_embalagem 12 give 36, and 3 units with qtd_embalagem 0 give 3.
        sql.addCampo("sum(QUANTIDADE * (case when qtd_embalagem <= 0 then 1 else qtd_embalagem end) )as Quantidade");
        // Only rows whose CANCELADO equals 0 are counted.
        sql.addCampo("i.CANCELADO", getConexao().toString(0), true, "=");
        sql.addCampo("i.LOJA", getConexao().toString(getLoja()), true, "=");

        sql.addCampo("i.DATA", getConexao().toString(getDataIni()), true, ">=");
        sql.addCampo("i.DATA", getConexao().toString(getDataFim()), true, "<=");
        // Both hour bounds are inclusive and compare the extracted hour, so the defaults "00" and
        // "23" cover the whole day. A non-numeric horaIni or horaFim makes Integer.parseInt throw.
        sql.addCampo(getCampoHora(getConexao(), "i.hora"), this.getConexao().toString(Integer.parseInt(this.getHoraIni())), true, ">=");
        sql.addCampo(getCampoHora(getConexao(), "i.hora"), this.getConexao().toString(Integer.parseInt(this.getHoraFim())), true, "<=");

        // A tipo of 1 filters by product; any other tipo filters by the mercadologico hierarchy.
        // Each level is applied only when every level above it is positive, so merc3 is ignored if
        // merc2 is 0.
        if (this.getTipo() == 1) {

            if (getProdutoId() > 0) {
                sql.addCampo("i.COD_INTERNO", getConexao().toString(getProdutoId()), true, "=");
            }
        } else {

            if (this.getMerc1() > 0) {
                sql.addCampo("p.mercadologico1", getConexao().toString(getMerc1()), true, "=");
                if (this.getMerc2() > 0) {
                    sql.addCampo("p.mercadologico2", getConexao().toString(getMerc2()), true, "=");
                    if (this.getMerc3() > 0) {
                        sql.addCampo("p.mercadologico3", getConexao().toString(getMerc3()), true, "=");
                        if (this.getMerc4() > 0) {
                            sql.addCampo("p.mercadologico4", getConexao().toString(getMerc4()), true, "=");
                            if (this.getMerc5() > 0) {
                                sql.addCampo("p.mercadologico5", getConexao().toString(getMerc5()), true, "=");
                            }
                        }
                    }
                }
            }
        }
        // Group and sort by the same expression that was selected, as the database requires for a
        // grouped column.
        if (this.getTipoAgrupamento() == HORA) {
            sql.addGroupBy(getCampoHora(getConexao(), "i.hora"));
            sql.addSort(getCampoHora(getConexao(), "i.hora"), true);
        }
        if (this.getTipoAgrupamento() == DIA) {
            sql.addGroupBy("i.data");
            sql.addSort("i.data", true);
        }
        if (this.getTipoAgrupamento() == PRODUTO) {
            sql.addGroupBy("i.COD_INTERNO");

            sql.addSort("i.COD_INTERNO", true);
        }

        // The record set is opened scroll-sensitive and read-only.
        return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Style 1 switches the table font to bold and -1 restores normal, so the total line is the
     * only bold row. Its format "#,##0.000" differs from the item lines.
     */
    private void printTotais(PdfTable p, double qtd) {
        //negrito
        p.fonte.setStyle(1);
        p.setValores(" ");

        p.setValor(0, getTranslated(EKeyLanguage.TOTAL.getKey()) + ":");
        p.setValor(1, " ");
        p.setValor(2, Funcoes.format(qtd, "#,##0.000"));
        p.printLine();
        //normal
        p.fonte.setStyle(-1);
    }

    /**
     * Counts the DIAS_LOG rows for the store in the date range with CONSISTIDO = 1 and subtracts
     * that count from the date difference between dataIni and the day after dataFim. Only a result
     * of exactly 0 returns true. When no row matches, the grouped query returns nothing and the
     * method returns false.
     */
    public boolean consistido() {

        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("DIAS_LOG");
        sql.addCampo("LOJA");

        // The difference is computed in Java and placed in the select list as a numeric literal
        // before the minus sign.
        sql.addCampo(UtilDate.getDiferencaEntreDatas(getDataIni(), UtilDate.addDiasData(getDataFim(), 1), (byte) 5) + "- count(*) as DiaCons");
        sql.addCampo("LOJA", con.toString(getLoja()), true, " = ");
        sql.addCampo("DATA", con.toString(getDataIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getDataFim()), true, " <= ");
        sql.addCampo("CONSISTIDO", con.toString(1), true, "=");
        sql.addGroupBy("LOJA");

        IRecordSet rst = con.getRecordSet(sql.getSelect());

        if (rst.next()) {
            if (rst.getInt("DiaCons") == 0) {
                rst.close();
                return true;
            } else {
                rst.close();
                return false;
            }
        } else {
            rst.close();
            return false;
        }
    }

    /**
     * Clears earlier filter lines first, so generating the report again does not repeat them.
     * Exceptions are printed and swallowed, so the report continues even when the header is
     * incomplete. The local aux hides the field of the same name.
     */
    public void gerarCabecalho() {
        try {
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conBsp);
            //loja
            super.clearFiltros();
            // Store 12 prints as "0012".
            super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLoja(), "0000"));

            //período
            super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": "
                    + UtilDate.format(getDataIni(), "dd/MM/yyyy") + " a "
                    + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
            super.addFiltro(getTranslated(EKeyLanguage.HOUR.getKey()) + ": "
                    + Funcoes.format(Integer.parseInt(this.getHoraIni()), "00") + " a "
                    + Funcoes.format(Integer.parseInt(this.getHoraFim()), "00"));

            //filtro por produto ou mercadologico
            if (this.getTipo() == 1) {
                if (getProdutoId() > 0) {
                    super.addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": "
                            + Funcoes.format(getProdutoId(), "##000000") + "-" + aux.getDescProduto(getProdutoId()));
                } else {
                    super.addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey()) + ":" + getTranslated(EKeyLanguage.ALL_PRODUCTS.getKey()));
                }
            } else {
                // Each positive level is appended independently, 5 digits wide and separated by
                // dots, and nivel ends as the last positive level. For merc1=3 and merc2=12 the
                // text is "00003.00012" with nivel 2. Unlike getRst, a positive level after a zero
                // level is still shown here.
                String merc = getTranslated(EKeyLanguage.LOGICAL_MARKET.getKey()) + ": ";
                int nivel = 0;
                if (this.getMerc1() > 0) {
                    merc += Funcoes.format(this.getMerc1(), "00000");
                    nivel = 1;
                }
                if (this.getMerc2() > 0) {
                    merc += "." + Funcoes.format(this.getMerc2(), "00000");
                    nivel = 2;
                }
                if (this.getMerc3() > 0) {
                    merc += "." + Funcoes.format(this.getMerc3(), "00000");
                    nivel = 3;
                }
                if (this.getMerc4() > 0) {
                    merc += "." + Funcoes.format(this.getMerc4(), "00000");
                    nivel = 4;
                }
                if (this.getMerc5() > 0) {
                    merc += "." + Funcoes.format(this.getMerc5(), "00000");
                    nivel = 5;
                }
                if (nivel == 0) {
                    super.addFiltro(merc + getTranslated(EKeyLanguage.ALL_PRODUCTS.getKey()));
                } else {
                    super.addFiltro(merc + "-" + aux.getDescMercadoLogicos(nivel, this.getMerc1(), this.getMerc2(), this.getMerc3(), this.getMerc4(), this.getMerc5()));
                }
            }
            if (this.getTipoAgrupamento() == HORA) {
                super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.HOUR.getKey()));
            }
            if (this.getTipoAgrupamento() == DIA) {
                super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.DAY.getKey()));
            }
            if (this.getTipoAgrupamento() == PRODUTO) {
                super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.PRODUCT.getKey()));
            }

            // This runs a second query against DIAS_LOG each time the header is built.
            if (this.consistido() == false) {
                addFiltro(getTranslated(EnmMsgSysi18n.THERE_ARE_INCOSISTENT_DAYS.getKey()));
            }
            super.printFiltros();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the full grouped sales query only to see whether a first row exists.
     */
    public boolean existeDados() {

        boolean existe = false;
        IRecordSet rst = getRst();
        existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Standalone check that parses a fixed date and writes its weekday name in Portuguese to
     * Sistema.log.
     */
    public static void main(String args[]) {
        Locale locale = new Locale("pt", "BR");
        //define a data de teste
        SimpleDateFormat sdfEntrada = new SimpleDateFormat("dd/MM/yyyy", locale);
        // Non-lenient parsing rejects impossible dates such as 31/02 instead of rolling them into
        // the next month.
        sdfEntrada.setLenient(false);
        try {
            Date date = sdfEntrada.parse("31/05/2013");

            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(date);
            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    Sistema.log.write("DOMINGO");
                    break;
                case Calendar.MONDAY:
                    Sistema.log.write("SEGUNDA-FEIRA");
                    break;
                case Calendar.TUESDAY:
                    Sistema.log.write("TERÇA-FEIRA");
                    break;
                case Calendar.WEDNESDAY:
                    Sistema.log.write("QUARTA-FEIRA");
                    break;
                case Calendar.THURSDAY:
                    Sistema.log.write("QUINTA-FEIRA");
                    break;
                case Calendar.FRIDAY:
                    Sistema.log.write("SEXTA-FEIRA");
                    break;
                case Calendar.SATURDAY:
                    Sistema.log.write("SÁBADO");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Sistema.log.write("Erro");
        }

    }
}
