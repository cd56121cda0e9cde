/*
 * Imports a semicolon-separated forecast file into the PREVISAO_CAPA records of one process
 * number, then recomputes each resulting forecast in parallel. proccess first deletes any capas
 * already tied to the process. It then feeds each file line to processarLinha, which opens a new
 * capa whenever the store column changes and adds the store's running total to that capa, its
 * daily values, a mercadológico entry and the store entry kept under the PREVISAO_LOJA_CAPA record
 * whose code is the process number. Errors go into the shared erro holder, and each stage checks
 * it and stops at the first one. Only when every line succeeds does atualizaProcesso run one
 * ForecastByStoreRunnable per capa on a bounded thread pool.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.capa;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.previsaovenda.Previsao;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.service.ForecastByStoreRunnable;
import br.com.brivavel.visualstore.utils.BenchMark;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AtualizaPrevisao {

    Conexao conBsp;
    String pathArquivo;
    public Erros erro = new Erros();
    private Previsao objPrevisao;
    private int nrProcesso;
    private int usuario;
    /**
     * Store of the capa being filled and its running total. Both persist between processarLinha
     * calls, so rows of one store must be contiguous in the file: a store that reappears later
     * starts a fresh capa with the total back at zero.
     */
    int loja = 0;
    double valorTotal = 0;

    public AtualizaPrevisao(Conexao conBsp, String arquivo, int usuario, int processo) {
        this.conBsp = conBsp;
        this.pathArquivo = arquivo;
        this.usuario = usuario;
        erro.inicializar();
        objPrevisao = new Previsao(this.conBsp, this.usuario);
        nrProcesso = processo;
    }

    public void proccess() throws IOException {

        // Clears earlier results for this process, so running the same file again replaces its
        // capas instead of adding a second set.
        existeProcesso(nrProcesso);

        if (erro.getErro()) {
            return;
        }

        BufferedReader buf = new BufferedReader(new FileReader(pathArquivo));
        String value = "";
        // An exception while converting a line, such as a bad number or a missing column, is
        // reported with the line text and ends the import before atualizaProcesso runs.
        while ((value = buf.readLine()) != null) {
            try {
                processarLinha(value);
                if (erro.getErro()) {
                    buf.close();
                    return;
                }
            } catch (Exception e) {
                erros("Erro ao Converter a linha: " + value);
                Sistema.log.write("Erro: " + value);
                buf.close();
                return;
            }

        }
        buf.close();
        // Reached only when every line was handled without error.
        atualizaProcesso(nrProcesso);
        if (erro.getErro()) {
            return;
        }

    }

    public void erros(String erros) {
        erro.gerarErro(erros);
    }

    private void processarLinha(String value) {
        // Column 0 holds the store code, column 1 the day as dd/MM/yyyy, and column 2 the value in
        // Brazilian notation.
        String[] colunas = value.split("[;]");

        /* verifica se mudou a loja em questao no arquivo */
        if (loja != Integer.valueOf(colunas[0])) {

            // salva a capa da previsao
            objPrevisao.incluir();
            // Clears errors left by the previous store before the new capa is validated.
            objPrevisao.iniVerificar();
            // Store, period, level and process are only set when incluir left the record in
            // insertion mode.
            if (!objPrevisao.data.isEdit()) {
                objPrevisao.verificaLoja(colunas[0]);
                // Passes only what Funcoes.mid returns from position 3 to the end of the date
                // column, not the full day.
                objPrevisao.verificaData(Funcoes.mid(colunas[1], 3, colunas[1].length()));
                objPrevisao.verificaNivel((byte) 0);
                objPrevisao.data.setProcesso(nrProcesso);
            }
            // The capa starts with zero value and profit; salvaValorCapa writes the real value
            // afterwards as lines accumulate.
            objPrevisao.verificaValor(0.0);
            objPrevisao.verificaLucro(0.0);
            objPrevisao.salvar();
            if (objPrevisao.data.erros.getErro()) {
                erros(objPrevisao.data.erros.getMensagem());
                return;
            }

            // Reset only after the capa saved successfully, so the next line of the same store
            // keeps adding to this total.
            valorTotal = 0;
            loja = Integer.valueOf(colunas[0]);
        }

        Date data = UtilDate.strToDate(colunas[1], "dd/MM/yyyy");

        // Dots are stripped before the comma becomes a dot, so 1.234,56 becomes 1234,56 and then
        // 1234.56. Reversing the two replacements would delete the decimal point.
        valorTotal += Double.valueOf(colunas[2].replace(".", "").replace(",", "."));

        //Atualizar capa
        salvaValorCapa(objPrevisao.data.getCodigo(), valorTotal);

        if (erro.getErro()) {
            return;
        }
        // Stores this line's own value, not the running total, under the day of the month, e.g. 15
        // for a date on the 15th.
        objPrevisao.salvarDia(
                Double.valueOf(colunas[2].replace(".", "").replace(",", ".")),
                Integer.valueOf(UtilDate.format(data, "dd")));
        if (objPrevisao.data.erros.getErro()) {
            erros(objPrevisao.data.erros.getMensagem());
            return;
        }

        objPrevisao.data.setMerc("0|0|0|0|0");
        // The mercadológico entry with the fixed merc key receives the running total, so after the
        // last line of a store it equals the store's sum.
        objPrevisao.salvarMercadologico(valorTotal, 0.0);
        if (objPrevisao.data.erros.getErro()) {
            erros(objPrevisao.data.erros.getMensagem());
            return;
        }

        // salva a capa de lojas
        salvaValorLoja(nrProcesso, loja, valorTotal);

    }

    /**
     * Loads the PREVISAO_LOJA_CAPA record whose code equals the process number and sets this
     * store's value there. Because the caller passes the running total, the value is overwritten
     * on every line.
     */
    private void salvaValorLoja(int processo, int loja, double valor) {
        PrevisaoLoja obj = new PrevisaoLoja(conBsp, usuario);
        obj.editar(processo);
        obj.salvarLoja(valor, loja);
    }

    /**
     * Updates the valor column of the PREVISAO_CAPA row with the given code, using the field
     * flagged true as the match key. No affected row is reported as an error.
     */
    private void salvaValorCapa(int codigo, double valor) {
        SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
        sql.addCampo("codigo", conBsp.toString(codigo), true);
        sql.addCampo("valor", conBsp.toString(valor));
        if (conBsp.executeSQL(sql.getUpdate()) < 1) {
            erro.gerarErro("Erro ao salvar valor e lucro na CAPA.");
        }
    }

    /**
     * Selects every capa code linked to the process, then loads and deletes each one through
     * objPrevisao, stopping at the first deletion error.
     */
    private void existeProcesso(int processo) {
        SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
        sql.addCampo("processo", conBsp.toString(processo), true);
        sql.addCampo("codigo");
        IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
        while (rst.next()) {
            objPrevisao.editar(rst.getInt("codigo"));
            objPrevisao.excluir(rst.getInt("codigo"));
            if (objPrevisao.data.erros.getErro()) {
                erros(objPrevisao.data.erros.getMensagem());
                return;
            }
        }
        rst.close();
    }

    /**
     * Reads FORECAST.PROCESS.CAPACITY, falls back to 10 when it isn't numeric, and clamps the
     * result to 1..25, so 0 gives 1 and 40 gives 25.
     */
    private int manageThreadCapacity() {
        int threadCapacity = 10;

        try {
            threadCapacity = Integer.parseInt(Funcoes.getParametro("FORECAST.PROCESS.CAPACITY", "10"));
        } catch (NumberFormatException e) {
            threadCapacity = 10;
        }
        threadCapacity = threadCapacity < 1 ? 1 : threadCapacity;
        threadCapacity = threadCapacity > 25 ? 25 : threadCapacity;

        return threadCapacity;
    }

    /**
     * Runs the follow-up forecast computation for every capa of the process in parallel and waits
     * for all jobs before printing the benchmark report.
     */
    private void atualizaProcesso(int processo) {
        ExecutorService executor = Executors.newFixedThreadPool(this.manageThreadCapacity());

        BenchMark benchMark = new BenchMark();

        SQLCreator sql = new SQLCreator("PREVISAO_CAPA");
        sql.addCampo("processo", conBsp.toString(processo), true);
        sql.addCampo("codigo");

        IRecordSet rst = conBsp.getRecordSet(sql.getSelect());
        while (rst.next()) {
            // Each job gets its own Previsao, so record state isn't shared with objPrevisao or
            // between threads, though all of them use conBsp.
            Previsao p = new Previsao(conBsp, this.usuario);
            ForecastByStoreRunnable forecastByStoreRunnable = new ForecastByStoreRunnable(p, rst.getInt("codigo"));
            executor.execute(forecastByStoreRunnable);

            benchMark.addJob(forecastByStoreRunnable.getBenchMarkJob());

            if (objPrevisao.data.erros.getErro()) {
                erros(objPrevisao.data.erros.getMensagem());
                return;
            }

        }

        /* Awaiting all jobs to complete their processing. */
        executor.shutdown();
        // shutdown accepts no new jobs and lets queued ones finish. The empty loop spins until the
        // pool terminates, which keeps the report and rst.close after every job.
        while (!executor.isTerminated()) {
        }

        benchMark.reportOfJobsSlim();
        rst.close();
    }

    public static void main(String[] args) {

    }
}
