/*
 * Runs the export integration of one store's summary map for one date and e-mails the result, but
 * only when the parameter GERAL.TIPO_CONSISTENCIA_AUTOMATICA is 4 and the store is not of
 * TIPO_LOJA 5. roda registers a processing entry in ResumoGerenciador, integracaoSynchro runs the
 * integration and stores its task number in processo, and getResultadoProcesso reads that task's
 * messages and sets status. roda then judges success from processo, the messages and status, and
 * records the final entry. getResultadoProcesso depends on processo, so it must run after
 * integracaoSynchro.
 */
package br.com.brivavel.visualstore.log.mapa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.processo.automatico.integracao.AIntegracao;
import br.com.brivavel.visualstore.processo.automatico.integracao.IntegracaoUtil;
import br.com.brivavel.visualstore.processo.automatico.resumo.Processo;
import br.com.brivavel.visualstore.processo.automatico.resumo.ProcessoResumoEnum;
import br.com.brivavel.visualstore.processo.automatico.resumo.ResumoGerenciador;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;

import java.util.Date;

public class MapaIntegra implements Runnable {
    private MapaResumo objMapa;
    private Conexao conn;
    private int processo;
    private int status;

    public MapaIntegra(Conexao conn, int usuario, MapaResumo objMapa) {
        conn.setUsuario(usuario);
        this.conn = conn;
        this.objMapa = objMapa;
    }

    @Override
    public void run() {
        // A missing parameter falls back to "2", so the run stops at once. A non-numeric value
        // throws NumberFormatException here.
        if (Integer.parseInt(Funcoes.getParametro("GERAL.TIPO_CONSISTENCIA_AUTOMATICA", "2").trim()) != 4) {
            return;
        }

        if (this.isVan()) {
            return;
        }
        // The notification is sent whether or not the integration succeeded; the flag only changes
        // its wording.
        boolean integrado = roda(objMapa.getLoja(), objMapa.getData());
        notificaMapa(integrado, objMapa.getLoja(), objMapa.getData());
    }

    /**
     * Roda o processo de envio do mapa resumo.
     */
    private boolean roda(int loja, Date data) {
        // The first entry, in processing state, marks the start; the second addProcesso at the end
        // records the final situation.
        Processo p = new Processo(loja, data, SituacaoProcessoEnum.SITUACAO_PROCESSANDO, ProcessoResumoEnum.PROCESSO_EXPORTACAO);
        ResumoGerenciador.getInstance().addProcesso(p);//Inicia Processo Resumo
        integracaoSynchro(loja, data);
        String ret = getResultadoProcesso();
        // A task number above zero means the integration created a task whose result rows can be
        // read.
        boolean integrado = processo > 0;
        // Any "ERR" in the messages, in any case, counts as failure; for example "Erro ao enviar"
        // becomes "ERRO AO ENVIAR" and matches.
        boolean isError = ret.toUpperCase().contains("ERR");
        SituacaoProcessoEnum situacao;
        // status comes from the first bracketed code in the messages. A negative code such as
        // "[-001]" gives -1 and forces the error situation.
        if (integrado && !isError && status > -1) {
            situacao = SituacaoProcessoEnum.SITUACAO_PROCESSADO;
        } else {
            situacao = SituacaoProcessoEnum.SITUACAO_PROCESSADOERRO;
        }
        p = IntegracaoUtil.getProcess(conn, loja, data, situacao);
        // The store is padded to four digits, for example 7 becomes "0007", followed by the HTML
        // message lines.
        p.setDescricao("Loja: " + Funcoes.format(loja, "0000") + ret);//Processo loja do mapa
        ResumoGerenciador.getInstance().addProcesso(p);//Finaliza Processo Resumo
        // Unlike the situation above, this result ignores status, so a negative code alone still
        // reports success to the e-mail.
        return integrado && !isError;
    }

    private boolean isVan() {
        IRecordSet rst = conn.getRecordSet(" SELECT 1 FROM lojas WHERE TIPO_LOJA = 5 AND CODIGO = " + conn.toString(objMapa.getLoja()));
        boolean isVan = rst.next();
        rst.close();
        return isVan;
    }

    public void notificaMapa(boolean integrado, int loja, Date data) {
        MapaNotifica notifica = new MapaNotifica(this.conn, this.conn.getUsuario(), loja, data);
        notifica.enviar(objMapa, integrado);
    }

    /**
     * Roda a integraçao do mapa selecionado.
     *
     * @return true se nao ocorreu erro
     */
    private boolean integracaoSynchro(int loja, Date data) {
        // Start and end store and date are the same, so the integration covers exactly one store
        // and one day.
        AIntegracao objIntegracao = IntegracaoUtil.getAIntegracao(conn, loja, data);
        objIntegracao.setLojaInicial(loja);
        objIntegracao.setLojaFinal(loja);
        objIntegracao.setUsuario(conn.getUsuario());
        objIntegracao.setDataInicial(data);
        objIntegracao.setDataFinal(data);
        objIntegracao.integrar(true);
        // This task number is the key getResultadoProcesso uses to find the result rows.
        processo = objIntegracao.getNumeroTarefa();

        //atualiza ultimo registro sobre o processo
        SQLCreator sql = new SQLCreator("RESUMO_PROCESSOAUTOMATICO");
        // LOJA, DATAEXECUCAO and TIPO are passed with the extra true flag, unlike DESCRICAO, which
        // carries the new text.
        sql.addCampo("LOJA", conn.toString(loja), true);
        sql.addCampo("DATAEXECUCAO", conn.toString(data), true);
        sql.addCampo("TIPO", conn.toString(ProcessoResumoEnum.PROCESSO_EXPORTACAO.getProcesso()), true);
        sql.addCampo("DESCRICAO", conn.toString(getResultadoProcesso()));
        conn.executeSQL(sql.getUpdate());
        // roda ignores this value and judges success from processo and the messages instead.
        return !objIntegracao.isErroIntegracao();
    }

    /**
     * Builds an HTML fragment from the result rows of task processo in sequencial order, one
     * indented line ending in "<br>" per row. It also resets status and fills it from the first
     * bracketed code it finds.
     */
    public String getResultadoProcesso() {
        String retorno = "";
        status = 0;
        IRecordSet rst = conn.getRecordSet("select * from processos_resultado where numero = " + conn.toString(processo) + " order by sequencial");
        while (rst.next()) {
            String mensagem = rst.getString("descricao").trim();
            // A six-character message such as "[0001]" carries only a code: the four characters
            // inside the brackets give status 1.
            if (mensagem.length() == 6) {
                if ((mensagem.charAt(0) == '[') && (mensagem.charAt(5) == ']')) {
                    try {
                        // Only the first code is kept, because status is no longer zero after it
                        // is read, unless that code was itself 0.
                        if (status == 0) {
                            status = Integer.parseInt(mensagem.substring(1, 5));
                        }
                        mensagem = mensagem.replace("[" + processo + "]", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (mensagem.endsWith("]")) {
                if (status == 0) {
                    try {
                        status = Integer.parseInt(mensagem.substring(mensagem.length() - 5, mensagem.length() - 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mensagem = mensagem.replace("[" + processo + "]", "");
            }
            // Rows that end up empty after removing "[processo]" are skipped. Rows that are kept
            // contribute the raw descricao column.
            if (!mensagem.equals("")) {
                retorno += ("               . " + rst.getString("descricao") + "<br>");
            }
        }
        rst.close();

        return retorno;
    }
}
