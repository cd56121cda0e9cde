/*
 * Creates an e-mail notification that reports one store's summary map for one date, attaches the
 * map as a PDF and marks the notification for sending. inicializaEmail must run first, because it
 * creates and saves the notification record whose code sets the attachment folder. If Notificacao
 * reports errors at that point, they are copied into erros and nothing is attached or sent.
 */
package br.com.brivavel.visualstore.log.mapa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.cadastro.email.notificacao.TipoEmailEnvio;

import java.io.File;
import java.util.Date;

public class MapaNotifica {

    /**
     * Holds the errors copied from Notificacao when initialization fails, so callers can check why
     * nothing was sent.
     */
    protected Erros erros;
    private int loja;
    private Date data;
    private Conexao conn;
    private int usuario;

    public MapaNotifica(Conexao conn, int usuario, int loja, Date data) {
        this.conn = conn;
        this.usuario = usuario;
        this.loja = loja;
        this.data = data;
        this.erros = new Erros();
    }

    public void enviar(MapaResumo mapaResumo, boolean integrado) {
        Notificacao notifica = new Notificacao(conn, usuario);
        inicializaEmail(notifica, integrado);
        if (notifica.getErros().getErro()) {
            erros.setErro(notifica.getErros());
            return;
        }
        adicionaAnexoEmail(notifica, mapaResumo);
        // updateEnviar runs only after the PDF has been written into the notification's attachment
        // folder.
        notifica.updateEnviar();
    }

    private void adicionaAnexoEmail(Notificacao notifica, MapaResumo mapaResumo) {
        // For store 12 the name starts "Mapa Resumo da Loja 0012 data" followed by the formatted
        // date and ".pdf".
        String fileName = "Mapa Resumo da Loja " + Funcoes.format(loja, "0000") + " data " + (UtilDate.format(data, "yyyMMdd")) + ".pdf";
        // The folder depends on the code of the notification already saved by inicializaEmail.
        String path = Notificacao.geraPathAnexo(notifica.data.getCodigo());
        mapaResumo.Imprimir(path + File.separator + fileName);
    }

    private void inicializaEmail(Notificacao notifica, boolean integrado) {
        // The footer comes from one of two parameters chosen by integrado; either may be absent,
        // giving an empty footer.
        String mapaRodape = integrado
                ? Funcoes.getParametro("GERAL.RODAPEEMAILMAPALOJA", "")
                : Funcoes.getParametro("GERAL.RODAPEEMAILMAPALOJACOMERRO", "");
        // This suffix finishes two sentences in the body, reporting success or error.
        String retornoIntegracao = integrado ? "com sucesso." : "com erro.";
        notifica.incluir();
        notifica.data.setTipo(TipoEmailEnvio.CONSITENCIA_MAPA_LOJA.getTipo());
        notifica.data.setAssunto("Loja: " + Funcoes.format(loja, "0000") + " Processo Manual - Ação: Mapa Resumo do dia " + UtilDate.format(data, "dd/MM/yyyy"));
        notifica.data.setMensagem("<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/></head>"
                + "<body><pre><br> <b>Loja:</b> " + Funcoes.format(loja, "0000") + " Processo Manual"
                + " - Data: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss")
                + "<br><br><b>Ação: </b>"
                + " Mapa Resumo do dia " + UtilDate.format(data, "dd/MM/yyyy") + " Consistido com sucesso."
                + "<br>"
                + "<b>Integração: </b> Executado " + retornoIntegracao
                + "<br><br>Comunicamos que a integração de cupom (Mapa Resumo) do Visual Store foi realizado " + retornoIntegracao
                + "<br>"
                + "<br>" + mapaRodape + "<br>"
                + "<br><br>Segue anexo mapa resumo consistido.<br><br>Enviado por Visual Store"
                + "<br><br>OBS: Esta mensagem é automática. Favor não responder."
                + "<br></pre></body>");
        // The record is saved with situation Cancelado and normal level; enviar later calls
        // updateEnviar once the attachment exists.
        notifica.data.setSituacao(NotificacaoData.Situacao.Cancelado.getSituacao());
        notifica.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
        notifica.data.setLoja(loja);
        notifica.salvar();
    }

}
