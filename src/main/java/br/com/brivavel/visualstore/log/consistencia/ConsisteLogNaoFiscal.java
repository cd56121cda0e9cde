/*
 * Checks a day's non-fiscal sales log for one store. It loads totals from five tables into the
 * inherited total fields, then compares the three cancellation totals. Its consistir replaces the
 * base one entirely, so the NFC-e queries never run here, and it must store loja, data and numPdv
 * before calling the loaders, which read those fields. Each loader reads one aggregate row and
 * overwrites its fields only when a row comes back; the sale totals are left for callers through
 * the getters.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.util.Date;

public class ConsisteLogNaoFiscal extends ConsisteLogGenerico {

    public ConsisteLogNaoFiscal(Conexao conLog) {
        this.setConLog(conLog);
    }

    @Override
    public void consistir(int loja, Date data, int numPdv, int numCupom) {
        try {
            objErros.inicializar();
            this.loja = loja;
            this.numPdv = numPdv;
            this.numCupom = numCupom;
            this.data = data;
            // Each loader writes separate fields, so their order does not matter; a failure in any
            // one skips the rest and the comparison.
            carregarItem();
            carregarCupom();
            carregarOper();
            carregarFinaliz();
            carregarDia();
            // Item, coupon and payment cancellations must all be equal; for instance 12.50, 12.50
            // and 10.00 records a single error, whichever pair differs.
            if (totalCancCupom != totalCancItem || totalCancCupom != totalCancFinaliz || totalCancItem != totalCancFinaliz) {
                objErros.gerarErro(ERRO_TOTALIZADORES_CANC_DIVERGENTES, "Totalizadores de cancelamento divergentes");
            }
        } catch (Exception e) {
            e.printStackTrace();
            objErros.gerarErro(ERRO_TOTALIZADORES_CANC_DIVERGENTES, "Falha ao consistir totalizadores de cancelamento: " + e.getMessage());
        }
    }


    /**
     * Nets each item as PRECO_TOTAL minus its DESCONTO minus any matching ITEM_DESCONTO_NFISCAL
     * DESCONTO, which counts as zero when no discount row joins. Each net is summed into sales or
     * cancellations by CANCELADO; for example 10.00 - 1.00 - 0.50 gives 8.50.
     */
    public void carregarItem() {
        String sql = " SELECT " +
                " SUM(CASE WHEN i.CANCELADO = 0 " +
                " THEN i.PRECO_TOTAL - i.DESCONTO - " +
                " CASE WHEN id.DESCONTO IS NULL THEN 0 ELSE id.DESCONTO END " +
                " ELSE 0 END) AS VENDA_ITEM, " +
                " SUM(CASE WHEN i.CANCELADO <> 0 " +
                " THEN i.PRECO_TOTAL - i.DESCONTO - CASE WHEN id.DESCONTO IS NULL THEN 0 ELSE id.DESCONTO END " +
                " ELSE 0 END) AS CANC_ITEM " +
                " FROM ITEM_VENDA_NFISCAL i " +
                " LEFT JOIN ITEM_DESCONTO_NFISCAL id " +
                " ON id.LOJA = i.LOJA " +
                " AND id.NUM_PDV = i.NUM_PDV " +
                " AND id.DATA = i.DATA " +
                " AND id.EVENTO_CUPOM = i.EVENTO_CUPOM " +
                " AND id.EVENTO_NSU = i.EVENTO_NSU " +
                " WHERE i.LOJA = " + getConLog().toString(loja) +
                " AND i.DATA = " + getConLog().toString(data);
        // A numPdv of 0 means all PDVs here; no coupon filter is added.
        if (numPdv != 0)
            sql += " AND i.NUM_PDV = " + getConLog().toString(numPdv);
        IRecordSet rst = getConLog().getRecordSet(sql);
        if (rst.next()) {
            totalItem = rst.getDouble("VENDA_ITEM");
            totalCancItem = rst.getDouble("CANC_ITEM");
        }
        rst.close();
    }

    /**
     * Nets each coupon as VENDA_BRUTA minus DESCONTOS, CANCELAMENTOS and DESCONTOITEM, split by
     * CANCELADO into sales and cancellations.
     */
    public void carregarCupom() {
        String sql = " SELECT " +
                " SUM(CASE WHEN CANCELADO = 0 THEN VENDA_BRUTA - DESCONTOS - CANCELAMENTOS - DESCONTOITEM " +
                " ELSE 0 END) AS VENDA_CUPOM, " +
                " SUM(CASE WHEN CANCELADO <> 0 THEN VENDA_BRUTA - DESCONTOS - CANCELAMENTOS - DESCONTOITEM " +
                " ELSE 0 END) AS CANC_CUPOM " +
                " FROM TOTAL_CUPOM_NFISCAL " +
                " WHERE LOJA = " + getConLog().toString(loja) +
                " AND DATA = " + getConLog().toString(data);
        if (numPdv != 0)
            sql += " AND NUM_PDV = " + getConLog().toString(numPdv);
        IRecordSet rst = getConLog().getRecordSet(sql);
        if (rst.next()) {
            totalCupom = rst.getDouble("VENDA_CUPOM");
            totalCancCupom = rst.getDouble("CANC_CUPOM");
        }
        rst.close();
    }

    /**
     * Sums non-fiscal gross minus discounts minus cancellations over TOTAL_OPER rows, with no
     * split by cancellation.
     */
    public void carregarOper() {
        String sql = " SELECT " +
                " SUM(VENDA_BRUTA_NFISCAL - DESCONTOS_NFISCAL - CANCELAMENTOS_NFISCAL) AS VENDA_OPER " +
                " FROM TOTAL_OPER " +
                " WHERE LOJA = " + getConLog().toString(loja) +
                " AND DATA = " + getConLog().toString(data);
        if (numPdv != 0)
            sql += " AND NUM_PDV = " + getConLog().toString(numPdv);
        IRecordSet rst = getConLog().getRecordSet(sql);
        if (rst.next()) {
            totalOper = rst.getDouble("VENDA_OPER");
        }
        rst.close();
    }

    /**
     * Sums payment values only for TIPOUSO 2, split by CANCELADO into sales and cancellations.
     */
    public void carregarFinaliz() {
        String sql = " SELECT " +
                " SUM(CASE WHEN CANCELADO = 0 THEN VALOR ELSE 0 END) AS VENDA_FINALIZ, " +
                " SUM(CASE WHEN CANCELADO <> 0 THEN VALOR ELSE 0 END) AS CANC_FINALIZ " +
                " FROM FINALIZADORA_DET " +
                " WHERE LOJA = " + getConLog().toString(loja) +
                " AND DATA = " + getConLog().toString(data) +
                " AND TIPOUSO = 2";
        if (numPdv != 0)
            sql += " AND NUM_PDV = " + getConLog().toString(numPdv);
        IRecordSet rst = getConLog().getRecordSet(sql);
        if (rst.next()) {
            totalFinaliz = rst.getDouble("VENDA_FINALIZ");
            totalCancFinaliz = rst.getDouble("CANC_FINALIZ");
        }
        rst.close();
    }

    /**
     * Applies the same formula as carregarOper to TOTAL_DIA rows.
     */
    public void carregarDia() {
        String sql = " SELECT " +
                " SUM(VENDA_BRUTA_NFISCAL - DESCONTOS_NFISCAL - CANCELAMENTOS_NFISCAL) AS VENDA_DIA " +
                " FROM TOTAL_DIA " +
                " WHERE LOJA = " + getConLog().toString(loja) +
                " AND DATA = " + getConLog().toString(data);
        if (numPdv != 0)
            sql += " AND NUM_PDV = " + getConLog().toString(numPdv);
        IRecordSet rst = getConLog().getRecordSet(sql);
        if (rst.next()) {
            totalDia = rst.getDouble("VENDA_DIA");
        }
        rst.close();
    }
}
