/*
 * Runs a conversion for one store and one day over every point of sale of type P in the
 * componentes table, optionally limited to a range of codes. The run entry point picks a path by
 * tipo: 1 and 2 convert a Cotepe file through ConversaoMFDMain, and any other value converts the
 * sales log through a ConversaoLog, which is the microservice variant or the local one depending
 * on the selling-pool flag. Both paths collect one message per point of sale in mensagens and copy
 * them into the Tarefa results in order. The caller sets the public fields before run, and
 * isExists compares those fields with another task to refuse overlapping conversions.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.ConnectSellingPool;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.FormatterSellingPool;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.SellingPoolMessagesI18n;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.log.cadastro.fechamentoX.ConversaoMFDMain;
import br.com.brivavel.visualstore.log.conversao.ConversaoLog;
import br.com.brivavel.visualstore.log.conversao.ConverteLog;
import br.com.brivavel.visualstore.log.conversao.ConverterLogMicroService;
import br.com.brivavel.visualstore.log.processo.logoper.ProcessoLogOper;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConverterPdv implements IProcesso{

    public boolean emUso = false;
    public Date data = null;
    public int loja = 0;
    /**
     * Code of the last point of sale read from the query. If it is still 0 after a run, no row was
     * read, and that is reported as having no point of sale to convert.
     */
    public int pdvatual = 0;
    /**
     * Inclusive range of point-of-sale codes. When both ends are 0, the range means every point of
     * sale of the store, both in the query and in isExists.
     */
    public int pdvinicial = 0;
    public int pdvfinal = 0;
    /**
     * These are passed unchanged to ConversaoMFDMain and are used only on the Cotepe path.
     */
    public int eventocupom = 0;
    public int eventonsu = 0;

    public boolean erro = false;
    public String mensagem = "";
    /**
     * Holds the messages for the whole run, successes and failures alike. It is reset at the start
     * of each run and copied into the task results at the end.
     */
    public Erros mensagens = new Erros();
    /**
     * Set by isExists to explain why a new task collides with an existing one.
     */
    public String mensagemretorno = "";
    public int numeroprocesso = 0;
    public int tipo = 0;
    /**
     * Cotepe file path. The same file is handed to the converter built for each point of sale.
     */
    public String arquivo = "";
    private FormatterSellingPool formatter = new FormatterSellingPool();
    
    public void run(Tarefa container) {
      switch (tipo){
          case 1: //cotepe
          case 2:
            runTipo01(container);
            break;
          default:
            runTipo00(container);
            break;
      }
    }
    
    /**
     * Converts the Cotepe file for each selected point of sale in code order, building a new
     * converter for each one. When one conversion fails, a message is recorded and the loop goes
     * on. When the query or the row reading fails, the loop stops and a generic message is
     * recorded. This path opens two connections, the default one and the one named LOG, and closes
     * both at the end.
     */
    public void runTipo01(Tarefa container) {
        this.emUso = false;
        this.numeroprocesso = container.getNumero();
        this.pdvatual = 0;
        Conexao DataBsp = Application.getInstance().getNovaConexao();
        Conexao DataLog = Application.getInstance().getNovaConexao("LOG");
        // Records the start of the operation under code 2, while the log path uses code 4.
        ProcessoLogOper.incluir(container.getUsuario(), 2, this.data, this.loja, this.pdvinicial, this.numeroprocesso);
        container.setEtapa("Iniciando...");
        SQLCreator sql = new SQLCreator("componentes");
        sql.addCampo("codigo");
        sql.addCampo("loja", DataBsp.toString(this.loja), true, "=");
        // With pdvinicial and pdvfinal both 0 no bounds are applied, matching the description
        // text that calls that range "all".
        if (this.pdvinicial != 0 || this.pdvfinal != 0) {
            sql.addCampo("codigo", DataBsp.toString(this.pdvinicial), true, ">=");
            sql.addCampo("codigo", DataBsp.toString(this.pdvfinal), true, "<=");
        }
        sql.addCampo("tipo", DataBsp.toString("P"), true, "=");
        sql.addSort("codigo", true);
        this.mensagens.inicializar();
        try {
            IRecordSet rst = DataBsp.getRecordSet(sql.getSelect());
            // erro is cleared only after the query has run. On this path no per-point-of-sale
            // failure sets it again, so only the empty-result check below can set it to true.
            this.erro = false;
            while (rst.next()) {
                this.pdvatual = rst.getInt("codigo");
                container.setEtapa("Convertendo Cotepe Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "#000"));
                ConversaoMFDMain convert = new ConversaoMFDMain(DataLog, DataBsp, loja, new File(arquivo));
                convert.pdv = (short) this.pdvatual;
                convert.dataconversao = this.data;
                convert.eventocupom = this.eventocupom;
                convert.eventonsu = this.eventonsu;
                try {
                    convert.proccess();
                    this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " Arq. Cotepe convertido com sucesso.";
                } catch (Exception e) {
                    // e.getMessage() can be null, in which case nothing is appended.
                    this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " não convertido." + (e.getMessage() == null ? "" : e.getMessage().replaceAll("java.lang.Exception: ", ""));
                }
                this.mensagens.gerarErro(this.mensagem);
                convert = null;
            }
            rst.close();
        } catch (Exception e) {
            this.mensagem = "Erro ao converter o arquivo cotepe.";
            this.mensagens.gerarErro(this.mensagem);
            e.printStackTrace();
        }
        // Still 0 means no row was read. If the query itself failed, both the generic message and
        // this one are recorded.
        if (this.pdvatual == 0) {
            this.erro = true;
            this.mensagem = "Não existe pdv cadastrado para conversão.";
            this.mensagens.gerarErro(this.mensagem);
        }
        // Results are stored at indexes 0 upward, in the order the messages were generated.
        for (int e = 0; e < this.mensagens.getQtdeErros(); e++) {
            container.setResultado(e, this.mensagens.getDescricaoErro(e));
        }
        Application.getInstance().closeConexao(DataBsp);
        Application.getInstance().closeConexao(DataLog);
        this.emUso = false;
    }    
    
    /**
     * Converts the day's sales log for each selected point of sale, reusing one ConversaoLog for
     * all of them through processar. Before the loop, it resolves the executable that each
     * conversion receives. With the dynamic flag, this is a copy made for this process number from
     * the configured components path; otherwise it is the executable in that path.
     */
    public void runTipo00(Tarefa container) {
        this.emUso = false;
        this.numeroprocesso = container.getNumero();
        this.pdvatual = 0;
        Conexao DataBsp = Application.getInstance().getNovaConexao();
        ProcessoLogOper.incluir(container.getUsuario(), 4, this.data, this.loja, this.pdvinicial, this.numeroprocesso);
        container.setEtapa("Iniciando...");
        SQLCreator sql = new SQLCreator("componentes");
        sql.addCampo("codigo");
        sql.addCampo("loja", DataBsp.toString(this.loja), true, "=");
        // As in runTipo01, 0 to 0 applies no bounds and takes every point of sale.
        if (this.pdvinicial != 0 || this.pdvfinal != 0) {
            sql.addCampo("codigo", DataBsp.toString(this.pdvinicial), true, ">=");
            sql.addCampo("codigo", DataBsp.toString(this.pdvfinal), true, "<=");
        }
        sql.addCampo("tipo", DataBsp.toString("P"), true, "=");
        sql.addSort("codigo", true);
        this.mensagens.inicializar();
        File processTask = null;
        ConversaoLog objConverteLog = null;
        try {
            objConverteLog = (ConnectSellingPool.USA_SELLING_POOLING) ? new ConverterLogMicroService() : new ConverteLog(null);
            IRecordSet rst = DataBsp.getRecordSet(sql.getSelect());
            this.erro = false;
            processTask = (ProcessosPdv.USAVSDINAMICO) ? ProcessosPdv.copyVisualStoreExe(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + Sistema.getVisualStoreExe(), numeroprocesso) : new File(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + Sistema.getVisualStoreExe());
            while (rst.next()) {
                this.processar(rst, container, objConverteLog, processTask);
            }
            rst.close();
        } catch (Exception e) {
            this.mensagem = "Erro ao converter o log";
            // Only this generic message goes through the translator; the per-point-of-sale
            // messages are stored as built.
            this.mensagens.gerarErro(formatter.translateWord(mensagem));
            e.printStackTrace();
        } finally {
            objConverteLog = null;
            // With the dynamic copy, the code waits two seconds on this object's monitor, then
            // deletes the copied executable and handles its process log. A failed delete is
            // written to the system log, and the process log is still handled.
            if (ProcessosPdv.USAVSDINAMICO) {
                synchronized (this) {
                    try {
                        wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (processTask != null) {
                    if (!processTask.delete()) {
                        GravaLogExecucao.getInstance().writeSistema("Erro ao deletar: " + processTask.getAbsolutePath() + "[ProcessoPdv.java][Produtos()][199]");
                    }
                    ProcessosPdv.copyAndDeleteProcessLog(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()), processTask);
                }
            }
        }
        
        if (this.pdvatual == 0) {
            this.erro = true;
            this.mensagem = "Não existe pdv cadastrado para conversão.";
            this.mensagens.gerarErro(this.mensagem);
        }
        
        for (int e = 0; e < this.mensagens.getQtdeErros(); e++) {
            container.setResultado(e, this.mensagens.getDescricaoErro(e));
        }
        
        Application.getInstance().closeConexao(DataBsp);
        this.emUso = false;
    }
    
    /**
     * Converts one point of sale. It resets the shared converter, sets the store, the point of
     * sale and the day, and runs it with the process number and executable. A converter error
     * marks the whole run as failed. Otherwise the return code picks the message: -3, -2 and -1
     * give a reason for not converting, and any other value except 1 counts as success.
     */
    private void processar(IRecordSet rst, Tarefa container, ConversaoLog objConverteLog,File processTask) {
        container.setEtapa("Convertendo Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "#000"));
        objConverteLog.initialize();
        this.pdvatual = rst.getInt("codigo");
        objConverteLog.setLoja(this.loja);
        objConverteLog.setPdv(this.pdvatual);
        objConverteLog.setDataLog(this.data);
        int retorno = objConverteLog.ConverterLog(this.numeroprocesso,processTask);
        if (objConverteLog.hasErro()) {
            this.erro = true;
            this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " com erro: " + objConverteLog.getErroMessage() + ".";
            this.mensagens.gerarErro(this.mensagem);
        } else {
            switch (retorno) {
                case -3:
                    this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " não convertido. Dia já está consistente.";
                    break;
                case -2:
                    this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " não convertido. Dia inválido para limpar Banco de Dados.";
                    break;
                case -1:
                    this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " não convertido. Conexão com Banco de Dados foi encerrada.";
                    break;
                case 1:
                    // Return code 1 leaves without adding a message and before finalize is called
                    // on the converter.
                    return;
                default:
                     this.mensagem = "Dia " + UtilDate.format(this.data, "dd/MM/yy") + " Pdv " + Funcoes.format(rst.getInt("codigo"), "000") + " convertido com sucesso.";
                    break;
            }
            this.mensagens.gerarErro(this.mensagem);
        }
        objConverteLog.finalize();
    }
    
    /**
     * Builds the task description. When the selling pool is in use, it delegates to the translated
     * version. Otherwise a range of 0 to 0 produces the "all points of sale" text, and any other
     * range names its first and last codes.
     */
    public String getDescricao() {
        if (ConnectSellingPool.USA_SELLING_POOLING) {
           return getDescricaoI18n();
        }
        
        String retorno = "Conversão de Log´s Loja " + Funcoes.format(this.loja, "#000").trim();
        retorno += " Dia " + UtilDate.format(this.data, "dd/MM/yy");
        if ((this.pdvinicial == 0) && (pdvfinal == 0)) {
            retorno += " para todos os Pdv's";
        } else {
            retorno += " Pdv´s " + Funcoes.format(this.pdvinicial, "#000").trim() + " a " + Funcoes.format(this.pdvfinal, "#000").trim();
        }
        return retorno;
    }
    
    /**
     * Passes the store, the first point of sale and the day as message arguments, in that order.
     * The last code of the range is not passed.
     */
    private String getDescricaoI18n(){
        List<Object> l = new ArrayList<>();
        l.add(Funcoes.format(this.loja, "0000"));
        l.add(Funcoes.format(this.pdvinicial, "000"));
        l.add(UtilDate.format(this.data, "dd/MM/yy"));
        return formatter.translateWord(SellingPoolMessagesI18n.INIT_CONVERSION.KEY, l);
    }
    
    /**
     * Reports whether another task conflicts with this one and leaves the reason in
     * mensagemretorno. A statistics conversion for the same store and day is a conflict.
     * Otherwise, only log conversions of the same store are compared: a whole-store range on
     * either side is a conflict, and so is any overlap of the two code ranges.
     */
    public boolean isExists(Tarefa container, Tarefa tarefa) {
        if (tarefa.getTipo() == Sistema.Processo_ConversaoEstatistica && tarefa.getProcesso() instanceof ConverterEstatistica) {
            ConverterEstatistica processoestat = (ConverterEstatistica) tarefa.getProcesso();
            // Dates are compared with equals, so both tasks must hold the same instant, not just
            // the same calendar day.
            if (processoestat.loja == this.loja && processoestat.data.equals(this.data)) {
                this.mensagemretorno = "Existe uma conversão de Estatistica em andamento para este dia e loja.";
                return true;
            }
        }
        // Any other task type is not a conflict, and neither is a statistics task for a different
        // store or day.
        if (tarefa.getTipo() != Sistema.Processo_ConversaoLog) {
            return false;
        }
        ConverterPdv processo = null;
        if (tarefa.getProcesso() instanceof ConverterPdv) {
            processo = (ConverterPdv) tarefa.getProcesso();
            if (this.loja != processo.loja) {
                return false;
            }
            if (this.pdvinicial == 0 && pdvfinal == 0) {
                this.mensagemretorno = "Ja existe uma conversão para a loja " + Funcoes.format(this.loja, "#000").trim();
                return true;
            }
            if (processo.pdvinicial == 0 && processo.pdvfinal == 0) {
                this.mensagemretorno = "Ja existe uma conversão para todos os pdv´s da loja " + Funcoes.format(this.loja, "#000").trim();
                return true;
            }
            // These two tests catch any overlap of the two ranges. For example, 1-10 against 3-5
            // is caught, and so is 4-4 against 1-10, which lies wholly inside.
            if (this.pdvinicial <= processo.pdvfinal && this.pdvfinal >= processo.pdvinicial) {
                this.mensagemretorno = "Ja existe uma conversão para os pdv´s " + Funcoes.format(processo.pdvinicial, "#000").trim() + " a " + Funcoes.format(processo.pdvfinal, "#000").trim() + " da loja " + Funcoes.format(this.loja, "#000").trim();
                return true;
            }
            if (this.pdvinicial <= processo.pdvfinal && this.pdvfinal >= processo.pdvfinal) {
                this.mensagemretorno = "Ja existe uma conversão para os pdv´s " + Funcoes.format(processo.pdvinicial, "#000").trim() + " a " + Funcoes.format(processo.pdvfinal, "#000").trim() + " da loja " + Funcoes.format(this.loja, "#000").trim();
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
