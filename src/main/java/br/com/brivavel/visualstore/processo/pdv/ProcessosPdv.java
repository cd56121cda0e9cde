/*
 * Runs one PDV job for a queued Tarefa, chosen by the action code, store and path set before it is
 * queued. run fetches the VisualProcess service and takes the task number and user from the
 * container. It then dispatches the action either to a service call (openDay, generateProduct,
 * generatePictures) or to launching the VisualStore executable with a pipe-delimited command.
 * Afterwards it copies the service's errors into the container results. isExists lets the task
 * queue refuse a new job that overlaps a running one by store, and static helpers name, copy and
 * move the executable's per-run files.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.touchbotoes.TouchBotoes;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.servico.UtilAsService;
import br.com.brivavel.visualstore.servico.visualprocess.VisualProcess;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Date;

public class ProcessosPdv implements IProcesso {

	private VisualProcess process;
	
    /**
     * Static, so one flag is shared by every instance; run sets it back to false when it ends.
     */
    public static boolean emUso = false;
    public static int numGeraLojas = 0;
    public String erroexecucao = "";
    private int acao = 0;
    private String path = "";
    private String mensagem = "";
    private int loja = 0;
    private Conexao tipoconexao;
    /**
     * Replaced by the description while run works and reset to this text once it finishes.
     */
    public String nomeprocesso = "Inicializando Processo";
    public Date inicio = UtilDate.now();
    public int nroprocesso = 1;
    public int Usuario = -1;
    public int tipoabertura = 1;
    public String dataabertura = "";
    public static final boolean USAVSDINAMICO;
    public static final boolean REPETELIBERACAOCARGA;
    public static String PATHCENTRAL = "";
    public Erros erro = new Erros();

    static {
        // FUNÇÃO QUE PEGA O PARAMETRO 
        USAVSDINAMICO = Funcoes.getParametro("GERAL.USAVSDINAMICO", "NAO").toUpperCase().startsWith("S");
        REPETELIBERACAOCARGA = Funcoes.getParametro("GERAL.REPETELIBERACAOCARGA", "NAO").toUpperCase().startsWith("S");
        // Read once at class load and trimmed. lerRetorno appends "vmix/temp/" straight after it,
        // so it must already end with a path separator.
        PATHCENTRAL = Funcoes.getParametro("GERAL.PATHCENTRAL").trim();
    }

    public ProcessosPdv(Conexao conexao) {
            this.tipoconexao = conexao;
    }

    /**
     * The numbers match the literal cases in run and getDescricao, which switch on the int rather
     * than on these constants. Codes above 100 are variants of the same job: 101 and 110 with
     * carga, 105 and 106 without.
     */
    public enum Acoes {

        Abertura(1),
        Produtos(2),
        Prodnovo(3),
        GerarPacote(4),
        LibPictures(5),
        Negativados(6),
        ProdCarga(7),
        CargaBalanca(8),
        BalancaLoja(9),
        ProdAtualiz(10),
        ProdnovoCarga(101),
        LibPicturesSemCarga(105),
        NegativadosSemCarga(106),
        ProdAtualizCarga(110);
        private final int Acao;

        private Acoes(int pAcao) {
            this.Acao = pAcao;
        }

        public int getAcao() {
            return this.Acao;
        }
    }

    /**
     * Queues a Produtos job for stores 1 to 3 through the shared task queue, pausing one second
     * between additions.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";
        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        for (int l = 1; l < 4; l++) {
            ProcessosPdv processos = new ProcessosPdv(conexao);
            processos.setAcao(Acoes.Produtos.getAcao());
            processos.setLoja(l);
            processos.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()));
            Tarefas.addProcesso(processos, Sistema.Processo_Pdv, 1, processos.getDescricao(), processos.loja);
            try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace();}
        }
    }

    private void Abertura() {
        this.process.openDay(loja, Usuario, nroprocesso, tipoabertura, dataabertura, path);
    }

    /**
     * tipo is the action code that run passes on (0, 1, 7, 10, 101 or 110), so the service can
     * tell the product variants apart.
     */
    private void Produtos(int tipo) {
        this.process.generateProduct(tipo, loja, Usuario, nroprocesso, path);
    }

    /**
     * Copy and delete process log from VisualStore.exe
     *
     * @param path Path to save log
     * @param processTask File mother
     */
    public static void copyAndDeleteProcessLog(String path, File processTask) {
        //Log file from processTask
        File processLog = getProdutoLogFile(processTask);
        // A task with no log file is not an error; nothing is copied or deleted.
        if (processLog.exists() == false) {
            return;
        }//Not exist

        //Mount novo path
        File newLog = new File(path + "vmix/log/visualstorecmd/" + UtilDate.format(UtilDate.now(), "yyMM") + "/" + UtilDate.format(UtilDate.now(), "dd"));
        // The target folder is nested by current year-month (yyMM) and then day (dd), under path +
        // vmix/log/visualstorecmd/, and is created on first use.
        if (newLog.exists() == false) {
            newLog.mkdirs();
        }//Not exist path?
        // The copy keeps the log's own file name inside the dated folder.
        newLog = new File(newLog.getAbsolutePath() + "/" + processLog.getName());
        AutomacaoAuxiliar.copyFile(processLog.getAbsolutePath(), newLog.getAbsolutePath());
        // A failed delete is only written to the system log, so the copy remains and the source
        // may be copied again on a later call.
        if (processLog.delete() == false) {
            GravaLogExecucao.getInstance().writeSistema("Erro ao deletar: " + processLog.getAbsolutePath() + "[ProcessosPdv.java][copyAndDeleteProcessLog][222]");
        }//delete?
    }

    /**
     * Get file log do processTask
     *
     * @param processTask File task
     * @return File log with path
     */
    public static File getProdutoLogFile(File processTask) {
        //retorno do nome e path do log
        String pathLog = processTask.getAbsolutePath().substring(0, processTask.getAbsolutePath().length() - 4);
        // Drops the last four characters, which assumes a four-character extension. For example,
        // C:/vs/VisualStore000000042.exe becomes C:/vs/VisualStore000000042_log.txt.
        pathLog = pathLog + "_log.txt";
        return new File(pathLog);
    }

    public static File copyVisualStoreExe(String completePath, long numeroProcesso) {
        // The process number is padded to nine digits. For completePath C:/vs/VisualStore and
        // number 42, the copy is C:/vs/VisualStore000000042.exe.
        return AutomacaoAuxiliar.copyFile(completePath + ".exe", completePath + Funcoes.format(numeroProcesso, "000000000") + ".exe");
    }

    private void GerarPacote() {
    }

    /**
     * carga is "1" for action 5 and "2" for action 105. This instance is passed to the service
     * along with it.
     */
    private void LiberarImagens(String carga) {
        this.process.generatePictures(this, carga);
    }

    /**
     * The touch-button XML is written into path + vmix/pictures/ before the executable starts, so
     * it exists when the executable runs. Output is drained to the log until end of stream before
     * waitFor, which keeps the child from blocking on a full pipe. Any exception is only printed.
     */
    public void runPicturesAsOldService(String carga) {
        ProcessBuilder pBuilder = new ProcessBuilder(path + Sistema.getVisualStoreExe(), "execute|imagens|" + String.valueOf(nroprocesso) + "|" + String.valueOf(Usuario) + "|" + String.valueOf(loja) + "|" + carga);
        pBuilder.redirectErrorStream(true);
        try {
            TouchBotoes botoes = new TouchBotoes(this.tipoconexao, Usuario);
            botoes.path = path + "vmix/pictures/";
            botoes.gerarxml();
            
            Process p = pBuilder.start();
            String line = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = reader.readLine()) != null) {
                    Sistema.log.write("retorno: " + line);
            }
            //Roda o comandos que termina
            p.waitFor();
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }
    private void GerarBalanca() {
    }

    private void GerarBalancaLoja() {
        // Same launch pattern as the pictures command, with "balanca" and no carga argument. No
        // result file is read afterwards.
        ProcessBuilder pBuilder = new ProcessBuilder(path + Sistema.getVisualStoreExe(), "execute|balanca|" + String.valueOf(nroprocesso) + "|" + String.valueOf(Usuario) + "|" + String.valueOf(loja));
        pBuilder.redirectErrorStream(true);
        try {
            Process p = pBuilder.start();
            String line = null;

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = reader.readLine()) != null) {
                    Sistema.log.write("retorno: " + line);
            }

            p.waitFor();
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    private void GerarBalancaLojaOri() {
    }

    /**
     * Clears the error list first so that only this run's messages are counted. Once the
     * executable exits, lerRetorno reads its return file.
     */
    private void GerarLista(Tarefa container, String carga) {
        ProcessBuilder pBuilder = new ProcessBuilder(path + Sistema.getVisualStoreExe(), "execute|clientes|" + String.valueOf(nroprocesso) + "|" + String.valueOf(Usuario) + "|" + String.valueOf(loja) + "|" + carga);
        pBuilder.redirectErrorStream(true);
        
        this.erro.inicializar();
        
        try {
            Process p = pBuilder.start();
            
            String line = null;
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
            while ((line = reader.readLine()) != null) {
                    Sistema.log.write("retorno: " + line);
            }
            
            p.waitFor();
            
            // Each returned line is prefixed with "Clientes ". When any line exists, the
            // accumulated messages become result 0 of the task.
            if (this.lerRetorno(container.getNumero(), "Clientes ") != 0) {
               container.setResultado(0, erro.getMensagem());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The local variable shadows the field. For example, acao 2 with loja 0 gives "Geração de
     * Produtos p/ Dia Atual (Todas as Lojas)", and an unlisted code 42 gives "42-Indefinido" plus
     * the store suffix. Codes 8 and 9 share one text.
     */
    public String getDescricao() {
        String nomeprocesso = String.valueOf(acao) + "-Indefinido";
        
        switch (acao) {
            case 1: { nomeprocesso = "Abertura de Dia";break; }
            case 2: { nomeprocesso = "Geração de Produtos p/ Dia Atual";break; }
            case 3: { nomeprocesso = "Geração de Produtos p/ Dia Seguinte";break; }
            case 4: { nomeprocesso = "Geração de Pacotes";break; }
            case 5: {nomeprocesso = "Liberação de Imagens com Carga";break; }
            case 6: {nomeprocesso = "Geração de Clientes com Carga ";break; }
            case 7: {nomeprocesso = "Geração de Produtos p/ Dia Atual com Carga";break; }
            case 8: {nomeprocesso = "Geração de Arquivo de Balança";break; }
            case 9: {nomeprocesso = "Geração de Arquivo de Balança";break; }
            case 10: {nomeprocesso = "Atualização de Produtos Atual";break; }
            case 101: {nomeprocesso = "Geração de Produtos p/ Dia Seguinte com carga";break; }
            case 105: {nomeprocesso = "Liberação de Imagens Sem Carga";break; }
            case 106: {nomeprocesso = "Geração de Clientes sem Carga";break; }
            case 110: {nomeprocesso = "Atualização de Produtos Atual com Carga";break; }
            default: { break; }
        }
        
        if (this.loja > 0) {
            nomeprocesso = nomeprocesso + " (Loja " + Funcoes.format(loja, "#000") + ")";
        } else {
            nomeprocesso = nomeprocesso + " (Todas as Lojas)";
        }
        
        return nomeprocesso;
    }

    /**
     * The service must be fetched before the switch, because the handlers and the error loop below
     * both use this.process. Codes 4 and 8 and any unlisted code do nothing. Exceptions are
     * printed, and the service errors are still copied afterwards.
     */
    @Override
    public void run(Tarefa container) {
        this.process = UtilAsService.getVisualProcessService();
        this.inicio = UtilDate.now();
        this.nroprocesso = container.getNumero();
        this.nomeprocesso = getDescricao();
        this.Usuario = container.getUsuario();

        try {
            switch (acao) {
                case 1: {Abertura(); break; }
                case 2: { Produtos(0); break; }
                case 3: {Produtos(1); break; }
                case 4: {GerarPacote(); break; }
                case 5: {LiberarImagens("1"); break; }
                case 6: {GerarLista(container, "1"); break; }
                case 7: {Produtos(7); break; }
                case 8: {GerarBalanca(); break; }
                case 9: {GerarBalancaLoja(); break; }
                case 10: {Produtos(10); break; }
                case 101: {Produtos(101); break; }
                case 105: {LiberarImagens("2"); break; }
                case 106: {GerarLista(container, "2"); break; }
                case 110: {Produtos(110); break; }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emUso = false;
        this.inicio = UtilDate.now();
        this.nomeprocesso = "Inicializando Processo";
        // Service error e becomes result e of the container, in the order the service recorded
        // them.
        for (int e = 0; e < this.process.getErros().getQtdeErros(); e++) {
            container.setResultado(e, this.process.getErros().getDescricaoErro(e));
        }
    }

    public int getAcao() {
        return acao;
    }

    public void setAcao(int pacao) {
        this.acao = pacao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String pmensagem) {
        this.mensagem = pmensagem;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String ppath) {
        this.path = ppath;
    }

    public void setLoja(int pLoja) {
        this.loja = pLoja;
    }

    /**
     * Checks run in a fixed order, and the first match sets erroexecucao and returns true: another
     * task type never conflicts; a running all-stores job always conflicts; then a store clash
     * reported by the task, an all-stores request, and finally an equal store number. For example,
     * this loja 3 against a running loja 5 with no reported clash returns false.
     */
    @Override
    public boolean isExists(Tarefa container, Tarefa tarefa) {
        if (tarefa.getTipo() != Sistema.Processo_Pdv) {
                return false;
        }
        ProcessosPdv processo = (ProcessosPdv) tarefa.getProcesso();
        if (processo.loja == 0){
                this.erroexecucao = "Já existe um processo rodando para todas as lojas";
                return true;
        }
        if (tarefa.existLoja(container.getLoja(), container.getUsuario()) == true) {
                if (this.loja == 0){
                        this.erroexecucao = "Já existe um processo rodando para uma das lojas do usuário";
                } else {
                        this.erroexecucao = "Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000");
                }
                return true;
        }
        if (this.loja == 0) {
                if (processo.loja == 0) {
                        this.erroexecucao = "Já existe um processo rodando para todas as lojas";
                } else {
                        this.erroexecucao = "Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000");
                }
                return true;
        }
        if (this.loja == processo.loja) {
                this.erroexecucao = "Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000");
                return true;
        }
        return false;
    }

    public int getLoja() {
        return loja;
    }

    public int getNroprocesso() {
        return nroprocesso;
    }

    public int getUsuario() {
        return Usuario;
    }

    /**
     * Built from Usuario, acao and loja; equals compares only acao and loja.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Usuario;
        result = prime * result + acao;
        result = prime * result + loja;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProcessosPdv other = (ProcessosPdv) obj;
        if (acao != other.acao) {
            return false;
        }
        if (loja != other.loja) {
            return false;
        }
        return true;
    }
    
    /**
     * Lines are counted from the file visualstore_ followed by the task number padded to ten
     * digits (123 becomes visualstore_0000000123) under PATHCENTRAL + vmix/temp/. Each line is
     * recorded as an error after the header. A missing file records one error but returns 0. The
     * file is deleted after reading, and read errors are ignored, returning the count so far.
     */
    private int lerRetorno(int processo, String cabecalho) {
        int retorno = 0;
        
        File file = new File(PATHCENTRAL + "vmix/temp/visualstore_" + Funcoes.format(processo, "0000000000"));
        
        if (file.exists() == false) {
            this.erro.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
            return retorno;
        }
        
        String str;
        
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            
            while ((str = in.readLine()) != null) {
                retorno++;
                this.erro.gerarErro(cabecalho + str);
            }
            
            in.close();
            file.delete();
            
        }catch (Exception e) { }
        
        return retorno;
    }
}
