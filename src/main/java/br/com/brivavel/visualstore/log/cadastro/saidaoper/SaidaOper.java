/*
 * Builds, loads, saves and deletes an operator exit record for one store, date and PDV: a
 * TOTAL_OPER row, one FINALIZADORA_OPER_DIA row per code and a type 4 event. Two SaidaOperData
 * holders share the work: data is what editar fills and what salvar and excluir write or delete,
 * while datax is rebuilt from the sales tables by carregarDatax. incluirDatax finds the next NSU
 * after the last saved exit, rebuilds datax over the NSU range from there, copies it into data and
 * aligns the money totals with corrigir(false). corrigir and isok rebuild datax over data's own
 * store, date, PDV and NSU range, then copy or compare gross sales, discounts and cancellations.
 */
package br.com.brivavel.visualstore.log.cadastro.saidaoper;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.evento.Evento;

import java.util.Date;

public class SaidaOper extends Base {
    /**
     * The record that editar fills, salvar writes and excluir deletes by key; its store, date, PDV
     * and NSU range are also what corrigir and isok pass to carregarDatax.
     */
    public SaidaOperData data = new SaidaOperData(); 
    /**
     * Scratch totals rebuilt by every carregarDatax call; salvar and excluir read only data, so
     * values here reach the database only after being copied into data.
     */
    public SaidaOperData datax = new SaidaOperData();      

    
    /**
     * Hands the connection to Base through setConexao before any query runs; Evento objects
     * created later are given this instance.
     */
    public SaidaOper(Conexao banco) {
        setConexao(banco);
    } 
    public SaidaOper() {
    } 
    /**
     * Resets both holders to zeros, current times and an empty Finalizadoras list, and leaves them
     * in the state set by setInclusao; salvar chooses between update and insert through isEdicao.
     */
    public void incluir() {
        setDatas(data);
        setDatas(datax);
    }
    /**
     * Starts a new exit from the first NSU after the last saved one, for example 341 when the
     * highest NSUFINAL is 340, with 999999 as the open upper bound that carregarDatax may lower.
     */
    public void incluirDatax(int loja, Date datav, int pdv) {
        int nsuIni = getUltimoNsu(loja, datav, pdv);
        int nsuFim = 999999;
        // data is reset first so every field not copied below, such as venda_nota, the event
        // numbers and transacao, starts at zero instead of keeping a previous exit's values; the
        // three money totals are filled afterwards by corrigir(false).
        setDatas(data);
        carregarDatax(loja, datav, pdv, nsuIni, nsuFim);
        data.setNsuIni(nsuIni);
        // datax's end NSU may already have been narrowed by carregarDatax to the highest
        // finalizadora NSU plus 5, so the saved range ends there rather than at 999999.
        data.setNsuFim(datax.getNsuFim());
        data.setLoja(loja);
        data.setPdv(pdv);
        data.setData(datav);
        data.setHora(datax.getHora());
        data.setNsu(datax.getNsu());
        data.setOperador(datax.getOperador());
        data.setGtInicial(datax.getGtInicial());
        data.setGtFinal(datax.getGtFinal());
        data.setCupom(datax.getCupom());
        data.setQt_cupons_canc(datax.getQt_cupons_canc());
        data.setQt_cupons_ident(datax.getQt_cupons_ident());
        data.setQt_itens(datax.getQt_itens());
        data.setQt_itens_canc(datax.getQt_itens_canc());
        data.setQtd_cuponsvenda(datax.getQtd_cuponsvenda());
        data.setQtd_itensvenda(datax.getQtd_itensvenda());
        data.setTempo_disp(datax.getTempo_disp());
        data.setTempo_pausa(datax.getTempo_pausa());
        data.setTempo_receb(datax.getTempo_receb());
        data.setTempo_venda(datax.getTempo_venda());
        data.setHora_entrada(datax.getHora_entrada());
        data.setHora_saida(datax.getHora_saida());
        data.setQt_cupons_ident(datax.getQt_cupons_ident());
        data.setValorident(datax.getValorident());
        data.setRecebimento(datax.getRecebimento());
        data.setPagamento(datax.getPagamento());
        

        // Each entry is copied into a new object, so data's list holds its own entries,
        // independent of the ones in datax.
        data.Finalizadoras.clear();
        SaidaOperFinData f;
        SaidaOperFinData fx;
        for (int x = 0; x < datax.Finalizadoras.size(); x++) {
            f = new  SaidaOperFinData();
            fx = datax.Finalizadoras.get(x);
            
            f.Codigo = fx.Codigo;
            f.Qtde_Reabastecida = fx.Qtde_Reabastecida;
            f.Qtde_Recebida = fx.Qtde_Recebida;
            f.Qtde_Retirada = fx.Qtde_Retirada;
            f.Valor_Reabastecida = fx.Valor_Reabastecida;
            f.Valor_Recebido = fx.Valor_Recebido;
            f.Valor_Retirada = fx.Valor_Retirada;
            
            data.Finalizadoras.add(f);
        }
        
        // false skips a second rebuild, since datax was computed just above; only gross sales,
        // discounts and cancellations are copied from it.
        corrigir(false);

    }     
    /**
     * The parameter shadows the field, so whichever holder is passed in is reset, including its
     * Finalizadoras list.
     */
    private void setDatas(SaidaOperData data) {                        
        data.setLoja(0);
        data.setData(UtilDate.now());
        data.setHora(UtilDate.now());
        data.setPdv(0);
        data.setCupom(0);
        data.setOperador(0);
        data.setVendaBruta(0);
        data.setCancelamento(0);
        data.setDescontos(0);
        data.setGtInicial(0);
        data.setGtFinal(0);        
        data.setRecebimento(0);
        data.setPagamento(0);        
        data.setTransacao((byte)0);
        data.setNsu(0);
        data.setEvento_cupom(0);
        data.setEvento_nsu(0);
        data.setQt_itens_canc(0);
        data.setQt_cupons_canc(0);
        data.setHora_entrada(UtilDate.now());
        data.setHora_saida(UtilDate.now());
        data.setQt_itens(0);
        data.setQtd_itensvenda(0);
        data.setQtd_cuponsvenda(0);
        data.setTempo_venda(0);
        data.setTempo_pausa(0);
        data.setTempo_disp(0);
        data.setTempo_receb(0);
        data.setQt_cupons_ident(0);
        data.setValorident(0);
        data.setVenda_nota(0);
        // The same open upper bound used by incluirDatax and carregarDatax; carregarDatax treats
        // exactly this value as replaceable.
        data.setNsuFim(999999);
        data.Finalizadoras.clear();
        data.setInclusao();
    }
    
    
    /**
     * Returns one past the highest NSUFINAL of the exits saved for this store, date and PDV; when
     * the query gives no row the result is 1.
     */
    public int getUltimoNsu(int loja, Date data, int pdv) {
        int nsu = 0;
        IRecordSet rst = getRecordSet("SELECT MAX(NSUFINAL) AS nsu FROM TOTAL_OPER WHERE "+
                            " LOJA =" + toString(loja) +
                            " AND DATA =" + toString(data) +
                            " AND NUM_PDV =" + toString(pdv));
        if (rst.next()) {
            nsu = rst.getInt("nsu");
        }
        rst.close();
        return nsu + 1;
        
    }
    /**
     * Rebuilds datax over the open range that starts at the next unsaved NSU.
     */
    public void carregarDatax(int loja, Date data, int pdv) {
        carregarDatax(loja, data, pdv, getUltimoNsu(loja, data, pdv), 999999);
    }
    /**
     * The operator column is read as text; when Funcoes.isInt accepts it, Integer.parseInt turns
     * "000042" into 42, otherwise 0 is returned, which never wins the larger-value comparisons in
     * carregarDatax.
     */
    private int getOperInt(String operador) {
        if (Funcoes.isInt(operador)) {
            return Integer.parseInt(operador);
        }
        return 0;    
    }
    /**
     * Seconds since midnight, read with the Date hour, minute and second getters; null gives 0.
     * For example 08:15:30 gives 28800 + 900 + 30 = 29730.
     */
    public int segundos(Date data) {
        if (data == null) return 0;
        return (data.getHours() * 3600) + (data.getMinutes() * 60) +  
               data.getSeconds();
    }
    /**
     * Inverse of segundos through integer division: 29730 / 3600 = 8 hours, remainder 930; 930 /
     * 60 = 15 minutes, remainder 30; the result is 08:15:30 on a fixed day, parsed from text.
     */
    public Date segundostoDate(int segundos) {
        int hora = (int)Funcoes.doubleRound(segundos / 3600, 0);
        segundos -= (hora * 3600);
        int minutos = (int)Funcoes.doubleRound(segundos / 60, 0);
        segundos -= (minutos * 60);
        
        return UtilDate.strToDate("01/01/1970 " +Funcoes.format(hora, "00") +":"+ 
                Funcoes.format(minutos, "00") +":"+ 
                Funcoes.format(segundos, "00"), "dd/MM/yyyy HH:mm:ss");
    }
    /**
     * Recalculates every exit total for store, date and PDV from the sales tables into datax. Only
     * rows with NSU between nsuIni and nsuFim are counted, both ends included. The start and end
     * times begin as sentinels, 9999999 and 0. Each source can then lower the start or raise the
     * end. A start that no source sets takes the end.
     */
    public void carregarDatax(int loja, Date data, int pdv, int nsuIni, int nsuFim) {
        int horainicial = 9999999;
        int horafinal = 0;
        // Clears all totals and the Finalizadoras list first, so every figure below starts from
        // zero rather than adding onto a previous rebuild.
        setDatas(datax);
        
        IRecordSet rst = null;
        // Shared filter for the sales queries; the total-GT query and the entrada_oper query below
        // build their own filters instead.
        String where = " LOJA =" + toString(loja) +
                       " AND DATA =" + toString(data) +
                       " AND NUM_PDV =" + toString(pdv) +
                       " AND NSU >=" + toString(nsuIni) +
                       " AND NSU <=" + toString(nsuFim);
        // Coupon, NSU and operator start at 0 so each of the following queries can only raise
        // them; the result is the largest value seen across TOTAL_PAGAMENTOS, ITEM_VENDA and
        // TOTAL_CUPOM.
        datax.setCupom(0);
        datax.setNsu(0);
        datax.setOperador(0);

        // Earlier exits up to nsuIni supply the opening GT, which is their highest GTFINAL, and
        // their latest hour, which becomes the first candidate for the end of the time window.
        rst = getRecordSet("SELECT count(*) as qtdade, MAX(GTFINAL)  AS gtfim, max(hora) as horafinal " + 
                           "FROM TOTAL_OPER WHERE " + 
                           "LOJA =" + toString(loja) + 
                           " AND DATA =" + toString(data) + 
                           " AND NUM_PDV =" + toString(pdv) +
                           " AND NSU <=" + toString(nsuIni));
        // With no earlier exit the opening GT is 0 and the end candidate stays 0.
        if (rst.next())
            if (rst.getInt("qtdade") > 0) {
                datax.setGtInicial(rst.getDouble("gtfim"));
                horafinal = segundos(rst.getDate("horafinal"));
            } else {
                datax.setGtInicial(0);
                horafinal = 0;
            }
        else  datax.setGtInicial(0);
        rst.close();

        // The latest entrada_oper hour of the day, with no NSU filter, is the first candidate for
        // the start of the window.
        rst = getRecordSet("SELECT count(*) as qtdade, max(hora) as horainicial" + 
                           " FROM entrada_oper WHERE " + 
                           "LOJA =" + toString(loja) + 
                           " AND DATA =" + toString(data) + 
                           " AND NUM_PDV =" + toString(pdv));
        if (rst.next())
            if (rst.getInt("qtdade") > 0) {
                horainicial = segundos(rst.getDate("horainicial"));
            } else {
                horainicial = 0;
            }
        rst.close();

        // The entry hour is kept only when an earlier exit exists and the entry is not before it;
        // then both ends become the entry hour. Example: exit at 36000 seconds, entry at 36300
        // gives 36300 for both. In every other case both ends go back to the sentinels, and only
        // payments and coupons set the window.
        if (horainicial >= horafinal &&
            horafinal != 0) {
            horafinal = horainicial;
        } else {
            horainicial = 9999999;
            horafinal = 0;
        }
        

        
        // Gross sales add up every coupon in the range, cancelled ones included.
        rst = getRecordSet("SELECT SUM(VENDA_BRUTA) AS venda_bruta FROM TOTAL_CUPOM WHERE " + where);
        
        if (rst.next())datax.setVendaBruta(rst.getDouble("venda_bruta"));
        rst.close();
        
        // Coupon-level discounts count only coupons that are not cancelled and have a positive
        // discount.
        datax.setDescontos(0);
        rst = getRecordSet("SELECT SUM(DESCONTOS) AS descontos FROM TOTAL_CUPOM WHERE " + 
                           "CANCELADO = 0 AND DESCONTOS > 0 AND " + where);
        if (rst.next())datax.setDescontos(rst.getDouble("descontos"));
        rst.close();
        
        // Item discounts are added, each total rounded to two decimals first: 3.456 and 1.004
        // become 3.46 + 1.00 = 4.46.
        rst = getRecordSet("SELECT SUM(DESCONTO) AS descontos FROM ITEM_DESCONTO WHERE " + 
                           "CANCELADO = 0 AND DESCONTO > 0 AND " + where);
        if (rst.next())
            datax.setDescontos(Funcoes.doubleRound(datax.getDescontos(),2) + 
                               Funcoes.doubleRound(rst.getDouble("descontos"),2));
        rst.close();
                
        // For a coupon that is not cancelled only its CANCELAMENTOS count; a cancelled coupon
        // counts its whole VENDA_BRUTA. A cancelled coupon of 50 plus a live one with 5 cancelled
        // gives 55.
        rst = getRecordSet("SELECT SUM(CASE WHEN CANCELADO = 0 THEN CANCELAMENTOS ELSE VENDA_BRUTA END)AS cancelados"+ 
                           " FROM " +
                           " TOTAL_CUPOM" +
                           " WHERE " + where);
        if (rst.next())datax.setCancelamento(rst.getDouble("cancelados"));
        rst.close();
        
        // Payment rows give the received total and compete for the highest coupon, NSU and
        // operator; their first and last hours can widen the window.
        rst = getRecordSet("SELECT count(*) as qtdade, SUM(VENDA_BRUTA) AS recebimentos, " + 
                           "max(num_cupom) as num_cupom, max(nsu) as nsu, " + 
                           "max(operador) as operador, " + 
                           "min(hora) as horainicial, " + 
                           "max(hora) as horafinal " + 
                           "FROM TOTAL_PAGAMENTOS WHERE " + where);
        if (rst.next()) {
            // The count guard leaves totals and window untouched when the range has no payment
            // rows.
            if (rst.getInt("qtdade") > 0) { 
                datax.setRecebimento(rst.getDouble("recebimentos"));
                if (rst.getLong("num_cupom") > datax.getCupom()) datax.setCupom(rst.getLong("num_cupom"));
                if (rst.getInt("nsu") > datax.getNsu()) datax.setNsu(rst.getInt("nsu"));
                if (getOperInt(rst.getString("operador")) > datax.getOperador()) {
                    datax.setOperador(getOperInt(rst.getString("operador")));
                }
                // The window only grows: an earlier hour lowers the start, a later hour raises the
                // end.
                if (horainicial > segundos(rst.getDate("horainicial")))
                    horainicial = segundos(rst.getDate("horainicial"));
                if (horafinal < segundos(rst.getDate("horafinal")))
                    horafinal = segundos(rst.getDate("horafinal"));
            }
        }
        rst.close();
        
        // Cancelled item rows give their count and also compete for the highest coupon, NSU and
        // operator.
        rst = getRecordSet("SELECT COUNT(QUANTIDADE)AS qtd_itens_cancelados, " + 
                           "max(num_cupom) as num_cupom, max(nsu) as nsu, max(operador) as operador " + 
                           "FROM ITEM_VENDA "+
                           "WHERE CANCELADO=1 AND " + where);
        if (rst.next()) {
            datax.setQt_itens_canc(rst.getInt("qtd_itens_cancelados"));    
            if (rst.getLong("num_cupom") > datax.getCupom()) datax.setCupom(rst.getLong("num_cupom"));
            if (rst.getInt("nsu") > datax.getNsu()) datax.setNsu(rst.getInt("nsu"));
            if (getOperInt(rst.getString("operador")) > datax.getOperador()) {
                 datax.setOperador(getOperInt(rst.getString("operador")));
            }
        }
        rst.close();
        
        // Number of cancelled coupons in the range.
        rst = getRecordSet("SELECT COUNT(NUM_PDV) AS cupons_cancelados" + 
                           " FROM TOTAL_CUPOM"+
                           " WHERE CANCELADO=1 AND " + where);
        if (rst.next())datax.setQt_cupons_canc(rst.getInt("cupons_cancelados"));
        rst.close();
        
        // Number of item rows that are not cancelled.
        rst = getRecordSet("SELECT COUNT(QUANTIDADE)AS qtd_itens_venda" + 
                           " FROM ITEM_VENDA "+
                           "WHERE CANCELADO = 0 AND " + where);
        if (rst.next())datax.setQt_itens(rst.getInt("qtd_itens_venda"));
        rst.close();
        
        rst = getRecordSet("SELECT COUNT(QUANTIDADE)AS qtd_itens_venda" + 
                           " FROM ITEM_VENDA "+
                           "WHERE CANCELADO = 0 AND " + where);
        if (rst.next())datax.setQtd_itensvenda(rst.getInt("qtd_itens_venda"));
        rst.close();
        
        // A coupon counts as identified when cliente, cast to a number, is positive; its net value
        // is venda_bruta minus descontos minus cancelamentos, so 100, 5 and 10 add 85 to
        // valorident.
        rst = getRecordSet("SELECT COUNT(NUM_PDV)AS qtd_cupons_venda, " + 
                           "sum(case when cast(cliente as decimal(14,0)) > 0 then 1 else 0 end) as Qt_cupons_ident, " +
                           "sum(case when cast(cliente as decimal(14,0)) > 0 then venda_bruta - descontos - cancelamentos else 0 end) as valorident, " +
                           "max(num_cupom) as num_cupom, max(nsu) as nsu, max(operador) as operador," + 
                           "min(hora_inicio) as horainicial, max(hora_fim) as horafinal " +
                           "FROM TOTAL_CUPOM WHERE " + where);
        if (rst.next()) {
            datax.setQtd_cuponsvenda(rst.getInt("qtd_cupons_venda"));
            datax.setQt_cupons_ident(rst.getInt("Qt_cupons_ident"));
            datax.setValorident(rst.getDouble("valorident"));
            if (rst.getLong("num_cupom") > datax.getCupom()) datax.setCupom(rst.getLong("num_cupom"));
            if (rst.getInt("nsu") > datax.getNsu()) datax.setNsu(rst.getInt("nsu"));
            if (getOperInt(rst.getString("operador")) > datax.getOperador()) {
                  datax.setOperador(getOperInt(rst.getString("operador")));
            }                
            // Coupon hours widen the window only when at least one coupon exists in the range.
            if (rst.getInt("qtd_cupons_venda") > 0) {                
                if (horainicial > segundos(rst.getDate("horainicial")))
                    horainicial = segundos(rst.getDate("horainicial"));
                if (horafinal < segundos(rst.getDate("horafinal")))
                    horafinal = segundos(rst.getDate("horafinal"));
             }
             
        }
        rst.close();
        // The exit takes the next coupon number and NSU after the highest seen: a maximum of 57
        // gives 58, and none found gives 1.
        datax.setCupom(datax.getCupom() + 1);
        datax.setNsu(datax.getNsu() + 1);
        // When no source gives a positive numeric operator, 999999 is used.
        if (datax.getOperador() <= 0) datax.setOperador(999999);
        // Closing GT is opening GT plus gross sales, for example 1000 + 250 = 1250; salvar later
        // writes GTINICIAL back as closing GT minus gross sales.
        datax.setGtFinal(datax.getGtInicial() + datax.getVendaBruta());
             
        
        datax.Finalizadoras.clear();
        // One entry per finalizadora code from the details that are not cancelled, with their
        // count, value sum and highest NSU.
        rst = getRecordSet("SELECT COD_FINALIZ, COUNT(*)AS QTDE, SUM(VALOR) AS VALOR, MAX(NSU) AS NSU_MAX" +
                           " FROM FINALIZADORA_DET WHERE CANCELADO = 0 AND " + 
                            where + " GROUP BY COD_FINALIZ");
        /*NSU FIM DA SAIDA*/
        datax.setNsuFim(nsuFim);
        while (rst.next()) {
            SaidaOperFinData f;
            f = new SaidaOperFinData();
            f.setCodigo(rst.getInt("cod_finaliz"));
            f.setQtde_Recebida(rst.getInt("qtde"));
            f.setValor_Recebido(rst.getDouble("valor"));
            datax.Finalizadoras.add(f);
            // The first row replaces the open bound 999999, later rows only raise it, always to
            // NSU_MAX + 5: NSU_MAX 140 then 152 gives 145, then 157. With a finite nsuFim the
            // filter keeps NSU_MAX at or below it, so it stays.
            if ((datax.getNsuFim() == 999999) ||
                 (datax.getNsuFim() < rst.getInt("NSU_MAX"))) {
                datax.setNsuFim(rst.getInt("NSU_MAX") + 5);
             }
        }
        rst.close();
        
        // Change given on coupons is subtracted from the received value of its code; a code not
        // yet listed gets a zeroed entry first, so the later queries find it.
        rst = getRecordSet("SELECT FINALIZ_TROCO,  SUM(TROCO) AS TROCO" +
                           " FROM TOTAL_CUPOM" + 
                           " WHERE CANCELADO = 0 AND " + where +
                           " GROUP BY FINALIZ_TROCO");
        while (rst.next()) {
            SaidaOperFinData f = getFinalizadora(datax,  rst.getInt("finaliz_troco"));
            if (f == null) {
                f = new SaidaOperFinData();
                f.setCodigo(rst.getInt("finaliz_troco"));
                f.setQtde_Recebida(0);
                f.setValor_Recebido(0);
                datax.Finalizadoras.add(f);
            }
            f.setValor_Recebido(f.getValor_Recebido()- rst.getDouble("troco"));
        }
        rst.close();
        
        // Withdrawals set the withdrawn value and quantity.
        rst =  getRecordSet("SELECT cod_finalizadora, sum(quantidade) as qtde, SUM(valor) AS valor FROM retirada WHERE " +
                            where +
                            " GROUP BY cod_finalizadora");
        // Codes met only here are added with zero received values before the withdrawal figures
        // are set.
        while (rst.next()) {
            SaidaOperFinData f = getFinalizadora(datax, rst.getInt("cod_finalizadora"));
            if (f == null) {
                f = new SaidaOperFinData();
                f.setCodigo(rst.getInt("cod_finalizadora"));
                f.setQtde_Recebida(0);
                f.setValor_Recebido(0);
                datax.Finalizadoras.add(f);
            }
            f.setValor_Retirada(rst.getDouble("valor"));
            f.setQtde_Retirada(rst.getInt("qtde"));
        }
        rst.close();        

        rst =  getRecordSet("SELECT cod_finalizadora, sum(quantidade) as qtde, SUM(valor) AS valor FROM reabastecimento WHERE " +
                            where +
                            " GROUP BY cod_finalizadora");
        // Refill rows set the refilled value and quantity and also add the refilled value to the
        // received value of the same code.
        while (rst.next()) {
            SaidaOperFinData f = getFinalizadora(datax, rst.getInt("cod_finalizadora"));
            if (f == null) {
                f = new SaidaOperFinData();
                f.setCodigo(rst.getInt("cod_finalizadora"));
                f.setQtde_Recebida(0);
                f.setValor_Recebido(0);
                datax.Finalizadoras.add(f);
            }
            f.setValor_Reabastecida(rst.getDouble("valor"));
            f.setQtde_Reabastecida(rst.getInt("qtde"));
            f.setValor_Recebido(f.getValor_Recebido() + rst.getDouble("VALOR") );
        }
        rst.close();        
        

        rst = getRecordSet("SELECT finalizadoratroco, SUM(troco) AS troco FROM total_pagamentos WHERE CANCELADO = 0 AND " + 
                           where + 
                           " GROUP BY finalizadoratroco");
        // Change given on payments is subtracted from the received value of its code, as for
        // coupons above.
        while (rst.next()) {
            SaidaOperFinData f = getFinalizadora(datax, rst.getInt("finalizadoratroco"));
            if (f == null) {
                f = new SaidaOperFinData();
                f.setCodigo(rst.getInt("finalizadoratroco"));
                f.setQtde_Recebida(0);
                f.setValor_Recebido(0);
                datax.Finalizadoras.add(f);
            }
            f.setValor_Recebido(f.getValor_Recebido() -  rst.getDouble("TROCO"));
        }
        rst.close();

        SaidaOperFinData  f;
        // Every code from 1 to 20 gets an entry, zeroed when no query produced it; codes outside
        // that range found above also stay in the list.
        for (int i = 1; i < 21; i++) {
             f = getFinalizadora(datax, i);
            if (f == null) {
                f = new SaidaOperFinData();
                f.setCodigo(i);
                f.setQtde_Recebida(0);
                f.setValor_Recebido(0);
                datax.Finalizadoras.add(f);
            }
        }
                           
        
        /*TEMPO TRABALHADOR*/
        int tempotrab = 0;
        // Worked time sums hora_fim minus hora_inicio in seconds over the coupons that are not
        // cancelled; a negative duration counts as 0. 10:00:00 to 10:03:20 adds 200.
        rst = getRecordSet("SELECT hora_inicio, hora_fim FROM TOTAL_CUPOM WHERE CANCELADO=0 AND " + where);
        while (rst.next()) {
            int tempo = (segundos(rst.getDate("hora_fim")) - segundos(rst.getDate("hora_inicio")));
            if (tempo < 0) tempo = 0;
            tempotrab += tempo;            
        }
        rst.close();
        
        // With no entry, payment or coupon time the start is still the sentinel, so it takes the
        // end and the available time is 0.
        if (horainicial == 9999999) horainicial = horafinal;
        // The worked time is split 80/20 with truncation: 200 gives 160 and 40, but 7 gives 5 and
        // 1. Available time is the window minus worked time; 08:00 to 12:00 is 14400, less 3600
        // worked gives 10800, and it goes negative when worked time exceeds the window.
        datax.setTempo_venda((int)(tempotrab * 0.8));
        datax.setTempo_receb((int)(tempotrab * 0.2));
        datax.setTempo_disp((horafinal - horainicial) - tempotrab);
        datax.setTempo_pausa(0);

        // The window ends become times of day on a fixed date, and the exit hour is the window
        // end.
        datax.setHora_entrada(segundostoDate(horainicial));
        datax.setHora_saida(segundostoDate(horafinal));
        datax.setHora(datax.getHora_saida());
        
    }
    /**
     * Linear search returning the first entry with the given code, or null; carregarDatax relies
     * on the null to add missing codes.
     */
    public SaidaOperFinData getFinalizadora(SaidaOperData pdata, int codigo) {
        for (int x = 0; x < pdata.Finalizadoras.size(); x++) {
            if (codigo == pdata.Finalizadoras.get(x).getCodigo())
                return pdata.Finalizadoras.get(x);
        }
        return null;
    }
    /**
     * Rebuilds datax first, using data's store, date, PDV and NSU range.
     */
    public void corrigir() {
        corrigir(true);
    }
    public void corrigir(boolean carregadatax) {
        if (carregadatax) {
            carregarDatax(data.getLoja(), data.getData(), data.getPdv(), data.getNsuIni(), data.getNsuFim());
        }
        // Only gross sales, discounts and cancellations are corrected; the exact double comparison
        // copies any difference, and all other fields of data stay as they are.
        if (datax.getVendaBruta() != data.getVendaBruta()) 
            data.setVendaBruta(datax.getVendaBruta());
        if (datax.getDescontos() != data.getDescontos())
            data.setDescontos(datax.getDescontos());
        if (datax.getCancelamento() != data.getCancelamento()) 
            data.setCancelamento(datax.getCancelamento());
    }
    /**
     * Rebuilds datax as a side effect, then compares the three money totals at two decimals, so
     * 10.004 and 10.001 both round to 10.00 and count as equal.
     */
    public boolean isok() {
        carregarDatax(data.getLoja(), data.getData(), data.getPdv(), data.getNsuIni(), data.getNsuFim());
        return isConsistente(datax.getVendaBruta(), data.getVendaBruta(),
                             datax.getDescontos(), data.getDescontos(),
                             datax.getCancelamento(), data.getCancelamento());
    }
    /**
     * Returns false at the first pair that differs after rounding to two decimals; true only when
     * gross sales, discounts and cancellations all match.
     */
    public boolean isConsistente(double vendaBrutaDataX, double vendaBrutaData, 
                                 double descontosDataX, double descontosData, 
                                 double cancelamentosDataX, double cancelamentosData) {
        if (Funcoes.doubleRound(vendaBrutaDataX, 2) != Funcoes.doubleRound(vendaBrutaData, 2)) return false;                         
        if (Funcoes.doubleRound(descontosDataX, 2) != Funcoes.doubleRound(descontosData, 2)) return false;                                  
        if (Funcoes.doubleRound(cancelamentosDataX, 2) != Funcoes.doubleRound(cancelamentosData, 2)) return false;                          
        return true;
                                 
    }
    /**
     * Loads one exit by LOJA, NUM_PDV, DATA, NUM_CUPOM, TRANSACAO and NSU, the fields passed with
     * true, then its finalizadora rows, and leaves data in edit state.
     */
    public void editar(int pIdLoja, int pPdv, Date pData, long pOperador, int pCupom, byte pTransacao, int pNsu)  {
        try {
            // Errors are reset so getErro reflects only this call.
            data.erros.inicializar();                    
            SQLCreator objSql = new SQLCreator();       
            objSql.initialize();
            objSql.setTabela("TOTAL_OPER");
            objSql.addCampo("*");
            objSql.addCampo("LOJA", toString(pIdLoja),true);
            objSql.addCampo("NUM_PDV", toString(pPdv),true);
            objSql.addCampo("DATA", toString(pData),true);
            objSql.addCampo("NUM_CUPOM", toString(pCupom),true);
            objSql.addCampo("TRANSACAO", toString(pTransacao),true);
            objSql.addCampo("NSU", toString(pNsu),true);

            IRecordSet rst = getRecordSet(objSql.getSelect());
            /*Acessa os dados da saida do operador*/
            if(rst.next())
            {
                data.setLoja(pIdLoja);
                data.setPdv(pPdv);
                data.setData(pData);
                data.setHora(rst.getDate("hora"));
                // Unlike getOperInt, a non-numeric OPERADOR here makes Integer.parseInt throw, and
                // the catch below rethrows it.
                data.setOperador(Integer.parseInt(rst.getString("operador")));
                data.setCupom(rst.getLong("NUM_CUPOM"));
                data.setTransacao(rst.getByte("TRANSACAO"));
                data.setNsu(rst.getInt("NSU"));
                data.setVendaBruta(rst.getDouble("VENDA_BRUTA"));
                data.setCancelamento(rst.getDouble("CANCELAMENTOS"));
                data.setDescontos(rst.getDouble("DESCONTOS"));
                data.setGtInicial(rst.getDouble("GTINICIAL"));
                data.setGtFinal(rst.getDouble("GTFINAL"));
                data.setRecebimento(rst.getDouble("RECEBIMENTOS"));
                data.setPagamento(rst.getDouble("PAGAMENTOS"));
                data.setQt_itens_canc(rst.getInt("qt_itens_canc"));
                data.setQt_cupons_canc(rst.getInt("qt_cupons_canc"));
                data.setHora_entrada(rst.getDate("hora_entrada"));
                data.setHora_saida(rst.getDate("hora_saida"));
                data.setQt_itens(rst.getInt("qt_itens"));
                data.setQtd_itensvenda(rst.getInt("qtd_itensvenda")); 
                data.setQtd_cuponsvenda(rst.getInt("qtd_cuponsvenda"));
                data.setTempo_venda(rst.getInt("tempo_venda"));
                data.setTempo_pausa(rst.getInt("tempo_pausa"));
                data.setTempo_disp(rst.getInt("tempo_disp"));
                data.setTempo_receb(rst.getInt("tempo_receb"));
                data.setQt_cupons_ident(rst.getInt("qt_cupons_ident"));
                data.setValorident(rst.getDouble("valorident"));
                data.setVenda_nota(rst.getDouble("venda_nota"));                
                data.setEvento_cupom(rst.getInt("evento_cupom"));
                data.setEvento_nsu(rst.getInt("evento_nsu"));
                // The stored NSU range is restored, so corrigir and isok rebuild datax over the
                // same rows the exit was built from.
                data.setNsuIni(rst.getInt("NSUINICIAL"));
                data.setNsuFim(rst.getInt("NSUFINAL"));
                
                data.Finalizadoras.clear();
                objSql.initialize();
                objSql.setTabela("FINALIZADORA_OPER_DIA");
                objSql.addCampo("*");
                objSql.addCampo("LOJA", toString(pIdLoja),true);
                objSql.addCampo("NUM_PDV", toString(pPdv),true);
                objSql.addCampo("DATA", toString(pData),true);
                // The finalizadora rows are looked up at the exit NSU plus 1 or plus 2, for
                // example 301 or 302 for exit NSU 300; salvar writes them at plus 1.
                objSql.addCampo("NSU", "(" +  toString(data.getNsu() + 1) + " ," + toString(data.getNsu() + 2) + ")",
                                true, " IN ");
                
                // The exit record set is closed before the variable is reused for the finalizadora
                // query.
                rst.close();
                rst = getRecordSet(objSql.getSelect());
                SaidaOperFinData fin;
                while (rst.next()) {
                    fin = new SaidaOperFinData();

                    fin.Codigo = rst.getInt("cod_finaliz");
                    fin.Valor_Recebido = rst.getDouble("val_recebido");
                    fin.Valor_Reabastecida = rst.getDouble("val_reabastecido");
                    fin.Valor_Retirada = rst.getDouble("val_retirado");
                    fin.Qtde_Recebida = rst.getInt("qt_recebido");
                    fin.Qtde_Reabastecida = rst.getInt("qt_reabastecido");
                    fin.Qtde_Retirada = rst.getInt("qt_retirado");

                    data.Finalizadoras.add(fin);
                }    
            /*Saida de operador inexistente*/
            } else {
                 data.erros.gerarErro("Saida de operador inexistente");                    
            }
            rst.close();
            objSql = null;
            rst = null;
        } catch(Throwable e) { 
            SQLCreator objSql = null;      
            IRecordSet rst = null;
            throw e;
        }
        data.setEdicao();
    }
    /**
     * Writes TOTAL_OPER as an update in edit state or as an insert with event numbering otherwise,
     * replaces the finalizadora rows inside the NSU range, then creates the type 4 event if it is
     * missing; every failure is reported through data.erros with an early return.
     */
    public void salvar() {
       SQLCreator objSql = null;       

        try {
            data.erros.inicializar();
            
            // A record in neither edit nor insert state is rejected before anything is written.
            if (data.isNone()) {
                data.erros.gerarErro("Operação inválida");
            }
            
            if (data.erros.getErro()) return;        
            
            objSql = new SQLCreator();       
            objSql.initialize();
            objSql.setTabela("TOTAL_OPER");
            objSql.addCampo("LOJA", toString(data.getLoja()),true);
            objSql.addCampo("NUM_PDV", toString(data.getPdv()),true);
            objSql.addCampo("DATA", toString(data.getData()),true);
            objSql.addCampo("HORA", toString(data.getHora()));
            // The operator is written as six digits, so 42 becomes "000042"; the same format is
            // used for the finalizadora and event rows.
            objSql.addCampo("OPERADOR", toString(Funcoes.format(data.getOperador(), "000000")));
            objSql.addCampo("NUM_CUPOM", toString(data.getCupom()), true);
            objSql.addCampo("NSU", toString(data.getNsu()), true);
            // TRANSACAO comes from the SaidaOperData.TRANSACAO constant, not from the value editar
            // loaded into data.
            objSql.addCampo("TRANSACAO", toString(SaidaOperData.TRANSACAO), true);
            objSql.addCampo("VENDA_BRUTA", toString(data.getVendaBruta()));
            objSql.addCampo("DESCONTOS", toString(data.getDescontos()));
            objSql.addCampo("CANCELAMENTOS", toString(data.getCancelamento()));
            // The opening GT is derived, not read: closing GT 1250 minus gross sales 250 is
            // written as 1000, so it follows any gross sales change made by corrigir.
            objSql.addCampo("GTINICIAL", toString(data.getGtFinal() - data.getVendaBruta()));            
            objSql.addCampo("GTFINAL", toString(data.getGtFinal() ));
            objSql.addCampo("RECEBIMENTOS", toString(data.getRecebimento()));
            objSql.addCampo("PAGAMENTOS", toString(data.getPagamento()));          
            
            objSql.addCampo("QT_ITENS_CANC", toString(data.getQt_itens_canc()));
            objSql.addCampo("QT_CUPONS_CANC", toString(data.getQt_cupons_canc()));
            objSql.addCampo("HORA_ENTRADA", toString(data.getHora_entrada()));
            objSql.addCampo("HORA_SAIDA", toString(data.getHora_saida()));
            objSql.addCampo("QT_ITENS", toString(data.getQt_itens()));
            objSql.addCampo("QTD_ITENSVENDA", toString(data.getQtd_itensvenda()));
            objSql.addCampo("QTD_CUPONSVENDA", toString(data.qtd_cuponsvenda));
            objSql.addCampo("TEMPO_VENDA", toString(data.getTempo_venda()));
            objSql.addCampo("TEMPO_PAUSA", toString(data.getTempo_pausa()));
            objSql.addCampo("TEMPO_DISP", toString(data.getTempo_disp()));
            objSql.addCampo("TEMPO_RECEB", toString(data.getTempo_receb()));
            objSql.addCampo("QT_CUPONS_IDENT", toString(data.getQt_cupons_ident()));
            objSql.addCampo("VALORIDENT", toString(data.getValorident()));
            objSql.addCampo("VENDA_NOTA", toString(data.getVenda_nota()));            
            

            // An update keeps the existing event numbers and only sets EVENTO_CUPOM to the coupon
            // number.
            if (data.isEdicao()) {
                objSql.addCampo("EVENTO_CUPOM", toString(data.getCupom()));
                executeSQL(objSql.getUpdate());
            } else {
                // A new exit uses its coupon number as event coupon and looks for a type "4" event
                // with that coupon; an existing one supplies its NSU when not lower than data's.
                data.setEvento_cupom((int)data.getCupom());
                SQLCreator sql  = new SQLCreator("evento");
                sql.addCampo("EVENTO_NSU");
                sql.addCampo("LOJA", toString(data.getLoja()), true);
                sql.addCampo("DATA", toString(data.getData()), true);
                sql.addCampo("PDV", toString(data.getPdv()), true);
                sql.addCampo("EVENTO_CUPOM", toString(data.getEvento_cupom()), true);
                sql.addCampo("TIPOEVENTO", toString("4"), true);
                IRecordSet rst = getRecordSet(sql.getSelect());
                if (rst.next()) {
                    if (rst.getInt("EVENTO_NSU") >= data.getEvento_nsu()) {
                        data.setEvento_nsu(rst.getInt("EVENTO_NSU"));
                    }
                } else {
                    // With no such event, the exit takes one past the highest event NSU for the
                    // store, date and PDV, for example 18 after 17, unless data already holds a
                    // higher value.
                    SQLCreator query  = new SQLCreator("evento");              
                    query.addCampo("MAX(EVENTO_NSU) AS EVENTO_NSU");
                    query.addCampo("LOJA", toString(data.getLoja()), true);
                    query.addCampo("DATA", toString(data.getData()), true);
                    query.addCampo("PDV", toString(data.getPdv()), true);
                    IRecordSet rstEvento = getRecordSet(query.getSelect());
                    if (rstEvento.next() && rstEvento.getInt("EVENTO_NSU") >= data.getEvento_nsu()) 
                        data.setEvento_nsu(rstEvento.getInt("EVENTO_NSU") + 1);
                    rstEvento.close();
                }
                rst.close();
                // Responsible operator, NSU range and event numbers are written only on insert; an
                // update leaves the stored values.
                objSql.addCampo("RESPONSAVEL", toString("000000"));
                objSql.addCampo("NSUINICIAL", toString(data.getNsuIni()));
                objSql.addCampo("NSUFINAL", toString(data.getNsuFim()));
                objSql.addCampo("EVENTO_NSU", toString(data.getEvento_nsu()));
                objSql.addCampo("EVENTO_CUPOM", toString(data.getEvento_cupom()));

                executeSQL(objSql.getInsert());
            }
            
                
            
            
            
            // Deletes rows with NSU strictly between NsuIni and NsuFim, both ends excluded: a
            // range 121 to 157 removes 122 through 156.
            SQLCreator sql  = new SQLCreator("FINALIZADORA_OPER_DIA");
            sql.addCampo("LOJA", toString(data.getLoja()), true);
            sql.addCampo("DATA", toString(data.getData()), true);
            sql.addCampo("NUM_PDV", toString(data.getPdv()), true);
            sql.addCampo("NSU", toString(data.getNsuIni()), true, ">");
            sql.addCampo("NSU", toString(data.getNsuFim()), true, "<");

            executeSQL(sql.getDelete());                        
            
            
            // One row per entry, all with TRANSACAO 31 and NSU equal to the exit NSU plus 1, which
            // is where editar looks for them.
            for (SaidaOperFinData fin: data.Finalizadoras) {
                SQLCreator sql1  = new SQLCreator("FINALIZADORA_OPER_DIA");
                sql1.addCampo("LOJA", toString(data.getLoja()));
                sql1.addCampo("DATA", toString(data.getData()));
                sql1.addCampo("NUM_PDV", toString(data.getPdv()));
                sql1.addCampo("NUM_CUPOM", toString(data.getCupom()));
                sql1.addCampo("TRANSACAO", toString(31));
                sql1.addCampo("NSU", toString(data.getNsu() + 1));
                sql1.addCampo("COD_FINALIZ", toString(fin.Codigo));
                sql1.addCampo("HORA", toString(data.getHora()));
                sql1.addCampo("OPERADOR",toString(Funcoes.format(data.getOperador(), "000000")));
                sql1.addCampo("VAL_RECEBIDO", toString(fin.Valor_Recebido));
                sql1.addCampo("VAL_RETIRADO", toString(fin.Valor_Retirada));
                sql1.addCampo("VAL_REABASTECIDO", toString(fin.Valor_Reabastecida));
                sql1.addCampo("QT_RECEBIDO", toString(fin.Qtde_Recebida));
                sql1.addCampo("QT_RETIRADO", toString(fin.Qtde_Retirada));
                sql1.addCampo("QT_REABASTECIDO", toString(fin.Qtde_Reabastecida));
                sql1.addCampo("EVENTO_CUPOM", toString(data.getEvento_cupom()));
                sql1.addCampo("EVENTO_NSU", toString(data.getEvento_nsu()));

                // An insert reporting fewer than one row stops the loop and the method; rows
                // already inserted and the TOTAL_OPER write stay in place.
                if(executeSQL(sql1.getInsert()) < 1) {
                    data.erros.gerarcampo("Erro ao inserir valor na tabela FINALIZADORA_OPER_DIA");
                    return;
                }
                sql1 = null;
            }
           
            // Fields passed with true are the ones the existence check matches on: date, store,
            // PDV and both event numbers.
            sql  = new SQLCreator("EVENTO");
            sql.addCampo("NUM_CUPOM", toString(data.getCupom()));
            sql.addCampo("DATA", toString(data.getData()), true);
            sql.addCampo("LOJA", toString(data.getLoja()), true);
            sql.addCampo("PDV", toString(data.getPdv()), true);
            sql.addCampo("EVENTO_CUPOM", toString(data.getEvento_cupom()), true);
            sql.addCampo("EVENTO_NSU", toString(data.getEvento_nsu()), true);
            sql.addCampo("HORA", toString(data.getHora()));
            sql.addCampo("OPERADOR", toString(Funcoes.format(data.getOperador(), "000000")));

            // The event is created only if no matching one exists. Then data is put into edit
            // mode, so a later save updates the exit instead of inserting a second one.
            if (!sql.getExiste(getConexao())) {
                // The event is built from data's store, date, PDV, event numbers and hour with
                // type 4; an error from its salvar is copied into data.erros and ends the method
                // before data reaches edit state.
                Evento e = new Evento(this);            
                e.incluir();
                e.data.setLoja(data.getLoja());
                e.data.setData(data.getData());
                e.data.setPdv(data.getPdv());
                e.data.setEventoNsu(data.getEvento_nsu());
                e.data.setEventoCupom(data.getEvento_cupom());
                e.data.setTipoEvento(4);
                e.data.setHora(data.getHora());
                e.salvar();
                if (e.data.erros.getErro()) {
                    data.erros.gerarErro(e.data.erros.getMensagem());
                    return;
                }
            }
            data.setEdicao();
            
        } finally {      
            objSql = null;           
        }
    }
    /**
     * Deletes the event, the finalizadora rows and the TOTAL_OPER row inside one transaction; it
     * needs data in edit state, from editar or a completed salvar.
     */
    public void excluir() {
        data.erros.inicializar();                    
        if (!data.isEdicao()) {
            data.erros.gerarErro("Não há edição ativa");
            return;
        }
        
        // The transaction starts only after the edit check, so that early return needs no
        // rollback.
        beginTrans();
        Evento e = new Evento(this);
        // Errors from loading or deleting the event roll back the transaction and are copied into
        // data.erros.
        e.editar(data.getLoja(), data.getData(), data.getPdv(), data.getEvento_cupom());
        if (e.data.erros.getErro())  {
            data.erros.gerarErro(e.data.erros.getMensagem());
            roolbackTrans();
            return;
        }
        e.excluir();
        if (e.data.erros.getErro())  {
            data.erros.gerarErro(e.data.erros.getMensagem());
            roolbackTrans();
            return;
        }        
        // Finalizadora rows are matched by event coupon and event NSU rather than by NSU range.
        SQLCreator sql = new SQLCreator("FINALIZADORA_OPER_DIA");
        sql.addCampo("LOJA", toString(data.getLoja()), true);
        sql.addCampo("DATA", toString(data.getData()), true);
        sql.addCampo("NUM_PDV", toString(data.getPdv()), true);
        sql.addCampo("EVENTO_CUPOM", toString(data.getEvento_cupom()), true);
        sql.addCampo("EVENTO_NSU", toString(data.getEvento_nsu()), true);
        executeSQL(sql.getDelete());

        // The exit row is matched by the same key fields editar uses to load it.
        sql = new SQLCreator("TOTAL_OPER");       
        sql.addCampo("LOJA ", toString(data.getLoja()), true);
        sql.addCampo("NUM_PDV ", toString(data.getPdv()), true);
        sql.addCampo("DATA", toString(data.getData()), true);
        sql.addCampo("NUM_CUPOM", toString(data.getCupom()), true);
        sql.addCampo("TRANSACAO", toString(data.getTransacao()), true);
        sql.addCampo("NSU", toString(data.getNsu()), true);

        executeSQL(sql.getDelete());
        commitTrans();
        sql = null;
    }
    /**
     * Manual run: reads a configuration file, uses the log connection, builds a new exit for store
     * 1, PDV 8 on a fixed date, writes several computed values to the log and saves the exit.
     */
    public static void main(String[] args) {   
        Application.ArquivoConf= 
                "c:/java/eclipse/VM_VisualStore_Adm.conf";            
                       
        Application.initialize();
        SaidaOper objNegocio = new SaidaOper( 
                Application.getInstance().getConexaoLog());
        int loja = 1;
        int pdv = 8;
        Date data = UtilDate.strToDate("11/10/2013", "dd/MM/yyyy");
        objNegocio.incluirDatax(loja, data, pdv);
        
        // The logged figures come from datax; salvar below writes data, which incluirDatax filled
        // from datax and left in the state set by setInclusao.
        Sistema.log.write(String.valueOf(objNegocio.datax.gtInicial));
        Sistema.log.write(String.valueOf(objNegocio.datax.gtFinal));
        Sistema.log.write(String.valueOf(objNegocio.datax.tempo_disp));
        Sistema.log.write(String.valueOf(objNegocio.datax.tempo_pausa));
        Sistema.log.write(String.valueOf(objNegocio.datax.tempo_receb));
        Sistema.log.write(String.valueOf(objNegocio.datax.tempo_venda));
        Sistema.log.write(String.valueOf(objNegocio.datax.hora_entrada));
        Sistema.log.write(String.valueOf(objNegocio.datax.hora_saida));
        Sistema.log.write(String.valueOf(objNegocio.datax.recebimento));
        objNegocio.salvar();                
    }
}
