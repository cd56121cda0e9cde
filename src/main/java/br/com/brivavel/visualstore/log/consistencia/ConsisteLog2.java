/*
 * Checks one store's sales log for one date, PDV by PDV, against the coupon, operator, day,
 * payment-method, invoice and statistics totals. It records the result in DIAS_LOG and
 * COMPONENTES_INTERVENCAO, and it also offers repairs and the cancel, reactivate and delete
 * actions on log events. The caller sets the store with setNl, the date with setDt and,
 * optionally, one PDV with setPdv, then calls consistir or ConsistirLog. getRst unions one select
 * per source, each built by getSQL, and sums the rows per num_pdv; consistir turns each summed row
 * into a ConsisteLogValores entry in valores. The event actions and ajustaTotalOper set nl, dt and
 * pdv themselves and rerun the check, so those fields stay changed for later calls. Log tables are
 * read through conlog, status tables through conbsp and statistics tables through conEst.
 */
package br.com.brivavel.visualstore.log.consistencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.ConversaoMFDX;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

/**
 * Instances hold state. nl, dt and pdv scope every query, each consistir call refills the Total
 * fields and valores, and erro collects messages. One instance therefore serves one run at a time,
 * and any method that reads valores needs a consistir call first.
 */
public class ConsisteLog2 {
	/**
	 * These are selector codes passed to getSQL to choose the source table and how its columns map
	 * onto the common union layout. A selector takes part in the check only when getRst adds it to
	 * its union.
	 */
	public final static byte ITEM_VENDA = 1;
	public final static byte ITEM_DESCONTO = 2;
	public final static byte BASE_CALCULO = 3;
	public final static byte TOTAIS_CUPOM = 4;
	public final static byte TOTAIS_OPERADOR = 5;
	public final static byte TOTAIS_DIA = 6;
	public final static byte TOTAIS_FINALIZ_RECEB = 7;
	public final static byte TOTAIS_REABASTECIMENTO = 8;
	public final static byte TOTAIS_PAGAMENTOS = 9;
	public final static byte RECEBIMENTOS_DIA = 10;
	public final static byte COMPONENTES = 11;
	public final static byte ITEM_VENDA_VAS = 12;
	public final static byte TOTAIS_CUPOM_VAS = 13;
	public final static byte TOTAIS_FINALIZ_RECEB_VAS = 14;
	public final static byte ITEM_DESCONTO_VAS = 15;
    public final static byte CANC_ITENS = 16;
    public final static byte CANC_CUPONS = 17;
    public final static byte CANC_ACRESCIMO = 18;
    /**
     * These two selectors read the NFCE and ITEM_VENDA_NFCE tables. Their sums fill vendanfce and
     * vendaitemnfce, which consistir compares with vendaDia for PDVs that COMPONENTES flags as
     * nfce.
     */
    public final static byte NFCE_VENDA = 19;
    public final static byte NFCE_ITEM_VENDA = 20;
    /**
     * The selectors ending in 43 build counter-rows for records tied to events of type 43. Each
     * counter-row negates the amount in the sales columns and adds it to receipt columns and to
     * vendanota43, so the net effect is to move those records out of sales.
     */
    public final static byte ITEM_VENDA43 = 21;
    public final static byte ITEM_VENDA_VAS43 = 22;
    public final static byte ITEM_DESCONTO43 = 23;
    public final static byte ITEM_DESCONTO_VAS43 = 24;
    public final static byte TOTAIS_CUPOM43 = 25;
    public final static byte TOTAIS_CUPOM_VAS43 = 26;
    public final static byte TOTAIS_FINALIZ_RECEB43 = 27;
    public final static byte TOTAIS_FINALIZ_RECEB_VAS43 = 28;
    public final static byte CANC_ITENS43 = 29;
    public final static byte CANC_ACRESCIMO43 = 30;

    
	private byte tipo;
	/**
	 * This is the ESTATISTICAS_FINALIZ id whose sum consistir reads as TotalEncargosFinaliz. At
	 * zero or below, that query is skipped and the encargos term stays 0 in the final
	 * payment-method comparison.
	 */
	private byte finEncargos;
	
	private boolean intervencao;
	/**
	 * nl is the store number that every query in this class filters on. dt is the log date.
	 */
	private int nl;
	private Date dt;
	/**
	 * A value of -1, the default, covers every PDV. Any value above 0 adds a num_pdv filter to
	 * each union branch and turns off the statistics checks and the DIAS_LOG updates in consistir.
	 * deletaevento, ativaevento, cancelaevento and ajustaTotalOper set this field and never reset
	 * it.
	 */
	private int pdv = -1;
	private boolean usa90;
	/**
	 * When this is 1, consistir overwrites each PDV's operator sale with its item sale before the
	 * comparisons run.
	 */
	private int critoper;
	/**
	 * This comes from parameter GERAL.CONVERTEESTATISTICA and defaults to 1 if the parameter
	 * cannot be parsed. consistir forces it to 0 when conEst is null or when a single PDV is
	 * selected, and 1 turns on the statistics cross-checks.
	 */
	private int converteEstatistica;
	/**
	 * This counts the PDVs that consistir marked with consistido == 1. getQtdePdvOk subtracts it
	 * from the size of valores.
	 */
	private int qtdePdvErro = 0;
	
	/**
	 * consistir resets this to 0. After that it changes only through setTotalDevolucao, and it is
	 * subtracted in getTotalLiquido and getTotalGeralLog.
	 */
	private double TotalDevolucao;
	/**
	 * This is the sum of recebeItem over all PDVs, with the running total rounded at each step.
	 */
	private double TotalRecebLog; 
	private double TotalVendasNota43; 
	/**
	 * TotalVendasLog sums each PDV's vendaecf, which counts only the non-VAS item and discount
	 * tables.
	 */
	private double TotalVendasLog; 
	private double TotalVendasLogVasil; 
	private double TotalVendasLogDav;
	/**
	 * These five totals come from the statistics tables through conEst. They stay 0 when
	 * converteEstatistica is 0.
	 */
	private double TotalVendasEstatistica; 
	private double TotalVendasOper; 
	private double TotalVendasPDV; 
	private double TotalVendasFinaliz; 
	private double TotalVendasVend; 
	private double TotalEncargosFinaliz; 
	/**
	 * ErroConsist becomes true when any PDV is flagged consistido = 1 in the error, no-Z or
	 * intervention branches. It decides the CONSISTIDO and MOTIVO values written to DIAS_LOG.
	 */
	private boolean ErroConsist; 
	/**
	 * getLogConsistido loads this from DIAS_LOG.ESTATISTICA, and the end of consistir then
	 * overwrites it. getEstatisticaConsistida reports it as 1 or 0.
	 */
	private boolean ErroConsistEstat;
	
	/**
	 * This comes from parameter GERAL.CONSISTECANCELAMENTO and is 0 if unreadable. When it is
	 * non-zero, each PDV's three cancellation totals must match.
	 */
	private int Consistecancelamento = 0;
	
	/**
	 * conlog reaches the sales log tables and conbsp reaches the DIAS_LOG, COMPONENTES_INTERVENCAO
	 * and permission checks. conEst reaches the statistics tables, and conIntegracao is opened
	 * only by the constructor for the integration check.
	 */
	private Conexao conlog;
	private Conexao conbsp;
	private Conexao conEst;
	private Conexao conIntegracao;

	/**
	 * consistir fills this with one entry per PDV, ordered by num_pdv. It is null until the first
	 * consistir call.
	 */
	public Vector<ConsisteLogValores> valores;
	/**
	 * Methods call erro.inicializar at their start, so messages from earlier calls do not carry
	 * over.
	 */
	public Erros erro = new Erros();
	
	/**
	 * The three connections are kept as given. An integration connection is opened only when
	 * ConsisteRMSData enables it and the main connection holds permission CONSISTE_INTEGRACAO;
	 * otherwise conIntegracao stays null and the integration step in consistir is skipped.
	 */
	public ConsisteLog2(Conexao conlog, Conexao conbsp, Conexao conEst) {
		this.conlog = conlog;
		this.conbsp = conbsp;
		this.conEst = conEst;
		
		if(ConsisteRMSData.getConsisteIntegracao() && Application.getInstance().getConexaoPrincipal().permissao(Pontos_Senha.CONSISTE_INTEGRACAO)){
			setConIntegracao(Application.getInstance().getNovaConexao("INTEGRACAO"));
		}

	}

	/**
	 * This replaces erro with a fresh Erros, dropping any messages gathered so far.
	 */
	public void initialize() {
		erro = new Erros();
	}
	
	/**
	 * This runs the check without the ajustaLog repair pass.
	 */
	public void ConsistirLog() {
		consistir(false);
	}
    /**
     * Returns a code from descCancAtivEvento: -1 without permission, 1 when the event is not in
     * the log, 3 when the PDV has no data for that day, 4 when the PDV already passes the check,
     * and 0 after the event's rows are handed to ConversaoMFDX.limparTabelas. Unlike
     * cancelaevento, it accepts any event type.
     */
    public int deletaevento(Date data,int loja,int pdv,int eventonsu,int eventocupom,int usuario){
        erro.inicializar();
        
        if(!conbsp.permissao(Pontos_Senha.CONSISTELOG_PDV_EXCLUIR_EVENTO)){
            erro.gerarErro("Sem permissão - 21461");
            return -1;
        }
        
        String sLoja = conlog.toString(loja);
        String sData = conlog.toString(data);
        String sPdv = conlog.toString(pdv);
        
        String strSql = "";

        // Update sem efeito, usado apenas para verificar se o evento existe
        strSql = "update evento set tipoevento = tipoevento ";        
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
               
        // executeSQL returns the count of rows touched. A count of zero or less means no event
        // matched these five keys.
        if(conlog.executeSQL(strSql) <= 0){
            return 1;
        }

        
        // These calls narrow the following check to this store, date and PDV. They stay set after
        // the method returns.
        this.setDt(data);
        this.setNl(loja);
        this.setPdv(pdv);
        
        this.ConsistirLog();
        // With pdv set, getRst groups by one num_pdv, so any count other than one means the PDV
        // had no rows at all.
        if(this.valores.size() != 1){
                return 3;
        }
        
        // A consistidoex of 0 means the PDV passed every comparison. Edits are refused then, so
        // only a PDV that is out of balance can be changed.
        if(this.valores.get(0).consistidoex == 0){
        	return 4;
        }
        
        // The date range is one day and the event keys point at a single coupon, so limparTabelas
        // is scoped to this event only.
        ConversaoMFDX limpa = new ConversaoMFDX(conlog, conbsp,loja, null);
        limpa.loja = loja;
        limpa.pdv = (short) pdv;
        limpa.dataconversao =data;
        limpa.dataIni = data;
        limpa.dataFim = data;
        limpa.eventonsu = eventonsu;
        limpa.eventocupom = eventocupom;
        
        limpa.limparTabelas();
        
        return 0;
    }
	
    /**
     * Reverses cancelaevento for an event of type 9 or 10. Item-level flags drop by 2 and
     * coupon-level flags return to 0. This method checks permission 21462 first.
     */
    public int ativaevento(Date data,int loja,int pdv,int eventonsu,int eventocupom,int usuario){
        erro.inicializar();
        
        // Reactivating is guarded by the same permission as cancelling.
        if(!conbsp.permissao(Pontos_Senha.CONSISTELOG_PDV_CANCELAR_EVENTO)){
            erro.gerarErro("Sem permissão - 21462");
            return -1;
        }
        
        String sLoja = conlog.toString(loja);
        String sData = conlog.toString(data);
        String sPdv = conlog.toString(pdv);
        
        String strSql = "";

        // This is the same row-count probe as in deletaevento, narrowed to event types 9 and 10.
        strSql = "update evento set tipoevento = tipoevento ";        
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
        strSql = strSql + " AND tipoevento in (9,10) ";
               
        if(conlog.executeSQL(strSql) <= 0){
            return 1;
        }

        this.setDt(data);
        this.setNl(loja);
        this.setPdv(pdv);
        
        // The consistency check must fail for this PDV, giving 4 otherwise. The same gate is used
        // in cancelaevento and deletaevento.
        this.ConsistirLog();
        if(this.valores.size() != 1){
                return 3;
        }
        
        if(this.valores.get(0).consistidoex == 0){
        	return 4;
        }
        
        // Only a total row that is currently cancelled (cancelado non-zero) can be reactivated.
        // Its nsu_inicial and nsu bound the coupon's item rows.
        strSql = "select * from total_cupom ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
        strSql = strSql + " AND cancelado <> 0";

        IRecordSet rst = conlog.getRecordSet(strSql);
        // Return 2 means the event exists but has no cancelled total row to restore.
        if(!rst.next()){
            rst.close();
            return 2;
        }
        
        // nsu_inicial and nsu give the coupon's range. Item tables use nsu_inicial <= nsu < nsu,
        // while TOTAL_CUPOM below includes the closing nsu itself.
        String sNsuIni = conlog.toString(rst.getInt("nsu_inicial"));
        String sNsu = conlog.toString(rst.getInt("nsu"));
        String sCupom = conlog.toString(rst.getInt("num_cupom"));
        String sResponsavel = conlog.toString(usuario);
        rst.close();
        
        // The cancelado > 1 filter plus subtracting 2 undoes the +2 that cancelaevento added.
        strSql = "UPDATE ITEM_KIT SET cancelado = cancelado - 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado > 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);        

        strSql = "UPDATE DESCONTO_DETALHE SET cancelado = cancelado - 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado > 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        strSql = "UPDATE ITEM_DESCONTO SET cancelado = cancelado - 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado > 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);
        
        // Worked example: an item that was cancelled on its own before the event cancel holds 3
        // and returns to 1, while a live item holding 2 returns to 0. Rows at 0 or 1 are
        // untouched, so running this twice does nothing more.
        strSql = "UPDATE ITEM_VENDA SET cancelado = cancelado - 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado > 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        // After the decrement, rows back at 0 lose the responsible user that cancelaevento stamped
        // on them.
        strSql = "UPDATE ITEM_VENDA SET responsavel = '000000'";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado = 0 ";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        // Payment-method, discount, points, question and cheque rows for the coupon are keyed by
        // nsu_inicial alone and reset straight to 0.
        strSql = "UPDATE FINALIZADORA_DET SET cancelado = 0";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu_inicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        // This clears the -1 set by cancelaevento and records the reactivating user as
        // responsible.
        strSql = "UPDATE TOTAL_CUPOM SET cancelado = 0,";
        strSql = strSql + " responsavel = "+sResponsavel+" ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu <= "+sNsu;        
        
        conlog.executeSQL(strSql);
        
        strSql = "UPDATE DESCONTOS SET cancelado = 0";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);

        strSql = "UPDATE PONTOS SET cancelado = 0";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        strSql = "UPDATE PERGUNTAS SET cancelado = 0";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        strSql = "UPDATE CHEQUE_EMITIDO_LIBERADO SET CANCELADO = 0";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu_inicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);

        // This removes the row that cancelaevento inserted, matched on coupon number and
        // nsuinicial as well as store, date and PDV.
        strSql = "delete from CUPOM_CANCELADO ";
        strSql = strSql + " where data = "+sData;
        strSql = strSql + " and num_pdv = "+sPdv;
        strSql = strSql + " and loja = "+sLoja;
        strSql = strSql + " and num_cupom = "+sCupom;
        strSql = strSql + " and nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        return 0;
    }
    
    /**
     * Turns the return codes of deletaevento, ativaevento, cancelaevento and ajustaTotalOper into
     * text. Unlisted codes such as -1 come back as "Erro" plus the number.
     */
    public String descCancAtivEvento(int codigo){
        
        switch(codigo){
            case 0: return ("Atualizado com sucesso.");
            case 1: return("Evento não encontrado ou não é do tipo desejado.");
            case 2: return("Transação não encontrada no Log.");
            case 3: return("Nao existe informacao do PDV no Log.");
            case 4: return("Pdv já está consistido para esta data e loja.");
            case 5: return("Total Operador esta igual a Total Dia.");
            case 6: return("Total Operador com nsuinicial e nsufinal inválido.");
        }
        return("Erro "+codigo);
    }

    /**
     * Cancels the coupon tied to an event of type 9 or 10. It shifts item flags up by 2, sets
     * coupon-level flags, and logs the cancel in CUPOM_CANCELADO. The return codes match
     * descCancAtivEvento.
     */
    public int cancelaevento(Date data,int loja,int pdv,int eventonsu,int eventocupom,int usuario){
        erro.inicializar();
        
        if(!conbsp.permissao(Pontos_Senha.CONSISTELOG_PDV_CANCELAR_EVENTO)){
            erro.gerarErro("Sem permissão - 21462");
            return -1;
        }
        
        String sLoja = conlog.toString(loja);
        String sData = conlog.toString(data);
        String sPdv = conlog.toString(pdv);
        
        String strSql = "";

        // Only event types 9 and 10 can be cancelled here.
        strSql = "update evento set tipoevento = tipoevento ";        
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
        strSql = strSql + " AND tipoevento in (9,10) ";
                
        if(conlog.executeSQL(strSql) <= 0){
            return 1;
        }
        
        this.setDt(data);
        this.setNl(loja);
        this.setPdv(pdv);
        
        // This reruns the check for just this PDV. valores then holds one entry whose consistidoex
        // decides whether editing is allowed.
        this.ConsistirLog();
        if(this.valores.size() != 1){
                return 3;
        }
        
        if(this.valores.get(0).consistidoex == 0){
        	return 4;
        }

        // Only a total row that is still live (cancelado = 0) can be cancelled. Its columns feed
        // the CUPOM_CANCELADO insert at the end.
        strSql = "select * from total_cupom ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
        strSql = strSql + " AND cancelado = 0";

        IRecordSet rst = conlog.getRecordSet(strSql);
        if(!rst.next()){
            rst.close();
            return 2;
        }
        
        String sNsuIni = conlog.toString(rst.getInt("nsu_inicial"));
        String sNsu = conlog.toString(rst.getInt("nsu"));
        String sCupom = conlog.toString(rst.getInt("num_cupom"));
        String sOperador = conlog.toString(rst.getString("operador"));
        String sTipoTransacao =  conlog.toString(rst.getInt("transacao"));
        String sResponsavel = conlog.toString(usuario);
        // The cancel time is taken from the clock when the call runs, not from the coupon.
        String sHora = conlog.toString(UtilDate.now());
        String sevtCupom =conlog.toString(rst.getInt("evento_cupom"));
        String sevtNsu = conlog.toString(rst.getInt("evento_nsu"));

        rst.close();


        // The <= 1 filter keeps a second cancel from adding 2 again, so each row is shifted at
        // most once.
        strSql = "UPDATE DESCONTO_DETALHE SET cancelado = cancelado + 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado <= 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        strSql = "UPDATE ITEM_DESCONTO SET cancelado = cancelado + 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado <= 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);
        
        // Worked example: a live item at 0 becomes 2, and one that was already cancelled on its
        // own at 1 becomes 3. ativaevento later subtracts 2 from anything above 1 to restore both.
        strSql = "UPDATE ITEM_VENDA SET cancelado = cancelado + 2";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado <= 1";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        // After the shift, rows holding 1 or 3 were cancelled before this call, so this stamps the
        // user only on the rows this cancel affected.
        strSql = "UPDATE ITEM_VENDA SET responsavel = "+sResponsavel+"";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND cancelado <> 1 and cancelado <> 3 ";
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu < "+sNsu;        
        
        conlog.executeSQL(strSql);

        // Payment-method detail rows of the coupon are flagged 1, which removes them from the
        // FINALIZADORA_DET branch of the check, since that branch requires cancelado = 0.
        strSql = "UPDATE FINALIZADORA_DET SET cancelado = 1";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu_inicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        // The value -1 marks an event cancel. The CANC_CUPONS branch of getSQL counts the whole
        // venda_bruta of such rows as cancelled, while other rows count only their cancelamentos.
        strSql = "UPDATE TOTAL_CUPOM SET cancelado = -1,";
        strSql = strSql + " responsavel = "+sResponsavel+" ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu >= "+sNsuIni;
        strSql = strSql + " AND nsu <= "+sNsu;        
        
        conlog.executeSQL(strSql);
        
        // Discounts, points, questions and issued cheques are keyed by the coupon's nsu_inicial
        // and flagged 1.
        strSql = "UPDATE DESCONTOS SET cancelado = 1";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);

        strSql = "UPDATE PONTOS SET cancelado = 1";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        strSql = "UPDATE PERGUNTAS SET cancelado = 1";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsuinicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
        strSql = "UPDATE CHEQUE_EMITIDO_LIBERADO SET CANCELADO = 1";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu_inicial = "+sNsuIni;        
        
        conlog.executeSQL(strSql);
        
       // The CUPOM_CANCELADO row stores the coupon's transaction, operator, closing nsu and event
       // keys. ativaevento deletes it again by coupon and nsuinicial.
       strSql = "INSERT INTO CUPOM_CANCELADO (loja, data, num_pdv, num_cupom, transacao, nsu, ";                
       strSql = strSql +" operador, hora, responsavel, evento_cupom, evento_nsu, nsuinicial) VALUES ("+sLoja+", ";                        
       strSql = strSql +sData+", ";
       strSql = strSql +sPdv+", ";
       strSql = strSql +sCupom+", ";
       strSql = strSql +sTipoTransacao+", ";
       strSql = strSql +sNsu+", ";
       strSql = strSql +sOperador+",";
       strSql = strSql +sHora+", ";
       strSql = strSql +sResponsavel+", ";
       strSql = strSql +sevtCupom+", ";
       strSql = strSql +sevtNsu+",";
       strSql = strSql +sNsuIni+")";
          
        
        conlog.executeSQL(strSql);
        
        return 0;
    }
	
	/**
	 * Builds a missing TOTAL_CUPOM row for the coupon starting at nsuIni on numPdv, using its item
	 * rows. When the recorded payment methods fall short, it first inserts a balancing
	 * payment-method row. Callers must have set nl and dt.
	 */
	public void criatotalcupom(int numPdv, int nsuIni) throws SQLException{
		double vendaBruta = 0,cancelamento = 0, finalizadora = 0;
		IRecordSet rst;
		int sequencial = 0;
		
		// This sums the net value, preco_total minus desconto, of items flagged 0 or 2, and takes
		// the highest sequencial of the coupon.
		SQLCreator sql = new SQLCreator("item_venda");
		sql.addCampo("sum(preco_total-desconto) as valor");			
		sql.addCampo("max(sequencial) as maxsequencial");
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);
		sql.addCampo("cancelado",this.conlog.toString("(0,2)"),true," in ");
	
		rst  = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && !rst.getResultSet().wasNull())
				vendaBruta = rst.getDouble("valor");
			
			if(rst.getResultSet().getObject("maxsequencial") != null && !rst.getResultSet().wasNull())
				sequencial = rst.getInt("maxsequencial");
		}
		rst.close();		
		
		// Recupera total cancelado
		sql=null;
		// This sums the items flagged 1 or 3, the two states cancelacupom and cancelaevento leave
		// for items that were already cancelled.
		sql = new SQLCreator("item_venda");
		sql.addCampo("sum(preco_total-desconto) as valor");
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);
		sql.addCampo("cancelado",this.conlog.toString("(1,3)"),true," in ");
	
		rst  = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && !rst.getResultSet().wasNull())
				cancelamento = rst.getDouble("valor");
		}
		rst.close();	
		
		//Recupera Finalizadora
		sql=null;
		// This is the amount already recorded in payment methods for the coupon.
		sql = new SQLCreator("finalizadora_det");
		sql.addCampo("sum(valor) as valor");						
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);
	
		rst  = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && !rst.getResultSet().wasNull())
				finalizadora = rst.getDouble("valor");
		}
		rst.close();	
		
		//Cria o Total_cupom
		sql=null;
		// This read is used only for its first row, to take the coupon's event keys and operator.
		// If the coupon has no items, nothing is inserted.
		sql = new SQLCreator("item_venda");
		sql.addCampo("*");
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);
	
		rst = this.conlog.getRecordSet(sql.getSelect());
		
		if(rst.next()){
			// Worked example: vendaBruta 50, cancelamento 10 and finalizadora 30 insert a row of
			// 10 under cod_finaliz 1, after which finalizadora is 40 and the troco below is 0.
			// With finalizadora at 45 nothing is inserted and troco is 5.
			if(finalizadora < (vendaBruta-cancelamento)){
				sql = new SQLCreator("finalizadora_det");
				sql.addCampo("loja",this.conlog.toString(nl),true);
				sql.addCampo("data",this.conlog.toString(dt),true);
				sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
				sql.addCampo("num_cupom",this.conlog.toString(rst.getInt("evento_cupom")),true);
				sql.addCampo("transacao",this.conlog.toString(92),true);
				sql.addCampo("cod_finaliz",this.conlog.toString(1),true);
				sql.addCampo("sequencial",this.conlog.toString(99),true);
				// The nsu is offset by 100000 from nsuIni, with sequencial 99, so the added row is
				// keyed apart from the coupon's own payment rows.
				sql.addCampo("nsu",this.conlog.toString(100000+nsuIni),true);
				sql.addCampo("nsu_inicial",this.conlog.toString(nsuIni),true);
				
				sql.addCampo("valor",this.conlog.toString(vendaBruta-cancelamento-finalizadora),true);
				sql.addCampo("valor_cf",this.conlog.toString(vendaBruta-cancelamento-finalizadora),true);
				sql.addCampo("evento_cupom",this.conlog.toString(rst.getInt("evento_cupom")),true);
				sql.addCampo("evento_nsu",this.conlog.toString(rst.getInt("evento_nsu")),true);
				
				this.conlog.executeSQL(sql.getInsert());
				
				// This keeps the troco below at 0 once the shortfall has been filled.
				finalizadora = (vendaBruta-cancelamento);
			}
			
			sql= new SQLCreator("total_cupom");
			sql.addCampo("loja",this.conlog.toString(nl),true);
			sql.addCampo("data",this.conlog.toString(dt),true);
			sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
			sql.addCampo("num_cupom",this.conlog.toString(rst.getInt("evento_cupom")),true);
			sql.addCampo("transacao",this.conlog.toString(90),true);
			// hora, hora_inicio and hora_fim all come from dt, because no real coupon time exists
			// in the item rows.
			sql.addCampo("hora",this.conlog.toString(UtilDate.format(dt,"HH:mm:ss SSS")),true);
			sql.addCampo("nsu",this.conlog.toString(nsuIni),true);
			sql.addCampo("operador",this.conlog.toString(rst.getInt("operador")),true);
			sql.addCampo("venda_bruta",this.conlog.toString(vendaBruta),true);
			sql.addCampo("descontos",this.conlog.toString(0),true);
			sql.addCampo("cancelamentos",this.conlog.toString(cancelamento),true);
			sql.addCampo("recebimentos",this.conlog.toString(0),true);
			// troco is whatever the payment methods exceed the net sale by, and it is never
			// negative after the balancing insert above.
			sql.addCampo("troco",this.conlog.toString(finalizadora-(vendaBruta-cancelamento)),true);
			sql.addCampo("finaliz_troco",this.conlog.toString(sequencial),true);
			sql.addCampo("qt_itens_venda", this.conlog.toString(0),true);
			sql.addCampo("qt_itens_desconto",this.conlog.toString(0),true);
			sql.addCampo("qt_itens_cancel", this.conlog.toString(0),true);
			sql.addCampo("cliente", this.conlog.toString("0000000000"),true);
			sql.addCampo("nsu_inicial", this.conlog.toString(nsuIni),true);
			sql.addCampo("responsavel", this.conlog.toString("000000"),true);
			sql.addCampo("hora_inicio", this.conlog.toString(UtilDate.format(dt,"HH:mm:ss SSS")),true);
			sql.addCampo("hora_fim", this.conlog.toString(UtilDate.format(dt,"HH:mm:ss SSS")),true);
			sql.addCampo("cancelado", this.conlog.toString(0),true);
			sql.addCampo("tipoidentcliente",this.conlog.toString(0),true);
			sql.addCampo("valoridentcliente", this.conlog.toString(" "),true);
			sql.addCampo("conveniado", this.conlog.toString(0),true);
			sql.addCampo("valor_fatura", this.conlog.toString(0),true);
			sql.addCampo("codigopessoal", this.conlog.toString(0),true);
			sql.addCampo("codigoempresa", this.conlog.toString(0),true);
			sql.addCampo("codigorespons", this.conlog.toString(0),true);
			sql.addCampo("qtdepessoas", this.conlog.toString(0),true);
			sql.addCampo("exportado", this.conlog.toString(0),true);
			sql.addCampo("exportadocancelado", this.conlog.toString(0),true);	
			sql.addCampo("descontoitem", this.conlog.toString(0),true);	
			sql.addCampo("dataabertura", this.conlog.toString(dt),true);	
			sql.addCampo("datafechamento", this.conlog.toString(dt),true);	
			sql.addCampo("cpfcnpjcliente", this.conlog.toString(0),true);	
			sql.addCampo("acrescimo", this.conlog.toString(0),true); 
			sql.addCampo("tipoacrescimo", this.conlog.toString(0),true); 
			sql.addCampo("nroccf", this.conlog.toString(0),true); 
			sql.addCampo("prazo", this.conlog.toString(0),true);
			sql.addCampo("tipo_venda", this.conlog.toString(0),true);
			sql.addCampo("evento_cupom", this.conlog.toString(rst.getInt("evento_cupom")),true);			
			sql.addCampo("evento_nsu",this.conlog.toString(rst.getInt("evento_nsu")),true);
			sql.addCampo("tipocpfcnpjcliente", this.conlog.toString(0),true);			
			sql.addCampo("lojapedido", this.conlog.toString(0),true);			
			sql.addCampo("valorimposto", this.conlog.toString(0),true);		
			
			this.conlog.executeSQL(sql.getInsert());
		}

		Funcoes.closeRecordSet(rst);		
	}
	
	/**
	 * Upserts an EVENTO row for the coupon keyed by store, date, PDV, nsu and cupom, with operator
	 * "000000" and processing and statistics flags at 0. getExiste chooses between update and
	 * insert, so repeated calls do not duplicate the row.
	 */
	public void criaEvento(int numPdv, int evento_nsu, int evento_cupom, short tipo){
		SQLCreator sql = new SQLCreator("evento");
		sql.addCampo("loja", this.conlog.toString(this.nl), true);
		sql.addCampo("data",this.conlog.toString(this.dt),true);
		sql.addCampo("pdv",this.conlog.toString(numPdv),true);
		// The stored nsu is 100000 plus evento_nsu. For example, evento_nsu 37 is written as
		// 100037, while evento_nsu keeps 37.
		sql.addCampo("nsu",this.conlog.toString(100000 + evento_nsu),true);
		sql.addCampo("cupom",this.conlog.toString(evento_cupom),true);
		sql.addCampo("tipoevento",this.conlog.toString(tipo));
		sql.addCampo("operador",this.conlog.toString("000000"));
		sql.addCampo("evento_cupom",this.conlog.toString(evento_cupom));
		sql.addCampo("evento_nsu",this.conlog.toString(evento_nsu));
		sql.addCampo("processamento",this.conlog.toString(0));
		sql.addCampo("estatistica",this.conlog.toString(0));
		sql.addCampo("hora",this.conlog.toString(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy HH:mm:ss SSS")));
		
		if(sql.getExiste(this.conlog)){
			this.conlog.executeSQL(sql.getUpdate());
		} else {
			this.conlog.executeSQL(sql.getInsert());
		}
	}

	/**
	 * Closes the gap between the PDV's day totals and its operator totals by adding one
	 * operator-exit TOTAL_OPER row, a matching finalizadora_oper_dia row and a SAIDA_OPERADOR
	 * event. Nothing is written unless the day's net sale exceeds the operators' sum.
	 */
	public void criaSaidaOper(int pdv) throws SQLException{
		double venda = 0,recto = 0,pagto = 0;
		IRecordSet rst;
		int  	numcupom = 0, 
				Nsu = 0,
				EventoNsu = 0;
		String Operador = "000000";
		
		// The highest coupon number of the day marks where the exit is placed.
		SQLCreator sql = new SQLCreator("item_venda");
		sql.addCampo("max(num_cupom) as valor");			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
	
		rst = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && !rst.getResultSet().wasNull())
				numcupom = rst.getInt("valor");
		}
		rst.close();
		sql=null;
		
		// The operator and nsu come from an item of that last coupon. The exit takes the next nsu,
		// and the operator stays "000000" when the coupon has no items.
		sql = new SQLCreator("item_venda");
		sql.addCampo("operador");			
		sql.addCampo("nsu"); 
		
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
		sql.addCampo("num_cupom",this.conlog.toString(numcupom),true);
		
		rst = this.conlog.getRecordSet(sql.getSelect());
		
		if(rst.next()){
			Operador = rst.getString("operador");
			Nsu = rst.getInt("nsu") + 1;
		}
		rst.close();
		sql=null;
		
		// The exit gets the next evento_nsu after the PDV's highest event of the day.
		sql = new SQLCreator("evento");
		sql.addCampo("max(evento_nsu) as nsu");
		
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("pdv",this.conlog.toString(pdv),true);
		
		rst = this.conlog.getRecordSet(sql.getSelect());
		
		if(rst.next()){
			EventoNsu = rst.getInt("nsu") + 1;
		}
		rst.close();
		sql=null;

		// Day totals: net sale after discounts and both cancellation columns, plus receipts and
		// payments.
		sql = new SQLCreator("total_dia");
		sql.addCampo("sum(venda_bruta - descontos - cancelamentos - cancelamentosISSQN) as valor, sum(recebimentos) as recto, sum(pagamentos) as pagto");			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
	
		rst = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && rst.getResultSet().wasNull()){
				rst.close();
				return;
			}
			
			venda = rst.getDouble("valor");
			recto = rst.getDouble("recto");
			pagto = rst.getDouble("pagto");
		}
		rst.close();
		sql=null;

		// The operators' totals already recorded are subtracted, leaving the part no operator has
		// closed yet.
		sql = new SQLCreator("total_oper");
		sql.addCampo("sum(venda_bruta - descontos - cancelamentos) as valor, sum(recebimentos) as recto, sum(pagamentos) as pagto");			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
	
		rst = this.conlog.getRecordSet(sql.getSelect());
		if(rst.next()){
			if(rst.getResultSet().getObject("valor") != null && !rst.getResultSet().wasNull()){
				venda -= rst.getDouble("valor");
				recto -= rst.getDouble("recto");
				pagto -= rst.getDouble("pagto");
			}
		}
		rst.close();
		sql=null;
		
		// Worked example: a day net sale of 1000 with operators summing 800 leaves venda 200, so
		// an exit of 200 is written. At 0 or below nothing is written, even when receipts or
		// payments still differ.
		if(venda > 0){
		
			sql= new SQLCreator("total_oper");
			sql.addCampo("loja",this.conlog.toString(nl),true);
			sql.addCampo("data",this.conlog.toString(dt),true);
			sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
			sql.addCampo("num_cupom",this.conlog.toString(numcupom),true);
			// Transaction 30 is the TOTAL_OPER exit row and 31 the finalizadora_oper_dia row. Both
			// share numcupom, Nsu and EventoNsu so the event created below ties them together.
			sql.addCampo("transacao",this.conlog.toString(30),true);
			sql.addCampo("nsu",this.conlog.toString(Nsu),true);
			sql.addCampo("operador",this.conlog.toString(Operador),true);

			sql.addCampo("venda_bruta",this.conlog.toString(venda),true);
			sql.addCampo("pagamentos",this.conlog.toString(pagto),true);
			sql.addCampo("recebimentos",this.conlog.toString(recto),true);
			
			sql.addCampo("evento_cupom", this.conlog.toString(numcupom),true);
			sql.addCampo("evento_nsu",this.conlog.toString(EventoNsu),true);
			this.conlog.executeSQL(sql.getInsert());
			
			sql=null;
			
			sql = new SQLCreator("finalizadora_oper_dia");
			sql.addCampo("loja",this.conlog.toString(nl),true);
			sql.addCampo("data",this.conlog.toString(dt),true);
			sql.addCampo("num_pdv",this.conlog.toString(pdv),true);
			sql.addCampo("num_cupom",this.conlog.toString(numcupom),true);
			sql.addCampo("transacao",this.conlog.toString(31),true);
			sql.addCampo("cod_finaliz",this.conlog.toString(1),true);
			sql.addCampo("nsu",this.conlog.toString(Nsu),true);
			sql.addCampo("operador",this.conlog.toString(Operador),true);
			// The received value adds sale, payments and receipts, all under cod_finaliz 1.
			sql.addCampo("val_recebido",this.conlog.toString(venda + pagto + recto),true);
			sql.addCampo("evento_cupom", this.conlog.toString(numcupom),true);
			sql.addCampo("evento_nsu",this.conlog.toString(EventoNsu),true);
			this.conlog.executeSQL(sql.getInsert());
			
			criaEvento(pdv, EventoNsu, numcupom, Evento.SAIDA_OPERADOR);
		}
	}

	
	/**
	 * Cancels the coupon at nsuIni on numPdv in the current nl and dt. Items at 0 or 1 move up by
	 * 2, while the coupon total and payment rows are set to 1.
	 */
	public void cancelacupom(int numPdv, int nsuIni){
		// Restricting the update to flags 0 and 1 keeps this step from shifting an item twice.
		SQLCreator sql = new SQLCreator("item_venda");
		sql.addCampo("cancelado",this.conlog.toString("cancelado + 2"));			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);
		sql.addCampo("cancelado",this.conlog.toString("(0,1)"),true," in ");

		this.conlog.executeSQL(sql.getUpdate());
		
		// The total row is matched on nsu_inicial, so this has to run after criatotalcupom has
		// created it.
		sql = new SQLCreator("total_cupom");
		sql.addCampo("cancelado",this.conlog.toString(1));			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsu_inicial",this.conlog.toString(nsuIni),true);

		this.conlog.executeSQL(sql.getUpdate());

		sql = new SQLCreator("finalizadora_det");
		sql.addCampo("cancelado",this.conlog.toString(1));			
	
		sql.addCampo("loja",this.conlog.toString(nl),true);
		sql.addCampo("data",this.conlog.toString(dt),true);
		sql.addCampo("num_pdv",this.conlog.toString(numPdv),true);
		sql.addCampo("nsuinicial",this.conlog.toString(nsuIni),true);

		this.conlog.executeSQL(sql.getUpdate());
	}
	
	
	/**
	 * For each coupon of the PDV, found through its item with sequencial 1 and taken in nsu order,
	 * rebuilds the TOTAL_CUPOM row when the join finds none. When cancela is true, it then cancels
	 * that coupon.
	 */
	public void corrigepdv01(ConsisteLogValores valores, boolean cancela) throws SQLException{
		SQLCreator sql;
		IRecordSet rst;
		
		// The left join on store, date, PDV and nsuinicial leaves the total columns empty for
		// coupons that have items but no total row.
		sql = new SQLCreator("item_venda i left join total_cupom t on i.data = t.data and i.loja = t.loja and i.num_pdv = t.num_pdv and i.nsuinicial = t.nsu_inicial ");

		sql.addCampo("i.data");
		sql.addCampo("i.loja");
		sql.addCampo("i.nsuinicial");
		sql.addCampo("i.evento_cupom");
		sql.addCampo("i.evento_nsu");
		sql.addCampo("i.operador");
		sql.addCampo("t.nsu_inicial");

		sql.addCampo("i.num_pdv", this.conlog.toString(valores.pdv), true);
		sql.addCampo("i.data", this.conlog.toString(this.dt), true);
		sql.addCampo("i.loja", this.conlog.toString(this.nl), true);
		// Filtering on sequencial 1 yields one row per coupon, so each coupon is rebuilt at most
		// once per call.
		sql.addCampo("i.sequencial", this.conlog.toString(1), true);

		sql.addSort("i.nsu", true);

		rst = this.conlog.getRecordSet(sql.getSelect());
		while(rst.next()){
			if(rst.getResultSet().getObject("nsu_inicial") != null && rst.getResultSet().wasNull()){
				this.criatotalcupom(valores.pdv, rst.getInt("nsuinicial"));
				if(cancela)
					this.cancelacupom(valores.pdv, rst.getInt("nsuinicial"));
			}else{
				// A total_cupom nsu_inicial of 0 or less is treated as a missing total.
				// criatotalcupom runs before cancelacupom because the cancel updates the total row
				// the rebuild has just written.
				if(rst.getInt("nsu_inicial") <= 0){
					this.criatotalcupom(valores.pdv, rst.getInt("nsuinicial"));
					if(cancela)
						this.cancelacupom(valores.pdv, rst.getInt("nsuinicial"));
				}
			}
		}
		
		rst.close();
	}
	
	/**
	 * Adds a VENDA_AUTO_SERVICO event for each coupon whose items have no matching EVENTO row,
	 * then calls criaSaidaOper to close the gap in the PDV's operator totals.
	 */
	public void corrigepdv02(ConsisteLogValores valores) throws SQLException{
		SQLCreator sql;
		IRecordSet rst;

		// Items are joined to EVENTO on store, date, PDV and both event keys, so a coupon without
		// its event shows no event nsu.
		sql = new SQLCreator("item_venda i left join evento e on i.data = e.data and i.loja = e.loja and "+ 
				 " i.num_pdv = e.pdv and i.evento_nsu = e.evento_nsu and i.evento_cupom = e.evento_cupom ");

		sql.addCampo("i.data");
		sql.addCampo("i.loja");
		sql.addCampo("i.nsuinicial");
		sql.addCampo("i.evento_cupom");
		sql.addCampo("i.evento_nsu");
		sql.addCampo("i.operador");
		sql.addCampo("e.nsu");

		sql.addCampo("i.num_pdv", this.conlog.toString(valores.pdv), true);
		sql.addCampo("i.data", this.conlog.toString(this.dt), true);
		sql.addCampo("i.loja", this.conlog.toString(this.nl), true);
		sql.addCampo("i.sequencial", this.conlog.toString(1), true);

		sql.addSort("i.nsu", true);

		rst = this.conlog.getRecordSet(sql.getSelect());
		while(rst.next()){
			if(rst.getResultSet().getObject("nsu") != null && rst.getResultSet().wasNull()){
				this.criaEvento(valores.pdv, rst.getInt("evento_nsu"), rst.getInt("evento_cupom"), Evento.VENDA_AUTO_SERVICO);
			}else{
				// An event nsu of 0 or less is handled as a missing event. criaEvento's upsert
				// keeps a repeated run from adding a second row.
				if(rst.getInt("nsu") <= 0){
					this.criaEvento(valores.pdv, rst.getInt("evento_nsu"), rst.getInt("evento_cupom"), Evento.VENDA_AUTO_SERVICO);
				}
			}
		}

		rst.close();
		sql=null;

		// A SQLException from the exit step is only printed, so the events created above stay in
		// place.
		try{
			this.criaSaidaOper(valores.pdv);
		}catch(SQLException e){
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Runs the check, then applies repairs per PDV according to which totals are off. The repair
	 * rules are exclusive, since the first needs vendaItem <= totalFinaliz and the second
	 * vendaItem > totalFinaliz, and the third needs vendaItem == vendaCupom, which the first
	 * excludes.
	 */
	public void ajustaLog(){
		// valores must be filled before the rules read it. This inner call is the only source of
		// it for the rules below.
		this.consistir(false);
		
		// The loop covers every PDV in the list.
		for(int i = 0; i < valores.size() ; i++){
			// Rule 1 covers a PDV in error whose items match the day total and are covered by
			// payments but exceed the coupon totals. That pattern points to missing coupon totals,
			// so they are rebuilt without cancelling.
			if(valores.get(i).consistido == 1 && valores.get(i).vendaItem == valores.get(i).vendaDia && 
			   valores.get(i).vendaItem <= valores.get(i).totalFinaliz && 
			   valores.get(i).vendaItem > valores.get(i).vendaCupom){
				
				try {
					this.corrigepdv01(valores.get(i), false);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			
			// Rule 2 covers items that exceed payments, coupon totals and operator totals. Missing
			// coupons are rebuilt, and missing events and the operator exit are added.
			if(valores.get(i).vendaItem > valores.get(i).totalFinaliz && 
			   valores.get(i).vendaItem > valores.get(i).vendaCupom && 
			   valores.get(i).vendaItem > (valores.get(i).vendaOperador + valores.get(i).VendaOperadorNota)
			 ){
				
				// When items also exceed the day total, the rebuilt coupons are cancelled so that
				// they drop out of the sales sums.
				if(valores.get(i).vendaItem > valores.get(i).vendaDia){
					try {
						this.corrigepdv01(valores.get(i), true);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}else try {
					this.corrigepdv01(valores.get(i), false);
				} catch (SQLException e) {
					e.printStackTrace();
				}

				try {
					this.corrigepdv02(valores.get(i));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}else if(valores.get(i).vendaItem == valores.get(i).totalFinaliz && 
					 valores.get(i).vendaItem == valores.get(i).vendaCupom && 
					 valores.get(i).vendaItem > valores.get(i).recebeOperador){
				// Rule 3 covers items, payments and coupon totals that agree while operator
				// receipts fall short. Only events and the operator exit are added.
				try {
					this.corrigepdv02(valores.get(i));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
	
			
		}
	}
	
	/**
	 * Runs the full check for nl and dt, over every PDV or only pdv, and refills valores and the
	 * Total fields. Unless a single PDV is selected or DIAS_LOG already says consistent, it stores
	 * the outcome in DIAS_LOG. With ajustaLog true, the repair pass, which runs its own check,
	 * comes first, and this call then builds valores again from the repaired data.
	 */
	public void consistir(boolean ajustaLog) { 
		double VendaInformadaLocal = 0;
		// The totals are reset because each run accumulates into them with +=.
		TotalDevolucao = 0;
		TotalRecebLog  = 0;		
		TotalVendasLog = 0;
		TotalVendasNota43 = 0;
		TotalVendasLogVasil	= 0; 
		TotalVendasLogDav   = 0; 
		TotalVendasEstatistica  = 0; 
		TotalVendasOper  = 0; 
		TotalVendasPDV  = 0; 
		TotalVendasFinaliz  = 0; 
		TotalVendasVend  = 0; 
		TotalEncargosFinaliz  = 0; 
		ErroConsist   = false; 
		ErroConsistEstat = false;
		
		Consistecancelamento = 0;
		qtdePdvErro = 0;
		
		if(ajustaLog)
			ajustaLog();
		
		// This clears earlier messages, including any raised during the repair pass.
		erro.inicializar(); 

		try 
        { 
                // A missing or unparsable parameter turns off the cancellation check.
                Consistecancelamento = Integer.valueOf(Funcoes.getParametro("GERAL.CONSISTECANCELAMENTO")).intValue();
        } 
        catch (Exception ex) 
        { 
			Consistecancelamento = 0; 
        } 

		try 
        { 
                // A missing or unparsable parameter keeps the statistics check on, unless one of
                // the two conditions below turns it off.
                converteEstatistica = Integer.valueOf(Funcoes.getParametro("GERAL.CONVERTEESTATISTICA")).intValue();
        } 
        catch (Exception ex) 
        { 
                converteEstatistica = 1; 
        } 
		if (conEst== null) {
			converteEstatistica = 0; 
		}
		// A single-PDV run cannot be compared with the store-wide statistics, so the check is
		// skipped.
		if (getPdv() > 0) {
			converteEstatistica = 0; 
		}     

		SQLCreator sqlEst;
		IRecordSet rst;

		// Each statistics total is summed for the store and date, and each result is rounded to 2
		// decimals before it is added.
		if ( converteEstatistica > 0)  {
			sqlEst = new SQLCreator("ESTATISTICAS_PRODUTO_LOJA");
			sqlEst.addCampo("SUM(valor_venda) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sqlEst.addCampo("TIPO","",true,	" in (0) ");		
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasEstatistica += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();
			
			sqlEst = new SQLCreator("ESTATISTICAS_MERCAD");
			sqlEst.addCampo("SUM(valor_venda) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sqlEst.addCampo("TIPO","",true,	" in (0) ");		
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasEstatistica += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();
			
			// The two product-level tables each cover the day, and their average is kept. Worked
			// example: 1000 and 1000 give 1000, while 1000 and 998 give 999, which then fails the
			// comparison with the log.
			TotalVendasEstatistica = (TotalVendasEstatistica/2);

			// ESTATISTICAS_PDV and ESTATISTICAS_OPER store sales and cancellations apart, so the
			// net is taken here.
			sqlEst = new SQLCreator("ESTATISTICAS_PDV");
			sqlEst.addCampo("SUM(valorvenda - valorcancelamentos) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasPDV += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();

			sqlEst = new SQLCreator("ESTATISTICAS_OPER");
			sqlEst.addCampo("SUM(valorvendido - valorcancelado) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasOper += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();
	
			sqlEst = new SQLCreator("ESTATISTICAS_FINALIZ");
			sqlEst.addCampo("SUM(valor) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasFinaliz += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();

			// Encargos are the ESTATISTICAS_FINALIZ rows whose id equals finEncargos. They are
			// added to the log side of the payment-method comparison.
			if (finEncargos > 0) 
			{
				sqlEst = new SQLCreator("ESTATISTICAS_FINALIZ");
				sqlEst.addCampo("SUM(valor) AS valorencargos");
				sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
				sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
				sqlEst.addCampo("id",this.conlog.toString(finEncargos),true,"=");
			
				rst  = this.conEst.getRecordSet(sqlEst.getSelect());
				if (rst.next()){
					TotalEncargosFinaliz += Funcoes.doubleRound(rst.getDouble("valorencargos"),2);
				}
				rst.close();
			}	

			sqlEst = new SQLCreator("ESTATISTICAS_VENDEDOR");
			sqlEst.addCampo("SUM(venda_bruta) AS vendaestatistica");
			sqlEst.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sqlEst.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sqlEst.addCampo("vendedor",this.conlog.toString(999999),true,"<=");			
			rst  = this.conEst.getRecordSet(sqlEst.getSelect());
			if (rst.next()){  
				TotalVendasVend += Funcoes.doubleRound(rst.getDouble("vendaestatistica"),2);
			}
			rst.close();

			sqlEst = null;
		}

		// This replaces valores on every run, so callers holding the old Vector keep the previous
		// results.
		valores = new Vector<ConsisteLogValores>(0);
		rst = getRst();
		// There is one row per num_pdv, ordered by num_pdv. The aggregate columns are the sums
		// built in getRst.
		while (rst.next()) 
        { 
			double valorCanc = 0;
			double valorCupom = 0;
			
			SQLCreator sql;
			IRecordSet rstS;
			
			ConsisteLogValores valor = new ConsisteLogValores(); 
			valor.loja = nl; 
			valor.data = dt; 
			valor.pdv = rst.getInt("NUM_PDV");
			
			// Payments with CODIGO 3 are kept apart as ValorCanc and later taken out of the
			// receipt payment methods. The RECEBIMENTOS_DIA branch excludes codes 3 and 4.
			sql = new SQLCreator("PAGAMENTOS");
			sql.addCampo("SUM(valortotal) AS valorcanc");
			sql.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sql.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sql.addCampo("NUM_PDV",this.conlog.toString(rst.getInt("NUM_PDV")),true,"=");
			sql.addCampo("CODIGO",this.conlog.toString(3),true,"=");
			
			rstS = this.conlog.getRecordSet(sql.getSelect());
			if(rstS.next()){
				valor.ValorCanc =  rstS.getDouble("valorcanc");
				valorCanc       =  rstS.getDouble("valorcanc");
			}else{
				valor.ValorCanc = 0;
			}
			rstS.close();
			
			// Live item discounts from both the regular and the VAS table are taken from the
			// coupon total below.
			sql = new SQLCreator("ITEM_DESCONTO");
			sql.addCampo("SUM(desconto) AS valor");
			sql.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sql.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sql.addCampo("NUM_PDV",this.conlog.toString(rst.getInt("NUM_PDV")),true,"=");
			sql.addCampo("CANCELADO",this.conlog.toString(0),true,"=");
			
			rstS = this.conlog.getRecordSet(sql.getSelect());
			if(rstS.next())
				valor.DescontoItem =  rstS.getDouble("valor");
			else
				valor.DescontoItem = 0;
			rstS.close();				
			
			sql = new SQLCreator("ITEM_DESCONTO_VAS");
			sql.addCampo("SUM(desconto) AS valor");
			sql.addCampo("DATA",this.conlog.toString(dt),true,"=");
			sql.addCampo("LOJA",this.conlog.toString(nl),true,"=");
			sql.addCampo("NUM_PDV",this.conlog.toString(rst.getInt("NUM_PDV")),true,"=");
			sql.addCampo("CANCELADO",this.conlog.toString(0),true,"=");
			
			rstS = this.conlog.getRecordSet(sql.getSelect());
			if(rstS.next())
				valor.DescontoItem +=  rstS.getDouble("valor");
			else
				valor.DescontoItem = 0;
			rstS.close();	
			
			// Worked example: coupon totals of 500 with 20 of item discounts give vendaCupom 480,
			// which must equal vendaItem.
			valorCupom  = Funcoes.doubleRound(rst.getDouble("vendacupom"),2) - Funcoes.doubleRound(valor.DescontoItem,2);
			
			sql = null;
			valor.vendaItem = Funcoes.doubleRound(rst.getDouble("vendaitem"),2);
			valor.ImpostoItem =  Funcoes.doubleRound(rst.getDouble("impostoitem"),2);
			valor.vendaCupom = Funcoes.doubleRound(valorCupom,2);
			valor.vendaOperador  = Funcoes.doubleRound(rst.getDouble("vendaoperador"),2);
			valor.VendaOperadorNota  = Funcoes.doubleRound(rst.getDouble("vendanota"),2);	
			valor.recebeOperador = Funcoes.doubleRound(rst.getDouble("recebimentooperador"),2);
			valor.recebeItem = Funcoes.doubleRound(rst.getDouble("recebimentodia"),2);
			valor.vendaDia   = Funcoes.doubleRound(rst.getDouble("vendadia"),2);
			valor.VendaDiaNota   = Funcoes.doubleRound(rst.getDouble("vendanotatotal"),2);
			valor.recebeDia  = Funcoes.doubleRound(rst.getDouble("recebimentostotal"),2);
			
			// getRedZ gives 0 when no TOTAL_DIA row exists, 1 when one exists, and 2 when it
			// carries the 999999 markers. Case 2 falls through to case 1 on purpose, so a
			// recovered Z also counts as having a Z.
			switch (getRedZ(valor.pdv)) {
				case 0:
					valor.SemFechtoZ = true;
					break;
				case 2:
					valor.reducaoZRecuperada = true;
				case 1:
					valor.SemFechtoZ = false;
					break;
				default:
					valor.SemFechtoZ = true;
					break;
			}

			valor.impostoDia =   Funcoes.doubleRound(rst.getDouble("valorimposto"),2);
			valor.FinalDet  =  Funcoes.doubleRound(rst.getDouble("finalizdet"),2);
			valor.FinalRec =  Funcoes.doubleRound(rst.getDouble("recebimentofinaliz"),2);
			valor.TrocoDia = Funcoes.doubleRound(rst.getDouble("trocodia"),2);
			valor.TrocoRec = Funcoes.doubleRound(rst.getDouble("recebimentotroco"),2);
			
			// Worked example: payment methods 120 with troco 20 give totalFinaliz 100.
			valor.totalFinaliz = Funcoes.doubleRound((valor.FinalDet - valor.TrocoDia),2);
			// Receipt payment methods lose their troco and the code-3 payments read above.
			valor.totalRecFinaliz = Funcoes.doubleRound((valor.FinalRec - valor.TrocoRec - valorCanc),2);
			
			if (critoper == 1) {
				valor.vendaOperador  = Funcoes.doubleRound(valor.vendaItem,2);
			}

			// existe is 1 only when the PDV has a COMPONENTES row, since every other branch
			// supplies 0.
			valor.existe = rst.getByte("existe");
			valor.consistidoex = 0; 
			
			valor.canc_cupons = Funcoes.doubleRound(rst.getDouble("canc_cupons"),2);
			valor.canc_fz = Funcoes.doubleRound(rst.getDouble("canc_fz"),2);
			valor.canc_itemvenda = Funcoes.doubleRound(rst.getDouble("canc_itemvenda"),2);
            valor.vendanota43 = Funcoes.doubleRound(rst.getDouble("vendanota43"),2);
            
            // For non-NFC-e PDVs, both NFC-e values are copied from vendaDia so the two NFC-e
            // equalities below hold trivially.
            if(rst.getInt("nfce") >= 1){
                valor.vendanfce = rst.getDouble("vendanfce");
                valor.vendaitemnfce = Funcoes.doubleRound(rst.getDouble("vendaitemnfce"),2);
                valor.nfce = 1;
            }else{
                valor.vendanfce = valor.vendaDia;
                valor.vendaitemnfce = valor.vendaDia;
                valor.nfce = 0;
            }
			
			// Worked example: canc_cupons 30, canc_fz 30 and canc_itemvenda 25 mark the PDV as in
			// error before the main comparison runs.
			if((Consistecancelamento !=0)){
				if((valor.canc_cupons != valor.canc_fz) || 
				   (valor.canc_itemvenda != valor.canc_fz)){
					valor.consistidoex = 1;
				}
			}
			
			// By default the declared sale is the day total itself, so the last equality in the
			// main check holds unless the declared-sale feature is on for this date.
			valor.vendaInformada = Funcoes.doubleRound(rst.getDouble("vendadia"),2);
			VendaInformadaLocal = valor.vendaInformada;
			// Only dates after Sistema.ConsisteVendaInformadaData use vendas_pdv.
			// getVendaInformada returns -3 when no row exists, and that value fails the final
			// equality unless vendaDia is also -3.
			if(Sistema.ConsisteVendaInformada >= 1 && Sistema.ConsisteVendaInformadaData.before(dt)){
				valor.vendaInformada = getVendaInformada(dt, nl, rst.getInt("NUM_PDV"));
				VendaInformadaLocal = valor.vendaInformada;
				
				// At levels 1 and 2, a declared -2 counts as a zero sale, so a PDV with no sales
				// can pass.
				if((Sistema.ConsisteVendaInformada == 1 || Sistema.ConsisteVendaInformada == 2) && VendaInformadaLocal == -2){
					VendaInformadaLocal = 0;
				}			
				
				// Level 2 first clears any system-made intervention for the PDV. A declared -1
				// then records motivo 1, and atualizaIntervencao leaves rows entered by a user
				// alone.
				if(Sistema.ConsisteVendaInformada == 2){
					atualizaIntervencao(nl, dt, valor.pdv, 0, 0, "");
					if(VendaInformadaLocal == -1){
						atualizaIntervencao(nl, dt, valor.pdv, 1, 0, "Loja Informou Pdv Quebrado");
					}
				}

				// Level 3 does the same and also records motivo 2 for a declared -2, treating that
				// sale as 0.
				if(Sistema.ConsisteVendaInformada == 3){
					atualizaIntervencao(nl, dt, valor.pdv, 0, 0, "");

					if(VendaInformadaLocal == -1){
						atualizaIntervencao(nl, dt, valor.pdv, 1, 0, "Loja Informou Pdv Quebrado");
					}

					if(VendaInformadaLocal == -2){
						VendaInformadaLocal = 0;
						if(Sistema.ConsisteVendaInformada >= 3){
							atualizaIntervencao(nl, dt, valor.pdv, 2, 0, "Loja Informou Pdv Sem Venda");
						}
					}
				}
			}
			
			// Every total must agree with every other after rounding to 2 decimals. Worked
			// example: items 100 pass only when operator plus operator invoices, day plus day
			// invoices, tax base plus day invoices, and payment methods net of troco are all 100,
			// with the receipt totals likewise equal among themselves.
			if((valor.consistidoex != 1) && 
					valor.vendaItem == (valor.vendaOperador + valor.VendaOperadorNota) && 
					valor.vendaItem == (valor.vendaDia + valor.VendaDiaNota) && 
					valor.vendaItem == (valor.impostoDia + valor.VendaDiaNota) && 
					valor.totalFinaliz == (valor.vendaDia + valor.VendaDiaNota) && 
					(valor.vendaOperador + valor.VendaOperadorNota) == (valor.vendaDia + valor.VendaDiaNota) && 
					valor.vendaCupom == valor.vendaItem && 
					valor.recebeItem == valor.recebeOperador && 
					valor.recebeItem == valor.recebeDia && 
					valor.recebeItem == valor.totalRecFinaliz && 
					valor.vendaDia == valor.vendanfce && 
					valor.recebeDia == valor.totalRecFinaliz && 
					valor.existe != 0 &&
					valor.vendaitemnfce == valor.vendanfce &&
					valor.recebeDia == valor.recebeOperador && 
					valor.vendaDia == VendaInformadaLocal){
				// A consistent PDV with no sale and no Z reading gets consistidoex 2. It counts as
				// an error unless it was registered after the date or is under intervention.
				if ((valor.vendaDia == 0) && valor.SemFechtoZ){
					if(Sistema.ConsisteVendaInformada == 2){
						atualizaIntervencao(nl, dt, valor.pdv, 2, 0, "Loja Informou Pdv Sem Venda");
					}
					
					valor.consistidoex = 2; 
					// datainclusao comes from COMPONENTES. A PDV added after the checked date is
					// reported with its inclusion date and is not counted as an error.
					if(rst.getDate("datainclusao").after(dt)){
						valor.estado = "Incluido em "+UtilDate.format(rst.getDate("datainclusao"),"dd/MM/yyyy"); 
					}else{
						// Motivo 1 or 2 excuses a missing Z. Any other value, including 0 when no
						// row exists, counts the PDV as an error.
						switch(getPdvSobIntervencao(dt, valor.pdv)){
							case 1:
							case 2:
								valor.estado = "Sem FZ e Sob Intervenção"; 
								break;
							default:
								valor.consistido = 1;
								ErroConsist = true;
								valor.estado = "Sem Fechamento Z"; 
								break;
						}
					}
				} 
				else{
					// A balanced PDV that is under intervention still counts as an error and sets
					// ErroConsist.
					switch(getPdvSobIntervencao(dt, valor.pdv)){
					case 1:
					case 2:
						valor.estado = "Consistido Sob Intervenção"; 
						valor.consistido = 1;
						ErroConsist = true;
						break;
					default:
						valor.estado = "Consistido"; 
						break;
					}

				}
			}else {
				// A failing PDV gets consistidoex 1. Only an unregistered PDV or motivo 1 changes
				// how it is reported, and motivo 2 still falls to the plain error case.
				valor.consistidoex = 1; 
				if(valor.existe == 0)
				{
					valor.estado = "Pdv não cadastrado."; 
					valor.consistido = 1;
				} else {
					switch(getPdvSobIntervencao(dt, valor.pdv)){
					case 1:
						valor.estado = "Com Erro e Sob Intervenção"; 
						break;
					default:
						valor.consistido = 1;
						valor.estado = "Com Erro"; 
						ErroConsist = true;
						break;
					}					
				}
			}

			// PDVs flagged vasilhame add their vendaecf here. The rest add the part of vendaitem
			// that vendaecf does not cover, which comes from the VAS tables.
			if (rst.getByte("vasilhame") == 1) { // vasilhame  = 1 
				TotalVendasLogVasil =  Funcoes.doubleRound(TotalVendasLogVasil,2) + Funcoes.doubleRound(rst.getDouble("vendaecf"),2); 
			} else { 
				TotalVendasLogDav =  Funcoes.doubleRound(TotalVendasLogDav,2) + Funcoes.doubleRound(rst.getDouble("vendaitem") - rst.getDouble("vendaecf"),2); 
			}    
               
			// TotalVendasLog and TotalRecebLog are rounded after every step, so cent drift does
			// not build up across PDVs.
			TotalVendasLog = Funcoes.doubleRound(TotalVendasLog,2) + Funcoes.doubleRound(rst.getDouble("vendaecf"),2);
			TotalRecebLog =  Funcoes.doubleRound(TotalRecebLog,2) + Funcoes.doubleRound(valor.recebeItem,2);
		        TotalVendasNota43 += valor.vendanota43;

			// With the INTEGRACAO connection open, the PDV's totals and its withdrawals are checked
			// against the RMS ERP, whose errors land in the PDV's own list.
			if (getConIntegracao() != null) {
				ConsisteRMS rms = new ConsisteRMS(this.conlog, getConIntegracao());
				sql = new SQLCreator("RETIRADA");
				sql.addCampo("SUM(valor) AS valor");
				sql.addCampo("DATA",this.conlog.toString(dt),true,"=");
				sql.addCampo("LOJA",this.conlog.toString(nl),true,"=");
				sql.addCampo("NUM_PDV",this.conlog.toString(valor.pdv),true,"=");
				rstS = this.conlog.getRecordSet(sql.getSelect());
				if(rstS.next())
					rms.setTotalRetiradas(Funcoes.doubleRound(rstS.getDouble("valor"),2));
				rstS.close();
				rms.setTotalCupom(valor.vendaCupom);
				rms.setTotalItem(valor.vendaItem);
				rms.setTotalFinaliz(valor.totalFinaliz);
				rms.setTotalDia(valor.vendaDia);
				rms.setTotalImpostoDia(valor.impostoDia);
				rms.setObjErros(valor.objErrosRMS);
				rms.consistir(nl, dt, valor.pdv, 0);
				// The PDV passes integration when ConsisteRMS leaves criticasInconsistentes empty.
				valor.consistidoIntegracao = rms.criticasInconsistentes.isEmpty();
				valor.msgIntegracao = valor.objErrosRMS.getMensagem();
			}
			// Entries are added in num_pdv order whatever the outcome, and qtdePdvErro counts only
			// those flagged consistido = 1.
			valores.add(valor);
			if(valor.consistido == 1){
				qtdePdvErro++;
			}
		}
		rst.close();

		// getLogConsistido also inserts a zeroed DIAS_LOG row when none exists, so the updates
		// below always have a row to change.
		if(getLogConsistido()){
			erro.gerarErro("Log de Vendas já está Consistente. Não altera a situação do Log.");
		} else {
			SQLCreator sql;
			sql = new SQLCreator("DIAS_LOG");
			sql.addCampo("DATA",this.conbsp.toString(dt),true);
			sql.addCampo("LOJA",this.conbsp.toString(nl),true);
		
			if(ErroConsist == false){ 
				sql.addCampo("CONSISTIDO",this.conbsp.toString(1));
			}else{ 
				sql.addCampo("CONSISTIDO",this.conbsp.toString(0));
			}

			// DIAS_LOG describes the whole store and day, so a single-PDV run never writes it.
			if(getPdv()  < 0){
				this.conbsp.executeSQL(sql.getUpdate());
			}
			sql = null;
		}

		SQLCreator sql;
		// getLogConsistido is read again here and resets ErroConsistEstat from DIAS_LOG, and the
		// branches below then set it for this run.
		if(ErroConsist && !getLogConsistido()){ 
			ErroConsistEstat = true;
			sql = new SQLCreator("DIAS_LOG");
			sql.addCampo("MOTIVO",this.conbsp.toString("Log Inconsistente"));
			sql.addCampo("ESTATISTICA",this.conbsp.toString(0));
		}else{
			ErroConsistEstat = false;
			sql = new SQLCreator("DIAS_LOG");
			sql.addCampo("MOTIVO",this.conbsp.toString(Funcoes.doubleRound(TotalVendasLog,2)));
			sql.addCampo("ESTATISTICA",this.conbsp.toString(1));
		
			// Five store-level checks compare log totals with statistics. Worked example: log 900,
			// VAS 100 and invoices 0 must give product statistics, PDV and vendor of 1000.
			// Operators must show 900, and payment methods must equal 900 plus receipts and
			// encargos. Any mismatch marks the day "Nao Consistida".
			if(converteEstatistica == 1){
				if( (Funcoes.doubleRound((TotalVendasLog + TotalVendasLogDav + TotalVendasNota43),2) != Funcoes.doubleRound(TotalVendasEstatistica,2)) || 
					(Funcoes.doubleRound(TotalVendasLog,2) != Funcoes.doubleRound(TotalVendasOper,2) ) || 
					(Funcoes.doubleRound(TotalVendasLog+TotalVendasNota43,2) != Funcoes.doubleRound(TotalVendasPDV,2) ) || 
					(Funcoes.doubleRound(TotalVendasLog + TotalVendasLogDav + TotalVendasNota43,2) != Funcoes.doubleRound(TotalVendasVend,2) ) || 
					(Funcoes.doubleRound(TotalVendasLog + TotalRecebLog + TotalEncargosFinaliz,2) != Funcoes.doubleRound(TotalVendasFinaliz,2) )){
					ErroConsistEstat = true;
					sql = new SQLCreator("DIAS_LOG");
					sql.addCampo("MOTIVO",this.conbsp.toString("Nao Consistida"));
					sql.addCampo("ESTATISTICA",this.conbsp.toString(0));
				}
			}
		}
		
		// The key fields are added after the branch, because each branch builds a new SQLCreator.
		sql.addCampo("DATA",this.conbsp.toString(dt),true);
		sql.addCampo("LOJA",this.conbsp.toString(nl),true);
		
		if(getPdv()  < 0){
			this.conbsp.executeSQL(sql.getUpdate());
		}
		
	}
	
	/**
	 * Returns 1 when the last run or the last getLogConsistido call flagged the statistics as
	 * inconsistent, and 0 otherwise.
	 */
	public byte getEstatisticaConsistida(){
	    if(ErroConsistEstat){
	        return 1;
	    }
	    return 0;
	}
	
	/**
	 * Returns 0 when the PDV has no TOTAL_DIA row for nl and dt. It returns 1 when a row exists,
	 * and 2 when that row has both NSU and RESPONSAVEL equal to 999999.
	 */
	public byte getRedZ(int pdv){
		SQLCreator sql;

		sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("*");			

		sql.addCampo("LOJA",this.conlog.toString(nl),true);
		sql.addCampo("NUM_PDV",this.conlog.toString(pdv),true);
		sql.addCampo("DATA",this.conlog.toString(dt),true);
		
		IRecordSet rst = conlog.getRecordSet(sql.getSelect());
		byte result = 0;
		if(rst.next()){
			result = 1; //Com FZ
			
			if(rst.getInt("NSU") == 999999 && rst.getInt("RESPONSAVEL") == 999999)
				result = 2; //Redução Z recuperada
		}			

		Funcoes.closeRecordSet(rst);

		return result;
	}

	/**
	 * Returns the MOTIVO of the PDV's COMPONENTES_INTERVENCAO row for the date and store, or 0
	 * when there is none. consistir reads 1 and 2 as intervention.
	 */
	public int getPdvSobIntervencao(Date data, int pdv){
		int result = 0;
		SQLCreator sql = new SQLCreator("COMPONENTES_INTERVENCAO");
		sql.addCampo("MOTIVO");			

		sql.addCampo("DATA",this.conbsp.toString(data),true);
		sql.addCampo("PDV",this.conbsp.toString(pdv),true);
		sql.addCampo("LOJA",this.conbsp.toString(nl),true);

		IRecordSet rst = this.conbsp.getRecordSet(sql.getSelect());
		if(rst.next()){
			result = rst.getInt("MOTIVO");
			rst.close();
			return result;
		}
		rst.close();
		return 0;
	}	

	/**
	 * Replaces the PDV's intervention row for the date with one built from motivo, usuario and
	 * obs. Nothing changes when DIAS_LOG already says consistent or when the existing row was
	 * entered by a user, meaning usuario is not 0.
	 */
	public void atualizaIntervencao(Integer Loja,Date data, int pdv, int motivo,int usuario,String obs){
        // Once the day is marked consistent, intervention rows are frozen.
        if(getLogConsistido()){
            return;
        }
		SQLCreator sql = new SQLCreator("COMPONENTES_INTERVENCAO");
		sql.addCampo("USUARIO");			

		sql.addCampo("DATA",this.conbsp.toString(data),true);
		sql.addCampo("PDV",this.conbsp.toString(pdv),true);
		sql.addCampo("LOJA",this.conbsp.toString(nl),true);

		IRecordSet rst = this.conbsp.getRecordSet(sql.getSelect());
		
		// A non-zero usuario means the row was entered by a person, and a rerun must not overwrite
		// it.
		if(rst.next()){
			if(rst.getInt("usuario") !=0){
				rst.close();
				return;
			}
		}
		rst.close();
		
		sql = new SQLCreator("COMPONENTES_INTERVENCAO");
		sql.addCampo("DATA",this.conbsp.toString(data),true);
		sql.addCampo("PDV",this.conbsp.toString(pdv),true);
		sql.addCampo("LOJA",this.conbsp.toString(nl),true);
		sql.addCampo("USUARIO",this.conbsp.toString(usuario));
		sql.addCampo("MOTIVO",this.conbsp.toString(motivo));
		sql.addCampo("OBSERVACAO",this.conbsp.toString(obs));
		// The delete runs first and the insert only for motivo above 0, so motivo 0 simply clears
		// the row.
		this.conbsp.executeSQL(sql.getDelete());
		if(motivo>0){
			this.conbsp.executeSQL(sql.getInsert());
		}	
	}

	/**
	 * Returns true when DIAS_LOG marks this store and date as consistent. It also loads
	 * ErroConsistEstat from the row, and inserts a row with CONSISTIDO and ESTATISTICA at 0 when
	 * none exists.
	 */
	public boolean getLogConsistido(){
		SQLCreator sql = new SQLCreator("DIAS_LOG");
		sql.addCampo("*");			

		sql.addCampo("DATA",this.conbsp.toString(dt),true);
		sql.addCampo("LOJA",this.conbsp.toString(nl),true);

		IRecordSet rst = this.conbsp.getRecordSet(sql.getSelect());
		
		if(rst.next()){
			if(rst.getInt("ESTATISTICA") == 1){
				ErroConsistEstat = false;
			} else {
				ErroConsistEstat = true;
			}

			if(rst.getInt("CONSISTIDO")  > 0){
				rst.close();
				return true;
			}
		} else {
			// Creating the row here lets the later DIAS_LOG updates in consistir find something to
			// update.
			sql = new SQLCreator("DIAS_LOG");
			
			sql.addCampo("DATA",this.conbsp.toString(dt),true);
			sql.addCampo("LOJA",this.conbsp.toString(nl),true);
			sql.addCampo("ESTATISTICA",this.conbsp.toString(0));
			sql.addCampo("CONSISTIDO",this.conbsp.toString(0));
			
			this.conbsp.executeSQL(sql.getInsert());
		}
		rst.close();
		return false;
	}

	/**
	 * Builds one query that unions a select per source and sums them per PDV. Each branch emits
	 * one row per source record with the same columns, mostly zeros, so the outer sums give each
	 * PDV's totals side by side.
	 */
	private IRecordSet getRst() { 
		Conexao con = this.conlog;
		String tabela = ""; 
		// UNION ALL matches columns by position, and the output names come from the first branch.
		// Every getSQL branch must therefore list the same columns in the same order, and a new
		// column has to be added to all of them.
		tabela = "("+this.getSQL(con, ITEM_VENDA) +
				       " union all "+this.getSQL(con, ITEM_VENDA_VAS) +
				       " union all "+this.getSQL(con, ITEM_DESCONTO) +
				       " union all "+this.getSQL(con, ITEM_DESCONTO_VAS) +
				       " union all "+this.getSQL(con, BASE_CALCULO) +
				       " union all "+this.getSQL(con, TOTAIS_CUPOM) +
				       " union all "+this.getSQL(con, TOTAIS_CUPOM_VAS) +
				       " union all "+this.getSQL(con, TOTAIS_OPERADOR) +
				       " union all "+this.getSQL(con, TOTAIS_DIA) +
				       " union all "+this.getSQL(con, TOTAIS_FINALIZ_RECEB) +
				       " union all "+this.getSQL(con, TOTAIS_FINALIZ_RECEB_VAS) +
				       " union all "+this.getSQL(con, TOTAIS_PAGAMENTOS) +
				       " union all "+this.getSQL(con, RECEBIMENTOS_DIA) +
					   " union all "+this.getSQL(con, CANC_ITENS) +
					   " union all "+this.getSQL(con, CANC_CUPONS) +
					   " union all "+this.getSQL(con, CANC_ACRESCIMO) +
                                           " union all "+this.getSQL(con, NFCE_VENDA) +
                                           " union all "+this.getSQL(con, NFCE_ITEM_VENDA) +
                                           " union all "+this.getSQL(con, ITEM_VENDA43) +
                                           " union all "+this.getSQL(con, ITEM_VENDA_VAS43) +
                                           " union all "+this.getSQL(con, ITEM_DESCONTO43) +
                                           " union all "+this.getSQL(con, ITEM_DESCONTO_VAS43) +
                                           " union all "+this.getSQL(con, TOTAIS_CUPOM43) +
                                           " union all "+this.getSQL(con, TOTAIS_CUPOM_VAS43) +
                                           " union all "+this.getSQL(con, TOTAIS_FINALIZ_RECEB43) +
                                           " union all "+this.getSQL(con, TOTAIS_FINALIZ_RECEB_VAS43) +
                                           " union all "+this.getSQL(con, CANC_ITENS43) +
					   " union all "+this.getSQL(con, COMPONENTES) +
				 ") Consistencia ";

		// The union is passed in as the table name, aliased Consistencia, and the outer select
		// groups it by num_pdv.
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("num_pdv")			 ;
		sql.addCampo("sum(vendaitem) AS vendaitem");
		sql.addCampo("sum(impostoitem) AS impostoitem");
		sql.addCampo("sum(valorimposto) as valorimposto");
		sql.addCampo("sum(vendacupom) as vendacupom");
		sql.addCampo("sum(valordesconto) as valordesconto");
		sql.addCampo("sum(trocodia) as trocodia"); 
		sql.addCampo("sum(vendaoperador) as vendaoperador");
		sql.addCampo("sum(vendanota) as vendanota");
		sql.addCampo("sum(recebimentooperador) as recebimentooperador"); 
		sql.addCampo("sum(vendadia) as vendadia");
		sql.addCampo("sum(recebimentostotal) as recebimentostotal");
		sql.addCampo("sum(vendanotatotal) as vendanotatotal");
		sql.addCampo("sum(finalizdet) as finalizdet"); 
		sql.addCampo("sum(recebimentofinaliz) as recebimentofinaliz"); 
		sql.addCampo("sum(reabastdia) as reabastdia");
		sql.addCampo("sum(recebimentotroco) as recebimentotroco");
		sql.addCampo("sum(recebimentodia) as recebimentodia"); 
		// Only the COMPONENTES branch supplies non-zero existe, vasilhame and nfce, so max()
		// brings the PDV's registration flags into its summed row.
		sql.addCampo("max(existe) as existe");
		sql.addCampo("max(vasilhame) as vasilhame");
		sql.addCampo("sum(vendaecf) AS vendaecf");
		// The other branches supply a 1980 date, so max(datainclusao) gives the COMPONENTES date
		// whenever it is later.
		sql.addCampo("max(datainclusao) as datainclusao");
		sql.addCampo("sum(canc_fz) AS canc_fz");
		sql.addCampo("sum(canc_itemvenda) AS canc_itemvenda");
		sql.addCampo("sum(canc_cupons) AS canc_cupons");
		sql.addCampo("sum(vendanfce) AS vendanfce"); 
		sql.addCampo("max(nfce) AS nfce");
                sql.addCampo("sum(vendanota43) AS vendanota43");
                sql.addCampo("sum(vendaitemnfce) as vendaitemnfce");

		// Grouping and sorting by num_pdv give one ConsisteLogValores per PDV in ascending order.
		sql.addGroupBy("num_pdv");
		sql.addSort("num_pdv", true);
		
		
		System.out.println(sql.getSelect());
		
		System.out.println(sql.getSelect());
		
		return con.getRecordSet(sql.getSelect()); 
     }	

	/**
	 * Returns the select for one selector, scoped to nl, dt and, when pdv is above 0, that PDV.
	 * The COMPONENTES branch has no date filter. Unknown selectors return an empty string.
	 */
	private String getSQL(Conexao con, int tipo) { 
		String str = "";
		// The fixed date fills datainclusao in every branch except COMPONENTES.
		Date data = UtilDate.strToDate("1980/01/01", "yyyy/MM/dd");

		//ITEM_VENDA
		if(tipo == ITEM_VENDA || tipo == ITEM_VENDA_VAS){
			// Live items form the main sale total. The VAS table contributes to vendaitem but
			// reports 0 vendaecf, so ECF sales count only the regular table.
			SQLCreator sql = new SQLCreator("ITEM_VENDA i ");
			if(tipo == ITEM_VENDA_VAS) sql.setTabela("ITEM_VENDA_VAS i ");

			sql.addCampo("i.num_pdv");
			sql.addCampo("0 as tipo");
			sql.addCampo("(i.preco_total - i.desconto) as vendaitem");
			// Worked example: preco_total 100, perc_reducao 20 and perc_imposto 18 give (100 - 20)
			// × 18 / 100 = 14.4 of tax.
			sql.addCampo("((i.preco_total - (i.preco_total * i.perc_reducao / 100)) * i.perc_imposto / 100) as impostoitem");
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto");
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			if(tipo == ITEM_VENDA_VAS){
				sql.addCampo("0 as vendaecf");
			}else{
				sql.addCampo("(i.preco_total - i.desconto) as vendaecf");
			}
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 as vendanota43");
                        sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("i.LOJA",con.toString(nl),true," = ");
			sql.addCampo("i.DATA",con.toString(dt),true," = ");
			sql.addCampo("i.CANCELADO",con.toString(0),true," = ");
			sql.addCampo("i.COD_INTERNO",con.toString(999999999),true," <> ");

			if(getPdv() > 0)
				sql.addCampo("i.num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}

		//ITEM_DESCONTO
		if(tipo == ITEM_DESCONTO || tipo == ITEM_DESCONTO_VAS){
			// Live discounts are subtracted from vendaitem, with the same regular versus VAS split
			// for vendaecf.
			SQLCreator sql = new SQLCreator("ITEM_DESCONTO i ");
			if(tipo == ITEM_DESCONTO_VAS) sql.setTabela("ITEM_DESCONTO_VAS i ");

			sql.addCampo("i.num_pdv");			
			sql.addCampo("1 as tipo");
			sql.addCampo("(i.desconto * -1) AS vendaitem");			
			sql.addCampo("((i.preco_total - (i.preco_total * i.perc_reducao / 100)) * i.perc_imposto / 100) as impostoitem");
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			if(tipo == ITEM_DESCONTO_VAS){
				sql.addCampo("0 as vendaecf");
			}else{
				sql.addCampo("(i.desconto * -1) as vendaecf ");
			}
			
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("i.LOJA",con.toString(nl),true," = ");
			sql.addCampo("i.DATA",con.toString(dt),true," = ");
			sql.addCampo("i.CANCELADO",con.toString(0),true," = ");

			if(getPdv() > 0)
				sql.addCampo("i.num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}
		
		//IMPOSTO_DIA
		if(tipo == BASE_CALCULO){
			// The day's tax base totals land in valorimposto, which consistir compares with
			// vendaItem minus invoice sales.
			SQLCreator sql = new SQLCreator("IMPOSTO_DIA");
			sql.addCampo("num_pdv");			
			sql.addCampo("2 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("(base_calculo) AS valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");

			if(getPdv() > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
		
		//TOTAL_CUPOM
		if(tipo == TOTAIS_CUPOM || tipo == TOTAIS_CUPOM_VAS){
			// Live coupon totals give vendacupom as gross sale minus discounts and cancellations,
			// plus troco as trocodia.
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM T ");
			if(tipo == TOTAIS_CUPOM_VAS) sql.setTabela("TOTAL_CUPOM_VAS T ");

			sql.addCampo("T.num_pdv");			
			sql.addCampo("3 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			// Worked example: venda_bruta 200, descontos 10 and cancelamentos 30 give vendacupom
			// 160.
			sql.addCampo("(t.venda_bruta - t.descontos - t.cancelamentos) AS vendacupom");
			sql.addCampo("(t.descontos) AS valordesconto"); 
			sql.addCampo("(t.troco) AS trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("T.LOJA",con.toString(nl),true," = ");
			sql.addCampo("T.DATA",con.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",con.toString(0),true," = ");

			if(getPdv() > 0)
				sql.addCampo("T.num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
		
		//TOTAL_OPER
		if(tipo == TOTAIS_OPERADOR){
			// Operator totals feed vendaoperador, vendanota and receipts plus payments.
			SQLCreator sql = new SQLCreator("TOTAL_OPER");
			sql.addCampo("num_pdv");			
			sql.addCampo("4 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia"); 
			sql.addCampo("(venda_bruta - descontos - cancelamentos) AS vendaoperador"); 
			sql.addCampo("(venda_nota) AS vendanota"); 
			sql.addCampo("(recebimentos+pagamentos) as recebimentosoperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");

			if(getPdv() > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
		
		//TOTAL_DIA
		if(tipo == TOTAIS_DIA){
			// The day total subtracts both the regular and the ISSQN discounts and cancellations.
			// Its plain cancelamentos also fill canc_fz for the cancellation check.
			SQLCreator sql = new SQLCreator("TOTAL_DIA");
			sql.addCampo("num_pdv");			
			sql.addCampo("5 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia");
			sql.addCampo("0 AS vendaoperador");
			sql.addCampo("0 AS vendanota");
			sql.addCampo("0 as recebimentosoperador"); 
			sql.addCampo("(venda_bruta - descontos - cancelamentos - CancelamentosISSQN - DescontosISSQN) as vendadia"); 
			sql.addCampo("(recebimentos + pagamentos) as recebimentostotal"); 
			sql.addCampo("(venda_nota) as vendanotatotal"); 
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("cancelamentos as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");

			if(getPdv() > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}

		//FINALIZADORA_DET
        if(tipo == TOTAIS_FINALIZ_RECEB || tipo == TOTAIS_FINALIZ_RECEB_VAS){
                // Live payment methods with tipouso 0 count as sales, and those above 0 count as
                // receipts.
                SQLCreator sql = new SQLCreator("FINALIZADORA_DET T ");
                if(tipo == TOTAIS_FINALIZ_RECEB_VAS) sql.setTabela("FINALIZADORA_DET_VAS T ");

                sql.addCampo("T.num_pdv");
                sql.addCampo("6 as tipo");
                sql.addCampo("0 AS vendaitem ");
                sql.addCampo("0 AS impostoitem");
                sql.addCampo("0 AS valorimposto");
                sql.addCampo("0 AS vendacupom");
                sql.addCampo("0 AS valordesconto");
                sql.addCampo("0 AS trocodia");
                sql.addCampo("0 AS vendaoperador");
                sql.addCampo("0 AS vendanota");
                sql.addCampo("0 as recebimentosoperador");
                sql.addCampo("0 as vendadia");
                sql.addCampo("0 as recebimentostotal");
                sql.addCampo("0 as vendanotatotal");
                sql.addCampo("(case when t.tipouso = 0 then t.valor else 0 end) as finalizdet");
                sql.addCampo("(case when t.tipouso = 0 then 0 else t.valor end) as recebimentofinaliz");
                sql.addCampo("0 as reabastdia");
                sql.addCampo("0 as recebimentotroco");
                sql.addCampo("0 as recebimentodia");
                sql.addCampo("0 as existe");
                sql.addCampo("0 as vasilhame");
                sql.addCampo("0 as vendaecf");
                sql.addCampo(con.toString(data) + " as datainclusao");
                sql.addCampo("0 as canc_fz");
                sql.addCampo("0 as canc_itemvenda");
                sql.addCampo("0 as canc_cupons");
                sql.addCampo("0 as vendanfce");
                sql.addCampo("0 as nfce");
                sql.addCampo("0 AS vendanota43");
                sql.addCampo("0 AS vendaitemnfce");
                sql.addCampo("T.LOJA",con.toString(nl),true," = ");
                sql.addCampo("T.DATA",con.toString(dt),true," = ");
                sql.addCampo("t.tipouso",con.toString(0),true," >= ");
                sql.addCampo("t.CANCELADO",con.toString(0),true," = ");

                if(getPdv() > 0)
                        sql.addCampo("t.num_pdv",con.toString(getPdv()),true," = ");

                str = sql.getSelect();
                sql = null;
        }
        
        //FINALIZADORA_DIA
        if(tipo == TOTAIS_REABASTECIMENTO){
			SQLCreator sql = new SQLCreator("FINALIZADORA_DIA");
			
			sql.addCampo("num_pdv");			
			sql.addCampo("8 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia");
			sql.addCampo("0 AS vendaoperador");
			sql.addCampo("0 AS vendanota");
			sql.addCampo("0 as recebimentosoperador");
			sql.addCampo("0 as vendadia"); 
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal"); 
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("(val_reabastecido) as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");			

			if(getPdv() > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}
        
        //TOTAL PAGAMENTOS
		if(tipo == TOTAIS_PAGAMENTOS){
			// Payment totals with tipouso above 0 supply the troco of receipts. A null cancelado
			// is read as 0, so such rows are included.
			SQLCreator sql = new SQLCreator("TOTAL_PAGAMENTOS");
			
            sql.addCampo("num_pdv");            
			sql.addCampo("9 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia"); 
			sql.addCampo("0 AS vendaoperador");
			sql.addCampo("0 AS vendanota");
			sql.addCampo("0 as recebimentosoperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("(troco) as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");
			sql.addCampo("tipouso",con.toString(0),true," > ");
			// The CASE expression is used as the field, so the filter compares the normalised flag
			// with 0.
			sql.addCampo("CASE WHEN cancelado IS NULL THEN 0 ELSE CANCELADO END",con.toString(0),true);

			if(getPdv()  > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}
        
        //RECEBIMENTO DIA
        if(tipo == RECEBIMENTOS_DIA){
			// Payment rows excluding codes 3 and 4 give the day's receipts. Code 3 is read apart
			// in consistir as ValorCanc.
			SQLCreator sql = new SQLCreator("PAGAMENTOS");
		
			sql.addCampo("num_pdv");            
			sql.addCampo("10 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia");
			sql.addCampo("0 AS vendaoperador");
			sql.addCampo("0 AS vendanota");
			sql.addCampo("0 as recebimentosoperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("(valortotal) as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");
			sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");
			sql.addCampo("tipo",con.toString(0),true," >= ");
			sql.addCampo("codigo",con.toString(3),true," <> ");
			sql.addCampo("codigo",con.toString(4),true," <> ");
			sql.addCampo("cancelado",con.toString(0),true);

			if(getPdv() > 0)
				sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;		
		}
        
        //COMPONENTES
		if(tipo == COMPONENTES){
			// Each registered PDV of type 'P' adds a zero-value row, so it appears even without
			// sales and carries existe 1, vasilhame, nfce and datainclusao.
			SQLCreator sql = new SQLCreator("COMPONENTES");
			sql.addCampo("codigo as num_pdv");			
			sql.addCampo("11 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("0 AS vendacupom");
			sql.addCampo("0 AS valordesconto"); 
			sql.addCampo("0 AS trocodia"); 
			sql.addCampo("0 AS vendaoperador");
			sql.addCampo("0 AS vendanota");
			sql.addCampo("0 as recebimentosoperador");
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("1 as existe");
			sql.addCampo("vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo("datainclusao as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("nfce");
			sql.addCampo("0 as vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("LOJA",con.toString(nl),true," = ");			
			sql.addCampo("tipo",con.toString("P"),true," = ");
			
			if(getPdv() > 0)
				sql.addCampo("codigo",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}

        //ITEM_VENDA canc 2
		if(tipo == CANC_ITENS){
			// Cancelled items, with cancelado above 0, give canc_itemvenda at their net value.
			// Their discount is entered as a negative in canc_fz and canc_cupons.
			SQLCreator sql = new SQLCreator("ITEM_VENDA T ");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("0 as tipo");
			sql.addCampo("0 AS vendaitem");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("(case when T.desconto > 0 then t.desconto * -1 else 0 end) as canc_fz");
			sql.addCampo("(T.preco_total - T.desconto) as canc_itemvenda");
			sql.addCampo("(case when t.desconto > 0 then t.desconto * -1 else 0 end) as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

            sql.addCampo("T.COD_INTERNO",con.toString(999999999),true," <> "); 
			sql.addCampo("T.LOJA",con.toString(nl),true," = ");
			sql.addCampo("T.DATA",con.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",con.toString(0),true," > ");

			if(getPdv() > 0)
				sql.addCampo("T.num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}

        //TOTAL_CUPOM canc 2
		if(tipo == CANC_CUPONS){
			// Every coupon total, with no cancelado filter, adds its cancellations. A total set to
			// -1 by cancelaevento adds its whole venda_bruta.
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM T ");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("0 as tipo");
			sql.addCampo("0 AS vendaitem");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
            sql.addCampo("(CASE WHEN T.CANCELADO < 0 THEN T.venda_bruta ELSE T.cancelamentos END) as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");
			
			sql.addCampo("T.LOJA",con.toString(nl),true," = ");
			sql.addCampo("T.DATA",con.toString(dt),true," = ");

			if(getPdv() > 0)
				sql.addCampo("T.num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}

        //ITEM_DESCONTO canc 2
		if(tipo == CANC_ACRESCIMO){
			// Cancelled discount rows enter all three cancellation columns with the discount
			// negated. canc_fz takes only positive discounts.
			SQLCreator sql = new SQLCreator("ITEM_DESCONTO T");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("0 as tipo");
			sql.addCampo("0 AS vendaitem ");
			sql.addCampo("0 AS impostoitem");
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("(case when T.desconto > 0 then t.desconto * -1 else 0 end) as canc_fz");
			sql.addCampo("(T.desconto * -1) as canc_itemvenda");
			sql.addCampo("(T.desconto * -1) as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");
			
			sql.addCampo("T.LOJA",con.toString(nl),true," = ");
			sql.addCampo("T.DATA",con.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",con.toString(0),true," > ");

			if(getPdv() > 0)
				sql.addCampo("T.num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}
                
        //NFCE
		if(tipo == NFCE_VENDA){
			// NFC-e notes with transaction 144 that are not cancelled give vendanfce from
			// VALORNOTA.
			SQLCreator sql = new SQLCreator("NFCE");
		
			sql.addCampo("num_pdv");            
			sql.addCampo("19 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("VALORNOTA as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");
			
                        sql.addCampo("LOJA",con.toString(nl),true," = ");
			sql.addCampo("DATA",con.toString(dt),true," = ");
			sql.addCampo("TRANSACAO",con.toString(144),true," = ");
			sql.addCampo("CANCELADO",con.toString(0),true," = ");
                        
                        if(getPdv() > 0)
                            sql.addCampo("num_pdv",con.toString(getPdv()),true," = ");

		str = sql.getSelect();
		sql = null;
		}
                
        //ITEM_VENDA_NFCE       
		if(tipo == NFCE_ITEM_VENDA){
			// NFC-e items are joined to their note on the event keys, and only items of live
			// transaction-144 notes add their ICMS base to vendaitemnfce.
			SQLCreator sql = new SQLCreator("ITEM_VENDA_NFCE ivn "+
                                        " inner join nfce n on n.loja = ivn.LOJA and n.data = ivn.data and n.NUM_PDV = ivn.NUM_PDV and "+
                                        " n.EVENTO_CUPOM = ivn.EVENTO_CUPOM and n.EVENTO_NSU = ivn.EVENTO_NSU");
		
			sql.addCampo("ivn.num_pdv");            
			sql.addCampo("19 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
                        sql.addCampo("ivn.ICMS_BASECALCULO as vendaitemnfce");
			
                        sql.addCampo("ivn.LOJA",con.toString(nl),true," = ");
			sql.addCampo("ivn.DATA",con.toString(dt),true," = ");
			sql.addCampo("n.TRANSACAO",con.toString(144),true," = ");
			sql.addCampo("n.CANCELADO",con.toString(0),true," = ");
                        
                        if(getPdv() > 0)
                            sql.addCampo("ivn.num_pdv",con.toString(getPdv()),true," = ");

			str = sql.getSelect();
			sql = null;
		}     
                
                //ITEM_VENDA evento 43
                if(tipo == ITEM_VENDA43 || tipo == ITEM_VENDA_VAS43){
			// Items belonging to events of type 43 produce counter-rows that pair with the rows
			// ITEM_VENDA already produced.
			SQLCreator sql = new SQLCreator("ITEM_VENDA i ");
                        if(tipo == ITEM_VENDA_VAS43) sql.setTabela("ITEM_VENDA_VAS i ");
                        
                        sql.setTabela(sql.getTabela()+" inner join EVENTO on i.loja \t\t= EVENTO.loja "+
                                                                   "AND i.DATA \t\t= EVENTO.DATA "+
                                                                   "AND i.NUM_PDV \t\t= EVENTO.PDV "+
                                                                   "AND i.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
                                                                   "AND i.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");
			
			sql.addCampo("i.num_pdv");			
			sql.addCampo("0 as tipo");
			// Worked example: a 30 item in a type-43 event gives +30 vendaitem from the ITEM_VENDA
			// branch and -30 here, so its net sale is 0. The same 30 appears in recebimentodia
			// and, for the regular table, in vendanota43.
			sql.addCampo("(i.preco_total - i.desconto) * -1 as vendaitem");			
			sql.addCampo("((i.preco_total - (i.preco_total * i.perc_reducao / 100)) * i.perc_imposto / 100) * -1 as impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("(i.preco_total - i.desconto) as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("(i.preco_total - i.desconto) *-1 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
                        if(tipo == ITEM_VENDA_VAS43){ 
                            sql.addCampo("0 as vendanota43");
                        }else{
                            sql.addCampo("(i.preco_total - i.desconto) as vendanota43");
                        }
                        sql.addCampo("0 AS vendaitemnfce");
                        
			sql.addCampo("i.LOJA",con.toString(nl),true," = ");
			sql.addCampo("i.DATA",con.toString(dt),true," = ");
			sql.addCampo("i.CANCELADO",con.toString(0),true," = ");
                        sql.addCampo("i.COD_INTERNO",con.toString(999999999),true," <> ");
                        sql.addCampo("EVENTO.TIPOEVENTO",con.toString(43),true);
                        
			if(getPdv() > 0)
				sql.addCampo("i.num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
                
                //ITEM DESCONTO
                if(tipo == ITEM_DESCONTO43 || tipo == ITEM_DESCONTO_VAS43) {
			// Discounts of type-43 events are added back to vendaitem and vendacupom and taken
			// from recebimentodia, offsetting the negative entry from the ITEM_DESCONTO branch.
			SQLCreator sql = new SQLCreator("ITEM_DESCONTO i ");
			if(tipo == ITEM_DESCONTO_VAS43) sql.setTabela("ITEM_DESCONTO_VAS i ");
                        
                        sql.setTabela(sql.getTabela()+" inner join EVENTO on i.loja \t\t= EVENTO.loja "+
                                                                   "AND i.DATA \t\t= EVENTO.DATA "+
                                                                   "AND i.NUM_PDV \t\t= EVENTO.PDV "+
                                                                   "AND i.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
                                                                   "AND i.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");
                        
			sql.addCampo("i.num_pdv");			
			sql.addCampo("1 as tipo");
			sql.addCampo("i.desconto as vendaitem");			
			sql.addCampo("0 as impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("i.desconto as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("i.desconto * -1 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("i.desconto as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
                        if(tipo == ITEM_DESCONTO_VAS43){ 
                            sql.addCampo("0 AS vendanota43");
                        }else{
                            sql.addCampo("(i.desconto * -1) AS vendanota43");
                        }
                        sql.addCampo("0 AS vendaitemnfce");
			
			sql.addCampo("i.LOJA",con.toString(nl),true," = ");
			sql.addCampo("i.DATA",con.toString(dt),true," = ");
			sql.addCampo("i.CANCELADO",con.toString(0),true," = ");
                        sql.addCampo("EVENTO.TIPOEVENTO",con.toString(43),true);
                        
			if(getPdv() > 0)
				sql.addCampo("i.num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
                
                //TOTAL_CUPOM evento 43
		if(tipo == TOTAIS_CUPOM43 || tipo == TOTAIS_CUPOM_VAS43){
			// Coupon totals of type-43 events are negated, so they drop out of vendacupom and
			// trocodia, and their troco moves to recebimentotroco.
			SQLCreator sql = new SQLCreator("TOTAL_CUPOM T ");
                        if(tipo == TOTAIS_CUPOM_VAS43) sql.setTabela("TOTAL_CUPOM_VAS T ");
                        
                        sql.setTabela(sql.getTabela()+" inner join EVENTO on T.loja \t\t= EVENTO.loja "+
                                                                   "AND T.DATA \t\t= EVENTO.DATA "+
                                                                   "AND T.NUM_PDV \t\t= EVENTO.PDV "+
                                                                   "AND T.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
                                                                   "AND t.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("3 as tipo");
			sql.addCampo("0 AS vendaitem ");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 AS valorimposto");
			sql.addCampo("(t.venda_bruta - t.descontos - t.cancelamentos) * -1 AS vendacupom");
			sql.addCampo("(t.descontos) * -1 AS valordesconto"); 
			sql.addCampo("(t.troco) * -1 AS trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("t.troco as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			sql.addCampo("0 as canc_fz");
			sql.addCampo("0 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");
			
                        sql.addCampo("T.LOJA",con.toString(nl),true," = ");
			sql.addCampo("T.DATA",con.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",con.toString(0),true," = ");
                        sql.addCampo("EVENTO.TIPOEVENTO",con.toString(43),true);
                        
			if(getPdv() > 0)
				sql.addCampo("t.num_pdv",con.toString(getPdv()),true," = ");
			
			str = sql.getSelect();
			sql = null;
		}
                
                //FINALIZADORA_DET
                if(tipo == TOTAIS_FINALIZ_RECEB43 || tipo == TOTAIS_FINALIZ_RECEB_VAS43){
                    // Payment methods of type-43 events are taken out of finalizdet and added to
                    // recebimentofinaliz, turning sales payments into receipt payments.
                    SQLCreator sql = new SQLCreator("FINALIZADORA_DET T ");
                    if(tipo == TOTAIS_FINALIZ_RECEB_VAS43) sql.setTabela("FINALIZADORA_DET_VAS T ");
                        
                    sql.setTabela(sql.getTabela()+" inner join EVENTO on T.loja \t\t= EVENTO.loja "+
                                                                   "AND T.DATA \t\t= EVENTO.DATA "+
                                                                   "AND T.NUM_PDV \t\t= EVENTO.PDV "+
                                                                   "AND T.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
                                                                   "AND t.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");

                    sql.addCampo("T.num_pdv");
                    sql.addCampo("6 as tipo");
                    sql.addCampo("0 AS vendaitem ");
                    sql.addCampo("0 AS impostoitem");
                    sql.addCampo("0 AS valorimposto");
                    sql.addCampo("0 AS vendacupom");
                    sql.addCampo("0 AS valordesconto");
                    sql.addCampo("0 AS trocodia");
                    sql.addCampo("0 AS vendaoperador");
                    sql.addCampo("0 AS vendanota");
                    sql.addCampo("0 as recebimentosoperador");
                    sql.addCampo("0 as vendadia");
                    sql.addCampo("0 as recebimentostotal");
                    sql.addCampo("0 as vendanotatotal");
                    sql.addCampo("t.valor * -1 as finalizdet");
                    sql.addCampo("t.valor as recebimentofinaliz");
                    sql.addCampo("0 as reabastdia");
                    sql.addCampo("0 as recebimentotroco");
                    sql.addCampo("0 as recebimentodia");
                    sql.addCampo("0 as existe");
                    sql.addCampo("0 as vasilhame");
                    sql.addCampo("0 as vendaecf");
                    sql.addCampo(con.toString(data) + " as datainclusao");
                    sql.addCampo("0 as canc_fz");
                    sql.addCampo("0 as canc_itemvenda");
                    sql.addCampo("0 as canc_cupons");
                    sql.addCampo("0 as vendanfce");
                    sql.addCampo("0 as nfce");
                    sql.addCampo("0 AS vendanota43");
                    sql.addCampo("0 AS vendaitemnfce");
                    
                    sql.addCampo("T.LOJA",con.toString(nl),true," = ");
                    sql.addCampo("T.DATA",con.toString(dt),true," = ");
                    sql.addCampo("t.tipouso",con.toString(0),true," >= ");
                    sql.addCampo("t.CANCELADO",con.toString(0),true," = ");
                    
                    if(getPdv() > 0)
                        sql.addCampo("t.num_pdv",conlog.toString(getPdv()),true," = ");
                    
                    sql.addCampo("EVENTO.TIPOEVENTO",conlog.toString(43),true);

                    // This branch returns its select at once instead of setting str; both paths
                    // yield the select.
                    return sql.getSelect();
                }
                
                //CANC_ITENS43
		if(tipo == CANC_ITENS43){
			// Cancelled items of type-43 events enter canc_itemvenda and canc_cupons with their
			// gross price negated.
			SQLCreator sql = new SQLCreator("ITEM_VENDA T ");
			
			sql.setTabela(sql.getTabela()+" inner join EVENTO on T.loja \t\t= EVENTO.loja "+
										   "AND T.DATA \t\t= EVENTO.DATA "+
										   "AND T.NUM_PDV \t\t= EVENTO.PDV "+
										   "AND T.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
										   "AND t.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("0 as tipo");
			sql.addCampo("0 AS vendaitem");			
			sql.addCampo("0 AS impostoitem");			
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			
			sql.addCampo("0 as canc_fz");
			sql.addCampo("(T.preco_total) * -1 as canc_itemvenda");
			sql.addCampo("(T.preco_total) * -1 as canc_cupons");
			
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("0 AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("T.COD_INTERNO",conlog.toString(999999999),true," <> ");
			sql.addCampo("T.LOJA",conlog.toString(nl),true," = ");
			sql.addCampo("T.DATA",conlog.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",conlog.toString(0),true," > ");

			if(getPdv() > 0)
				sql.addCampo("t.num_pdv",conlog.toString(getPdv()),true," = ");



			sql.addCampo("evento.tipoevento",conlog.toString(43),true);
			return sql.getSelect();
		}
                //canc_acrescimo 
		if(tipo == CANC_ACRESCIMO43){
			// This covers cancelled discount rows of type-43 events with a negative desconto.
			SQLCreator sql = new SQLCreator("ITEM_DESCONTO T");
			
			sql.setTabela(sql.getTabela()+" inner join EVENTO on T.loja \t\t= EVENTO.loja "+
										   "AND T.DATA \t\t= EVENTO.DATA "+
										   "AND T.NUM_PDV \t\t= EVENTO.PDV "+
										   "AND T.EVENTO_CUPOM = EVENTO.EVENTO_CUPOM "+
										   "AND t.EVENTO_NSU \t= EVENTO.EVENTO_NSU AND EVENTO.TIPOEVENTO NOT IN (101,102,103,104,105,106,107) ");
			
			sql.addCampo("T.num_pdv");			
			sql.addCampo("0 as tipo");
			sql.addCampo("0 AS vendaitem ");
			sql.addCampo("0 AS impostoitem");
			sql.addCampo("0 as valorimposto");
			sql.addCampo("0 as vendacupom");
			sql.addCampo("0 as valordesconto"); 
			sql.addCampo("0 as trocodia"); 
			sql.addCampo("0 as vendaoperador");
			sql.addCampo("0 as vendanota");
			sql.addCampo("0 as recebimentooperador"); 
			sql.addCampo("0 as vendadia");
			sql.addCampo("0 as recebimentostotal");
			sql.addCampo("0 as vendanotatotal");
			sql.addCampo("0 as finalizdet"); 
			sql.addCampo("0 as recebimentofinaliz"); 
			sql.addCampo("0 as reabastdia");
			sql.addCampo("0 as recebimentotroco");
			sql.addCampo("0 as recebimentodia"); 
			sql.addCampo("0 as existe");
			sql.addCampo("0 as vasilhame");
			sql.addCampo("0 as vendaecf");
			sql.addCampo(con.toString(data) + " as datainclusao");
			
			sql.addCampo("0 as canc_fz");
			sql.addCampo("i.desconto * -1 as canc_itemvenda");
			sql.addCampo("0 as canc_cupons");
			sql.addCampo("0 as vendanfce");
			sql.addCampo("0 as nfce");
			sql.addCampo("(T.desconto) AS vendanota43");
			sql.addCampo("0 AS vendaitemnfce");

			sql.addCampo("T.LOJA",conlog.toString(nl),true," = ");
			sql.addCampo("T.DATA",conlog.toString(dt),true," = ");
			sql.addCampo("T.CANCELADO",conlog.toString(0),true," > ");
			sql.addCampo("T.desconto",conlog.toString(0),true," < ");

			if(getPdv() > 0)
				sql.addCampo("t.num_pdv",conlog.toString(getPdv()),true," = ");



			sql.addCampo("evento.tipoevento",conlog.toString(43),true);
			return sql.getSelect();
		}
        // Selectors with no matching branch reach this point with an empty string.
        return str;
	} 

	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}

	public byte getTipo() {
		return tipo;
	}

	/**
	 * Sets the ESTATISTICAS_FINALIZ id read as encargos in the next consistir call.
	 */
	public void setFinEncargos(byte finEncargos) {
		this.finEncargos = finEncargos;
	}

	public void setIntervencao(boolean intervencao) {
		this.intervencao = intervencao;
	}

	public void setNl(int nl) {
		this.nl = nl;
	}

	public void setDt(Date dt) {
		this.dt = dt;
	}

	public void setUsa90(boolean usa90) {
		this.usa90 = usa90;
	}

	/**
	 * A value of 1 makes consistir use the item sale as the operator sale.
	 */
	public void setCritoper(int critoper) {
		this.critoper = critoper;
	}
        
	/**
	 * Writes a fixed text to Sistema.log and performs no check.
	 */
	public static void main(String[] args) {
			
	
    	 Sistema.log.write(String.valueOf("aa"));
    } 
	
	/**
	 * Reads a version text from the COM object with ProgID "VisualStore.clsConexoes" through
	 * JACOB. The ComThread.Release in the finally block pairs with InitMTA, so the thread leaves
	 * COM even when creating or invoking the object fails.
	 */
	public String getVersao() {
		String versao = "";
		ActiveXComponent objVersao = null;
		try{
			ComThread.InitMTA();
			objVersao = new ActiveXComponent("VisualStore.clsConexoes");

			versao = String.valueOf(objVersao.invoke("getVersao"));

		}
		finally{
			objVersao = null;
			ComThread.Release();
		}

		return versao;
	}
	
	/**
	 * Turns verificarTotOper's return codes into text. Codes 2 and 4 share the same message.
	 */
	public String msgVerificarTotOper(int retorno){
		switch(retorno){
		case 0: return retorno+" - Verificação realizada com sucesso.";	
		case 1: return retorno+" - Nenhum Operador encontrado.";	
		case 2: return retorno+" - Não existe valor a ser corrigido.";	
		case 3: return retorno+" - Fechamento Z não encontrado.";	
		case 4: return retorno+" - Não existe valor a ser corrigido.";	
		default:return retorno+" - Não Identificado.";	
		}

	}
	/**
	 * Returns 1 when no TOTAL_OPER row matches the store, date, PDV and event keys, and 0 when one
	 * does. Nothing is changed.
	 */
	public int AjustaTotOper(Date data,int loja, int pdv, int evento_cupom,int evento_nsu){
		IRecordSet rst = conlog.getRecordSet("select * from total_oper where data = "+conlog.toString(data) +
										     " and  loja = "+conlog.toString(loja)+
											 " and  num_pdv = "+conlog.toString(pdv)+
											 " and evento_cupom ="+conlog.toString(evento_cupom)+
											 " and evento_nsu = "+conlog.toString(evento_nsu));
		if(!rst.next()){
			rst.close();
			return 1;
		}	
		return 0;
		
	}
	
	/**
	 * Adds an operator-exit row when the PDV has item or payment activity after the last closed
	 * operator range and the day and operator totals still differ. The return codes read through
	 * msgVerificarTotOper.
	 */
	public int verificarTotOper(Date data,int loja, int pdv){
		int nsufinal = 0;
		boolean existeitem = false;
		double venda_bruta = 0 , descontos = 0 , cancelamentos = 0 , recebimentos = 0, pagamentos = 0;
		// The highest nsufinal of the day's operator totals marks the end of what operators have
		// already closed.
		IRecordSet rst = conlog.getRecordSet("select max(nsufinal) as nsufinal from total_oper where data = "+conlog.toString(data) +
										     " and  loja = "+conlog.toString(loja)+
				 							 " and  num_pdv = "+conlog.toString(pdv));
		if(!rst.next()){
			rst.close();
			return 1;
		}
		nsufinal = rst.getInt("nsufinal");
		rst.close();
		// Items or payments with a higher nsu mean activity that no operator total covers. Without
		// either, the method stops with 2.
		rst = conlog.getRecordSet("select count(*) as qtde from item_venda  where data = "+conlog.toString(data) +
														     " and  loja = "+conlog.toString(loja)+
															 " and  num_pdv = "+conlog.toString(pdv)+
															 " and  nsu > "+conlog.toString(nsufinal));
		if(rst.next())
			if(rst.getInt("qtde") > 0) 
				existeitem = true;
		rst.close();
		rst = conlog.getRecordSet("select count(*) as qtde from pagamentos  where data = "+conlog.toString(data) +
														" and  loja = "+conlog.toString(loja)+
														" and  num_pdv = "+conlog.toString(pdv)+
														" and  nsu > "+conlog.toString(nsufinal));
		if(rst.next())
			if(rst.getInt("qtde") > 0) 
				existeitem = true;
		rst.close();
		if(!existeitem){
			return 2;
		}
		// Operator totals are summed per column so they can be subtracted from the single
		// day-total row below.
		rst = conlog.getRecordSet("select sum(venda_bruta) as venda_bruta,sum(descontos) as descontos, sum(cancelamentos) as cancelamentos , sum(recebimentos) as recebimentos, sum(pagamentos) as pagamentos from total_oper where  data = "+conlog.toString(data) +
																			   " and  loja = "+conlog.toString(loja)+
																			   " and  num_pdv = "+conlog.toString(pdv));
		if(rst.next()){
			venda_bruta = rst.getDouble("venda_bruta");
			descontos = rst.getDouble("descontos");
			cancelamentos = rst.getDouble("cancelamentos");
			recebimentos = rst.getDouble("recebimentos");
			pagamentos = rst.getDouble("pagamentos");
		}
		rst.close();
		rst = conlog.getRecordSet("select venda_bruta,descontos,cancelamentos, recebimentos, pagamentos from total_dia where  data = "+conlog.toString(data) +
																	   " and  loja = "+conlog.toString(loja)+
															           " and  num_pdv = "+conlog.toString(pdv));
		if(!rst.next()){
			rst.close();
			return 3;
		}
		// Worked example: day venda_bruta 1000 against operators 800 leaves 200, and any non-zero
		// difference in the five columns leads to the exit step.
		venda_bruta = rst.getDouble("venda_bruta") -venda_bruta;
		descontos = rst.getDouble("descontos") -descontos;
		cancelamentos = rst.getDouble("cancelamentos") -cancelamentos;
		recebimentos = rst.getDouble("recebimentos") -recebimentos;
		pagamentos = rst.getDouble("pagamentos") -pagamentos;
		rst.close();
		// Equal totals in all five columns return 4 and nothing is written.
		if(venda_bruta==0 && descontos==0 && cancelamentos==0 && recebimentos==0 && pagamentos==0){
			return 4;
		}
		// criaSaidaOper reads nl and dt, so they are set first. pdv is passed directly, and the
		// pdv field is left as it was.
		try {
			setNl(loja);
			setDt(data);
			criaSaidaOper(pdv);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * This is the log's ECF sales minus the devolution total. Worked example: 1000 - 50 gives 950.
	 */
	public double getTotalLiquido() {
		return TotalVendasLog-TotalDevolucao;
	}
	
	/**
	 * Worked example: sales 1000, devolutions 50 and receipts 200 give 1150.
	 */
	public double getTotalGeralLog() {
		return TotalVendasLog-TotalDevolucao+TotalRecebLog;
	}

	public void setTotalDevolucao(double totalDevolucao) {
		TotalDevolucao = totalDevolucao;
	}
    public double getTotalNota43() {
        return TotalVendasNota43;
    }

	public double getTotalDevolucao() {
		return TotalDevolucao;
	}

	public void setTotalRecebLog(double totalRecebLog) {
		TotalRecebLog = totalRecebLog;
	}

	public double getTotalRecebLog() {
		return TotalRecebLog;
	}

	public void setTotalVendasLog(double totalVendasLog) {
		TotalVendasLog = totalVendasLog;
	}

	public double getTotalVendasLog() {
		return TotalVendasLog;
	}

	public void setTotalVendasLogDav(double totalVendasLogDav) {
		TotalVendasLogDav = totalVendasLogDav;
	}

	public double getTotalVendasLogDav() {
		return TotalVendasLogDav;
	}

	public void setErroConsist(boolean erroConsist) {
		ErroConsist = erroConsist;
	}

	public boolean isErroConsist() {
		return ErroConsist;
	}
	public double getTotalVendasEstatistica() {
		return TotalVendasEstatistica;
	}
	public void setTotalVendasEstatistica(double totalVendasEstatistica) {
		TotalVendasEstatistica = totalVendasEstatistica;
	}

	public double getTotalVendasOper() {
		return TotalVendasOper;
	}

	public void setTotalVendasOper(double totalVendasOper) {
		TotalVendasOper = totalVendasOper;
	}

	public double getTotalVendasPDV() {
		return TotalVendasPDV;
	}

	public void setTotalVendasPDV(double totalVendasPDV) {
		TotalVendasPDV = totalVendasPDV;
	}

	public double getTotalVendasFinaliz() {
		return TotalVendasFinaliz;
	}

	public void setTotalVendasFinaliz(double totalVendasFinaliz) {
		TotalVendasFinaliz = totalVendasFinaliz;
	}

	public double getTotalVendasVend() {
		return TotalVendasVend;
	}

	public void setTotalVendasVend(double totalVendasVend) {
		TotalVendasVend = totalVendasVend;
	}

	public void setTotalEncargosFinaliz(double totalEncargosFinaliz) {
		TotalEncargosFinaliz = totalEncargosFinaliz;
	}

	public double getTotalEncargosFinaliz() {
		return TotalEncargosFinaliz;
	}

	public int getPdv() {
		return pdv;
	}

	public void setPdv(int pdv) {
		this.pdv = pdv;
	}
	
    /**
     * Rebuilds one TOTAL_OPER row of an event of type 4 from the items and payments in its nsu
     * range, on a PDV that fails the check. The return codes match descCancAtivEvento, including 5
     * and 6.
     */
    public int ajustaTotalOper(Date data,int loja, int pdv, int eventonsu,int eventocupom,int usuario){
    
    	String sLoja = conlog.toString(loja);
    	String sData = conlog.toString(data);
    	String sPdv = conlog.toString(pdv);
    
    	String strSql = "";

    	// This probe confirms that the event exists with type 4, without changing any row.
    	strSql = "update evento set tipoevento = tipoevento ";        
    	strSql = strSql + " WHERE loja = "+sLoja;
    	strSql = strSql + " AND data = "+sData;
    	strSql = strSql + " AND pdv = "+sPdv;
    	strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
    	strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
    	strSql = strSql + " AND tipoevento = 4 ";
                   	    
        if(conlog.executeSQL(strSql) <= 0){
            return 1;
        }
        
        this.setDt(data);
        this.setNl(loja);
        this.setPdv(pdv);
        
        this.ConsistirLog();
        if(this.valores.size() != 1){
                return 3;
        }
        
        if(this.valores.get(0).consistidoex == 0){
        	return 4;
        }
        // A return of 5 means operator and day totals already agree on sales and receipts, so
        // there is nothing to rebuild.
        if (this.valores.get(0).vendaOperador+this.valores.get(0).VendaOperadorNota == this.valores.get(0).vendaDia + this.valores.get(0).VendaDiaNota 
        && this.valores.get(0).recebeDia == this.valores.get(0).recebeOperador ){
        	return 5;
        }
        
        strSql = "select * from total_oper ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);

        IRecordSet rst = conlog.getRecordSet(strSql);
        if(!rst.next()){
            rst.close();
            return 2;
        }
        // The range must have positive bounds with nsufinal not below nsuinicial, or 6 is returned
        // before any update.
        if(rst.getInt("nsuinicial") < 1){
            rst.close();
            return 6;
        }
        if(rst.getInt("nsufinal") < 1 ){
        	rst.close();
        	return 6;
        }
        if(rst.getInt("nsufinal") < rst.getInt("nsuinicial")){
        	rst.close();
        	return 6;
        }
        
        String nsuinicial = conlog.toString(rst.getInt("nsuinicial"));
        String nsufinal = conlog.toString(rst.getInt("nsufinal"));
        
        rst.close();
        
        // Worked example: items 100 and 50 with discounts 5, where the 50 item is cancelled, give
        // vendabruta 150, desconto 5 and cancelamento 50. Cancelled items still count in
        // vendabruta because the sum has no cancelado filter.
        strSql = "select sum(preco_total) as vendabruta, sum(desconto) as desconto, sum(case when cancelado = 0 then 0 else preco_total end) as cancelamento from item_venda ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu >= " + nsuinicial;
        strSql = strSql + " AND nsu <= " + nsufinal;

        
        rst = conlog.getRecordSet(strSql);
        if(!rst.next()){
            rst.close();
            return 2;
        }
        double vendabruta = rst.getDouble("vendabruta");
        double desconto = rst.getDouble("desconto");
        double cancelamento = rst.getDouble("cancelamento");
        

        rst.close();
        // Payments in the range become pagamentos, and recebimentos is always written as 0 since
        // it is sum(0).
        strSql = "select sum(valortotal) as pagamentos, sum(0) as recebimentos from pagamentos ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND nsu >= " + nsuinicial;
        strSql = strSql + " AND nsu <= " + nsufinal;
        
        rst = conlog.getRecordSet(strSql);
        if(!rst.next()){
            rst.close();
            return 2;
        }
        double pagamentos = rst.getDouble("pagamentos");
        double recebimentos = rst.getDouble("recebimentos");        
        rst.close();
        // Only the row of this event is rewritten, and the other operator rows of the day keep
        // their values.
        strSql = "update total_oper set ";
        strSql = strSql + " venda_bruta = "+conlog.toString(vendabruta) + ",";
        strSql = strSql + " descontos = "+conlog.toString(desconto)+ ",";
        strSql = strSql + " cancelamentos = "+conlog.toString(cancelamento)+ ",";
        strSql = strSql + " recebimentos = "+conlog.toString(recebimentos)+ ",";
        strSql = strSql + " pagamentos = "+conlog.toString(pagamentos)+ " ";
        strSql = strSql + " WHERE loja = "+sLoja;
        strSql = strSql + " AND data = "+sData;
        strSql = strSql + " AND num_pdv = "+sPdv;
        strSql = strSql + " AND evento_cupom = "+conlog.toString(eventocupom);
        strSql = strSql + " AND evento_nsu = "+conlog.toString(eventonsu);
        
        conlog.executeSQL(strSql);
        

    	return 0;
    }
	
	/**
	 * Returns the declared venda_liquida from vendas_pdv for the PDV and date, or -3 when no row
	 * exists. consistir reads -1 and -2 as special declarations.
	 */
	public double getVendaInformada(Date data, int loja, int pdv){
		double retorno = -3;
		
		String strSql = "select venda_liquida from vendas_pdv where  data = " + conlog.toString(data) + 
						" and loja = " + conlog.toString(loja) + 
						" and num_pdv = " + conlog.toString(pdv);
        
        IRecordSet rst = conlog.getRecordSet(strSql);
        if (rst.next()) {
            retorno = rst.getDouble("venda_liquida");
        }
        rst.close();
		return retorno;
	}

    public int getConsistecancelamento() {
        return Consistecancelamento;
    }

    public int getQtdePdvErro() {
        return qtdePdvErro;
    }
    /**
     * Returns -1 before any check has filled valores. Otherwise it returns the PDVs not counted in
     * qtdePdvErro.
     */
    public int getQtdePdvOk() {
        if (valores == null){
            return -1;
        }
        return valores.size() - qtdePdvErro;
        
    }

	/**
	 * A non-null connection turns on the ConsisteRMS step for each PDV in consistir.
	 */
	public void setConIntegracao(Conexao conIntegracao) {
		this.conIntegracao = conIntegracao;
	}

	public Conexao getConIntegracao() {
		return conIntegracao;
	}

	

}
