/*
 * Keeps one row per store, execution date and process type in RESUMO_PROCESSOAUTOMATICO. Once
 * every row for a date and type has finished, it saves one notification listing each store's
 * status, with a PDF log of the failed stores attached. addProcesso writes or updates a row.
 * gerarEmailResumo reads the rows and builds the message and the attachment text, then hands off
 * to salvar, which stores the notification and calls geraAnexo before marking it for sending. The
 * attachment text is a field filled by gerarEmailResumo and read by geraAnexo, so that order must
 * hold.
 */
package br.com.brivavel.visualstore.processo.automatico.resumo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;

/**
 * Classe que gerencia os processos resumo e o resumo da exportacao.
 *
 */
public class ResumoGerenciador {

    /**
     * Conexão.
     */
    private Conexao conBsp = Application.getInstance().getConexaoPrincipal();

    /**
     * Instance da classe.
     */
    private static ResumoGerenciador instance = null;

    /**
     * Holds the DESCRICAO of each row that did not finish with success, one per line ending in
     * "\r\n". It is reset by each gerarEmailResumo; when it is empty, no attachment is written.
     */
    private StringBuffer textoAnexoGeral;

    /**
     * Método responsavel por manter a instance da classe gerenciadora.
     *
     * @return instance
     */
    public static ResumoGerenciador getInstance() {
        // Built on the first call and reused afterwards, so every caller shares the same conBsp,
        // which is taken from the application's main connection.
        if (instance == null) {
            instance = new ResumoGerenciador();
        }
        return instance;
    }

    /**
     * Método responsável por adicionar um processo.
     *
     * @param processo Processo.
     */
    public synchronized void addProcesso(Processo processo) {
        SQLCreator sql = new SQLCreator("RESUMO_PROCESSOAUTOMATICO");
        sql.addCampo("LOJA", conBsp.toString(processo.getLoja()), true);
        sql.addCampo("DATAEXECUCAO", conBsp.toString(processo.getData()), true);
        sql.addCampo("TIPO", conBsp.toString(processo.getTipo().getProcesso()), true);
        sql.addCampo("DATA_INIPROC", conBsp.toString(processo.getDataIniProc()));
        sql.addCampo("DATA_FIMPROC", conBsp.toString(processo.getDataFimProc()));
        sql.addCampo("SITUACAO", conBsp.toString(processo.getSituacao().getValor()));
        sql.addCampo("DESCRICAO", conBsp.toString(processo.getDescricao()));

        // Looks for a row with the same date, store and type. If one is found, the update is run;
        // otherwise the insert. Repeated calls for one key therefore overwrite situation, times
        // and description instead of adding rows.
        IRecordSet rst
                = conBsp.getRecordSet("SELECT * FROM RESUMO_PROCESSOAUTOMATICO WHERE DATAEXECUCAO = "
                        + conBsp.toString(processo.getData())
                        + " AND LOJA = " + conBsp.toString(processo.getLoja())
                        + " AND TIPO = " + conBsp.toString(processo.getTipo().getProcesso()));

        conBsp.executeSQL(rst.next() ? sql.getUpdate() : sql.getInsert());
        rst.close();
    }

    /**
     * Pads on the right up to size characters; fill("Loja", " ", 60) gives "Loja" followed by 56
     * spaces, which lines up the status column.
     */
    public static String fill(String string, String value, int size) {
        return string + Funcoes.fill("", value, size - string.length());
    }

    public void gerarEmailResumo(int codProcesso, Date data, ProcessoResumoEnum processo, int loja) {
        // Any row for this date and type whose situation is not 2 (processed) or 99 (processed
        // with error) means a store is still pending. The method then returns without sending, so
        // the summary goes out only after the last store finishes.
        IRecordSet rst = conBsp.getRecordSet("SELECT LOJA from RESUMO_PROCESSOAUTOMATICO WHERE "
                + " DATAEXECUCAO = " + conBsp.toString(data)
                + " AND  TIPO = " + conBsp.toString(processo.getProcesso())
                + " AND SITUACAO NOT IN("+SituacaoProcessoEnum.SITUACAO_PROCESSADO.getValor()+","+SituacaoProcessoEnum.SITUACAO_PROCESSADOERRO.getValor()+")");
        if (rst.next()) {
            rst.close();
            return;
        }
        rst.close();
        textoAnexoGeral = new StringBuffer();
        rst = conBsp.getRecordSet("SELECT * from RESUMO_PROCESSOAUTOMATICO WHERE "
                + " DATAEXECUCAO = " + conBsp.toString(data)
                + " AND  TIPO = " + conBsp.toString(processo.getProcesso()));
        int space = 60;
        StringBuffer msg = new StringBuffer();
        msg.append(" <br> <br> <br>");
        msg.append(fill("Loja", " ", space) + " Status" + "<br>");
        // Each row adds the store description padded to 60 and its status. Any situation other
        // than processed counts as a failure and adds its description to the attachment text.
        while (rst.next()) {
            String sucesso;
            if (rst.getInt("SITUACAO") == SituacaoProcessoEnum.SITUACAO_PROCESSADO.getValor()) {
                sucesso = "Exportação gerada com sucesso";
            }else {
                sucesso = "Exportação não concluida";
                textoAnexoGeral.append(rst.getString("DESCRICAO")+"\r\n");
            }
            msg.append(fill(AutomacaoAuxiliar.getInstance().getDescLoja(rst.getInt("loja")), " ", space) + " " + sucesso + "<br>");
        }
        rst.close();
        salvar(msg.toString(), codProcesso, data,loja);
    }

    private void salvar(String msgEnvio, int codProcesso, Date dataCons, int loja) {
        Notificacao notifica = new Notificacao(conBsp, conBsp.getUsuario());
        notifica.data.setInclusao();
        notifica.data.setAssunto("Processo Automático -  VStore: Exportação Synchro - Resumo Geral - Data: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy"));
        notifica.data.setLoja(0);
        notifica.data.setSituacao(NotificacaoData.Situacao.Cancelado.getSituacao());
        notifica.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
        notifica.data.setTipo(Notificacao.EXPORTACAOVENDA);
        notifica.data.setMensagem("<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/></head><body><pre><br>Processos: Exportação Synchro - Resumo Geral " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss") + "                                                          " + msgEnvio + "<br><br>Enviado por Visual Store<br><br>OBS: Esta mensagem é automática. Favor não responder.<br></pre></body>");
        // The notification is saved before the attachment is made, because geraAnexo builds the
        // attachment folder from the notification's code. It is only marked for sending when the
        // save reported no error.
        notifica.salvar();

        if (!notifica.data.getErros().getErro()) {
            geraAnexo(notifica, codProcesso, loja, dataCons);
            notifica.updateEnviar();
        } else {
            Sistema.log.write(notifica.data.getErros().getMensagem());
        }
    }

    private void geraAnexo(Notificacao notifica, int codProcesso, int loja, Date data) {
        if(textoAnexoGeral.length() == 0){
            return;
        }
        // The name is "LOG", then the store as four digits (store 7 gives "0007"), then the
        // formatted date.
        String fileName = "LOG" + Funcoes.format(loja, "0000") + UtilDate.format(data, "yyyMMdd");
        String path = Notificacao.geraPathAnexo(notifica.data.getCodigo());
        // The text is split on the platform line separator, and each piece becomes one row of the
        // single-column PDF table.
        String[] resumo = textoAnexoGeral.toString().split(System.getProperty("line.separator"));
        RelatorioResumo rr = new RelatorioResumo("Log de Mapa Resumo - Synchro", codProcesso, data, resumo);
        rr.Imprimir(path + "/" + fileName + ".pdf");
        // Report errors are only logged; the caller still marks the notification for sending
        // afterwards.
        if (rr.erros.getErro()) {
            Sistema.log.write(rr.erros.getMensagem());
        }
    }

}
