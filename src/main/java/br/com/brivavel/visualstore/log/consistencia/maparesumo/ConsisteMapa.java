/*
 * Checks the daily summary rows of MAPA_RESUMO for continuity between consecutive rows of the same
 * PDV, and can reset the consistido flag in MAPA_SEQUENCIAL. Rows are read sorted so that each
 * PDV's days are adjacent. The first row of each PDV only seeds the running reference values. Each
 * later row is compared with the row before it for skipped reductions, coupon sequence breaks, a
 * grand total mismatch and gross sales that differ from the grand total difference. consistir
 * counts these per store into items, while consistirDetalhado and carregarDetalhes rebuild
 * itemsDetalhes with one entry per row, and all of them query through the shared conexao.
 */
package br.com.brivavel.visualstore.log.consistencia.maparesumo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class ConsisteMapa
{
    /**
     * Per-store totals filled by consistir and keyed by store number; being a LinkedHashMap, it
     * iterates in the ascending store order of the query.
     */
    public Map<Integer, ConsisteMapaPendencias> items;

    /**
     * Replaced by a new Vector in carregarDetalhes and consistirDetalhado on every call, so a
     * caller sees only the result of the latest of the two.
     */
    public Vector<ConsisteMapaPendenciasDetalhado> itemsDetalhes;

    /**
     * Connection used for every query and for turning values into SQL literals through toString.
     */
    public Conexao conexao = null;

    public ConsisteMapa(final Conexao pconexao)
    {
        this.conexao = pconexao;
    }

    /**
     * Falls back to the application's main connection.
     */
    public ConsisteMapa()
    {
        this.conexao = Application.getInstance().getConexaoPrincipal();
    }

    /**
     * Sets consistido to 0 on the MAPA_SEQUENCIAL rows of the given store and date, and returns
     * what executeSQL reports for the update.
     */
    public int desconsistir(final int loja, final Date data)
    {
        final SQLCreator sql = new SQLCreator("MAPA_SEQUENCIAL");
        sql.addCampo("loja", this.conexao.toString(loja), true, "=");
        sql.addCampo("data", this.conexao.toString(data), true, "=");
        sql.addCampo("consistido", this.conexao.toString(0));

        return this.conexao.executeSQL(sql.getUpdate());
    }

    /**
     * Lists every MAPA_RESUMO row of one store, PDV and date into a new itemsDetalhes without any
     * checks, so obs stays empty on each entry.
     */
    public void carregarDetalhes(final int loja, final int pdv, final Date data)
    {
        final SQLCreator sql = new SQLCreator("MAPA_RESUMO");
        sql.addCampo("*");
        sql.addCampo("loja", this.conexao.toString(loja), true, "=");
        sql.addCampo("num_pdv", this.conexao.toString(pdv), true, "=");
        sql.addCampo("data", this.conexao.toString(data), true, "=");

        this.itemsDetalhes = new Vector<ConsisteMapaPendenciasDetalhado>();

        final IRecordSet rst = this.conexao.getRecordSet(sql.getSelect());

        while (rst.next())
        {
            final ConsisteMapaPendenciasDetalhado itemDetalhado = new ConsisteMapaPendenciasDetalhado();
            itemDetalhado.loja = rst.getInt("LOJA");
            itemDetalhado.pdv = rst.getInt("NUM_PDV");
            itemDetalhado.data = rst.getDate("DATA");
            itemDetalhado.numReducao = rst.getInt("NUM_REDUCAO");
            itemDetalhado.numCupomIni = rst.getInt("CUPOM_INICIAL");
            itemDetalhado.numCupomFim = rst.getInt("CUPOM_FINAL");
            itemDetalhado.gtIni = rst.getDouble("GT_INICIAL");
            itemDetalhado.gtFim = rst.getDouble("GT_FINAL");
            itemDetalhado.vendaBruta = rst.getDouble("VENDA_BRUTA");
            itemDetalhado.descontos = rst.getDouble("DESCONTOS");
            itemDetalhado.cancelamentos = rst.getDouble("CANCELAMENTOS");

            this.itemsDetalhes.add(itemDetalhado);
        }

        rst.close();
    }

    /**
     * Detailed form of the consistir checks for one store, a comma-separated PDV list and a date
     * range. It appends one entry per row to a new itemsDetalhes with its findings written into
     * obs, plus an extra entry for each skipped reduction number.
     */
    public void consistirDetalhado(final int loja, final String pdvs, final Date dtIni, final Date dtFim)
    {
        // Running reference values taken from the previous row of the current PDV; pdv starts at
        // 0, so the first row opens a group unless its PDV is 0.
        int pdv = 0;
        int numReducao = 0;
        int numCupomIni = 0;
        int numCupomFim = 0;
        double gtIni = 0.0;
        double gtFim = 0.0;
        double vendaBruta = 0.0;

        // the list of PDVs goes straight into the SQL, so only digits, commas and spaces are kept
        final String pdvsFiltrados = pdvs == null ? null : pdvs.replaceAll("[^0-9, ]", "");

        final SQLCreator sql = new SQLCreator("MAPA_RESUMO");
        sql.addCampo("*");
        sql.addCampo("loja", this.conexao.toString(loja), true, "=");
        sql.addCampo("num_pdv", "(" + pdvsFiltrados + ")", true, " in ");
        sql.addCampo("data", this.conexao.toString(dtIni), true, ">=");
        sql.addCampo("data", this.conexao.toString(dtFim), true, "<=");
        // Sorting by PDV and then by date keeps each PDV's days adjacent, which the group-change
        // test below relies on.
        sql.addSort("NUM_PDV", true);
        sql.addSort("DATA", true);

        this.itemsDetalhes = new Vector<ConsisteMapaPendenciasDetalhado>();

        final IRecordSet rst = this.conexao.getRecordSet(sql.getSelect());

        while (rst.next())
        {
            // First row of a PDV: it is stored as is with an empty obs and becomes the reference
            // for the next row.
            if (pdv != rst.getInt("NUM_PDV"))
            {
                pdv = rst.getInt("NUM_PDV");
                numReducao = rst.getInt("NUM_REDUCAO");
                numCupomIni = rst.getInt("CUPOM_INICIAL");
                numCupomFim = rst.getInt("CUPOM_FINAL");
                gtIni = rst.getDouble("GT_INICIAL");
                gtFim = rst.getDouble("GT_FINAL");
                vendaBruta = rst.getDouble("VENDA_BRUTA");

                final ConsisteMapaPendenciasDetalhado itemDetalhado = new ConsisteMapaPendenciasDetalhado();
                itemDetalhado.pdv = pdv;
                itemDetalhado.data = rst.getDate("DATA");
                itemDetalhado.numReducao = numReducao;
                itemDetalhado.numCupomIni = numCupomIni;
                itemDetalhado.numCupomFim = numCupomFim;
                itemDetalhado.gtIni = gtIni;
                itemDetalhado.gtFim = gtFim;
                itemDetalhado.vendaBruta = vendaBruta;
                this.itemsDetalhes.add(itemDetalhado);
                continue;
            }

            // Each reduction number skipped since the previous row gets its own entry carrying
            // only obs, numReducao and pdv; e.g. previous 10 and current 13 add entries 11 and 12
            // and leave numReducao at 12.
            while (numReducao + 1 < rst.getInt("NUM_REDUCAO"))
            {
                ++numReducao;

                final ConsisteMapaPendenciasDetalhado itemDetalhado2 = new ConsisteMapaPendenciasDetalhado();
                itemDetalhado2.obs = " Red. Faltante /";
                itemDetalhado2.numReducao = numReducao;
                itemDetalhado2.pdv = pdv;
                this.itemsDetalhes.add(itemDetalhado2);
            }

            final ConsisteMapaPendenciasDetalhado itemDetalhado = new ConsisteMapaPendenciasDetalhado();

            // Equality is possible only when no gap was filled, because filling a gap leaves
            // numReducao one below the current number; e.g. previous 10 and current 10 is flagged
            // as repeated.
            if (numReducao == rst.getInt("NUM_REDUCAO"))
            {
                itemDetalhado.obs = itemDetalhado.obs + " Red. Repetida /";
            }

            // The opening coupon may be one or two past the previous closing coupon; e.g. after a
            // final of 1500, an initial of 1501 or 1502 passes and 1503 is flagged.
            if (numCupomFim + 1 != rst.getInt("CUPOM_INICIAL") && numCupomFim + 2 != rst.getInt("CUPOM_INICIAL"))
            {
                itemDetalhado.obs = itemDetalhado.obs + " Cupom Inicial divergente Cupom Final Dia Anterior /";

            }

            // Exact double comparison: the opening grand total must equal the previous closing
            // one.
            if (gtFim != rst.getDouble("GT_INICIAL"))
            {
                itemDetalhado.obs = itemDetalhado.obs + " Gt Inicial divergente Gt Final Dia Anterior /";
            }

            // Parsed from the column text so that the subtraction is exact, where subtracting
            // doubles can leave a binary rounding residue; the text must be a plain decimal number
            // or BigDecimal throws NumberFormatException.
            final BigDecimal gtIniB = new BigDecimal(rst.getString("GT_INICIAL"));
            final BigDecimal gtFimB = new BigDecimal(rst.getString("GT_FINAL"));

            // Gross sales must equal the final minus the initial grand total, e.g. 1250.35 -
            // 1000.10 = 250.25.
            if (rst.getDouble("VENDA_BRUTA") != gtFimB.subtract(gtIniB).doubleValue())
            {
                itemDetalhado.obs = itemDetalhado.obs + " Venda Bruta divergente do GT /";
            }

            // The current row becomes the reference for the next one, whether or not it was
            // flagged.
            numReducao = rst.getInt("NUM_REDUCAO");
            numCupomIni = rst.getInt("CUPOM_INICIAL");
            numCupomFim = rst.getInt("CUPOM_FINAL");
            gtIni = gtIniB.doubleValue();
            gtFim = gtFimB.doubleValue();
            vendaBruta = rst.getDouble("VENDA_BRUTA");

            itemDetalhado.data = rst.getDate("DATA");
            itemDetalhado.pdv = pdv;
            itemDetalhado.numReducao = numReducao;
            itemDetalhado.numCupomIni = numCupomIni;
            itemDetalhado.numCupomFim = numCupomFim;
            itemDetalhado.gtIni = gtIniB.doubleValue();
            itemDetalhado.gtFim = gtFimB.doubleValue();
            itemDetalhado.vendaBruta = vendaBruta;
            this.itemsDetalhes.add(itemDetalhado);
        }

        rst.close();
    }

    /**
     * Runs the same continuity checks over a range of stores and dates. Instead of listing rows,
     * it counts each kind of divergence per store in items and records which PDVs had a reduction,
     * coupon or grand total divergence.
     */
    public void consistir(final Date dataIni, final Date dataFim, final int lojaIni, final int lojaFim)
    {
        int loja = 0;
        int pdv = 0;
        int numReducao = 0;
        int numCupomIni = 0;
        int numCupomFim = 0;
        double gtIni = 0.0;
        double gtFim = 0.0;
        double vendaBruta = 0.0;
        // Set by a reduction, coupon or grand total divergence and reset only when a new PDV
        // begins, so once set it stays true for the rest of that PDV's rows.
        boolean erroPDV = false;

        final SQLCreator sql = new SQLCreator("MAPA_RESUMO");
        sql.addCampo("*");
        sql.addCampo("loja", this.conexao.toString(lojaIni), true, ">=");
        sql.addCampo("loja", this.conexao.toString(lojaFim), true, "<=");
        sql.addCampo("data", this.conexao.toString(dataIni), true, ">=");
        sql.addCampo("data", this.conexao.toString(dataFim), true, "<=");
        sql.addSort("LOJA", true);
        sql.addSort("NUM_PDV", true);
        sql.addSort("DATA", true);

        final IRecordSet rst = this.conexao.getRecordSet(sql.getSelect());

        // Replaced on each call, so the counts of an earlier run are discarded.
        items = new LinkedHashMap<Integer, ConsisteMapaPendencias>();

        while (rst.next())
        {
            // first record of a store/PDV only sets the reference values for the next days
            if (loja != rst.getInt("LOJA") || pdv != rst.getInt("NUM_PDV"))
            {
                // A store entry is created only when the store number changes; because rows are
                // sorted by LOJA first, each store gets one entry even when it has several PDVs.
                if (loja != rst.getInt("LOJA"))
                {
                    final ConsisteMapaPendencias item = new ConsisteMapaPendencias();
                    item.loja = rst.getInt("LOJA");
                    items.put(rst.getInt("LOJA"), item);
                }

                loja = rst.getInt("LOJA");
                pdv = rst.getInt("NUM_PDV");
                numReducao = rst.getInt("NUM_REDUCAO");
                numCupomIni = rst.getInt("CUPOM_INICIAL");
                numCupomFim = rst.getInt("CUPOM_FINAL");
                gtIni = rst.getDouble("GT_INICIAL");
                gtFim = rst.getDouble("GT_FINAL");
                vendaBruta = rst.getDouble("VENDA_BRUTA");
                erroPDV = false;
                continue;
            }

            // Counts one error per skipped reduction number; e.g. previous 10 and current 13 add
            // two errors.
            while (numReducao + 1 < rst.getInt("NUM_REDUCAO"))
            {
                items.get(loja).erroReducao++;
                ++numReducao;
                erroPDV = true;
            }

            if (numCupomFim + 1 != rst.getInt("CUPOM_INICIAL") && numCupomFim + 2 != rst.getInt("CUPOM_INICIAL"))
            {
                items.get(loja).erroCupom++;
                erroPDV = true;
            }

            if (gtFim != rst.getDouble("GT_INICIAL"))
            {
                items.get(loja).erroGt++;
                erroPDV = true;
            }

            final BigDecimal gtIniB = new BigDecimal(rst.getString("GT_INICIAL"));
            final BigDecimal gtFimB = new BigDecimal(rst.getString("GT_FINAL"));

            // A gross sales mismatch is counted but does not set erroPDV, so on its own it never
            // adds the PDV to the store's list.
            if (rst.getDouble("VENDA_BRUTA") != gtFimB.subtract(gtIniB).doubleValue())
            {
                items.get(loja).erroVendaBruta++;
            }

            // The list starts as "-1,", so every entry sits between commas and a search for ",N,"
            // matches whole numbers only; e.g. with "-1,15," a search for ",5," finds nothing.
            if (erroPDV && !items.get(loja).pdv.contains("," + rst.getString("NUM_PDV") + ","))
            {
                items.get(loja).pdv = items.get(loja).pdv + rst.getString("NUM_PDV") + ",";
            }

            // The current row becomes the reference for the next row of the same PDV.
            numReducao = rst.getInt("NUM_REDUCAO");
            numCupomIni = rst.getInt("CUPOM_INICIAL");
            numCupomFim = rst.getInt("CUPOM_FINAL");
            gtIni = rst.getDouble("GT_INICIAL");
            gtFim = rst.getDouble("GT_FINAL");
            vendaBruta = rst.getDouble("VENDA_BRUTA");
        }

        rst.close();
    }
}
