/*
 * Builds a PDF report of discount totals read from the DESCONTOS table, grouped by store, PDV,
 * date or promotion. loadDocument prints the filter header, defines the columns, and then lets
 * carregarRelatorio walk the rows returned by getRst, print them and add up a grand total. The
 * filter values and the grouping come from the inherited RelDescontoFinalizadoraData fields, so
 * they must be set before the document is generated. The grouping drives both the SQL built in
 * getRst and the code and description formatting in carregarRelatorio, so the two switches must be
 * kept in step.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofinalizadora;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RelDescontoFinalizadora extends RelDescontoFinalizadoraData {

    /**
     * Separate from the log connection passed to super.setConexao; every query in this class runs
     * on getConexao().
     */
    Conexao conDataBsp = new Conexao();

    public RelDescontoFinalizadora(Conexao conLog, Conexao conDataBsp) {
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);

        super.setTitulo(getTranslated(EKeyLanguageRelDescontoFinalizadora.TITLE.getKey()));
    }

    /**
     * Order matters: the filter header, then the column headers, then the rows, and printTable
     * last. Any exception along the way ends in a RuntimeException with a fixed message.
     */
    protected void loadDocument(Document document) {

        try {
            gerarCabecalho();

            PdfTable p = null;

            p = new PdfTable(this, 4);

            // The column keys CODIGO, DESCRICAO and VALOR match the aliases selected in getRst for
            // the store, PDV and date groupings.
            p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 80, 2, "CODIGO", "", (byte) 6);
            p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 260, 0, "DESCRICAO", "#####0", (byte) 6);
            p.setHeader(2, getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()), 95, 2, "VALOR", "###,###,##0.00", (byte) 3);

            p.addCalculo(1, Calculo.count(getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": "));

            p.setAlinhamento(1);
            p.printHeader();

            carregarRelatorio(p);

            p.printTable();
        } catch (Exception e) {
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Each row fills columns 0 to 2 and is printed at once, while VALOR is added to a running
     * total. A footer line with that total is always printed in column 2, even when the result is
     * empty.
     */
    private void carregarRelatorio(PdfTable p) {

        String codigo = "";
        String descricao = "";

        double total = 0;

        IRecordSet rst = getRst();

        boolean imprimiu = false;

        while (rst.next()) {
            imprimiu = true;

            switch (getTipoAgrupamento()) {
                case TIPO_AGRUPAMENTO_PDV:
                    // CODIGO = LOJA * 1000 + NUM_PDV
                    codigo = Funcoes.format(rst.getLong("CODIGO"), "00000");
                    // Splits the packed code built in getRst back into store and PDV. For CODIGO
                    // 12003, 12003 / 1000 gives store 012 and 12003 % 1000 gives PDV 03.
                    descricao = getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(rst.getLong("CODIGO") / 1000, "000") + " - "
                            + getTranslated(EKeyLanguage.POS.getKey()) + " " + Funcoes.format(rst.getLong("CODIGO") % 1000, "00");
                    break;
                case TIPO_AGRUPAMENTO_DATA:
                    codigo = UtilDate.format(rst.getDate("CODIGO"), "dd/MM/yyyy");
                    // The date is formatted and split into year, month (1 to 12) and day, because
                    // getDiaSemana expects a 1-based month.
                    descricao = getDiaSemana(
                            Integer.parseInt(UtilDate.format(rst.getDate("CODIGO"), "yyyy")),
                            Integer.parseInt(UtilDate.format(rst.getDate("CODIGO"), "MM")),
                            Integer.parseInt(UtilDate.format(rst.getDate("CODIGO"), "dd"))
                    );
                    break;
                case TIPO_AGRUPAMENTO_PROMOCAO:
                    codigo = Funcoes.format(rst.getLong("CODIGO"), "00000");
                    // The promotion description is joined from DESCFINALIZ and is followed by its
                    // start and end dates.
                    descricao = rst.getString("DESCRICAO") + " - " + UtilDate.format(rst.getDate("DATAINICIAL"), "dd/MM/yyyy")
                            + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(rst.getDate("DATAFINAL"), "dd/MM/yyyy");
                    break;
                default:
                    codigo = Funcoes.format(rst.getLong("CODIGO"), "00000");
                    descricao = rst.getString("DESCRICAO");
                    break;
            }

            p.setValor(0, codigo);
            p.setValor(1, descricao);

            // The cell shows the formatted value, but the total adds the raw double, so rounding
            // is applied only once, in the footer.
            p.setValor(2, Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00"));

            total += rst.getDouble("VALOR");

            p.printLine();
        }

        rst.close();

        // When the query returned no rows, a blank line, a "no information" line and another blank
        // line take the place of the data.
        if (!imprimiu) {
            p.setValores(" ");
            p.printLine();
            p.setValores(" ");
            p.setValor(1, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
            p.printLine();
            p.setValores(" ");
            p.printLine();

        }

        p.setValores("");
        p.setValor(2, getTranslated(EKeyLanguage.TOTAL.getKey()) + ": " + Funcoes.format(total, "###,###,##0.00"));
        p.printLine();
    }

    /**
     * Consistir Logs
     *
     * @param dataIni
     * @param dataFim
     * @param lojaIni
     * @param lojaFim
     * @return
     */
    private boolean getConsistido(Date dataIni, Date dataFim, int lojaIni, int lojaFim) {
        VerificarConsistencia objConsiste = new VerificarConsistencia();
        // Consistency is checked only over the period and the store range; the PDV range plays no
        // part in it.
        boolean consistido = objConsiste.VerificarLog(dataIni, dataFim, lojaIni, lojaFim);
        
        return consistido;
    }
    
    /**
     * Precondition: tipoAgrupamento must be one of the four constants, because sql is assigned
     * only inside these branches and is then used unconditionally. Each branch sets up its own
     * FROM, columns, GROUP BY and sort; the conditions added after the branches apply to whichever
     * query was built.
     */
    private IRecordSet getRst() {

        SQLCreator sql = null;

        // Utilitário para montar o filtro de lojas de acordo com a definição do usuário.
        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
            // The left join keeps discount rows whose store has no LOJAS entry.
            sql = new SQLCreator("DESCONTOS d left join LOJAS l ON(d.LOJA = l.CODIGO)");

            sql.addCampo("d.LOJA", "CODIGO");
            sql.addCampo("l.DESCRICAO", "DESCRICAO");
            sql.addCampo("sum(valor)", "VALOR");

            sql.addGroupBy("LOJA");
            sql.addGroupBy("DESCRICAO");

            sql.addSort("LOJA", true);
        }

        if(getTipoAgrupamento() == TIPO_AGRUPAMENTO_DATA){
            sql = new SQLCreator("DESCONTOS");

            sql.addCampo("data", "codigo");
            sql.addCampo("''", "DESCRICAO");
            sql.addCampo("sum(valor) as valor");

            sql.addGroupBy("data");

            sql.addSort("data", true);
        }

        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PDV) {
            sql = new SQLCreator("DESCONTOS");

            // Packs store and PDV into one number, for example LOJA 12 and NUM_PDV 3 give 12003.
            // This works only while NUM_PDV stays below 1000, which the default pdvFim of 999
            // respects.
            sql.addCampo("(LOJA*1000 + NUM_PDV)", "CODIGO");
            sql.addCampo("''", "DESCRICAO");
            sql.addCampo("sum(VALOR)", "VALOR");

            sql.addGroupBy("LOJA");
            sql.addGroupBy("NUM_PDV");

            sql.addSort("LOJA", true);
        }
        
        if (getTipoAgrupamento() == TIPO_AGRUPAMENTO_PROMOCAO) {
            // This is the only branch that reads DATAINICIAL and DATAFINAL, which
            // carregarRelatorio uses for the promotion description.
            sql = new SQLCreator("DESCONTOS d left join DESCFINALIZ df ON(d.CODIGO = df.CODIGO)");

            sql.addCampo("d.CODIGO");
            sql.addCampo("df.DESCRICAO");
            sql.addCampo("df.DATAINICIAL");
            sql.addCampo("df.DATAFINAL");
            sql.addCampo("sum(d.valor) as valor");

            sql.addGroupBy("d.codigo");
            sql.addGroupBy("df.DESCRICAO");
            sql.addGroupBy("df.DATAFINAL");
            sql.addGroupBy("df.DATAINICIAL");

            sql.addSort("d.codigo", true);
        }

        sql.addCampo("cancelado", "0", true, "=");
        sql.addCampo("tipo_codigo", "9", true, "=");
        sql.addCampo("transacao", "126", true, "=");

        // All range bounds are inclusive, and each value is turned into SQL text through
        // getConexao().toString.
        sql.addCampo("data", getConexao().toString(getPeriodoIni()), true, ">=");
        sql.addCampo("data", getConexao().toString(getPeriodoFim()), true, "<=");

        sql.addCampo("loja", getConexao().toString(getLojaIni()), true, ">=");
        sql.addCampo("loja", getConexao().toString(getLojaFim()), true, "<=");

        sql.addCampo("num_pdv", getConexao().toString(getPdvIni()), true, ">=");
        sql.addCampo("num_pdv", getConexao().toString(getPdvFim()), true, "<=");

        // The value 999999 switches off the promotion filter. The column is qualified according to
        // the join: df.CODIGO for the promotion query, d.CODIGO for the store query, and a bare
        // CODIGO where DESCONTOS is queried alone.
        if(getPromocao() != 999999)
            sql.addCampo(getTipoAgrupamento() == TIPO_AGRUPAMENTO_PROMOCAO ? "df.CODIGO"
                    : (getTipoAgrupamento() == TIPO_AGRUPAMENTO_LOJA ? "d.CODIGO" : "CODIGO"),
                    getConexao().toString(getPromocao()), true);

        // The store restriction for the current user comes back as a ready-made condition
        // fragment, which is added as-is only when it is not empty.
        String filtro = aux.getFiltroLoja("loja", getUsuario());
        if (!filtro.equals("")) {
            sql.addCampo(filtro, "", true, "");
        }

        return getConexao().getRecordSet(sql.getSelect());
    }

    public boolean existeDados() {

        return true;
    }

    /**
     * The filter list is cleared first, so calling this method again rebuilds the header instead
     * of appending to it. Exceptions are printed, and report generation goes on without a complete
     * header.
     */
    public void gerarCabecalho() {
        try {

            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

            super.clearFiltros();

            super.addFiltro(lblAgrupamento + this.getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento())));
            super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador
                    + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador
                    + Funcoes.format(getLojaFim(), "0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador
                    + Funcoes.format(getPdvFim(), "000"));

            String filtro = aux.getFiltroLojasString(getUsuario());
            if (!filtro.equals("")) {
                this.addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
            }

            // When some days in the range fail the log consistency check, a warning line is added
            // to the header.
            if (!getConsistido(getPeriodoIni(), getPeriodoFim(),
                    getLojaIni(), getLojaFim()))
                super.addFiltro(getTranslated(EnmMsgSysi18n.THERE_ARE_INCOSISTENT_DAYS.getKey()));

            super.printFiltros();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * mes is 1-based, so mes 3 becomes Calendar month 2. DAY_OF_WEEK runs from 1 (Sunday) to 7
     * (Saturday), and the default branch covers 7.
     */
    public String getDiaSemana(int ano, int mes, int dia){
        Calendar calendario = new GregorianCalendar(ano,(mes - 1),dia);
  
        switch (calendario.get(Calendar.DAY_OF_WEEK)) {
            case 1: {
                return getTranslated(EKeyLanguage.SUNDAY.getKey());
            }  
            case 2: {
                return getTranslated(EKeyLanguage.MONDAY.getKey());
            }  
            case 3: {
                return getTranslated(EKeyLanguage.TUESDAY.getKey());
            }  
            case 4: {
                return getTranslated(EKeyLanguage.WEDNESDAY.getKey());
            }
            case 5: {
                return getTranslated(EKeyLanguage.THURSDAY.getKey());
            }
            case 6: {
                return getTranslated(EKeyLanguage.FRIDAY.getKey());
            }
            default: {
                return getTranslated(EKeyLanguage.SATURDAY.getKey());
            }
        }
    }
}
