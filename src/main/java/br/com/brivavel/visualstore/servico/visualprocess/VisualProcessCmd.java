/*
 * Opens a store day and generates products by launching a local executable with a pipe-separated
 * argument string, logging its merged output and waiting for it to exit. After each run,
 * terminateProcess reads a per-process result file into the shared erro object, may queue a
 * failure e-mail, and, in dynamic-copy mode, deletes the copied executable and moves its log.
 * Parameter and picture generation are passed on to the ProcessosPdv and ConverterParam routines.
 * The tipo field carries the product type from the calling method into lerErros, so it is set
 * before terminateProcess runs.
 */
package br.com.brivavel.visualstore.servico.visualprocess;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.cadastro.email.notificacao.TipoEmailEnvio;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.processo.pdv.ConverterParam;
import br.com.brivavel.visualstore.processo.pdv.ProcessosPdv;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class VisualProcessCmd implements VisualProcess {

    /**
     * Filled by lerErros and returned as the same instance by getErros, so callers see the
     * messages of the most recent run that read a result file.
     */
    private Erros erro = new Erros();
    /**
     * Product type of the current run; -1 for day opening and pictures, which matches none of the
     * e-mail cases in lerErros.
     */
    private int tipo;

    @Override
    public void killProcess() {
        // Kills every process in the pipe-separated name list, where the last name is the
        // INTERFACE.EXE parameter with .exe appended, using the path from the automation
        // parameter.
        Tarefas.killprocess(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()),
                "VisualStore.exe|VisualStoreCmd.exe|"
                + Application.getInstance().getParametro("INTERFACE.EXE") + ".exe");
    }

    @Override
    public void openDay(final int loja, final int usuario, final int processo, final int tipoAbertura, final String dataAbertura,
            final String path) {

        // Either a per-process copy of the executable or the one directly under path, chosen by
        // ProcessosPdv.USAVSDINAMICO.
        File processTask = getFileVSDinamico(processo, path);

        // -1 keeps lerErros from queuing a product-failure e-mail for a day opening.
        this.tipo = -1;

        // dataAbertura is cut at 0-2, 2-4 and 4-8 and rejoined with slashes as dd/MM/yyyy, so it
        // needs at least eight characters or substring throws StringIndexOutOfBoundsException.
        ProcessBuilder pBuilder = new ProcessBuilder(processTask.getAbsolutePath(), "execute|abertura|" + processo
                + "|" + usuario + "|" + tipoAbertura + "|" + loja + "|" + dataAbertura.substring(0, 2) + "/"
                + dataAbertura.substring(2, 4) + "/" + dataAbertura.substring(4, 8));
        // Merging stderr into stdout lets the single read loop in printProcessBuilder drain both
        // streams, so the child cannot stall on a full error pipe.
        pBuilder.redirectErrorStream(true);
        printProcessBuilder(pBuilder);

        // Runs after printProcessBuilder has waited for the process to exit, so the result file
        // has been written.
        terminateProcess(processo, path, processTask);
    }

    @Override
    public void generateProduct(final int tipo, final int loja, final int usuario, final int processo, final String path) {

        File processTask = getFileVSDinamico(processo, path);

        // Kept for lerErros, which decides from it whether failure lines should queue e-mails.
        this.tipo = tipo;

        // Argument shape: execute|produtos|processo|usuario|tipo|loja.
        ProcessBuilder pBuilder = new ProcessBuilder(processTask.getAbsolutePath(), "execute|produtos|" + processo
                + "|" + usuario + "|" + tipo + "|" + loja);
        pBuilder.redirectErrorStream(true);

        printProcessBuilder(pBuilder);

        terminateProcess(processo, path, processTask);

    }

    @Override
    public void generateParams(final ConverterParam converterParam, final Tarefa container, final Vector<Integer> lojas) {
        // No executable is launched here, so tipo and erro keep the values of the previous run.
        converterParam.runAsOldService(container, lojas);
    }

    /**
     * Starts the process, writes each output line to the system log as it arrives, then blocks
     * until it ends. Reading everything before waitFor keeps the child from stalling on a full
     * output buffer. Any exception, including a failed start, is only printed, so the caller goes
     * on to read the result file either way.
     */
    private void printProcessBuilder(final ProcessBuilder pBuilder) {
        Process p;
        String line = null;
        try {
            p = pBuilder.start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = reader.readLine()) != null) {
                Sistema.log.write("retorno: " + line);
            }

            p.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void generatePictures(ProcessosPdv processosPdv, final String carga) {
        // Clears the product type so a later read of tipo does not see a stale value.
        this.tipo = -1;
        processosPdv.runPicturesAsOldService(carga);
    }

    private File getFileVSDinamico(final int processo, final String path) {
        // In dynamic mode copyVisualStoreExe returns a copy tied to processo; otherwise the
        // executable under path is used as is.
        return ProcessosPdv.USAVSDINAMICO ? ProcessosPdv.copyVisualStoreExe(path
                + Sistema.getVisualStoreExe(), processo) : new File(path + Sistema.getVisualStoreExe());
    }

    /**
     * Runs only in dynamic mode: pauses, deletes the copied executable, then hands its log to
     * copyAndDeleteProcessLog. A failed delete is written to the execution log and the log copy
     * still runs.
     */
    private void copyVSDinamicoLog(File processTask, final String path) {

        if (ProcessosPdv.USAVSDINAMICO) {

            synchronized (this) {
                try {
                    // Nothing in this class calls notify, so this is a two-second pause; wait
                    // releases the monitor while it sleeps.
                    this.wait(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (!processTask.delete()) {
                GravaLogExecucao.getInstance().writeSistema(
                        "Erro ao deletar: " + processTask.getAbsolutePath() + "[ProcessoPdv.java][Produtos()][199]");
            }
            ProcessosPdv.copyAndDeleteProcessLog(path, processTask);
        }
    }

    /**
     * Reads vmix/temp/visualstore_ followed by processo zero-padded to ten digits, e.g. processo
     * 42 gives visualstore_0000000042. Each line becomes one error entry. A missing file gives two
     * entries, the message and [9999]. The file is deleted only after a full read; if reading
     * throws, the exception is dropped and the file is left.
     */
    private void lerErros(final int processo, final String path) {
        String str;
        erro.inicializar();

        File file = new File(path + "vmix/temp/visualstore_" + Funcoes.format(processo, "0000000000"));
        if (!file.exists()) {
            erro.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
            erro.gerarErro("[9999]");
            return;
        }

        try {

            BufferedReader in = new BufferedReader(new FileReader(file));
            while ((str = in.readLine()) != null) {
                erro.gerarErro(str);

                // For tipo 0, 1, 7, 10 and 110, with GERAL.USAENVIOEMAILPROCESSOSPRODUTOS starting
                // with S in any case (default NAO), each line without "gerado com Sucesso" queues
                // its own e-mail, so three such lines queue three.
                switch (tipo) {
                case 0: // Hoje
                case 1: // Próximo dia
                case 7: // liberação de carga
                case 10:
                case 110:

                    if (Funcoes.getParametro("GERAL.USAENVIOEMAILPROCESSOSPRODUTOS", "NAO").toUpperCase().startsWith("S")) {
                        if (!str.contains("gerado com Sucesso")) {
                            gravaEmail();
                        }
                    }

                    break;
                default:
                    break;
                }
            }
            in.close();
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Builds an HTML body from the product-failure subject and every error gathered so far, then
     * stores a notification with send status, normal level and loja 0 through the main connection.
     */
    private void gravaEmail() {

        String mensagem = "";
        Conexao conexao = Application.getInstance().getConexaoPrincipal();

        // Montando Mensagem Completa
        mensagem = "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/></head>"
                + "<body><pre><br>" + getAssunto(10) + "<br><br>" + conexao.toString(erro.getMensagem()) + "<br><br><br>" + mensagem
                + "<br><br>enviado por Visual Store<br></pre></body>";

        // Gerando envio de mensagem

        Notificacao obj = new Notificacao(conexao, 999999);
        obj.incluir();
        obj.data.setTipo(TipoEmailEnvio.GERAR_PRODUTOS.getTipo());
        obj.data.setAssunto(getAssunto(10));
        obj.data.setMensagem(mensagem);
        obj.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
        obj.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
        obj.data.setLoja(0);
        obj.salvar();
    }
    
    /**
     * Only 10 gives the product-failure subject; any other value gives the parameter-failure
     * subject.
     */
    private String getAssunto(int assunto){
        if(assunto == 10){
            return "Falha geração de produtos";
        }else{
            return "Falha geração de parametros";
        }
    }

    /**
     * Reads the result file first, then cleans up the dynamic copy and its log.
     */
    private void terminateProcess(final int processo, final String path, File processTask) {
        lerErros(processo, path);
        copyVSDinamicoLog(processTask, path);
    }

    @Override
    public Erros getErros() {
        return this.erro;
    }

}
