/*
 * Builds a fixed-width text output of lines tagged R01 to R07 for one pdv over the inclusive range
 * data..datafim, reading one Access file per day named "LG" plus the day as MMddyy plus ".mdb"
 * under path. print finds the first day whose file exists and checks for a total_dia row. If the
 * range is a single day with no such row, printDiaNaoFechado takes the header from the ECF, store
 * and developer registrations. Otherwise printDia walks the range once per record tag, reopening
 * each day's file into the shared con. While rows are written, ModeloEcf is swapped to question
 * marks on a failed signature check and restored from TempModeloEcf. The setters, path and
 * tipoconex among them, must be called before print or run.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.ecf.componente.ECFComponente;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.Movimentacoes;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.EntOperTroco;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Appends every record through the print methods inherited from Saida and checks isEmpty at the
 * end; as a Runnable, run performs the same output and then closes the stream.
 */
public class MovimentacoesMdb extends Saida implements Runnable {
    /**
     * Connection to the current day's LG file; print and every printDia pass replace it with
     * getNovaConexaoMdb, so each R-method queries whichever day dataaux points at.
     */
    private Conexao con = new Conexao();
    /**
     * Connection used for registration lookups (AutomacaoAuxiliar, AutomacaoFast, ECFComponente,
     * Lojas, Desenvolvedor) rather than for the daily files.
     */
    private Conexao conDataBsp = new Conexao();
    /**
     * Connection queried only by getFinalizadorasDesc, for the FINALIZADORAS descriptions.
     */
    private Conexao conParam = new Conexao();
    private Map<String, String> parametros = new HashMap<String, String>();
    /**
     * Store number, used for the customer-name lookup and for loading the ECF and store
     * registrations in printDiaNaoFechado.
     */
    private int loja = 0;
    private short pdv = 0;
    /**
     * First day of the inclusive period; its value is also printed as the period start in R01, and
     * it is the day checked by checkMovtoZDia.
     */
    private Date data = null;
    private Date datafim = null;
    /**
     * Day cursor shared by the loops and by every query that filters on the current day; each
     * printDia pass resets it to data before walking forward one day at a time.
     */
    private Date dataaux = null;
    /**
     * Starts true and is set false the first time a query against the Clientes table throws, so
     * later lookups by this instance skip that table.
     */
    private boolean tabelacliente = true;
    /**
     * Model text, 20 characters wide, printed in R04 to R07; swapped to twenty question marks for
     * a row whose signature fails and restored from TempModeloEcf after that row.
     */
    private String ModeloEcf = "";
    private String MfAdicional = "";
    private String NumeroUsuario = "";
    /**
     * Unchanged copy of the model read in R01, used to restore ModeloEcf after each row so one
     * failed signature does not carry over to the next row.
     */
    private String TempModeloEcf = "";
    /**
     * Directory of the LG files; it is joined to the file name with no separator added, so it must
     * end with one, and an empty value makes ExisteLG report that no file exists.
     */
    private String path = "";
    /**
     * Connection type passed to each daily Conexao; with 0, getNovaConexaoMdb returns null instead
     * of opening anything.
     */
    private byte tipoconex = 0;
    
    /**
     * Hands the given registration and parameter connections to this object's own Conexao fields
     * through setConexao; con is left unset until print opens a daily file.
     */
    public MovimentacoesMdb(Conexao conDataBsp, Conexao conParam){
        this.conDataBsp.setConexao(conDataBsp);
        this.conParam.setConexao(conParam);
    }
    
    /**
     * Entry point for the output. It stops at the first day in range whose LG file exists, opens
     * it, and chooses the path: the not-closed path only when the range is a single day with no
     * total_dia row, and the full per-day path otherwise. The loop always ends at that first found
     * day or when the range is exhausted, and a RuntimeException reports that nothing was written.
     */
    public void print() throws IOException {
        // Both bounds are rebuilt through UtilDate.getMontaDateHora with a fixed 01/01/1970 value
        // before use; the equals test below compares these rebuilt values.
        data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
        datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
        //Procura se existe base LG
        setDataAux(data);
        // Dates are compared as doubles, so the loop runs while the cursor is on or before
        // datafim, making the end day inclusive.
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (!ExisteLG(getDataAux())) {
                setDataAux(UtilDate.addDiasData(getDataAux(), 1));
                continue;
            }
            // The day found here stays open in con, and checkMovtoZDia and printDiaNaoFechado
            // query it.
            con.setConexao(getNovaConexaoMdb(getDataAux()));
            // Only a one-day range without a total_dia row for that day takes the not-closed path;
            // for a range of several days, printDia runs even when the first day has no such row.
            if (data.equals(datafim) && !checkMovtoZDia()) {
                printDiaNaoFechado();
            }else{
                printDia();    
            }
            // The break keeps the choice to the first day with a file; printDia walks the whole
            // range by itself.
            break;
        }
        // Reached also when no day in the range has a file, since nothing has been printed then.
        if (super.isEmpty()) throw new RuntimeException("Sem movimentação");
    }
    
    /**
     * Writes the single R01 header from the first total_dia row of the current day and, as a side
     * effect, fills MfAdicional, ModeloEcf, TempModeloEcf and NumeroUsuario, which R04 to R07
     * reuse for every later day. When the day has no row, nothing is printed and those fields keep
     * their previous values.
     */
    private void printDiaR01() throws IOException {
        SQLCreator sql = new SQLCreator("total_dia");
        sql.addCampo("DATA");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("NUM_REDUCAO");
        sql.addCampo("VENDA_BRUTA");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("MODELOECFLIDO");
        sql.addCampo("MARCAECFLIDO");
        sql.addCampo("TIPOECFLIDO");
        sql.addCampo("MFADICIONAL");
        sql.addCampo("NROORDEMUSUARIO");
        sql.addCampo("VERSAOPDV");
        sql.addCampo("VERSAOSB");
        sql.addCampo("DATAHORAGRAVSB");
        sql.addCampo("CRO");
        sql.addCampo("DATAEMISSAO");
        sql.addCampo("ASSINA");
        sql.addCampo("MD5EXEC");
        sql.addCampo("NOMEPAF");
        sql.addCampo("CNPJDESENVOLVEDOR");
        sql.addCampo("CNPJUSUARIO");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data",con.toString(getDataAux()), true, "=");
        sql.addSort("data", true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        // Only the first row is read, so one header line is written even if the day holds several
        // rows for this pdv.
        if (rst.next()) {
            // formatatexto cuts and space-pads to the given width, so the model becomes exactly 20
            // characters and MfAdicional exactly 1.
            setMfAdicional(formatatexto(rst.getString("mfadicional"), 1));
            setModeloEcf(formatatexto(rst.getString("modeloecflido").trim(), 20));
            setTempModeloEcf(formatatexto(rst.getString("modeloecflido").trim(), 20));
            setNumeroUsuario(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
            // Keeps the one-character field from being empty.
            if (getMfAdicional().equals("")) setMfAdicional(" ");
            // Recomputes the row's signature check from its stored values; on failure only the
            // model field is replaced by question marks, and the other fields are printed as read.
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA")
                    , rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO")
                    , rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO")
                    , rst.getString("MD5EXEC"), rst.getString("NOMEPAF")
                    , (long)rst.getDouble("CNPJDESENVOLVEDOR"), (long)rst.getDouble("CNPJUSUARIO"));
            super.print("R01");
            super.print(rst.getString("NUMERODEFABRICACAO"), 20);
            super.print(getMfAdicional());
            super.print(rst.getString("TIPOECFLIDO"),7);
            super.print(rst.getString("MARCAECFLIDO"),20);
            // The stored model is already 20 wide from formatatexto, so it is printed without a
            // width argument.
            if (assina){
                super.print(getModeloEcf());
            }else{
                super.print("????????????????????",20);
            }
            super.print(rst.getString("VERSAOSB"),10);
            super.print(UtilDate.format(rst.getDate("DATAHORAGRAVSB"), "yyyyMMddHHmmss"));
            super.print(Funcoes.format(pdv,"000"));
            AutomacaoAuxiliar lojaInfo = new AutomacaoAuxiliar(conDataBsp);
            String inscEst = lojaInfo.getInscestadual();
            // Dots, slashes and hyphens are removed before the numeric test; any other non-digit
            // makes the method throw and stops the output. Example: "123.456.789" becomes
            // "123456789" and then, zero-padded to 14 digits, "00000123456789".
            inscEst = inscEst.replaceAll("[./-]","");
            if (!Funcoes.isNumber(inscEst)) throw new RuntimeException("Valor inválido, inscEst");
            // Long.valueOf throws NumberFormatException for digit strings beyond the long range;
            // the mid call keeps the first 14 characters of the padded text.
            inscEst = Funcoes.mid(Funcoes.format(Long.valueOf(inscEst).longValue(), "00000000000000"),0,14);
            super.print(Funcoes.format((long)rst.getDouble("CNPJUSUARIO"), "00000000000000"));
            super.print(inscEst);
            // Entries 1 and 2 of the returned array are parsed with Long.parseLong, so they must
            // be numeric strings; entry 0 is printed as text 40 wide.
            String[] desenInfo = lojaInfo.pafMovtos((long)rst.getDouble("CNPJDESENVOLVEDOR"));
            super.print(Funcoes.format((long)rst.getDouble("CNPJDESENVOLVEDOR"), "00000000000000"));
            super.print(Funcoes.format(Long.parseLong(desenInfo[1]), "00000000000000"));
            super.print(Funcoes.format(Long.parseLong(desenInfo[2]), "00000000000000"));
            super.print(desenInfo[0], 40);
            super.print(rst.getString("NOMEPAF"), 40);
            super.print(rst.getString("VERSAOPDV"), 10);
            super.print(rst.getString("MD5EXEC"), 32);
            // The period written is the requested data..datafim, not the date of the row read.
            super.print(UtilDate.format(data, "yyyyMMdd"));
            super.print(UtilDate.format(datafim, "yyyyMMdd"));
            super.print("0106");
            super.print("\r\n");
        }
        rst.close();
    }

    /**
     * Writes one R02 line per total_dia row of the current day for this pdv, with counters
     * zero-padded and amounts in cents. Example: VENDA_BRUTA 1234.56 gives 123456, formatted with
     * the 14-digit zero pattern; the trailing "S" is the same on every line.
     */
    private void printDiaR02() throws IOException {
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("DATA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("NUM_REDUCAO");
        sql.addCampo("VENDA_BRUTA");
        sql.addCampo("DATAEMISSAO");
        sql.addCampo("CRO");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("MD5EXEC");
        sql.addCampo("NOMEPAF");
        sql.addCampo("CNPJDESENVOLVEDOR");
        sql.addCampo("CNPJUSUARIO");
        sql.addCampo("MFADICIONAL");
        sql.addCampo("MODELOECFLIDO");
        sql.addCampo("NROORDEMUSUARIO");
        sql.addCampo("ASSINA");
        sql.addCampo("NUM_PDV", con.toString(pdv), true);
        sql.addCampo("DATA", con.toString(getDataAux()), true, "=");
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        
        // The record set used below is the one returned by this second call; rows are read from it
        // until next reports no more.
        rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA")
                    , rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO")
                    , rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO")
                    , rst.getString("MD5EXEC"), rst.getString("NOMEPAF")
                    , (long)rst.getDouble("CNPJDESENVOLVEDOR"), (long)rst.getDouble("CNPJUSUARIO"));
            super.print("R02");
            super.print(rst.getString("NUMERODEFABRICACAO"), 20);
            super.print(rst.getString("mfadicional"), 1);
            if (assina){
               super.print(rst.getString("modeloecflido"), 20);
            }else{
                super.print("????????????????????",20);
            }
            super.print(Funcoes.format(rst.getInt("NROORDEMUSUARIO"), "00"));
            super.print(Funcoes.format(rst.getInt("NUM_REDUCAO"), "000000"));
            super.print(Funcoes.format(rst.getInt("NUM_CUPOM"), "000000"));
            super.print(Funcoes.format(rst.getDouble("CRO"), "000000"));
            super.print(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
            super.print(UtilDate.format(rst.getDate("DATAEMISSAO"), "yyyyMMddHHmmss"));
            // Amounts are multiplied by 100 before formatting, so 1234.56 becomes 123456 ahead of
            // the zero padding.
            super.print(Funcoes.format(rst.getDouble("VENDA_BRUTA")*100, "00000000000000"));
            super.print("S");
            super.print("\r\n");
        }
        rst.close();
    }

    /**
     * For each total_dia row of the current day, writes R03 lines: one each for descontos ("DT"),
     * cancelamentos ("Can-T") and CANCELAMENTOSISSQN ("Can-S") when above zero, one "OPNF" total
     * of cash movements, one "AT" total of surcharges on non-cancelled coupons, and one line per
     * imposto_dia entry. Each line carries the row's manufacture number, MF flag, model and
     * reduction number.
     */
    private void printDiaR03() throws IOException {
        SQLCreator sql = new SQLCreator("total_dia");
        sql.addCampo("*");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data",con.toString(getDataAux()), true, "=");
        sql.addSort("data", true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA")
                    , rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO")
                    , rst.getInt("NUM_CUPOM"), rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO")
                    , rst.getString("MD5EXEC"), rst.getString("NOMEPAF")
                    , (long)rst.getDouble("CNPJDESENVOLVEDOR"), (long)rst.getDouble("CNPJUSUARIO"));
            // Zero or negative amounts produce no line, so a day without discounts writes no "DT"
            // entry.
            if(rst.getDouble("descontos") > 0){
                super.print("R03");
                super.print(rst.getString("NUMERODEFABRICACAO"),20);
                super.print(rst.getString("mfadicional"),1);
                if (assina){
                    super.print(rst.getString("modeloecflido"),20);
                }else{
                    super.print("????????????????????",20);
                }
                super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                super.print("DT     ");
                super.print(Funcoes.format(rst.getDouble("descontos") * 100,"0000000000000"));
                super.print("\r\n");
            }
            if(rst.getDouble("cancelamentos") > 0){
                super.print("R03");
                super.print(rst.getString("NUMERODEFABRICACAO"),20);
                super.print(rst.getString("mfadicional"),1);
                if (assina){
                    super.print(rst.getString("modeloecflido"),20);
                }else{
                    super.print("????????????????????",20);
                }
                super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                super.print("Can-T  ");
                super.print(Funcoes.format(rst.getDouble("cancelamentos") * 100,"0000000000000"));
                super.print("\r\n");
            }
            if(rst.getDouble("CANCELAMENTOSISSQN") > 0){
                super.print("R03");
                super.print(rst.getString("NUMERODEFABRICACAO"),20);
                super.print(rst.getString("mfadicional"),1);
                if (assina){
                    super.print(rst.getString("modeloecflido"),20);
                }else{
                    super.print("????????????????????",20);
                }
                super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                super.print("Can-S  ");
                super.print(Funcoes.format(rst.getDouble("CANCELAMENTOSISSQN") * 100,"0000000000000"));
                super.print("\r\n");
            }
            // The three sums from ent_oper_troco, reabastecimento and retirada for the same day
            // and pdv are added together. Example: 50.00 + 20.00 + 30.00 gives 100.00, written as
            // 10000 in 13 digits.
            double valorEntrada = 0;
            SQLCreator sqlI = new SQLCreator("ent_oper_troco");
            sqlI.addCampo("sum(fundo_troco) as SumValor");
            sqlI.addCampo("num_pdv", con.toString(pdv), true);                
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
            IRecordSet rstInt = con.getRecordSet(sqlI.getSelect());
            if (rstInt.next()) valorEntrada = rstInt.getDouble("SumValor");
            rstInt.close();
            sqlI = new SQLCreator("reabastecimento");
            sqlI.addCampo("sum(valor) as SumValor");
            sqlI.addCampo("num_pdv", con.toString(pdv), true);                
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
            rstInt = con.getRecordSet(sqlI.getSelect());
            if (rstInt.next()) valorEntrada += rstInt.getDouble("SumValor");
            rstInt.close();
            sqlI = new SQLCreator("retirada");
            sqlI.addCampo("sum(valor) as SumValor");
            sqlI.addCampo("num_pdv", con.toString(pdv), true);                
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
            rstInt = con.getRecordSet(sqlI.getSelect());
            if (rstInt.next()) valorEntrada += rstInt.getDouble("SumValor");
            rstInt.close();
            // The OPNF line is written only when the combined total is positive.
            if (valorEntrada > 0){
                super.print("R03");
                super.print(rst.getString("NUMERODEFABRICACAO"),20);
                super.print(rst.getString("mfadicional"),1);
                if (assina){
                    super.print(rst.getString("modeloecflido"),20);
                }else{
                    super.print("????????????????????",20);
                }
                super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                super.print("OPNF   ");
                super.print(Funcoes.format(valorEntrada * 100,"0000000000000"));
                super.print("\r\n");
            }
            // Sums Acrescimo over this day's coupons with cancelado 0, so surcharges of cancelled
            // coupons are left out of the "AT" total.
            sqlI = new SQLCreator("total_cupom");
            sqlI.addCampo("sum(Acrescimo) as  SumValor");
            sqlI.addCampo("num_pdv", con.toString(pdv), true);                
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
            sqlI.addCampo("cancelado",con.toString(0), true);
            rstInt = con.getRecordSet(sqlI.getSelect());
            if (rstInt.next()) {
                if (rstInt.getDouble("SumValor") > 0){
                    super.print("R03");
                    super.print(rst.getString("NUMERODEFABRICACAO"),20);
                    super.print(rst.getString("mfadicional"),1);
                    if (assina){
                        super.print(rst.getString("modeloecflido"),20);
                    }else{
                        super.print("????????????????????",20);
                    }
                    super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                    super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                    super.print("AT     ");
                    super.print(Funcoes.format(rstInt.getDouble("SumValor") * 100,"0000000000000"));
                    super.print("\r\n");
                }
            }
            rstInt.close();
            // Each imposto_dia row for the day becomes its own R03 line, with the reduction number
            // and manufacture number taken from the enclosing total_dia row.
            sqlI = new SQLCreator("imposto_dia");
            sqlI.addCampo("*");
            sqlI.addCampo("num_pdv", con.toString(pdv), true);                
            sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
            rstInt = con.getRecordSet(sqlI.getSelect());
            while (rstInt.next()) {
                // The model is shown only when both the day's signature and this tax row's
                // signature pass; either failure prints question marks.
                boolean retAssinatura = ImpostoDia.validSignature(rstInt.getString("ASSINA"), (float)rstInt.getDouble("ALIQUOTA")
                        , rstInt.getString("TRIBUTACAO"), rst.getInt("num_reducao")
                        , rst.getString("numerodefabricacao"));
                super.print("R03");
                super.print(rst.getString("NUMERODEFABRICACAO"),20);
                super.print(rst.getString("mfadicional"),1);
                if (assina){
                    if (retAssinatura){
                        super.print(rst.getString("modeloecflido"),20);
                    }else{
                        super.print("????????????????????",20);
                    }
                }else{
                    super.print("????????????????????",20);
                }
                super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"),"00"));
                super.print(Funcoes.format(rst.getInt("num_reducao"),"000000"));
                String tipoImposto = rstInt.getString("TRIBUTACAO").toUpperCase();
                if (!tipoImposto.trim().equals("")) {
                    super.print(tipoImposto, 3);
                    // The single bar evaluates all three contains calls; the result is the same as
                    // with the short-circuit operator.
                    if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N")) {
                        super.print(" ", 4);
                    } else {
                        super.print(Funcoes.format(rstInt.getDouble("ALIQUOTA") * 100, "0000"));
                    }
                } else {
                    super.print(tipoImposto, 7);
                }
                super.print(Funcoes.format(rstInt.getDouble("base_calculo") * 100, "0000000000000"));
                super.print("\r\n");
            }
            rstInt.close();
            
        }
        rst.close();
    }

    /**
     * Writes one R04 line per coupon in total_cupom for the current day and pdv, ordered by date,
     * pdv and coupon number. The first amount excludes surcharge, cancellations and item discounts
     * from the gross value. The second amount excludes discounts, cancellations and item
     * discounts. Customer name and document come last.
     */
    private void printDiaR04() throws IOException {
        SQLCreator sql = new SQLCreator("total_cupom");
        sql.addCampo("data");
        sql.addCampo("num_pdv");
        sql.addCampo("num_cupom");
        sql.addCampo("venda_bruta");
        sql.addCampo("descontos");
        sql.addCampo("descontoitem");
        sql.addCampo("cancelamentos");
        sql.addCampo("acrescimo");
        sql.addCampo("dataabertura");
        sql.addCampo("cpfcnpjcliente");
        sql.addCampo("cancelado");
        sql.addCampo("nroccf");
        sql.addCampo("tipoacrescimo");
        sql.addCampo("assina");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data",con.toString(getDataAux()), true, "=");
        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            // Looks up the customer name through getNomeClienteByCpf; a document value of zero or
            // less yields an empty name.
            String nomeCliente = getNomeClienteByCpf((long)rst.getDouble("CPFCNPJCLIENTE"), loja, rst.getDate("data"), pdv, rst.getInt("NUM_CUPOM"));
            boolean retAssinatura = TotalCupom.validSignature(rst.getString("ASSINA")
                    , Integer.parseInt(Funcoes.iif(rst.getBoolean("CANCELADO"), "1", "0")), (float)rst.getDouble("DESCONTOITEM")
                    , (float)rst.getDouble("CANCELAMENTOS"), (float)rst.getDouble("DESCONTOS")
                    , (float)rst.getDouble("VENDA_BRUTA"), rst.getInt("NUM_CUPOM")
                    , rst.getInt("NROCCF"),rst.getString("NUMERODEFABRICACAO"));
            // A failed coupon signature replaces the model for this line only; it is restored at
            // the end of the loop body.
            if (!retAssinatura) {
                setModeloEcf(formatatexto("????????????????????", 20));
            }
            super.print("R04");
            super.print(rst.getString("NUMERODEFABRICACAO"),20);
            super.print(getMfAdicional());
            super.print(getModeloEcf());
            super.print(getNumeroUsuario());
            super.print(Funcoes.format(rst.getInt("nroccf"), "000000"));
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            try {
                super.print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd"));
            } catch (Exception e) {
                super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            }
            // A cancelled coupon prints zero for the first amount, while the second amount below
            // is still computed from its values.
            if (rst.getBoolean("cancelado")) {
                super.print(Funcoes.format(0, "00000000000000"));
            } else {
                // Example: venda_bruta 100, acrescimo 5, cancelamentos 10, descontoitem 2 gives
                // 83, written as 8300 in 14 digits.
                super.print(Funcoes.format((rst.getDouble("venda_bruta") - rst.getDouble("acrescimo") - rst.getDouble("cancelamentos") - rst.getDouble("descontoitem")) * 100, "00000000000000"));
            }
            super.print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
            super.print("V");
            super.print(Funcoes.format(rst.getDouble("acrescimo") * 100, "0000000000000"));
            super.print("V");
            double valor = 0;
            // Example: with venda_bruta 100, Descontos 3, Cancelamentos 10 and DescontoItem 2 the
            // value is 85, written as 8500.
            valor = rst.getDouble("venda_bruta") - rst.getDouble("Descontos") - rst.getDouble("Cancelamentos") - rst.getDouble("DescontoItem");
            super.print(Funcoes.format(valor * 100, "00000000000000"));
            if (rst.getBoolean("cancelado")) {
                super.print("S");
            } else {
                super.print("N");
            }
            super.print("0000000000000");
            // TipoAcrescimo 1 prints "A", 2 prints "D", and any other value prints a blank.
            switch (rst.getInt("TipoAcrescimo")) {
                case 1:
                    super.print("A");
                    break;
                case 2:
                    super.print("D");
                    break;
                default:
                    super.print(" ");
                    break;
            }
            super.print(nomeCliente,40);
            super.print(Funcoes.format((long)rst.getDouble("cpfcnpjcliente"),"00000000000000"));
            super.print("\r\n");
            // Restores the model read in R01 so the next coupon starts from the unaltered text.
            setModeloEcf(getTempModeloEcf());
        }
        rst.close();
    }
    
    /**
     * Returns the given discount plus the DESCONTO of the first ITEM_DESCONTO row matching the
     * current day, this pdv, the coupon and the item sequence, or the given discount unchanged
     * when none matches. Example: 1.50 on the item plus 0.50 found gives 2.00.
     */
    private double retornaDesconto(int cupom,int sequencial, double desconto) throws IOException {
        SQLCreator sql = new SQLCreator("ITEM_DESCONTO");
        sql.addCampo("DESCONTO");
        sql.addCampo("DATA", con.toString(getDataAux()), true);
        sql.addCampo("NUM_PDV", con.toString(pdv), true);
        sql.addCampo("NUM_CUPOM", con.toString(cupom), true);
        sql.addCampo("SEQUENCIAL", con.toString(sequencial), true);
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        if(rst.next()){
            return desconto + rst.getDouble("desconto");
        }
        return desconto;
    }

    /**
     * Writes one R05 line per sold item of the current day with cancelado below 2, ordered by pdv,
     * coupon and sequence. Description and packaging come from the registration connection, and
     * the discount column includes any ITEM_DESCONTO amount. The line ends with fixed zero fields,
     * the calculation rule, a "P" or "T" flag and two fixed digits.
     */
    private void printDiaR05() throws IOException {
        SQLCreator sql = new SQLCreator("ITEM_VENDA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("SEQUENCIAL");
        sql.addCampo("COD_INTERNO");
        sql.addCampo("COD_AUTOMACAO");
        sql.addCampo("DIG_AUTOMACAO");
        sql.addCampo("SEQUENCIA");
        sql.addCampo("PERC_IMPOSTO");
        sql.addCampo("TRIBUTACAO");
        sql.addCampo("PRECO_TOTAL");
        sql.addCampo("PRECO_VENDA");
        sql.addCampo("DESCONTO");
        sql.addCampo("QUANTIDADE");
        sql.addCampo("CANCELADO");
        sql.addCampo("NROCCF");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("REGRACALCULO");
        sql.addCampo("ASSINA");
        sql.addCampo("DATA", con.toString(getDataAux()), true, "=");
        sql.addCampo("NUM_PDV", con.toString(pdv), true);
        // The "<" comparison keeps items with cancelado 0 or 1 and excludes higher values.
        sql.addCampo("CANCELADO", con.toString(2), true,"<");
        sql.addSort("NUM_PDV", true);
        sql.addSort("NUM_CUPOM", true);
        sql.addSort("SEQUENCIAL", true);
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            // Items whose automation code is exactly 999999999 are skipped and produce no line.
            if ((long)rst.getDouble("cod_automacao") == 999999999L) continue;
            AutomacaoAuxiliar prod = new AutomacaoAuxiliar(conDataBsp);
            String descproduto = prod.getDescProduto((long)rst.getDouble("COD_INTERNO"));
            String embproduto = prod.getEmgalagem((long)rst.getDouble("COD_INTERNO"), rst.getInt("sequencia"));
            boolean retAssinatura = ItemVenda.validSignature(rst.getString("ASSINA")
                    , rst.getShort("CANCELADO"), rst.getDouble("PERC_IMPOSTO")
                    , rst.getString("TRIBUTACAO"), (float)rst.getDouble("PRECO_TOTAL")
                    , (float)rst.getDouble("PRECO_VENDA"), rst.getFloat("QUANTIDADE")
                    , rst.getShort("DIG_AUTOMACAO"), (long)rst.getDouble("COD_AUTOMACAO")
                    , (float)rst.getDouble("NROCCF"), rst.getInt("NUM_CUPOM")
                    , rst.getString("NUMERODEFABRICACAO"));
            if (!retAssinatura) {
                setModeloEcf(formatatexto("????????????????????", 20));
            }
            super.print("R05");
            super.print(rst.getString("NUMERODEFABRICACAO"), 20);
            super.print(getMfAdicional());
            super.print(getModeloEcf());
            super.print(getNumeroUsuario());
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            super.print(Funcoes.format(rst.getDouble("nroccf"), "000000"));
            super.print(Funcoes.format(rst.getInt("sequencial"), "000"));
            // The 13-digit padded code is followed by the check digit appended as text, and the
            // result is cut or padded to 14 characters.
            super.print(formatatexto(Funcoes.format((long)rst.getDouble("cod_automacao"), "0000000000000") + rst.getInt("dig_automacao"), 14));
            super.print(descproduto, 100);
            super.print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
            super.print(embproduto,3);
            super.print(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));
            // The discount column adds the matching ITEM_DESCONTO amount to the item's own
            // discount before the conversion to cents.
            super.print(Funcoes.format(retornaDesconto(rst.getInt("num_cupom"),rst.getInt("sequencial"),rst.getDouble("desconto")) * 100, "00000000"));
            super.print("00000000");
            // The net value subtracts only the item's own desconto column, not the ITEM_DESCONTO
            // amount added into the discount column above. Example: preco_total 10.00 and desconto
            // 1.50 give 8.50, written as 850.
            double valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");
            super.print(Funcoes.format(valorLiq * 100, "00000000000000"));
            String tipoImposto = rst.getString("TRIBUTACAO").toUpperCase();
            if (!tipoImposto.trim().equals("")) {
                super.print(tipoImposto, 3);
                if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N")) {
                    super.print(" ", 4);
                } else {
                    super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                super.print(tipoImposto, 7);
            }
            if (rst.getInt("cancelado") == 0) {
                super.print("N");
            } else {
                super.print("S");
            }
            super.print("0000000");//aliquota de redução base de calculo de icms
            super.print("0000000000000");//comissao
            super.print("0000000000000");//alicota de icms st
            super.print(rst.getString("REGRACALCULO"),1);
            // "P" needs a non-zero automation code that the registration marks as own production;
            // a zero code always gives "T".
            if ((long)rst.getDouble("cod_automacao") != 0L && prod.isProducaoPropria((long)rst.getDouble("cod_automacao"))){
                super.print("P");
            }else{
                super.print("T");
            }
            super.print("3");
            super.print("2");
            super.print("\r\n");
            // Restores the model in case this item's signature check replaced it.
            setModeloEcf(getTempModeloEcf());
        }
        rst.close();
    }    
    
    /**
     * Writes one R06 line per row of cupom_naofiscal for the current day and pdv, ordered by date,
     * pdv, coupon and sequence, with the counters, a two-letter type code and the closing date and
     * time.
     */
    private void printDiaR06() throws IOException {
        SQLCreator sql = new SQLCreator("cupom_naofiscal");
        sql.addCampo("*");
        sql.addCampo("data", con.toString(getDataAux()), true, "=");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        // The IN filter keeps only tipo 6, 7 and 9, so the rows reaching the switch map to CC, CN
        // and RG.
        sql.addCampo("tipo", "(6,7,9)", true," IN ");
        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);
        sql.addSort("sequencial", true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            boolean retAssinatura = CupomNaoFiscal.validSignature(rst.getString("ASSINA"), rst.getDate("DATAFECHAMENTO")
                    , rst.getShort("TIPO"), rst.getInt("CDC"), rst.getInt("GNF")
                    , rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
            if (!retAssinatura) {
                setModeloEcf(formatatexto("????????????????????", 20));
            }
            super.print("R06");
            super.print(rst.getString("NUMERODEFABRICACAO"), 20);
            super.print(getMfAdicional());
            super.print(getModeloEcf());
            super.print(getNumeroUsuario());
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
            super.print(Funcoes.format(rst.getInt("GRG"), "000000"));
            super.print(Funcoes.format(rst.getInt("CDC"), "0000"));
            // Maps the numeric tipo to its two-letter code; any value outside 1 to 9 prints an
            // empty two-wide field.
            switch (rst.getInt("tipo")) {
                case 1:
                case 2:
                case 3:
                case 4:
                    super.print("CM");
                    break;
                case 5:
                    super.print("RV");
                    break;
                case 6:
                    super.print("CC");
                    break;
                case 7:
                    super.print("CN");
                    break;
                case 8:
                    super.print("NC");
                    break;
                case 9:
                    super.print("RG");
                    break;
                default:
                    super.print("", 2);
                    break;
            }
            super.print(UtilDate.format(rst.getDate("datafechamento"), "yyyyMMddHHmmss"));
            super.print("\r\n");
            setModeloEcf(getTempModeloEcf());
        }
        rst.close();
    }
    
    /**
     * Writes R07 payment lines for the current day from a three-part UNION, tagged by the TABELA
     * column: 1 for FINALIZADORA_DET joined to its TOTAL_CUPOM row for the change, 2 for
     * ENT_OPER_TROCO and 3 for REABASTECIMENTO. The second and third parts fill the missing
     * columns with constants so all three line up.
     */
    private void printDiaR07() throws IOException {
        SQLCreator sql = new SQLCreator("total_dia");
        String strsql = "";
        // The LEFT JOIN brings TOTAL_CUPOM.TROCO onto each payment row; a payment with no matching
        // coupon still appears.
        sql = new SQLCreator("FINALIZADORA_DET F LEFT JOIN TOTAL_CUPOM T ON F.DATA = T.DATA and F.NUM_PDV = T.NUM_PDV and F.NUM_CUPOM = T.NUM_CUPOM");
        sql.addCampo("F.DATA");
        sql.addCampo("F.NUMERODEFABRICACAO");
        sql.addCampo("F.ASSINA");
        sql.addCampo("F.NUM_PDV");
        sql.addCampo("F.NUM_CUPOM");
        sql.addCampo("F.TipoUso");
        sql.addCampo("F.COD_FINALIZ");
        sql.addCampo("F.VALOR");
        sql.addCampo("(F.SEQUENCIAL) as SEQ");
        sql.addCampo("T.TROCO as TROCO");
        sql.addCampo("F.CANCELADO");
        sql.addCampo("F.CCF");
        sql.addCampo("F.GNF");
        // Constant tag read by the switch below to decide how each row is printed and which
        // signature check applies.
        sql.addCampo("(1) as TABELA");
        sql.addCampo("F.data", con.toString(getDataAux()), true, "=");
        sql.addCampo("F.num_pdv", con.toString(pdv), true);
        strsql = strsql + sql.getSelect();
        strsql = strsql + " union ";
        sql = new SQLCreator("ENT_OPER_TROCO EO");
        sql.addCampo("EO.DATA as data");
        sql.addCampo("EO.NUMERODEFABRICACAO");
        sql.addCampo("EO.ASSINA");
        sql.addCampo("EO.NUM_PDV");
        sql.addCampo("EO.NUM_CUPOM");
        sql.addCampo("(1) as TipoUso");
        sql.addCampo("(0) as COD_FINALIZ");
        sql.addCampo("EO.FUNDO_TROCO as VALOR");
        sql.addCampo("(0) as SEQ");
        sql.addCampo("(0) as TROCO");
        sql.addCampo("(0) as CANCELADO");
        sql.addCampo("(0) as CCF");
        sql.addCampo("EO.GNF");
        sql.addCampo("(2) as TABELA");
        sql.addCampo("EO.data", con.toString(getDataAux()), true, "=");
        sql.addCampo("EO.num_pdv", con.toString(pdv), true);
        strsql = strsql + sql.getSelect();
        strsql = strsql + " union ";
        sql = new SQLCreator("REABASTECIMENTO R");
        sql.addCampo("R.DATA as data");
        sql.addCampo("R.NUMERODEFABRICACAO");
        sql.addCampo("R.ASSINA");
        sql.addCampo("R.NUM_PDV");
        sql.addCampo("R.NUM_CUPOM");
        sql.addCampo("(1) as TipoUso");
        sql.addCampo("(0) as COD_FINALIZ");
        sql.addCampo("R.VALOR");
        sql.addCampo("(0) as SEQ");
        sql.addCampo("(0) as TROCO");
        sql.addCampo("(0) as CANCELADO");
        sql.addCampo("(0) as CCF");
        sql.addCampo("R.GNF");
        sql.addCampo("(3) as TABELA");
        sql.addCampo("R.data", con.toString(getDataAux()), true, "=");
        sql.addCampo("R.num_pdv", con.toString(pdv), true);
        // Only reabastecimento rows with cod_finalizadora above zero take part.
        sql.addCampo("R.cod_finalizadora", con.toString(0), true, ">");
        strsql = strsql + sql.getSelect();
        // The ORDER BY applies to the whole UNION, sorting all three sources together by date,
        // coupon and sequence.
        strsql = strsql + " ORDER BY F.DATA, F.NUM_CUPOM, SEQ ";
        IRecordSet rst = con.getRecordSet(strsql);
        // Description lookup indexed by cod_finaliz; its 50 slots cover codes 0 to 49, so a larger
        // code raises ArrayIndexOutOfBoundsException.
        String[] finaliz = getFinalizadorasDesc();
        while (rst.next()) {
            switch (rst.getInt("TABELA")) {
                case 1:
                    boolean retAssinatura1 = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF")
                            , rst.getInt("CCF"), rst.getInt("NUM_CUPOM")
                            , rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz")
                            , rst.getDouble("VALOR"), rst.getDate("data"));
                    if (!retAssinatura1) {
                        setModeloEcf(formatatexto("????????????????????",20));
                    }
                    // Starts from the payment value; the change is taken off only when this row is
                    // the coupon's highest SEQUENCIAL.
                    double val = rst.getDouble("valor");
                    sql = new SQLCreator("FINALIZADORA_DET");
                    sql.addCampo("max(SEQUENCIAL) as SEQUENCIA");
                    sql.addCampo("data", con.toString(rst.getDate("DATA")), true);
                    sql.addCampo("num_pdv", con.toString(pdv), true);
                    sql.addCampo("num_cupom", con.toString(rst.getInt("num_cupom")), true);
                    IRecordSet rstMax = con.getRecordSet(sql.getSelect());
                    // Runs a max(SEQUENCIAL) query per payment row for the same day, pdv and
                    // coupon. Example: payments at sequence 1 and 2 with TROCO 7.50, where the
                    // payment at 2 is 50.00, print 4250 for that payment.
                    if (rstMax.next()) {
                        // o troco sai do último pagamento do cupom
                        if (rst.getInt("SEQ") == rstMax.getInt("SEQUENCIA")) {
                            val = val - rst.getDouble("TROCO");
                        }
                    }
                    rstMax.close();
                    super.print("R07");
                    super.print(rst.getString("NUMERODEFABRICACAO"),20);
                    super.print(getMfAdicional());
                    super.print(getModeloEcf());
                    super.print(getNumeroUsuario());
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print(Funcoes.format(rst.getInt("CCF"), "000000"));
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    // The description is printed 15 wide from the table built by
                    // getFinalizadorasDesc.
                    super.print(finaliz[rst.getInt("cod_finaliz")], 15);
                    super.print(Funcoes.format(val * 100, "0000000000000"));
                    // A cancelled payment repeats the same amount in the cancelled-value field
                    // after "S"; otherwise "N" and 13 zeros are written.
                    if (rst.getInt("cancelado") != 0) {
                        super.print("S");
                        super.print(Funcoes.format(val * 100, "0000000000000"));
                    } else {
                        super.print("N");
                        super.print("0000000000000");
                    }
                    super.print("\r\n");
                    setModeloEcf(getTempModeloEcf());
                    break;
                // Cash-fund and replenishment rows have no CCF or payment code, so zeros and a
                // fixed 15-character "DINHEIRO" description are written instead.
                case 2:
                    boolean retAssinatura2 = EntOperTroco.validSignature(rst.getString("ASSINA"), rst.getInt("GNF")
                            , rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
                    if (!retAssinatura2) {
                        setModeloEcf(formatatexto("????????????????????",20));
                    }
                    super.print("R07");                    
                    super.print(rst.getString("NUMERODEFABRICACAO"),20);
                    super.print(getMfAdicional());
                    super.print(getModeloEcf());
                    super.print(getNumeroUsuario());
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print("000000");
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    // The literal is exactly 15 characters, matching the width used for
                    // descriptions in the payment case.
                    super.print("DINHEIRO       ");
                    super.print(Funcoes.format(rst.getDouble("valor") * 100, "0000000000000"));
                    super.print("N");
                    super.print("0000000000000");
                    super.print("\r\n");
                    setModeloEcf(getTempModeloEcf());
                    break;
                case 3:
                    boolean retAssinatura3 = Reabastecimento.validSignature(rst.getString("ASSINA"), rst.getInt("GNF")
                            , rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
                    if (!retAssinatura3) {
                        setModeloEcf(formatatexto("????????????????????",20));
                    }
                    super.print("R07");                    
                    super.print(rst.getString("NUMERODEFABRICACAO"),20);
                    super.print(getMfAdicional());
                    super.print(getModeloEcf());
                    super.print(getNumeroUsuario());
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print("000000");
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    super.print("DINHEIRO       ");
                    super.print(Funcoes.format(rst.getDouble("valor") * 100, "0000000000000"));
                    super.print("N");
                    super.print("0000000000000");
                    super.print("\r\n");
                    setModeloEcf(getTempModeloEcf());
                    break;
            }
        }
        rst.close();
    }

    /**
     * Emits the full output in seven passes over data..datafim, in order R01 through R07, so every
     * R02 line for every day comes before any R03 line, and so on. Each pass resets dataaux to
     * data and reopens the day's LG file into con before calling the per-day method. Days without
     * a file are skipped.
     */
    private void printDia() throws IOException {
        //Pega primeiro os dados das informações iniciais (R01)
        setDataAux(data);
        // The R01 pass stops at the first day whose file exists, so one header describes the whole
        // period and the model and user fields come from that day.
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                // printDiaR01 also fills the shared model, MF and user fields used by the later
                // passes; running it first is what makes them available.
                printDiaR01();
                break;
            } else {
                //Se não existe base atualiza dia
                setDataAux(UtilDate.addDiasData(getDataAux(), 1));
            }
        }
        //Imprime R02        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR02();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
        //Imprime R03        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR03();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
        //Imprime R04        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR04();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
        //Imprime R05        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR05();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
        //Imprime R06        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR06();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
        //Imprime R07        
        setDataAux(data);
        while (VBDate.datetodouble(datafim) >= VBDate.datetodouble(getDataAux())) {
            if (ExisteLG(getDataAux())) {
                con.setConexao(getNovaConexaoMdb(getDataAux()));
                printDiaR07();
            }
            setDataAux(UtilDate.addDiasData(getDataAux(), 1));
        }
    }
    
    /**
     * Output path for a single-day range that has no total_dia row. The R01 header comes from the
     * ECF registration for loja and pdv, the store registration and the developer registration.
     * R04 to R07 lines are then read from the open day file with no signature checks, reusing the
     * header's manufacture number, MF flag, model and user number. No R02 or R03 lines are written
     * on this path.
     */
    private void printDiaNaoFechado() throws IOException {
        String mfadicional = "";
        String modeloecf = "";
        String numerousuario = "";
        String numeroFabricacao = "";
        // The user is set to 999999 on the registration connection before the ECF lookup; the
        // Lojas object below is built with the same number.
        conDataBsp.setUsuario(999999);
        ECFComponente ecf = new ECFComponente(conDataBsp);
        //Carrega dados Ecf
        if (!ecf.editarCorrespondente(loja, pdv)) {
            throw new RuntimeException(ecf.data.erros.getMensagem());
        }
        mfadicional = formatatexto(ecf.data.getMfadicional(), 1);
        modeloecf = formatatexto(ecf.data.getModeloDesc(), 20);
        numeroFabricacao = formatatexto(ecf.data.getNumerofabricacao(), 20);
        numerousuario = Funcoes.format(ecf.data.getNroordemusuario(), "00");
        if (mfadicional.equals("")) {
            mfadicional = " ";
        }
        super.print("R01");
        super.print(numeroFabricacao);
        super.print(mfadicional);
        super.print(ecf.data.getTipoEcf(), 7);
        super.print(ecf.data.getMarca(), 20);
        super.print(modeloecf);
        super.print(ecf.data.getVersaosb(), 10);
        super.print(UtilDate.format(ecf.data.getDatahoragravsb(), "yyyyMMddHHmmss"));
        super.print(Funcoes.format(pdv, "000"));
        // Same inscription cleanup as R01: separators removed, numeric test, then padded to 14
        // digits and cut to 14.
        Lojas lojaInfo = new Lojas(conDataBsp, 999999);
        if (!lojaInfo.editar(loja)) {
            throw new RuntimeException(lojaInfo.data.erros.getMensagem());
        }
        String inscEst = lojaInfo.data.getInscestadual();
        inscEst = inscEst.replaceAll("[./-]","");
        if (!Funcoes.isNumber(inscEst)) {
            throw new RuntimeException("Valor inválido, inscEst");
        }
        inscEst = Funcoes.mid(Funcoes.format(Long.valueOf(inscEst).longValue(), "00000000000000"),0,14);
        super.print(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"));
        super.print(inscEst);
        // Developer data is taken from the Desenvolvedor registration here, instead of through
        // AutomacaoAuxiliar as in R01.
        Desenvolvedor desenInfo = new Desenvolvedor(conDataBsp);
        if (!desenInfo.carregar()) {
            throw new RuntimeException(desenInfo.data.erros.getMensagem());
        }
        super.print(Funcoes.format(desenInfo.data.getCnpj(), "00000000000000"));
        super.print(Funcoes.format(desenInfo.data.getInscestadual(), "00000000000000"));
        super.print(Funcoes.format(desenInfo.data.getInscmunicipal(), "00000000000000"));
        super.print(desenInfo.data.getRazaosocial(), 40);
        super.print(desenInfo.data.getNomePafecf(), 40);
        super.print(ecf.data.getVersaopdv(), 10);
        super.print(ecf.data.getMd5exe(), 32);
        super.print(UtilDate.format(data, "yyyyMMdd"));
        super.print(UtilDate.format(datafim, "yyyyMMdd"));
        super.print("0106");
        super.print("\r\n");
        // Same coupon query as printDiaR04, for the day left in dataaux by print, which on this
        // path equals data.
        SQLCreator sql = new SQLCreator("total_cupom");
        sql.addCampo("data");
        sql.addCampo("num_pdv");
        sql.addCampo("num_cupom");
        sql.addCampo("venda_bruta");
        sql.addCampo("descontos");
        sql.addCampo("descontoitem");
        sql.addCampo("cancelamentos");
        sql.addCampo("acrescimo");
        sql.addCampo("dataabertura");
        sql.addCampo("cpfcnpjcliente");
        sql.addCampo("cancelado");
        sql.addCampo("nroccf");
        sql.addCampo("tipoacrescimo");
        sql.addCampo("assina");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("data",con.toString(getDataAux()), true, "=");
        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            // The document is read with getLong here, while printDiaR04 casts the double value.
            String nomeCliente = getNomeClienteByCpf(rst.getLong("CPFCNPJCLIENTE"), loja, rst.getDate("data"), pdv, rst.getInt("NUM_CUPOM"));
            super.print("R04");
            super.print(numeroFabricacao);
            super.print(mfadicional);
            super.print(modeloecf);
            super.print(numerousuario);
            super.print(Funcoes.format(rst.getInt("nroccf"), "000000"));
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            try {
                super.print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd"));
            } catch (Exception e) {
                super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
            }
            // Cancelled coupons print zero for both amounts on this path, since valor stays 0
            // below.
            if (rst.getInt("cancelado") != 0) {
                super.print(Funcoes.format(0, "00000000000000"));
            } else {
                super.print(Funcoes.format((rst.getDouble("venda_bruta") - rst.getDouble("acrescimo") - rst.getDouble("cancelamentos") - rst.getDouble("descontoitem")) * 100, "00000000000000"));
            }
            super.print(Funcoes.format(rst.getDouble("descontos") * 100, "0000000000000"));
            super.print("V");
            super.print(Funcoes.format(rst.getDouble("acrescimo") * 100, "0000000000000"));
            super.print("V");
            double valor = 0;
            // Example: venda_bruta 100, Descontos 3, Cancelamentos 10, DescontoItem 2 on a
            // non-cancelled coupon gives 85, written as 8500.
            if (rst.getInt("cancelado") == 0) {
                valor = rst.getDouble("venda_bruta") - rst.getDouble("Descontos") - rst.getDouble("Cancelamentos") - rst.getDouble("DescontoItem");
            }
            super.print(Funcoes.format(valor * 100, "00000000000000"));
            if (rst.getInt("cancelado") != 0) {
                super.print("S");
            } else {
                super.print("N");
            }
            super.print("0000000000000");
            switch (rst.getInt("TipoAcrescimo")) {
                case 1:
                    super.print("A");
                    break;
                case 2:
                    super.print("D");
                    break;
                default:
                    super.print(" ");
                    break;
            }
            super.print(nomeCliente,40);
            super.print(Funcoes.format(rst.getLong("cpfcnpjcliente"),"00000000000000"));
            super.print("\r\n");
        }
        rst.close();
        // The item query adds the ITEM_DESCONTO amount in SQL through IIF, counting a missing
        // joined row as 0, and reads items from dataaux through datafim with cancelado 0 or 1. The
        // join also matches on loja.
        String strsql = "select item_venda.data, item_venda.REGRACALCULO, "
                + "item_venda.num_pdv, item_venda.num_cupom, item_venda.sequencial,  item_venda.cod_automacao, " +
                "item_venda.NUMERODEFABRICACAO, item_venda.dig_automacao, item_venda.cod_interno, item_venda.sequencia,  " +
                "item_venda.quantidade, item_venda.preco_venda, item_venda.preco_total, item_venda.aliquota, " +
                "(IIF(d.desconto IS NULL, 0, d.desconto) + item_venda.desconto) as desconto,  item_venda.aliq_reducao, item_venda.perc_imposto, " +
                "item_venda.cancelado, item_venda.nroccf, item_venda.assina, item_venda.tributacao  from ITEM_VENDA " +
                "left join ITEM_DESCONTO D on " +
                "item_venda.loja = d.loja and item_venda.data = d.data and item_venda.num_pdv = d.num_pdv and  " +
                "item_venda.num_cupom = d.num_cupom and item_venda.sequencial = d.sequencial  " +
                "where item_venda.data >= " + con.toString(getDataAux()) + " and item_venda.data <= " + con.toString(datafim) + " and " +
                "item_venda.cancelado <= 1 and  item_venda.num_pdv = " + pdv + " " +
                "order by item_venda.data, item_venda.num_pdv, item_venda.num_cupom, item_venda.sequencial";

        rst = con.getRecordSet(strsql);
        while (rst.next()) {
            // Items with automation code 999999999 are skipped, as in printDiaR05.
            if (rst.getLong("cod_automacao") == 999999999) continue;
            AutomacaoFast aut = new AutomacaoFast(conDataBsp);
            AutomacaoFast.Automacao prod = aut.getProdutoAutomacao(rst.getLong("cod_automacao"), loja);
            String descproduto,embproduto;
            // An unregistered product falls back to the text "produto nao cadastrado" and
            // packaging "un".
            if (prod.isExiste()) {
                descproduto = prod.getProduto().getDescricao();
                embproduto = prod.getEmbalagem().getDescricao();
            } else {
                descproduto = "produto nao cadastrado";
                embproduto = "un";
            }
            super.print("R05");
            super.print(numeroFabricacao);
            super.print(mfadicional);
            super.print(modeloecf);
            super.print(numerousuario);
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            super.print(Funcoes.format(rst.getInt("nroccf"), "000000"));
            super.print(Funcoes.format(rst.getInt("sequencial"), "000"));
            super.print(formatatexto(Funcoes.format(rst.getLong("cod_automacao"), "0000000000000") + rst.getInt("dig_automacao"), 14));
            super.print(descproduto, 100);
            super.print(Funcoes.format(rst.getDouble("quantidade") * 1000, "0000000"));
            super.print(embproduto,3);
            super.print(Funcoes.format(rst.getDouble("preco_venda") * 100, "00000000"));
            // Here the desconto column already holds the item discount plus any ITEM_DESCONTO
            // amount, so the net value below subtracts the combined figure. Example: preco_total
            // 10.00 with discounts 1.50 and 0.50 gives 8.00, written as 800.
            super.print(Funcoes.format(rst.getDouble("desconto") * 100, "00000000"));
            super.print("00000000");
            double valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");
            super.print(Funcoes.format(valorLiq * 100, "00000000000000"));
            String tipoImposto = rst.getString("TRIBUTACAO").toUpperCase();
            if (!tipoImposto.trim().equals("")) {
                super.print(tipoImposto, 3);
                if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N")) {
                    super.print(" ", 4);
                } else {
                    super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100, "0000"));
                }
            } else {
                super.print(tipoImposto, 7);
            }
            if (rst.getInt("cancelado") == 0) {
                super.print("N");
            } else {
                super.print("S");
            }
            super.print("0000000");//aliquota de redução base de calculo de icms
            super.print("0000000000000");//comissao
            super.print("0000000000000");//alicota de icms st
            super.print(rst.getString("REGRACALCULO"),1);
            // "P" requires a registered product flagged as own production; products that are
            // missing or not flagged print "T".
            if (prod.getProduto() != null && prod.getProduto().isProducaoPropria()){
                super.print("P");
            }else{
                super.print("T");
            }
            super.print("3");
            super.print("2");
            super.print("\r\n");
        }
        rst.close();        
        // Non-fiscal documents of types 6, 7 and 9 for the day, printed as in printDiaR06 but with
        // the registration values.
        sql = new SQLCreator("cupom_naofiscal");
        sql.addCampo("*");
        sql.addCampo("data", con.toString(getDataAux()), true, "=");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("tipo", "(6,7,9)", true, " IN ");
        sql.addSort("data", true);
        sql.addSort("num_pdv", true);
        sql.addSort("num_cupom", true);
        sql.addSort("sequencial", true);
        rst = con.getRecordSet(sql.getSelect());
        while (rst.next()) {
            super.print("R06");
            super.print(numeroFabricacao);
            super.print(mfadicional);
            super.print(modeloecf);
            super.print(numerousuario);
            super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
            super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
            super.print(Funcoes.format(rst.getInt("GRG"), "000000"));
            super.print(Funcoes.format(rst.getInt("CDC"), "0000"));
            switch (rst.getInt("tipo")) {
                case 1:
                case 2:
                case 3:
                case 4:
                    super.print("CM");
                    break;
                case 5:
                    super.print("RV");
                    break;
                case 6:
                    super.print("CC");
                    break;
                case 7:
                    super.print("CN");
                    break;
                case 8:
                    super.print("NC");
                    break;
                case 9:
                    super.print("RG");
                    break;
                default:
                    super.print("", 2);
                    break;
            }
            super.print(UtilDate.format(rst.getDate("datafechamento"), "yyyyMMddHHmmss"));
            super.print("\r\n");
        }
        rst.close();
        // Rebuilds the three-part payment UNION; here the TOTAL_CUPOM join also matches on LOJA,
        // and the second and third parts use unaliased table names.
        strsql = "";
        sql = new SQLCreator("FINALIZADORA_DET F LEFT JOIN TOTAL_CUPOM T ON F.DATA = T.DATA and F.LOJA = T.LOJA and F.NUM_PDV = T.NUM_PDV and F.NUM_CUPOM = T.NUM_CUPOM");
        sql.addCampo("F.DATA");
        sql.addCampo("F.NUMERODEFABRICACAO");
        sql.addCampo("F.ASSINA");
        sql.addCampo("F.NUM_PDV");
        sql.addCampo("F.NUM_CUPOM");
        sql.addCampo("F.TipoUso");
        sql.addCampo("F.COD_FINALIZ");
        sql.addCampo("F.VALOR");
        sql.addCampo("(F.SEQUENCIAL) as SEQ");
        sql.addCampo("T.TROCO as TROCO");
        sql.addCampo("F.CANCELADO");
        sql.addCampo("F.CCF");
        sql.addCampo("F.GNF");
        sql.addCampo("(1) as TABELA");
        sql.addCampo("F.data", con.toString(getDataAux()), true, "=");
        sql.addCampo("F.num_pdv", con.toString(pdv), true);
        strsql = strsql + sql.getSelect();
        strsql = strsql + " union ";
        sql = new SQLCreator("ent_oper_troco");
        sql.addCampo("DATA");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("ASSINA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("(1) as TipoUso");
        sql.addCampo("(0) as COD_FINALIZ");
        sql.addCampo("FUNDO_TROCO as VALOR");
        sql.addCampo("(0) as SEQ");
        sql.addCampo("(0) as TROCO");
        sql.addCampo("(0) as CANCELADO");
        sql.addCampo("(0) as CCF");
        sql.addCampo("GNF");
        sql.addCampo("(2) as TABELA");
        sql.addCampo("data", con.toString(getDataAux()), true, "=");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        strsql = strsql + sql.getSelect();
        strsql = strsql + " union ";
        sql = new SQLCreator("reabastecimento");
        sql.addCampo("DATA");
        sql.addCampo("NUMERODEFABRICACAO");
        sql.addCampo("ASSINA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("(1) as TipoUso");
        sql.addCampo("(0) as COD_FINALIZ");
        sql.addCampo("VALOR");
        sql.addCampo("(0) as SEQ");
        sql.addCampo("(0) as TROCO");
        sql.addCampo("(0) as CANCELADO");
        sql.addCampo("(0) as CCF");
        sql.addCampo("GNF");
        sql.addCampo("(3) as TABELA");
        sql.addCampo("data", con.toString(getDataAux()), true, "=");
        sql.addCampo("num_pdv", con.toString(pdv), true);
        sql.addCampo("cod_finalizadora", con.toString(0), true, ">");
        strsql = strsql + sql.getSelect();
        strsql = strsql + " ORDER BY DATA, NUM_CUPOM, SEQ ";
        rst = con.getRecordSet(strsql);
        // Same 50-slot description table as in printDiaR07, so cod_finaliz must again lie between
        // 0 and 49.
        String[] finaliz = getFinalizadorasDesc();
        while (rst.next()) {
            switch (rst.getInt("TABELA")) {
                case 1:
                    double val = rst.getDouble("valor");
                    sql = new SQLCreator("FINALIZADORA_DET");
                    sql.addCampo("max(SEQUENCIAL) as SEQUENCIA");
                    sql.addCampo("data", con.toString(rst.getDate("DATA")), true);
                    sql.addCampo("num_pdv", con.toString(pdv), true);
                    sql.addCampo("num_cupom", con.toString(rst.getInt("num_cupom")), true);
                    IRecordSet rstMax = con.getRecordSet(sql.getSelect());
                    if (rstMax.next()) {
                        if (rst.getInt("SEQ") == rstMax.getInt("SEQUENCIA")) {
                            val = val - rst.getDouble("TROCO");
                        }
                    }
                    rstMax.close();
                    super.print("R07");
                    super.print(numeroFabricacao);
                    super.print(mfadicional);
                    super.print(modeloecf);
                    super.print(numerousuario);
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print(Funcoes.format(rst.getInt("CCF"), "000000"));
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    super.print(finaliz[rst.getInt("cod_finaliz")], 15);
                    super.print(Funcoes.format(val * 100, "0000000000000"));
                    if (rst.getInt("cancelado") != 0 ) {
                        super.print("S");
                        super.print(Funcoes.format(val * 100, "0000000000000"));
                    } else {
                        super.print("N");
                        super.print("0000000000000");
                    }
                    super.print("\r\n");
                    break;
                case 2:
                    super.print("R07");                    
                    super.print(numeroFabricacao);
                    super.print(mfadicional);
                    super.print(modeloecf);
                    super.print(numerousuario);
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print("000000");
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    super.print("DINHEIRO       ");
                    super.print(Funcoes.format(rst.getDouble("valor") * 100, "0000000000000"));
                    super.print("N");
                    super.print("0000000000000");
                    super.print("\r\n");
                    break;
                case 3:
                    super.print("R07");                    
                    super.print(numeroFabricacao);
                    super.print(mfadicional);
                    super.print(modeloecf);
                    super.print(numerousuario);
                    super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
                    super.print("000000");
                    super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
                    super.print("DINHEIRO       ");
                    super.print(Funcoes.format(rst.getDouble("valor") * 100, "0000000000000"));
                    super.print("N");
                    super.print("0000000000000");
                    super.print("\r\n");
                    break;
            }
        }
        rst.close();
    }    

    //Funcoes da classe
    private String getNomeClienteByCpf(long cpf, int loja, Date data, short pdv, int numeroCupom) {
        // Returns an empty name unless a lookup succeeds, so callers can always print the result
        // padded to 40.
        String retorno = "";
        // A document number of zero or less means no customer was recorded, so no query is run.
        if (cpf <= 0) return retorno;
        // The first source is a GENERICO entry with SUBTIPO 3 for the same day, pdv and coupon;
        // when one exists, its result is returned even if that result is empty.
        SQLCreator sql = new SQLCreator("GENERICO");
        sql.addCampo("TEXTO");
        sql.addCampo("SUBTIPO", con.toString(3), true);
        sql.addCampo("DATA", con.toString(data), true);
        sql.addCampo("NUMEROPDV", con.toString(pdv), true);
        sql.addCampo("NUMEROCUPOM", con.toString(numeroCupom), true);
        IRecordSet rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            String texto = rst.getString("TEXTO");
            try {
                // Takes the second field of the pipe-separated TEXTO. Example: "A|B|C" gives "B".
                // Text without a pipe makes the index fail, and the catch returns an empty name.
                retorno = texto.split("[|]")[1];
            } catch (Exception e) {
                retorno = "";
            }
            rst.close();
            return retorno;
        }
        rst.close();
        // The second source is CLIENTE_CUPOM matched on CPFCNPJ; the first matching row's NOME is
        // used.
        sql = new SQLCreator("CLIENTE_CUPOM");
        sql.addCampo("NOME");
        sql.addCampo("CPFCNPJ", con.toString(cpf), true);
        rst = con.getRecordSet(sql.getSelect());
        if (rst.next()) {
            retorno = rst.getString("NOME");
            rst.close();
        } else {
            rst.close();
            // The third source is the Clientes table matched on CPF, tried only while
            // tabelacliente is still true.
            if (tabelacliente) {
                try {
                    sql = new SQLCreator("Clientes");
                    sql.addCampo("NOME");
                    sql.addCampo("CPF", con.toString(cpf), true);
                    rst = con.getRecordSet(sql.getSelect());
                    if (rst.next()) {
                        retorno = rst.getString("NOME");
                    }
                    rst.close();
                } catch (Exception e) {
                    // Any failure here disables the Clientes lookup for the rest of this
                    // instance's lifetime.
                    tabelacliente = false;
                }
            }
        }
        return retorno;
    }

    /**
     * Builds a 50-slot table mapping codes 0 to 49 to their FINALIZADORAS description, running one
     * query per code on conParam. A missing code gets "finalizadora" plus a two-digit number; for
     * example, code 7 becomes "finalizadora 07".
     */
    private String[] getFinalizadorasDesc(){
        String[] finaliz = new String[50];
        for(int i=0;i<finaliz.length;i++){
            SQLCreator sql = new SQLCreator("FINALIZADORAS");
            sql.addCampo("*");
            sql.addCampo("CODIGO", conDataBsp.toString(i), true);
            // The literal is formatted by conDataBsp, but the query runs on conParam.
            IRecordSet rst = conParam.getRecordSet(sql.getSelect());
           if(rst.next()){
               finaliz[i] = rst.getString("DESCRICAO");
           }else{
               finaliz[i] = "finalizadora " + Funcoes.format(i, "00");
           }
           rst.close();
        }
        return finaliz;
    }
    
    /**
     * Cuts the text through Funcoes.mid, then right-pads it with spaces until it is fixedSize
     * long. Example: "ABC" with size 5 gives "ABC  ".
     */
    private String formatatexto(String text, int fixedSize) throws IOException {
        text = Funcoes.mid(text,0,fixedSize);
        while(text.length() < fixedSize){
            text += " ";
        }
        return text;
    }

    /**
     * Registration connection looked up under the Movimentacoes class's canonical name plus
     * "DATABSP"; main is the only caller.
     */
    private static Conexao getConBsp() {
        return ConexaoConsole.getConexao(Movimentacoes.class.getCanonicalName() + "DATABSP");
    }

    /**
     * Parameter connection looked up under this class's canonical name; main is the only caller.
     */
    private static Conexao getConParam() {
        return ConexaoConsole.getConexao(MovimentacoesMdb.class.getCanonicalName());
    }
    
    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getDatafim() {
        return datafim;
    }

    public void setDatafim(Date datafim) {
        this.datafim = datafim;
    }
    
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True when the open day file has any total_dia row dated data. There is no pdv filter, so a
     * row from another pdv also counts. con must already point at that day's file.
     */
    public boolean checkMovtoZDia() {
        SQLCreator sql = new SQLCreator("total_dia");
        sql.addCampo("data", con.toString(data), true);
        return sql.getExiste(con);
    }

    // <editor-fold defaultstate="collapsed" desc=" GetterSetters ">
    private Date getDataAux() {
        return dataaux;
    }

    private void setDataAux(Date dataaux) {
        this.dataaux = dataaux;
    }

    private String getTempModeloEcf() {
        return TempModeloEcf;
    }

    private void setTempModeloEcf(String TempModeloEcf) {
        this.TempModeloEcf = TempModeloEcf;
    }    
    
    private String getNumeroUsuario() {
        return NumeroUsuario;
    }

    private void setNumeroUsuario(String NumeroUsuario) {
        this.NumeroUsuario = NumeroUsuario;
    }    
    
    private String getModeloEcf() {
        return ModeloEcf;
    }

    private void setModeloEcf(String ModeloEcf) {
        this.ModeloEcf = ModeloEcf;
    }

    private String getMfAdicional() {
        return MfAdicional;
    }

    private void setMfAdicional(String MfAdicional) {
        this.MfAdicional = MfAdicional;
    }
    
    public byte getTipoconex() {
        return tipoconex;
    }

    public void setTipoconex(byte tipoconex) {
        this.tipoconex = tipoconex;
    }
    // </editor-fold>    

    @Override
    public void run() {
        // A RuntimeException from print, such as the empty-output message, leaves run without
        // closing the output; only IOException is caught and printed.
        try {
            print();
            // The output is closed only after every record has been written.
            this.getOut().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the output for store 1, pdv 1, over a single day using the console connections, so the
     * single-day rule in print decides between the full and the not-closed path.
     */
    public static void main(String[] args) throws IOException {
        MovimentacoesMdb obj = new MovimentacoesMdb(getConBsp(), getConParam());
        obj.setLoja(1);
        obj.setPdv((short)1);
        obj.setData(UtilDate.strToDate("04/01/2011", "dd/MM/yyyy"));
        obj.setDatafim(UtilDate.strToDate("04/01/2011", "dd/MM/yyyy"));
        obj.setPath("d:\\clientes\\exemplo\\vmix\\databsp\\");
        obj.print();
    }
    
    // <editor-fold defaultstate="collapsed" desc="MDB GetConMdb">
    public String getParametro(String pValor) {
        // The key must be present in parametros; for an absent key Map.get returns null and the
        // trim call throws NullPointerException.
        return parametros.get(pValor).trim();
    }

    /**
     * Reports whether the day's LG file exists as a regular file under path. It returns false for
     * an empty path, and any exception is logged and also yields false.
     */
    private boolean ExisteLG(Date data) {
        boolean retorno = false;
        try {           
            if(!path.equals("")){
                // Example: 4 January 2011 gives the file name "LG010411.mdb", appended directly to
                // path.
                File arquivo = new File(path + "LG" + UtilDate.format(data, "MMddyy") + ".mdb");
                if (arquivo.isFile()) retorno = true;
            }
        } catch (Exception e) {            
            Sistema.log.write("Não foi possível encontrar o arquivo LG" + UtilDate.format(data, "MMddyy") + ".mdb");
            Sistema.log.write("Path: " + Funcoes.getParametro("LOG.SERVIDOR").trim());
        }
        return retorno;
    }

    /**
     * Opens a Conexao of type tipoconex whose server is path and whose database is the day's LG
     * file name. With tipoconex 0 it returns null without opening anything.
     */
    public Conexao getNovaConexaoMdb(Date datalog) {
        Conexao objConMdbLog = null;
        try {
            // The zero type means no daily connection is built, and callers receive null.
            if(tipoconex == 0){
                return objConMdbLog; 
            }
            objConMdbLog = new Conexao();
            objConMdbLog.setTipoConexao(tipoconex);
            objConMdbLog.setServidor(path);
            objConMdbLog.setBanco("LG" + UtilDate.format(datalog, "MMddyy") + ".mdb");
            // Failures in the setup or the open are logged with the file name and path instead of
            // being thrown.
            objConMdbLog.openConexao();
        } catch (Exception e) {
            Sistema.log.write("Parâmetros não encontrados.");
            Sistema.log.write("Não foi possível estabelecer conexão com o banco de dados de LG" + UtilDate.format(datalog, "MMddyy") + ".mdb");
            Sistema.log.write("Path: " + path);
        }
        // After a failed open the object already built is still returned, so callers get a
        // non-null Conexao whose open did not succeed.
        return objConMdbLog;
    }
    // </editor-fold>
}
