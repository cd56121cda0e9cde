/*
 * Builds and runs the SQL behind a sales-statistics screen for services sold with orders: totals
 * by service, by seller, by product and by payment plan, each set against goals and a goal
 * percentage. Every query method reads the stores and the start and end dates from the shared data
 * field, checks the numeric lists it will paste into IN clauses, and then builds one SQL string
 * for the connection given to the constructor. Tables in VM_DATABSP are reached through a prefix
 * that gains "dbo" on SQL Server. The goal percentage is always read from META_PERCVENDADIA for
 * the end date and the day before the start, using the same rules in every method.
 */
package br.com.brivavel.visualstore.estatistica.meta.servico;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

 public class EstatisticaServico extends Base{

    /**
     * The literal 0 that the queries use to exclude service code 0 (ts.codigo <> 0) or to pick
     * plain product items (api.tiposervico = 0) is the same value as TIPOSERVICO_PRODUTO.
     */
    public static final short TIPOSERVICO_PRODUTO = 0;
    public static final short TIPOSERVICO_GARANTIA = 1;
    public static final short TIPOSERVICO_PROTECAO_DIGITAL = 3;

    public static final short TIPOSERVICO_FINANCIAMENTO = 8;
    public static final short TIPOSERVICO_RECARGA = 6;

    /**
     * Filter inputs shared by all query methods: getLojas() is a comma-separated list of store
     * codes pasted into IN lists, and getDataIni()/getDataFim() bound the period. It must be
     * filled before any query call; listarLojas and getTiposServicosRelacionais do not read it.
     */
    public EstatisticaServicoData data = new EstatisticaServicoData();
     
    /**
     * Stores the connection that getConexao() returns, so every query in this class runs on it and
     * follows its database type.
     */
    public EstatisticaServico(Conexao conAV) {
        setConexao(conAV); 
    }
    
    /**
     * Somente a capa dos servicos para a tela principal do form
     */
    public IRecordSet getRecordSetCapa() { 
        // The store list is pasted into the SQL as it is, so it is checked first. A non-numeric
        // item raises IllegalArgumentException before any query runs.
        validarListaNumerica(data.getLojas());
        String link = "."; 
        // On SQL Server the prefix becomes "VM_DATABSP.dbo.TABLE"; on other databases it is
        // "VM_DATABSP.TABLE".
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }  
        
        // Day before the start, used to read the accumulated goal percentage from
        // META_PERCVENDADIA. On day 01 it stays on the start date; PERCMETA then takes the end-date
        // value when the period ends on a later day.
        String percMeta = "(case when MAX(MP.PERCENTUAL) = max(mpo.percentual) then max(mp.percentual) else MAX(MP.PERCENTUAL) - max(mpo.percentual) end)";
        // Example: start 01/03 and end 15/03 give MAX(MP.PERCENTUAL) for 15/03. Start 10/03 gives
        // the 15/03 value minus the 09/03 value, unless the two are equal, in which case the 15/03
        // value is used. Start and end both 01/03 keep the case form, but MP and MPO then read the
        // same date, so it yields that day's value.
        if(UtilDate.format(data.getDataIni(), "dd").equals("01") && !UtilDate.format(data.getDataFim(), "dd").equals("01")){
            percMeta = "MAX(MP.PERCENTUAL)";
        }
        Date diaAnterior = data.getDataIni();
        // diaAnterior joins MPO. Only a start on day 01 keeps the start date itself, so the
        // subtraction above is never taken against the previous month's last day.
        if(!UtilDate.format(data.getDataIni(), "dd").equals("01")){
            diaAnterior = UtilDate.addDiasData(data.getDataIni(), -1); 
        }
         
        
        
     // Three UNION ALL branches each fill only their own columns and put 0 in the rest: sales
     // value from order items, opportunities and conversions from AV_PEDIDOITENSOPORTUNIDADE, and
     // goals from META_OPERSERV. The outer query adds these up by descServico, so service codes
     // that share a DESCRICAORELACIONAL come out as one row. Order dates are widened to 00:00:00
     // on the start day and 23:59:59 on the end day. Goal rows cover every month from the first
     // day of the start month to the first day of the end month. Example: 40 opportunities, 10
     // conversions and a value of 500 give EFICIENCIA 25 and TKM 50; a zero divisor gives 0.
     String query =   " SELECT "
             + " \tdescServico, "
             + "  \tSUM(VALOR) AS VALOR,   "
             + "  \tSUM(META) AS META,  "
             + "  \tMAX(PERCMETA) AS PERCMETA, "
             + "  \tSUM(OPORTUNIDADES)  AS OPORTUNIDADES,  "
             + "  \tSUM(CONVERTIDOS) AS CONVERTIDOS,  "
             + "  \tCASE WHEN SUM(OPORTUNIDADES) <> 0 THEN (100 * SUM(CONVERTIDOS))/SUM(OPORTUNIDADES) ELSE 0 END EFICIENCIA,  "
             + " \tCASE WHEN SUM(CONVERTIDOS) <> 0 THEN SUM(VALOR)/SUM(CONVERTIDOS) ELSE 0 END TKM "
             + " FROM ( "
             + " SELECT TS.CODIGO as TIPOSERVICO, "
             + " MIN(TS.DESCRICAORELACIONAL) as DESCSERVICO, "
             + " SUM(PI.PRECOTOTAL) AS VALOR,     "
             + " 0 as meta, 0 as percmeta, 0 as oportunidades, 0 as convertidos "
             + " \t  FROM AV_PEDIDO P       "
             + "   \tINNER JOIN AV_PEDIDOITENS PI ON P.ID_PEDIDO = PI.ID_PEDIDO     "
             + "  \tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1   " 
             + "  WHERE P.ID_LOJA in ("+data.getLojas()+")  AND  "
             + "  \tP.DATAEMISSAO >= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + "\t AND P.DATAEMISSAO <= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")) + " \tAND P.STATUS = 3  and ts.codigo <> 0 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
             + "\tgroup by ts.codigo "
             + " UNION ALL "
             + "  SELECT TS.CODIGO as TIPOSERVICO, MIN(TS.DESCRICAORELACIONAL) as DESCSERVICO, "
             + " \t 0 as valor, 0 as meta, 0 as percmeta, SUM(PIO.QTDOPORTUNIDADE) AS OPORTUNIDADES, SUM(PIO.CONVERTIDOS) AS CONVERTIDOS   "
             + "   FROM AV_PEDIDO P         "
             + "   \tINNER JOIN AV_PEDIDOITENSOPORTUNIDADE PIO ON P.ID_PEDIDO = PIO.ID_PEDIDO   "
             + " \tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PIO.TIPOSERVICO  AND TS.VISIVEL = 1   " 
             + "  WHERE P.ID_LOJA in ("+data.getLojas()+")  AND  "
             + "  \tP.DATAEMISSAO >= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + "\t AND P.DATAEMISSAO <= " + getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")) + " \tAND P.STATUS = 3 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
             + "\tgroup by ts.codigo " 
             + " UNION ALL "
             + " \tSELECT "
             + " \t\tts.codigo as tiposervico, "
             + " \t\tmin(TS.DESCRICAORELACIONAL) as DESCSERVICO, "
             + " \t\t0 AS VALOR, "
             + " \t\tsum(MO.VALOR) AS META, "
             + " \t\t" + percMeta + " AS PERCMETA, "
             + " \t\t0 AS OPORTUNIDADES, "
             + " \t\t0 AS CONVERTIDOS "
             + " \tFROM VM_DATABSP"+link+"META M "
             + " \tINNER JOIN VM_DATABSP"+link+"META_OPERSERV MO ON MO.CODIGOMETA = M.CODIGO AND     "
             + " \t \t\tMO.OPERADOR IN (SELECT DISTINCT IDENTIFICACAO FROM VM_DATABSP"+link+"ACESSO_OPERADORES AO INNER JOIN VM_DATABSP"+link+"ACESSO_OPERADORES_LOJAS AOL ON AOL.CODIGOOPERADOR = AO.CODIGO "
             + "  \t\t\tWHERE AOL.CODIGO IN( "+data.getLojas()+") ) \t "
             + "  LEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MPO ON MPO.DATA ="+getConexao().toString(diaAnterior)+" "
             + "  LEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MP ON MP.DATA ="+getConexao().toString(data.getDataFim())+" "
             + "  INNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = MO.TIPO_SERVICO  AND TS.VISIVEL = 1  "
             + " \t WHERE M.DATA >= "+getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(data.getDataIni(), "MM/yyyy"), "dd/MM/yyyy"))+" AND M.DATA <= "+getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(data.getDataFim(), "MM/yyyy"), "dd/MM/yyyy"))+" "
             + " and mo.loja in ("+data.getLojas()+") and ts.codigo <> 0  group by ts.codigo "
             + "\t )  X "
             + " GROUP BY descServico "                             
             + "  ORDER BY DESCSERVICO ";
            // The record set is returned unread, one row per service description in alphabetical
            // order.
            return getConexao().getRecordSet(query);
    }
    
   /**
    * RetornarI os vendedores para popular a lst do form
    */
    public IRecordSet getRecordSetVendedor(String tipoServico) {
        // tipoServico is a comma-separated list of service codes, for example "2, 5". It goes into
        // three IN clauses, so it gets the same numeric check as the store list.
        validarListaNumerica(tipoServico);
        validarListaNumerica(data.getLojas());
        // The branches here are not grouped, so the percentage is worked out on each goal row
        // without MAX. The outer MAX(percmeta) then picks it up, because the sales and opportunity
        // rows carry 0.
        String percMeta = "(case when MP.PERCENTUAL = mpo.percentual then mp.percentual else MP.PERCENTUAL - mpo.percentual end)";
        if(UtilDate.format(data.getDataIni(), "dd").equals("01") && !UtilDate.format(data.getDataFim(), "dd").equals("01")){
            percMeta = "MP.PERCENTUAL";
        }
        String link = "."; 
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }  
        
        Date diaAnterior = data.getDataIni();
        if(!UtilDate.format(data.getDataIni(), "dd").equals("01")){
            diaAnterior = UtilDate.addDiasData(data.getDataIni(), -1); 
        }             

        // Sales and opportunity rows are listed one per item and are not pre-summed. Each seller
        // is keyed by coalesce(AO.IDENTIFICACAO, P.ID_VENDEDOR), and the goal rows are keyed by
        // MO.OPERADOR matched to AO.identificacao, so one seller's sales and goals fall into the
        // same outer group. A seller with no ACESSO_OPERADORES row gets the name 'Não Cadastrado'
        // and keeps the raw id. The goal dates run from the first day of the start month up to the
        // end date itself, not to the first day of the end month as in getRecordSetCapa.
        String query =   
                " \t select id_loja, id_vendedor, nome, sum(valor) as valor, MAX(percmeta) as percmeta, sum(meta) as meta,  "
               + "  \t\tsum(oportunidades) as oportunidades, sum(convertidos) as convertidos, "
               + "  \t\tCASE WHEN SUM(oportunidades) <> 0 THEN (100 * SUM(convertidos))/SUM(oportunidades) ELSE 0 END EFICIENCIA,   "
               + "  \t\tCASE WHEN SUM(convertidos) <> 0 THEN SUM(valor)/SUM(convertidos) ELSE 0 END TKM   "
               + "  from ( "
               + " \t \tselect p.ID_LOJA as id_loja, coalesce(AO.IDENTIFICACAO, P.ID_VENDEDOR) as id_vendedor, CASE WHEN AO.NOME IS NULL THEN 'Não Cadastrado' ELSE AO.NOME END NOME, "
               + "  \t\tPI.PRECOTOTAL AS VALOR, "
               + " \t\t0 AS PERCMETA, \t "
               + "  \t\t0 AS META, "
               + " \t\t0 AS OPORTUNIDADES,    "
               + " \t\t0 AS CONVERTIDOS "
               + " \tfrom av_pedido p  "
               + " \t\tINNER JOIN AV_PEDIDOITENS PI ON P.ID_PEDIDO = PI.ID_PEDIDO "
               + " \t\tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1    "
               + " \t\tLEFT JOIN VM_DATABSP"+link+"ACESSO_OPERADORES AO ON P.ID_VENDEDOR = ao.codigo    "
               + " \tWHERE P.ID_LOJA in ("+data.getLojas()+")   AND  "
               + " \tP.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss"))+" AND  "
               + " P.DATAEMISSAO <= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss"))+" AND  "
               + " \tP.STATUS = 3 AND PI.TIPOSERVICO IN ( "+tipoServico+") AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12)"
               + "\t  union all "
               + " \t \tselect p.ID_LOJA as id_loja, coalesce(AO.IDENTIFICACAO, P.ID_VENDEDOR) as id_vendedor, CASE WHEN AO.NOME IS NULL THEN 'Não Cadastrado' ELSE AO.NOME END NOME, "
               + "  \t\t0 AS VALOR, "
               + " \t\t0 AS PERCMETA, \t "
               + "  \t\t0 AS META, "
               + " \t\tPIO.QTDOPORTUNIDADE AS OPORTUNIDADES,    "
               + " \t\tPIO.CONVERTIDOS AS CONVERTIDOS "
               + " \tfrom av_pedido p  "
               + " \t\tINNER JOIN AV_PEDIDOITENSOPORTUNIDADE PIO ON P.ID_PEDIDO = PIO.ID_PEDIDO   "
               + " \t\tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PIO.TIPOSERVICO  AND TS.VISIVEL = 1    "
               + " \t\tLEFT JOIN VM_DATABSP"+link+"ACESSO_OPERADORES AO ON P.ID_VENDEDOR = ao.codigo    "
               + " \tWHERE P.ID_LOJA in ("+data.getLojas()+")   AND  "
               + " \tP.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss"))+" AND  "
               + " P.DATAEMISSAO <= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss"))+" AND  "
               + " \tP.STATUS = 3 AND PIO.TIPOSERVICO IN ( "+tipoServico+") AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12)"
               + " \tunion all "
               + " select MO.LOJA AS ID_LOJA, MO.OPERADOR AS ID_VENDEDOR,  "
               + " \tCASE WHEN AO.CODIGO IS NULL THEN 'Não Cadastrado' ELSE AO.NOME END NOME, "
               + " \t0 as valor, " + percMeta + " AS PERCMETA, MO.VALOR AS META, 0 AS OPORTUNIDADES, 0 AS CONVERTIDOS "
               + " from VM_DATABSP"+link+"meta m  "
               + " INNER JOIN VM_DATABSP"+link+"META_OPERSERV MO ON MO.CODIGOMETA = M.CODIGO AND "
               + " \tMO.OPERADOR IN (SELECT DISTINCT IDENTIFICACAO FROM VM_DATABSP"+link+"ACESSO_OPERADORES AO INNER JOIN VM_DATABSP"+link+"ACESSO_OPERADORES_LOJAS AOL "
               + "ON AO.CODIGO = AOL.CODIGOOPERADOR WHERE AOL.CODIGO IN("+data.getLojas()+" ) )"
               + "  LEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MPO ON MPO.DATA ="+getConexao().toString(diaAnterior)+" "
               + " \tLEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MP ON MP.DATA = "+getConexao().toString(data.getDataFim())
               + " \tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = MO.TIPO_SERVICO  AND TS.VISIVEL = 1    "
               + " \tLEFT JOIN VM_DATABSP"+link+"ACESSO_OPERADORES AO ON MO.OPERADOR = AO.identificacao    "
               + " \twhere M.DATA >= "+getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(data.getDataIni(), "MM/yyyy"), "dd/MM/yyyy"))
               + "     AND M.DATA <= "+getConexao().toString(data.getDataFim())+"\t and mo.TIPO_SERVICO in ( "+tipoServico+") and mo.loja in ("+data.getLojas()+")"
               + "  ) X   "
               + "  GROUP BY ID_LOJA, ID_VENDEDOR, NOME  "
               + "  ORDER BY ID_LOJA   ";
            // Rows come back per store, seller and name, ordered by store only.
            return getConexao().getRecordSet(query);
            
    }
    
    /**
    * retornar a lista de produtos para os itens selecionados
    */
    public IRecordSet getRecordSetProduto(String tipoServico) {  
        validarListaNumerica(tipoServico);
        validarListaNumerica(data.getLojas());
        String link = "."; 
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }
        // Builds an OR of LIKE tests on api.ITENSOPORTUNIDADE, one for each code. Example: "1, 3"
        // becomes " ( api.ITENSOPORTUNIDADE like '%1%' or  api.ITENSOPORTUNIDADE like '%3%' )".
        // The substring call cuts the trailing "or ". The list was checked above and always splits
        // into at least one item, so the cut never runs on the bare " (".
        String filtroServico = " (";

        for(String servico : tipoServico.split(",")){
            filtroServico += " api.ITENSOPORTUNIDADE like '%"+servico.trim()+"%' or ";
        }
        filtroServico = filtroServico.substring(0, filtroServico.length() - 3) + ")";
                
        // The inner query makes one row per product item that has OPORTUNIDADE > 0 and service
        // type 0. MIN(api.QTDE) is that item's own quantity, taken as its opportunities.
        // Conversions add up the quantities of child items linked through
        // id_pedidopai/ID_SEQUENCIAPAI whose type is in the list. The description comes from the
        // level-2 mercadologico. The outer join then adds the level-1 category (mercadologico2..5
        // = 0), and the totals are summed by category and description.
        String query =   " SELECT "
         + "\tcoalesce(m.descricao, 'Não cadastrado') AS categoria, x.descricao, sum(x.oportunidades) AS oportunidades, sum(x.convertidos) AS convertidos  "
         + " FROM ( "
         + "  select api.ID_PEDIDO, api.ID_SEQUENCIA, api.PRODUTO_ID, coalesce(m.descricao, 'Não cadastrado') as descricao, pr.mercadologico1, pr.mercadologico2,  "
         + "    min(api.QTDE) as oportunidades, sum(coalesce(appi.QTDE, 0)) AS convertidos "
         + " from AV_PEDIDOITENS api "
         + "    INNER JOIN av_pedido p ON api.id_pedido = p.id_pedido  "
         + "    left join AV_PEDIDOITENS appi on api.ID_PEDIDO = appi.id_pedidopai and api.ID_SEQUENCIA = appi.ID_SEQUENCIAPAI and appi.tiposervico in ("+tipoServico+") "
         + "    inner join vm_databsp"+link+"PRODUTOS pr on pr.produto_id = api.PRODUTO_ID "
         + "    left join vm_databsp"+link+"mercadologicos m on m.mercadologico1 = pr.mercadologico1 and m.mercadologico2 = pr.mercadologico2 "
         + "      and m.nivel = 2 "
         + "  where api.OPORTUNIDADE > 0 AND p.STATUS = 3 and api.tiposervico = 0  AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
         + " and p.id_loja in ("+data.getLojas()+") "
         + " and  p.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss"))
         + " AND  P.DATAEMISSAO <= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss"))
         + " and "+ filtroServico 
         + " GROUP BY api.id_pedido, api.ID_SEQUENCIA, api.PRODUTO_ID, m.DESCRICAO, pr.mercadologico1, pr.mercadologico2  "
         + " ) X "
         + "  LEFT JOIN VM_DATABSP"+link+"MERCADOLOGICOS M ON M.MERCADOLOGICO1 = X.MERCADOLOGICO1 AND  "
         + "    M.MERCADOLOGICO2 = 0 AND M.MERCADOLOGICO3 = 0 AND M.MERCADOLOGICO4 = 0 AND M.MERCADOLOGICO5 = 0 "
         + " GROUP BY m.descricao, x.descricao "
         + " ORDER BY m.DESCRICAO, x.descricao ";
            return getConexao().getRecordSet(query);
         
    }
    
    public IRecordSet getRecordSetCarne(String tipoServico){
        // Both lists are pasted into five UNION branches below, so a bad item stops the method
        // before any SQL is built.
        validarListaNumerica(tipoServico);
        validarListaNumerica(data.getLojas());
        
        String link = "."; 
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }
        
        Date diaAnterior = data.getDataIni();
        if(!UtilDate.format(data.getDataIni(), "dd").equals("01")){
            diaAnterior = UtilDate.addDiasData(data.getDataIni(), -1); 
        }  
         
        String percMeta = "(case when MAX(MP.PERCENTUAL) = max(mpo.percentual) then max(mp.percentual) else MAX(MP.PERCENTUAL) - max(mpo.percentual) end)";
        if(UtilDate.format(data.getDataIni(), "dd").equals("01") && !UtilDate.format(data.getDataFim(), "dd").equals("01")){
            percMeta = "MAX(MP.PERCENTUAL)";
        }
        
        // One row per store. Every branch returns columns in the same order: store, VLR, PERCMETA,
        // META, then the own-carnê, partner-carnê and card opportunity/conversion pairs. The final
        // goal branch lists them by position with bare zeros, so any column added must be added to
        // every branch in the same place. Each opportunity branch counts payment plans (count of
        // pp.id_pedido) and adds up the quantities of service items whose payment sequence points
        // at that plan. Example: 8 own-carnê plans with 2 service items converted give
        // EFICIENCIACARNE 25.
        String query = " \t SELECT ID_LOJA, SUM(VLR) AS VLR, \tmax(PERCMETA) AS PERCMETA, sum(meta) as meta, "
                + " \tSUM(OPORTUNIDADESCARNE) AS OPORTUNIDADESCARNE, SUM(CONVERTIDOSCARNE) AS CONVERTIDOSCARNE, "
                + " \tCASE WHEN SUM(CONVERTIDOSCARNE) <> 0 THEN (SUM(CONVERTIDOSCARNE) * 100)/SUM(OPORTUNIDADESCARNE) ELSE 0 END EFICIENCIACARNE, "
                + " \tSUM(P_OPORTUNIDADESCARNE) AS P_OPORTUNIDADESCARNE, SUM(P_CONVERTIDOSCARNE) AS P_CONVERTIDOSCARNE, "
                + " \tCASE WHEN SUM(P_CONVERTIDOSCARNE) <> 0 THEN (SUM(P_CONVERTIDOSCARNE) * 100)/SUM(P_OPORTUNIDADESCARNE) ELSE 0 END P_EFICIENCIACARNE, "
                
                + " \tSUM(OPORTUNIDADESCARTAO) AS OPORTUNIDADESCARTAO, SUM(CONVERTIDOSCARTAO) AS CONVERTIDOSCARTAO, "
                + " \tCASE WHEN SUM(CONVERTIDOSCARTAO) <> 0 THEN (SUM(CONVERTIDOSCARTAO) * 100)/SUM(OPORTUNIDADESCARTAO) ELSE 0 END EFICIENCIACARTAO, "
                + " \tSUM(OPORTUNIDADESCARNE) + SUM(OPORTUNIDADESCARTAO) + SUM(P_OPORTUNIDADESCARNE) AS OPORTUNIDADE,"
                + "\tSUM(CONVERTIDOSCARNE) + SUM(CONVERTIDOSCARTAO) + SUM(P_CONVERTIDOSCARNE) AS CONVERTIDOS, "
                
                + " \tCASE WHEN (SUM(OPORTUNIDADESCARNE) + SUM(OPORTUNIDADESCARTAO) + SUM(P_CONVERTIDOSCARNE)) <> 0 THEN  "
                + " \t((SUM(CONVERTIDOSCARNE) + SUM(CONVERTIDOSCARTAO) + SUM(P_CONVERTIDOSCARNE)) * 100) "
                + "\t\t/(SUM(OPORTUNIDADESCARNE) + SUM(OPORTUNIDADESCARTAO) + SUM(P_OPORTUNIDADESCARNE)) ELSE 0 END EFICIENCIA "
                + "  FROM ( "
                
                //VALORES DE PEDUTOS DOS PLANOS
                + "\tselect p.ID_LOJA, sum(PI.precototal) AS VLR, "
                + "\t0 AS PERCMETA, 0 AS META, 0  AS OPORTUNIDADESCARNE, 0 AS CONVERTIDOSCARNE, 0  AS P_OPORTUNIDADESCARNE, 0 AS P_CONVERTIDOSCARNE, 0 AS OPORTUNIDADESCARTAO, 0 AS CONVERTIDOSCARTAO "
                + " from av_pedido P "
                + "\tinner join av_pedidoitens PI on P.id_pedido = PI.id_pedido "
                + "\tinner join av_pedidoplanos PP on PP.id_pedido = PI.id_pedido and PP.id_sequencia = PI.Id_Sequenciapagtopai "
                + "\tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1  "
                + "where P.STATUS = 3 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) AND "
                + "\tP.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + "\tAND P.DATAEMISSAO <= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss")) + "    AND PI.TIPOSERVICO IN ("+tipoServico+") "
                + "    AND P.ID_LOJA IN ("+data.getLojas()+")"
                + "\tGROUP BY P.ID_LOJA "
                + " UNION ALL "
                
                //OPORTUNIDADES DE CARNE
                + "SELECT P.ID_LOJA,  0 AS VLR, 0 AS PERCMETA, 0 as meta,  "
                
                + "count(pp.id_pedido) as OPORTUNIDADESCARNE, sum(pi.qtde) as CONVERTIDOSCARNE, 0  AS P_OPORTUNIDADESCARNE, 0 AS P_CONVERTIDOSCARNE,  "
                + "0 AS OPORTUNIDADESCARTAO, 0 AS CONVERTIDOSCARTAO  "
                    
                + "from av_pedido p  "
                + "inner join av_pedidoplanos pp on p.id_pedido = pp.id_pedido "
                + "left join av_pedidoitens pi on pi.id_pedido = pp.id_pedido and pi.id_sequenciapagtopai = pp.id_sequencia "
                + "INNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1     "
                + "where p.status = 3 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
                + "AND pp.id_financeira IN ("+ getCarneProrio()+") "
                + "AND pp.id_formapagto IN ("+ getFormaPagtoCarne() + ") "
                + "AND P.ID_loja IN ("+data.getLojas()+") "
                + "AND TS.CODIGO IN ("+tipoServico+") "
                + "AND P.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss") )+"AND P.DATAEMISSAO <= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss") )+"GROUP BY P.ID_LOJA "
                + " UNION ALL\t "

                //OPORTUNIDADES DE CARNE PARCEIRAS
                + "SELECT P.ID_LOJA,  0 AS VLR, 0 AS PERCMETA, 0 as meta,  "
                + "0 as OPORTUNIDADESCARNE, 0 as CONVERTIDOSCARNE, count(pp.id_pedido) AS P_OPORTUNIDADESCARNE, sum(pi.qtde) AS P_CONVERTIDOSCARNE,  "
                + "0 AS OPORTUNIDADESCARTAO, 0 AS CONVERTIDOSCARTAO  "
                    
                + "from av_pedido p  "
                + "inner join av_pedidoplanos pp on p.id_pedido = pp.id_pedido "
                + "left join av_pedidoitens pi on pi.id_pedido = pp.id_pedido and pi.id_sequenciapagtopai = pp.id_sequencia "
                + "INNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1     "
                + "where p.status = 3 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
                + "AND pp.id_financeira IN ("+ getCarneParceiras() +") "
                + "AND pp.id_formapagto IN ("+ getFormaPagtoCarne() + ") "
                + "AND P.ID_loja IN ("+data.getLojas()+") "
                + "AND TS.CODIGO IN ("+tipoServico+") "
                + "AND P.DATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss") )+"AND P.DATAEMISSAO <= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss") )+"GROUP BY P.ID_LOJA "
                + " UNION ALL\t "

                //OPORTUNIDADES DE CARTAO
                + "SELECT P.ID_LOJA,  0 AS VLR, 0 AS PERCMETA, 0 as meta,  "
                + "0 as OPORTUNIDADESCARNE, 0 as CONVERTIDOSCARNE, 0 AS P_OPORTUNIDADESCARNE, 0AS P_CONVERTIDOSCARNE,  "
                + "count(pp.id_pedido) AS OPORTUNIDADESCARTAO, sum(pi.qtde)  AS CONVERTIDOSCARTAO  "
                    
                + "from av_pedido p  "
                + "inner join av_pedidoplanos pp on p.id_pedido = pp.id_pedido "
                + "left join av_pedidoitens pi on pi.id_pedido = pp.id_pedido and pi.id_sequenciapagtopai = pp.id_sequencia "
                + "INNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = PI.TIPOSERVICO  AND TS.VISIVEL = 1     "
                + "where p.status = 3 AND P.FINALIDADE_PEDIDO NOT IN (9, 10, 11, 12) "
                + "AND pp.id_formapagto IN ("+ getFormaPagtoCartao() + ") "
                + "AND P.ID_loja IN ("+data.getLojas()+") "
                + "AND TS.CODIGO IN ("+tipoServico+") "
                + "AND P.DATAEMISSAO >= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss") )+"AND P.DATAEMISSAO <= "+ getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss") )+"GROUP BY P.ID_LOJA "
                + " UNION ALL\t "

                + " \tSELECT MO.LOJA AS LOJA, 0, " + percMeta + " AS PERCMETA, sum(mo.VALOR) as meta, 0, 0, 0, 0, 0, 0 FROM VM_DATABSP"+link+"META M  "
                + " \tINNER JOIN VM_DATABSP"+link+"META_OPERSERV MO ON M.CODIGO = MO.CODIGOMETA AND  "
                + " \t   \t\tMO.OPERADOR IN (SELECT DISTINCT IDENTIFICACAO FROM VM_DATABSP"+link+"ACESSO_OPERADORES AO INNER JOIN VM_DATABSP"+link+"ACESSO_OPERADORES_LOJAS AOL ON AO.CODIGO = AOL.CODIGOOPERADOR WHERE AOL.CODIGO = MO.LOJA) "
                + " \tINNER JOIN VM_DATABSP"+link+"TIPOS_SERVICOS TS ON TS.CODIGO = MO.TIPO_SERVICO  AND TS.VISIVEL = 1    "
                + "  LEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MPO ON MPO.DATA ="+getConexao().toString(diaAnterior)+" "
                + " \tLEFT JOIN VM_DATABSP"+link+"META_PERCVENDADIA MP ON MP.data = "+getConexao().toString(data.getDataFim())
                + " \tWHERE MO.LOJA in ("+data.getLojas()+") "
                + " \t\tAND MO.TIPO_SERVICO IN ("+tipoServico+")  "
                + " \t\tAND M.DATA >= "+getConexao().toString(UtilDate.strToDate("01/" + UtilDate.format(data.getDataIni(), "MM/yyyy"), "dd/MM/yyyy"))
                + " \t\tAND M.DATA <=  "+getConexao().toString(data.getDataFim())
                + " \tGROUP BY MO.LOJA "
                + " ) X  "
                + " GROUP BY ID_LOJA ";
        return getConexao().getRecordSet(query);
    }
        
    
    /**
     * Retorna o valor total vendido (VLRTOTAL - VLRACRESCIMO) das lojas no periodo
     */
    public double getVendaTotal() {
        // Adds VLRTOTAL - VLRACRESCIMO over whole orders, not items. It uses the same STATUS,
        // FINALIDADE_PEDIDO and whole-day date filters as the other queries.
        validarListaNumerica(data.getLojas());
        double vlr = 0;
        String query = " SELECT SUM(VLRTOTAL - VLRACRESCIMO) as vlr FROM AV_PEDIDO "
                        + "  WHERE ID_LOJA in ( "+ data.getLojas()+ ") AND "
                        + "\tDATAEMISSAO >= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " 00:00:00", "dd/MM/yyyy HH:mm:ss")) + " AND "
                        + "\tDATAEMISSAO <= "+getConexao().toString(UtilDate.strToDate(UtilDate.format(data.getDataFim(), "dd/MM/yyyy") + " 23:59:59", "dd/MM/yyyy HH:mm:ss"))
                        + " and status = 3 and finalidade_pedido not in (9, 10, 11, 12)";
        IRecordSet rst  = getConexao().getRecordSet(query);
        // vlr stays 0 only if the query returns no row. The record set is closed here because only
        // the single value leaves the method.
        if (rst.next()) {
            vlr = rst.getDouble("VLR");
        }
        rst.close();
        return vlr;
    }
    
    /**
     * Turns a relational description into the comma-separated list of TIPOS_SERVICOS codes that
     * share it. The result is in the form the tipoServico parameters of the other methods expect.
     */
    public String getTiposServicosRelacionais(String tsRelacional) {
        String tiposServicos = "";
        String link = "."; 
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }
        // The description is turned into SQL text by getConexao().toString, the same call that
        // renders the date literals elsewhere.
        String query = " SELECT CODIGO FROM VM_DATABSP"+link+"TIPOS_SERVICOS WHERE "
        +"DESCRICAORELACIONAL =  "+getConexao().toString(tsRelacional);
        
        IRecordSet rst  = getConexao().getRecordSet(query.toString());
        // With no match it returns "-1", a list that still passes validarListaNumerica and still
        // fits into an IN clause.
        if (!rst.next()) {
           rst.close();
           return "-1";
        }
        // Each code is added with a trailing ", ", and the return then drops the last two
        // characters. Example: codes 2 and 5 build "2, 5, " and return "2, 5".
        do {
            tiposServicos += rst.getString("CODIGO")+", ";
        } while (rst.next());
        rst.close();
        return tiposServicos.substring(0, tiposServicos.length() - 2);
    }
    
    
    
    /**
     * Each comma-separated item must, once trimmed, be accepted by Long.parseLong, such as "12" or
     * "-1". An empty item, from an empty list, "1,,2" or a trailing comma, throws
     * IllegalArgumentException. A null list fails in split with a NullPointerException.
     */
    private static void validarListaNumerica(String lista) {
        for (String item : lista.split(",")) {
            try {
                Long.parseLong(item.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Lista de códigos inválida");
            }
        }
    }
    
    /**
     * Payment method codes pasted into IN clauses in getRecordSetCarne. Like the three helpers
     * below, the returned text must stay a comma-separated list of numbers.
     */
    private String getFormaPagtoCartao(){
       return "3, 4";
    }
    
    private String getFormaPagtoCarne(){
        return "6";
    }
    private String getCarneProrio(){
        return "1";
    }
    private String getCarneParceiras(){
        return "2, 3";
    }
    
    
    /**
     * retornar um recordset contendo todas as lojas existentes
     * para popular os checkbox de seleção
     */
    public IRecordSet listarLojas() { 
        // This table name has no VM_DATABSP prefix, so it resolves in the connection's own
        // database. Every store is returned, with no filter.
        return getConexao().getRecordSet("SELECT CODIGO, DESCRICAO FROM LOJAS");
    }
    
    /**
     * Exibir percentual da meta até dia -1 e a partir do dia 1 mostrar o percentual
do mês atual
     */
    public double getPercentualMeta(){
        // Returns 0 when there is no row. The INNER JOIN gives no row unless META_PERCVENDADIA has
        // entries for both the end date and diaAnterior.
        double percMeta = 0;
        String link = "."; 
        if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
            link = ".dbo.";
        }
        String perc = " mpo.percentual ";
        Date diaAnterior = data.getDataIni();
        
        // Three cases. If the start is not day 01, the result is the end-date value minus the
        // value of the day before the start, or the end-date value when the two are equal. If the
        // start is day 01 and the end is not, the result is the end-date value. If both are day
        // 01, it reads mpo on the start date.
        if(!UtilDate.format(data.getDataIni(), "dd").equals("01")){
            diaAnterior = UtilDate.addDiasData(data.getDataIni(), -1); 
            perc = "(case when MP.PERCENTUAL = mpo.percentual then mp.percentual else MP.PERCENTUAL - mpo.percentual end)";
            
        } else if(!UtilDate.format(data.getDataFim(), "dd").equals("01")){
            perc = " mp.percentual ";
        }
        
        IRecordSet rst  = getConexao().getRecordSet(
                " SELECT "+perc+" AS PERCMETA  "
                + "FROM vm_databsp"+link+"META_PERCVENDADIA mp  "
                + "\tINNER JOIN vm_databsp"+link+"META_PERCVENDADIA mpo ON mpo.DATA = "+getConexao().toString(diaAnterior)+" "
                + "WHERE mp.DATA ="+getConexao().toString(data.getDataFim())
        );
        // The column is read as "percMeta" while the query names it PERCMETA.
        if (rst.next()) {
            percMeta = rst.getDouble("percMeta");
        } 
        rst.close();
        return percMeta;
    }
    
    
    
    
}
