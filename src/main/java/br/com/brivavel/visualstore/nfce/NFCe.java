/*
 * Runs as a background thread that, once a minute, reads pending NFC-e rows from the NFCE table on
 * the log connection and sends each one to a central web service, either for authorization or for
 * cancellation/inutilization. It maps the reply to a STATUSNOTA/SITUACAO pair and writes that back
 * to the same row. The transaction code given to the constructor decides which of the three loops
 * run() calls. Results for a row pass between methods through instance fields, so each loop resets
 * them, calls the send method, then trataRetorno, then atualizarNota, in that order. Store data
 * needed to build cancel keys is cached in a static map shared by every instance.
 */
package br.com.brivavel.visualstore.nfce;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.nfce.autorizador.RetornoAutorizador;
import br.com.brivavel.nfce.autorizador.modelo31.WSCentral;
import br.com.brivavel.nfce.autorizador.modeloVmix.ModeloVmix;
import br.com.brivavel.nfce.autorizador.modeloVmix.NFCeFilesManager;
import br.com.brivavel.nfce.autorizador.modeloVmix.RetornoSEFAZ;
import br.com.brivavel.nfce.estados.EnmUF;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.lojas.LojasData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * One instance serves one transaction code; its per-row fields make it unsuitable for use by more
 * than one thread at a time.
 */
@Deprecated
public class NFCe extends Thread {

    private String urlWSCentral = ""; //Url do web service da autorizador    
    private String lojas = ""; //String com os números das lojas        
    /**
     * Selects the loop run() calls and also filters the rows in getSQL144145; a value other than
     * 144, 145 or 146 makes run() wake every minute and do nothing.
     */
    private int transacao = 1;
    private WSCentral wsCentral = null;
    private Conexao conLog = null;
    private ModeloVmix modelo = new ModeloVmix(null, true);
    /**
     * The response and parsed results below are overwritten for each row; they only hold values
     * for the row being processed.
     */
    private HttpResponse resposta = null;
    private RetornoSEFAZ retornoSEFAZ = null;
    private RetornoAutorizador retornoAutorizador = null;
    /**
     * Error state for the current row: the send methods copy the first failing stage's error here,
     * and trataRetorno branches on it.
     */
    private Erros erro = new Erros();
    /**
     * Holds either the success code returned for the note or the error code of the failing stage,
     * and is written to CODSTATRETNFE by atualizarNota.
     */
    private short codStatusRetorno = 0;
    private String descStatusRetorno = ""; //descrição do status da nota do retorno do web service da autorizador fiscal
    private long protocoloRetorno = 0; //protocolo da nota do retorno do web service da autorizador fiscal    
    private String chaveNF = ""; // Chave da NF
    /**
     * Copied from the row before trataRetorno, so that errors -998 and 563 are mapped differently
     * for a note already in status 96.
     */
    private int statusNotaAtual = -1; // STATUSNOTA atual da NFCe a ser transmitida

    //Configurações    
    public final static byte SITUACAO_ENVIAR = 0;
    public final static byte SITUACAO_ENVIADO = 1;
    //Transações    
    public final static short TRANSACAO_AUTORIZ = 144;
    public final static short TRANSACAO_CANCINU = 145; //Cancelamento ou inutilização    
    public final static short TRANSACAO_CANCINU146 = 146; //Cancelamento ou inutilização

    /**
     * Maps store code to store data for active stores; stays null until an instance for
     * transaction 145 or 146 is constructed.
     */
    private static HashMap<Integer, LojasData> listaLojas;

    /* Construtor JOB
     @param urlWSCentral url do web service da autorizador,
     @param lojas string com os códigos das lojas a serem pesquisadas,
     @param transacao código da transação a ser processada,
     @param timeout*/
    public NFCe(String urlWSCentral, String lojas, int transacao, int timeout) {
        super();
        conLog = Application.getInstance().getConexaoLog();
        this.urlWSCentral = urlWSCentral;
        this.lojas = lojas;
        this.transacao = transacao;
        wsCentral = new WSCentral(urlWSCentral, timeout);
        // These setters are called on the class itself, so each construction changes the job mode
        // and XML directory for every user of NFCeFilesManager.
        NFCeFilesManager.setIsJOB(true);
        NFCeFilesManager.setDirArqJob(Application.getInstance().getParametro("GERAL.PATH_NFCE_XML"));

        // getChave reads listaLojas, and only the cancel paths (145 and 146) call it. listaLojas
        // is static and loaded once for the whole process.
        if ((transacao == TRANSACAO_CANCINU || transacao == TRANSACAO_CANCINU146) && listaLojas == null) {
            carregarLista();
        }
    }

    /**
     * Processes every row returned by getSQL144145 in DATA,HORA order, one web-service call per
     * row.
     */
    public void autorizar144() {
        IRecordSet rst = conLog.getRecordSet(getSQL144145());
        while (rst.next()) {
            // The reset is needed because these fields carry over from the previous row; without
            // it, an old error would be mapped onto the next note.
            erro.inicializar();
            descStatusRetorno = "";
            codStatusRetorno = 0;
            protocoloRetorno = 0;
            try {
                wsCentral.inicializar();
                // STATUSNOTA is passed so that a note left in status 96 is sent as a query
                // (consultarNota = 1) instead of a new authorization.
                autorizarNota(rst.getInt("LOJA"), rst.getString("CHAVE"),
                        rst.getString("NOMEXML"), rst.getInt("TIPOEMISSAO"), rst.getDate("DATA"), rst.getString("DIGVALUE"), rst.getShort("STATUSNOTA")); //DEFINIÇÃO E AUTORIZAÇÃO DA NOTA
                statusNotaAtual = rst.getInt("STATUSNOTA");                
                byte[] retorno = trataRetorno(); //Obtém as situação e status conforme código de erro ou status retornado                
                atualizarNota(retorno[0], retorno[1], rst); //Atualiza NFCE com STATUS, SITUAÇÃO e mensagem de falha.                
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the row is written with status 0 and SITUACAO_ENVIAR, so
                // getSQL144145 selects it again on the next cycle; the status code and message
                // written are whatever the fields held when the exception occurred.
                atualizarNota((byte) 0, SITUACAO_ENVIAR, rst); // O retorno da nota ficará SITUACAO_ENVIAR
            }
        }
        rst.close();
    }

    /**
     * Same flow as autorizar144 but with no try/catch around a row: an exception leaves the loop
     * and is caught in run(), so the remaining rows wait for the next cycle.
     */
    public void cancelarInutilizar145() {
        IRecordSet rst = conLog.getRecordSet(getSQL144145());
        while (rst.next()) {
            erro.inicializar();
            descStatusRetorno = "";
            codStatusRetorno = 0;
            protocoloRetorno = 0;            
            wsCentral.inicializar();
            cancelarInutilizarNota(rst, "Falha Resposta SEFAZ"); //DEFINIÇÃO E  CANCELAMENTO DA NOTA
            statusNotaAtual = rst.getInt("STATUSNOTA");
            byte[] retorno = trataRetorno(); //Obtém as situação e status conforme código de erro ou status retornado
            atualizarNota(retorno[0], retorno[1], rst); //Atualiza NFCE com STATUS, SITUAÇÃO e mensagem de falha.                
        }
        rst.close();
    }

    /**
     * Selects transaction 146 rows whose matching 144 row (same store, date, PDV and coupon) has
     * STATUSNOTA 1, and whose own status is 0, 98, 97 or 96. Unlike getSQL144145, it does not
     * filter on SITUACAO.
     */
    public void cancelarInutilizar146() {
        IRecordSet rst = conLog.getRecordSet("SELECT NFCE146.* "
                + " FROM NFCE NFCE146 "
                + " INNER JOIN NFCE NFCE144 "
                + " ON(NFCE146.LOJA=NFCE144.LOJA AND "
                + " NFCE146.DATA = NFCE144.DATA AND "
                + " NFCE146.NUM_PDV = NFCE144.NUM_PDV AND "
                + " NFCE146.NUM_CUPOM = NFCE144.NUM_CUPOM AND "
                + " NFCE146.TRANSACAO = " + NFCe.TRANSACAO_CANCINU146 + " AND NFCE144.TRANSACAO = " + NFCe.TRANSACAO_AUTORIZ + " AND NFCE144.STATUSNOTA = 1 AND"
                + " (NFCE146.STATUSNOTA = 0 OR NFCE146.STATUSNOTA = " + conLog.toString(98) + " OR NFCE146.STATUSNOTA = " + conLog.toString(97) + " OR NFCE146.STATUSNOTA =" + conLog.toString(96) + "))"
                + " WHERE NFCE146.LOJA IN(" + lojas + ")");
        while (rst.next()) {
            wsCentral.inicializar();
            erro.inicializar();
            descStatusRetorno = "";
            codStatusRetorno = 0;
            protocoloRetorno = 0;
            
            cancelarInutilizarNota(rst, "Cancelamento de compra"); //DEFINIÇÃO E  CANCELAMENTO DA NOTA             
            statusNotaAtual = rst.getInt("STATUSNOTA");
            byte[] retorno = trataRetorno(); //Obtém as situação e status conforme código de erro ou status retornado 
            atualizarNota(retorno[0], retorno[1], rst); //Atualiza NFCE com STATUS, SITUAÇÃO e mensagem de falha.
            // Status 3 comes from return code 102, or from error 563 on a note in status 96;
            // status 2 comes from code 135, or from error -998 on a note in status 96. This UPDATE
            // has no TRANSACAO condition, so every row of that coupon gets CANCELADO = 2,
            // including the 144 row.
            if (retorno[0] == 3 || retorno[0] == 2) {
                conLog.executeSQL("UPDATE NFCE set CANCELADO = 2 WHERE LOJA =" + conLog.toString(rst.getInt("loja")) + " AND DATA=" + conLog.toString(rst.getDate("DATA")) + " AND NUM_PDV = "
                        + conLog.toString(rst.getInt("NUM_PDV")) + " AND NUM_CUPOM =" + conLog.toString(rst.getInt("NUM_CUPOM")));
            }            
        }
        rst.close();
      }  
    
    /**
     * Picks statuses 0, 98, 97 and 96, the values trataRetorno returns together with
     * SITUACAO_ENVIAR, so these rows are retried each minute. lojas is inserted verbatim into
     * IN(...), so it must already be a valid SQL list such as "1,2,5".
     */
    private String getSQL144145() {
        return "SELECT LOJA,DATA,HORA,NUM_PDV,TRANSACAO,NSU,NUM_CUPOM,CHAVE,TIPOEMISSAO,DIGVALUE,NOMEXML,SERIENOTA,NUMERONOTA,CNF,STATUSNOTA FROM NFCE "
                + " WHERE SITUACAO = " + conLog.toString(SITUACAO_ENVIAR) + " and "
                + "(STATUSNOTA =" + conLog.toString(0) + " OR STATUSNOTA =" + conLog.toString(98) + " OR STATUSNOTA="
                + conLog.toString(97) + " OR STATUSNOTA =" + conLog.toString(96) + " ) and "
                + "transacao=" + conLog.toString(transacao) + " and LOJA in(" + lojas + ")"
                + " ORDER BY DATA,HORA";
    }

    /**
     * Returns {status, situacao}. Example: a first attempt fails with -11, giving status 96 and
     * SITUACAO_ENVIAR. On the next minute the row is selected again and sent with consultarNota =
     * 1; if that returns -998, statusNotaAtual is 96, so the result is status 2 with
     * SITUACAO_ENVIADO.
     */
    private byte[] trataRetorno() {
        byte status = 0, situacao = SITUACAO_ENVIAR;
        if (erro.getErro()) {
            // The two ifs are independent; an error code from 0 to 200 matches neither, leaving
            // status 0 with SITUACAO_ENVIAR, so the row is retried.
            if ((erro.getCodigo() < 0)) {
                switch (erro.getCodigo()) {
                    case -998:
                        // Nota aguardando consulta recebe tratamento próprio
                        if (statusNotaAtual == 96) {
                            status = 2;
                            situacao = SITUACAO_ENVIADO;
                        } else {
                            status = 100;
                            situacao = SITUACAO_ENVIADO;
                        }
                        break;
                    case -997:
                    case -181:
                    case -131:
                    case -108:
                    case -12:
                        status = 100;
                        situacao = SITUACAO_ENVIADO;
                        break;
                    case -98:
                        status = 98;
                        break;
                    case -11:
                        status = 96;
                        break;
                    // Unlisted negative codes keep the row to be sent again with status 97.
                    default://Toda situação não categorizada mantém a situação a enviar com status 97                       
                        status = 97;
                        break;
                }
            }
            if ((erro.getCodigo() > 200)) {
                switch (erro.getCodigo()) {
                    case 228:
                    case 501:
                    case 770:
                        status = 4;
                        situacao = SITUACAO_ENVIADO;
                        break;
                    case 240:
                    case 569:
                        status = 99;
                        situacao = SITUACAO_ENVIADO;
                        break;
                    case 563:
                        if (statusNotaAtual == 96) {
                            status = 3;
                            situacao = SITUACAO_ENVIADO;
                        } else {
                            status = 99;
                            situacao = SITUACAO_ENVIADO;
                        }
                        break;
                    default://Toda situação não categorizada será convertida em situação enviada com status 99                      
                        status = 99;
                        situacao = SITUACAO_ENVIADO;
                        break;
                }
            }
        } else {
            // Reached only when no stage reported an error; 100 and 150 both give status 1, which
            // is the status cancelarInutilizar146 requires on the 144 row.
            switch (codStatusRetorno) {
                case 102:
                    status = 3;
                    situacao = SITUACAO_ENVIADO;
                    break;
                case 135:
                    status = 2;
                    situacao = SITUACAO_ENVIADO;
                    break;
                case 100:
                    status = 1;
                    situacao = SITUACAO_ENVIADO;
                    break;
                case 150:
                    status = 1;
                    situacao = SITUACAO_ENVIADO;
                    break;
                default://Toda situação não categorizada será convertida em situação enviada com status 100
                    status = 100;
                    situacao = SITUACAO_ENVIADO;
                    break;
            }
        }
        return new byte[]{status, situacao};
    }

    /**
     * Sends one pipe-delimited request of the form C|store|key|XML name|emission
     * type|dd/MM/yyyy|digest|consult flag|*@@*<br/>X|EndOfFile. The reply then passes through
     * three stages: transport, response parsing and authorization parsing. The first stage that
     * reports an error copies its code and message into the fields and into erro, then returns
     * early.
     */
    private void autorizarNota(int loja, String chave, String nomeXml, int tipoEmissao, Date data, String digValue, short statusNota) {
        byte consultarNota = 0;
        // Status 96 marks a note waiting to be queried, so the request asks the central to consult
        // it instead of sending it again.
        if (statusNota == 96) {
            consultarNota = 1;
        }
        resposta = wsCentral.autorizaXMLNotaCentral("C|" + loja + "|" + chave + "|" + nomeXml + "|" + tipoEmissao + "|" + Funcoes.format(data, "dd/MM/yyyy") + "|" + digValue + "|" + consultarNota + "|*@@*<br/>X|EndOfFile");
        if (wsCentral.erros.getErro()) { //Se retornar algum erro será analizado no método trataRetorno()
            codStatusRetorno = (short) wsCentral.erros.getCodigo();
            descStatusRetorno = wsCentral.erros.getMensagem();
            erro.setErro(wsCentral.erros);
            return;
        }
        retornoSEFAZ = ModeloVmix.trataResponseWS(-1113849234, resposta);
        if (retornoSEFAZ.erros.getErro()) { //Se retornar algum erro será analizado no método trataRetorno()
            codStatusRetorno = (short) retornoSEFAZ.erros.getCodigo();
            descStatusRetorno = retornoSEFAZ.erros.getMensagem();
            erro.setErro(retornoSEFAZ.erros);
            return;
        }
        retornoAutorizador = modelo.trataRetornoSEFAZ_Autorizacao(retornoSEFAZ);
        if (retornoAutorizador.erros.getErro()) { //Se retornar algum erro será analizado no método trataRetorno()
            codStatusRetorno = (short) retornoAutorizador.erros.getCodigo();
            descStatusRetorno = retornoAutorizador.erros.getMensagem();
            erro.setErro(retornoAutorizador.erros);
            return;
        }
        // On success, the note's own status code, description and protocol replace whatever the
        // fields held.
        codStatusRetorno = retornoAutorizador.getCodStatusNota();
        descStatusRetorno = retornoAutorizador.getDescStatusNota();
        protocoloRetorno = retornoAutorizador.getProtocoloAutorizacaoNota();
    }

    /**
     * Same staged flow as autorizarNota, but the key is rebuilt from the row, and the date is
     * formatted with its time.
     */
    private void cancelarInutilizarNota(IRecordSet rst, String justificativa) {
        byte consultarNota = 0;
        if (rst.getShort("STATUSNOTA") == 96) {
            consultarNota = 1;
        }
        chaveNF = getChave(rst);
        resposta = wsCentral.cancInuNFCeCentral("C|" + rst.getInt("LOJA") + "|" + chaveNF + "|" + Funcoes.format(rst.getDate("DATA"), "dd/MM/yyyy HH:mm:ss") + "|" + justificativa + "|" + consultarNota + "|*@@*<br/>X|EndOfFile");
        if (wsCentral.erros.getErro()) { //Se retornar algum erro da autorizador será analizado no método trataRetorno()
            codStatusRetorno = (short) wsCentral.erros.getCodigo();
            descStatusRetorno = wsCentral.erros.getMensagem();
            erro.setErro(wsCentral.erros);
            return;
        }
        retornoSEFAZ = ModeloVmix.trataResponseWS(1177954648, resposta);
        if (retornoSEFAZ.erros.getErro()) { //Se retornar algum erro será analizado no método trataRetorno()
            codStatusRetorno = (short) retornoSEFAZ.erros.getCodigo();
            descStatusRetorno = retornoSEFAZ.erros.getMensagem();
            erro.setErro(retornoSEFAZ.erros);
            return;
        }
        // The operation type in the parsed reply decides which parser reads it: 2 for cancellation
        // and 3 for inutilization. Any other value sets code -999 with a fixed description and
        // stops there.
        if (retornoSEFAZ.getTpOperacao() == 2) { // Cancelamento                              
            retornoAutorizador = modelo.trataRetornoSEFAZ_Cancelamento(retornoSEFAZ);
        } else if (retornoSEFAZ.getTpOperacao() == 3) { //Inutilização
            retornoAutorizador = modelo.trataRetornoSEFAZ_Inutilizacao(retornoSEFAZ);
        } else {
            codStatusRetorno = -999;
            descStatusRetorno = "Erro não catalogado";
            erro.setErro(retornoSEFAZ.erros);
            return;
        }
        if (retornoAutorizador.erros.getErro()) { //Se retornar algum erro será analizado no método trataRetorno()
            codStatusRetorno = (short) retornoAutorizador.erros.getCodigo();
            descStatusRetorno = retornoAutorizador.erros.getMensagem();
            erro.setErro(retornoAutorizador.erros);
            return;
        }
        codStatusRetorno = retornoAutorizador.getCodStatusNota();
        descStatusRetorno = retornoAutorizador.getDescStatusNota();
        protocoloRetorno = retornoAutorizador.getProtocoloAutorizacaoNota();
    }

    public String getPathCentral() {
        return urlWSCentral;
    }

    public String getLojas() {
        return lojas;
    }

    /**
     * Builds the access key from the store's CNPJ and UF code (taken from listaLojas), the row's
     * date, series, number, emission type and CNF, with model fixed at 65.
     */
    private String getChave(IRecordSet rst) {
        try {
          // modelo 65 (NFC-e)
          return AutomacaoAuxiliar.getChaveNFCe(listaLojas.get(rst.getInt("LOJA")).getCgc(), rst.getDate("DATA"), rst.getShort("SERIENOTA"), rst.getLong("NUMERONOTA"), (short) 65, EnmUF.getBySiglaUF(listaLojas.get(rst.getInt("LOJA")).getUf()).getCodUf(), rst.getByte("TIPOEMISSAO"), rst.getLong("CNF"));
        } catch (Exception e) {
            // Any exception is caught here, including a store missing from listaLojas, which makes
            // get return null; in that case "-100" is sent as the key.
            return "-100";
        }        
    }

    /**
     * Loads each active store through Lojas.editar and stores its data under its code; the map is
     * replaced before filling, so it is empty while loading.
     */
    private static void carregarLista() {
        listaLojas = new HashMap<>();
        Conexao con = Application.getInstance().getConexaoPrincipal();

        IRecordSet rst = con.getRecordSet("SELECT * FROM LOJAS WHERE ATIVO = 1");
        while (rst.next()) {
            Lojas loja = new Lojas(con, 999999);
            loja.editar(rst.getInt("CODIGO"));

            listaLojas.put(loja.data.getCodigo(), loja.data);
            loja = null;
        }
    }

    @Override
    public void run() {
        // The thread never ends: each cycle waits for the next minute boundary and then runs the
        // loop for its transaction.
        Sistema.log.write("NFCe transação " + transacao + " - Iniciou " + Funcoes.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
        long executarEm = 0;

        while (true) {
            try {
                // Aguarda até o início do próximo minuto
                executarEm = 60000 - (UtilDate.now().getTime() % 60000);
                Thread.sleep(executarEm);
                switch (transacao) {
                    case TRANSACAO_AUTORIZ:
                        this.autorizar144();
                        break;
                    case TRANSACAO_CANCINU:
                        this.cancelarInutilizar145();
                        break;
                    case TRANSACAO_CANCINU146:
                        this.cancelarInutilizar146();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the key columns of the current row; any failure is printed and swallowed, so the
     * calling loop moves on to the next row.
     */
    private void atualizarNota(byte status, byte situacao, IRecordSet rst) {
        try {
            atualizarNota(status, situacao, rst.getInt("loja"), rst.getDate("data"), rst.getInt("num_pdv"), rst.getInt("transacao"), rst.getInt("nsu"), rst.getInt("num_cupom"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given status and situacao, together with the current time and the instance fields
     * codStatusRetorno, descStatusRetorno and protocoloRetorno. It must therefore run after the
     * send and trataRetorno for the same row. The row is matched on LOJA, DATA, NUM_PDV,
     * TRANSACAO, NSU and NUM_CUPOM.
     */
    private void atualizarNota(byte status, byte situacao, int loja, Date data, int num_pdv, int transacao, int nsu, int num_cupom) {
        conLog.executeSQL("UPDATE NFCE SET SITUACAO = " + conLog.toString(situacao) + ", STATUSNOTA ="
                + conLog.toString(status) + ", DATAHORAENVIO =" + conLog.toString(UtilDate.now()) + ", CODSTATRETNFE ="
                + conLog.toString(codStatusRetorno) + ", DESCSTATRETNFE =" + conLog.toString(descStatusRetorno)
                + ", PROTOCOLAUTORIZ =" + conLog.toString(protocoloRetorno) + " WHERE LOJA =" + conLog.toString(loja)
                + " AND DATA =" + conLog.toString(data) + " AND NUM_PDV =" + conLog.toString(num_pdv) + " AND TRANSACAO ="
                + conLog.toString(transacao) + " AND NSU =" + conLog.toString(nsu) + " AND NUM_CUPOM =" + conLog.toString(num_cupom));
        
    }
    
    /**
     * When Sistema.VALIDA_ASSINATURA_PAF is false, every signature is accepted without checking.
     * Otherwise, a null assinatura throws NullPointerException, and valorNota is widened from
     * float to double before hashing.
     */
    public static boolean validSignature(String assinatura, Date data, float valorNota, String chave, int numeroNota, int serieNota) {
        if(!Sistema.VALIDA_ASSINATURA_PAF){
            return true;
        }
       
        return assinatura.equals(generateSignature(data, valorNota, chave, numeroNota, serieNota));
    }
    
    /**
     * The values are added in a fixed order (date, value, key, number, series) and hashed with
     * mode 1; validSignature compares the stored signature against the result for this exact list.
     */
    private static String generateSignature(Date data, double valorNota, String chave, int numeroNota, int serieNota) {
        SignatureHash signatureHash = new SignatureHash();
        List<Object> list = new ArrayList<>();
        
        list.add(data);
        list.add(valorNota);
        list.add(chave);
        list.add(numeroNota);
        list.add(serieNota);
        
        return signatureHash.generate((byte) 1, list);
    }
}
