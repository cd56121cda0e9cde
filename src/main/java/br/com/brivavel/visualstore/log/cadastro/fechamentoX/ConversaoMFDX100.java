/*
 * Converts fixed-width text lines into rows of the log database, with one handler per line type:
 * day totals (E12), tax totals (E13), coupon totals (E14), items (E15), non-fiscal coupons (E16),
 * payment totals (E19), payments (E20) and payment details (E21). Each handler reads fields by
 * inclusive column ranges with MFDXLine.getValue. It drops the line when listaEventos holds the
 * coupon number it refers to, and it stops early when incluicupom rejects that coupon. Otherwise
 * it fills the record and saves it. Some handlers look up rows stored by earlier lines: E13 loads
 * the day total by reduction number, E15 and E21 use the coupon-total date, and E20 and E21 use
 * the payment-total date. State kept in the base class, such as loja, pdv, nsuinicial and redZ,
 * carries over from one call to the next.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLine;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE12;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE14;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE16;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE19;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemDesconto;
import br.com.brivavel.visualstore.tlog.cadastro.Pagamentos;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalOper;
import br.com.brivavel.visualstore.tlog.cadastro.TotalPagamentos;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Supplies the column layout for one line format, overriding the per-type handlers of
 * ConversaoMFDX; the base class decides which handler runs for each line.
 */
public class ConversaoMFDX100 extends ConversaoMFDX {

    public ConversaoMFDX100(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
        super(conLog, conBsp, loja, fileMfd);
    }

    /**
     * Stores the map that the handlers consult by coupon number; any coupon whose lookup returns a
     * non-null value is skipped by every handler.
     */
    public ConversaoMFDX100(Conexao conLog, Conexao conBsp, int loja, File fileMfd, LinkedHashMap<Integer, Integer> listaEventos) {
        super(conLog, conBsp, loja, fileMfd);
        this.listaEventos = listaEventos;
    }

    /**
     * Registers the line readers for four line types. The two numbers given to each reader match
     * the columns that the matching handler reads as the coupon or reduction number: 53-58 for E12
     * and E14, and 47-52 for E16 and E19.
     */
    @Override
    public void inputAllLines() {

        MFDXLine e12 = new MFDXLineE12(conLog, 53, 58);
        MFDXLine e14 = new MFDXLineE14(conLog, 53, 58);
        MFDXLine e16 = new MFDXLineE16(conLog, 47, 52);
        MFDXLine e19 = new MFDXLineE19(conLog, 47, 52);

        mapLine.put("E12", e12);
        mapLine.put("E14", e14);         
        mapLine.put("E16", e16);
        mapLine.put("E19", e19);

    }

    /**
     * Stores one day total for a reduction line. The starting grand total is carried over from the
     * most recent earlier day of the same store and PDV, and the final total adds this line's
     * gross sale to it.
     */
    @Override
    protected void proccessLineE12(String value) {

        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 53, 58)))) != null) {
            return;
        }
        
        // The date in columns 65-72 is both the day being closed and the cut-off for finding the
        // previous day's grand total.
        Date data = UtilDate.strToDate(MFDXLine.getValue(value, 65, 72), "yyyyMMdd");
        double gtinicial = 0;

        // Counting first avoids reading a max(data) of null when no earlier day exists; in that
        // case gtinicial stays at 0.
        IRecordSet rst = conLog.getRecordSet("select count(*) as qtde, max(data) as data from total_dia where data < " + conLog.toString(data) + " and num_pdv = " + conLog.toString(pdv) + " and loja = " + conLog.toString(loja));
        if (rst.next()) {
            if (rst.getLong("qtde") > 0) {
                // Reads gt_final from the latest earlier day. For example, if yesterday ended at
                // 1000.00 and this line sells 250.50, the new day runs from 1000.00 to 1250.50.
                String sql = "select gt_final from total_dia where data  = " + conLog.toString(rst.getDate("data")) + " and num_pdv = " + conLog.toString(pdv) + " and loja = " + conLog.toString(loja);
                rst.close();
                rst = conLog.getRecordSet(sql);
                if (rst.next()) {
                    gtinicial = rst.getDouble("gt_final");
                }
            }
        }

        // Closes whichever recordset is current at this point, either the count query or the
        // gt_final query that replaced it.
        rst.close();

        // The previous-total query above runs before this check, so a rejected coupon still costs
        // one round trip but writes nothing.
        if (!incluicupom(Integer.valueOf(MFDXLine.getValue(value, 53, 58)))) {
            return;
        }
       
        TotalDia obj = new TotalDia(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(data);

        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 53, 58)));
        obj.data.setHora(UtilDate.strToDate(MFDXLine.getValue(value, 81, 86), "HHmmss"));
        obj.data.setNumerodefabricacao(String.valueOf(MFDXLine.getValue(value, 4, 23)));
        obj.data.setMfadicional(String.valueOf(MFDXLine.getValue(value, 24, 24)));
        obj.data.setNroordemusuario(Short.valueOf(MFDXLine.getValue(value, 45, 46)));
        obj.data.setNumReducao(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setCro(Double.valueOf(MFDXLine.getValue(value, 59, 64)));

        obj.data.setDataemissao(UtilDate.strToDate(MFDXLine.getValue(value, 73, 80), "yyyyMMdd"));
        // Columns 87-100 hold the amount in cents. For example, "00000000012345" becomes 123.45.
        // The value is parsed as a double, so large amounts keep their cents before the rounding.
        obj.data.setVendaBruta(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 87, 100)) / 100d, 2));
        obj.data.setGtInicial(gtinicial);                   
        obj.data.setGtFinal(gtinicial + obj.data.getVendaBruta());
        obj.salvar();

        // Marks that a reduction was processed; the E12Oper and E13 handlers set the same flag.
        redZ = true;

    }

    /**
     * Writes the operator's share of the same reduction line. It refers to the coupon before the
     * one in columns 53-58, so "000120" becomes coupon 119, both for the skip map and for the
     * stored record.
     */
    @Override
    protected void proccessLineE12Oper(String value) {

        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 53, 58)).intValue() - 1)) != null) {
            return;
        }
        
        TotalOper obj = new TotalOper(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(UtilDate.strToDate(MFDXLine.getValue(value, 65, 72), "yyyyMMdd"));
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 53, 58)).intValue() - 1);
        obj.data.setHora(UtilDate.strToDate(MFDXLine.getValue(value, 81, 86), "HHmmss"));

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        obj.data.setVendaBruta(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 87, 100)) / 100d, 2));
        // getOperador returns text, which is parsed to an int here; the item, non-fiscal and
        // payment handlers store the text as it is.
        obj.data.setOperador(Integer.parseInt(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
        obj.salvar();
        redZ = true;

    }

    /**
     * Handles one tax-total line of a reduction. The day total is first loaded by the reduction
     * number in columns 47-52, and its coupon number and date are then used for the tax row.
     */
    @Override
    protected void proccessLineE13(String value) {

        ImpostoDia obj = new ImpostoDia(conLog);
        AutomacaoFast objAut = new AutomacaoFast(conBsp);
        TotalDia objTot = new TotalDia(conLog);
        TotalOper objOper = new TotalOper(conLog);

        objTot.editarCrz(loja, Integer.valueOf(MFDXLine.getValue(value, 47, 52)), pdv);

        // incluir is called before the skip checks, so a skipped line still leaves an unsaved
        // ImpostoDia behind.
        obj.incluir();
        obj.data.setNone();

        if ((listaEventos.get(objTot.data.getNumCupom())) != null) {
            return;
        }

        obj.data.setLoja(loja);
        obj.data.setData(objTot.data.getData());
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(objTot.data.getNumCupom());

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        // Taxed lines carry a 'T' or 'S' in column 55 and a rate in hundredths in columns 56-59;
        // for example, "1800" becomes 18.00, which is passed as a float to find the tax code.
        if (MFDXLine.getValue(value, 55, 55).trim().equalsIgnoreCase("T") || MFDXLine.getValue(value, 55, 55).trim().equalsIgnoreCase("S")) {
            AutomacaoFast.Aliquota objAliq = objAut.getAliquota(MFDXLine.getValue(value, 55, 55), (float) Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 56, 59)) / 100d, 2));
            obj.data.setCodImposto(objAliq.getCodigo());
            obj.data.setTributacao(String.valueOf(MFDXLine.getValue(value, 53, 55)));
            obj.data.setAliquota(objAliq.getPercentual());
            obj.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100d, 2));
            obj.salvar();
        } else if (MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("N") || MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("F") || MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("I")) {
            AutomacaoFast.Aliquota objAliq = objAut.getAliquota(MFDXLine.getValue(value, 53, 53), (float) 0.0);
            obj.data.setCodImposto(objAliq.getCodigo());
            obj.data.setTributacao(String.valueOf(MFDXLine.getValue(value, 53, 53)));
            obj.data.setAliquota(objAliq.getPercentual());
            obj.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100d, 2));
            obj.salvar();
        } else if (MFDXLine.getValue(value, 53, 59).trim().equalsIgnoreCase("--OPNF")) {
            objTot.editarCrz(loja, Integer.valueOf(MFDXLine.getValue(value, 47, 52)), pdv);
            obj.data.setNone();
            objTot.data.setRecebimentos(objTot.data.getRecebimentos() + Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100d, 2));
            objTot.salvar();

            objOper.editarOper(loja, objTot.data.getData(), pdv);
            if (objOper.data.getOperador() == 0) {
                // The operator is filled in only when the stored operator total has none, that is,
                // when the value is 0.
                objOper.data.setOperador(Integer.parseInt(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
            }

            objOper.data.setNone();
            // The operator total takes the day's running receipts total as it stands rather than
            // adding this line's amount a second time.
            objOper.data.setRecebimentos(objTot.data.getRecebimentos());
            objOper.salvar();

        } else {
            // Any other code in columns 53-59 is passed on as a partial totalizer.
            verificaTotalizadorParcial(value);
        }

        redZ = true;
    }

    /**
     * Stores one sold item. The coupon number is in columns 47-52, while the date comes from
     * getDataTotalCupom for that number rather than from the line itself.
     */
    @Override
    protected void proccessLineE15(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 52)))) != null) {
            return;
        }

        ItemVendaX obj = new ItemVendaX(conLog);
        obj.incluir();

        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setData(getDataTotalCupom(obj.data.getNumCupom()));
        obj.data.setSequencial(Short.valueOf(MFDXLine.getValue(value, 59, 61)));
        obj.data.setNsu(obj.data.getSequencial());
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        // Normalises the product code to 14 digits; for example, "7891234567895" becomes
        // "07891234567895", which is split into code 789123456789 and check digit 5.
        String codAutomacao = Funcoes.format((double) Funcoes.getVal(MFDXLine.getValue(value, 62, 75).trim()), "00000000000000");
        // Code 17 with the description "PRODUTO" is replaced by the configured codautomacao17
        // before the split.
        if ((codAutomacao.equals("00000000000017")) && (MFDXLine.getValue(value, 76, 96).trim().toUpperCase().equals("PRODUTO"))) {
            codAutomacao = Funcoes.format((double) codautomacao17, "00000000000000");
        }
        obj.data.setCodAutomacao(Funcoes.getVal(MFDXLine.getValue(codAutomacao, 1, 13)));
        obj.data.setDigAutomacao((short) Funcoes.getVal(MFDXLine.getValue(codAutomacao, 14, 14)));

        // The tax field spans columns 224-230. For taxed types 'T' or 'S', the digits after its
        // third character give the rate in hundredths ("1800" becomes 18.0), and its first two
        // characters give aliqReducao.
        String ptot = MFDXLine.getValue(value, 224, 230);
        double percImposto = 0;
        String aliqTipo = Funcoes.mid(ptot, 2, 3).toUpperCase();
        if ((aliqTipo.equalsIgnoreCase("T")) || (aliqTipo.equalsIgnoreCase("S"))) {
            percImposto = Double.valueOf(ptot.substring(3, ptot.length()));
            percImposto = (percImposto / 100);
            obj.data.setAliqReducao(Short.valueOf(Funcoes.mid(ptot, 0, 2)));
        } else {
            aliqTipo = Funcoes.mid(ptot, 0, 1).toUpperCase();
            obj.data.setAliqReducao((short) 0);
        }
        obj.data.setPercImposto(percImposto);
        obj.data.setTributacao(Funcoes.mid(ptot, 0, 3));
        obj.data.setAliquota((short) 0);
        // Searches slots 1 to 20 of the configured rate table for a matching type and percentage;
        // slot 0 is never checked, and aliquota stays 0 when nothing matches.
        for (short a = 1; a < 21; a++) {
            if ((defAliqTipo[a].equals(aliqTipo)) && (defAliqPerc[a] == percImposto)) {
                obj.data.setAliquota(a);
                break;
            }
        }

        // Column 266 gives the number of decimal places for the quantity in columns 176-182.
        int casasDecimais = Integer.valueOf(MFDXLine.getValue(value, 266, 266));
        obj.data.setQuantidade(MFDXLine.getValueDouble(value, 176, 182, casasDecimais));
        obj.data.setPrecoVenda(MFDXLine.getValueDouble(value, 186, 193));
        obj.data.setNroccf(Integer.valueOf(MFDXLine.getValue(value, 53, 58)).intValue());
        obj.data.setPercReducao(0.0);

        double acrescimo = MFDXLine.getValueDouble(value, 202, 209);
        double desconto = MFDXLine.getValueDouble(value, 194, 201);

        // Stores the total before adjustments by adding the discount back and removing the
        // surcharge; for example, 10.00 net, 1.00 off and 0.50 added gives 10.50.
        obj.data.setPrecoTotal(MFDXLine.getValueDouble(value, 210, 223, 2) + desconto - acrescimo);

        short cancelado = 0;

        // Any value other than "N" in column 231 counts the item as cancelled, and its total is
        // added to the coupon's cancellations.
        if (!MFDXLine.getValue(value, 231, 231).equalsIgnoreCase("N")) {
            cancelado++;
            sumCancelamentos(obj.data.getData(), obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());
        }

        obj.data.setCancelado(cancelado);
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));

        IRecordSet rst = null;
        String sql;
        // With internal codes, the product id is the code followed by its check digit, so code
        // 12345 and digit 6 give id 123456, and only package sequence 1 is matched; otherwise the
        // barcode is matched directly.
        if (usacodinterno) {
            sql = "select a.codigo_automacao, a.digito_automacao,a.produto_id, a.seq_embalagem, b.qtd_produto, d.custo_ultima_entrada_sem_icms, c.mercadologico1,c.mercadologico2,c.mercadologico3,c.mercadologico4,c.mercadologico5 from automacao a join embalagem b on a.produto_id = b.produto_id and a.seq_embalagem = b.sequencia join produtos  c on a.produto_id = c.produto_id  join embalagem_loja d on a.produto_id = d.produto_id and a.seq_embalagem = d.sequencia and " + conBsp.toString(loja) + " = d.loja  where a.produto_id = " + conBsp.toString(obj.data.getCodAutomacao() * 10 + obj.data.getDigAutomacao()) + " and a.seq_embalagem = 1";
        } else {
            sql = "select a.codigo_automacao, a.digito_automacao,a.produto_id, a.seq_embalagem, b.qtd_produto, d.custo_ultima_entrada_sem_icms, c.mercadologico1,c.mercadologico2,c.mercadologico3,c.mercadologico4,c.mercadologico5 from automacao a join embalagem b on a.produto_id = b.produto_id and a.seq_embalagem = b.sequencia join produtos  c on a.produto_id = c.produto_id  join embalagem_loja d on a.produto_id = d.produto_id and a.seq_embalagem = d.sequencia and " + conBsp.toString(loja) + " = d.loja  where a.codigo_automacao = " + conBsp.toString(obj.data.getCodAutomacao());
        }

        rst = conBsp.getRecordSet(sql);
        // A match replaces the code, digit and packaging data with the catalogue values. With no
        // match the item keeps neutral defaults and no cost price, and zeratotal sets its total to
        // zero.
        if (rst.next()) {
            obj.data.setCodAutomacao(rst.getLong("codigo_automacao"));
            obj.data.setDigAutomacao(rst.getShort("digito_automacao"));
            obj.data.setCodInterno(rst.getLong("produto_id"));
            obj.data.setSequencia(rst.getShort("seq_embalagem"));
            obj.data.setQtdEmbalagem(rst.getDouble("qtd_produto"));
            obj.data.setMercadologico1(rst.getInt("mercadologico1"));
            obj.data.setMercadologico2(rst.getInt("mercadologico2"));
            obj.data.setMercadologico3(rst.getInt("mercadologico3"));
            obj.data.setMercadologico4(rst.getInt("mercadologico4"));
            obj.data.setMercadologico5(rst.getInt("mercadologico5"));
            obj.data.setPrecoCusto(rst.getDouble("custo_ultima_entrada_sem_icms"));
        } else {
            obj.data.setCodInterno((long) 0);
            obj.data.setSequencia((short) 1);
            obj.data.setQtdEmbalagem((double) 1);
            obj.data.setMercadologico1(0);
            obj.data.setMercadologico2(0);
            obj.data.setMercadologico3(0);
            obj.data.setMercadologico4(0);
            obj.data.setMercadologico5(0);
            if (zeratotal) {
                obj.data.setPrecoTotal((double) 0);
            }
        }

        rst.close();

        obj.salvar();

        // A discounted item also gets a discount row with transaction 89.
        if (desconto != 0d) {
            ItemDesconto objDesc = new ItemDesconto(conLog);
            // The discount row shares the item's data object, so setNone and the transaction
            // change also show through obj.data, which the calls below read.
            objDesc.data = obj.data;
            objDesc.data.setNone();
            objDesc.data.setTransacao((short) 89);
            objDesc.data.setDesconto(desconto);
            objDesc.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
            objDesc.salvar();
            // Only discounts on items that are not cancelled are added to the coupon's discount
            // sum.
            if (obj.data.getCancelado() == 0) {
                sumDescontoItem(obj.data.getData(), obj.data.getNumCupom(), obj.data.getTransacao(), desconto);
            }
        }
    }

    /**
     * Stores one non-fiscal document. Columns 47-52 serve as both the coupon number and the COO,
     * and columns 77-84 serve as both its date and its closing date.
     */
    @Override
    protected void proccessLineE16(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 52)))) != null) {
            return;
        }

        CupomNaoFiscal obj = new CupomNaoFiscal(conLog);
        obj.incluir();

        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setData(UtilDate.strToDate(MFDXLine.getValue(value, 77, 84), "yyyyMMdd"));
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setCoo(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        obj.data.setGnf(Integer.valueOf(MFDXLine.getValue(value, 53, 58)));
        obj.data.setGrg(Integer.valueOf(MFDXLine.getValue(value, 59, 64)));
        obj.data.setCdc(Integer.valueOf(MFDXLine.getValue(value, 65, 68)));

        // Maps the two-letter document kind in columns 75-76 to a numeric type; an unknown kind
        // leaves tipo as setNone left it.
        String tipoCupom = MFDXLine.getValue(value, 75, 76);

        if (tipoCupom.equalsIgnoreCase("CN")) {
            obj.data.setTipo((short) 7);
        }
        if (tipoCupom.equalsIgnoreCase("RG")) {
            obj.data.setTipo((short) 9);
        }
        if (tipoCupom.equalsIgnoreCase("CC")) {
            obj.data.setTipo((short) 6);
        }
        if (tipoCupom.equalsIgnoreCase("LX")) {
            obj.data.setTipo((short) 3);
        }
        if (tipoCupom.equalsIgnoreCase("MF")) {
            obj.data.setTipo((short) 1);
        }
        if (tipoCupom.equalsIgnoreCase("NC")) {
            obj.data.setTipo((short) 8);
        }

        obj.data.setDatafechamento(UtilDate.strToDate(MFDXLine.getValue(value, 77, 84), "yyyyMMdd"));
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
        obj.salvar();
    }

    /**
     * Stores the payment total of a non-fiscal document, dated with dataconversao instead of a
     * date taken from the line.
     */
    @Override
    protected void proccessLineE19(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 52)))) != null) {
            return;
        }

        TotalPagamentos obj = new TotalPagamentos(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(dataconversao);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setGnf(Integer.valueOf(MFDXLine.getValue(value, 53, 58)));

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        // Columns 109-122 are read first; if they hold zero, the amount in columns 95-107 is used
        // instead.
        obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 109, 122));
        if (obj.data.getVendaBruta() == 0f) {
            obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 95, 107));
        }
        obj.data.setTroco(0.0);
        obj.data.setFinalizadoratroco((short) 1);
        obj.data.setTipouso((short) 1);
        // Columns 178-191 must hold only digits, since they are parsed as a long customer document
        // number.
        obj.data.setCpfcnpjcliente(Long.valueOf(MFDXLine.getValue(value, 178, 191)));
        obj.data.setTipocpfcnpjcliente((short) 0);
        obj.data.setLojapedido(0);
        obj.data.setCodigopedido(0d);
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
        obj.salvar();
    }

    /**
     * Stores one payment line. Its date comes from the payment total recorded for the same coupon
     * number, and its sequence number comes from the payments already stored for that date and
     * coupon.
     */
    @Override
    protected void proccessLineE20(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 52)))) != null) {
            return;
        }

        Pagamentos obj = new Pagamentos(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setData(getDataTotalPagamentos(obj.data.getNumCupom()));

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setSequencial(getSequencialPagamentos(obj.data.getData(), obj.data.getNumCupom()));
        obj.data.setTipo((short) 1);

        String denominacao = MFDXLine.getValue(value, 62, 76).trim();

        // Cash-in ("SUPRIMENTO") and cash-out ("SANGRIA") lines write no payment; instead they
        // delete the payment total stored for this coupon, passing type 0.
        if (denominacao.equalsIgnoreCase("SUPRIMENTO")
                || denominacao.equalsIgnoreCase("SANGRIA")) {
            TotalPagamentos tot = new TotalPagamentos(conLog);
            tot.excluir(loja, obj.data.getData(), pdv, obj.data.getNumCupom(), (short) 0);
        } else {
            obj.data.setValortotal(MFDXLine.getValueDouble(value, 116, 128));
            // Only "S" in column 93 marks the payment as cancelled.
            if (MFDXLine.getValue(value, 93, 93).equalsIgnoreCase("S")) {
                obj.data.setCancelado((short) 1);
            } else {
                obj.data.setCancelado((short) 0);
            }
            obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
            obj.salvar();
        }
    }

    /**
     * Stores one payment-method detail, with the method code resolved from the name in columns
     * 65-79.
     */
    @Override
    protected void proccessLineE21(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 52)))) != null) {
            return;
        }

        FinalizadoraDet obj = new FinalizadoraDet(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setCodFinaliz(getCodFinaliz(MFDXLine.getValue(value, 65, 79)));

        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }

        Date data = null;

        // A sale coupon takes the coupon-total date, has tipouso 0 and takes its cancelled flag
        // from the coupon. Otherwise the payment-total date is tried with tipouso 1, and if
        // neither date exists, nothing is saved.
        data = getDataTotalCupom(obj.data.getNumCupom());
        if (data != null) {
            obj.data.setData(data);
            obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
            obj.data.setTipouso((short) 0);
            obj.data.setCancelado((isCupomCancelado(obj.data.getData(), obj.data.getNumCupom(), (short) 0)) ? (short) 1 : (short) 0);
        } else {
            data = getDataTotalPagamentos(obj.data.getNumCupom());
            if (data == null) {
                return;
            }
            obj.data.setData(data);
            obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
            obj.data.setTipouso((short) 1);
        }

        obj.data.setValor(MFDXLine.getValueDouble(value, 80, 92));
        obj.data.setCodigoimpressora((short) 0);
        obj.data.setCcf(Integer.valueOf(MFDXLine.getValue(value, 53, 58)));
        obj.data.setGnf(Integer.valueOf(MFDXLine.getValue(value, 59, 64)));
        obj.data.setCodigousuario(Integer.parseInt(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));

        obj.salvar();
    }

    /**
     * Stores one coupon total and counts it in the running NSU. The date in columns 59-66 is
     * registered as a sales day before the coupon is checked.
     */
    @Override
    protected void proccessLineE14(String value) {
        if ((listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 53, 58)))) != null) {
            return;
        }
        
        TotalCupom obj = new TotalCupom(conLog);
        // The NSU counter advances before incluicupom runs, so coupons that it rejects still use
        // up a number.
        nsuinicial++;
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(UtilDate.strToDate(MFDXLine.getValue(value, 59, 66), "yyyyMMdd"));
        addDataVenda(obj.data.getData());
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 53, 58)));
        
        if (!incluicupom(obj.data.getNumCupom())) {
            return;
        }
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 67, 80));
        obj.data.setAcrescimo(MFDXLine.getValueDouble(value, 95, 107));
        obj.data.setDescontos(MFDXLine.getValueDouble(value, 81, 93));
        obj.data.setNsuInicial(nsuinicial);
        obj.data.setCliente("0000000000");     

        // "S" in column 123 marks the whole coupon as cancelled and is stored as -1, not 1.
        if (MFDXLine.getValue(value, 123, 123).equalsIgnoreCase("S")) {
            obj.data.setCancelado(-1);
        } else {
            obj.data.setCancelado(0);
        }

        obj.data.setValorFaturamento(MFDXLine.getValueDouble(value, 109, 122));
        obj.data.setCancelamentos(0d);
        obj.data.setDataabertura(UtilDate.strToDate(MFDXLine.getValue(value, 59, 66), "yyyyMMdd"));
        obj.data.setCpfcnpjcliente(Long.valueOf(MFDXLine.getValue(value, 178, 191)));
        obj.data.setNroccf(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setFinalizTroco((short) 1);
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData()));
        obj.salvar();

        double acrescimo = obj.data.getAcrescimo();

        // A positive surcharge also creates a matching item row, which carries the coupon's
        // cancelled state.
        if (acrescimo > 0) {
            createAcrescimoItemVenda(obj.data.getData(), obj.data.getNumCupom(), obj.data.getNroccf(), obj.data.getAcrescimo(), obj.data.getCancelado() != 0);
        }

    }
    
}
