/*
 * Builds a health summary for one store from its generated data files, its configuration rows and
 * its components. carregar must run first: it fills configuracoes with the rows for the store and
 * for store 0, and reads each generation date from the store's INI files into data. It then loads
 * each component of the store and counts the ones whose checks fail. validar and the
 * getConfiguracao methods read configuracoes and data, and each CompsInfo receives this object.
 * getFiltroLojas is static and works only from its arguments.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.componente.CompsInfo;
import br.com.brivavel.visualstore.cadastro.componente.TbCompsInfo;
import br.com.brivavel.visualstore.cadastro.componente.TbCompsInfoData;
import br.com.brivavel.visualstore.enums.EnmAutoCompTipo;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class LojasInfo extends Base {

    /**
     * Replaced on every carregar, so it holds only the counters and dates of the latest load.
     */
    public LojasInfoData data = new LojasInfoData();
    /**
     * Holds only the non-disabled components of the latest load, in the order getComponentes
     * returned their codes.
     */
    public Vector<CompsInfo> componentes = new Vector<>();
    /**
     * The store's own rows come first and the store 0 rows follow; validaPercCadastro depends on
     * this order.
     */
    public List<TbCompsInfoData> configuracoes = new ArrayList<>();

    public LojasInfo(Conexao banco, int usuario) {
        setConexao(banco);
        setUsuario(usuario);
    }

    /**
     * Reads DESCRICAO from LOJAS for the given CODIGO and uses only the first row. If no row is
     * found, it returns the text "Loja não cadastrada" instead of null.
     */
    public String carregarDesc(String loja) {
        String descLoja = null;
        br.com.maxicode.core.SQLCreator objSqlCreator = new SQLCreator("LOJAS");
        objSqlCreator.addCampo("DESCRICAO");
        objSqlCreator.addCampo("CODIGO", toString(loja), true);

        IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
        if (rst.next()) {
            descLoja = rst.getString("DESCRICAO");
        }

        if (descLoja == null) {
            descLoja = "Loja não cadastrada";
        }

        return descLoja;
    }

    public void carregar(int loja) {
        // The type "0" tells getComponentes not to filter by component type, so every component of
        // the store is loaded.
        carregar(loja, "0");
    }

    public String carregaCertificados() {
        Notificacao notificacao = new Notificacao(getConexao(), getUsuario());
        return notificacao.getCertificadosPainel();
    }

    /**
     * Steps run in order: configuration rows, then store dates, then components. Components are
     * checked against the first two, so this order must hold.
     */
    public void carregar(int loja, String tipo) {
        configuracoes.clear();
        TbCompsInfo obj = new TbCompsInfo(super.getConexao());
        // Store-specific rows are added before the store 0 rows. A search that stops at the first
        // store row, as validaPercCadastro does, therefore never reaches the global rows when a
        // store row exists.
        configuracoes.addAll(obj.getAllTbCompsInfo(loja));
        configuracoes.addAll(obj.getAllTbCompsInfo(0));

        // A new data object before the loop means counts from an earlier carregar are not added
        // to.
        data = new LojasInfoData();

        componentes.clear();

        data.setLoja(loja);
        // Each date is the DATAGERACAO key of the [GERAL] section in that file. It is "" when the
        // key is missing, and validaValorProds compares component values against these dates.
        data.setDataProdutos(getValor(loja, "produtos.vmx", "[GERAL]", "DATAGERACAO"));
        data.setDataProdNovo(getValor(loja, "prodnovo.vmx", "[GERAL]", "DATAGERACAO"));
        data.setDataClientes(getValor(loja, "clientes.vmx", "[GERAL]", "DATAGERACAO"));
        data.setDataParametros(getValor(loja, "param.vmx", "[GERAL]", "DATAGERACAO"));
        data.setDataParametrosNovo(getValor(loja, "paramnovo.vmx", "[GERAL]", "DATAGERACAO"));
        data.setDataPictures(getValor(loja, "pictures.vmx", "[GERAL]", "DATAGERACAO"));

        // Component codes come in the sort order set in getComponentes.
        for (Integer compNum : getComponentes(loja, tipo)) {

            CompsInfo comp = new CompsInfo(getConexao(), getUsuario(), this);
            comp.carregar(compNum);

            // Disabled components are skipped before any counter changes and are never added to
            // componentes.
            if (comp.data.getTipoComponente().equalsIgnoreCase(EnmAutoCompTipo.DESATIVADO.getValor())) {
                continue;
            }
            // From here each counter records a component whose check has isOk false. The
            // exceptions are qtdeSO, which counts passing SO checks, and qtdePdvsGateway_Ignora,
            // which counts components with flagMidia set.
            data.qtdeComponentes++;

            if (comp.data.getTipoComponente().equalsIgnoreCase(EnmAutoCompTipo.PDV.getValor())) {
                data.qtdePdvs++;
            }

            if (comp.data.getDataProdutos().isOk() == false) {
                data.qtdeCompDesat_Produtos++;
            }

            if (comp.data.getSo().isOk()) {
                data.qtdeSO++;
            }

            if (comp.data.getDataClientes().isOk() == false) {
                data.qtdeCompDesat_Clientes++;
            }

            if (comp.data.getDataParam().isOk() == false) {
                data.qtdeCompDesat_Parametros++;
            }

            if (comp.data.getDataPictures().isOk() == false) {
                data.qtdeCompDesat_Pictures++;
            }

            if (comp.data.isFlagMidia()) {
                data.qtdePdvsGateway_Ignora++;
            }

            // Every offline component raises qtdeComponentesOff. qtdePdvsOff rises only when the
            // type equals "P" exactly, which is case-sensitive, unlike the equalsIgnoreCase tests
            // above.
            if (comp.data.isOnline() == false) {
                if (comp.data.getTipoComponente().equals("P")) {
                    data.qtdePdvsOff++;
                }
                data.qtdeComponentesOff++;
            }

            // qtdeCompDesat_Versao and qtdeMd5 both come from getMd5, so after a load they are
            // always equal.
            if (comp.data.getMd5().isOk() == false) {
                data.qtdeCompDesat_Versao++;
            }

            if (comp.data.getCompilacao().isOk() == false) {
                data.qtdeCompilacao++;
            }

            if (comp.data.getEspacoDiscoCpuTotal().isOk() == false) {
                data.qtdeEspDiscoCpuTotal++;
            }

            if (comp.data.getEspacoDiscoCpuUsado().isOk() == false) {
                data.qtdeEspDiscoCpuUsado++;
            }

            if (comp.data.getPercDiscoCpuUsado().isOk() == false) {
                data.qtdePercDiscoCpuUsado++;
            }

            if (comp.data.getMd5Arq().isOk() == false) {
                data.qtdeMd5Arq++;
            }

            if (comp.data.getMd5().isOk() == false) {
                data.qtdeMd5++;
            }

            if (comp.data.getStatusPinPad().isOk() == false) {
                data.qtdeStatusPinPad++;
            }
            if (comp.data.getStatusSerialImpressora().isOk() == false) {
                data.qtdeStatusImpressora++;
            }
            if (comp.data.getStatusSerialBalanca().isOk() == false) {
                data.qtdeStatusBalanca++;
            }
            if (comp.data.getStatusSerialEscaner().isOk() == false) {
                data.qtdeStatusEscaner++;
            }

            if (comp.data.getPercMemMFD().isOk() == false) {
                data.qtdePercMemMfd++;
            }

            if (comp.data.getVersaoImpressora().isOk() == false) {
                data.qtdeVersaoImpressora++;
            }

            if (comp.data.getVersaoTef().isOk() == false) {
                data.qtdeVersaoTef++;
            }

            if (comp.data.getDataSatComunicacao().isOk() == false) {
                data.qtdeDataSatComunicacao++;
            }

            if (comp.data.getEstadoOperacao().isOk() == false) {
                data.qtdeEstadoOperacao++;
            }

            if (comp.data.getNivelBateria().isOk() == false) {
                data.qtdeNivelBateria++;
            }

            if (comp.data.getMtUsada().isOk() == false) {
                data.qtdeMtUsada++;
            }

            if (comp.data.getVerSb().isOk() == false) {
                data.qtdeSatVersaoBase++;
            }

            if (comp.data.getVerLayout().isOk() == false) {
                data.qtdeSatVersaoLayout++;
            }

            if (comp.data.getUltimoCfeSat().isOk() == false) {
                data.qtdeSatUltimoCfe++;
            }

            if (comp.data.getCertVencimento().isOk() == false) {
                data.qtdeSatCertVencimento++;
            }

            if (comp.data.getnSerie().isOk() == false) {
                data.qtdeSatNSerie++;
            }

            if (comp.data.getTipoLan().isOk() == false) {
                data.qtdeSatTipoLan++;
            }

            if (comp.data.getLanIp().isOk() == false) {
                data.qtdeSatLanIp++;
            }

            if (comp.data.getLanMask().isOk() == false) {
                data.qtdeSatLanMask++;
            }

            if (comp.data.getLanGw().isOk() == false) {
                data.qtdeSatLanGw++;
            }

            if (comp.data.getLanDns1().isOk() == false) {
                data.qtdeSatLanDns1++;
            }

            if (comp.data.getLanDns2().isOk() == false) {
                data.qtdeSatLanDns2++;
            }

            if (comp.data.getStatusLan().isOk() == false) {
                data.qtdeSatSatutsLan++;
            }

            if (comp.data.getDtAtual().isOk() == false) {
                data.qtdeSatDtAtual++;
            }

            if (comp.data.getListaInicial().isOk() == false) {
                data.qtdeSatListaInicial++;
            }

            if (comp.data.getListaFinal().isOk() == false) {
                data.qtdeSatListaFinal++;
            }

            if (comp.data.getDhCFE().isOk() == false) {
                data.qtdeSatDhCFE++;
            }

            if (comp.data.getDhUltima().isOk() == false) {
                data.qtdeSatDhUltima++;
            }

            if (comp.data.getCertEmissao().isOk() == false) {
                data.qtdeSatCertEmissao++;
            }

            if (comp.data.getCodigo().isOk() == false) {
                data.qtdeSatCodigo++;
            }

            if (comp.data.getMensagemCodigo().isOk() == false) {
                data.qtdeSatMensagemCodigo++;
            }

            if (comp.data.getCodigoSeFaz().isOk() == false) {
                data.qtdeSatCodigoSeFaz++;
            }

            if (comp.data.getMensagemSeFaz().isOk() == false) {
                data.qtdeSatMensagemSeFaz++;
            }

            if (comp.data.getVersaoDllEcf().isOk() == false) {
                data.qtdeDllEcf++;
            }

            componentes.add(comp);
        }
    }

    /**
     * Looks for the row of this tipo that applies to the store: either the store's own row or a
     * store 0 row. With exactly one match it returns that row's value, and PERC_HD and PERC_MFD
     * get " %" added. With two or more matches it returns "[...]". With none it returns "". For
     * example, a store row of "80" alone for PERC_HD gives "80 %"; a store row of "80" plus a
     * store 0 row of "90" gives "[...]".
     */
    public String getConfiguracao(int tipo) {

        TbCompsInfoData retorno = null;
        String retornar = "";

        for (TbCompsInfoData obj : configuracoes) {

            if (((obj.getLoja() == data.getLoja())
                    || (obj.getLoja() == 0))
                    && (tipo == obj.getTipo())) {

                // MAIS DE UMA CONFIGURACAO PARA O TIPO
                if (retorno != null) {
                    retornar = "[...]";
                    // Clearing retorno here keeps the percent suffix from being added to "[...]".
                    retorno = null;
                    break;
                } else {
                    retorno = obj;
                    retornar = obj.getValor();
                }
            }

        }

        if (retorno != null) {
            switch (tipo) {
                case TbCompsInfo.PERC_HD: {
                    // COLOCA O % NO FINAL
                    retornar += " %";
                    break;
                }
                case TbCompsInfo.PERC_MFD: {
                    // COLOCA O % NO FINAL
                    retornar += " %";
                    break;
                }
            }

            return retornar;
        } else {
            return retornar;
        }
    }

    /**
     * A matching store row wins and stops the search. Otherwise the last matching store 0 row is
     * used, and "0%" is returned when neither exists. "%" is added with no space, unlike in
     * getConfiguracao; for example, a store row "85" gives "85%".
     */
    public String getConfiguracaoLoja(int tipo) {
        TbCompsInfoData retornoTodasLojas = null;
        TbCompsInfoData retorno = null;
        for (TbCompsInfoData obj : configuracoes) {

            if ((obj.getLoja() == data.getLoja())
                    && (tipo == obj.getTipo())) {

                retorno = obj;
                break;

            } else if ((obj.getLoja() == 0)
                    && (tipo == obj.getTipo())) {

                retornoTodasLojas = obj;

            }

        }

        if (retorno == null) {
            retorno = retornoTodasLojas;
        }

        return (retorno == null) ? "0%"
                : retorno.getValor() + "%";
    }

    public boolean validar(String valor) {
        return validar(0, valor);
    }

    /**
     * Chooses a check by tipo and returns true when the value passes. "-*-" fails most checks. The
     * three SAT date checks skip it and return true. Checks that compare with configuration or
     * dates need carregar to have run.
     */
    public boolean validar(int tipo, String valor) {

        boolean retorno = false;

        switch (tipo) {
            case TbCompsInfo.MD5:
            case TbCompsInfo.MD5_ARQ:
            case TbCompsInfo.VERSAO_COMPONENTE_PDV:
            case TbCompsInfo.COMPILACAO:
            case TbCompsInfo.VERSAO_SB:
            case TbCompsInfo.VERSAO_TEF:
            case TbCompsInfo.VERSAO_COMPONENTE_TOTEM:
            case TbCompsInfo.VERSAO_COMPONENTE_MATABURRO:
            case TbCompsInfo.VERSAO_COMPONENTE_GATEWAY:
            case TbCompsInfo.PARAMETRO:
            case TbCompsInfo.VERSAO_CLIENT_NFCE:
            case TbCompsInfo.VERSAO_VMX_SAT:
            case TbCompsInfo.VERSAO_DLL_ECF:
            case TbCompsInfo.VERSAO_CLIS_TEF:
            case TbCompsInfo.VERSAO_LIB_VMIX: {
                // These types pass only if the value matches one of the configured values for the
                // store, as done in validaValorCadastro.
                retorno = validaValorCadastro(tipo, valor);
                break;
            }

            // Percent types pass when the value is below the configured limit, as done in
            // validaPercCadastro.
            case TbCompsInfo.PERC_HD: {
                retorno = validaPercCadastro(tipo, valor);
                break;
            }
            case TbCompsInfo.PERC_MFD: {
                retorno = validaPercCadastro(tipo, valor);
                break;
            }

            case TbCompsInfo.BACKUP_XML: {
                // Fails only for "2" or "-*-"; any other text passes.
                retorno = (valor.equals("2") || valor.equals("-*-")) ? false : true;
                break;
            }

            // Generated-file types are compared with the store's DATAGERACAO dates loaded in
            // carregar.
            case TbCompsInfo.PRODUTOS: {
                retorno = validaValorProds(tipo, valor);
                break;
            }
            case TbCompsInfo.PARAM: {
                retorno = validaValorProds(tipo, valor);
                break;
            }
            case TbCompsInfo.PICTURES: {
                retorno = validaValorProds(tipo, valor);
                break;
            }
            case TbCompsInfo.CLIENTES: {
                retorno = validaValorProds(tipo, valor);
                break;
            }
            case TbCompsInfo.PRODUTOSNOVO: {
                retorno = validaValorProds(tipo, valor);
                break;
            }
            case TbCompsInfo.PARAMNOVO: {
                retorno = validaValorProds(tipo, valor);
                break;
            }

            case TbCompsInfo.STATUS_PINPAD: {
                retorno = validaValorPerifericos(tipo, valor);
                break;
            }
            case TbCompsInfo.STATUS_SCANNER: {
                retorno = validaValorPerifericos(tipo, valor);
                break;
            }
            case TbCompsInfo.STATUS_IMPRESSORA: {
                retorno = validaValorPerifericos(tipo, valor);
                break;
            }
            case TbCompsInfo.STATUS_BALANCA: {
                retorno = validaValorPerifericos(tipo, valor);
                break;
            }

            case TbCompsInfo.SAT_DH_ULTIMA: {
                retorno = true;
                if (!valor.equals("-*-")) {
                    // Uppercase "HH" is the 24-hour field, so hours 0 to 23 are read as given.
                    // An unparseable value keeps d1 as now, giving zero days and a valid result.
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date d1 = UtilDate.now();
                    try {
                        d1 = df.parse(valor);
                    } catch (ParseException ex) {
                    }
                    // Integer division gives whole days elapsed, cut toward zero. A time 23 hours
                    // old gives 82800000 / 86400000 = 0, so it passes; one 30 hours old gives 1,
                    // so it fails. A future time gives a negative number and passes.
                    long transaccoesAtraso = (UtilDate.now().getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
                    if (!(transaccoesAtraso < 1)) {
                        retorno = false;
                    }
                }
                break;
            }
            case TbCompsInfo.SAT_NIVEL_BATERIA: {
                // Only "BAIXO", in any case, fails; every other value, including "-*-", passes.
                retorno = !(valor.equalsIgnoreCase("BAIXO"));
                break;
            }
            case TbCompsInfo.SAT_ESTADO_OPERACAO: {
                // Only the exact text "0" passes.
                retorno = (valor.equals("0"));
                break;
            }
            case TbCompsInfo.SAT_CERT_VENCIMENTO: {
                retorno = true;
                if (!valor.equals("-*-")) {
                    DateFormat df = new SimpleDateFormat("yyyyMMdd");
                    Date d1 = UtilDate.now();
                    try {
                        d1 = df.parse(valor);
                    } catch (ParseException ex) {
                    }
                    // An unparseable value leaves d1 at the current time. The result is whether
                    // UtilDate.comparaDatas(now, d1) is non-negative.
                    retorno = (UtilDate.comparaDatas(UtilDate.now(), d1)) >= 0;
                }
                break;
            }

            case TbCompsInfo.SAT_DT_ATUAL: {
                retorno = true;
                if (!valor.equals("-*-")) {
                    DateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
                    Date d1 = UtilDate.now();
                    try {
                        d1 = df.parse(valor);
                    } catch (ParseException ex) {
                    }
                    // Passes only when UtilDate.comparaDatas returns 0 for now against the parsed
                    // value. An unparseable value leaves d1 at the current time.
                    retorno = UtilDate.comparaDatas(UtilDate.now(), d1) == 0;
                }
                break;
            }
            default: {
                // Any type not listed above fails only on "-*-".
                retorno = validaVazio(tipo, valor);
                break;
            }
        }

        return retorno;
    }

    /**
     * "-*-" fails first. The PINPAD must read "CONECTADO"; the scanner, printer and scale must
     * read "ATIVO". Each test ignores case. A tipo not listed here passes.
     */
    private boolean validaValorPerifericos(int tipo, String valor) {
        if (valor.equals("-*-")) {
            return false;
        }

        switch (tipo) {
            case TbCompsInfo.STATUS_PINPAD: {
                if (!valor.equalsIgnoreCase("CONECTADO")) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.STATUS_SCANNER: {
                if (!valor.equalsIgnoreCase("ATIVO")) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.STATUS_IMPRESSORA: {
                if (!valor.equalsIgnoreCase("ATIVO")) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.STATUS_BALANCA: {
                if (!valor.equalsIgnoreCase("ATIVO")) {
                    return false;
                }
                break;
            }
        }

        return true;
    }

    /**
     * "NAO USA" is checked before "-*-", so a component that does not use the file always passes.
     * Any other value must equal the matching store date from data, ignoring case.
     */
    private boolean validaValorProds(int tipo, String valor) {
        // SE NAO USA, SEMPRE CONSIDERA VALIDO
        if (valor.equalsIgnoreCase("NAO USA")) {
            return true;
        }

        if (valor.equals("-*-")) {
            return false;
        }

        switch (tipo) {
            case TbCompsInfo.PRODUTOS: {
                if (!valor.equalsIgnoreCase(data.getDataProdutos())) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.PARAM: {
                if (!valor.equalsIgnoreCase(data.getDataParametros())) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.PICTURES: {
                if (!valor.equalsIgnoreCase(data.getDataPictures())) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.CLIENTES: {
                if (!valor.equalsIgnoreCase(data.getDataClientes())) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.PRODUTOSNOVO: {
                if (!valor.equalsIgnoreCase(data.getDataProdNovo())) {
                    return false;
                }
                break;
            }
            case TbCompsInfo.PARAMNOVO: {
                if (!valor.equalsIgnoreCase(data.getDataParametrosNovo())) {
                    return false;
                }
                break;
            }
        }

        return true;
    }
    
    /**
     * A value passes if it equals, ignoring case, any matching configuration row, whether the
     * store's or store 0's. If no row exists for the tipo, any value except "-*-" passes. For
     * example, a store row "1.2" and a store 0 row "1.3" accept both "1.2" and "1.3".
     */
    private boolean validaValorCadastro(int tipo, String valor) {
        boolean valido = false;
        boolean naoUsado = true;
        if (valor.equals("-*-")) {
            return false;
        }

        for (TbCompsInfoData obj : configuracoes) {
            if (((obj.getLoja() == data.getLoja())
                    || (obj.getLoja() == 0))
                    && (tipo == obj.getTipo())) {

                if (valor.equalsIgnoreCase(obj.getValor())) {
                    valido = true;
                }

                naoUsado = false;
            }
        }

        if (naoUsado) {
            valido = true;
        }

        return valido;
    }

    /**
     * The value must be strictly below the configured limit. For example, a limit of "90" accepts
     * "85" and rejects "90". A store row comes first in configuracoes, and the break on loja > 0
     * makes it the only limit used. Without a store row, the value passes if it is below any store
     * 0 row. A configured value that is not a short integer makes Short.valueOf throw
     * NumberFormatException.
     */
    private boolean validaPercCadastro(int tipo, String valor) {
        boolean valido = false;
        boolean naoUsado = true;
        if (valor.equals("-*-")) {
            return false;
        }

        short perc = (short) Funcoes.getVal(valor);

        for (TbCompsInfoData obj : configuracoes) {
            if (((obj.getLoja() == data.getLoja())
                    || (obj.getLoja() == 0))
                    && (tipo == obj.getTipo())) {

                naoUsado = false;
                if (perc < Short.valueOf(obj.getValor())) {
                    valido = true;
                }

                if (obj.getLoja() > 0) {
                    break;
                }
            }
        }

        if (naoUsado) {
            valido = true;
        }

        return valido;
    }
    
    /**
     * Only "-*-" fails; the tipo does not change the result.
     */
    private boolean validaVazio(int tipo, String valor) {
        if (valor.equals("-*-")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the codes of the store's components, filtered by type unless tipo is "0", and closes
     * the record set before returning.
     */
    private List<Integer> getComponentes(int loja, String tipo) {
        List<Integer> compNum = new ArrayList<>();
        SQLCreator sql = new SQLCreator("componentes");
        sql.addCampo("codigo");
        sql.addCampo("tipo");
        sql.addCampo("loja", toString(loja), true);
        if (!tipo.equals("0")) {
            sql.addCampo("tipo", toString(tipo), true);
        }
        sql.addSort("codigo", true);
        IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
        while (rst.next()) {
            compNum.add(rst.getInt("CODIGO"));
        }
        rst.close();

        return compNum;
    }

    public static Vector<Integer> getFiltroLojas(Conexao con, long operador, int filtro1, int filtro2) {
        // Same as the full overload with porOperador false.
        return getFiltroLojas(con, operador, filtro1, filtro2, false);
    }

    /**
     * Collects the operator's allowed stores that fall within filtro1..filtro2, inclusive. If
     * there are none, it returns an empty vector without querying. Otherwise it returns the active
     * stores in that range, and the allowed list becomes an IN filter only when porOperador is
     * true. For example, with allowed stores {1, 5, 9} and the range 2..9, porOperador false
     * returns every active store from 2 to 9, while true returns only 5 and 9 if they are active.
     */
    public static Vector<Integer> getFiltroLojas(Conexao con, long operador, int filtro1, int filtro2, boolean porOperador) {
        Vector<Integer> obj = new Vector<>();

        Usuario objUsuario = new Usuario(con);
        IRecordSet rst = null;
        String lojas = "";
        String in = "";

        objUsuario.editar(operador);

        // Operator 999999 never uses the IN filter, whatever porOperador was passed.
        if (operador == 999999) {
            porOperador = false;
        }

        for (Integer loja : objUsuario.getLojasLiberado()) {
            if (loja >= filtro1 && loja <= filtro2) {
                lojas += loja + ",";
            }
        }

        if (!lojas.trim().equals("")) {
            // Removes the trailing comma, so "5,9," becomes "5,9".
            lojas = Funcoes.left(lojas, lojas.length() - 1);
        }

        if (porOperador) {
            in = " and LS.CODIGO in(" + lojas + ") ";
        }

        try {
            if (!lojas.trim().equals("")) {

                rst = con.getRecordSet("SELECT LS.CODIGO FROM LOJAS LS WHERE LS.ATIVO = 1 AND LS.CODIGO >= " + filtro1 + " AND LS.CODIGO <= " + filtro2 + in + " ORDER BY LS.CODIGO ASC");
                while (rst.next()) {
                    obj.add(rst.getInt("CODIGO"));
                }

                rst.close();
            }
        } catch (Exception e) {
            Sistema.log.write("Erro ao carregar as Lojas");
        } finally {
            rst = null;
        }
        return obj;
    }

    /**
     * -1 selects the shared vmix/dataisp directory. Any other number selects "lj" plus the store
     * number filled with "0" to six characters by Funcoes.fill.
     */
    private String getPathInfo(int pLoja) {
        if (pLoja == -1) {
            return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "vmix/dataisp/";
        } else {
            return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.fill(String.valueOf(pLoja), "0", 6) + "/vmix/dataisp/";
        }
    }

    /**
     * Reads one key from one section of the store's INI file. It returns "" when the key is absent
     * and the value trimmed otherwise.
     */
    private String getValor(int loja, String arquivo, String Secao, String valor) {
        String retorno = Funcoes.lerArquivoIni(getPathInfo(loja) + arquivo, Secao).getProperty(valor);
        if (retorno == null) {
            return "";
        }
        return retorno.trim();
    }
}
