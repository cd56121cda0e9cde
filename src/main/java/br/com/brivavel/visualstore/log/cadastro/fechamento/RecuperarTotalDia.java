/*
 * Rebuilds the day-closing records for one store, register and date from the sale tables, and
 * writes them back. carregar sets the shared loja, pdv and data fields and then builds three
 * in-memory records in a fixed order: the day totals, one tax row per tax code, and the closing
 * event. Every query and helper below filters on those three shared fields. salvar leaves alone a
 * day whose stored totals already match its stored tax bases; otherwise it deletes and reinserts
 * each selected record kind. isValid and isEqualsTable compare the loaded records with stored
 * rows, and problems are reported through Erro rather than as exceptions.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.processo.logoper.ProcessoLogOper;
import br.com.brivavel.visualstore.tlog.cadastro.Evento;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDiaData;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDiaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecuperarTotalDia extends Base{
    /**
     * Built by carregarTotalDia and null until carregar assigns it; salvar, isValid and
     * isEqualsTable refuse to run while this or either of the other two records is null.
     */
    private TotalDia totalDia;
    /**
     * Holds the values view of the map returned by carregarImpostos, with one ImpostoDia per tax
     * code.
     */
    private Collection<ImpostoDia> impostoDia;
    private Evento evento;
    private int loja;
    private short pdv;
    private Date data;
    /**
     * Operator code written into the event and the totals as a six-digit string. With the
     * single-argument constructor it stays 999999, which is written as "999999"; a value of 42
     * would be written as "000042".
     */
    private int usuario=999999;

    public RecuperarTotalDia(Conexao conLog, int usuario) {
        super();
        super.setConexao(conLog);
        this.usuario = usuario;
    }

    public RecuperarTotalDia(Conexao conLog) {
        super();
        super.setConexao(conLog);
    }

    public void carregar(int loja, short pdv, Date data){
        // Clears earlier errors, so any error recorded below belongs to this load only.
        Erro.inicializar();
        
        this.loja = loja;
        this.pdv = pdv;
        this.data = data;
        try{
            // The totals are built before the taxes because carregarImpostos copies the
            // fabrication number and the reduction number from totalDia whenever it is set.
            totalDia = carregarTotalDia();
            impostoDia = carregarImpostos().values();
            evento = carregarEvento();
        }catch(Exception e){
            // An exception from any loader, such as a zero tax code or a missing GT start, becomes
            // an error message. Fields assigned before the failure keep their new values, and the
            // rest keep whatever they held before.
            Erro.gerarErro(e.getMessage());
        }  
    }
    
    /**
     * Retorna se um valor é considerado zero.
     * <p>A função verifica se o valor passado está entre -0,001 e 0,001; se estiver retorna verdadeiro, para qualquer outro valor retorna falso.</p>
     * @param valor valor a ser consistido.
     * @return true/false.
     */
    public boolean isZero(double valor){
        // Both bounds are exclusive. For example, 0.0004 and -0.0009 count as zero, while 0.001
        // and -0.001 do not.
        if(valor <= - .001)
            return false;
        else if(valor >= .001)
            return false;
        else
            return true;
    }
    
    /**
     * Reads only the stored TOTAL_DIA and IMPOSTO_DIA rows for the key, not the loaded records.
     * The net sale (gross minus discounts and cancellations) must equal the sum of tax bases
     * within isZero's tolerance. It returns false when the totals row is missing, when any of its
     * three amounts is negative, or when the tax query yields no row. Example: gross 100,
     * discounts 5 and cancellations 3 give 92; a base sum of 92.0005 leaves -0.0005, so the result
     * is true.
     */
    public boolean consistir(int loja,short pdv, Date data){
        double vendaliquida=0, vendaimposto=0, diferenca=0;
        SQLCreator sql = new SQLCreator("TOTAL_DIA");

        sql.addCampo("VENDA_BRUTA");
        sql.addCampo("DESCONTOS");
        sql.addCampo("CANCELAMENTOS");

        sql.addCampo("LOJA", toString(loja), true);
        sql.addCampo("DATA", toString(data), true, "=");
        sql.addCampo("NUM_PDV", toString(pdv), true);

        IRecordSet rst = super.getRecordSet(sql.getSelect());

        if(rst.next()){
            if(rst.getDouble("VENDA_BRUTA")   < 0 ||
                    rst.getDouble("DESCONTOS")   < 0  ||
                    rst.getDouble("CANCELAMENTOS") < 0){
                rst.close();
                return false;
            }else
                vendaliquida = rst.getDouble("VENDA_BRUTA") - (rst.getDouble("DESCONTOS") + rst.getDouble("CANCELAMENTOS"));
        }else {
            rst.close();
            return false;
        }
        rst.close();

        sql.initialize();
        sql.setTabela("IMPOSTO_DIA");
        sql.addCampo("SUM(BASE_CALCULO) AS BASECALCULO");

        sql.addCampo("LOJA", toString(loja), true);
        sql.addCampo("DATA", toString(data), true, "=");
        sql.addCampo("NUM_PDV", toString(pdv), true);

        rst = super.getRecordSet(sql.getSelect());
        if(rst.next()){
            vendaimposto = rst.getDouble("BASECALCULO");
        }else {
            rst.close();
            return false;
        }
        rst.close();

        // Positive when the stored net sale exceeds the tax bases and negative when the bases are
        // higher; isZero accepts either sign.
        diferenca = vendaliquida - vendaimposto;

        return isZero(diferenca);
    }

    public void salvar(){
        salvar(true, true, true);        
    }
    
    /**
     * Each flag selects one record kind to replace, but all three records must be loaded even when
     * a flag is false. Each selected kind is deleted by key and then inserted again. The first
     * failure records an error and returns, so kinds after it are not processed.
     */
    public void salvar(boolean ptotaldia, boolean pimpostodia, boolean pevento){
        Erro.inicializar();
        if(totalDia != null && impostoDia != null && evento != null){

            // A day that already passes consistir is refused with an error before anything is
            // logged or deleted.
            if(consistir(loja,pdv, data)){
                Erro.gerarErro("Fechamento Z j\u00e1 est\u00e1 consistente. N\u00e3o \u00e9 poss\u00edvel realizar altera\u00e7\u00e3o no FZ.");
                return;
            }

            // The operation log entry is written before any delete, so it is recorded even when a
            // later step fails.
            ProcessoLogOper.incluir(getUsuario(), 1,
                                    data, loja, pdv,
                                    0);


            if(ptotaldia){
                // Stored rows for the key are removed first, so that after the insert the stored
                // totals are only the freshly built ones.
                if(!excluirTotalDia()){
                    Erro.gerarErro("N\u00e3o foi poss\u00edvel excluir os registros referente a Total Dia.");
                    return;
                }

                totalDia.salvar();
                // Errors from the record's own save are copied into this object's Erro, so the
                // caller reads one error source.
                if(totalDia.data.erros.getErro()){
                    Erro.setErro(totalDia.data.erros);
                    return;
                }    
            }

            if(pimpostodia){
                if(!excluirImpostoDia()){
                    Erro.gerarErro("N\u00e3o foi poss\u00edvel excluir os registros referente a Imposto Dia.");
                    return;
                }

                // Tax rows are saved one at a time. A failure stops the loop, so rows before it
                // are already saved and rows after it are not.
                for(ImpostoDia imp: impostoDia){
                    imp.salvar();
                    if(imp.data.erros.getErro()){
                        Erro.setErro(imp.data.erros);
                        return;
                    }
                }
            }

            if(pevento){
                if(!excluirEvento()){
                    Erro.gerarErro("N\u00e3o foi poss\u00edvel excluir os registros referente a Evento.");
                    return;
                }

                evento.salvar();
                if(evento.data.erros.getErro()){
                    Erro.setErro(evento.data.erros);
                    return;
                }
            }
        }else{
            Erro.gerarErro("\u00c9 preciso carregar os dados da classe antes de salvar os dados");
        }
    }
    
    /**
     * The delete counts as successful when executeSQL returns zero or more, so a key with no
     * stored rows still succeeds.
     */
    protected boolean excluirTotalDia(){
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("LOJA", toString(loja), true);
        sql.addCampo("DATA", toString(data), true);
        sql.addCampo("NUM_PDV", toString(pdv), true);
        return (executeSQL(sql.getDelete()) >= 0);
    }
    
    protected boolean excluirImpostoDia(){
        SQLCreator sql = new SQLCreator("IMPOSTO_DIA");
        sql.addCampo("LOJA", toString(loja), true);
        sql.addCampo("DATA", toString(data), true);
        sql.addCampo("NUM_PDV", toString(pdv), true);
        return (executeSQL(sql.getDelete()) >= 0);
    }
    
    protected boolean excluirEvento(){
        SQLCreator sql = new SQLCreator("EVENTO");
        // Only events of type 2 for the key are removed; other event kinds on that day stay in
        // place.
        sql.addCampo("TIPOEVENTO", toString(2), true);
        sql.addCampo("LOJA", toString(loja), true);
        sql.addCampo("DATA", toString(data), true);
        sql.addCampo("PDV", toString(pdv), true);
        return (executeSQL(sql.getDelete()) >= 0);
    }

    protected Map<Short, ImpostoDia> carregarImpostos(Map<Short, ImpostoDia> lista) {
        carregarImpostos();
        return null;
    }

    /**
     * carregarImpostos recupera os impostos da venda, agrupados por alíquota.
     * @return Map de imposto dia.
    */
    public Map<Short, ImpostoDia> carregarImpostos() {
        double impostoCalculado=0;
        Map<Short, ImpostoDia> list = new HashMap<Short, ImpostoDia>();
        // The parameter defaults to "NAO". Any value whose upper-cased form starts with "S"
        // switches to the alternative query below.
        boolean usaAtualizaReducaoNfce = Funcoes.getParametro("GERAL.ATUALIZAREDUCAONFCE", "NAO").toUpperCase().startsWith("S");

        // Default query, giving one row per tax code of non-cancelled items. The base is item
        // price minus item discount minus any matching VW_ITEM_DESCONTO discount, with a null
        // discount treated as 0. The rounding mode and the NFCE flag come from the register's
        // COMPONENTES row.
        String strSql = " SELECT " +
                "\tiv.ALIQUOTA," +
                "\tmin(iv.TRIBUTACAO)\t\t\t\t    AS TRIBUTACAO ," +
                "\tmin(iv.PERC_IMPOSTO)\t\t\t\tAS PERC_IMPOSTO," +
                "\tsum(iv.PRECO_TOTAL - iv.DESCONTO - CASE WHEN id.desconto IS NULL THEN 0 ELSE id.desconto END)\tAS VALOR_IMPOSTO, " +
                "\tmax(c.TIPOARREDMAPA) AS TIPOARREDMAPA, " +
                "\tmax(c.NFCE) AS NFCE " +

                " FROM " +
                "\tITEM_VENDA iv " +

                " LEFT JOIN " +
                "\tVW_ITEM_DESCONTO id " +

                " ON " +
                "\tiv.LOJA         = id.LOJA\t\t\t" +
                "AND " +
                " \tiv.DATA         = id.DATA           " +
                "AND " +
                " \tiv.NUM_PDV      = id.NUM_PDV\t\t" +
                "AND " +
                " \tiv.EVENTO_CUPOM\t= id.EVENTO_CUPOM\t" +
                "AND " +
                " \tiv.EVENTO_NSU\t= id.EVENTO_NSU \t" +
                "AND " +
                " \tiv.SEQUENCIAL \t= id.SEQUENCIAL " +

                " LEFT JOIN COMPONENTES c ON " +
                "\tiv.NUM_PDV = c.CODIGO AND " +
                "\tiv.LOJA = c.LOJA " +

                " WHERE " +
                " \tiv.LOJA      = " + toString(loja)  +
                " AND " +
                " \tiv.DATA      = " + toString(data)  +
                " AND " +
                " \tiv.NUM_PDV   = " + toString(pdv)  +
                " AND " +
                " \tiv.CANCELADO = " + toString(0) +
                " GROUP BY iv.ALIQUOTA";

        if(usaAtualizaReducaoNfce){
            // Alternative query: it groups by the reduced-rate code and takes the base and tax
            // already stored per item in ITEM_VENDA_NFCE. Because NFCE is fixed at 1, the loop
            // below always takes the stored-tax branch. A code with no rate row gives tributacao
            // '' and percentual -1. The rate table name is prefixed with the connection's database
            // link.
            strSql = "SELECT " +
                "IV.ALIQ_REDUCAO AS ALIQUOTA, " +
                "COALESCE(AL.IDENTIFICADOR, '') AS TRIBUTACAO, " +
                "COALESCE(AL.PERCENTUAL, -1) AS PERC_IMPOSTO, " +
                "SUM(IVN.ICMS_BASECALCULO) AS VALOR_IMPOSTO, " +
                "0 AS TIPOARREDMAPA, " +
                // 0 representa ARREDONDAMENTO PARA BAIXO (TRUNCATE)
                // 1 representa ARREDONDAMENTO ESTATISTICO
                "1 AS NFCE, " +
                "SUM(COALESCE(IVN.ICMS_VALOR, 0)) AS IMPOSTO " +
                "FROM ITEM_VENDA IV " +
                "LEFT JOIN VM_DATABSP" + getConexao().getLinkDataBase() + "ALIQUOTAS AL ON " +
                "(AL.CODIGO = IV.ALIQ_REDUCAO) " +
                "LEFT OUTER JOIN ITEM_VENDA_NFCE IVN ON " +
                "(IV.LOJA = IVN.LOJA) AND " +
                "(IV.DATA = IVN.DATA) AND " +
                "(IV.NUM_PDV = IVN.NUM_PDV) AND " +
                "(IV.EVENTO_CUPOM = IVN.EVENTO_CUPOM) AND " +
                "(IV.EVENTO_NSU = IVN.EVENTO_NSU) AND " +
                "(IV.SEQUENCIAL = IVN.SEQUENCIALITEM) " +
                "WHERE IV.LOJA = " + toString(loja) + " AND " +
                "IV.DATA = " + toString(data) + " AND " +
                "IV.NUM_PDV = " + toString(pdv) + " AND " +
                "IV.CANCELADO = " + toString(0) +
                " GROUP BY AL.PERCENTUAL, AL.IDENTIFICADOR, IV.ALIQ_REDUCAO " +
                "ORDER BY IV.ALIQ_REDUCAO";
        }

        IRecordSet rst = super.getRecordSet(strSql);
        impostoCalculado = 0;
        while(rst.next()){
            // A zero tax code stops the whole load. The record set is closed first, then the
            // exception reaches carregar, which turns it into an error.
            if(rst.getShort("aliquota") == 0){
                rst.close();
                throw new RuntimeException("Cod. Aliquota deve ser maior que zero.");
            }

            // Each row becomes a new ImpostoDia in insert mode, keyed by store, date, register and
            // tax code, with NSU 999999 and the closing COO as coupon number.
            ImpostoDia imp = new ImpostoDia(super.getConexao());
            imp.incluir();
            imp.data.setData(data);
            imp.data.setLoja(loja);
            imp.data.setNumPdv(pdv);
            imp.data.setNsu(999999);
            // getCooToFZ and getEventoNsuToFZ query EVENTO again for every row. Tax rows therefore
            // get the same numbers as the totals and event built in the same load, provided EVENTO
            // does not change in between.
            imp.data.setNumCupom(getCooToFZ());
            imp.data.setTransacao(ImpostoDiaData.TRANSACAO);
            imp.data.setCodImposto(rst.getShort("aliquota"));
            imp.data.setTributacao(rst.getString("tributacao"));
            imp.data.setAliquota(rst.getDouble("perc_imposto"));
            imp.data.setBaseCalculo(rst.getDouble("valor_imposto"));
            // For registers not flagged as NFC-e, the tax is recomputed from base and rate.
            // Example: a base of 100.05 at 18 gives 18.009, which TIPOARREDMAPA 0 truncates to
            // 18.00 and any other value rounds to 18.01.
            if (rst.getByte("NFCE") == 0){
                impostoCalculado = imp.data.getBaseCalculo() * (imp.data.getAliquota() / 100);
                if (rst.getByte("TIPOARREDMAPA") == 0) {
                    // The 1e-12 added before truncating stops a binary result such as
                    // 18.0099999999 from losing a cent that the decimal product would keep.
                    impostoCalculado = Funcoes.doubleTruncation(impostoCalculado + 1e-12, 2);
                } else {
                    impostoCalculado = Funcoes.doubleRound(impostoCalculado, 2);
                }
            }else{
                // NFC-e registers take the tax from ITEM_VENDA_NFCE: from the query's IMPOSTO
                // column in the alternative mode, otherwise from a separate query per tax code.
                if (usaAtualizaReducaoNfce) {
                    impostoCalculado = rst.getDouble("imposto");
                }else{
                    impostoCalculado = getImpostoNFCe(imp.data.getCodImposto());
                }
            }
            imp.data.setImposto(impostoCalculado);
        
            imp.data.setEventoCupom(getCooToFZ());
            imp.data.setEventoNsu(getEventoNsuToFZ());

            // totalDia is already set when this is called from carregar. A direct call on a fresh
            // object leaves the fabrication number and reduction number unset.
            if(totalDia != null){
                imp.data.setNumerodefabricacao(totalDia.data.getNumerodefabricacao());
                imp.data.setNumRedu(totalDia.data.getNumReducao());
            }

            // Entries are keyed by tax code, so a later row with the same code replaces the
            // earlier one.
            list.put(imp.data.getCodImposto() ,imp);
        }
        rst.close();
        return list;
    }
    
    /**
     * Sums ICMS_VALOR over non-cancelled items with the given tax code for the current key, and
     * returns 0 when the query yields no row.
     */
    public double getImpostoNFCe(int codImposto){
        double imposto = 0;
        IRecordSet rst = getConexao().getRecordSet(""+
                "SELECT i.ALIQUOTA, sum(n.ICMS_VALOR) AS IMPOSTO "+
                " FROM ITEM_VENDA_NFCE n "+
                " LEFT JOIN ITEM_VENDA i ON "+
                " \tn.LOJA = i.LOJA AND "+
                " \tn.DATA = i.DATA AND "+
                " \tn.NUM_PDV = i.NUM_PDV AND "+
                " \tn.EVENTO_NSU = i.EVENTO_NSU AND "+
                " \tn.EVENTO_CUPOM = i.EVENTO_CUPOM AND "+
                " \tn.SEQUENCIALITEM = i.SEQUENCIAL "+
                " WHERE n.DATA = "+getConexao().toString(data)+
                " \tAND n.NUM_PDV = "+getConexao().toString(pdv)+
                " \tAND n.LOJA = "+getConexao().toString(loja)+
                " \tAND i.ALIQUOTA = "+getConexao().toString(codImposto)+
                " \tAND i.CANCELADO = 0 "+
                " GROUP BY i.ALIQUOTA");
        if(rst.next()){
        	imposto = rst.getDouble("IMPOSTO");
        }
        rst.close();
        return imposto;
    }
    
    protected Evento carregarEvento(){
        // Builds the closing event in insert mode. It is numbered with the same COO and event NSU
        // as the totals, at 23:00 on the day, with processing flag 1.
        Evento evento = new Evento(this);
        evento.incluir();
                
        evento.data.setCupom(getCooToFZ());
        evento.data.setData(data);
        evento.data.setLoja(loja);
        evento.data.setNsu(999999);
        evento.data.setPdv(pdv);
        evento.data.setTipoevento(Evento.FECHAMENTO_Z);
        evento.data.setOperador(Funcoes.format(usuario, "000000"));
        evento.data.setEventoCupom(getCooToFZ());
        evento.data.setEventoNsu(getEventoNsuToFZ());
        evento.data.setProcessamento(1);

        evento.data.setHora(UtilDate.strToDate("23:00", "HH:mm"));
        
        return evento;
    }
    
    /**
     * Builds the day totals in insert mode in three stages: neutral defaults, then amounts
     * computed from the sale tables, then device fields copied from the nearest stored reduction
     * after and then before the date. The defaults leave NumReducao at 1 and the device strings
     * empty when the register has no other reductions.
     */
    public TotalDia carregarTotalDia(){
        TotalDia dia = new TotalDia(this);
        dia.incluir();
        
        dia.data.setData(data);
        dia.data.setLoja(loja);
        dia.data.setNumPdv(pdv);
        dia.data.setTransacao(TotalDiaData.TRANSACAO);
        dia.data.setNsu(999999);
        dia.data.setNumCupom(getCooToFZ());
        dia.data.setEventoCupom(dia.data.getNumCupom());
        dia.data.setEventoNsu(getEventoNsuToFZ());        

        dia.data.setHora(UtilDate.strToDate("23:00", "HH:mm"));
                
        dia.data.setDataemissao(data);
        dia.data.setNsu(999999);
        dia.data.setHora(UtilDate.strToDate("23:00", "HH:mm"));
        dia.data.setDataemissao(data);    
        dia.data.setVendaBruta(0);
        dia.data.setDescontos(0);
        dia.data.setCancelamentos(0);
        dia.data.setGtInicial(0);
        dia.data.setGtFinal(0);        
        dia.data.setRecebimentos(0);
        dia.data.setResponsavel(Funcoes.format(usuario, "000000"));    
        dia.data.setNumReducao(1);        
    
        dia.data.setNumerodefabricacao("");
        dia.data.setMfadicional("");
        dia.data.setNroordemusuario((short)1);
        dia.data.setVersaopdv("");
        dia.data.setVersaosb("");
        dia.data.setDatahoragravsb(data);
        dia.data.setDatahoracadusuario(data);
        dia.data.setCro(1);
        dia.data.setModeloecflido("");
        dia.data.setMarcaecflido("");
        dia.data.setTipoecflido("");
        dia.data.setCnpjusuario(0);
        dia.data.setNomepaf("");
        dia.data.setMd5exec("");
        
        // Sale amounts are filled only when the gross sale is positive. With no sales, gross,
        // discounts and cancellations stay 0, while GT and receipts below are still filled.
        double vendaBruta = getVendaBruta();
        if(vendaBruta > 0.0) {
            dia.data.setVendaBruta(vendaBruta);
            // The discount total adds the positive item-level discounts from getDiferenca to the
            // non-cancelled discount records.
            dia.data.setDescontos(getDescontos() + getDiferenca());
            dia.data.setCancelamentos(getCancelamentos());
        }
        dia.data.setGtInicial(getGtInicial());
        // getGtFinal runs fresh queries for the GT start and the gross sale. Example: a GT start
        // of 10000 and gross of 153.50 give a GT final of 10153.50.
        dia.data.setGtFinal(getGtFinal());

        dia.data.setRecebimentos(getRecebimentos());
        dia.data.setResponsavel(Funcoes.format(usuario, "000000"));
        
        // Nearest later reduction, sorted by ascending date so the first row is the closest. Its
        // reduction number minus one is taken; for example, 42 gives 41.
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
            sql.addCampo("*");
            sql.addCampo("LOJA", toString(loja), true);
            sql.addCampo("DATA", toString(data), true, ">");
            sql.addCampo("NUM_PDV", toString(pdv), true);
            sql.addSort("DATA", true);
        IRecordSet rst =super.getRecordSet(sql.getSelect());
        if(rst.next()){
            dia.data.setNumReducao(rst.getInt("NUM_REDUCAO") - 1);
            dia.data.setNumerodefabricacao(rst.getString("NUMERODEFABRICACAO"));
            dia.data.setMfadicional(rst.getString("MFADICIONAL"));
            dia.data.setNroordemusuario(rst.getShort("NROORDEMUSUARIO"));
            dia.data.setVersaopdv(rst.getString("VERSAOPDV"));
            dia.data.setVersaosb(rst.getString("VERSAOSB"));
            dia.data.setDatahoragravsb(rst.getDate("DATAHORAGRAVSB"));
            dia.data.setDatahoracadusuario(rst.getDate("DATAHORACADUSUARIO"));
            dia.data.setCro(rst.getInt("CRO"));
            dia.data.setModeloecflido(rst.getString("MODELOECFLIDO"));
            dia.data.setMarcaecflido(rst.getString("MARCAECFLIDO"));
            dia.data.setTipoecflido(rst.getString("TIPOECFLIDO"));
            dia.data.setEventoCupom(getCooToFZ());
            dia.data.setCnpjusuario(rst.getLong("CNPJUSUARIO"));
            dia.data.setNomepaf(rst.getString("NOMEPAF"));
            dia.data.setMd5exec(rst.getString("MD5EXEC"));
        }
        rst.close();

        // Nearest earlier reduction, sorted by descending date. It runs second, so when both exist
        // its values replace those taken from the later one; for example, 41 gives 42.
        SQLCreator sqlM = new SQLCreator("TOTAL_DIA");
            sqlM.addCampo("*");
            sqlM.addCampo("LOJA", toString(loja), true);
            sqlM.addCampo("DATA", toString(data), true, "<");
            sqlM.addCampo("NUM_PDV", toString(pdv), true);
            sqlM.addSort("DATA", false);
        IRecordSet rstM =super.getRecordSet(sqlM.getSelect());
        if(rstM.next()){
            dia.data.setNumReducao(rstM.getInt("NUM_REDUCAO") + 1);
            dia.data.setNumerodefabricacao(rstM.getString("NUMERODEFABRICACAO"));
            dia.data.setMfadicional(rstM.getString("MFADICIONAL"));
            dia.data.setNroordemusuario(rstM.getShort("NROORDEMUSUARIO"));
            dia.data.setVersaopdv(rstM.getString("VERSAOPDV"));
            dia.data.setVersaosb(rstM.getString("VERSAOSB"));
            dia.data.setDatahoragravsb(rstM.getDate("DATAHORAGRAVSB"));
            dia.data.setDatahoracadusuario(rstM.getDate("DATAHORACADUSUARIO"));
            dia.data.setCro(rstM.getInt("CRO"));
            dia.data.setModeloecflido(rstM.getString("MODELOECFLIDO"));
            dia.data.setMarcaecflido(rstM.getString("MARCAECFLIDO"));
            dia.data.setTipoecflido(rstM.getString("TIPOECFLIDO"));
            dia.data.setEventoCupom(getCooToFZ());
            dia.data.setCnpjusuario(rstM.getLong("CNPJUSUARIO"));
            dia.data.setNomepaf(rstM.getString("NOMEPAF"));
            dia.data.setMd5exec(rstM.getString("MD5EXEC"));
        }
        rstM.close();
        return dia;
    }
    
    /**
     * The GT start comes from the day's ABERTURA row. When that row is missing or holds zero, it
     * falls back to the largest GT final among earlier TOTAL_DIA rows of the register, and throws
     * only if that query yields no row. Example: with no opening and earlier finals of 9800 and
     * 10000, the result is 10000.
     */
    protected double getGtInicial(){
        SQLCreator sql = new SQLCreator("ABERTURA");
            sql.addCampo("*");
            sql.addCampo("LOJA", toString(loja), true);
            sql.addCampo("DATA", toString(data), true);
            sql.addCampo("NUM_PDV", toString(pdv), true);

        IRecordSet rst = super.getRecordSet(sql.getSelect());

        double retorno=0;
        if(rst.next()) retorno = rst.getDouble("GT_INICIAL");
        else{
            retorno = 0;
        }
        
        // A stored GT_INICIAL of exactly 0 is treated the same as a missing opening row.
        if(retorno == 0){
            // The first record set is closed here because rst is reassigned below; the close at
            // the end handles whichever set is current.
            rst.close();
            sql = new SQLCreator("TOTAL_DIA");
                sql.addCampo("max(gt_final) as gtfinal");
                sql.addCampo("LOJA", toString(loja), true);
                sql.addCampo("DATA", toString(data), true, "<");
                sql.addCampo("NUM_PDV", toString(pdv), true);
                
            rst = super.getRecordSet(sql.getSelect());
            
            retorno = 0;            
            if(rst.next()) retorno = rst.getDouble("GTFINAL");
            else{
                rst.close();
                throw new RuntimeException("N\u00e3o existe registro de Abertura para este dia. E" +
                        " nem registro de redu\u00e7\u00e3o anterior, n\u00e3o foi possivel recuperar o GT Inicial.");
            }
        }
        
        rst.close();
        return retorno;
    }
    
    protected double getGtFinal(){
        return getGtInicial() + getVendaBruta();
    }
    
    /**
     * Event NSU for the closing, read from the day's event with the highest CUPOM. A type 2 event
     * has its NSU reused; any other type gives the next NSU, so 57 becomes 58. A day with no
     * events gives 0.
     */
    protected int getEventoNsuToFZ(){
        SQLCreator sql = new SQLCreator("EVENTO");
            sql.addCampo("*");
            sql.addCampo("LOJA", toString(loja), true);
            sql.addCampo("DATA", toString(data), true);
            sql.addCampo("PDV", toString(pdv), true);
            sql.addSort("CUPOM", false);
        IRecordSet rst = super.getRecordSet(sql.getSelect());

        int retorno=0;
        if(rst.next()){
            if(rst.getInt("tipoevento") == 2)
                retorno = rst.getInt("EVENTO_NSU");
            else
                retorno = rst.getInt("EVENTO_NSU") + 1;
        }
        rst.close();

        return retorno;
    }
    
    /**
     * COO for the closing, chosen like the event NSU: a type 2 top event keeps its own cupom, and
     * any other type gives cupom + 1. A day with no events uses the largest CUPOM on or before the
     * date plus one, so 1203 becomes 1204. When nothing is found, 0 is returned.
     */
    protected int getCooToFZ(){
        boolean achou=false;
        SQLCreator sql = new SQLCreator("EVENTO");
            sql.addCampo("*");
            sql.addCampo("LOJA", toString(loja), true);
            sql.addCampo("DATA", toString(data), true);
            sql.addCampo("PDV", toString(pdv), true);
            sql.addSort("CUPOM", false);
        IRecordSet rst = super.getRecordSet(sql.getSelect());

        int retorno=0;
        if(rst.next()){
            achou = true;
            if(rst.getInt("tipoevento") == 2)
                retorno = rst.getInt("CUPOM");
            else
                retorno = rst.getInt("CUPOM") + 1;
        }
        rst.close();
        if(!achou){
            sql = new SQLCreator("EVENTO");
                sql.addCampo("max(CUPOM) as cupom ");
                sql.addCampo("LOJA", toString(loja), true);
                sql.addCampo("DATA", toString(data), true, "<=");
                sql.addCampo("PDV", toString(pdv), true);            
            rst = super.getRecordSet(sql.getSelect());
            if(rst.next()){
                retorno = rst.getInt("CUPOM") + 1;
            }
            rst.close();
        }
        return retorno;
    }

    /**
     * getAcrescimos é um método que recupera os acrescimos do PDV. esse acrescimo não é um item. sendo assim
     * buscados na tabela item_desconto, com valor negativo.
     * @return Acréscimos.
    */
    private double getAcrescimos() {
        double acrescimos = 0;

        SQLCreator sql = new SQLCreator("COMPONENTES");
        sql.addCampo("loja", toString(loja), true);
        sql.addCampo("codigo", toString(pdv), true);
        sql.addCampo("nfce");
        IRecordSet rst = super.getRecordSet(sql.getSelect());
        // Surcharges are summed from item_venda_nfce only when the register's COMPONENTES row has
        // NFCE 1. The && keeps getByte from being called when no row exists.
        if (rst.next() && rst.getByte("NFCE") == 1) {
            sql = new SQLCreator("item_venda_nfce");
            sql.addCampo("sum(ACRESCIMO)", "ACRESCIMO");
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);
            IRecordSet rst1 = super.getRecordSet(sql.getSelect());
            if (rst1.next()) {
                acrescimos = rst1.getDouble("ACRESCIMO");
            }
            rst1.close();
        }
        rst.close();

        // Negative discount records stand for surcharges; summing them and multiplying by -1 makes
        // the total positive. Example: -2.50 and -1.00 give 3.50. Cancelled records are included
        // here.
        sql = new SQLCreator("item_desconto");
        sql.addCampo("sum(Desconto) * -1", "DESCONTO");
        sql.addCampo("loja", toString(loja), true);
        sql.addCampo("num_pdv", toString(pdv), true);
        sql.addCampo("data", toString(data), true);
        sql.addCampo("Desconto", toString(0), true, "<");
        rst = super.getRecordSet(sql.getSelect());
        if (rst.next())
            acrescimos += rst.getDouble("desconto");

        rst.close();

        return acrescimos;
    }

    /**
     * Same negative-discount sum as in getAcrescimos, but only for records with CANCELADO other
     * than 0, and without NFC-e surcharges. Example: one cancelled -1.00 gives 1.00.
     */
    private double getAcrescimosCanc() {
        double acrescimos = 0;

        SQLCreator sql = new SQLCreator("item_desconto");
        sql.addCampo("sum(Desconto) * -1", "DESCONTO");
        sql.addCampo("CANCELADO", toString(0), true, "<>");
        sql.addCampo("loja", toString(loja), true);
        sql.addCampo("num_pdv", toString(pdv), true);
        sql.addCampo("data", toString(data), true);
        sql.addCampo("Desconto", toString(0), true, "<");

        IRecordSet rst = super.getRecordSet(sql.getSelect());
        if(rst.next()){
            acrescimos += rst.getDouble("desconto");
        }
        rst.close();

        return acrescimos;
    }

    /**
     * Gross sale using a surcharge supplied by the caller instead of calling getAcrescimos. It
     * returns 0, ignoring acrescimo, when the query yields no row.
     */
    protected double getVendaBruta(double acrescimo){
        SQLCreator sql = new SQLCreator("item_venda");
        sql.addCampo("sum(PRECO_TOTAL) as VENDA_BRUTA");
        sql.addCampo("loja", toString(loja), true);
        sql.addCampo("num_pdv", toString(pdv), true);
        sql.addCampo("data", toString(data), true);

        IRecordSet rst = super.getRecordSet(sql.getSelect());
        double retorno =0;
        if(rst.next()){
            retorno =rst.getDouble("VENDA_BRUTA") + acrescimo;
        }
        rst.close();
        return retorno;
    }

    /**
     * getVendaBruta é um método que recupera o total da venda bruta, (sem considerar os descontos dos itens e desconto total).
     * Desta forma a venda bruta considera todos os itens que passaram pela venda.
     * @return Venda Bruta.
    */
    protected double getVendaBruta() {
        // Every item of the key counts, cancelled or not, plus the surcharges. Example: items of
        // 100 and 50, the 50 cancelled, with surcharges of 3.50 give 153.50.
        double acrescimo = getAcrescimos();

        SQLCreator sql = new SQLCreator("item_venda");
            sql.addCampo("sum(PRECO_TOTAL) as VENDA_BRUTA");
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);

        IRecordSet rst = super.getRecordSet(sql.getSelect());
        double retorno = 0;
        if(rst.next()){
            retorno = rst.getDouble("VENDA_BRUTA") + acrescimo;
        }
        rst.close();

        return retorno;
    }
    
    /**
     * getRecebimentos é um método que recupera o total dos recebimentos (formas de pagamentos).
     * @return Recebimento pelas formas de pagamentos.
    */    
    protected double getRecebimentos(){
        SQLCreator sql = new SQLCreator("total_pagamentos");
            sql.addCampo("sum(venda_bruta) as recebimentos");
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);
            // A null cancelado counts as not cancelled, so only payments with a zero or null flag
            // are summed.
            sql.addCampo("case when cancelado is null then 0 else cancelado end", toString(0), true);

        IRecordSet rst = super.getRecordSet(sql.getSelect());
        double retorno =0;
        if(rst.next()) retorno = rst.getDouble("recebimentos");
        rst.close();

        return retorno;
    }
    
    /**
     * getDescontos é um método que recupera o total dos descontos existentes (itens e totais).
     * desta forma somente os descontos dos itens que estão ativos são somados.
     * @return Descontos.
    */
    protected double getDescontos() {
        SQLCreator sql = new SQLCreator("item_desconto");
            sql.addCampo("sum(Desconto) as DESCONTO");
            // Only non-cancelled discount records of zero or more count; negative records are
            // surcharges handled by getAcrescimos.
            sql.addCampo("cancelado", toString(0), true);
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);
            sql.addCampo("Desconto", toString(0), true,">=");

        IRecordSet rst = super.getRecordSet(sql.getSelect());
        double retorno=0;
        if(rst.next()) {
            retorno=rst.getDouble("DESCONTO");
        }
        rst.close();
        return retorno;
    }
    
    /**
     * getCancelamentos é um método que recupera o total dos itens cancelados, somado aos acréscimos cancelados.
     * @return Cancelamentos.
    */

    protected double getCancelamentos(){
        // Sums cancelled items except those with cod_interno 999999999, then adds cancelled
        // surcharges. Example: a cancelled item of 50 and a cancelled surcharge of 1.00 give
        // 51.00.
        SQLCreator sql = new SQLCreator("item_venda");
            sql.addCampo("sum(PRECO_TOTAL) as CANCELAMENTO");
            sql.addCampo("cancelado", toString(0), true,"<>");
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("cod_interno", toString(999999999), true,"<>");
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);


        IRecordSet rst = super.getRecordSet(sql.getSelect());

        double retorno=0;
        if(rst.next()) retorno = rst.getDouble("CANCELAMENTO");
        rst.close();
        retorno += getAcrescimosCanc();
        
        return retorno;
    }


    /**
     * getDiferenca é um método que recupera a soma dos descontos positivos registrados nos itens de venda.
     * @return Diferença.
    */
    public double getDiferenca(){
        SQLCreator sql = new SQLCreator("item_venda");
            sql.addCampo("sum(desconto) as DESCONTOS");
            sql.addCampo("loja", toString(loja), true);
            sql.addCampo("num_pdv", toString(pdv), true);
            sql.addCampo("data", toString(data), true);
            // Only positive item discounts count, with no filter on cancellation.
            sql.addCampo("DESCONTO", toString(0), true,">");
        IRecordSet rst = super.getRecordSet(sql.getSelect());
        double retorno=0;
        if(rst.next()){
            retorno=rst.getDouble("DESCONTOS");
        }
        rst.close();
        return retorno;
    }

    /** 
     * É consistido entre o dia atual e o dia subsquente, se o GT Final do dia atual é completamente igual ao GT Inicial do Dai subsquente.
     * @return True se valido senão valido retorna falso.
    */
    
    public boolean isValid(){
        Erro.inicializar();
        // Compares the loaded GT final with the GT start of the nearest later stored reduction,
        // within isZero's tolerance. Example: 10153.50 against a next start of 10153.50 passes,
        // while 10153.40 fails. When no later reduction exists, an error message is recorded and
        // retorno stays true.
        if(totalDia != null && impostoDia != null && evento != null){
            boolean retorno =true;                                    
            //Faz a validação com o próximo dia, validação de GT.
            if(retorno){
                // Verificar GT Final Anterior, com GT Inicial Proximo Dia.
                SQLCreator sql = new SQLCreator("TOTAL_DIA");
                    sql.addCampo("*");
                    sql.addCampo("LOJA", toString(loja), true);
                    sql.addCampo("DATA", toString(data), true, ">");
                    sql.addCampo("NUM_PDV", toString(pdv), true);
                    sql.addSort("DATA", true);//Pegar o proximo dia.
                IRecordSet rst = super.getRecordSet(sql.getSelect());

                if(rst.next()){
                    if(!isZero(rst.getDouble("GT_INICIAL") - totalDia.data.getGtFinal())){
                        retorno = false;
                        Erro.gerarErro("GT Final n\u00e3o \u00e9 valido com o dia subsequente.");
                    }
                }else{
                    Erro.gerarErro("N\u00e3o foi encontrado redu\u00e7\u00e3o z para o dia subsequente.");
                }
                rst.close();
            }

            return retorno;
        }else{
            Erro.gerarErro("\u00c9 preciso carregar os dados.");
            return false;
        }
    }
    
    
    public boolean isEqualsTable(){
        Erro.inicializar();
        // Checks the loaded records against the stored rows for the key. The totals row is
        // compared first through TotalDia.equals; the tax rows are compared as sorted lists only
        // if the totals matched.
        if(totalDia != null && this.impostoDia != null && evento != null){
            boolean retorno = true;
            if(retorno){
                SQLCreator sql = new SQLCreator("TOTAL_DIA");
                    sql.addCampo("*");
                    sql.addCampo("LOJA", toString(loja), true);
                    sql.addCampo("DATA", toString(data), true);
                    sql.addCampo("NUM_PDV", toString(pdv), true);
                    
                IRecordSet rst = super.getRecordSet(sql.getSelect());
                TotalDia total = new TotalDia(this);
                if(rst.next()){
                    // Reopens the stored totals row by its full key. An editing error is copied
                    // into Erro and counts as a mismatch.
                    total.editar(rst.getInt("loja"),
                                 rst.getDate("data"),
                                 rst.getInt("num_pdv"),
                                 rst.getInt("num_cupom"),
                                 rst.getShort("transacao"),
                                 rst.getInt("nsu"));
                    
                    if(!total.data.erros.getErro()){
                        retorno = totalDia.equals(total);
                        if(!retorno)
                            Erro.gerarErro("Total dia n\u00e3o \u00e9 igual.");
                    }else{
                        retorno =false;
                        Erro.setErro(total.data.erros);
                    }
                }else{
                    retorno = false;
                    Erro.gerarErro("N\u00e3o existe Redu\u00e7\u00e3o Z para o dia pesquisado.");
                }
                rst.close();
            }
            
            if(retorno){
                //TABELA IMPOSTO_DIA.
                SQLCreator sql = new SQLCreator("IMPOSTO_DIA");
                    sql.addCampo("*");
                    sql.addCampo("LOJA", toString(loja), true);
                    sql.addCampo("DATA", toString(data), true);
                    sql.addCampo("NUM_PDV", toString(pdv), true);

                IRecordSet rst = super.getRecordSet(sql.getSelect());
                // this.impostoDia is a map values view, so it is copied into a list that can be
                // sorted. Sorting both sides makes the result independent of map order and query
                // order.
                List<ImpostoDia> impostoDia = new ArrayList<ImpostoDia>();
                impostoDia.addAll(this.impostoDia);
                List<ImpostoDia> imp = new ArrayList<ImpostoDia>();
                while(rst.next()){
                    ImpostoDia i = new ImpostoDia(this);
                    i.editar(rst.getInt("loja"), 
                            rst.getDate("data"),
                            rst.getShort("num_pdv"),
                            rst.getShort("cod_imposto"));
                    
                    // Stored tax rows whose editar reports an error are left out of the comparison
                    // without any message.
                    if(!i.data.erros.getErro())
                        imp.add(i);
                }
                rst.close();
                
                Collections.sort(impostoDia);
                Collections.sort(imp);

                // List equality needs the same size and ImpostoDia.equals to be true for each pair
                // in sorted order.
                if(!impostoDia.equals(imp)){
                    retorno =false;
                    Erro.gerarErro("Impostos n\u00e3o s\u00e3o iguais.");
                }
                
                impostoDia.clear();
                imp.clear();
            }            
            return retorno;
        }else{
            Erro.gerarErro("\u00c9 preciso carregar os dados.");
            return false;
        }
    }
    
    /**
     * Net sale, built from fresh queries. Example: 153.50 - (5 + 51) = 97.50.
     */
    protected double getVendaLiquida(){
        return (getVendaBruta() - (getDescontos() + getCancelamentos()));
    }
    
    @Override
    public String toString(){
        // Dumps the totals, then one CR LF-separated line per tax row. When the records are not
        // loaded, it falls back to the inherited toString.
        if(totalDia != null && impostoDia != null){
            String retorno ="";
            retorno += "TotalDia -> ";
            retorno += "Loja: "+totalDia.data.getLoja()+"; ";
            retorno += "Data: "+UtilDate.format(totalDia.data.getData(), "dd/MM/yyyy")+"; ";
            retorno += "NumPdv: "+totalDia.data.getNumPdv()+"; ";
            retorno += "NumCupom: "+totalDia.data.getNumCupom()+"; ";
            retorno += "VendaBruta: "+totalDia.data.getVendaBruta()+"; ";
            retorno += "Descontos: "+totalDia.data.getDescontos()+"; ";
            retorno += "Cancelamentos: "+totalDia.data.getCancelamentos()+"; ";
            retorno += "GtInicial: "+totalDia.data.getGtInicial()+"; ";
            retorno += "GtFinal: "+totalDia.data.getGtFinal()+"; ";
            retorno += "Recebimentos: "+totalDia.data.getRecebimentos()+"; ";
            retorno += "NumReducao: "+totalDia.data.getNumReducao()+"; ";
            
            for(ImpostoDia imp: impostoDia){
                retorno +="\r\n";
                retorno += "ImpostoDia -> ";
                retorno += "CodImposto: "+imp.data.getCodImposto()+"; ";
                retorno += "Tributacao: "+imp.data.getTributacao()+"; ";
                retorno += "Aliquota: "+imp.data.getAliquota()+"; ";
                retorno += "BaseCalculo: "+imp.data.getBaseCalculo()+"; ";
            }
            
            return retorno;
        }else{
            return super.toString();
        }
    }
    
    public int getLoja() {
        return loja;
    }

    /**
     * Changes the key that every query uses. The loaded records keep the values built for the old
     * key until carregar runs again.
     */
    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

    public java.util.Date getData() {
        return data;
    }

    public void setData(java.util.Date data) {
        this.data = data;
    }
    
    /**
     * Returns the field itself, the values view held since carregar.
     */
    public Collection<ImpostoDia> getImpostoDia(){
        return impostoDia;
    }
    
    public TotalDia getTotalDia(){
        return totalDia;
    }
    
    public Evento getEvento(){
        return evento;
    }
    
    public static void main(String[] args){
        double p=12, v= 575.36;
        
        // Writes (12 / 100) * 575.36, about 69.0432, to the system log.
        Sistema.log.write(String.valueOf((p/100) * v));
    }
}
