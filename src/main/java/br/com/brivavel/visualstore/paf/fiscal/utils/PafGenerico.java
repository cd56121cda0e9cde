/*
 * Keeps a table of stored signatures, TABELA_ALTERADA, where each row has a numeric CODIGO and an
 * ASSINA that Automacao.generateSignatureTAB builds from the row count of one table or view. The
 * assina methods count each watched table on its connection (log, main or INTEGRACAO), sign the
 * count and write it to TABELA_ALTERADA on the main connection, trying an update first and an
 * insert when the update changes nothing. The isTabelaAlterada overload that takes a pdv recounts
 * the same tables for a group of codes and compares each new signature with the stored one,
 * stopping at the first mismatch. getCount is the counting step on both sides, so the writer and
 * the checker agree only when they count the same table on the same connection for the same code.
 * Codes 11–15 and 51–55 count log tables, 21–24 and 56–62 count main tables, and 31, 41 and 42
 * count integration views.
 */
package br.com.brivavel.visualstore.paf.fiscal.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;

import java.util.Date;

/**
 * Holds only static methods and no fields, so no state is shared between calls; every connection
 * beyond the one passed in is fetched from Application on each call.
 */
public class PafGenerico {

    /**
     * Answers whether at least one TABELA_ALTERADA row matches the given filters, using
     * SQLCreator.getExiste on con. A filter is added only when its argument is set, except CODIGO,
     * which is always added. For example loja 3, dataIni null, dataFim D and codigo 7 look for
     * rows with LOJA 3, DATA at most D and CODIGO 7, with no lower date bound. Unlike the other
     * overload, it neither filters on PDV nor compares any signature.
     */
    public static boolean isTabelaAlterada(Conexao con, int loja, Date dataIni, Date dataFim, int codigo) {
        SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
        // A loja of zero means no LOJA filter, so rows cannot be restricted to LOJA 0. The assina
        // methods write LOJA 0, so any loja other than zero excludes their rows.
        if (loja != 0) {
            sql.addCampo("LOJA", con.toString(loja), true);
        }
        // The >= and <= conditions on DATA form an inclusive range. Either end can be left open by
        // passing null, and passing null for both leaves DATA unfiltered.
        if (dataIni != null) {
            sql.addCampo("DATA", con.toString(dataIni), true, ">=");
        }
        if (dataFim != null) {
            sql.addCampo("DATA", con.toString(dataFim), true, "<=");
        }
        // CODIGO is filtered even when it is zero, unlike loja.
        sql.addCampo("CODIGO", con.toString(codigo), true);
        // getExiste only reports whether a row is present; the number of matches and the value of
        // ASSINA are not read here.
        return sql.getExiste(con);

    }

    /**
     * Returns the row count of tabela on con as a double, or 0 when the query returns no row.
     * tabela must name a table or view that con can see: on SQL Server it is matched by name
     * against the partition statistics, and on other types it becomes the FROM of a count(*)
     * query. Both the checker and the writers depend on this value, so a change in how it is
     * counted changes every signature.
     */
    public static double getCount(Conexao con, String tabela) {
        double retorno = 0;
        IRecordSet rst;
        // The branch depends on the database type of the connection, not on the table. On a SQL
        // Server connection the value is summed from sys.dm_db_partition_stats. On any other type
        // it is an exact count(*) over the whole table.
        if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            // On SQL Server the row count comes from the partition statistics instead of count(*)
            String sql = "SELECT  SUM(st.row_count) as valor from sys.dm_db_partition_stats st " + "WHERE object_name(object_id) = '" + String.valueOf(tabela).replace("'", "''") + "' AND (index_id < 2)";
            // index_id below 2 keeps only heap (0) and clustered index (1) partitions, so each row
            // is summed once and nonclustered indexes add nothing. Quotes in the name are doubled
            // before it goes into the literal, so O'X is compared as 'O''X'.
            rst = con.getRecordSet(sql);
        } else {
            // SQLCreator adds no WHERE conditions here, so every row of the table is counted.
            SQLCreator objSqlCreator = new SQLCreator(tabela);
            objSqlCreator.addCampo("count(*) as valor");
            rst = con.getRecordSet(objSqlCreator.getSelect());
        }
        // Each branch yields a single aggregate row, so only the first row is read. If no row
        // comes back, retorno keeps its starting value of 0.
        if (rst.next()) {
            retorno = rst.getDouble("VALOR");
        }
        // The record set is created and used only inside this method, so it is closed here before
        // the count is returned.
        rst.close();
        return retorno;
    }

    /**
     * Checks a group of stored signatures chosen by codigo: 1 covers codes 11–15, 2 covers 21–24,
     * 3 covers 31, 4 covers 41–42 and 5 covers 51–62. For each code in turn it reads ASSINA from
     * the TABELA_ALTERADA row that matches the shared loja, pdv and date filters. It then recounts
     * the paired table with getCount, signs the count with Automacao.generateSignatureTAB and
     * compares the two values. It returns false at the first mismatch and true otherwise,
     * including when a code has no stored row or codigo is not 1 to 5.
     */
    public static boolean isTabelaAlterada(Conexao con, int loja, int pdv, Date dataIni, Date dataFim, int codigo) {
        // valid starts as true and changes only through a comparison, so a code with no matching
        // row leaves it true. Each later block runs only while valid is still true. For example,
        // with codigo 1, if code 12 does not match then codes 13–15 are never queried and the
        // method returns false.
        boolean valid = true;
        Conexao conlog;
        SQLCreator sql = null;
        IRecordSet rst = null;

        // Codes 11–15 count tables on the log connection, the same tables and connection that
        // assinaLog uses when it writes these codes. As a result, both signatures come from the
        // same counts when none of the tables has changed.
        if (codigo == 1) {
            // The log connection comes from Application, not from con. con is used only to read
            // TABELA_ALTERADA and to format the filter values.
            conlog = Application.getInstance().getConexaoLog();
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Every block in a group uses the same loja, pdv and date filters and changes only
                // CODIGO, which is 11 here. The first block of a group has no earlier record set
                // to close.
                sql.addCampo("CODIGO", con.toString(11), true);
                // ASSINA is added without a value, the same way getCount adds its count(*) column,
                // so it becomes the selected column and not a filter.
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                // Only the first matching row is compared. If the filters match several rows, for
                // example rows with different dates, the order in which they are returned decides
                // which signature is used.
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    // ASSINA must not be null, because equals is called on it. The comparison is
                    // exact and does not trim either value, unlike the check for code 31.
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_DIA"))));
                    // Logs the stored value and then a freshly computed signature. The fresh one
                    // comes from a second getCount call, not from the value compared above. Only
                    // the checks for codes 11–15 write these log lines.
                    Sistema.log.write(assina);
                    Sistema.log.write(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_DIA")));
                }
            }
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 12 is paired with TOTAL_CUPOM on the log connection.
                sql.addCampo("CODIGO", con.toString(12), true);
                // The previous record set is closed before getRecordSet replaces rst, so at most
                // one record set is open at a time. This relies on the block before it having
                // assigned rst.
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_CUPOM"))));
                    Sistema.log.write(assina);
                    Sistema.log.write(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_CUPOM")));
                }
            }
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 13 is paired with cupom_naofiscal on the log connection. The lower-case
                // name goes to getCount exactly as written, just as assinaLog passes it.
                sql.addCampo("CODIGO", con.toString(13), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "cupom_naofiscal"))));
                    Sistema.log.write(assina);
                    Sistema.log.write(Automacao.generateSignatureTAB(getCount(conlog, "cupom_naofiscal")));

                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 14 is paired with ITEM_VENDA on the log connection.
                sql.addCampo("CODIGO", con.toString(14), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "ITEM_VENDA"))));
                    Sistema.log.write(assina);
                    Sistema.log.write(Automacao.generateSignatureTAB(getCount(conlog, "ITEM_VENDA")));

                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 15, the last code of group 1, is paired with FINALIZADORA_DET.
                sql.addCampo("CODIGO", con.toString(15), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "FINALIZADORA_DET"))));
                    Sistema.log.write(assina);
                    Sistema.log.write(Automacao.generateSignatureTAB(getCount(conlog, "FINALIZADORA_DET")));
                }
            }

        }

        // Codes 21–24 count tables on con itself rather than on the log or integration connection,
        // so the result depends on which connection the caller passes in.
        if (codigo == 2) {
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 21 opens this group. rst has not been assigned yet on this path, so nothing
                // is closed before the query.
                sql.addCampo("CODIGO", con.toString(21), true);
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    // Unlike group 1, this group does not log the values it compares; a mismatch
                    // shows only in the returned boolean.
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "AUTOMACAO"))));
                    
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 22 is paired with EMBALAGEM_LOJA on con.
                sql.addCampo("CODIGO", con.toString(22), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "EMBALAGEM_LOJA"))));
                    
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 23 is paired with IMPOSTO_LOJA on con.
                sql.addCampo("CODIGO", con.toString(23), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "IMPOSTO_LOJA"))));

                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 24 is paired with PRODUTOS on con and ends group 2.
                sql.addCampo("CODIGO", con.toString(24), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "PRODUTOS"))));
                    
                }
            }
        }

        // Group 3 has a single code, 31, whose count comes from the vw_estoque view on the
        // INTEGRACAO connection.
        if (codigo == 3) {
            // A connection named INTEGRACAO is requested from Application each time this group
            // runs. assinaEst counts the same view on a connection obtained the same way.
            Conexao conint = Application.getInstance().getNovaConexao("INTEGRACAO");
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(31), true);
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    // Both the stored value and the recomputed signature are trimmed before
                    // comparing, so leading or trailing spaces on either side do not cause a
                    // mismatch. This is the only code compared with trimming.
                    String assina = rst.getString("ASSINA").trim();
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conint, "vw_estoque")).trim()));
                }
            }
        }

        // Group 4 checks code 41 against vw_dav and code 42 against vw_davproduto, both on the
        // INTEGRACAO connection, which are the same pairs that assinaDav writes.
        if (codigo == 4) {
            Conexao conint = Application.getInstance().getNovaConexao("INTEGRACAO");
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(41), true);
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conint, "vw_dav"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 42 reuses the filters of code 41 and closes the record set from that query
                // first.
                sql.addCampo("CODIGO", con.toString(42), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conint, "vw_davproduto"))));
                }
            }
        }

        // Group 5 repeats the log-table checks under codes 51–55 and the main-table checks under
        // codes 56–62, the same codes that assinaRegistros writes. The first five count on the log
        // connection and the rest count on con. assinaRegistros counts codes 56–62 on the main
        // connection, so those signatures agree only when con is that connection.
        if (codigo == 5) {
            conlog = Application.getInstance().getConexaoLog();
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                // Code 51 opens group 5 and pairs with TOTAL_DIA on the log connection, like code
                // 11 in group 1.
                sql.addCampo("CODIGO", con.toString(51), true);
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_DIA"))));
                }
            }
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(52), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_CUPOM"))));
                }
            }
            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(53), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "cupom_naofiscal"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(54), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "ITEM_VENDA"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(55), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(conlog, "FINALIZADORA_DET"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(56), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    // From code 56 on, the count is taken on con instead of conlog, starting with
                    // AUTOMACAO.
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "AUTOMACAO"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(57), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "EMBALAGEM_LOJA"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(58), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "IMPOSTO_LOJA"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(59), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "PRODUTOS"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(60), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    // Codes 60–62 (ESTOQUE, NOTA_MANUAL and NOTA_MANUAL_PROD) appear only in this
                    // group; group 2 stops at PRODUTOS.
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "ESTOQUE"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(61), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "NOTA_MANUAL"))));
                }
            }

            if (valid) {
                sql = new SQLCreator("TABELA_ALTERADA");
                if (loja != 0) {
                    sql.addCampo("LOJA", con.toString(loja), true);
                }
                if (pdv != 0) {
                    sql.addCampo("PDV", con.toString(pdv), true);
                }
                if (dataIni != null) {
                    sql.addCampo("DATA", con.toString(dataIni), true, ">=");
                }
                if (dataFim != null) {
                    sql.addCampo("DATA", con.toString(dataFim), true, "<=");
                }
                sql.addCampo("CODIGO", con.toString(62), true);
                rst.close();
                sql.addCampo("ASSINA");
                rst = con.getRecordSet(sql.getSelect());
                if (rst.next()) {
                    String assina = rst.getString("ASSINA");
                    valid = (assina.equals(Automacao.generateSignatureTAB(getCount(con, "NOTA_MANUAL_PROD"))));
                }
            }
        }
        // Only the last record set opened is closed here. Each earlier rst is closed before it is
        // replaced.
        if (rst != null) {
            rst.close();
        }
        sql = null;
        // A false result means a comparison found a mismatch. true means every comparison that ran
        // matched, or no comparison ran.
        return valid;
    }

    /**
     * Writes the signatures for codes 51–62. Codes 51–55 come from row counts of log-connection
     * tables and codes 56–62 from main-connection tables. Each code is handled on its own, so a
     * failed write is logged and the remaining codes are still written.
     */
    public static void assinaRegistros() {
        // Counts of the log tables are read on conlog, while every TABELA_ALTERADA write and every
        // count of a main table go through conbsp.
        Conexao conlog = Application.getInstance().getConexaoLog();
        Conexao conbsp = Application.getInstance().getConexaoPrincipal();

        SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
        // CODIGO is the only field passed with the true flag, the same flag the checks use for
        // their filters; LOJA, PDV, DATA and ASSINA are passed as plain values.
        sql.addCampo("CODIGO", conbsp.toString(51), true);
        // LOJA and PDV are always written as 0. The checker finds these rows only when called with
        // loja and pdv of 0, which it treats as no filter; a nonzero value filters them out.
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        // DATA records the moment of signing. A checker whose date range excludes that moment
        // finds no row, and with no row to compare it reports the code as valid.
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        // The count is taken and signed before the update runs, so the stored value reflects
        // TOTAL_DIA at this moment. Rows added later give generateSignatureTAB a different input
        // when code 51 is checked, until this method runs again.
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_DIA"))));
        // An update is tried first. A result of 0 or less is taken to mean no row was updated, and
        // an insert with the same fields follows.
        int retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        // A result that is still 0 or less after the insert is only logged; nothing is thrown and
        // the method moves on to the next code.
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.TOTAL_DIA");
        }

        // Code 52 signs TOTAL_CUPOM from the log connection with the same update-then-insert
        // steps.
        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(52), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_CUPOM"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.TOTAL_CUPOM");
        }

        // Code 53 signs cupom_naofiscal, using the same lower-case name as the checker.
        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(53), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "cupom_naofiscal"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.cupom_naofiscal");
        }

        // Code 54 signs ITEM_VENDA from the log connection.
        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(54), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "ITEM_VENDA"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.ITEM_VENDA");
        }

        // Code 55 signs FINALIZADORA_DET, the last of the log tables.
        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(55), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "FINALIZADORA_DET"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.FINALIZADORA_DET");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(56), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        // From code 56 on, the counted tables are on conbsp, the same connection that receives the
        // write.
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp , "AUTOMACAO"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura EMB");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(57), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "EMBALAGEM_LOJA"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura EMB_LOJA");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(58), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "IMPOSTO_LOJA"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura IMP_LOJA");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(59), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "PRODUTOS"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura PRODUTOS");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(60), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        // Code 60 signs ESTOQUE, which only group 5 of the checker compares.
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "ESTOQUE"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura ESTOQUE");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(61), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "NOTA_MANUAL"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura NOTA_MANUAL");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(62), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conbsp, "NOTA_MANUAL_PROD"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura NOTA_MANUAL_PROD");
        }
    }

    /**
     * Writes the signatures for codes 11–15 from the same five log tables that codes 51–55 of
     * assinaRegistros use, with the same update-then-insert steps. isTabelaAlterada with codigo 1
     * checks these codes.
     */
    public static void assinaLog() {
        Conexao conlog = Application.getInstance().getConexaoLog();
        Conexao conbsp = Application.getInstance().getConexaoPrincipal();

        SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
        // Codes 11–15 take the same inputs as 51–55 but are separate rows, so the two groups can
        // be signed at different times and can differ from each other.
        sql.addCampo("CODIGO", conbsp.toString(11), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_DIA"))));
        int retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.TOTAL_DIA");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(12), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "TOTAL_CUPOM"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.TOTAL_CUPOM");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(13), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "cupom_naofiscal"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.cupom_naofiscal");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(14), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "ITEM_VENDA"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.ITEM_VENDA");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(15), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conlog, "FINALIZADORA_DET"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.FINALIZADORA_DET");
        }

    }

    /**
     * Writes code 41 from the vw_dav view and code 42 from vw_davproduto, both counted on the
     * INTEGRACAO connection; isTabelaAlterada with codigo 4 checks them.
     */
    public static void assinaDav() {
        // The integration connection supplies only the counts; the signature rows are written on
        // the main connection.
        Conexao conint = Application.getInstance().getNovaConexao("INTEGRACAO");
        Conexao conbsp = Application.getInstance().getConexaoPrincipal();
        SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(41), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conint, "vw_dav"))));
        int retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.vw_dav");
        }

        sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(42), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conint, "vw_davproduto"))));
        retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.vw_davproduto");
        }
    }

    /**
     * Writes code 31 from the vw_estoque view, the single code that isTabelaAlterada checks for
     * codigo 3.
     */
    public static void assinaEst() {
        Conexao conint = Application.getInstance().getNovaConexao("INTEGRACAO");
        Conexao conbsp = Application.getInstance().getConexaoPrincipal();

        SQLCreator sql = new SQLCreator("TABELA_ALTERADA");
        sql.addCampo("CODIGO", conbsp.toString(31), true);
        sql.addCampo("LOJA", conbsp.toString(0));
        sql.addCampo("PDV", conbsp.toString(0));
        sql.addCampo("DATA", conbsp.toString(UtilDate.now()));
        sql.addCampo("ASSINA", conbsp.toString(Automacao.generateSignatureTAB(getCount(conint, "vw_estoque"))));
        int retorno = conbsp.executeSQL(sql.getUpdate());
        if (retorno <= 0) {
            retorno = conbsp.executeSQL(sql.getInsert());
        }
        if (retorno <= 0) {
            Sistema.log.write("Erro de atualização de Assinatura TAB.vw_estoque");
        }
    }
    
     /**
      * Runs assinaRegistros once as a standalone program and logs fim when it returns.
      */
     public static void main(String[] args) {
        // ArquivoConf is assigned before initialize, and initialize runs before any connection is
        // requested; assinaRegistros takes both of its connections from Application.
        Application.ArquivoConf = "VM_VisualStore_Adm.conf";
        Application.initialize();
        // Only codes 51–62 are signed here; assinaLog, assinaDav and assinaEst are not called.
        assinaRegistros();
        Sistema.log.write("fim");
    }
}
