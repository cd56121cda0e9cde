/*
 * Handles one pipe-delimited request about a return voucher (devolução) and answers with
 * pipe-delimited text. executar normalizes the action and parses the message into the data field
 * through preencherCampos. Except for the list action, it then loads the Devol record for the
 * given number and dispatches on the action's hashCode to consult, confirm or undo. Each of those
 * runs criticarChamadaWebservice on the record before moving its situation and saving it. Errors
 * gathered in erros, or thrown as DevolucaoException, become a numbered reply in trataResposta,
 * which also appends whatever body is left in corpo.
 */
package br.com.brivavel.visualstore.devolucao.transacao;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.Devol;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.devolucao.exception.DevolucaoException;
import br.com.brivavel.visualstore.devolucao.util.Auxiliar;

import java.io.UnsupportedEncodingException;

public class Transacao {
    /**
     * Extra reply line that trataResposta appends after the status line. An empty string means no
     * body. Only the list query and devolucaoConsulta set it, and it is never reset between calls
     * on the same instance.
     */
    private String corpo;
    /**
     * Request fields parsed by preencherCampos and read by the action methods and by the
     * validation.
     */
    TransacaoData data = new TransacaoData();
    /**
     * Request-level error holder. It is reset at the start of each executar call, and a set error
     * turns the reply into an error code.
     */
    Erros erros = new Erros();
    /**
     * Static, so Application.initialize runs only for the first instance created in the JVM.
     */
    private static boolean inicializou = false;
    // Valores de hashCode() das ações recebidas
    private static final int DEVOLUCAO_CONSULTA_LISTA       = -1923724758;
    private static final int DEVOLUCAO_CONSULTA             = 177453094;
    private static final int DEVOLUCAO_CONFIRMACAO          = 618950335;
    private static final int DEVOLUCAO_DESFAZIMENTO         = -707097146;
    private static final int DEVOLUCAO_INDEVIDOCONSULTA     = 160616202;
    private static final int DEVOLUCAO_INDEVIDOCONFIRMACAO  = 1542274395;
    private static final int DEVOLUCAO_INDEVIDODESFAZIMENTO = 2146144938;
    /**
     * Trimmed, lower-cased action of the current call, kept so the action methods can pass its
     * hash to criticarChamadaWebservice.
     */
    private String acao = "";
    
    public Transacao() {
        InfoLog.setIdExeOperacao_sistema ( ( byte) Sistema.SISTEMA_CODIGO );
        InfoLog.setNomeExeOperacao_sistema("Visual Store");
        InfoLog.setVrsExeOperacao_sistema(Sistema.VERSAO_APP);
        if (!inicializou) {
            Application.ArquivoConf = "VM_VisualStore_Adm.conf";
            Application.initialize();
            inicializou = true;
        }
        this.corpo = "";
    }
    
    /**
     * Inicia processamento da transação.
     * @param acao
     * @param mensagem
     * @return 
     */
    public String executar(String acao, String mensagem) {
        // Trimming and lower-casing before hashing lets " ABC " and "abc" select the same case.
        // The switch compares hash values only, not the strings themselves.
        this.acao = acao.trim().toLowerCase();
        this.erros.inicializar();
        preencherCampos(this.acao, mensagem);
        // Any parse failure is answered with code 21, whatever code the error holder carries.
        if (this.erros.getErro()) return trataResposta(21, this.erros.getMensagem());
        Devol devolucao = new Devol(Auxiliar.getConexaoDefault(), this.data.getCodigoUsuario(),true);
        // The list action carries a CPF/CNPJ instead of a devolução number, so it skips loading.
        // Every other action, including an unknown one, loads the record before the switch.
        if (this.acao.hashCode() != Transacao.DEVOLUCAO_CONSULTA_LISTA) {
            // The parameter defaults to "NAO". Any value starting with S lets expired vouchers be
            // loaded.
            if (Funcoes.getParametro("DEVOLUCAO.PERMITEVENCIDA","NAO").toUpperCase().startsWith("S")) {
                devolucao.setPermiteDevolVencida(true);
            }
            devolucao.editar(this.data.getNroDevolucao());
        }
        try {
            switch (this.acao.hashCode()) {
                case Transacao.DEVOLUCAO_CONSULTA_LISTA:
                    devolucaoConsultaCliente(devolucao);
                    break;
                case Transacao.DEVOLUCAO_CONSULTA:
                    devolucaoConsulta(devolucao,DevolData.MOTIVO_VALE_TROCA,DevolData.MOTIVO_BONIFICADO);
                    break;
                case Transacao.DEVOLUCAO_CONFIRMACAO:
                    devolucaoConfirmacao(devolucao, DevolData.MOTIVO_VALE_TROCA,DevolData.MOTIVO_BONIFICADO);
                    break;
                case Transacao.DEVOLUCAO_DESFAZIMENTO:
                    devolucaoDesfazimento(devolucao, DevolData.MOTIVO_VALE_TROCA,DevolData.MOTIVO_BONIFICADO);
                    break;
                case Transacao.DEVOLUCAO_INDEVIDODESFAZIMENTO:
                    devolucaoDesfazimento(devolucao, DevolData.MOTIVO_INDEVIDO,DevolData.MOTIVO_INDEVIDO);
                    break;
                case Transacao.DEVOLUCAO_INDEVIDOCONFIRMACAO :
                    devolucaoConfirmacao(devolucao, DevolData.MOTIVO_INDEVIDO,DevolData.MOTIVO_INDEVIDO);
                    break;
                case Transacao.DEVOLUCAO_INDEVIDOCONSULTA:
                    devolucaoConsulta(devolucao,DevolData.MOTIVO_INDEVIDO,DevolData.MOTIVO_INDEVIDO);
                    break;
                default:
                    this.erros.gerarErro(1, "Ação inválida.");
            }
            // Errors recorded rather than thrown are replied with their own code: 1 for an unknown
            // action and 90 for a failed save.
            if (this.erros.getErro()) return trataResposta(this.erros.getCodigo(), this.erros.getMensagem());
        } catch (DevolucaoException e) {
            e.printStackTrace();
            return trataResposta(e.getCodigo(), e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            return trataResposta(2, e.getMessage());
        }
        // Success is replied as code 0 with "OK", followed by corpo if it is set.
        return trataResposta(0,"OK");
    }

    /**
     * Consulta as devoluções de um CPF/CNPJ.
     * @param devolucao
     * @throws DevolucaoException
     * @throws Exception 
     */
    private void devolucaoConsultaCliente(Devol devolucao) throws DevolucaoException, Exception {
        this.corpo = devolucao.getListaDevolCPFCNPJ(this.data.getClienteCPFCNPJ(),this.data.getLoja()); 
    }
    
    /**
     * Consulta a devolução e registra a nova situação.
     * @param devolucao
     * @throws DevolucaoException
     * @throws Exception 
     */
    private void devolucaoConsulta(Devol devolucao,byte MOTIVO_DEVOLUCAO,byte MOTIVO_BONIFICACAO) throws DevolucaoException, Exception {
        // The record must be AUTORIZADA. It moves to EM_USO together with the request's date,
        // store, PDV and COO, and confirmation and undo later demand EM_USO.
        criticarChamadaWebservice(devolucao, MOTIVO_DEVOLUCAO,MOTIVO_BONIFICACAO,DevolData.SITUACAO_AUTORIZADA, this.acao.hashCode());
        devolucao.data.setSituacao(DevolData.SITUACAO_EM_USO);
        devolucao.data.setDataReferencia(this.data.getData());
        devolucao.data.setSituacaoLoja(this.data.getLoja());
        devolucao.data.setSituacaoPdv(this.data.getPdv());
        devolucao.data.setSituacaoCoo(this.data.getCOO());
        // salvar reports failure through the record's own error holder rather than by throwing, so
        // the message is copied here with code 90 and corpo stays unset.
        devolucao.salvar();
        if (devolucao.data.erros.getErro()) {
            this.erros.gerarErro(90,devolucao.data.erros.getMensagem());
            return;
        }
        // The voucher value is sent multiplied by 100; for example 12.50 becomes 1250.0 before
        // formatting with "#000".
        this.corpo = "C|"+Funcoes.format( devolucao.data.getValorDevolucao()*100.0,"#000");
    }
    
    /**
     * Confirma uma devolução.
     * @param devolucao
     * @throws DevolucaoException
     * @throws Exception 
     */
    private void devolucaoConfirmacao(Devol devolucao,byte MOTIVO_DEVOLUCAO, byte MOTIVO_BONIFICADO) throws DevolucaoException, Exception {
        // Confirmation demands EM_USO and moves the record to UTILIZADA, also storing the value
        // sent in the request.
        criticarChamadaWebservice(devolucao,MOTIVO_DEVOLUCAO, MOTIVO_BONIFICADO,DevolData.SITUACAO_EM_USO,this.acao.hashCode());
        devolucao.data.setSituacao(DevolData.SITUACAO_UTILIZADA);
        devolucao.data.setDataReferencia(this.data.getData());
        devolucao.data.setSituacaoLoja(this.data.getLoja());
        devolucao.data.setSituacaoPdv(this.data.getPdv());
        devolucao.data.setSituacaoCoo(this.data.getCOO());
        devolucao.data.setSituacaoValor(this.data.getValor());

        devolucao.salvar();
        if (devolucao.data.erros.getErro()) {
            this.erros.gerarErro(90,devolucao.data.erros.getMensagem());
            return;
        }
    }
    
    /**
     * Efetua o desfazimento de uma devolução.
     * @param devolucao
     * @throws DevolucaoException
     * @throws Exception 
     */
    private void devolucaoDesfazimento(Devol devolucao, byte MOTIVO_DEVOLUCAO,byte MOTIVO_BONIFICADO) throws DevolucaoException, Exception {
        // Undo demands EM_USO and returns the record to AUTORIZADA. It leaves the date, store, PDV
        // and COO fields as devolucaoConsulta set them.
        criticarChamadaWebservice(devolucao, MOTIVO_DEVOLUCAO, MOTIVO_BONIFICADO,DevolData.SITUACAO_EM_USO,this.acao.hashCode());
        devolucao.data.setSituacao(DevolData.SITUACAO_AUTORIZADA);

        devolucao.salvar();
        if (devolucao.data.erros.getErro()) {
            this.erros.gerarErro(90,devolucao.data.erros.getMensagem());
            return;
        }

    }

    /**
     * Preenche o objeto data  e critica campo recebido.
     * @param acao
     * @param mensagem 
     */
    private void preencherCampos(String acao, String mensagem) {
        // Expected layout is loja|pdv|coo|operador|nome|dd/MM/yyyy|HH:mm:ss|field7|field8. Field 7
        // is the CPF/CNPJ for the list action and the devolução number otherwise, and field 8 is
        // the value. "[|]" makes the pipe literal, since a bare | is a regex alternation.
        String[] campos = mensagem.split("[|]");
        // Checks stop at the first bad field and leave data unfilled, and executar then replies
        // with code 21.
        if (!Funcoes.isInt(campos[0])) {
            this.erros.gerarErro("Parâmetro loja inválida.");
            return;
        }
        if (!Funcoes.isInt(campos[1])) {
            this.erros.gerarErro("Parâmetro PDV inválido.");
            return;
        }
        if (!Funcoes.isInt(campos[2])) {
            this.erros.gerarErro("Parâmetro COO inválido.");
            return;
        }
        if (!Funcoes.isInt(campos[3])) {
            this.erros.gerarErro("Parâmetro operador inválido.");
            return;
        }       
        // Date and time are joined without a separator: "08/12/2021" and "10:40:00" become
        // "08/12/202110:40:00".
        if (UtilDate.strToDate(campos[5].trim()+campos[6].trim(),"dd/MM/yyyyhh:mm:ss")==null) {
            this.erros.gerarErro("Parâmetro data inválida.");
            return;
        }        
        switch (acao.hashCode()) {
            case Transacao.DEVOLUCAO_CONSULTA_LISTA : 
                if (!Funcoes.isFloat(campos[7])) {
                    this.erros.gerarErro("Parâmetro cpf inválido.");
                    return;
                }
                break;
            default:
                if (!Funcoes.isNumber(campos[7])) {
                    this.erros.gerarErro("Parâmetro código inválido.");
                    return;
                }
                if (!Funcoes.isDouble(campos[8])) {
                    this.erros.gerarErro("Parâmetro valor inválido.");
                    return;
                }
                // The devolução number is cut to its first 12 characters before parseInt;
                // "1234567890123" becomes "123456789012".
                if (campos[7].length() > 12) campos[7] = campos[7].substring(0, 12);
                break;
        }
        // Conversions run only after every check above has passed. The operator name in field 4 is
        // never validated.
        this.data.setLoja(Short.valueOf(campos[0].trim()));
        this.data.setPdv(Short.valueOf(campos[1].trim()));
        this.data.setCOO(Integer.valueOf(campos[2].trim()));
        this.data.setCodigoUsuario(Integer.valueOf(campos[3].trim()));
        this.data.setNomeUsuario( String.valueOf(campos[4].trim()));
        this.data.setData(UtilDate.strToDate(campos[5].trim()+campos[6].trim(),"dd/MM/yyyyHH:mm:ss"));
        switch (acao.hashCode()) {
            case Transacao.DEVOLUCAO_CONSULTA_LISTA : 
                this.data.setClienteCPFCNPJ(Long.parseLong(campos[7].trim()));
                break;
            default:
                this.data.setNroDevolucao(Integer.parseInt(campos[7].trim()));
                this.data.setValor(Double.parseDouble(campos[8].trim()));
                break;
        
        }
    }
    
    /**
     * Faz as validações do parâmetro.
     * @param devolucao
     * @param SITUACAO_ATUAL
     * @throws DevolucaoException
     * @throws Exception 
     */
    private void criticarChamadaWebservice(Devol devolucao, byte MOTIVO_DEVOLUCAO,byte MOTIVO_BONIFICADO, byte SITUACAO_ATUAL, int acao) throws DevolucaoException, Exception {
        // A code 9999 entry in the loaded record's errors is rethrown as code 22 with that
        // message. Any other failure while checking becomes a plain Exception naming the
        // devolução, which executar replies as code 2.
        try {
            if (Auxiliar.existeCodigoErro(devolucao.data.erros,9999)) {
                throw new DevolucaoException((byte)22,devolucao.data.erros.getMensagem());
            }
        } catch (DevolucaoException e) {
            throw e;
        } catch (Exception e) {
            throw new Exception("Erro ao analisar critica de código. Devolucao "+devolucao.data.getCodigo());
        }
        // The record's motive must equal one of the two given. The INDEVIDO actions pass the same
        // motive twice, so only that one motive is accepted.
        if ( devolucao.data.getTipoMotivo() != MOTIVO_DEVOLUCAO && devolucao.data.getTipoMotivo() != MOTIVO_BONIFICADO) {
            throw new DevolucaoException((byte)23,"Motivo divergente.");
        }
        // Values are compared at 2 decimals. The check runs only when the parameter starts with N,
        // and its default "SIM" turns it off. A request value of 0 skips the comparison, and
        // 10.004 against a record of 10.00 passes because both round to 10.0.
        double valor = Funcoes.doubleRound(this.data.getValor(),2);
        if (Funcoes.getParametro("DEVOLUCAO.CRITICAVALORPARCIAL","SIM").toUpperCase().startsWith("N")) {
            if (valor != 0 && (Funcoes.doubleRound(devolucao.data.getValorDevolucao(),2) !=  valor)) {
                throw new DevolucaoException((byte)24,"Valor inválido.");            
            }
        }
        if (devolucao.data.getSituacao() != SITUACAO_ATUAL) {
            throw new DevolucaoException((byte)25,"Situação inválida. "+devolucao.data.getDescSituacao(devolucao.data.getSituacao()));
        }
        // With the default "SIM", the request's store must equal the record's store, otherwise
        // code 26 is thrown.
        if (Funcoes.getParametro("DEVOLUCAO.CRITICALOJARESGATE","SIM").toUpperCase().startsWith("S")) {
            if (this.data.getLoja() != devolucao.data.getLoja()) {
                throw new DevolucaoException((byte)26,"Devolução "+this.data.getNroDevolucao()+" não pertence a esta loja. Loja "+ devolucao.data.getLoja()); 
            }
        }
        // Applies only when expired vouchers are allowed, and only for the plain consulta action.
        // The match there is on the hash value, so the INDEVIDO consulta is excluded.
        if (Funcoes.getParametro("DEVOLUCAO.PERMITEVENCIDA","NAO").toUpperCase().startsWith("S")) {
            if (acao == Transacao.DEVOLUCAO_CONSULTA){
                // Formatting now as dd/MM/yyyy and parsing it back drops the time of day, so the
                // due date is compared with today's date alone. A result of 1 only records an
                // error on the record and does not throw.
                if (UtilDate.comparaDatas(devolucao.data.getDataVencimento(), UtilDate.strToDate(UtilDate.format(UtilDate.now(),"dd/MM/yyyy"),"dd/MM/yyyy"))==1) {
                    devolucao.data.erros.gerarErro("3 - Devolução Vencida");
                }
            }
            devolucao.setPermiteDevolVencida(true);
        }        
    }
    
    /**
     * Builds "R|code|MESSAGE|", then an optional CRLF plus corpo, then CRLF and "X|EndOfFile|".
     * For code 0, "OK" and an empty corpo this gives "R|00|OK|\r\nX|EndOfFile|".
     */
    public String trataResposta(int tipoResposta, String mensagem) {
        String retorno = "";
        // Accents are stripped and the text is upper-cased, so the reply message uses plain
        // uppercase letters.
        mensagem = Funcoes.removerAcento(mensagem.trim());
        mensagem = mensagem.toUpperCase();
        retorno += "R|";
        retorno += Funcoes.format(tipoResposta, "00")+"|";
        retorno += mensagem + "|";
        if (!this.corpo.equals("")) {
            retorno += "\r\n"+ this.corpo;
        }
        return retorno + "\r\nX|EndOfFile|";
    }

    /**
     * Método para testes.
     * @param args
     * @throws UnsupportedEncodingException 
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
        // Sends a sample list request for one CPF and writes the full reply to the system log.
        Transacao t = new Transacao();
        Sistema.log.write(t.executar("devolucao_consulta_lista", "1|1|123|4|Operador Teste|08/12/2021|10:40:00|11122233344"));
    }
}
