/*
 * Runs the statistics conversion for one store and date, which are set beforehand through setLoja
 * and setDataLog. Depending on ConnectStatistics.USE_STATISTICS, it either registers a process
 * through the statistics web service or starts an external executable. On the executable path it
 * then reads that program's messages from a return file into mensagens, which hasErro and
 * getErroMessage expose. Both paths return 0, so results show only through mensagens.
 */
package br.com.brivavel.visualstore.log.conversao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.connect.webservice.statistics.ConnectStatistics;
import br.com.brivavel.visualstore.connect.webservice.statistics.ProcessLog;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Date;

public class ConverteEstatistica {

    private int loja;
    private Date data;
    /**
     * Read once per instance from the AUTOMACAO_PATHCOMP parameter; it is joined to file names by
     * plain concatenation, so it must end with a separator.
     */
    public String path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
    public Erros mensagens = new Erros();

    /**
     * The connection argument is not used.
     */
    public ConverteEstatistica(Conexao conexao) {
    }

    public void initialize() {
    }

    @Override
    public void finalize() {
    }

    public int converterEstatistica() {
        return converterEstatistica(0);
    }

    public int converterEstatistica(int nroprocesso) {
        if (ConnectStatistics.USE_STATISTICS) {
            return converterEstatisticaWS(nroprocesso);
        }else {
            return converterEstatisticaVB(nroprocesso);
        }
    }

    /**
     * Passes the process number as text together with the store and date; mensagens is left
     * untouched on this path.
     */
    private int converterEstatisticaWS(int nroprocesso){
        ProcessLog processLog = new ProcessLog();
        processLog.setProcessNumber(String.valueOf(nroprocesso));
        processLog.setStore(loja);
        processLog.setDateConverted(data);

        ConnectStatistics connectStatitics = new ConnectStatistics(processLog);
        connectStatitics.conectNewProcess();

        return 0;
    }

    private int converterEstatisticaVB(int nroprocesso) {
        int Usuario = 0;

        // The executable receives a single pipe-separated argument; e.g. process 42 for store 3
        // gives "execute|converte_estatistica|42|0|3|" followed by the date as dd/MM/yyyy, where
        // the 0 is the fixed user number.
        ProcessBuilder pBuilder = new ProcessBuilder(path+Sistema.getVisualStoreExe(), "execute|converte_estatistica|" + String.valueOf(nroprocesso) +
                "|" + String.valueOf(Usuario) + "|" + String.valueOf(loja) + "|" + UtilDate.format(data, "dd/MM/yyyy"));

        // Merging stderr into stdout lets one reader drain all output, and reading to end of
        // stream before waitFor keeps the child from blocking on a full pipe.
        pBuilder.redirectErrorStream(true);

        try {
            java.lang.Process p = pBuilder.start();

            String line = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = reader.readLine()) != null) {
                Sistema.log.write("ProcessBuilder: " + line);
            }

            p.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        lerErros(nroprocesso);

        return 0;
    }

    private void lerErros(int processo) {

        mensagens.inicializar();
        // The return file sits under vmix/temp in path and is named after the process number
        // formatted with a ten-zero pattern; each of its lines becomes an error message, and the
        // file is deleted after reading.
        File file = new File(path + "vmix" + "/temp" + "/visualstore_" + Funcoes.format(processo, "0000000000"));

        if (!file.exists()) {
            mensagens.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String str;
            while ((str = in.readLine()) != null) {
                mensagens.gerarErro(str);
            }
            in.close();
            file.delete();
        } catch (Exception e) {

        }
    }

    public boolean hasErro() {

        return mensagens.getErro();
    }

    public String getErroMessage() {

        return mensagens.getMensagem();
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getDataLog() {
        return data;
    }

    public void setDataLog(Date dataLog) {
        this.data = dataLog;
    }
}
