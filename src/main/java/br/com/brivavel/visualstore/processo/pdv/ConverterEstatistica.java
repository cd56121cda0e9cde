/*
 * Converts one store's statistics log for one day as a queued task. isExists refuses to queue it
 * while a PDV log conversion or another statistics conversion for the same day and store is
 * pending. run passes loja and data to ConverteEstatistica over the log connection, then copies
 * the collected messages into the task's result lines. loja and data must be set before either
 * method is called, and a zero store works as a wildcard only against log conversions.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.log.conversao.ConverteEstatistica;
import br.com.brivavel.visualstore.log.processo.logoper.ProcessoLogOper;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class ConverterEstatistica implements IProcesso {

    public int loja;
    public Date data;
    public String mensagemretorno;
    public int numeroprocesso;

    public ConverterEstatistica() {
        loja = 0;
        data = null;
        mensagemretorno = "";
        numeroprocesso = 0;
    }

    public String getDescricao() {
        return "Conversão de Estatistica da Loja " + Funcoes.format(loja, "#000") + " do Dia " + UtilDate.format(data, "dd/MM/yyyy");
    }

    public boolean isExists(Tarefa container, Tarefa tarefa) {
        if (tarefa.getTipo() == Sistema.Processo_ConversaoLog && (tarefa.getProcesso() instanceof ConverterPdv)) {
            ConverterPdv processopdv = (ConverterPdv) tarefa.getProcesso();
            if (processopdv.loja == loja || processopdv.loja == 0 || loja == 0) {
                // Date.equals compares exact milliseconds, so two different times on the same
                // calendar day do not count as a match.
                if (processopdv.data.equals(data)) {
                    mensagemretorno = "Existe uma conversão de Log em andamento para este dia e loja.";
                    return true;
                }
            }
        }
        if (tarefa.getTipo() != Sistema.Processo_ConversaoEstatistica) {
            return false;
        }
        // Tasks of the statistics type are cast to this class. Here a zero store matches only
        // another zero, unlike the log check above.
        ConverterEstatistica processo = (ConverterEstatistica) tarefa.getProcesso();
        if (loja != processo.loja) {
            return false;
        }
        if (!data.equals(processo.data)) {
            return false;
        } else {
            mensagemretorno = "Já existe processo de conversão em andamento para este dia e loja.";
            return true;
        }
    }

    public void run(Tarefa container) {
        Erros objerro = new Erros();
        ConverteEstatistica objConverteEstatistica = null;
        // The task number is kept so that the operation log entry and converterEstatistica refer
        // to the same task.
        numeroprocesso = container.getNumero();
        container.setEtapa("Convertendo...");
        // This runs before the try block, so the operation log entry is written even when the
        // conversion later throws.
        ProcessoLogOper.incluir(container.getUsuario(), 5, data, loja, 0, numeroprocesso);
        try {
            objConverteEstatistica = new ConverteEstatistica(Application.getInstance().getConexaoLog());
            objerro.inicializar();
            objConverteEstatistica.initialize();
            objConverteEstatistica.setLoja(loja);
            objConverteEstatistica.setDataLog(data);
            objConverteEstatistica.converterEstatistica(numeroprocesso);
            // The converter's own messages replace the list on error; otherwise the list holds a
            // single success message.
            if (objConverteEstatistica.hasErro()) {
                objerro.setErro(objConverteEstatistica.mensagens);
            } else {
                objerro.gerarErro("Conversão realizada com sucesso");
            }
            objConverteEstatistica.finalize();
            objConverteEstatistica = null;
        } catch (Exception e) {
            objerro.gerarErro("Erro ao converter a estatística");
            e.printStackTrace();
            objConverteEstatistica = null;
        } finally {
            objConverteEstatistica = null;
        }
        // Each collected message becomes one result line, indexed from zero in the order the
        // messages were added.
        for (int e = 0; e < objerro.getQtdeErros(); e++) {
            container.setResultado(e, objerro.getDescricaoErro(e));
        }

    }
}
