/*
 * Converts the fixed-width E12–E21 records of a fiscal memory file into rows of the log tables
 * reached through conLog, and uses conBsp for product and tax-rate lookups. Each proccessLine
 * method cuts fields out of the line by character range with MFDXLine, skips coupon numbers that
 * are keys of listaEventos, asks incluicupom whether the coupon is wanted, fills a record's data
 * and saves it. The methods depend on each other's saved rows: E13 edits the TotalDia row written
 * by E12, E15 and E21 read the date of the TotalCupom from E14, and E20 and E21 read the
 * TotalPagamentos from E19. Inherited state such as loja, pdv, redZ, nsuinicial and eventocupom is
 * shared across calls, so records must be fed in file order.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamentoX;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.LinePosition;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXAtributtes;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLine;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE12;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE14;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE16;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.line.MFDXLineE19;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layout for one record format: every field position used below is fixed here, so a change in the
 * file layout means changing these ranges and the ones passed in inputAllLines together.
 */
public class ConversaoMFDX200 extends ConversaoMFDX {

    public ConversaoMFDX200(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
        super(conLog, conBsp, loja, fileMfd);
    }

    /**
     * Only the presence of a key in listaEventos is ever checked, never its value; each handler
     * that reads a coupon number returns early when that number is a key.
     */
    public ConversaoMFDX200(Conexao conLog, Conexao conBsp, int loja, File fileMfd, LinkedHashMap<Integer, Integer> listaEventos) {
        super(conLog, conBsp, loja, fileMfd);
        this.listaEventos = listaEventos;
    }

    @Override
    public void inputAllLines() {
        // The two numbers given to each line object are the range of the coupon number in that
        // record type, the same ranges the proccessLine methods below read (53–61 for E12, 56–64
        // for E14, 47–55 for E19), so they must change together.
        MFDXLine e12 = new MFDXLineE12(conLog, 53, 61);
        MFDXLine e14 = new MFDXLineE14(conLog, 56, 64);
        MFDXLine e16 = new MFDXLineE16(conLog, 47, 55);
        MFDXLine e19 = new MFDXLineE19(conLog, 47, 55);

        mapLine.put("E12", e12);
        mapLine.put("E14", e14);
        mapLine.put("E16", e16);
        mapLine.put("E19", e19);
    }

    /**
     * Gives the character range of each header attribute in a line; a new HashMap is built on each
     * call, so callers may change the result freely.
     */
    public Map<MFDXAtributtes, LinePosition> initAttributes() {
        Map<MFDXAtributtes, LinePosition> posicoes = new HashMap<>();
        posicoes.put(MFDXAtributtes.POS, new LinePosition(96, 98));
        posicoes.put(MFDXAtributtes.CNPJ, new LinePosition(99, 112));
        posicoes.put(MFDXAtributtes.AC1704, new LinePosition(152, 157));
        return posicoes;
    }

    /**
     * Processa a Linha E12 < Totalizadores do dia >
     *
     * @param value
     */
    @Override
    protected void proccessLineE12(String value) {
        // Integer.valueOf throws NumberFormatException if the coupon field holds anything but
        // digits or a sign, which stops the whole record.
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 53, 61))) != null) {
            return;
        }
        Date data = UtilDate.strToDate(MFDXLine.getValue(value, 68, 75), "yyyyMMdd");
        double gtinicial = 0;
        // The opening grand total is carried over from the latest earlier day of the same PDV and
        // store: the count tells whether such a day exists, and max(data) says which day to read
        // gt_final from.
        IRecordSet rst = conLog.getRecordSet(
                "select count(*) as qtde, max(data) as data from total_dia "
                + "where data < " + conLog.toString(data)
                + " and num_pdv = " + conLog.toString(pdv)
                + " and loja = " + conLog.toString(loja));
        if (rst.next()) {
            if (rst.getLong("qtde") > 0) {
                String sql = "select gt_final from total_dia where data  = " + conLog.toString(rst.getDate("data"))
                        + " and num_pdv = " + conLog.toString(pdv)
                        + " and loja = " + conLog.toString(loja);
                // The first result set is closed before rst is pointed at the second query; the
                // close after the block then releases whichever set is still open.
                rst.close();
                rst = conLog.getRecordSet(sql);
                if (rst.next()) {
                    gtinicial = rst.getDouble("gt_final");
                }
            }
        }
        // The grand-total lookup runs even for coupons that incluicupom will reject, because the
        // check only comes next.
        rst.close();
        if(!incluicupom(Integer.valueOf(MFDXLine.getValue(value, 53, 61)))){
            return;
        }
        TotalDia obj = new TotalDia(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(data);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 53, 61)));
        obj.data.setHora(UtilDate.strToDate(MFDXLine.getValue(value, 84, 89), "HHmmss"));
        obj.data.setNumerodefabricacao(String.valueOf(MFDXLine.getValue(value, 4, 23)));
        obj.data.setMfadicional(String.valueOf(MFDXLine.getValue(value, 24, 24)));
        obj.data.setNroordemusuario(Short.valueOf(MFDXLine.getValue(value, 45, 46)));
        obj.data.setNumReducao(Integer.valueOf(MFDXLine.getValue(value, 47, 52)));
        obj.data.setCro(Double.valueOf(MFDXLine.getValue(value, 62, 67)));
        obj.data.setDataemissao(UtilDate.strToDate(MFDXLine.getValue(value, 76, 83), "yyyyMMdd"));
        // Amounts in the line carry two implied decimals; e.g. 00000000012345 becomes 123.45.
        // Parsing as double before rounding keeps the cents of large totals.
        obj.data.setVendaBruta(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 90, 103)) / 100, 2));
        // Example: previous day gt_final 1000.00 and this day's gross sale 123.45 give gtInicial
        // 1000.00 and gtFinal 1123.45; with no earlier day gtInicial stays 0, so gtFinal equals
        // the gross sale.
        obj.data.setGtInicial(gtinicial);
        obj.data.setGtFinal(gtinicial + obj.data.getVendaBruta());
        obj.salvar();
        // redZ marks that a day-closing record was stored during this conversion.
        redZ = true;
    }

    /**
     * Processa a Linha E12 operaadora <Dados Adicionais >
     *
     * @param value
     */
    @Override
    protected void proccessLineE12Oper(String value) {
        // This record carries the number that follows the day's coupon, so one is subtracted
        // before both the skip check and the stored value: 000001235 becomes coupon 1234.
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 54, 62)).intValue() - 1) != null) {
            return;
        }
        TotalOper obj = new TotalOper(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setData(UtilDate.strToDate(MFDXLine.getValue(value, 69, 76), "yyyyMMdd"));
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 54, 62)).intValue() - 1);
        obj.data.setHora(UtilDate.strToDate(MFDXLine.getValue(value, 85, 90), "HHmmss"));
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        obj.data.setVendaBruta(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 91, 104)) / 100, 2));
        // getOperador returns text, and Integer.parseInt throws on anything that is not a whole
        // number, so a missing operator aborts the save.
        obj.data.setOperador(Integer.parseInt(getOperador(eventocupom,obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData())));
        obj.salvar();
        redZ = true;
    }

    /**
     * Processa a Linha E13 //Aliquotas
     *
     * @param value
     */
    @Override
    protected void proccessLineE13(String value) {

        // The tax record and the day total are tied by the reduction counter at 47–52, the same
        // field E12 stores as numReducao, so the E12 line of that day must already be saved or
        // editarCrz finds nothing to attach to.
        ImpostoDia obj = new ImpostoDia(conLog);
        AutomacaoFast objAut = new AutomacaoFast(conBsp);
        TotalDia objTot = new TotalDia(conLog);
        TotalOper objOper = new TotalOper(conLog);
        objTot.editarCrz(loja, Integer.valueOf(MFDXLine.getValue(value, 47, 52)), pdv);
        // incluir runs before the skip check, so a skipped coupon still leaves an unsaved new
        // record behind in obj, which is dropped.
        obj.incluir();
        obj.data.setNone();
        if (listaEventos.get(objTot.data.getNumCupom()) != null) {
            return;
        }
        obj.data.setLoja(loja);
        obj.data.setData(objTot.data.getData());
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(objTot.data.getNumCupom());
        if(!this.incluicupom(obj.data.getNumCupom())){
            return;
        }
        // T and S rates carry a percentage at 56–59 in hundredths, for example 1800 gives 18.00,
        // and that pair selects the rate code from AutomacaoFast; the three-character field 53–55
        // is kept as the tributação.
        if (MFDXLine.getValue(value, 55, 55).trim().equalsIgnoreCase("T")
                || MFDXLine.getValue(value, 55, 55).trim().equalsIgnoreCase("S")) {
            AutomacaoFast.Aliquota objAliq = objAut.getAliquota(MFDXLine.getValue(value, 55, 55), (float) Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 56, 59)) / 100, 2));
            obj.data.setCodImposto(objAliq.getCodigo());
            obj.data.setTributacao(String.valueOf(MFDXLine.getValue(value, 53, 55)));
            obj.data.setAliquota(objAliq.getPercentual());
            obj.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100, 2));
            obj.salvar();
        } else if (MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("N")
                || MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("F")
                || MFDXLine.getValue(value, 53, 53).trim().equalsIgnoreCase("I")) {
            AutomacaoFast.Aliquota objAliq = objAut.getAliquota(MFDXLine.getValue(value, 53, 53), 0);
            obj.data.setCodImposto(objAliq.getCodigo());
            obj.data.setTributacao(String.valueOf(MFDXLine.getValue(value, 53, 53)));
            obj.data.setAliquota(objAliq.getPercentual());
            obj.data.setBaseCalculo(Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100, 2));
            obj.salvar();
        } else if (MFDXLine.getValue(value, 53, 59).trim().equalsIgnoreCase("--OPNF")) {
            objTot.editarCrz(loja, Integer.valueOf(MFDXLine.getValue(value, 47, 52)), pdv);
            obj.data.setNone();
            // A non-fiscal operations total is added to recebimentos, not to sales; the day total
            // is reloaded first so the sum starts from the saved value.
            objTot.data.setRecebimentos(objTot.data.getRecebimentos() + Funcoes.doubleRound(Double.valueOf(MFDXLine.getValue(value, 60, 72)) / 100, 2));
            objTot.salvar();
            // The operator total of the same date gets the day's full recebimentos figure copied
            // in, and an operator is looked up only when none is set yet.
            objOper.editarOper(loja, objTot.data.getData(), pdv);
            if (objOper.data.getOperador() == 0) {
                objOper.data.setOperador(Integer.parseInt(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(), obj.data.getNumPdv(), obj.data.getData())));
            }
            objOper.data.setNone();
            objOper.data.setRecebimentos(objTot.data.getRecebimentos());
            objOper.salvar();

        } else {
            // Any other total code is left to verificaTotalizadorParcial.
            verificaTotalizadorParcial(value);
        }
        // Every record that gets past the skip and incluicupom checks sets redZ, whichever branch
        // handled it.
        redZ = true;
    }

    /**
     * Processa a Linha E14 * <Vendas OP > Data Operação 65,
     * Valor de descontos 87, valor de Acrescimo 101
     *
     * @param value
     */
    @Override
    protected void proccessLineE14(String value) {
        TotalCupom obj = new TotalCupom(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 56, 64)));
        obj.data.setData(UtilDate.strToDate(MFDXLine.getValue(value, 65, 72), "yyyyMMdd"));
        // The sale date is recorded before the skip check, so coupons in listaEventos still add
        // their date.
        addDataVenda(obj.data.getData());
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 56, 64))) != null) {
            return;
        }
        // nsuinicial counts coupons not in listaEventos and rises before incluicupom, so a
        // rejected coupon still uses up a number and the next saved coupon's NSU moves on.
        nsuinicial ++;
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 73, 86));
        obj.data.setAcrescimo(MFDXLine.getValueDouble(value, 101, 113));
        obj.data.setDescontos(MFDXLine.getValueDouble(value, 87, 99));
        obj.data.setNsuInicial(nsuinicial);
        obj.data.setCliente("0000000000");
        if (MFDXLine.getValue(value, 129, 129).equalsIgnoreCase("S")) {
            // An S at position 129 marks the whole coupon as cancelled, stored as -1; any other
            // value stores 0.
            obj.data.setCancelado(-1);
        } else {
            obj.data.setCancelado(0);
        }
        obj.data.setValorFaturamento(MFDXLine.getValueDouble(value, 115, 128));
        obj.data.setCancelamentos(Double.valueOf(0));
        obj.data.setDataabertura(UtilDate.strToDate(MFDXLine.getValue(value, 65, 72), "yyyyMMdd"));
        obj.data.setCpfcnpjcliente(Long.valueOf(MFDXLine.getValue(value, 184, 197)));
        obj.data.setNroccf(Integer.valueOf(MFDXLine.getValue(value, 47, 55)));
        obj.data.setFinalizTroco((short) 1);
        obj.data.setOperador(getOperador(eventocupom,obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData()));
        obj.salvar();
        double acrescimo = obj.data.getAcrescimo();
        // A surcharge on the coupon becomes its own item row, and the cancel flag is passed on so
        // that row follows the coupon's state.
        if (acrescimo > 0) {
            createAcrescimoItemVenda(obj.data.getData(),obj.data.getNumCupom(),obj.data.getNroccf(),obj.data.getAcrescimo(),obj.data.getCancelado() != 0);
        }
    }

    /**
     * Processa a Linha E15 * <Itens da Venda >
     *
     * @param value
     */
    @Override
    protected void proccessLineE15(String value) {
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 55))) != null) {
            return;
        }
        ItemVendaX obj = new ItemVendaX(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 55)));
        // The item date is taken from the TotalCupom of this coupon, so the E14 line must be
        // processed before its E15 items.
        obj.data.setData(getDataTotalCupom(obj.data.getNumCupom()));
        obj.data.setSequencial(Short.valueOf(MFDXLine.getValue(value, 65, 67)).shortValue());
        obj.data.setNsu(obj.data.getSequencial());
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        // The product code is padded to 14 digits: the first 13 are the code and the 14th is the
        // check digit, so 7891234567895 gives code 789123456789 and digit 5.
        String codAutomacao = Funcoes.format(Funcoes.getVal(MFDXLine.getValue(value, 68, 81).trim()), "00000000000000");
        // The generic code 17 with the description PRODUTO is replaced by the value held in
        // codautomacao17.
        if ((codAutomacao.equals("00000000000017")) && (MFDXLine.getValue(value, 76, 96).trim().toUpperCase().equals("PRODUTO"))) {
            codAutomacao = Funcoes.format(codautomacao17, "00000000000000");
        }
        obj.data.setCodAutomacao(Funcoes.getVal(MFDXLine.getValue(codAutomacao, 1, 13)));
        obj.data.setDigAutomacao((short) Funcoes.getVal(MFDXLine.getValue(codAutomacao, 14, 14)));
        
        String ptot = MFDXLine.getValue(value, 230, 236);
        String aliqTipo;
        double percImposto = 0;
        aliqTipo = Funcoes.mid(ptot, 2, 3).toUpperCase();
        if ((aliqTipo.equalsIgnoreCase("T")) || (aliqTipo.equalsIgnoreCase("S"))) {
            // substring(3) keeps everything after the first three characters as the rate in
            // hundredths, so a field like 01T1800 gives 18.0.
            percImposto = Double.valueOf(ptot.substring(3, ptot.length()));
            percImposto /= 100d;
            obj.data.setAliqReducao(Short.valueOf(Funcoes.mid(ptot, 0, 2)));
        } else {
            // For any type other than T or S the first character is the type, the rate stays 0 and
            // there is no reduction.
            aliqTipo = Funcoes.mid(ptot, 0, 1).toUpperCase();
            obj.data.setAliqReducao((short) 0);
        }
        obj.data.setPercImposto(percImposto);
        obj.data.setTributacao(Funcoes.mid(ptot, 0, 3));
        obj.data.setAliquota((short) 0);
        // Searches the rate table at slots 1 to 20 for the first slot whose type and exact
        // percentage both match; when none matches the item keeps rate 0.
        for (short a = 1; a < 21; a++) {
            if ((defAliqTipo[a].equals(aliqTipo)) && (defAliqPerc[a] == percImposto)) {
                obj.data.setAliquota(a);
                break;
            }
        }

        // The digit at 272 gives how many decimals the quantity field has, so one quantity format
        // can hold whole units and weighed goods.
        int casasDecimais = Integer.valueOf(MFDXLine.getValue(value, 272, 272));
        
        obj.data.setQuantidade(MFDXLine.getValueDouble(value, 182, 188, casasDecimais));
        obj.data.setPrecoVenda(MFDXLine.getValueDouble(value, 192, 199));
        obj.data.setNroccf(Integer.valueOf(MFDXLine.getValue(value, 56, 64)));
        obj.data.setPercReducao(0.0);
        double acrescimo = MFDXLine.getValueDouble(value,208,215);
        double desconto = MFDXLine.getValueDouble(value,200,207);
        // The stored total is the value before item discount and surcharge: a line total of 10.00
        // with 1.00 off and 0.50 added is saved as 10.50.
        obj.data.setPrecoTotal((MFDXLine.getValueDouble(value, 216, 229, 2)+desconto)-acrescimo);
        short cancelado = 0;
        // Any value other than N at 237 marks the item as cancelled, and its total is added to the
        // coupon's cancellations.
        if (!MFDXLine.getValue(value, 237, 237).equalsIgnoreCase("N")) {
            cancelado++;
            sumCancelamentos(obj.data.getData(), obj.data.getNumCupom(), obj.data.getTransacao(), obj.data.getPrecoTotal());
        }
        obj.data.setCancelado(cancelado);
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData()));

        // Pesquisa Produto Interno
        IRecordSet rst = null;
        String sql;
        // With usacodinterno the product is found by internal id, built as code times ten plus the
        // check digit, so 12345 with digit 6 looks up produto_id 123456, always on package
        // sequence 1; otherwise it matches codigo_automacao.
        if (usacodinterno) {
            sql = "select a.codigo_automacao, a.digito_automacao,a.produto_id, a.seq_embalagem, b.qtd_produto, "
                    + "d.custo_ultima_entrada_sem_icms, c.mercadologico1,c.mercadologico2,c.mercadologico3,"
                    + "c.mercadologico4,c.mercadologico5 "
                    + "from automacao a "
                    + "join embalagem b on a.produto_id = b.produto_id and a.seq_embalagem = b.sequencia "
                    + "join produtos  c on a.produto_id = c.produto_id  "
                    + "join embalagem_loja d on a.produto_id = d.produto_id and a.seq_embalagem = d.sequencia "
                    + "and " + conBsp.toString(loja) + " = d.loja "
                    + " where a.produto_id = " + conBsp.toString((obj.data.getCodAutomacao() * 10) + (long) obj.data.getDigAutomacao())
                    + " and a.seq_embalagem = 1";
        } else {
            sql = "select a.codigo_automacao, a.digito_automacao,a.produto_id, a.seq_embalagem, b.qtd_produto, "
                    + "d.custo_ultima_entrada_sem_icms, c.mercadologico1,c.mercadologico2,c.mercadologico3,"
                    + "c.mercadologico4,c.mercadologico5 "
                    + "from automacao a "
                    + "join embalagem b on a.produto_id = b.produto_id and a.seq_embalagem = b.sequencia "
                    + "join produtos  c on a.produto_id = c.produto_id  "
                    + "join embalagem_loja d on a.produto_id = d.produto_id and a.seq_embalagem = d.sequencia "
                    + "and " + conBsp.toString(loja) + " = d.loja "
                    + " where a.codigo_automacao = "
                    + conBsp.toString(obj.data.getCodAutomacao());
        }
        rst = conBsp.getRecordSet(sql);
        // A catalog match replaces the code, digit and package data with the catalog's own values
        // and fills cost and the five merchandise levels.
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
            // An unknown product is saved with internal id 0, one unit per package and blank
            // levels, and zeratotal decides whether its value is wiped out.
            obj.data.setCodInterno(0L);
            obj.data.setSequencia((short) 1);
            obj.data.setQtdEmbalagem(1);
            obj.data.setMercadologico1(0);
            obj.data.setMercadologico2(0);
            obj.data.setMercadologico3(0);
            obj.data.setMercadologico4(0);
            obj.data.setMercadologico5(0);
            if (zeratotal) {
                obj.data.setPrecoTotal(0d);
            }
        }
        rst.close();
        obj.salvar();

        if (desconto != 0) {
            ItemDesconto objDesc = new ItemDesconto(conLog);
            // objDesc.data is the same object as obj.data, so setNone and transaction 89 also
            // change the item's data; this only runs after the item row was saved.
            objDesc.data = obj.data;
            objDesc.data.setNone();
            objDesc.data.setTransacao((short) 89);
            objDesc.data.setDesconto(desconto);
            objDesc.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData()));
            objDesc.salvar();
            // Only discounts of items that are not cancelled are added to the coupon's discount
            // total.
            if (obj.data.getCancelado() == 0) {
                sumDescontoItem(obj.data.getData(), obj.data.getNumCupom(), obj.data.getTransacao(), desconto);
            }
        }
    }

    /**
     * Processa a Linha E16 * < Descontos de item >
     *
     * @param value
     */
    @Override
    protected void proccessLineE16(String value) {

    }

    /**
     * Processa a Linha E19 * <Pagamentos >
     *
     * @param value
     */
    @Override
    protected void proccessLineE19(String value) {
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 55))) != null) {
            return;
        }
        TotalPagamentos obj = new TotalPagamentos(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        // The payment header is dated with dataconversao, not a date from the line; E20 and E21
        // later find it by that date.
        obj.data.setData(dataconversao);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 55)));
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        // Positions 56–64 hold the non-fiscal counter (GNF), kept with the header.
        obj.data.setGnf(Integer.valueOf(MFDXLine.getValue(value, 56, 64)));
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 115, 128));
        // When the amount at 115–128 is zero, the one at 101–113 is used instead.
        if (obj.data.getVendaBruta() == 0) {
            obj.data.setVendaBruta(MFDXLine.getValueDouble(value, 101, 113));
        }
        obj.data.setTroco(0d);
        obj.data.setFinalizadoratroco((short) 1);
        obj.data.setTipouso((short) 1);
        obj.data.setCpfcnpjcliente(Long.valueOf(MFDXLine.getValue(value, 184, 197)));
        obj.data.setTipocpfcnpjcliente((short)0);
        obj.data.setLojapedido(0);
        obj.data.setCodigopedido(0);
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData()));
        obj.salvar();
    }

    /**
     * Processa a Linha E20
     *
     * @param value
     */
    @Override
    protected void proccessLineE20(String value) {
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 55))) != null) {
            return;
        }
        Pagamentos obj = new Pagamentos(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 55)));
        // The date comes from the E19 header of the same coupon, so that header must already be
        // saved.
        obj.data.setData(getDataTotalPagamentos(obj.data.getNumCupom()));
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        // The sequence number is asked for per date and coupon, so it is chosen before the row is
        // written.
        obj.data.setSequencial(getSequencialPagamentos(obj.data.getData(), obj.data.getNumCupom()));
        obj.data.setTipo((short) 1);
        String denominacao = MFDXLine.getValue(value, 68, 82).trim();
        // Supply and withdrawal entries are not payments: the header from E19 is deleted and no
        // payment row is saved.
        if (denominacao.equalsIgnoreCase("SUPRIMENTO") || denominacao.equalsIgnoreCase("SANGRIA")) {
            TotalPagamentos tot = new TotalPagamentos(conLog);
            tot.excluir(loja, obj.data.getData(), pdv, obj.data.getNumCupom(), (short) 0);
            return;
        }
        obj.data.setValortotal(MFDXLine.getValueDouble(value, 122, 134));
        // Only S at position 135 marks the payment as cancelled.
        obj.data.setCancelado((short) (MFDXLine.getValue(value, 135, 135).equalsIgnoreCase("S") ? 1 : 0));
        obj.data.setOperador(getOperador(eventocupom, obj.data.getNumCupom(),obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData()));
        obj.salvar();
    }

    /**
     * Processa a Linha E21
     *
     * @param value
     */
    @Override
    protected void proccessLineE21(String value) {
        if (listaEventos.get(Integer.valueOf(MFDXLine.getValue(value, 47, 55))) != null) {
            return;
        }
        FinalizadoraDet obj = new FinalizadoraDet(conLog);
        obj.incluir();
        obj.data.setNone();
        obj.data.setLoja(loja);
        obj.data.setNumPdv(pdv);
        obj.data.setNumCupom(Integer.valueOf(MFDXLine.getValue(value, 47, 55)));
        obj.data.setHora(UtilDate.strToDate("00:00:00", "HH:mm:ss"));
        // The payment method code is found from its name at 74–88.
        obj.data.setCodFinaliz(getCodFinaliz(MFDXLine.getValue(value, 74, 88)));
        if(!incluicupom(obj.data.getNumCupom())){
            return;
        }
        Date data = null;
        // A sale coupon's TotalCupom gives the date, tipouso 0 and the cancel flag of the coupon;
        // failing that, a non-fiscal header from E19 gives the date and tipouso 1; with neither
        // the line is dropped without saving.
        data = getDataTotalCupom(obj.data.getNumCupom());
        if (data != null) {
            obj.data.setData(data);
            obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
            obj.data.setTipouso((short) 0);
            obj.data.setCancelado(isCupomCancelado(obj.data.getData(), obj.data.getNumCupom(), (short) 0) ? (short) 1 : (short) 0);
        } else {
            data = getDataTotalPagamentos(obj.data.getNumCupom());
            if (data == null) {
                return;
            }
            obj.data.setData(data);
            obj.data.setSequencial(getSequencialFinalizadora(obj.data.getData()));
            obj.data.setTipouso((short) 1);
        }
        obj.data.setValor(MFDXLine.getValueDouble(value, 89, 101));
        obj.data.setCodigoimpressora((short) 0);
        obj.data.setCcf(Integer.valueOf(MFDXLine.getValue(value, 56, 64)));
        obj.data.setGnf(Integer.valueOf(MFDXLine.getValue(value, 65, 73)));
        // The operator text is parsed as an int, so a value that is not a number throws and
        // nothing is saved.
        obj.data.setCodigousuario(Integer.parseInt(getOperador(eventocupom, obj.data.getNumCupom(), obj.data.getLoja(),obj.data.getNumPdv(),obj.data.getData())));
        obj.salvar();
    }

}
