/*
 * Background poller that mirrors a remote job's progress into the database. run asks ConnectLog
 * for the job every three seconds and writes status, step and dates to the processos row. It then
 * replaces the job's PROCESSOS_RESULTADO rows with the reported step descriptions. Polling stops
 * at FINALIZADO, ERRO or CANCELADO, or after three exceptions; each exception first marks the job
 * ERRO and appends the exception text as a result row.
 */
package br.com.brivavel.visualstore.connect.webservice.log;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.connect.webservice.TypeStatus;

import java.util.Date;
import java.util.List;

public class LogProcess implements Runnable {

    private ConnectLog connectLog;
    private final Conexao con;

    /**
     * Set only by run, on reaching a terminal status. It stays false when run gives up after three
     * errors.
     */
    private boolean complete;

    private long id;

    public LogProcess(ConnectLog connectLog, long id) {
        this.connectLog = connectLog;
        this.id = id;
        con = Application.getInstance().getConexaoPrincipal();
        complete = false;
    }

    @Override
    public void run() {
        Log log;

        long timeWait = 3000;
        // Counts every exception and is never reset, so three failures spread across a long job
        // still end polling.
        int errorCount = 0;

        // Buscar o progresso do job
        while (!complete && errorCount < 3) {
            try {
                log = connectLog.searchLog(id);

                // A null log is neither saved nor counted as an error, so a source that keeps
                // answering null keeps this loop running.
                if (log == null) {
                    Thread.sleep(timeWait);
                    continue;
                }

                salvar(log);

                salvarResultados(log.getId(), log.getStepsDescription());

                if (log.getTypeStatus() == TypeStatus.FINALIZADO
                        || log.getTypeStatus() == TypeStatus.ERRO
                        || log.getTypeStatus() == TypeStatus.CANCELADO) {
                    complete = true;
                }

                // An interrupt during either sleep is caught below as an ordinary error, recorded
                // as ERRO and counted.
                Thread.sleep(timeWait);

            } catch (Exception e) {

                // If recording the error itself fails, that exception leaves run and ends the
                // thread.
                salvarErro(e);
                e.printStackTrace();

                errorCount++;
            }
        }

    }

    public void salvarErro(Exception e) {
        Log log = new Log(id, "", "", TypeStatus.ERRO);
        log.setEndJob(new Date());
        salvarJobError(log);
        salvarStepError(e.getMessage());
    }

    /**
     * Sets only the status and end date for this job number.
     */
    private void salvarJobError(Log log) {
        SQLCreator sqlNewProcess = new SQLCreator("processos");
        sqlNewProcess.addCampo("NUMERO", con.getConexao().toString(log.getId()), true);
        sqlNewProcess.addCampo("SITUACAO", con.getConexao().toString(log.getTypeStatus().id));
        sqlNewProcess.addCampo("DATAFIM", con.getConexao().toString(log.getEndJob()));

        con.executeSQL(sqlNewProcess.getUpdate());
    }

    private void salvarStepError(String message) {
        IRecordSet rst = con.getRecordSet("SELECT MAX(SEQUENCIAL) as SEQUENCIAL FROM PROCESSOS_RESULTADO WHERE NUMERO = " + con.toString(id));

        // The new row takes the current maximum SEQUENCIAL plus one, or 1 when there is no row.
        // A NULL maximum reads as 0.
        Integer seq = 1;
        if (rst.next()) {
            seq = rst.getInt("SEQUENCIAL") + 1;
        }
        rst.close();

        // Null text is stored as empty, and longer text is cut to its first 249 characters; a
        // 300-character message keeps 249.
        if (message == null) {
            message = "";
        }
        if (message.length() > 249) {
            message = message.substring(0, 249);
        }

        // This row lasts only until the next non-null poll, because salvarResultados deletes every
        // row for the job.
        con.executeSQL("INSERT INTO PROCESSOS_RESULTADO (NUMERO, SEQUENCIAL, DESCRICAO) VALUES ("
                + con.toString(id) + ", " + con.toString(seq.intValue()) + ", " + con.toString(message) + ")");
    }

    private void salvar(Log log) {
        SQLCreator sqlNewProcess = new SQLCreator("processos");
        sqlNewProcess.addCampo("NUMERO", con.getConexao().toString(log.getId()), true);
        sqlNewProcess.addCampo("SITUACAO", con.getConexao().toString(log.getTypeStatus().id));
        // A null step makes equals throw, which run counts as an error. An empty step is written
        // as Iniciado, and that change stays on the log object.
        if (log.getStep().equals("")) {
            log.setStep("Iniciado");
        }

        sqlNewProcess.addCampo("ETAPA", con.getConexao().toString(log.getStep()));
        sqlNewProcess.addCampo("DATAINICIO", con.getConexao().toString(log.getStartJob()));
        sqlNewProcess.addCampo("DATAFIM", con.getConexao().toString(log.getEndJob()));

        con.executeSQL(sqlNewProcess.getUpdate());
    }

    private void salvarResultados(long id, List<String> stepsDescription) {
        int sequencia = 0;
        // Rows are replaced rather than merged and numbered from 0 in list order; an empty list
        // leaves the job with no rows.
        con.executeSQL("DELETE FROM PROCESSOS_RESULTADO WHERE NUMERO = " + con.toString(id));
        for (String stepDescription : stepsDescription) {
            con.executeSQL("INSERT INTO PROCESSOS_RESULTADO (NUMERO, SEQUENCIAL, DESCRICAO) VALUES ("
                    + con.toString(id) + ", " + con.toString(sequencia++) + ", " + con.toString(stepDescription) + ")");
        }
    }

    public boolean isComplete() {
        return complete;
    }

}
