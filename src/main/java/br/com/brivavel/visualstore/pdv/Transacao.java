/*
 * Serves point-of-sale requests. executar receives an action name, a pipe-delimited payload and
 * the caller's IP, maps the name to a numeric id through getIdAcao, and runs the matching handler.
 * Each handler reads the payload from the mensagem field and reports back only through shared
 * instance state: resposta_cod, resposta_msg, resposta_corpo and erros. executar resets that state
 * before dispatch and then renders it with the trataResposta or trataRespostaPdv format chosen for
 * each action. Handlers cover store IP and MAC checks, receipt and return lookups, customer and
 * operator queries, fiscal calls, load distribution, background process requests and e-mail
 * notifications, mostly through SQL on the connection given to the constructor. Because payload
 * and results live in fields, calls on one instance must not overlap, and a handler's output holds
 * only until the next executar call.
 */
package br.com.brivavel.visualstore.pdv;

import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.acesso.Usuario;
import br.com.brivavel.generico.acesso.UsuarioDigital;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.chamadopdv.ChamadoOper;
import br.com.brivavel.visualstore.cadastro.componente.CompsInfo;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.cadastro.lojaip.LojaIp;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutos;
import br.com.brivavel.visualstore.ecf.cat52.ConverterCat52;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.pdv.consistirlog.TransacaoConsistirLog;
import br.com.brivavel.visualstore.pdv.consistirlog.detalhado.TransacaoConsistenciaDetalhado;
import br.com.brivavel.visualstore.processo.pdv.ConverterEstatistica;
import br.com.brivavel.visualstore.processo.pdv.ConverterParam;
import br.com.brivavel.visualstore.processo.pdv.ConverterPdv;
import br.com.brivavel.visualstore.processo.pdv.Integracao;
import br.com.brivavel.visualstore.processo.pdv.ProcessoSped;
import br.com.brivavel.visualstore.processo.pdv.ProcessosPdv;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.brivavel.visualstore.utils.Tarefas;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Each executar call is one request and reply exchange. The constructor must run first, because
 * handlers use lojaip, chamado and conexao directly without checking them for null.
 */
public class Transacao {

    /**
     * This character delimits every field in requests and replies. Since "|" is a regex
     * metacharacter, every split wraps it in a character class such as "[|]" so that it is matched
     * literally.
     */
    private static final String SEPARADOR = "|";
    /**
     * Terminator appended after the fiscal call code in the reply body: a pipe, a newline and
     * carriage return, and an HTML line break, so the same text reads as delimited fields or as
     * HTML.
     */
    private static final String FIM_LINHA = "|\n\r<br />";

    /**
     * Parsed form of a visualstore_processos payload. Field 0 of the payload is ignored, and
     * fields 1 to 13 fill these members in declaration order, except that datafinal is read before
     * pdv.
     */
    private class MensagemProcesso {

        public int tipoprocesso = 0;
        public int tipo = 0;
        public int subtipo = 0;
        public int loja = 0;
        public int usuario = 0;
        public Date data = null;
        public int pdv = 0;
        public Date datafinal = null;
        public int pdvfinal = 0;
        public int eventocupom = 0;
        public int eventonsu = 0;
        public String complemento = "";
        public String idchamada = "";

        /**
         * Returns false instead of throwing, so the caller can answer "Parametros Invalidos".
         * Members assigned before a failing field keep their new values, which matters only
         * because the object is discarded on failure.
         */
        public boolean setMensagem(String mensagem) {

            String[] campos = mensagem.split("[" + SEPARADOR + "]");

            // Java's split drops trailing empty strings. A payload whose complemento and idchamada
            // are both empty and that ends in "||" therefore yields fewer than 14 fields and is
            // rejected, even though it has every separator.
            if (campos.length < 14) {
                return false;
            }

            // Any NumberFormatException from the numeric fields lands in the catch below. For
            // example, a letter in the loja field makes the whole message invalid.
            try {
                tipoprocesso = Integer.parseInt(campos[1]);
                tipo = Integer.parseInt(campos[2]);
                subtipo = Integer.parseInt(campos[3]);
                loja = Integer.parseInt(campos[4]);
                usuario = Integer.parseInt(campos[5]);
                data = UtilDate.strToDate(campos[6], "dd/MM/yyyy");
                datafinal = UtilDate.strToDate(campos[7], "dd/MM/yyyy");
                pdv = Integer.parseInt(campos[8]);
                pdvfinal = Integer.parseInt(campos[9]);
                eventocupom = Integer.parseInt(campos[10]);
                eventonsu = Integer.parseInt(campos[11]);
                complemento = campos[12];
                idchamada = campos[13];
            } catch (Exception e) {
                return false;
            }

            return true;
        }
    }
    /**
     * Holds the error flag and message for the current request. executar and most handlers reset
     * it with inicializar before filling it, and executar reads it for the fiscal call and load
     * actions.
     */
    Erros erros = new Erros();
    /**
     * Raw payload of the current request. executar overwrites it before dispatch, and
     * visualstore_selfpesagem rewrites it in place.
     */
    String mensagem = "";
    String ipcliente = "";
    /**
     * Reply status. Handlers start at 1 (failure) and set 0 on success. The special value -9999
     * tells trataResposta(int, String) and trataRespostaPdv to return resposta_msg untouched,
     * because it already holds a complete reply.
     */
    int resposta_cod = 1;
    String resposta_msg = "";
    /**
     * Optional reply body, used only by the three-argument trataResposta. executar does not clear
     * it, so each handler that feeds it assigns it before use.
     */
    String resposta_corpo = "";
    /**
     * Checks whether a client IP belongs to a store. It is also the source of the connection used
     * to record the PDV address.
     */
    LojaIp lojaip;
    /**
     * Fiscal call record reused across requests. Its erros state is copied into this object's
     * erros after each operation.
     */
    ChamadoOper chamado;
    public static boolean inicializou = false;
    /**
     * Cache for the customer footer layout. It stays null until the first layoutRodadeCliente call
     * and afterwards always holds non-empty text.
     */
    private String layoutRodadeCliente = null;
    public Conexao conexao = null;
    /**
     * Numeric ids for the action names recognised by getIdAcao. They serve as case labels in
     * executar, so they must stay distinct compile-time constants.
     */
    private static final int visualstore_validariploja = 1;
    private static final int visualstore_consultacupom = 2;
    private static final int visualstore_consultacliente = 3;
    private static final int visualstore_nfe_autoriza = 4;
    private static final int visualstore_chama_fiscal = 5;
    private static final int visualstore_chama_fiscal_baixa = 6;
    private static final int visualstore_carga_verifica = 7;
    private static final int visualstore_carga_baixa = 8;
    private static final int visualstore_oper_atualiza_digital = 9;
    private static final int visualstore_oper_consulta_digital = 10;
    private static final int visualstore_selfpesagem = 11;
    private static final int visualstore_validarsenha = 12;
    private static final int visualstore_validarsenhadata = 13;
    private static final int visualstore_alterarsenha = 14;
    private static final int visualstore_processos = 15;
    private static final int visualstore_notificacaoemail = 16;
    private static final int visualstore_identificamacaddress = 17;
    private static final int visualstore_consistirlog = 18;
    private static final int visualstore_consistirlog_detalhado = 19;
    private static final int visualstore_consulta_devol_cupom = 20;
    private static final int visualstore_baixa_devol_cupom = 21;
    private static final int gateway_componentes = 22;
    private static final int gateway_cargas = 23;
    /**
     * Value of the first payload field that selects the cash-withdrawal e-mail. The same value is
     * stored as the notification type when the e-mail is saved.
     */
    private static final int NOTIFICACAO_TIPO_EMAIL_SANGRIA = 6;

    public Transacao(Conexao banco) {
        this(banco, "0.0.0.0");
    }

    /**
     * The InfoLog setters are static, so constructing any instance sets the logging identity for
     * the whole process. LojaIp receives log data built for the fixed user code 999999 and the
     * given IP. All three collaborators share the one connection passed in.
     */
    public Transacao(Conexao banco, String ipClient) {
        InfoLog.setIdExeOperacao_sistema((byte) Sistema.SISTEMA_CODIGO);
        InfoLog.setNomeExeOperacao_sistema("Visual Store");
        InfoLog.setVrsExeOperacao_sistema(Sistema.VERSAO_APP);
        lojaip = new LojaIp(banco, VSLogData.get(new ClientInfo(999999, ipClient, "", "", "", "")));
        chamado = new ChamadoOper(banco);
        conexao = banco;
    }

    /**
     * Maps an action name to its id by exact, case-sensitive comparison, returning -1 for anything
     * unknown. executar lowercases the name first, so names in this table must stay lowercase.
     * Direct callers of this public method must lowercase the name themselves.
     */
    public int getIdAcao(String acao) {
        if (acao.equals("visualstore_validariploja")) {
            return visualstore_validariploja;
        }
        if (acao.equals("visualstore_consultacupom")) {
            return visualstore_consultacupom;
        }
        if (acao.equals("visualstore_consultacliente")) {
            return visualstore_consultacliente;
        }
        if (acao.equals("visualstore_nfe_autoriza")) {
            return visualstore_nfe_autoriza;
        }
        if (acao.equals("visualstore_chama_fiscal")) {
            return visualstore_chama_fiscal;
        }
        if (acao.equals("visualstore_chama_fiscal_baixa")) {
            return visualstore_chama_fiscal_baixa;
        }
        if (acao.equals("visualstore_carga_verifica")) {
            return visualstore_carga_verifica;
        }
        if (acao.equals("visualstore_carga_baixa")) {
            return visualstore_carga_baixa;
        }
        if (acao.equals("visualstore_oper_consulta_digital")) {
            return visualstore_oper_consulta_digital;
        }
        if (acao.equals("visualstore_oper_atualiza_digital")) {
            return visualstore_oper_atualiza_digital;
        }
        if (acao.equals("visualstore_selfpesagem")) {
            return visualstore_selfpesagem;
        }
        if (acao.equals("visualstore_validarsenha")) {
            return visualstore_validarsenha;
        }
        if (acao.equals("visualstore_validarsenhadata")) {
            return visualstore_validarsenhadata;
        }
        if (acao.equals("visualstore_alterarsenha")) {
            return visualstore_alterarsenha;
        }
        if (acao.equals("visualstore_processos")) {
            return visualstore_processos;
        }
        if (acao.equals("visualstore_notificacaoemail")) {
            return visualstore_notificacaoemail;
        }
        if (acao.equals("visualstore_identificamacaddress")) {
            return visualstore_identificamacaddress;
        }
        if (acao.equals("visualstore_consistirlog")) {
            return visualstore_consistirlog;
        }
        if (acao.equals("visualstore_consistirlog_detalhado")) {
            return visualstore_consistirlog_detalhado;
        }
        if (acao.equals("visualstore_consulta_devol_cupom")) {
            return visualstore_consulta_devol_cupom;
        }
        if (acao.equals("visualstore_baixa_devol_cupom")) {
            return visualstore_baixa_devol_cupom;
        }
        if (acao.equals("gateway_componentes")) {
            return gateway_componentes;
        }
        if (acao.equals("gateway_cargas")) {
            return gateway_cargas;
        }

        // An id of -1 matches no case in executar, so the reply keeps the default code 1 and the
        // invalid-action message.
        return -1;
    }

    /**
     * Has an empty body, so every trace call routed through it produces no output.
     */
    public void sistemout(String mensagem) {
    }

    /**
     * Resets the per-call state, runs the handler for the action, and returns the formatted reply.
     * Actions that end in break share the final two-argument trataResposta. Actions that need a
     * body or a different layout return from inside the switch with their own formatter. Parse
     * exceptions raised by handlers that do not catch them propagate to the caller of this method.
     */
    public String executar(String acao, String pmensagem, String pipcliente) {

        // Trimming and lowercasing make " VisualStore_Processos " and "visualstore_processos"
        // select the same action.
        acao = acao.trim().toLowerCase();
        mensagem = pmensagem;
        ipcliente = pipcliente;
        erros.inicializar();
        sistemout(acao + " " + mensagem + " " + ipcliente);
        // Default reply for an unknown action; handlers overwrite both values.
        resposta_cod = 1;
        resposta_msg = "A\u00e7\u00e3o inv\u00e1lida.";

        switch (getIdAcao(acao)) {
            case visualstore_validariploja:
                visualstore_validariploja();
                break;
            case visualstore_consultacupom:
                // A normal receipt lookup pairs the standard receipt converter with sequence and
                // reduction objects of the None types. These supply the text appended after each
                // product's item discount.
                visualstore_consultacupom(
                        new ConverteCupomVisualStore(),
                        new NoneSequecialCupomDevolucao(), new NonePercentualReducaoCupomDevolucao());
                break;
            case visualstore_consultacliente:
                visualstore_consultacliente();
                break;
            case visualstore_nfe_autoriza:
                visualstore_nfe_autoriza();
                break;
            // The reply code is forced to 1 or 0 from the erros flag, whatever resposta_cod holds.
            // On success the body carries the new fiscal call code.
            case visualstore_chama_fiscal:
                visualstore_chama_fiscal();
                if (erros.getErro()) {
                    return trataResposta(1, erros.getMensagem(), "");
                } else {
                    return trataResposta(0, "OK", resposta_corpo);
                }

            // These three actions keep the handler's own code and message and format them with the
            // three-argument trataResposta. That format uppercases the message and adds the body
            // only when it is non-empty.
            case visualstore_chama_fiscal_baixa:
                visualstore_chama_fiscal_baixa();
                if (erros.getErro()) {
                    return trataResposta(resposta_cod, erros.getMensagem(), "");
                } else {
                    return trataResposta(resposta_cod, resposta_msg, resposta_corpo);
                }
            case visualstore_carga_verifica:
                visualstore_carga_verifica();
                if (erros.getErro()) {
                    return trataResposta(resposta_cod, erros.getMensagem(), "");
                } else {
                    return trataResposta(resposta_cod, resposta_msg, resposta_corpo);
                }
            case visualstore_carga_baixa:

                visualstore_carga_baixa();
                if (erros.getErro()) {
                    return trataResposta(resposta_cod, erros.getMensagem(), "");
                } else {
                    return trataResposta(resposta_cod, resposta_msg, resposta_corpo);
                }
            case visualstore_oper_atualiza_digital:
                visualstore_oper_atualiza_digital();
                break;
            case visualstore_oper_consulta_digital:
                visualstore_oper_consulta_digital();
                break;
            case visualstore_selfpesagem:
                visualstore_selfpesagem();
                break;
            case visualstore_validarsenha:
                visualstore_validarsenha();
                break;
            case visualstore_validarsenhadata:
                visualstore_validarsenhadata();
                break;
            case visualstore_alterarsenha:
                visualstore_alterarsenha();
                break;
            case visualstore_processos:
                visualstore_processos();
                break;
            case visualstore_notificacaoemail:
                visualStoreNotificacaoEmail();
                break;
            case visualstore_identificamacaddress:
                visualStoreIdentificacaoMacAddress();
                break;
            // The consistency-log result travels as code, message and body, like the load actions.
            case visualstore_consistirlog:
                visualStoreConsistirLog();
                return trataResposta(resposta_cod, resposta_msg, resposta_corpo);
            // The detailed consistency handler builds its whole reply itself, so it is returned
            // with no formatting here.
            case visualstore_consistirlog_detalhado:
                return visualStoreConsistirLogDetalhado();
            case visualstore_consulta_devol_cupom:
                // One ConverteCupomDevolucao object serves as converter, sequence source and
                // reduction source at once. The return lookup therefore reads the same receipt
                // data as the regular query but appends return-specific text to each item.
                ConverteCupomDevolucao t = new ConverteCupomDevolucao();
                visualstore_consultacupom(
                        t,
                        t, t);
                // trataRespostaPdv passes a -9999 reply through untouched and puts both halves of
                // an error message in separate fields.
                return trataRespostaPdv(resposta_cod, resposta_msg);
            case visualstore_baixa_devol_cupom:
                visualstore_baixa_devol_cupom();
                break;
            // Gateway actions always reply with code 0 and "OK". Only the body varies, one
            // "<br>"-terminated line per component.
            case gateway_componentes:
                gateway_componentes();
                return trataResposta(0, "OK", resposta_corpo);
            case gateway_cargas:
                gateway_cargas();
                return trataResposta(0, "OK", resposta_corpo);
        }

        return trataResposta(resposta_cod, resposta_msg);
    }

    private void visualstore_baixa_devol_cupom() {

        // inicia o LOG
        GravaLogExecucao log = GravaLogExecucao.getInstance();
        log.writeDevolucao("MENSAGEM RECEBIDA = " + mensagem);

        // separa os itens recebidos
        String[] linhas = mensagem.split("@@");
        String[] capa = linhas[0].split("[" + SEPARADOR + "]");

        // prepara o retorno
        int codCapa = -1;

        // inicia uma sincronização para gravação
        synchronized (Transacao.class) {

            Date dataCapa = UtilDate.strToDate(capa[3], "dd/MM/yyyy");
            long cupomCapa = Long.parseLong(capa[4]);
            int pdvCapa = Integer.parseInt(capa[2]);
            int lojaCapa = Integer.parseInt(capa[1]);

            ListItemVendaTemp converteCupom = new ConverteCupomDevolucao();

            // Loads the receipt's item list once. The validation loop checks every requested line
            // against it before any insert.
            List<ItemVendaTemp> listItens = converteCupom.getListItemVendaTemp(dataCapa, lojaCapa, pdvCapa, cupomCapa);

            for (int i = 1; i < linhas.length; i++) {

                String[] fields = linhas[i].split("[" + SEPARADOR + "]");

                short seq = Short.parseShort(fields[1]);
                // Quantities arrive as integers in thousandths, so "1500" becomes 1.5 units.
                double qtt = Double.parseDouble(fields[2]) / 1000;

                // valida item
                ItemVendaTemp itemTemp = findItemVendaTemp(listItens, seq);

                // valida se existe
                if (itemTemp == null) {

                    resposta_cod = 9999;
                    resposta_msg = "ITEM SEQUENCIAL " + seq + " NAO EXISTE OU JA FOI RESGATADO";
                    log.writeDevolucao(resposta_msg);
                    log.writeDevolucao("ERRO MENSAGEM = " + mensagem);

                    return;
                }

                // valida se possui a quantidade requerida
                if (itemTemp.getQtde() - qtt < 0) {

                    resposta_cod = 9999;
                    resposta_msg = "ITEM SEQUENCIAL " + seq + " COM QUANTIDADE MAIOR DO QUE DISPONIVEL NO CUPOM";
                    log.writeDevolucao(resposta_msg);
                    log.writeDevolucao("ERRO MENSAGEM = " + mensagem);

                    return;
                }
            }

            // obtem o codigo max
            codCapa = getMaxCodigoDevolucao();

            // insere o capa
            int lines = insertDevolCapa(capa, codCapa);

            if (lines < 0 || codCapa == -1) {

                // -9999 makes the break path in executar return this text unformatted instead of
                // wrapping it in an R| reply.
                resposta_cod = -9999;
                resposta_msg = "ERRO AO INSERIR CAPA DA DEVOLUCAO";
                log.writeDevolucao(resposta_msg);
                log.writeDevolucao("ERRO MENSAGEM = " + mensagem);

                return;
            }

            // insere o item
            DevolProdutos devolProd = new DevolProdutos(conexao, Integer.parseInt(capa[6]), 3);

            // Second pass over the same lines, this time writing one item row per line under the
            // new header code. Both the sequential and the product sequential take the value from
            // the payload.
            for (int i = 1; i < linhas.length; i++) {

                String[] fields = linhas[i].split("[" + SEPARADOR + "]");

                short seq = Short.parseShort(fields[1]);
                double qtt = Double.parseDouble(fields[2]) / 1000;

                devolProd.incluir(codCapa);
                devolProd.data.setSequencial(seq);
                devolProd.data.setSequencialProd(seq);
                devolProd.data.setQuantidade(qtt);
                devolProd.data.setLoja(lojaCapa);
                devolProd.data.setPdv(pdvCapa);
                devolProd.data.setData(dataCapa);
                devolProd.data.setCoo(cupomCapa);

                devolProd.salvar();
            }

            resposta_cod = 0;
            resposta_msg = "OK";

        }

    }

    /**
     * Linear search that returns the first item with the given sequential number, or null when
     * none matches. The caller treats null as a missing or already returned item.
     */
    private ItemVendaTemp findItemVendaTemp(List<ItemVendaTemp> listItens, short seq) {
        for (ItemVendaTemp i : listItens) {
            if (i.getSequencial() == seq) {
                return i;
            }
        }
        return null;
    }

    /**
     * Builds an INSERT into DEVOL from the header fields and returns executeSQL's result, which
     * the caller treats as failure when negative. Every value goes through conexao.toString before
     * it enters the SQL. One timestamp is used for the inclusion, change and situation dates, so
     * all three are equal.
     */
    private int insertDevolCapa(String[] capa, int codCapa) {
        String dataAtual = conexao.toString(new Date());
        String operador = conexao.toString(capa[6]);
        // The operator's name is looked up from the code in header field 6 and stored for both the
        // inclusion and the last change.
        String nomeOperador = conexao.toString(AutomacaoAuxiliar.getInstance().getOperadorNome(Long.parseLong(capa[6])));
        String numeroDevolucao = conexao.toString(capa[5]);
        String loja = conexao.toString(capa[1]);

        SQLCreator sql = new SQLCreator("DEVOL");
        sql.addCampo("CODIGO", conexao.toString(codCapa));
        sql.addCampo("LOJA", loja);
        sql.addCampo("OBSERVACAO", numeroDevolucao);
        // The return is recorded directly in the used situation, since the goods come back in the
        // same operation.
        sql.addCampo("SITUACAO", conexao.toString(DevolData.SITUACAO_UTILIZADA));
        sql.addCampo("SITUACAO_DATA", dataAtual);
        sql.addCampo("DATAINCLUSAO", dataAtual);
        sql.addCampo("CODUSUINCLUSAO", operador);
        sql.addCampo("NOMEUSUINCLUSAO", nomeOperador);
        sql.addCampo("DATAALTERACAO", dataAtual);
        sql.addCampo("CODUSUALTERACAO", operador);
        sql.addCampo("NOMEUSUALTERACAO", nomeOperador);
        sql.addCampo("NOMEEXEOPERACAO", conexao.toString("VisualStore"));
        sql.addCampo("GERADO", conexao.toString(1));

        return conexao.executeSQL(sql.getInsert());
    }

    /**
     * Returns the highest existing return code plus one, or 1 when the query yields no row. For
     * example, with codes up to 41 it returns 42. The result is unique only while the caller holds
     * the class lock.
     */
    private int getMaxCodigoDevolucao() {

        IRecordSet rst = conexao.getRecordSet("select max(CODIGO) as CODIGO from devol");
        int ret = 0;

        if (rst.next()) {
            ret = rst.getInt("CODIGO");
        }

        rst.close();
        ret++;

        return ret;
    }

    /**
     * Imports a self-weighing file whose path is the payload. Once the file exists, the reply is
     * always code 0 "OK"; nothing from the import result is checked here.
     */
    private void visualstore_selfpesagem() {
        resposta_corpo = "";
        // Every "http:" or "HTTP:" occurrence is removed and the rest trimmed, so
        // "http:/dados/arq.txt" becomes "/dados/arq.txt" before the existence check.
        mensagem = mensagem.replace("http:", "").replace("HTTP:", "").trim();

        if (!new File(mensagem).exists()) {
            resposta_cod = 1;
            resposta_msg = "Arquivo inexistente.";
            return;
        }

        Pesagem objNegocio = new Pesagem(mensagem, conexao);

        objNegocio.importar();

        resposta_cod = 0;
        resposta_msg = "OK";
        return;

    }

    /**
     * Confirms that the calling IP belongs to the store in field 0. On success it records the IP
     * and port for the PDV in field 1. Field 2, the port, is optional.
     */
    private void visualstore_validariploja() {
        resposta_cod = 1;
        int porta = 0;

        erros.inicializar();
        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        // A missing or non-numeric port field becomes 0 instead of failing the request.
        try {
            porta = Integer.parseInt(campos[2]);
        } catch (Exception e) {
            porta = 0;
        }

        if (campos.length < 2) {
            erros.gerarErro("Parametros Invalido");
        } else if (!lojaip.isIpLoja(Integer.parseInt(campos[0]), ipcliente)) {
            erros.gerarErro("IP " + ipcliente + " Invalido");
            // 9000 signals an address not registered for the store, and 1 signals malformed
            // parameters.
            resposta_cod = 9000;
        }

        if (erros.getErro()) {
            // When the IP lookup itself reported code 8000, that code and its message replace the
            // generic IP error.
            if (lojaip.data.erros.getCodigo() == 8000) {
                resposta_cod = 8000;
                resposta_msg = lojaip.data.erros.getMensagem();
            } else {
                resposta_msg = erros.getMensagem();
            }
        } else {
            resposta_cod = 0;
            resposta_msg = "OK";
            // The update runs only after validation succeeds, and it uses lojaip's own connection.
            atualizarIp(Integer.parseInt(campos[0]), Integer.parseInt(campos[1]), ipcliente, lojaip.getConexao(), porta);
        }

    }

    /**
     * Updates COMPONENTES for one store and PDV. LOJA and CODIGO are flagged as key fields, and
     * the PDV number is stored in CODIGO. The other two columns receive the new address and port.
     */
    public void atualizarIp(int loja, int pdv, String ip, Conexao con, int porta) {
        SQLCreator sql = new SQLCreator("COMPONENTES");
        sql.addCampo("LOJA", con.toString(loja), true);
        sql.addCampo("CODIGO", con.toString(pdv), true);
        sql.addCampo("IP", con.toString(ip));
        sql.addCampo("PORTA", con.toString(porta));
        con.executeSQL(sql.getUpdate());
    }

    /**
     * Loads a receipt and serialises it for the PDV. Payload field 0 is the date in dd/MM/yyyy,
     * and fields 1 to 3 are numbers passed to CarregaCupom and echoed in the header. The reply has
     * a C header line, one P line per product and an R footer with the active total. Each is
     * closed by "@@" and separated by CR LF. Quantities are scaled by 1000 and amounts by 100 into
     * zero-padded integers.
     */
    private void visualstore_consultacupom(
            IConverteCupom cupom,
            SequencialCupomDevolucao seq,
            PercentualReducaoCupomDevolucao perc) {

        // inicia o LOG
        GravaLogExecucao log = GravaLogExecucao.getInstance();
        log.writeDevolucao("MENSAGEM RECEBIDA = " + mensagem);

        String[] campos = mensagem.split("[" + SEPARADOR + "]");
        double total = 0.0d;
        // initialize and finalize bracket the converter's use. Both exit paths below call
        // finalize.
        cupom.initialize();
        Date data = UtilDate.strToDate(campos[0], "dd/MM/yyyy");
        cupom.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()));
        try {
            // A non-numeric field throws NumberFormatException, which is a RuntimeException, so it
            // is caught below like a missing receipt. The reply then carries code 999 and the
            // exception's message.
            if (!cupom.CarregaCupom(data, Long.parseLong(campos[1]), Long.parseLong(campos[2]), Long.parseLong(campos[3]))) {
                throw new RuntimeException("CUPOM NAO ENCONTRADO");
            }
        } catch (RuntimeException e) {
            this.resposta_msg = e.getMessage();
            this.resposta_cod = 999;

            log.writeDevolucao(resposta_msg);
            log.writeDevolucao("ERRO MENSAGEM = " + mensagem);

            cupom.finalize();
            return;
        }

        ////////////////////////////////////////////////////
        String capa = "C|" + campos[0] + "|" + campos[1] + "|" + campos[2] + "|" + campos[3] + "|";
        capa += Funcoes.format(cupom.CPFCliente().doubleValue(), "00000000000000") + "|";
        capa += Funcoes.format(cupom.PreVenda().doubleValue(), "00000000000000") + "|";
        capa += Funcoes.format(cupom.LojaEntrega(), "0000") + "|";
        capa += cupom.getNumeroNota() + "|";
        // Amounts become whole cents, so a discount of 1.25 is sent as 125, padded to 13 digits.
        capa += Funcoes.format(cupom.getDesconto().doubleValue() * 100.0d, "0000000000000") + "|";
        capa += "@@";

        ////////////////////////////////////////////////////
        String produtos = "";
        for (int x = 0; x < cupom.QtdProdutos(); x++) {
            produtos += "P|";
            produtos += Funcoes.format(cupom.CodigoEan(x).doubleValue(), "0000000000000") + "|";
            produtos += Funcoes.format(cupom.DigitoEan(x), "0") + "|";
            produtos += Funcoes.format(cupom.Codigo(x).doubleValue(), "000000000000") + "|";
            produtos += Funcoes.format(cupom.Digito(x), "0") + "|";
            // Quantities become thousandths: 1.5 units become 1500, sent as "000001500".
            produtos += Funcoes.format(cupom.Qtde(x).doubleValue() * 1000.0d, "000000000") + "|";
            produtos += Funcoes.format(cupom.QtdeEmb(x).doubleValue() * 1000.0d, "00000000") + "|";
            produtos += Funcoes.format(cupom.PrecoUnitario(x).doubleValue() * 100.0d, "0000000000000") + "|";
            produtos += Funcoes.format(cupom.PrecoTotal(x).doubleValue() * 100.0d, "000000000000") + "|";
            produtos += Funcoes.format(cupom.Vendedor(x), "00000000") + "|";
            // Cancelled items are still listed but marked "Cancelado" and left out of the total.
            // Only "Ativo" items add their PrecoTotal.
            if (cupom.Cancelado(x)) {
                produtos += "Cancelado|";
            } else {
                produtos += "Ativo|";
                total += cupom.PrecoTotal(x);
            }
            // The first discount field is the apportioned discount plus the item discount; the
            // second is the item discount alone. Both are in cents.
            produtos += Funcoes.format((cupom.DescontoRat(x) + cupom.DescontoItem(x)) * 100.0d, "000000000000") + "|";
            produtos += Funcoes.format(cupom.DescontoItem(x) * 100.0d, "000000000000");
            // No separator is written after the item discount. The sequence and reduction objects
            // append their own text directly, then the line is closed with "|@@".
            produtos += seq.getSequencial(cupom.Sequencial(x));
            produtos += perc.getPercentualReducao(cupom.PercAliquota(x));
            produtos += "|";
            produtos += "@@";
            produtos += Funcoes.chr(13) + Funcoes.chr(10);
        }

        ////////////////////////////////////////////////////
        //rodape
        String rodape = cupom.getCpfCnpjCliente();
        // The footer total is in cents. With active items of 10.00 and 5.50 and a cancelled one of
        // 3.00, it carries 1550.
        rodape = rodape + "R|" + Funcoes.format(total * 100.0d, "0000000000000|@@");
        ////////////////////////////////////////////////////
        this.resposta_cod = -9999;
        resposta_msg = capa + Funcoes.chr(13) + Funcoes.chr(10);
        resposta_msg = resposta_msg + produtos + Funcoes.chr(13) + Funcoes.chr(10);
        resposta_msg = resposta_msg + rodape + Funcoes.chr(13) + Funcoes.chr(10);

        log.writeDevolucao(resposta_msg);

        cupom.finalize();
    }

    /**
     * Short reply for PDV displays. Unless the code is -9999, it removes accents, uppercases, puts
     * the code in four digits and splits the message into a first line of 20 characters plus the
     * remainder on a new line. "Senha Invalida" with code 1 gives "R|0001|SENHA INVALIDA| |".
     */
    public String trataResposta(int tipoResposta, String mensagem) {

        // -9999 marks a message that already is a complete reply, so it bypasses all formatting.
        if (tipoResposta == -9999) {
            return mensagem;
        }

        String retorno = "";
        mensagem = Funcoes.removerAcento(mensagem.trim());
        mensagem = mensagem.toUpperCase();

        String mensagem1 = Funcoes.mid(mensagem, 0, 20);
        String mensagem2 = Funcoes.mid(mensagem, 20, 40);

        retorno += "R" + SEPARADOR;
        retorno += Funcoes.format(tipoResposta, "0000") + SEPARADOR;
        retorno += (mensagem1.equals("") ? " " : mensagem1);
        // The second chunk, taken from position 20 by Funcoes.mid, follows a newline inside the
        // same field. An empty chunk adds nothing, and the reply always ends with "| |".
        retorno += (mensagem2.equals("") ? "" : ('\n' + mensagem2)) + SEPARADOR + ' ' + SEPARADOR;

        return retorno;
    }

    /**
     * Reply with an optional body. The code takes two digits and the message is kept whole,
     * uppercased and without accents, followed by "||<br/>". A non-empty body goes after CR LF.
     * Code 0, message "OK" and body "X" give "R|00|OK||<br/>" then CR LF and "X". This form has no
     * -9999 pass-through.
     */
    public String trataResposta(int tresp, String mensagem, String corpo) {

        String retorno = "";

        mensagem = Funcoes.removerAcento(mensagem.trim());

        mensagem = mensagem.toUpperCase();

        retorno = "R" + SEPARADOR;
        retorno += Funcoes.format(tresp, "00") + SEPARADOR;
        retorno += (mensagem.equals("") ? " " : mensagem) + SEPARADOR + SEPARADOR + "<br/>";

        if (!corpo.equals("")) {
            retorno += "\r\n" + corpo;
        }

        sistemout(retorno);

        return retorno;
    }

    /**
     * Same as the two-argument trataResposta, except that the second chunk of the message gets its
     * own field instead of a newline. "CUPOM NAO ENCONTRADO" with code 999 is exactly 20
     * characters, so it gives "R|0999|CUPOM NAO ENCONTRADO|| |".
     */
    public String trataRespostaPdv(int cod, String mensagem) {

        if (cod == -9999) {
            return mensagem;
        }

        String retorno = "";
        mensagem = Funcoes.removerAcento(mensagem.trim());
        mensagem = mensagem.toUpperCase();

        String mensagem1 = Funcoes.mid(mensagem, 0, 20);
        String mensagem2 = Funcoes.mid(mensagem, 20, 40);

        retorno += "R" + SEPARADOR;
        retorno += Funcoes.format(cod, "0000") + SEPARADOR;
        retorno += (mensagem1.equals("") ? " " : mensagem1);
        retorno += SEPARADOR + (mensagem2.equals("") ? "" : (mensagem2)) + SEPARADOR + ' ' + SEPARADOR;

        return retorno;
    }

    //*****************************************************************************/
    //** Obter o código do cliente através dos dados recebidos do Visual Store   **/
    //*****************************************************************************/
    private long getCodigoCliente(Conexao conLog, int tipo, String valor) {

        String strSql = null;
        long retorno = 0;
        // literalNumerico yields null for non-numeric input. The query-based cases then leave
        // strSql null, and no query runs.
        String numero = literalNumerico(conLog, valor);

        switch (tipo) {
            case 1:
                //tipo = 1 (cpf/cnpj)
                strSql = numero == null ? null : "select codigocliente from cartao where cpf_cgc = " + numero;
                break;
            case 2:
                // tipo = 2 (cartão de fidelidade)
                retorno = Long.parseLong(Funcoes.mid(Funcoes.format(Long.parseLong(valor), "###############0"), 3, 8));
                break;
            case 3:
                //tipo = 3 (código do cliente)
                retorno = Long.parseLong(valor);
                break;
            case 4:
                //tipo = 4 (funcionário)
                strSql = numero == null ? null : "select codigocliente from identificacoes where identificacao = " + numero + " and tipoidentificacao = 4";
                break;
            case 5:
                //tipo = 5 (CNS - Cartão Nacional de Saúde)
                strSql = numero == null ? null : "select codigocliente from identificacoes where identificacao = " + numero + " and tipoidentificacao = 5";
                break;
            case 6:
                //tipo = 6 (RG)
                strSql = numero == null ? null : "select codigocliente from identificacoes where identificacao = " + numero + " and tipoidentificacao = 6";
                break;
            case 7:
                //tipo = 7 (cartão magnético)
                strSql = numero == null ? null : "select codigocliente from cartao_magnetico where numero = " + numero;
                break;
            case 9:
                //tipo = 9 (celular)
                strSql = numero == null ? null : "select codigocliente from identificacoes where identificacao = " + numero + " and tipoidentificacao = 9";
                break;
            case 10:
                //tipo = 10 (Rodo CPF)
                strSql = "select codigocliente from identificacoes where identificacao = " + conLog.toString(Funcoes.doubleTruncation(Double.parseDouble(valor) / 10, 0)) + " and tipoidentificacao = 9";
                break;
            case 12:
                //tipo = 12 (CNH)
                strSql = numero == null ? null : "select codigocliente from identificacoes where identificacao = " + numero + " and tipoidentificacao = 6";
                break;
        }

        if (strSql != null) {

            // Only the first matching row is used. With several rows for one identification, the
            // one returned first by the database wins.
            IRecordSet rst = conLog.getRecordSet(strSql);

            if (rst.next()) {
                retorno = rst.getLong("codigocliente");
            }

            rst.close();

        }

        return retorno;
    }

    /**
     * Returns the value as a SQL literal only when its trimmed form parses as a long, otherwise
     * null. The value is re-rendered from the parsed number, so " 0123 " becomes the literal for
     * 123 and leading zeros are lost.
     */
    private String literalNumerico(Conexao con, String valor) {
        if (valor == null || !Funcoes.isLong(valor.trim())) {
            return null;
        }
        return con.toString(Long.parseLong(valor.trim()));
    }

    /**
     * Right-aligns text in a field of the given width by prefixing that many spaces and keeping
     * the rightmost characters. "12,50" at width 14 becomes nine spaces followed by "12,50".
     */
    public String formatatextoR(String texto, int tamanho) {
        return Funcoes.right((Funcoes.toString(' ', tamanho) + texto), tamanho);
    }

    /**
     * Answers a customer lookup with a small receipt footer. Field 4 is the identification type
     * and field 5 its value. A separate log connection is opened for the queries and closed at the
     * end. Success returns a -9999 reply "R|0|OK|" followed by the rendered lines, each ending in
     * a carriage return. Any failure yields code 2 "Cliente nao encontrado" or a parameter error.
     */
    private void visualstore_consultacliente() {
        String retmensagem = "";
        Conexao conLog = Application.getInstance().getNovaConexaoLog();

        resposta_cod = 1;

        erros.inicializar();
        //Visual Store ---> Componente da Loja
        //Cod Ação = '3'
        //Formato = Cod.LojaEntrega | CodLojaVenda | DataVenda | CooVenda | TipoDeIdentificacao | Identificacao
        //
        //Tipo de Identificação  		    | Descrição 						| Tamanho Máximo
        //------------------------------------------------------------------------------------
        //3 			  		             	| CodigoCliente 					| 8
        //1                            	| CpfCgc 											| 14
        //2 				 		 							| CartaoFidelidade 					| 8
        //5 														| CnsCartoNacionalSaude   | 15
        //6                            	| Rg   														| 15
        //7 					  					  	| CartaoMagnetico 					| 15
        //9 													  	| Celular 												| 11

        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        if (campos.length < 6) {
            erros.gerarErro("Parametros Invalido (" + campos.length + ")");
        } else {

            long codclie = getCodigoCliente(conLog, Integer.parseInt(campos[4]), campos[5]);

            if (codclie > 0) {

                IRecordSet rstclie = conLog.getRecordSet("select nome from clientes where codigo = " + conLog.toString(codclie));

                if (rstclie.next()) {

                    // An aggregate with no GROUP BY returns one row even when the customer has no
                    // purchases. So this branch runs for every existing customer, and the date and
                    // sum may be null.
                    IRecordSet rst = conLog.getRecordSet("select max(data) as dataultcompra, sum(CUPDESCONTOS + CUPDESCONTOITEM + ITEMDESCONTO + CUPDESCCLUBE) as descontos from total_cupom_desc where cliente = " + conLog.toString(codclie));

                    if (rst.next()) {
                        Hashtable<String, String> values = new Hashtable<String, String>();
                        values.put("NOME", rstclie.getString("nome"));
                        values.put("DESCONTO", formatatextoR(Funcoes.format(rst.getDouble("descontos"), "###,###,##0.00"), 14));
                        values.put("CODIGO", Funcoes.format(codclie, "00000000"));
                        values.put("DATAULTCOMPRA", UtilDate.format(rst.getDate("dataultcompra"), "dd/MM/yyyy"));
                        values.put("DATAATUAL", UtilDate.format(UtilDate.now(), "dd/MM/yyyy"));

                        // formatacupom joins the kept lines with "|". They are split back here and
                        // re-joined with carriage returns for the PDV printer.
                        String[] linhas = formatacupom(layoutRodadeCliente(), values, SEPARADOR).split("[" + SEPARADOR + "]");

                        retmensagem = "";
                        for (int x = 0; x < linhas.length; x++) {
                            retmensagem += linhas[x] + Funcoes.chr(13);
                        }
                    }

                    rst.close();

                }

                rstclie.close();

            }

        }

        // An empty result covers every failure path: too few fields, no customer code, no customer
        // row, or no aggregate row.
        if (retmensagem.equals("")) {
            resposta_cod = 2;
            erros.gerarErro("Cliente nao encontrado");
        }

        if (erros.getErro()) {
            resposta_msg = erros.getMensagem();
        } else {
            // -9999 keeps the footer's mixed case and layout, since the two-argument trataResposta
            // would otherwise uppercase it and cut it to 20 characters.
            resposta_cod = -9999;
            resposta_msg = "R" + SEPARADOR + "0" + SEPARADOR + "OK" + SEPARADOR + retmensagem;
        }

        Application.getInstance().closeConexao(conLog);

    }

    /**
     * Returns the footer layout, reading the file once per instance. A missing, empty or
     * unreadable file falls back to the built-in layout, which is then cached, so later calls do
     * not retry the file. Each layout line is "template|labels|flags". The template holds
     * bracketed slots, labels are comma-separated and may carry "(start:length)", and the
     * IGNORARBRANCO flag drops a line whose filled template is blank.
     */
    public String layoutRodadeCliente() {

        if (layoutRodadeCliente == null) {
            layoutRodadeCliente = readLayout("rodapecliente");
        }

        if (!layoutRodadeCliente.equals("")) {
            return layoutRodadeCliente;
        }

        layoutRodadeCliente = "----------------------------------------|\n"
                + "[999999]-[XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX]|CODIGO,NOME(01:32)\n"
                + "         [XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX]|NOME(33:32)|IGNORARBRANCO\n"
                + "Voce economizou ate hoje  [999.999.999,9]|DESCONTO\n";

        return layoutRodadeCliente;
    }

    /**
     * Reads "vmixws_<name>.txt" from the layout folder under the GERAL.PATHCENTRAL parameter and
     * returns its non-blank lines, each ending in "\n". It returns "" when the file is absent or
     * an IOException occurs. As a side effect, the same lines are written without line breaks to a
     * ".uso" file beside it.
     */
    private String readLayout(String parquivo) {
        String str, retorno = "",

                arquivo = Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "vmix/layout/vmixws_" + parquivo + ".txt",
                arquivo2 = Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "vmix/layout/vmixws_" + parquivo + ".uso";

        // crio objetos arquivo, para fazer a leitura e demais manipulações
        File file = new File(arquivo);
        if (!file.exists()) {
            return "";
        }

        try {
            // crio um fluxo de entrada de dados, que é o file aberto no modo leitura(FileReader)
            // Os dados serão armazenados no Buffer
            BufferedReader in = new BufferedReader(new FileReader(arquivo));

            // crio um arquivo onde pretendo salvar as linhas lidas
            BufferedWriter out = new BufferedWriter(new FileWriter(arquivo2));

            // copia as linhas não vazias e as acumula no retorno
            while ((str = in.readLine()) != null) {
                if (!str.trim().equals("")) {
                    out.write(str);
                    retorno += str + "\n";
                }

            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            retorno = "";
        }

        return retorno;
    }

    /**
     * Replaces the slot opened by the ocorrencia-th "[" with texto fitted by Funcoes.formatatexto
     * to the slot's full width. The width counts from "[" through the matching "]". In "AB[999]"
     * the "[" is at 2, so inicio is 1; the "]" is at 6, so fim is 6 and the width is 5. The result
     * is "AB" plus texto fitted to five characters. Without a matching pair, the line comes back
     * unchanged.
     */
    public String replace(String linha, int ocorrencia, String texto) {

        int inicio = -1,
                fim = -1;
        String retorno = linha;
        for (int x = 0; x < linha.length(); x++) {

            if (linha.charAt(x) == '[') {
                // inicio is set one position before the bracket, so that fim - inicio counts the
                // brackets as part of the slot width.
                if (--ocorrencia == 0) {
                    inicio = x - 1;
                }

            }

            // A "]" counts only after the target "[" has been found. Closing brackets of earlier
            // slots are skipped.
            if (linha.charAt(x) == ']') {
                if (ocorrencia == 0) {
                    fim = x;
                    break;
                }

            }

        }

        if (fim >= 0) {
            if (inicio > 0) {
                retorno = linha.substring(0, (inicio + 1)) + Funcoes.formatatexto(texto, (fim - inicio)) + linha.substring(fim + 1);
            } else {
                retorno = Funcoes.formatatexto(texto, (fim - inicio)) + linha.substring(fim + 1);
            }

        }

        return retorno;
    }

    /**
     * Returns the pIndice-th piece (1-based) of the text split on the pSeparador regex, or "" when
     * there are fewer pieces. getString("01:32", 2, ":") returns "32".
     */
    public String getString(String pStrText, int pIndice, String pSeparador) {
        String[] valores = pStrText.split(pSeparador);
        if (valores.length >= pIndice) {
            return valores[pIndice - 1];
        } else {
            return "";
        }
    }

    /**
     * Slices text by a "start:length" spec, padding with spaces first so that short values do not
     * throw. For "33:32" it takes substring(32, 65) of the padded text. A malformed spec returns
     * the text unchanged.
     */
    public String getValor(String texto, String parametros) {
        try {
            int inicio = Integer.parseInt(getString(parametros, 1, ":").trim());
            int fim = Integer.parseInt(getString(parametros, 2, ":").trim());
            return (texto + Funcoes.getSpace((inicio + fim))).substring(inicio - 1, inicio + fim);
        } catch (Exception e) {
            e.printStackTrace();
            return texto;
        }

    }

    /**
     * Renders the layout by filling slots with values from the map and joining the kept lines with
     * quebra.
     */
    public String formatacupom(String layout, Hashtable<String, String> valores, String quebra) {

        String retorno = "";

        String[] linhas = layout.split("\n"),
                campos,
                labels,
                label;

        boolean ok = true;

        String valor;
        for (int x = 0; x < linhas.length; x++) {

            ok = true;
            campos = linhas[x].split("[" + SEPARADOR + "]");

            if (campos.length > 1) {
                // Labels fill slots left to right. Each replace call targets the first remaining
                // "[", and a filled slot no longer contains brackets unless the value itself does.
                labels = campos[1].split(",");
                for (int y = 0; y < labels.length; y++) {
                    // "NOME(01:32)" splits into "NOME" and "01:32)". The closing parenthesis
                    // becomes a space and is trimmed inside getValor.
                    label = labels[y].split("[(]");
                    valor = valores.get(label[0].trim());
                    // A label without a map entry fills its slot with a blank, so the line's shape
                    // is preserved.
                    if (valor == null) {
                        valor = " ";
                    }

                    if (label.length > 1) {
                        label[1] = label[1].replace(")", " ");
                        valor = getValor(valor, label[1]);
                    }

                    campos[0] = replace(campos[0], 1, valor);
                }

            }

            // Flags are read from the third part. IGNORARBRANCO suppresses the line when nothing
            // but spaces remains after filling, for example the second name line of a short name.
            if (campos.length > 2) {

                labels = campos[2].split(",");

                for (int y = 0; y < labels.length; y++) {
                    if (labels[y].equals("IGNORARBRANCO")) {
                        if (campos[0].trim().equals("")) {
                            ok = false;
                        }

                    }

                }

            }

            if (ok) {
                retorno += campos[0] + quebra;
            }

        }

        return retorno;

    }

    //*****************************************************************************/
    //** Função para teste de retorno da NFe                                     **/
    //*****************************************************************************/
    private void visualstore_nfe_autoriza() {

        String retmensagem = "";

        /* Campos
         R = Resposta
         C = Cabeçalho
         I = Informacao
         Q = QRCode
         M = Mensagem    
         */

        resposta_cod = 1;

        erros.inicializar();

        retmensagem = "C|1|" + "\n";
        retmensagem += "Q|http://www.nfce.sefaz.ma.gov.br/portal/consultarNFCe.jsp?chNFe=21130500000000000000650010000000011000000011&nVersao=100&tpAmb=1&cDest=00000000000&dhEmi=323031332D30352D32385431373A32333A30302D30333A3030&vNF=3.49&vICMS=0.59&digVal=736F635630596436684C6B6E49647A6B71366E6C3467446D704F593D&cIdToken=000001&cHashQRCode=B9659AEE541F4B39AD7A1319501F058069F7C345|" + "\n";
        // The information line holds the printed receipt as pipe-separated 48-column rows. @ITENS@
        // and @QRCode@ mark where the items and the QR image go.
        retmensagem += "I|             LOJA EXEMPLO COMERCIO LTDA         |     CNPJ - 00.000.000/0000-00 IE - 000000000   |    AV EXEMPLO, 100 - CENTRO                    |    CIDADE EXEMPLO - MA                         |------------------------------------------------|       DANFE NFCe - Documento Auxiliar          |da Nota Fiscal Eletronica para Consumidor Final | Nao permite aproveitamento de credito de ICMS  |------------------------------------------------|Item Codigo   Descricao Qtde Un Vl Unit Vl Total|------------------------------------------------|@ITENS@                                         |TOTAL DOS PRODUTOS                     R$ 157,49|------------------------------------------------|QTD. TOTAL DE ITENS                          001|VALOR TOTAL                            R$ 157,49|FORMA DE PAGAMENTO                    Valor Pago|Dinheiro                               R$ 157,49|------------------------------------------------|Informacao dos Tributos Totais           R$ 0,59|Incidentes (Lei Federal 12.741/2012             |------------------------------------------------|          Numero 000000001  Serie 001           |          Emissao 28/05/2013 17:23:00           |                                                |        Consulta pela chave de acesso em        |        www.nfce.sefaz.ma.gov.br/portal/        |               consultarNFCe.jsp                |                                                |                CHAVE DE ACESSO                 |         1234 1234 1234 1234 1234 1234          |           0000 0000 0000 0000 0000             |------------------------------------------------|                   CONSUMIDOR                   |CPF - 00000000000 CONSUMIDOR EXEMPLO            |------------------------------------------------|@QRCode@                                        |   Protocolo de Autorizacao: 123456789012345    |             28/05/2013 17:24:00                |------------------------------------------------|" + "\n";
        retmensagem += "M|Autorizado o uso da NF-e|" + "\n";

        if (retmensagem.equals("")) {
            resposta_cod = 2;
            erros.gerarErro("Nota nao autorizada");
        }

        if (erros.getErro()) {
            resposta_msg = erros.getMensagem();
        } else {
            resposta_cod = -9999;
            resposta_msg = "R" + SEPARADOR + "0" + SEPARADOR + "OK" + SEPARADOR + "\n" + retmensagem;
        }

    }

    //*****************************************************************************/
    //** Registra um chamado para o fiscal                                        **/
    //*****************************************************************************/
    private void visualstore_chama_fiscal() {
        resposta_cod = 1;

        erros.inicializar();

        //| loja     | pdv       | dataProc   | operador | motivo | Nivel | Mensagem Resumida                            |
        // | 99       | 99        | 01/01/2014 | 9999999  | 999    | 9       | 12345678901234567890                               |
        String[] campos = mensagem.split("[|]");


        // Fewer than eight fields means at least one of the seven data fields is missing, counting
        // the ignored field 0.
        if (campos.length >= 8) {


            try {

                //Incluindo Chamados para o Fiscal
                chamado.incluir();

                chamado.data.setLoja(Integer.valueOf(campos[1]));
                chamado.data.setNum_pdv(Integer.valueOf(campos[2]));
                chamado.data.setData_movimentacao(UtilDate.strToDate(campos[3], "dd/MM/yyyy HH:mm:ss"));
                chamado.data.setOperador(Integer.valueOf(campos[4]));
                chamado.data.setData_Inclusao(UtilDate.now());
                chamado.data.setMotivo(Integer.valueOf(campos[5]));
                // The level is parsed as a Byte, so values outside -128 to 127 throw and end in
                // "Parametros Invalidos".
                chamado.data.setNivel(Byte.valueOf(campos[6]));
                chamado.data.setMensagem(campos[7]);

                chamado.salvar();

                if (!chamado.erros.getErro()) {
                    resposta_cod = 0;
                    resposta_corpo = "C" + SEPARADOR + chamado.data.getCodigo() + FIM_LINHA;
                } else {
                    // Save errors from the call record are copied into this object's erros, which
                    // executar turns into a code 1 reply carrying that message.
                    erros.setErro(chamado.erros);
                }

            } catch (Exception e) {
                e.printStackTrace();
                erros.gerarErro("Parametros Invalidos");
            }
        } else {
            erros.gerarErro("Parametros Invalidos");
            return;
        }


    }

    //*****************************************************************************/
    //** Baixa um chamado do fiscal                                               **/
    //*****************************************************************************/
    private void visualstore_chama_fiscal_baixa() {
        resposta_cod = 1;

        erros.inicializar();

        String[] campos = mensagem.split("[|]");


        if (campos.length >= 11) {


            try {

                chamado.baixaChamado(Long.valueOf(campos[8]), Byte.valueOf(campos[9]), Integer.valueOf(campos[10]));


                if (!chamado.erros.getErro()) {
                    resposta_cod = 0;
                    resposta_corpo = "";
                } else {
                    erros.setErro(chamado.erros);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            erros.gerarErro("Parametros Invalidos");
            return;
        }


    }

    //*****************************************************************************/
    //** Função para verificar se existe uma nova carga a ser aplicada no Pdv                      **/
    //*****************************************************************************/
    public void visualstore_carga_verifica() {

        resposta_cod = 1;
        resposta_msg = "não existe carga";

        erros.inicializar();

        String[] campos = mensagem.split("[|]");


        if (campos.length < 3
                || !Funcoes.isInt(campos[0].trim())
                || !Funcoes.isInt(campos[1].trim())) {
            erros.gerarErro("Parametros Invalidos");
            return;
        }

        String loja = conexao.toString(Integer.parseInt(campos[0].trim()));
        String componente = conexao.toString(Integer.parseInt(campos[1].trim()));

        // Matches loads meant for every store and component (0,0), for this store and every
        // component, or for this store and this component. For store 5 and component 3, the pairs
        // (0,0), (5,0) and (5,3) match. Only situation 1 loads are considered, newest code first.
        String sql = "select c.codigo, c.arqwindows, c.arqlinux, c.sizewindows, c.sizelinux from carga_processo_comp i join carga_processo c on i.codigo = c.codigo "
                + " where c.situacao = 1 and "
                + " ((i.loja = 0 and i.componente = 0 ) or  "
                + " (i.loja = " + loja + " and i.componente in (0," + componente + ")) ) "
                + " order by c.codigo desc";

        IRecordSet rst = conexao.getRecordSet(sql);

        // Only the newest matching load is examined. If this component has already applied it,
        // older loads are not offered either.
        if (!rst.next()) {

            rst.close();
            return;

        }

        sql = "select * from carga_processo_carga where codigo = "
                + conexao.toString(rst.getInt("codigo"))
                + " and loja = " + loja
                + " and componente = " + componente
                + " and situacao = 2";

        IRecordSet rstcarga = conexao.getRecordSet(sql);

        // Situation 2 in carga_processo_carga is the value visualstore_carga_baixa writes once the
        // PDV has applied the load, so the load is not offered again.
        if (rstcarga.next()) {
            rst.close();
            rstcarga.close();
            return;
        }

        rstcarga.close();

        resposta_cod = 0;

        if (campos[2].toUpperCase().equals("WINDOWS")) {
            resposta_msg = rst.getString("arqwindows");
        } else {
            resposta_msg = rst.getString("arqlinux");
        }

        resposta_msg += SEPARADOR + Funcoes.format(rst.getInt("codigo"), "000000000") + SEPARADOR;

        if (campos[2].toUpperCase().equals("WINDOWS")) {
            resposta_msg += Funcoes.format(rst.getInt("sizewindows"), "000000000000000") + SEPARADOR;
        } else {
            resposta_msg += Funcoes.format(rst.getInt("sizelinux"), "000000000000000") + SEPARADOR;
        }

        resposta_msg += "00;01;06;" + SEPARADOR;

        rst.close();

    }

    //*****************************************************************************/
    //** Função para indicar se um arquivo foi lido(copiado) ou processado no PDV **/
    //*****************************************************************************/
    public void visualstore_carga_baixa() {
        resposta_cod = 1;

        erros.inicializar();

        String[] campos = mensagem.split("[|]");


        if (campos.length < 4
                || !Funcoes.isInt(campos[0].trim())
                || !Funcoes.isInt(campos[1].trim())
                || !Funcoes.isInt(campos[2].trim())
                || !Funcoes.isInt(campos[3].trim())) {
            erros.gerarErro("Parametros Invalidos");
            return;
        }

        String loja = conexao.toString(Integer.parseInt(campos[0].trim()));
        String componente = conexao.toString(Integer.parseInt(campos[1].trim()));
        String codigo = conexao.toString(Integer.parseInt(campos[2].trim()));
        String situacao = conexao.toString(Integer.parseInt(campos[3].trim()));

        String sql = "select * from carga_processo_carga "
                + "where codigo = " + codigo
                + " and loja = " + loja
                + " and componente = " + componente;

        String sqldata = "data_copia";

        // The comparisons use the field as received, untrimmed, while the numeric situation
        // written is parsed from the trimmed field. " 2" stores situation 2 but stamps data_copia.
        if (campos[3].equals("1")) {
            sqldata = "data_copia";
        }

        if (campos[3].equals("2")) {
            sqldata = "data_carga";
        }


        IRecordSet rstcarga = conexao.getRecordSet(sql);

        if (rstcarga.next()) {
            sql = "update carga_processo_carga set situacao = " + situacao + ","
                    + sqldata + " = " + conexao.toString(UtilDate.now())
                    + " where codigo = " + codigo
                    + " and loja = " + loja
                    + " and componente = " + componente;

        } else {

            sql = "insert into carga_processo_carga(codigo, loja, componente, situacao," + sqldata + ") values ("
                    + codigo + ","
                    + loja + ","
                    + componente + ","
                    + situacao + ","
                    + conexao.toString(UtilDate.now()) + ")";
        }

        rstcarga.close();
        conexao.executeSQL(sql);

        resposta_cod = 0;
        resposta_msg = "ok";

    }

    /**
     * Returns an operator's stored fingerprints. Field 0 is the operator code. Success is a -9999
     * reply "R|0|OK|<operator>|<MD5>|" followed by ten fingerprint fields, each ending in "|", so
     * the fingerprint data is not uppercased or truncated. An exception is only printed and leaves
     * code 1 "Erro na atualizacao".
     */
    private void visualstore_oper_consulta_digital() {
        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        erros.inicializar();

        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        if (campos.length < 1) {
            resposta_msg = "Parametros Invalidos";
            return;
        }

        UsuarioDigital digital = new UsuarioDigital(conexao);

        try {
            if (!digital.existe(Integer.parseInt(campos[0]))) {
                resposta_msg = "Digital nao existe";
                return;
            }

            digital.editar(Integer.parseInt(campos[0]));

            resposta_cod = -9999;
            resposta_msg = "R" + SEPARADOR + "0" + SEPARADOR + "OK" + SEPARADOR + campos[0] + SEPARADOR + digital.data.getMD5() + SEPARADOR
                    + digital.data.getDigital(1) + SEPARADOR
                    + digital.data.getDigital(2) + SEPARADOR
                    + digital.data.getDigital(3) + SEPARADOR
                    + digital.data.getDigital(4) + SEPARADOR
                    + digital.data.getDigital(5) + SEPARADOR
                    + digital.data.getDigital(6) + SEPARADOR
                    + digital.data.getDigital(7) + SEPARADOR
                    + digital.data.getDigital(8) + SEPARADOR
                    + digital.data.getDigital(9) + SEPARADOR
                    + digital.data.getDigital(10) + SEPARADOR;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers fingerprints for an operator who has none. Field 0 is the operator, field 1 the
     * MD5, and fields 2 to 11 the ten fingerprints. An existing record is never overwritten; the
     * reply is "Ja possui digital" instead.
     */
    private void visualstore_oper_atualiza_digital() {
        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        erros.inicializar();

        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        // Split drops trailing empty fields, so a message whose last fingerprint is empty counts
        // fewer than 12 fields and is rejected.
        if (campos.length < 12) {
            resposta_msg = "Parametros Invalidos";
            return;
        }

        UsuarioDigital digital = new UsuarioDigital(conexao);
        try {
            if (digital.existe(Integer.parseInt(campos[0]))) {
                resposta_msg = "Ja possui digital";
                return;
            }

            digital.incluir();
            digital.data.setOperador(Integer.parseInt(campos[0]));
            digital.data.setMD5(campos[1]);

            // Fingerprint x comes from field x+1, so fingerprint 1 is field 2 and fingerprint 10
            // is field 11.
            for (int x = 1; x <= 10; x++) {
                digital.data.setDigital(x, campos[x + 1]);
            }

            digital.salvar();

            if (digital.data.getErros().getErro()) {
                resposta_msg = "Erro na atualizacao";
            } else {
                resposta_cod = 0;
                resposta_msg = "Atualizacao OK";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //**********************************************************/
    //*** Altera senha do operador passado como parâmetro.    **/
    //**********************************************************/
    private void visualstore_alterarsenha() {
        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        erros.inicializar();

        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        Sistema.log.write("inicio : visualstore_alterarsenha()");
        Sistema.log.write("Parametros : " + campos);

        if (campos.length < 7) {
            resposta_msg = "Parametros Invalidos";
            return;
        }

        Usuario usuario = new Usuario(conexao);
        // The user is set to 999999 before editing, as the value passed here.
        usuario.setUsuario(999999);
        usuario.editar(Long.parseLong(campos[4]));

        if (usuario.data.erros.getErro()) {
            resposta_msg = "Erro ao editar. " + usuario.data.erros.getMensagem() + ". Cod.: " + campos[4];
            return;
        }

        if (campos[3].equals("2")) {
            usuario.setUsaSenhaNaoNumerica(true);
        } else {
            usuario.setUsaSenhaNaoNumerica(false);
        }

        // With exactly seven fields, the new password must equal the trimmed confirmation and
        // differ from the current one. With nine fields both checks are skipped.
        if (campos.length < 8 || campos.length == 9) {
            if (campos.length != 9) {
                if (!campos[5].equals(campos[6].trim())) {
                    resposta_msg = "Senhas Diferentes";
                    return;
                }

                if (!usuario.alterouSenha(campos[5])) {
                    resposta_msg = "Senha igual atual";
                    return;
                }
            }

            // An empty new password is stored as "0".
            String senha = (campos[5].equals("")) ? "0" : campos[5];

            usuario.data.setSenha(senha);
        }

        //**********************************************************/
        //*** Registrar o PIN block da senha do operador.         **/
        //**********************************************************/
        if (campos.length == 8) {
            usuario.data.setSENHA_PIN_BLOCK(campos[7]);
        }

        usuario.salvar();

        if (usuario.data.erros.getErro()) {
            // Save errors are joined with commas into the reply message.
            resposta_msg = usuario.data.erros.getMensagem(",");
            Sistema.log.write(usuario.data.erros.getMensagem(","));
            return;
        }

        resposta_cod = 0;
        resposta_msg = "Senha OK";
        Sistema.log.write("Fim do processo -> visualstore_alterarsenha()");

    }

    /**
     * Checks an operator's password. Field 3 equal to "2" compares field 5 by MD5. Otherwise field
     * 5 is compared with the stored password after it is parsed as an integer, so a stored "0123"
     * must be sent as "123". A stored password that is not an integer throws out of this method.
     */
    private void visualstore_validarsenha() {

        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        erros.inicializar();
        sistemout("MENSAGEM_PDV: " + mensagem);
        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        if (campos.length < 6) {
            resposta_msg = "Parametros Invalidos";
            return;
        }

        Usuario usuario = new Usuario(conexao);

        usuario.editar(Long.parseLong(campos[4]));

        if (usuario.data.erros.getErro()) {
            resposta_msg = usuario.data.erros.getMensagem(",");
            return;
        }

        if (campos[3].equals("2")) {
            usuario.setUsaSenhaNaoNumerica(true);
            if (!usuario.equalsMD5(campos[5])) {
                resposta_msg = "Senha Invalida";
                return;
            }
        } else {
            usuario.setUsaSenhaNaoNumerica(false);
            if (!campos[5].equals(Integer.valueOf(usuario.data.getSenha()).toString())) {
                resposta_msg = "Senha Invalida";
                return;
            }
        }

        resposta_cod = 0;
        resposta_msg = "Senha OK";

    }

    /**
     * Returns, as the reply message, the date of the last password change of the operator in field
     * 3, formatted ddMMyyyy.
     */
    private void visualstore_validarsenhadata() {
        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        erros.inicializar();

        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        if (campos.length < 4) {
            resposta_msg = "Parametros Invalidos";
            return;
        }

        Usuario usuario = new Usuario(conexao);

        usuario.editar(Long.parseLong(campos[3]));

        if (usuario.data.erros.getErro()) {
            resposta_msg = usuario.data.erros.getMensagem(",");
            return;
        }

        resposta_cod = 0;
        resposta_msg = UtilDate.format(usuario.data.getDatasenha(), "ddMMyyyy");

    }

    /**
     * Returns true only when the path exists; any exception while checking yields false.
     */
    private boolean fileexist(String arquivo) {

        boolean retorno = false;

        File fArquivo = null;
        try {

            fArquivo = new File(arquivo);
            if (fArquivo.exists()) {
                retorno = true;
            } else {
                retorno = false;
            }
        } catch (Exception ex) {
            retorno = false;
            fArquivo = null;
        } finally {
            fArquivo = null;
        }

        return retorno;
    }

    /**
     * Finds the input file for a conversion process and returns {path, message}. An empty path
     * means failure, and the message says why. Without a complemento, it searches the PDV input
     * folder for exactly one file named with eight characters plus the formatted date, unpacking a
     * single matching zip first if needed. With a complemento, that name is looked up in the
     * store's cotepe folder.
     */
    private String[] arquivocotepe(MensagemProcesso campos) {
        String msgerro = "Arquivo nao encontrado.";
        String arquivo = "";

        if (campos.complemento.trim().equals("")) {

            if ((campos.data != null) && (campos.pdv > 0)) {
                Funcoes funcoes = new Funcoes();

                String datafmt = AutomacaoAuxiliar.fmtDataCotepe(campos.data);

                // Store and PDV numbers are zero-padded in the path: store 12 and PDV 3 give
                // ".../lj000012/vmix/input/pdv00003".
                String patharq = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.format(campos.loja, "000000") + "/vmix/input/pdv" + Funcoes.format(campos.pdv, "00000");

                String fdir = funcoes.flistdir(patharq, "????????." + datafmt, 12).trim();

                // When no plain file matches, a matching zip is unpacked into the same folder only
                // if it is the only one, and then the plain-file search runs again.
                if (fdir.equals("")) {
                    fdir = funcoes.flistdir(patharq, "????????." + datafmt + ".zip", 16).trim();
                    if (!fdir.equals("")) {
                        String[] fdirlista = fdir.split(";");
                        if (fdirlista.length == 1) {
                            Funcoes f = new Funcoes();
                            try {
                                f.unzip(new File(patharq + "/" + fdirlista[0]), new File(patharq), null);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    fdir = funcoes.flistdir(patharq, "????????." + datafmt, 12).trim();
                }

                if (fdir.equals("")) {
                    msgerro = "Arquivo '" + (patharq + "/????????." + datafmt) + " não encontrado.";
                } else {
                    String[] fdirlista = fdir.split(";");
                    // flistdir returns matches separated by ";". More than one match is an error,
                    // because the process needs a single file.
                    if (fdirlista.length > 1) {
                        msgerro = "Encontrado mais de um arquivo para a data informada:" + fdir;
                    } else {

                        arquivo = patharq + "/" + fdirlista[0];
                    }
                }
            } else {
                msgerro = "Nome de arquivo inválido";
            }
        } else {
            String patharq = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.format(campos.loja, "000000") + "/vmix/cotepe/" + campos.complemento.trim();
            if (!fileexist(patharq)) {
                msgerro = "Arquivo '" + patharq + "' não encontrado.";
            } else {
                arquivo = patharq;
            }

        }

        String[] retorno = {arquivo, msgerro};
        return retorno;
    }

    /**
     * Starts a background process chosen by tipoprocesso: 1 PDV action, 2 log conversion, 3
     * statistics, 4 parameters, 5 integration, 6 tax-format export, 50 SPED, 52 cotepe conversion.
     * Each case configures its process object and hands it to Tarefas.addProcesso. A return of -1
     * is reported as code 0 "ok"; any other return yields code 1 with the process object's own
     * message.
     */
    private void visualstore_processos() {
        int retorno = 0;

        resposta_cod = 1;
        resposta_msg = "Erro na atualizacao";

        MensagemProcesso campos = new MensagemProcesso();
        Conexao conBSP = conexao;

        erros.inicializar();

        if (!campos.setMensagem(mensagem)) {
            resposta_msg = "Parametros Invalidos";
            return;
        }



        switch (campos.tipoprocesso) {
            case 1:
                ProcessosPdv processos = new ProcessosPdv(conBSP);

                processos.tipoabertura = 1;

                // The opening date is set only for the opening action, in ddMMyyyy form.
                if (campos.tipo == ProcessosPdv.Acoes.Abertura.getAcao()) {
                    processos.dataabertura = UtilDate.format(campos.data, "ddMMyyyy");
                }

                processos.setAcao(campos.tipo);
                processos.setLoja(campos.loja);
                processos.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()));

                retorno = Tarefas.addProcesso(processos,
                        Sistema.Processo_Pdv,
                        campos.usuario, processos.getDescricao(),
                        campos.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = processos.erroexecucao;
                }
                break;
            case 2:
                ConverterPdv converterpdv = new ConverterPdv();

                converterpdv.emUso = true;
                converterpdv.data = campos.data;
                converterpdv.loja = campos.loja;
                converterpdv.pdvinicial = campos.pdv;
                converterpdv.pdvfinal = campos.pdvfinal;
                // The conversion covers PDVs from pdv to pdvfinal in the payload and starts at the
                // first one.
                converterpdv.pdvatual = converterpdv.pdvinicial;

                retorno = Tarefas.addProcesso(converterpdv,
                        Sistema.Processo_ConversaoLog,
                        campos.usuario, converterpdv.getDescricao(),
                        converterpdv.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = converterpdv.mensagemretorno;
                }

                break;
            case 3:
                ConverterEstatistica objConverteEstatistica = new ConverterEstatistica();

                objConverteEstatistica.loja = campos.loja;
                objConverteEstatistica.data = campos.data;

                retorno = Tarefas.addProcesso(objConverteEstatistica,
                        Sistema.Processo_ConversaoEstatistica,
                        campos.usuario, objConverteEstatistica.getDescricao(),
                        campos.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = objConverteEstatistica.mensagemretorno;
                }

                break;
            case 4:
                ConverterParam objConverteParm = new ConverterParam(conBSP,
                        Application.getInstance().getParametro("GERAL.PATHCENTRAL"),
                        campos.usuario);

                objConverteParm.loja = campos.loja;

                // Process type 4 releases the load only when tipo is 1; any other tipo converts
                // the parameters without releasing it.
                if (campos.tipo == 1) {
                    objConverteParm.liberacaoCarga = true;
                } else {
                    objConverteParm.liberacaoCarga = false;
                }

                retorno = Tarefas.addProcesso(objConverteParm,
                        Sistema.Processo_ConversaoParametros,
                        campos.usuario, objConverteParm.getDescricao(),
                        objConverteParm.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = objConverteParm.mensagemretorno;
                }

                break;
            case 5:
                Integracao integracao = new Integracao();

                integracao.tipo = campos.tipo;
                integracao.subtipo = campos.subtipo;
                integracao.data = campos.data;
                integracao.loja = campos.loja;
                integracao.usuario = campos.usuario;
                integracao.numeroprocesso = 0;
                integracao.complemento = campos.complemento;

                // Integration checks its preconditions before being queued, and a refusal returns
                // its message without calling addProcesso.
                if (!integracao.canRun()) {
                    resposta_cod = 1;
                    resposta_msg = integracao.getMensagem();
                    break;
                }

                retorno = Tarefas.addProcesso(integracao,
                        Sistema.Processo_Integracao,
                        campos.usuario, integracao.getDescricao(),
                        integracao.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = integracao.mensagemretorno;
                }

                break;
            case 6:
                ConverterCat52 cat52 = new ConverterCat52();

                cat52.loja = campos.loja;
                cat52.pdv = campos.pdv;
                cat52.data = campos.data;
                cat52.usuario = campos.usuario;

                AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(conBSP);

                // The export runs only when the log for that store and date is consistent (0). A
                // result of 1 means inconsistent, and any other value means the store and date are
                // missing from the control table.
                switch (objAux.isLogConsistido(cat52.loja, cat52.data)) {
                    case (0):
                        retorno = Tarefas.addProcesso(cat52,
                                Sistema.Processo_Cat52,
                                campos.usuario, cat52.getDescricao(),
                                cat52.loja);

                        if (retorno == -1) {
                            resposta_cod = 0;
                            resposta_msg = "ok";
                        } else {
                            resposta_cod = 1;
                            resposta_msg = cat52.mensagemretorno;
                        }

                        break;
                    case (1):
                        resposta_cod = 1;
                        resposta_msg = "Log está inconsistente para esta Data/Loja.";
                        break;
                    default:
                        resposta_cod = 1;
                        resposta_msg = "Data/Loja não existe na tabela de controle.";
                        break;
                }
                break;
            case 50:

                ProcessoSped sped = new ProcessoSped();

                // SPED uses the payload's start and end dates as its range.
                sped.setDataIni(campos.data);
                sped.setDataFim(campos.datafinal);
                sped.setLoja(campos.loja);
                sped.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()));

                retorno = Tarefas.addProcesso(sped,
                        Sistema.Processo_Sped,
                        campos.usuario, sped.getDescricao(),
                        campos.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = sped.erro.getMensagem("<br>");
                }

                break;
            case 52:
                ConverterPdv cotepe = new ConverterPdv();

                cotepe.emUso = true;

                cotepe.data = campos.data;
                cotepe.loja = campos.loja;

                cotepe.pdvfinal = campos.pdvfinal;
                cotepe.pdvinicial = campos.pdv;
                cotepe.pdvatual = cotepe.pdvinicial;

                cotepe.eventocupom = campos.eventocupom;
                cotepe.eventonsu = campos.eventonsu;

                // This mirrors case 2 with type 1, the cupom and NSU events, and the file found by
                // arquivocotepe. Without a file, the request stops with that method's message and
                // nothing is queued.
                cotepe.tipo = 1;

                String[] valores = arquivocotepe(campos);

                cotepe.arquivo = valores[0];

                if (valores[0].equals("")) {
                    resposta_cod = 1;
                    resposta_msg = valores[1];
                    break;
                }

                retorno = Tarefas.addProcesso(cotepe,
                        Sistema.Processo_ConverteCotepe,
                        campos.usuario, cotepe.getDescricao(),
                        cotepe.loja);

                if (retorno == -1) {
                    resposta_cod = 0;
                    resposta_msg = "ok";
                } else {
                    resposta_cod = 1;
                    resposta_msg = cotepe.mensagemretorno;
                }

                break;

            default:
                resposta_cod = 1;
                resposta_msg = "TipoProcesso Invalido";
                break;
        }

    }

    /**
     * Dispatches an e-mail notification by the type in field 0. Only the cash-withdrawal type is
     * handled; any other type or a non-numeric field 0 yields code 1.
     */
    private void visualStoreNotificacaoEmail() {
        String[] campos = mensagem.split("[" + SEPARADOR + "]");
        if (campos.length == 0 || !Funcoes.isInt(campos[0])) {
            resposta_cod = 1;
            resposta_msg = "Parametro notificacao tipo email invalido";
            return;
        }
        switch (Integer.parseInt(campos[0])) {
            case NOTIFICACAO_TIPO_EMAIL_SANGRIA:
                notificarEmailSangria(campos);
                break;
            default:
                resposta_cod = 1;
                resposta_msg = "Notificacao tipo email nao encontrada";
                return;
        }
    }

    /**
     * Validates a MAC registration request: field 0 store, 1 PDV, 2 MAC address, 3 date in
     * dd/MM/yyyy. Validation failures reply with code 2. The address is cleaned of special
     * characters and must then have exactly 12 characters, as in 001A2B3C4D5E.
     */
    private void visualStoreIdentificacaoMacAddress() {
        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        resposta_cod = 2;
        if (campos.length < 4) {
            resposta_msg = "Parâmetro identifica macAddress inválido";
            return;
        }

        if (!Funcoes.isInt(campos[0])) {
            resposta_msg = "Parâmetro Loja inválido";
            return;
        }

        if (!Funcoes.isInt(campos[1])) {
            resposta_msg = "Parâmetro PDV inválido";
            return;
        }

        if (!UtilDate.isDate(campos[3], "dd/MM/yyyy")) {
            resposta_msg = "Parâmetro Data inválido";
            return;
        }
        campos[2] = AutomacaoAuxiliar.retiraCaracteresEspeciais(campos[2]);
        if (campos[2].length() != 12) {
            resposta_msg = "Parâmetro Mac Address inválido";
            return;
        }

        identificaMacAddress(Integer.valueOf(campos[1]),
                String.valueOf(campos[2]),
                Integer.valueOf(campos[0]),
                UtilDate.strToDate(campos[3], "dd/MM/yyyy"));

    }

    /**
     * Binds a MAC address to a PDV. The reply is code 2 when the PDV is not registered, 0 when the
     * stored address already matches, and 1 when the PDV has another address or another PDV
     * already uses this one. An empty stored address is filled with the new one when no conflict
     * exists.
     */
    private void identificaMacAddress(int pdv, String macAddress, int loja, Date data) {

        resposta_cod = 0;
        erros.inicializar();
        SQLCreator objSql = new SQLCreator("COMPONENTES");
        objSql.addCampo("MACADDRESS");
        objSql.addCampo("CODIGO", String.valueOf(pdv), true);
        objSql.addCampo("LOJA", String.valueOf(loja), true);
        IRecordSet rst = conexao.getRecordSet(objSql.getSelect());
        if (!rst.next()) {
            resposta_cod = 2;
            resposta_msg = "PDV não cadastrado no sistema";
            rst.close();
            return;
        }
        if (macAddress.equals(rst.getString("MACADDRESS"))) {
            resposta_msg = "OK";
            rst.close();
        } else {
            if (rst.getString("MACADDRESS").isEmpty()) {
                // The conflict query excludes rows whose CODIGO equals this PDV number, in any
                // store, and looks for the same address elsewhere.
                IRecordSet rstMac = conexao.getRecordSet("SELECT MACADDRESS FROM COMPONENTES WHERE CODIGO <> "
                        + pdv + " AND MACADDRESS = " + conexao.toString(macAddress));
                if (rstMac.next()) {
                    resposta_cod = 1;
                    resposta_msg = "Mac Address já existente para outro PDV";
                } else {
                    conexao.executeSQL("UPDATE COMPONENTES SET MACADDRESS = "
                            + conexao.toString(macAddress) + " WHERE CODIGO = "
                            + pdv + " AND LOJA = " + loja);
                }
                rstMac.close();
            } else {
                resposta_cod = 1;
                resposta_msg = "PDV possui outro Mac Address cadastrado";
            }
            rst.close();
        }
    }

    /**
     * Queues a cash-withdrawal e-mail. Field 1 is the store, 2 the date and time (only the date
     * part is validated), 3 the PDV, 4 a long, 5 the cash in the drawer, 6 the configured limit,
     * and an optional field 7 the withdrawal time. The message is stored as an HTML notification
     * in the to-send situation, and a save result of 0 or less is reported as failure.
     */
    private void notificarEmailSangria(String[] campos) {
        if (campos.length < 7) {
            resposta_cod = 1;
            resposta_msg = "Quantidade invalida de parametros";
            return;
        }

        if (!Funcoes.isInt(campos[1])
                || !UtilDate.isDate(campos[2].split(" ")[0], "dd/MM/yyyy")
                || !Funcoes.isInt(campos[3])
                || !Funcoes.isLong(campos[4])
                || !Funcoes.isDouble(campos[5])
                || !Funcoes.isDouble(campos[6])) {
            resposta_cod = 1;
            resposta_msg = "Parametros invalidos";
            return;
        }
        int loja = Integer.parseInt(campos[1]);
        Date data = UtilDate.strToDate(campos[2], "dd/MM/yyyy HH:mm:ss");
        int numPdv = Integer.parseInt(campos[3]);
        double valorCaixa = Double.parseDouble(campos[5]);
        double valorConfig = Double.parseDouble(campos[6]);
        String hora = " ";
        // The time clause is added only when exactly eight fields arrive; otherwise a single space
        // stands in that position of the text.
        if (campos.length == 8) {
            hora = " e Hora sangria: " + campos[7];
        }

        String assunto = "Aviso sangria para spp [Loja: " + loja + " - " + UtilDate.format(data, "dd-MM-yyyy HH:mm:ss") + "]";
        String subTitulo = "Notificação de ocorrências do sistema enviada em " + UtilDate.format(data, "dd-MM-yyyy");
        StringBuffer sb = new StringBuffer();
        sb.append("<H4 style=\"font-family:arial; color:black\">Prezado(a) " + "FRENTECAIXA.LJ" + loja + ",</H4>");
        sb.append("<p/><H4 style=\"font-family:arial; color:navy\">" + subTitulo + "</H4><br>");
        sb.append("<table>");
        sb.append("<tr><td><strong><p style=\"color:black\">Loja</p></strong></td><td><strong><p style=\"color:black\">Notificação</p></strong></td><td><strong><p style=\"color:black\">Data da notificação</p></strong></td></tr>");
        sb.append("<tr><td><p style=\"color:black\">" + Funcoes.format(loja, "0000") + "</p></td><td><p style=\"color:black\">O limite estabelecido de " + Funcoes.format(valorConfig, "##,##00.00") + " para sangria de DINHEIRO no caixa " + numPdv + " foi alcançado, o valor em caixa é de " + Funcoes.format(valorCaixa, "##,##00.00") + hora + ", por favor efetue a sangria.</p></td><td><p style=\"color:black\">" + UtilDate.format(data, "dd-MM-yyyy HH:mm:ss") + "</p></td></tr>");
        sb.append("</table><br><br><p style=\"color:black\">Enviado por Visual Store<p><br>");
        Notificacao objNotificacao = new Notificacao(conexao, 9999);
        objNotificacao.incluir();
        objNotificacao.data.setLoja(loja);
        objNotificacao.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
        objNotificacao.data.setTipo(NOTIFICACAO_TIPO_EMAIL_SANGRIA);
        objNotificacao.data.setAssunto(assunto);
        objNotificacao.data.setMensagem(sb.toString());
        if (objNotificacao.salvar() <= 0) {
            resposta_cod = 1;
            resposta_msg = "Nao foi possivel salvar a notificacao tipo email sangria para a loja " + loja + " pdv "
                    + numPdv + " data " + UtilDate.format(data, "dd/MM/yyyy HH:mm:ss");
            return;
        }
        resposta_cod = 0;
        resposta_msg = "OK";
    }

    /**
     * Runs the log consistency check on the split payload and copies its code, message and body
     * into the reply state for executar.
     */
    private void visualStoreConsistirLog() {
        TransacaoConsistirLog tLog = new TransacaoConsistirLog(mensagem.split("[" + SEPARADOR + "]"));
        tLog.executar();
        resposta_cod = tLog.getCodigo();
        resposta_msg = tLog.getRetorno();
        resposta_corpo = tLog.getCorpo();
    }

    /**
     * The detailed check produces its full reply text, which executar returns unchanged.
     */
    private String visualStoreConsistirLogDetalhado() {
        TransacaoConsistenciaDetalhado tLog = new TransacaoConsistenciaDetalhado(mensagem.split("[" + SEPARADOR + "]"));
        tLog.executar();
        return tLog.getResposta();
    }

    /**
     * Lists a store's components for a gateway. Field 1 is the store; fields 2 to 4 (PDV, date and
     * time) are only logged. Field 5 chooses the component type: "1" P, "2" G, "3" M, or any other
     * value used as given. Each component adds "C|<pdv>|<type>|<1 online, 0 offline>|<ip><br>" to
     * the body.
     */
    private void gateway_componentes() {

        // inicia o LOG
        GravaLogExecucao log = GravaLogExecucao.getInstance();
        log.writeGatewayPdv("MENSAGEM RECEBIDA = " + mensagem);

        // separa os campos
        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        int loja = Integer.parseInt(campos[1]);
        int pdv = Integer.parseInt(campos[2]);
        Date data = UtilDate.strToDate(campos[3], "dd/MM/yyyy");
        Date hora = UtilDate.strToDate(campos[4], "hh:mm:ss");
        log.writeGatewayPdv("Loja: " + loja + " PDV: " + pdv + " Data: " + UtilDate.format(data, "dd/MM/yyyy") + " Hora: " + UtilDate.format(hora, "hh:mm:ss"));
        String tipoComponente = campos[5];
        // The checks run in sequence, but a mapped value such as "P" no longer equals "2" or "3",
        // so each input is mapped at most once.
        if (tipoComponente.equals("1")) {
            tipoComponente = "P";
        }
        if (tipoComponente.equals("2")) {
            tipoComponente = "G";
        }
        if (tipoComponente.equals("3")) {
            tipoComponente = "M";
        }

        LojasInfo lojasInfo = new LojasInfo(conexao, 999999);
        lojasInfo.carregar(loja, tipoComponente);
        resposta_msg = "";
        resposta_corpo = "";
        for (CompsInfo compInfo : lojasInfo.componentes) {
            resposta_corpo += "C" + SEPARADOR + compInfo.data.getPdv() + SEPARADOR + compInfo.data.getTipoComponente() + SEPARADOR;
            if (compInfo.data.isOnline()) {
                resposta_corpo += "1" + SEPARADOR;
            } else {
                resposta_corpo += "0" + SEPARADOR;
            }
            resposta_corpo += compInfo.data.getEnderecoIp().getValor();

            resposta_corpo += "<br>";
        }
    }

    /**
     * Lists the P-type components whose status for the load kind in field 5 is OK: "0" products,
     * "1" parameters, "2" customers, "4" pictures. Any other kind leaves the body empty, and the
     * gateway reply is still "OK".
     */
    private void gateway_cargas() {
        // inicia o LOG
        GravaLogExecucao log = GravaLogExecucao.getInstance();
        log.writeGatewayPdv("MENSAGEM RECEBIDA = " + mensagem);

        // separa os campos
        String[] campos = mensagem.split("[" + SEPARADOR + "]");

        int loja = Integer.parseInt(campos[1]);
        int pdv = Integer.parseInt(campos[2]);
        Date data = UtilDate.strToDate(campos[3], "dd/MM/yyyy");
        Date hora = UtilDate.strToDate(campos[4], "hh:mm:ss");
        log.writeGatewayPdv("Loja: " + loja + " PDV: " + pdv + " Data: " + UtilDate.format(data, "dd/MM/yyyy") + " Hora: " + UtilDate.format(hora, "hh:mm:ss"));

        String tipoCarga = campos[5];

        LojasInfo lojasInfo = new LojasInfo(conexao, 999999);
        lojasInfo.carregar(loja, "P");
        resposta_msg = "";
        resposta_corpo = "";
        for (CompsInfo compInfo : lojasInfo.componentes) {
            if (tipoCarga.equals("0") && compInfo.data.getDataProdutos().isOk()) {
                respostaGatewayCargas(compInfo);
            }
            if (tipoCarga.equals("1") && compInfo.data.getDataParam().isOk()) {
                respostaGatewayCargas(compInfo);
            }
            if (tipoCarga.equals("2") && compInfo.data.getDataClientes().isOk()) {
                respostaGatewayCargas(compInfo);
            }
            if (tipoCarga.equals("4") && compInfo.data.getDataPictures().isOk()) {
                respostaGatewayCargas(compInfo);
            }
        }
    }

    /**
     * Appends "C|<pdv>|<ip>|<1 or 0><br>" to the body. Here the address comes before the online
     * flag, the reverse of the component listing.
     */
    private void respostaGatewayCargas(CompsInfo compInfo) {
        resposta_corpo += "C" + SEPARADOR + compInfo.data.getPdv() + SEPARADOR + compInfo.data.getEnderecoIp().getValor() + SEPARADOR;
        if (compInfo.data.isOnline()) {
            resposta_corpo += "1";
        } else {
            resposta_corpo += "0";
        }

        resposta_corpo += "<br>";
    }

}
