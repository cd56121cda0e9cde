package br.com.brivavel.visualstore.processo.automatico.resumo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.Date;

/**
 * Classe referente ao processo de mapa resumo automatico
 *
 */
public class ControladorMapaResumo {

    /**
     * Objeto de gravação e leitura de informação no banco de dados.
     */
    private Conexao con;

    /**
     * Propriedade que armazenara o processo que esta em processamento.
     */
    public Processo data;

    /**
     * Objeto responsavel por enviar a notificação
     */
    private Notificacao notifica = null;

    private StringBuffer textoAnexoGeral;

    /**
     * Construtor da classe.
     *
     * @param con Conexão.
     * @param loja Loja.
     * @param dataProcesso Data do processo resumo.
     */
    public ControladorMapaResumo(Conexao con, int loja, Date dataProcesso) {
        this(con, loja, dataProcesso, SituacaoProcessoEnum.SITUACAO_PROCESSAR);
    }

    /**
     * Construtor da classe.
     *
     * @param con Conexão.
     * @param loja Loja.
     * @param dataProcesso Data do processo resumo.
     * @param situacao Situação inicial do processo.
     */
    public ControladorMapaResumo(Conexao con, int loja, Date dataProcesso, SituacaoProcessoEnum situacao) {
        // The notification is created with the fixed user code 999999, not the user of the
        // connection.
        notifica = new Notificacao(con, 999999);
        this.con = con;
        this.data = new Processo(loja, dataProcesso, situacao, ProcessoResumoEnum.PROCESSO_MAPARESUMO);
        // Runs before textoAnexoGeral is assigned, so the queue is written while the attachment
        // buffer is still null.
        inicializaResumoProcessoAutomatico(data);
        textoAnexoGeral = new StringBuffer();

    }

    /**
     * Método responsável por gravar a fila de processamento do mapa resumo automatico
     *
     * @param processo Processo do mapa resumo.
     */
    private void inicializaResumoProcessoAutomatico(Processo processo) {
        //verifica se o processo ja existe na data, pois caso ja exista não precisa ser recriado
        IRecordSet rst = con.getRecordSet("SELECT COUNT(1) as qtdLoja from RESUMO_PROCESSOAUTOMATICO "
                + " WHERE DATAEXECUCAO = " + con.toString(data.getData())
                + " AND  TIPO =" + con.toString(processo.getTipo().getProcesso()));
        // COUNT always returns one row; the branch only skips a failed query.
        if (rst.next()) {
            // The queue is filled only once per date and type: if any row exists for that date, no
            // store is added, even stores that would now qualify.
            if (rst.getInt("qtdLoja") < 1) {
                // The query takes data.getData() from the field, not the date of the processo
                // argument, so both must hold the same date.
                IRecordSet rst1 = con.getRecordSet(getProcessoAutomaticoDataAbertura(data.getData()));
                while (rst1.next()) {
                    // Each qualifying store gets a row in the state SITUACAO_PROCESSAR, whatever
                    // situacao this controller was built with.
                    ResumoGerenciador.getInstance().addProcesso(new Processo(
                            rst1.getInt("CODIGO"),
                            data.getData(),
                            SituacaoProcessoEnum.SITUACAO_PROCESSAR,
                            ProcessoResumoEnum.PROCESSO_MAPARESUMO));
                }
                rst1.close();
            }
        }
        rst.close();
    }

    /**
     * Função que monta o SQL para buscar as lojas que serão processadas automaticamente.
     *
     * @param data Data para verificar se as lojas estão ativas.
     * @return sql
     */
    public String getProcessoAutomaticoDataAbertura(Date data) {
        // Any value starting with "S" after trim and upper-casing (for example "sim" or " S")
        // turns on grouping; an empty or missing value falls back to "NAO".
        boolean isPriority = Funcoes.getParametro("GERAL.PROCESSOAUTOMATICOUSAPRIORIDADE", "NAO").trim().toUpperCase().startsWith("S");

        // A store qualifies if its row has tipo 0 (every day), tipo 10 with the weekday as the
        // key, or tipo 20 with the date as a yyyyMMdd key, for example 20240115. It must also have
        // a consistency time other than '--:--' and have opened on or before the date.
        String query = " select a.codigo "
                + " from lojasautomatico a "
                + " inner join lojas l on l.codigo = a.codigo "
                + " where ((a.tipo = 0) or "
                + " (a.tipo = 10 and a.chave = " + con.toString(AutomacaoAuxiliar.getDiaSemana(data)) + ") or "
                + " (a.tipo = 20 and a.chave = " + UtilDate.format(data, "yyyyMMdd") + ")) "
                + " and a.horaconsistencia <> '--:--' "
                + " and l.dataabertura <= " + con.toString(data);
        if (isPriority) {
            // Grouping by codigo drops duplicate codes when a store matches more than one rule on
            // the same day.
            return query += " group by a.codigo order by a.codigo asc ";
        } else {
            return query += " order by a.codigo asc ";
        }
    }

    /**
     * Método responsável por salva o email de notificação.
     *
     */
    private void salvar(int codProcesso, Date dataProcesso, String msgEnvio) {
        notifica.data.setInclusao();
        notifica.data.setAssunto("Processo Automático - Mapa Resumo Fiscal - Status Geral - Data: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + " - Resumo Loja ");
        notifica.data.setLoja(0);
        // The notification is saved as Cancelado first and only goes to sending through
        // updateEnviar once saving reports no error.
        notifica.data.setSituacao(NotificacaoData.Situacao.Cancelado.getSituacao());
        notifica.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
        notifica.data.setTipo(Notificacao.CONSISTENCIAMAPARESUMO);
        notifica.data.setMensagem("<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/></head><body><pre><br>Processos: Mapa Resumo Fiscal - Status Geral - " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss") + "                                                          " + msgEnvio + "<br><br>Enviado por Visual Store<br><br>OBS: Esta mensagem é automática. Favor não responder.<br></pre></body>");
        notifica.salvar();

        if (!notifica.data.getErros().getErro()) {
            // The attachment path comes from the code of the saved notification, so it must be
            // built after notifica.salvar().
            geraAnexo(codProcesso, dataProcesso);
            notifica.updateEnviar();
        } else {
            Sistema.log.write(notifica.data.getErros().getMensagem());
        }
    }

    private void geraAnexo(int codProcesso, Date dataProcesso) {
        // No PDF is made when every store was processed, since only failed rows fill the buffer.
        if(textoAnexoGeral.length() == 0){
            return;
        }
        // The name uses the loja of this controller, not of each failed store, and "yyyMMdd" gives
        // the year with at least three digits.
        String fileName = "LOG" + Funcoes.format(data.getLoja(), "0000") + UtilDate.format(data.getData(), "yyyMMdd");
        String path = Notificacao.geraPathAnexo(notifica.data.getCodigo());
        // Lines were joined with "\r\n", so splitting on the platform separator keeps a trailing
        // "\r" on each line on systems whose separator is "\n".
        String[] resumo = textoAnexoGeral.toString().split(System.getProperty("line.separator"));
        RelatorioResumo rr = new RelatorioResumo("Log de Mapa Resumo - Visual Store", codProcesso, dataProcesso, resumo);
        rr.Imprimir(path + "/" + fileName + ".pdf");
        if (rr.erros.getErro()) {
            Sistema.log.write(rr.erros.getMensagem());
        }
    }

    /**
     * Método responsável por gerar o email de notificação.
     *
     */
    public void gerarEmailResumo(int codProcesso, Date dataProcesso) {
        IRecordSet rst = con.getRecordSet("SELECT LOJA from RESUMO_PROCESSOAUTOMATICO WHERE "
                + " DATAEXECUCAO = " + con.toString(data.getData())
                + " AND  TIPO = " + con.toString(ProcessoResumoEnum.PROCESSO_MAPARESUMO.getProcesso())
                + " AND SITUACAO NOT IN(2,99)");
        // Any row that is still neither 2 (processado) nor 99 (erro) postpones the summary, so
        // only the call that finds every store finished builds and sends it.
        if (rst.next()) {
            //verifica se o resumo em uma loja não foi concluído, caso não foi, o resumo geral do email não será
            // gerado, será aguardado ate todas as lojas serem processadas
            rst.close();
            return;
        }
        rst.close();
        // Reset here so a second finished call does not repeat descriptions from an earlier
        // summary.
        textoAnexoGeral = new StringBuffer();
        rst = con.getRecordSet("SELECT * from RESUMO_PROCESSOAUTOMATICO WHERE "
                + " DATAEXECUCAO = " + con.toString(data.getData())
                + " AND  TIPO = " + con.toString(ProcessoResumoEnum.PROCESSO_MAPARESUMO.getProcesso()));
        // Store names are padded to 60 columns so the status lines up inside <pre>; names longer
        // than that are not cut.
        int space = 60;
        StringBuffer msg = new StringBuffer();
        msg.append(" <br> <br> <br>");
        msg.append(ResumoGerenciador.fill("Loja", " ", space) + " Status" + "<br>");
        while (rst.next()) {
            String sucesso;
            if (rst.getInt("SITUACAO") == SituacaoProcessoEnum.SITUACAO_PROCESSADO.getValor()) {
                sucesso = "Mapa Resumo consistido com sucesso.";
            }else {
                sucesso = "Mapa Resumo com erro";
                // Only failed rows go to the attachment; a null DESCRICAO is appended as the text
                // "null".
                textoAnexoGeral.append(rst.getString("DESCRICAO")+"\r\n");
            }
            msg.append(ResumoGerenciador.fill(AutomacaoAuxiliar.getInstance().getDescLoja(rst.getInt("loja")), " ", space) + " " + sucesso + "<br>");
        }
        rst.close();
        salvar(codProcesso, dataProcesso, msg.toString());
    }

}
