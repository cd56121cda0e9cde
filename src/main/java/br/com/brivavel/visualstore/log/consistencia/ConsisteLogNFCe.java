/*
 * Adds an ICMS and CFOP check on NFC-e items to the base checks. The constructor stores the
 * connection and sets isNfce to 1, so the inherited consistir runs its three NFC-e queries. The
 * override then runs itemICMSeCFOP, which records one error per rule broken and returns whether
 * any rule was broken.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.util.Date;

public class ConsisteLogNFCe extends ConsisteLogGenerico {

    public ConsisteLogNFCe(Conexao conLog) {
        this.setConLog(conLog);
        this.isNfce = 1;
    }

    @Override
    public void consistir(int loja, Date data, int numPdv, int numCupom) {
        try {
            objErros.inicializar();
            // The base method clears the errors again, stores the filters and catches its own
            // failures, so the ICMS query below still runs and sees the stored filters.
            super.consistir(loja, data, numPdv, numCupom);
            // When itemICMSeCFOP finds problems, one more summary error with the same code follows
            // the detailed ones it already recorded.
            if (itemICMSeCFOP())
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Item com problemas de ICMS e CFOP ");
        } catch (Exception e) {
            e.printStackTrace();
            objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Falha ao consistir ICMS e CFOP: " + e.getMessage());
        }
    }


    /**
     * Joins each item to its NFC-e row and counts the items breaking each rule: CST outside 00,
     * 40, 41 and 60 (two- or three-digit); CST 00, 40 or 41 without CFOP 5102; CST 60 without CFOP
     * 5405; CST 00 with a zero rate; CST 40, 41 or 60 with a non-zero rate or ICMS value. The last
     * rule takes base times rate over 100, rounds it to cents and flags it when it is more than
     * 0.01 away from icms_valor. For example, base 100.00 at rate 18 gives 18.00, so a stored
     * 17.98 counts under ImpMaior while 18.01 passes.
     */
    public boolean itemICMSeCFOP() {
        String sql = "select " +
                " count(*) as qtde, " +
                " sum(case when (n.icms_cst not in('00','40','41','60','000','040','041','060')) then 1 else 0 end) as CstIcms, " +
                " sum(case when (n.icms_cst  in('00','40','41','000','040','041') and n.cfop <> 5102 ) then 1 else 0 end) as CFOP5102, " +
                " sum(case when (n.icms_cst  in('60','060') and n.cfop <> 5405 ) then 1 else 0 end) as CFOP5405, " +
                " sum(case when (n.icms_cst  in('00','000') and i.perc_imposto = 0) then 1 else 0 end) as TribSemAliq, " +
                " sum(case when (n.icms_cst  in('40','41','60','040','041','060') and i.perc_imposto <> 0 ) then 1 else 0 end) as NTribComAliq, " +
                " sum(case when (n.icms_cst  in('40','41','60','040','041','060') and n.icms_valor <> 0 ) then 1 else 0 end) as NTribComImp, " +
                " sum(case when (round(cast(n.icms_basecalculo * i.perc_imposto / 100 as number), 2) > (n.icms_valor + 0.01) ) then 1 else 0 end) as ImpMaior, " +
                " sum(case when (round(cast(n.icms_basecalculo * i.perc_imposto /100 as number), 2) < (n.icms_valor - 0.01) ) then 1 else 0 end) as ImpMenor " +
                " from " +
                " item_venda i " +
                " INNER JOIN item_venda_nfce n " +
                " ON i.loja = n.loja " +
                " AND i.DATA = n.DATA " +
                " AND i.num_pdv = n.num_pdv " +
                " AND i.evento_cupom = n.evento_cupom " +
                " AND i.evento_nsu = n.evento_nsu " +
                " AND i.sequencial = n.sequencialitem " +
                " where " +
                " ( " +
                " (n.icms_cst not in('00','40','41','60','000','040','041','060') )" +
                " or " +
                " (n.icms_cst  in('00','40','41','000','040','041') and n.cfop <> 5102 )" +
                " or " +
                " (n.icms_cst  in('60','060') and n.cfop <> 5405 ) " +
                "  or " +
                " (n.icms_cst  in('00','000') and i.perc_imposto = 0)" +
                " or " +
                " (n.icms_cst  in('40','41','60','040','041','060') and i.perc_imposto <> 0 ) " +
                "  or " +
                " (n.icms_cst  in('40','41','60','040','041','060') and n.icms_valor <> 0 ) " +
                "  or " +
                " (round(cast(n.icms_basecalculo * i.perc_imposto / 100 as number), 2) > (n.icms_valor + 0.01) )" +
                " or " +
                " (round(cast(n.icms_basecalculo * i.perc_imposto /100 as number), 2) < (n.icms_valor - 0.01) )" +
                " ) " +
                " and (i.LOJA = " + loja + " AND i.data = " + conLog.toString(data);
        if (numPdv != 0 && numPdv != -1)
            sql += " AND i.NUM_PDV = " + numPdv;
        // The store and date condition opened a parenthesis, and both branches close it, so any
        // filter added here must go before the closing parenthesis.
        if (numCupom != 0)
            sql += " AND i.NUM_CUPOM = " + numCupom + ")";
        else
            sql += ")";
        IRecordSet rst = conLog.getRecordSet(sql);
        boolean retorno = false;
        // An aggregate without grouping returns a single row. Each rule adds its own error under
        // code 14, and retorno becomes true if any count is non-zero.
        if (rst.next()) {
            if (rst.getInt("CSTICMS") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo CSTICMS vazio");
                retorno = true;
            }
            if (rst.getInt("CFOP5102") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo CFOP5102 vazio");
                retorno = true;
            }
            if (rst.getInt("CFOP5405") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo CFOP5405 vazio");
                retorno = true;
            }
            if (rst.getInt("TribSemAliq") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo TribSemAliq vazio");
                retorno = true;
            }
            if (rst.getInt("NTribComAliq") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo NTribComAliq vazio");
                retorno = true;
            }
            if (rst.getInt("NTribComImp") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo NTribComImp vazio");
                retorno = true;
            }
            if (rst.getInt("ImpMaior") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo ImpMaior vazio");
                retorno = true;
            }
            if (rst.getInt("ImpMenor") != 0) {
                objErros.gerarErro(ERRO_ITEM_ICMS_CFOP, "Campo ImpMenor vazio");
                retorno = true;
            }
        }
        rst.close();
        return retorno;
    }

    public void itemICMSeCFOPDetalhe() {

    }

}
