/*
 * Handles coupon-discount requests. executar takes an action name and a pipe-delimited message,
 * and parses and checks the fields into the shared TransacaoData. It then opens a new connection,
 * runs one Cupom operation, closes the connection and builds the reply with trataResposta. Parsing
 * and Cupom failures both collect in the shared Erros object and give a type 1 reply, while
 * success gives type 0. The complemento field and the static consultaCpf flag are reset on each
 * call and carry extra reply data from the operation to trataResposta.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.log.InfoLog;
import br.com.brivavel.visualstore.Sistema;

import java.io.UnsupportedEncodingException;

public class Transacao {

    /**
     * Set by executar just before the operation runs and closed right after it, so the cupdesc
     * methods can use it only inside that window.
     */
    Conexao conexao = null;
    /**
     * Filled by preencherCampos or preencherCamposCpf and read by the cupdesc methods; it is never
     * reset, so fields the current action does not set keep the values of an earlier call.
     */
    TransacaoData data = new TransacaoData();
    Erros erros = new Erros();
    /**
     * Extra reply data, reset to a single space by each executar; consulta writes campaign and
     * value into it, and consulta by CPF appends one line per coupon.
     */
    String complemento = " ";
    /**
     * Static, so Application is initialized at most once per loaded class, and not at all when the
     * hosting program already did it.
     */
    private static boolean inicializou = false;
    /**
     * Static, shared by every instance; when true, trataResposta leaves off the trailing " |".
     * Only cupdescConsultaCpf sets it, and executar clears it at the start of each call.
     */
    private static boolean consultaCpf = false;
    // hashCode() of the action names accepted by executar (see main)
    private static final int
            CUPDESC_UTILIZACAO = -1566423181,
            CUPDESC_CONSULTA = -1867638171,
            CUPDESC_CONFIRMACAO = -583831520,
            CUPDESC_DESFAZIMENTO = 661371013,
            CUPDESC_INCLUSAO = -1209593590,
            CUPDESC_CONSULTA_CPF = -36892481;

    public Transacao() {
        InfoLog.setIdExeOperacao_sistema((byte) Sistema.SISTEMA_CODIGO);
        InfoLog.setNomeExeOperacao_sistema("Visual Store");
        InfoLog.setVrsExeOperacao_sistema(Sistema.VERSAO_APP);

        // The settings are read here only when the program that runs it has not read them already.
        if (!inicializou && !Application.Inicializou) {
            // The configuration file name must be set before initialize reads it.
            Application.ArquivoConf = "VM_VisualStore_Adm.conf";
            Application.initialize();
            inicializou = true;
        }
    }

    public String executar(String acao, String mensagem) {

        // Trimmed and lower-cased before hashing, so action names match regardless of case or
        // surrounding spaces.
        acao = acao.trim().toLowerCase();
        erros.inicializar();
        complemento = " ";
        consultaCpf = false;
        Sistema.log.write("CupDesc, acao: " + acao);
        Sistema.log.write("CupDesc, Mensagem: " + mensagem);
        // Only consulta by CPF uses the seven-field layout; every other action, an unknown one
        // included, is parsed by preencherCampos first, so a malformed message with an unknown
        // action reports a parameter error, not the invalid-action one.
        switch (acao.hashCode()) {
            case CUPDESC_CONSULTA_CPF:
                preencherCamposCpf(acao, mensagem);
                break;
            default:
                preencherCampos(acao, mensagem);
        }
        // Checking before a connection is opened keeps rejected messages away from the database.
        if (erros.getErro()) {
            return trataResposta(1, erros.getMensagem(), complemento);
        }
        conexao = Application.getInstance().getNovaConexao();
        switch (acao.hashCode()) {
            case CUPDESC_CONSULTA_CPF:
                cupdescConsultaCpf();
                break;
            case CUPDESC_CONSULTA:
                cupdescConsulta();
                break;
            case CUPDESC_CONFIRMACAO:
                cupdescConfirmacao();
                break;
            case CUPDESC_DESFAZIMENTO:
                cupdescDesfazimento();
                break;
            case CUPDESC_INCLUSAO:
                cupdescInclusao();
                break;
            case CUPDESC_UTILIZACAO:
                cupdescUtilizacao();
                break;
            default:
                erros.gerarErro("A\u00e7\u00e3o inv\u00e1lida.");
        }
        // Closed before the error check, so a failed operation still releases its connection.
        Application.getInstance().closeConexao(conexao);

        if (erros.getErro()) {
            return trataResposta(1, erros.getMensagem(), complemento);
        }
        switch (acao.hashCode()) {
            // Only utilização answers with "Cupom Aceito"; every other successful action answers
            // "OK".
            case CUPDESC_UTILIZACAO:
                return trataResposta(0, "Cupom Aceito", complemento);
            default:
                return trataResposta(0, "OK", complemento);
        }
    }

    /**
     * Fields 0 to 9 are loja, PDV, COO, operador, name, date, time, id, valor and campanha; field
     * 10 is the use origin for utilização; fields 11 and 12 are CPF and nfce_sat. Checks stop at
     * the first failure, and data is written only after all of them pass. A message shorter than a
     * check needs throws ArrayIndexOutOfBoundsException instead of recording an error.
     */
    private void preencherCampos(String acao, String mensagem) {
        String[] campos = mensagem.split("[|]");
        // CPF fields are read only when the message has at least twelve fields.
        boolean ativadoCpf = (campos.length > 11);
        if (!Funcoes.isInt(campos[0])) {
            erros.gerarErro("Par\u00e2metro loja inv\u00e1lida.");
            return;
        } else if (!Funcoes.isInt(campos[1])) {
            erros.gerarErro("Par\u00e2metro PDV inv\u00e1lido.");
            return;
        } else if (!Funcoes.isInt(campos[2])) {
            erros.gerarErro("Par\u00e2metro COO inv\u00e1lido.");
            return;
        } else if (!Funcoes.isInt(campos[3])) {
            erros.gerarErro("Par\u00e2metro operador inv\u00e1lido.");
            return;
        }
 else if (UtilDate.strToDate(campos[5].trim() + campos[6].trim(), "dd/MM/yyyyhh:mm:ss") == null) {
            erros.gerarErro("Par\u00e2metro data inv\u00e1lida.");
            return;
        } else if (campos[7].trim().equals("")) {
            erros.gerarErro("Par\u00e2metro id inv\u00e1lido.");
            return;
        } else if (!Funcoes.isFloat(campos[8])) {
            erros.gerarErro("Par\u00e2metro valor inv\u00e1lido.");
            return;
        } else if (!Funcoes.isInt(campos[9])) {
            erros.gerarErro("Par\u00e2metro campanha inv\u00e1lido.");
            return;
        }

        switch (acao.hashCode()) {
            case CUPDESC_UTILIZACAO:
                if (!Funcoes.isByte(campos[10])) {
                    erros.gerarErro("Parmetro utilizacao invlido.");
                    return;
                }
                if (ativadoCpf && campos[11].trim().equals("")) {
                    erros.gerarErro("Parmetro cpf invalido.");
                    return;
                }
                break;
            case CUPDESC_CONFIRMACAO:
                if (ativadoCpf) {
                    if (campos[11].trim().equals("")) {
                        erros.gerarErro("Parmetro cpf invalido.");
                        return;
                    }
                    if (!Funcoes.isLong(campos[12].trim())) {
                        erros.gerarErro("Parmetro nfce_sat invalido.");
                        return;
                    }
                }
                break;
            case CUPDESC_DESFAZIMENTO:
                if (ativadoCpf && campos[11].trim().equals("")) {
                    erros.gerarErro("Parmetro cpf invalido.");
                    return;
                }
                break;
        }
        data.setLoja(Short.valueOf(campos[0].trim()));
        data.setPdv(Short.valueOf(campos[1].trim()));
        data.setCOO(Integer.valueOf(campos[2].trim()));
        data.setCodigoUsuario(Integer.valueOf(campos[3].trim()));
        data.setNomeUsuario(String.valueOf(campos[4].trim()));
        data.setDatahora(UtilDate.strToDate(campos[5].trim() + campos[6].trim(), "dd/MM/yyyyhh:mm:ss"));
        // Same date with the time forced to midnight; consulta compares this value against the
        // coupon's start and expiry dates.
        data.setData(UtilDate.strToDate(campos[5].trim() + "00:00:00", "dd/MM/yyyyhh:mm:ss"));
        data.setID(campos[7].trim());
        data.setValor(Float.valueOf(campos[8].trim()));
        data.setCampanha(Integer.valueOf(campos[9].trim()));

        switch (acao.hashCode()) {
            case CUPDESC_UTILIZACAO:
                // Field 10 is used as the ordinal of OrigemUso, so 0 selects its first constant.
                data.setOrigemUso(OrigemUso.values()[Byte.valueOf(campos[10].trim())]);
                if (ativadoCpf) {
                    data.setCpf(campos[11].trim());
                }
                break;
            case CUPDESC_CONFIRMACAO:
                if (ativadoCpf) {
                    data.setCpf(campos[11].trim());
                    data.setNfceSat(Long.valueOf(campos[12].trim()));
                }
                break;
            case CUPDESC_DESFAZIMENTO:
                if (ativadoCpf) {
                    data.setCpf(campos[11].trim());
                }
                break;
        }
    }

    /**
     * Layout is loja, PDV, COO, operador, date with no time, campaign type and CPF; the date is
     * stored at midnight.
     */
    private void preencherCamposCpf(String acao, String mensagem) {

        String[] campos = mensagem.split("[|]");

        if (!Funcoes.isInt(campos[0])) {
            erros.gerarErro("Par\u00e2metro loja inv\u00e1lida.");
            return;
        } else if (!Funcoes.isInt(campos[1])) {
            erros.gerarErro("Par\u00e2metro PDV inv\u00e1lido.");
            return;
        } else if (!Funcoes.isInt(campos[2])) {
            erros.gerarErro("Par\u00e2metro COO inv\u00e1lido.");
            return;
        } else if (!Funcoes.isInt(campos[3])) {
            erros.gerarErro("Par\u00e2metro operador inv\u00e1lido.");
            return;
        } else if (!UtilDate.isDate(campos[4])) {
            erros.gerarErro("Par\u00e2metro data inv\u00e1lida.");
            return;
        } else if (!Funcoes.isInt(campos[5])) {
            erros.gerarErro("Par\u00e2metro tipo inv\u00e1lido.");
            return;
        } else if (campos[6].trim().equals("")) {
            erros.gerarErro("Par\u00e2metro CPF inv\u00e1lido.");
            return;
        }
        data.setLoja(Short.valueOf(campos[0].trim()));
        data.setPdv(Short.valueOf(campos[1].trim()));
        data.setCOO(Integer.valueOf(campos[2].trim()));
        data.setCodigoUsuario(Integer.valueOf(campos[3].trim()));
        data.setData(UtilDate.strToDate(campos[4].trim() + "00:00:00", "dd/MM/yyyyhh:mm:ss"));
        data.setTipo(Integer.valueOf(campos[5].trim()));
        data.setCpf(campos[6].trim());
    }

    /**
     * incluir prepares a record under the given id, the fields are filled with situação 1 and
     * criação origem 1, and salvar writes it; any Cupom error is copied into this object's errors.
     */
    private void cupdescInclusao() {
        Cupom cupom = new Cupom(conexao, data.getCodigoUsuario());
        cupom.incluir(data.getID());
        cupom.data.setId(data.getID());
        cupom.data.setValor(data.getValor());
        cupom.data.setSituacao(1);
        cupom.data.setCampanha(data.getCampanha());
        cupom.data.setCriacao_origem(1);
        cupom.data.setCriacao_data(UtilDate.now());
        cupom.data.setCriacao_usuario(0);
        cupom.data.setCriacao_loja(data.getLoja());
        cupom.data.setCriacao_pdv(data.getPdv());
        cupom.data.setCriacao_cupom(data.getCOO());
        cupom.data.setCriacao_usuario(data.getCodigoUsuario());
        cupom.salvar();
        if (cupom.getErros().getErro()) {
            erros.gerarErro(cupom.getErros().getMensagem());
            return;
        }
    }

    /**
     * Checks run in order: id exists, record loads, not expired, already usable, and signature
     * matches.
     */
    private void cupdescConsulta() {
        Cupom cupom = new Cupom(conexao, data.getCodigoUsuario());
        if (!cupom.existe(data.getID())) {
            erros.gerarErro("ID N\u00e3o Existe");
            return;
        }
        cupom.editar(data.getID());
        if (cupom.getErros().getErro()) {
            erros.gerarErro(cupom.getErros().getMensagem());
            return;
        }
        // An expired coupon also returns its campaign code, zero-padded to ten digits, in the
        // reply complement.
        if (data.getData().after(cupom.data.getDatavalidade())) {
            complemento = Funcoes.format(cupom.data.getCampanha(), "0000000000");
            erros.gerarErro("3 - Cupom Vencido");
            return;
        }
        if (data.getData().before(cupom.data.getDatainiciouso())) {
            erros.gerarErro("Fora da Validade");
            return;
        }

        // Recomputes the signature from the stored campaign, value, id, dates formatted
        // dd/MM/yyyy, CPF and situação.
        String assinaturaReal = cupom.generateSignature(cupom.data.getCampanha(), cupom.data.getValor(), cupom.data.getId(), UtilDate.format(cupom.data.getDatainiciouso(), "dd/MM/yyyy"), UtilDate.format(cupom.data.getDatavalidade(), "dd/MM/yyyy"), cupom.data.getCpf(), cupom.data.getSituacao());

        // A mismatch rejects the coupon only when it has a non-empty CPF.
        if (!cupom.data.getAssina().equalsIgnoreCase(assinaturaReal) && !cupom.data.getCpf().isEmpty()) {
            erros.gerarErro("Assinatura nao e valida");
            return;
        }
        // Campaign padded to ten digits, a tab, then the generated value in cents padded to
        // fourteen digits; for example, 12.5 becomes 1250, giving "00000000001250".
        complemento = Funcoes.format(cupom.data.getCampanha(), "0000000000")
                + TAB()
                + Funcoes.format(cupom.data.getValorgerado() * 100.0, "00000000000000");
    }

    private void cupdescConsultaCpf() {
        // Lists coupons with situação 1 for the given CPF whose campaign type equals the requested
        // one.
        String consultaSQL = "SELECT c1.* FROM CUPDESC_CUPOM c1 INNER JOIN CUPDESC_CAMPANHA c2 ON "
                + "c1.CAMPANHA = c2.CODIGO WHERE c1.SITUACAO = 1 AND c2.TIPO = " + conexao.toString(data.getTipo()) + " AND CPF = " + conexao.toString(data.getCpf());
        IRecordSet rst = conexao.getRecordSet(consultaSQL);
        // Set before the loop, so the reply drops the trailing " |" even when no rows are found.
        consultaCpf = true;
        while (rst.next()) {
            // Each row adds "\r\nV|id|valorgerado|validade" after the initial space of
            // complemento.
            complemento += "\r\nV|" + rst.getString("ID") + "|" + rst.getFloat("VALORGERADO") + "|" + UtilDate.format(rst.getDate("DATAVALIDADE"), "dd/MM/yyyy");
        }
    }

    /**
     * Returns the tab character (code 9), which separates the two message halves and the consulta
     * complement fields.
     */
    public char TAB() {
        return 9;
    }

    private void cupdescUtilizacao() {
        Cupom cupom = new Cupom(conexao, data.getCodigoUsuario());
        // Loads the coupon before usar records the use with the sale's store, PDV, COO, value,
        // operator, origin type, CPF and campaign.
        cupom.editar(data.getID());
        cupom.usar(data.getID(), data.getDatahora(), 1, data.getLoja(), data.getPdv(), data.getCOO(), data.getValor(), data.getCodigoUsuario(), data.getOrigemUso().tipo, data.getCpf(), data.getCampanha());
        if (cupom.getErros().getErro()) {
            erros.gerarErro(cupom.getErros().getMensagem());
            return;
        }
    }

    private void cupdescConfirmacao() {
        Cupom cupom = new Cupom(conexao, data.getCodigoUsuario());
        // The CPF and nfce_sat are set only when the message carried those fields; otherwise data
        // keeps the values of an earlier call.
        cupom.confirmar(data.getID(), data.getCampanha(), data.getNfceSat(), data.getCpf(), data.getLoja(), data.getPdv(), data.getDatahora());
        if (cupom.getErros().getErro()) {
            erros.gerarErro(cupom.getErros().getMensagem());
            return;
        }
    }

    private void cupdescDesfazimento() {
        Cupom cupom = new Cupom(conexao, data.getCodigoUsuario());
        cupom.desfazer(data.getID(), data.getCampanha(), data.getCpf());
        if (cupom.getErros().getErro()) {
            erros.gerarErro(cupom.getErros().getMensagem());
            return;
        }
    }

    /**
     * Same reply, with a single space as complement.
     */
    public String trataResposta(int tipoResposta, String mensagem) {
        return trataResposta(tipoResposta, mensagem, " ");
    }

    /**
     * Builds "R|tt|first[TAB second]|complement", plus " |" unless a CPF consultation ran. The
     * message loses its accents and is upper-cased, then split at offset 20 so a long text fills
     * two parts. For example, code 1 gives "01" as tt.
     */
    public String trataResposta(int tipoResposta, String mensagem, String complemento) {
        String retorno = "";

        mensagem = Funcoes.removerAcento(mensagem.trim());
        mensagem = mensagem.toUpperCase();
        String mensagem1 = Funcoes.mid(mensagem, 0, 20);
        String mensagem2 = Funcoes.mid(mensagem, 20, 40);
        retorno += "R|";
        retorno += Funcoes.format(tipoResposta, "00") + "|";
        retorno += (mensagem1.equals("") ? " " : mensagem1);
        retorno += (mensagem2.equals("") ? "" : TAB() + mensagem2) + "|";
        retorno += complemento + ((!consultaCpf) ? " |" : "");
        return retorno;
    }

    /**
     * Logs the hashCode of five action names, the values held by the constants above; the CPF
     * consultation name is not among them.
     */
    public static void main(String[] args) throws UnsupportedEncodingException {
        Sistema.log.write(String.valueOf("cupdesc_consulta".hashCode()));
        Sistema.log.write(String.valueOf("cupdesc_confirmacao".hashCode()));
        Sistema.log.write(String.valueOf("cupdesc_desfazimento".hashCode()));
        Sistema.log.write(String.valueOf("cupdesc_inclusao".hashCode()));
        Sistema.log.write(String.valueOf("cupdesc_utilizacao".hashCode()));
    }

}
