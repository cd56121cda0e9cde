/*
 * Checks a store's sales log for one day against its NFC-e records, using SQL run through the
 * Conexao in conLog and recording each problem in the Erros object. The four-argument consistir
 * clears the errors and saves loja, data, numPdv and numCupom into fields. Only when isNfce is 1
 * does it then call three query methods, which build their SQL from those fields. Each query opens
 * a record set, reads at most one row and closes it. The totals fields are only held and exposed
 * here; ConsisteLogNaoFiscal fills several of them.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class ConsisteLogGenerico {
    /**
     * Must be set before any check runs, through a subclass constructor or setConLog, since every
     * query method calls it.
     */
    protected Conexao conLog = null;
    protected Erros objErros = new Erros();
    /**
     * Codes passed to gerarErro to tag each recorded error; the subclasses report with 14 and 16.
     */
    protected final byte ERRO_CUPOM_SEM_NFCE = 11;
    protected final byte ERRO_ITEM_SEM_NFCE_LOJA = 12;
    protected final byte ERRO_ITEM_SEM_NFCE = 13;
    protected final byte ERRO_ITEM_ICMS_CFOP = 14;
    protected final byte ERRO_TOTALIZADORES_DIVERGENTES = 15;
    protected final byte ERRO_TOTALIZADORES_CANC_DIVERGENTES = 16;
    protected final byte ERRO_SEM_FZ = 17;
    protected final byte ERRO_INTEGRACAO_RMS = 18;
    /**
     * Totals kept between calls; the carregar methods in ConsisteLogNaoFiscal overwrite several of
     * them, and nothing in this class resets them.
     */
    protected double totalItem = 0.0;
    protected double totalCupom = 0.0;
    protected double totalOper = 0.0;
    protected double totalFinaliz = 0.0;
    protected double totalDia = 0.0;
    protected double totalImpostoDia = 0.0;
    protected double totalRetiradas = 0.0;
    protected double totalPagamentos = 0.0;
    protected double totalCancItem = 0.0;
    protected double totalCancCupom = 0.0;
    protected double totalCancFinaliz = 0.0;
    /**
     * Only the value 1 makes consistir run the NFC-e queries; ConsisteLogNFCe sets it in its
     * constructor.
     */
    protected byte isNfce = 0;
    /**
     * Query filters: a numPdv of 0 or -1, or a numCupom of 0, adds no condition to the SQL built
     * in this class.
     */
    protected int numPdv = 0;
    protected int numCupom = 0;
    protected int loja = 0;
    /**
     * Starts as the date built by UtilDate.getDateSerial; there is no setter, so only consistir
     * replaces it.
     */
    protected Date data = UtilDate.getDateSerial("1980", "01", "01");

    public Conexao getConLog() {
        return conLog;
    }

    public void setConLog(Conexao conLog) {
        this.conLog = conLog;
    }

    public Erros getObjErros() {
        return objErros;
    }

    public void setObjErros(Erros objErros) {
        this.objErros = objErros;
    }

    /**
     * Checks every PDV and coupon of the day; on a subclass instance the call dispatches to its
     * four-argument override.
     */
    public void consistir(int loja, Date data) {
        consistir(loja, data, 0, 0);
    }

    /**
     * Limits the check to one PDV, with no coupon filter.
     */
    public void consistir(int loja, Date data, int numPdv) {
        consistir(loja, data, numPdv, 0);
    }

    /**
     * Clears previous errors, stores the filters that the query methods read, then runs the NFC-e
     * checks. A numPdv or numCupom of 0 means no filter. Any exception is printed and recorded as
     * an error, after the errors raised before the failure.
     */
    public void consistir(int loja, Date data, int numPdv, int numCupom) {
        try {
            // Clearing first means the errors read afterwards belong to this run only.
            objErros.inicializar();
            this.loja = loja;
            this.numPdv = numPdv;
            this.numCupom = numCupom;
            this.data = data;
            // The three checks run independently, so one call can record up to three errors, one
            // per failing check.
            if (isNfce == 1) {
                if (cupomSemNFCe())
                    objErros.gerarErro(ERRO_CUPOM_SEM_NFCE, "Cupom sem NFCe");
                if (itemSemNFCeLoja())
                    objErros.gerarErro(ERRO_ITEM_SEM_NFCE_LOJA, "Item sem NFCe identificando loja");
                if (itemSemNFCe())
                    objErros.gerarErro(ERRO_ITEM_SEM_NFCE, "Item sem NFCe");
            }
        } catch (Exception e) {
            e.printStackTrace();
            objErros.gerarErro(ERRO_CUPOM_SEM_NFCE, "Falha ao consistir NFCe: " + e.getMessage());
        }
    }

    /**
     * Counts the non-cancelled coupons for the stored day and filters that sit on PDVs marked nfce
     * = 1 and have no NFCE row with transaction 144 matching store, date, PDV and both event keys;
     * the left join leaves NF.LOJA null for those. Returns true when that count is non-zero. For
     * example, 5 coupons with 1 unmatched gives qtdesemnfce 1 and true.
     */
    public boolean cupomSemNFCe() {
        String sql = "select  tc.data, " +
                " COUNT(*) as QTDE, " +
                " sum(case when (NF.LOJA IS NULL) then 1 else 0  end)  AS qtdesemnfce, " +
                " sum (case when tc.VENDA_BRUTA - tc.DESCONTOS - tc.DESCONTOITEM - tc.CANCELAMENTOS <> NF.VALORNOTA then 1 else 0 end ) as qtdtotdif " +
                " FROM TOTAL_CUPOM TC " +
                " INNER JOIN   componentes CP ON " +
                " TC.LOJA = CP.loja AND " +
                "  TC.NUM_PDV = CP.codigo AND 1 = CP.nfce" +
                " LEFT OUTER JOIN " +
                " NFCE NF " +
                " ON NF.LOJA = TC.LOJA " +
                " AND NF.DATA = TC.DATA " +
                " AND NF.NUM_PDV = TC.NUM_PDV " +
                " AND NF.EVENTO_CUPOM = TC.EVENTO_CUPOM " +
                " AND NF.EVENTO_NSU = TC.EVENTO_NSU " +
                " AND NF.TRANSACAO = 144 " +
                " WHERE TC.CANCELADO = 0 " +
                " and TC.LOJA = " + loja + " AND TC.data = " + conLog.toString(data);

        if (numPdv != 0 && numPdv != -1)
            sql += " AND TC.NUM_PDV = " + numPdv;
        if (numCupom != 0)
            sql += " AND TC.NUM_CUPOM = " + numCupom;
        // The date is already fixed, so grouping by it yields at most one row; with no matching
        // coupons there is no row and the method returns false.
        sql += " group by tc.data ";
        IRecordSet rst = conLog.getRecordSet(sql);
        boolean retorno = false;
        if (rst.next())
            retorno = rst.getInt("qtdesemnfce") != 0;
        rst.close();
        return retorno;
    }

    /**
     * Returns true as soon as the query yields any row. That means at least one non-cancelled item
     * on an NFC-e PDV has no item_venda_nfce row matching its store, date, PDV, both event keys
     * and sequence.
     */
    public boolean itemSemNFCeLoja() {
        String sql = " select i.* " +
                " FROM item_venda i " +
                " INNER JOIN " +
                " componentes c ON " +
                " i.loja = c.loja and i.NUM_PDV = c.codigo AND 1 = c.nfce " +
                " LEFT OUTER JOIN item_venda_nfce n " +
                " ON i.loja = n.loja " +
                " AND i.DATA = n.DATA " +
                " AND i.num_pdv = n.num_pdv " +
                " AND i.evento_cupom = n.evento_cupom " +
                " AND i.evento_nsu = n.evento_nsu " +
                " AND i.sequencial = n.sequencialitem " +
                " WHERE  i.CANCELADO = 0 and (n.LOJA IS NULL) " +
                " and i.LOJA = " + loja + " AND i.data = " + conLog.toString(data);
        if (numPdv != 0 && numPdv != -1)
            sql += " AND i.NUM_PDV = " + numPdv;
        if (numCupom != 0)
            sql += " AND i.NUM_CUPOM = " + numCupom;
        IRecordSet rst = conLog.getRecordSet(sql);
        // Only the existence of a first row is tested; the selected columns are never read.
        boolean retorno = rst.next();
        rst.close();
        return retorno;
    }

    /**
     * Counts unmatched items with the same join as itemSemNFCeLoja, adding 1 for each item whose
     * left-joined NFC-e row is missing. Returns true when that sum is non-zero.
     */
    public boolean itemSemNFCe() {
        String sql = " select count(*) AS QTDE, sum(case when (n.LOJA IS NULL) then 1 else 0 end) as qtdenulo " +
                " FROM item_venda i  " +
                " INNER JOIN  " +
                "  componentes c ON " +
                "  i.loja = c.loja and i.NUM_PDV = c.codigo AND 1 = c.nfce  " +
                "      LEFT OUTER JOIN item_venda_nfce n " +
                " ON i.loja = n.loja " +
                " AND i.DATA = n.DATA " +
                " AND i.num_pdv = n.num_pdv " +
                " AND i.evento_cupom = n.evento_cupom " +
                " AND i.evento_nsu = n.evento_nsu " +
                " AND i.sequencial = n.sequencialitem " +
                " WHERE  i.CANCELADO = 0  " +
                " and i.LOJA = " + loja + " AND i.data = " + conLog.toString(data);
        if (numPdv != 0 && numPdv != -1)
            sql += " AND i.NUM_PDV = " + numPdv;
        if (numCupom != 0)
            sql += " AND i.NUM_CUPOM = " + numCupom;
        IRecordSet rst = conLog.getRecordSet(sql);
        boolean retorno = false;
        if (rst.next())
            retorno = rst.getInt("QTDENULO") != 0;
        rst.close();
        return retorno;
    }

    public double getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(double totalItem) {
        this.totalItem = totalItem;
    }

    public double getTotalCupom() {
        return totalCupom;
    }

    public void setTotalCupom(double totalCupom) {
        this.totalCupom = totalCupom;
    }

    public double getTotalOper() {
        return totalOper;
    }

    public void setTotalOper(double totalOper) {
        this.totalOper = totalOper;
    }

    public double getTotalFinaliz() {
        return totalFinaliz;
    }

    public void setTotalFinaliz(double totalFinaliz) {
        this.totalFinaliz = totalFinaliz;
    }

    public double getTotalDia() {
        return totalDia;
    }

    public void setTotalDia(double totalDia) {
        this.totalDia = totalDia;
    }

    public double getTotalPagamentos() {
        return totalPagamentos;
    }

    public void setTotalPagamentos(double totalPagamentos) {
        this.totalPagamentos = totalPagamentos;
    }

    public double getTotalCancItem() {
        return totalCancItem;
    }

    public void setTotalCancItem(double totalCancItem) {
        this.totalCancItem = totalCancItem;
    }

    public double getTotalCancCupom() {
        return totalCancCupom;
    }

    public void setTotalCancCupom(double totalCancCupom) {
        this.totalCancCupom = totalCancCupom;
    }

    public double getTotalCancFinaliz() {
        return totalCancFinaliz;
    }

    public void setTotalCancFinaliz(double totalCancFinaliz) {
        this.totalCancFinaliz = totalCancFinaliz;
    }

    public byte getIsNfce() {
        return isNfce;
    }

    /**
     * Setting 1 enables the three NFC-e checks in consistir; any other value skips them without
     * error.
     */
    public void setIsNfce(byte isNfce) {
        this.isNfce = isNfce;
    }

    public int getNumPdv() {
        return numPdv;
    }

    /**
     * These filter setters let callers run the query methods directly; a later consistir call
     * overwrites them.
     */
    public void setNumPdv(int numPdv) {
        this.numPdv = numPdv;
    }

    public int getNumCupom() {
        return numCupom;
    }

    public void setNumCupom(int numCupom) {
        this.numCupom = numCupom;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public double getTotalImpostoDia() {
        return totalImpostoDia;
    }

    public void setTotalImpostoDia(double totalImpostoDia) {
        this.totalImpostoDia = totalImpostoDia;
    }

    public double getTotalRetiradas() {
        return totalRetiradas;
    }

    public void setTotalRetiradas(double totalRetiradas) {
        this.totalRetiradas = totalRetiradas;
    }



}
