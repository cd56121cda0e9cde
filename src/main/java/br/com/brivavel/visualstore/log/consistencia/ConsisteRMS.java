/*
 * Cross-checks one PDV's day of sales between totals kept locally and sums read from the
 * integration database. consistir stores the store, PDV, receipt and date, then rebuilds a list of
 * critiques. Each critique is a SQL sum over a table whose name comes from getRmsTable, filtered
 * by a date encoded with getDataRMS. consistirCritica compares each sum with the matching local
 * total, which comes from getters inherited from ConsisteLogGenerico. Mismatches are collected in
 * criticasInconsistentes, raised as error 18 and written to the consistency log, so the instance
 * fields must be set before the queries are built.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Date;
import java.util.LinkedList;

public class ConsisteRMS extends ConsisteLogGenerico {
    /**
     * Connection on which every integration query, the payment-method lookup and the alteration
     * and inclusion checks run; the constructor replaces this initial instance.
     */
    private Conexao conRMS = new Conexao();

    //critica de integracao com mix
    public LinkedList<ConsisteRMSData> criticasVerificacao = new LinkedList<ConsisteRMSData>();

    //criticas de integracao em conflito
    public LinkedList<ConsisteRMSData> criticasInconsistentes = new LinkedList<ConsisteRMSData>();

    public static double calculoTotalCupomCapaVS;
    public static double calculoTotalCupomCapaERP;
    public static double calculoTotalCupomItemVS;
    public static double calculoTotalCupomItemERP;
    public static double calculoTotalCupomFinalizVS;
    public static double calculoTotalT1P1ERP;
    public static double calculoTotalIOPEERP;
    public static double calculoTotalPDVOPERP;
    public static double calculoTotalFechamentoVS;
    public static double calculoTotalFechamentoERP;
    public static double calculoTotalTributacaoVS;
    public static double calculoTotalTributacaoERP;
    public static double calculoTotalSangriaVS;
    public static double calculoTotalSangriaERP;

    public static String ultimaDataConsistencia;
    public static String ultimaLojaConsistencia;

    /**
     * Keeps both connections: conLog, an inherited field, is the log-side connection, and conRMS
     * serves the integration side.
     */
    public ConsisteRMS(Conexao conLog, Conexao conRMS) {
        super();
        this.conLog = conLog;
        this.conRMS = conRMS;
    }

    /**
     * Does nothing when ConsisteRMSData.getConsisteIntegracao() is false, before any error or
     * field is reset. A failure while rebuilding the critiques also returns early. Because the
     * clear below comes after that rebuild, an early return leaves the previous run's
     * inconsistencies in the list.
     */
    @Override
    public void consistir(int loja, java.util.Date data, int numPdv, int numCupom) {
        populaCriticasIntegracao();
        if(!ConsisteRMSData.getConsisteIntegracao()) {
            return;
        } else {
            // Resets the error collector so errors from an earlier call do not mix with this run.
            objErros.inicializar();
            //atribui valores das universais
            this.loja = loja;
            this.numPdv = numPdv;
            this.numCupom = numCupom;
            // These fields feed the query builder below: date, store and PDV are spliced into
            // every query, so they must be assigned before the critiques are rebuilt.
            this.data = data;
        }
        
        try {
            populaCriticasIntegracao();
        } catch (Exception ex) {
            return;
        }

        // Emptied on each run so that it only holds critiques that failed in this run.
        this.criticasInconsistentes.clear();

        for (ConsisteRMSData objData : this.criticasVerificacao) {

            if (objData.isAtiva()) {
                // consistirCritica returns true on a match, so the error flag is its negation;
                // only critiques marked active are checked.
                objData.setErro(!consistirCritica(objData));

                if (objData.isErro()) {
                    this.criticasInconsistentes.add(objData);
                    // Error code 18 is raised once per failing critique, with that critique's own
                    // message, so several mismatches yield several errors.
                    objErros.gerarErro(18, objData.getMsgErro());
                    GravaLogExecucao.getInstance().writeConsistenciaAutomatica("CRITICAAAAAA");
                    GravaLogExecucao.getInstance().writeConsistenciaAutomatica(objData.getMsgErro());
                }
            }

        }
    }

    /**
     * Rebuilds the eight critiques in a fixed order: receipt headers, receipt items, payments net
     * of change, IOPE, PDVOP, PDVRC, PDVTB and sangria. Each one gets the integration connection,
     * store, date, an SQL sum, a type that picks the local total in consistirCritica, and a
     * message, and each is marked active. Each query is also written to the consistency log.
     * Store, PDV and date are concatenated straight into the SQL text.
     */
    private void populaCriticasIntegracao() {
        //garante que estara sempre vazio
        criticasVerificacao.clear();
        String msgErroBase = "Diverg\u00eancia no valor de ";

        // Computed once for all queries. A date of 5 March 2023 becomes 1230305 (123, then 03,
        // then 05).
        int dataIntegracao = getDataRMS(this.data);


        ConsisteRMSData data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);

        // Sums non-cancelled receipt header values for the store, date and PDV; the result is
        // compared with getTotalCupom.
        data.setQuery("select sum(cap_vlr_cupom) as capcupom from " + getRmsTable("capcupom") + " where  cap_filial = " + conRMS.toString(data.getLoja()) + " and cap_data = " + dataIntegracao + " and CAP_NR_PDV = " + this.numPdv + " and cap_cancelado = 'N'");
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_TOTALCUPOM);
        data.setMsgErro(msgErroBase + "cap cupom (VENDAS + PAGTOS (VS = ERP)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("CAPCUPOM = (VENDAS + PAGTOS (VS = ERP)");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        //nova critica de verificacao de integracao
        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Item total for non-cancelled lines, leaving out rows whose det_cesta equals
        // det_cod_item; the result is compared with getTotalItem.
        data.setQuery(" select sum(det_total) as detcupom "
                + " from " + getRmsTable("detcupom") + " "
                + " where  det_filial = " + conRMS.toString(data.getLoja())
                + " and det_data = " + dataIntegracao
                + " and det_cesta <> det_cod_item and det_cancelado = 'N' AND DET_NR_PDV = " + numPdv);
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_DET_CUPOM);
        data.setMsgErro(msgErroBase + "det cupom (ITENS DE VENDA (VS = ERP))");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("DETCUPOM = VENDAS ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        //pagamentos
        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Payments minus change. Each side is wrapped in nvl(...,0), so a day with payments of
        // 150.00 and no change rows yields 150.00 rather than null. The result is compared with
        // getTotalFinaliz.
        data.setQuery("select (detcupomp1-detcupomt1) as DetcupomP1_DetCupomT1 from "
                + "(select nvl(sum(detp_vlr_pgto), 0) as detcupomp1  from " + getRmsTable("detcupomp1") + " "
                + "where  detp_filial = " + conRMS.toString(data.getLoja()) + " AND DETP_NR_PDV = " + numPdv + " and detp_data = " + dataIntegracao + " and detp_cancelado = 'N'),"
                + "(select nvl(sum(dett_vlr_troco), 0) as detcupomt1 from " + getRmsTable("detcupomt1") + " "
                + "where  dett_filial = " + conLog.toString(data.getLoja()) + " AND DETT_NR_PDV = " + numPdv + " and dett_data = " + dataIntegracao + " and dett_cancelado = 'N')");
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_DETP_VLR_PGTO_TROCO_PAGAMENTOS);
        data.setMsgErro(msgErroBase + "pagamento troco "
                + "(DETCUPOMP1 - DETCUPOMT1 = VENDAS + VS PAGAMENTOS || DETCUPOMP1 - DETCUPOMT1 - PAGAMENTOS = VS Cupom)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("DETCUPOMP1 - DETCUPOMT1 = VENDAS + PAGAMENTOS || DETCUPOMP1 - DETCUPOMT1 - PAGAMENTOS = VENDAS ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Sale minus change from the IOPE table per cash register; the result is compared with
        // getTotalFinaliz.
        data.setQuery(" select sum(iope_venda - iope_troco) from " + getRmsTable("ag2viope") + " where iope_loja = " + conRMS.toString(data.getLoja()) + " and iope_data = " + dataIntegracao + " AND IOPE_CAIXA = " + numPdv);
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_IOPE);
        data.setMsgErro(msgErroBase + "IOPE (IOPE = VS Cupom)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("IOPE = vendas ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Net sale per cash register; PDVOP is compared with the same local total as IOPE.
        data.setQuery(" select sum(pdvop_venda_liq) from " + getRmsTable("ag1pdvop") + " where pdvop_filial = " + conRMS.toString(data.getLoja()) + " and pdvop_data = " + dataIntegracao + " AND PDVOP_CAIXA = " + numPdv);
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_PDVOP);
        data.setMsgErro(msgErroBase + "PDVOP (PDVOP = VS Cupom)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("PDVOP = VENDAS ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);
        // Net sale from the PDVRC table; the result is compared with getTotalDia.
        data.setQuery(" select sum(pdvrc_venda_liq) as ag1pdvrc "
                + "  from " + getRmsTable("ag1pdvrc") + " "
                + "where  pdvrc_filial = " + conRMS.toString(data.getLoja())
                + " and pdvrc_data = " + dataIntegracao 
                + " AND PDVRC_CAIXA = " + numPdv);
        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_PDVRC);
        data.setMsgErro(msgErroBase + "PDVRC (PDVRC = VS Cupom)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("PDVRC = VENDAS ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Sums the tax base per cash register; the result is compared with getTotalImpostoDia.
        data.setQuery(" select sum(pdvtb_base_calc) as ag1pdvtb "
                + " from " + getRmsTable("ag1pdvtb") + "  "
                + " where  pdvtb_filial = " + conRMS.toString(data.getLoja())
                + " and pdvtb_data = " + dataIntegracao 
                + " AND PDVTB_CAIXA = " + numPdv);

        data.setAtiva(true);
        data.setTipoConsistencia(ConsisteRMSData.TIPO_PDVTB);
        data.setMsgErro(msgErroBase + "TIPO_PDVTB (PDVTB = VS Cupom)");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("PDVTB = VENDAS");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        data = new ConsisteRMSData();
        data.setConIntegracao(this.conRMS);
        data.setLoja(this.loja);
        data.setData(this.data);
        data.setNumPdv(numPdv);

        // Comma-separated payment-method codes spliced into the sang_finaliza IN lists below.
        String finalizadoras = getFinalizadoraRms();

        // Both parameters default to empty. Their values are also spliced into IN lists, so they
        // are expected to hold comma-separated codes.
        String trocoSolidario = Funcoes.getParametro("GERAL.FINALIZTROCOSOLIDARIO", "");
        String contraVale = Funcoes.getParametro("GERAL.FINALIZCONTRAVALE", "");
        // Picks one of four query shapes: no extra codes, contra vale only, troco solidario only,
        // or both. Each shape subtracts PAGAMENTOS from the PDV's total sangria, where PAGAMENTOS
        // is the sangria of the listed payment methods plus the configured extras. With a total of
        // 500, methods 120 and contra vale 30, the result is 500 - 150 = 350. Unlike the queries
        // above, the store is converted with getCodIntegracao here.
        if(trocoSolidario == ""){
            //aq eh caso de não ter troco solidario
                if(contraVale == ""){
                    //nao tem contra vale
                    data.setQuery("select (ag2vsang-PAGAMENTOS) AS VSANG_PAGTO from "   
                        + "(select sum(sang_valori) AS ag2vsang from " + getRmsTable("ag2vsang") + " "   
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + ")," 

                        + "(select nvl(sum(sang_valori),0) as PAGAMENTOS " 
                        + "FROM (select nvl(sum(sang_valori),0) as sang_valori from " + getRmsTable("ag2vsang") + " " 
                        + "where  sang_ecf = " + numPdv + " and sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja()))
                        + " and sang_data = " + dataIntegracao + " and sang_finaliza  in (" + finalizadoras + ")))"); 
                } else {
                    // Adds a contra vale subquery whose sum is folded into PAGAMENTOS alongside
                    // the payment-method sangria.
                    data.setQuery("select (ag2vsang-PAGAMENTOS) AS VSANG_PAGTO FROM " 
                        + "(select sum(sang_valori) AS ag2vsang from " + getRmsTable("ag2vsang") + " "
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and  sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + "), "

                        + "(select nvl(sum(sang_valori + CONTRA_VALE),0) as PAGAMENTOS "
                        + "FROM  (select nvl(sum(sang_valori),0) as sang_valori from " + getRmsTable("ag2vsang") + " "
                        + "where sang_ecf = " + numPdv + " and sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_data = " + dataIntegracao + " and sang_finaliza   in (" + finalizadoras + ")),"
                        + "(select nvl(sum(sang_valori),0) AS CONTRA_VALE from " + getRmsTable("ag2vsang") + " "
                        + "where sang_ecf = " + numPdv + " and sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_data = " + dataIntegracao + " and sang_finaliza  in (" + contraVale + ")))");

                }

        } else {
            //tem troco solidario
            if(contraVale == ""){
                //nao tem contra vale
                    data.setQuery("select (ag2vsang-PAGAMENTOS) AS VSANG_PAGTO from " 
                        + "(select sum(sang_valori) AS ag2vsang from " + getRmsTable("ag2vsang") + " "
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and  sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + ")," 

                        + "(select nvl(sum(sang_valori + TROCO_SOLIDARIO),0) as PAGAMENTOS "
                        + "FROM (select nvl(sum(sang_valori),0) as sang_valori from " + getRmsTable("ag2vsang") + " " 
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + " and sang_finaliza   in (" + finalizadoras + ")),"
                        + "(select nvl(sum(sang_valori),0) AS TROCO_SOLIDARIO from " + getRmsTable("ag2vsang") + " " 
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + " and sang_finaliza  in (" + trocoSolidario + ")))");
            } else {
                    // Both extras present: PAGAMENTOS adds the method sangria, contra vale and
                    // troco solidario sums, each nvl'd to zero.
                    data.setQuery("select (ag2vsang-PAGAMENTOS) AS VSANG_PAGTO from " 
                        + "(select sum(sang_valori) AS ag2vsang from " + getRmsTable("ag2vsang") + " "
                        + "where  sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and  sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + ")," 

                        + "(select nvl(sum(sang_valori + CONTRA_VALE + TROCO_SOLIDARIO),0) as PAGAMENTOS "
                        + "FROM (select nvl(sum(sang_valori),0) as sang_valori from " + getRmsTable("ag2vsang") + " " 
                        + "where sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv 
                        + " and sang_data = " + dataIntegracao + " and sang_finaliza   in (" + finalizadoras + ")),"
                        + "(select nvl(sum(sang_valori),0) AS CONTRA_VALE from " + getRmsTable("ag2vsang") + " " 
                        + "where sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + " and sang_finaliza  in (" + contraVale + ")),"
                        + "(select nvl(sum(sang_valori),0) AS TROCO_SOLIDARIO from " + getRmsTable("ag2vsang") + " "        
                        + "where sang_loja = " + conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja())) + " and sang_ecf = " + numPdv + " and sang_data = " + dataIntegracao + " and sang_finaliza  in (" + trocoSolidario + ")))");
            }
        }
        //e subtraido o troco solidario que ele recebeu

        data.setAtiva(true);
        // Sangria is compared with getTotalRetiradas and may also be flagged as included on the
        // integration side.
        data.setTipoConsistencia(ConsisteRMSData.TIPO_VSANG);
        data.setMsgErro(msgErroBase + "sangria");
        this.criticasVerificacao.add(data);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("VSANG - ((TROCO SOLIDARIO + CONTRA VALE + PAGAMENTOS) * 2) = VENDAS ");
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(data.getQuery());

        // Logs how many critiques were built, eight after a complete run.
        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(String.valueOf(this.criticasVerificacao.size()));
    }

    /**
     * Compares the integration total returned by the critique's query with the matching local
     * total for its tipoConsistencia. It returns true when they match to the cent. Values are
     * doubles rounded to cents before comparing. Any type outside 0..7 counts as
     * consistent.
     */
    private boolean consistirCritica(ConsisteRMSData data) {
        // Integration-side value for this critique, logged and compared with the local total
        // chosen by the switch.
        double valorIntegracao = data.getValorRMS();

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica("PDV: " + data.getNumPdv() + ", Loja: " + data.getLoja());

        switch (data.getTipoConsistencia()) {
            case ConsisteRMSData.TIPO_TOTALCUPOM:

                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("CupomCapaVS = CupomCapaERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalCupom() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalCupom(), valorIntegracao);

            case ConsisteRMSData.TIPO_DET_CUPOM:

                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("CupomItemVS = CupomItemERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalItem() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalItem(), valorIntegracao);

            case ConsisteRMSData.TIPO_DETP_VLR_PGTO_TROCO_PAGAMENTOS:

                // The altered flag is recorded on the critique but does not change the result,
                // which still depends only on the cent comparison.
                if (isAlteradoRMS("detcupomp1", this.conRMS.toString(data.getLoja()), getDataRMS(data.getData()), numPdv, valorIntegracao)) {
                    data.setAlteradoRMS(true);
                }

                return valoresIguais(this.getTotalFinaliz(), valorIntegracao);

            // IOPE and PDVOP share the same local total, the finalized amount.
            case ConsisteRMSData.TIPO_IOPE:
            case ConsisteRMSData.TIPO_PDVOP:
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("(Finaliz-TrocoCupom-TrocoPagto)VS = " + "(Finaliz-TrocoCupom-TrocoPagto)ERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalFinaliz() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalFinaliz(), valorIntegracao);

            case ConsisteRMSData.TIPO_PDVRC:
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("FechamentoZ-VS = FechamentoZ-ERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalDia() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalDia(), valorIntegracao);

            case ConsisteRMSData.TIPO_PDVTB:
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("TributacaoZ-VS = FechamentoZ-ERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalImpostoDia() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalImpostoDia(), valorIntegracao);

            case ConsisteRMSData.TIPO_VSANG:
                // Converted with getCodIntegracao so it matches the store code used in the sangria
                // query.
                String loja = this.conRMS.toString(AutomacaoAuxiliar.getInstance().getCodIntegracao(data.getLoja()));
                
                // The inclusion lookup runs only on a mismatch, so a matching sangria never
                // triggers the extra query.
                if (!valoresIguais(this.getTotalRetiradas(), valorIntegracao)) {
                    if (isInclusoRMS("ag2vsang", loja, getDataRMS(data.getData()), data.getNumPdv())) {
                        data.setInclusoRMS(true);
                    }
                }
                
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica("Sangria-VS = SangriaERP");
                GravaLogExecucao.getInstance().writeConsistenciaAutomatica(this.getTotalRetiradas() + " == " + valorIntegracao);
                return valoresIguais(this.getTotalRetiradas(), valorIntegracao);
        }

        // Reached by types with no case above, which therefore count as consistent.
        return true;

    }

    /**
     * Compares at cent precision: 10.004 and 9.996 both round to 1000 cents and are equal, while
     * 10.00 and 10.01 give 1000 and 1001 and differ.
     */
    private static boolean valoresIguais(double a, double b) {
        return Math.round(a * 100) == Math.round(b * 100);
    }

    /**
     * Reads every FINALIZ_RMS code into a comma-separated string, for example 1,5,9 for three rows
     * with no leading comma. It returns empty when the table has no rows.
     */
    private String getFinalizadoraRms(){
        String finalizadoras = "";
        IRecordSet rst = this.conRMS.getRecordSet("SELECT FINALIZ_RMS FROM FINALIZ_RMS");
        
        while(rst.next()){
            if(finalizadoras == ""){
                //não entra o virgula
                finalizadoras += rst.getInt("FINALIZ_RMS");
            } else {
                finalizadoras += "," + rst.getInt("FINALIZ_RMS");
            }
        }
        rst.close();
            
        return finalizadoras;
    }
    /**
     * Rereads the VM_RMS.conf file under GERAL.PATHCENTRAL on each call, so a change to prefix or
     * suffix applies to the next query built. On any read failure it logs the stack trace and
     * returns an empty name. With prefix PRE_ and suffix _SUF, "capcupom" becomes
     * PRE_capcupom_SUF.
     */
    private String getRmsTable(String tabela) {

        String prefixo = "";
        String sufixo = "";

        try (BufferedReader br1 = new BufferedReader(new FileReader(Funcoes.getParametro("GERAL.PATHCENTRAL") + "/vmix/exec/VM_RMS.conf"))) {

            String line = br1.readLine();

            while (line != null) {

                // The value is the text between the first and second '=' of the line, trimmed. A
                // later matching line overrides an earlier one, and a line with nothing after '='
                // leaves the current value.
                if (line.contains("GERAL.PREFLNKRET")) {
                    if (line.split("=").length > 1) {
                        prefixo = line.split("=")[1].trim();
                        Sistema.log.write(line);
                    }
                }
                if (line.contains("GERAL.SUFLNKRET")) {
                    if (line.split("=").length > 1) {
                        sufixo = line.split("=")[1].trim();
                        Sistema.log.write(line);
                    }
                }

                line = br1.readLine();


            }

        } catch (Exception ex) {

            ex.printStackTrace();
            return "";

        }


        return prefixo + tabela + sufixo;
    }

    /**
     * Encodes a date as (year - 1900) followed by two-digit month and day. For example, 31
     * December 2024 gives 124, 12 and 31, which becomes 1241231. getConverteDataRMS reads this
     * layout back.
     */
    private int getDataRMS(Date data) {

        String formataAno = UtilDate.format(data, "yyyy");
        formataAno = String.valueOf(Integer.valueOf(formataAno) - 1900);
        return Integer.valueOf(formataAno + UtilDate.format(data, "MM") + UtilDate.format(data, "dd"));

    }

    /**
     * Scans non-cancelled payment rows for the store, date and PDV. The first row with zero
     * payment, a nonzero altered value and a non-empty altering user decides the result. For that
     * row it returns true when the local finalized total differs exactly, without cent rounding,
     * from valor plus the altered amount. It returns false when no such row exists.
     */
    private boolean isAlteradoRMS(String tabela, String loja, int data, int pdv, double valor) {

        IRecordSet rst;

        rst = this.conRMS.getRecordSet("select detp_vlr_pgto, detp_vlr_pgto_alt, detp_usua_alt  "
                                                + "from " + getRmsTable(tabela) + " " 
                                                + "where  detp_filial = " + loja + " and detp_data = " + data 
                                                + " and detp_cancelado = 'N' and detp_nr_pdv =" + pdv);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(rst.getSql());

        while (rst.next()) {

            if (rst.getDouble("detp_vlr_pgto") == 0.0) {
                double vlrAlterado = rst.getDouble("detp_vlr_pgto_alt");
                if (vlrAlterado != 0.0 && rst.getString("detp_usua_alt").length() >= 1) {

                    if (this.getTotalFinaliz() != (valor + vlrAlterado)) {
                        return true;
                    } else {
                        return false;
                    }

                }

            }
        }

        return false;

    }

    /**
     * Returns true as soon as one sangria row for the store, date and PDV has sang_data_alt later
     * than the literal in the filter, and false when none does.
     */
    private boolean isInclusoRMS(String tabela, String loja, int data, int pdv) {

        IRecordSet rst;

        rst = this.conRMS.getRecordSet("select * "
                                                + "from " + getRmsTable(tabela)  + " "                                                 
                                                + "where  sang_loja = " + loja 
                                                + " and sang_data = " + data   
                                                + " and sang_data_alt > '01-01-80' and sang_ecf = " + pdv);

        GravaLogExecucao.getInstance().writeConsistenciaAutomatica(rst.getSql());
        
        if (rst.next()) {
            GravaLogExecucao.getInstance().writeConsistenciaAutomatica("ENTROOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOU NO LOOOOOOOOOOOOOOOOOOOOOOP");
            return true;
        }
        return false;
    }

    /**
     * Reverses getDataRMS for seven-digit values. For 1230305, the first three digits 123 plus
     * 1900 give 2023, then month 03 and day 05, so the result is "5/3/2023". Day and month come
     * without leading zeros.
     */
    public static String getConverteDataRMS(int dataIntegracao) {

        String data = String.valueOf(dataIntegracao);

        int ano = Integer.parseInt(data.substring(0, 3)) + 1900;
        int mes = Integer.parseInt(data.substring(3, 5));
        int dia = Integer.parseInt(data.substring(5, 7));

        return (dia + "/" + mes + "/" + ano);

    }
}
