/*
 * Writes the flash statistics report as a semicolon-separated CSV with two header rows, then store
 * rows and total rows covering day, month and month-closing trend. The file path takes an already
 * searched EstatisticaFlash, opens the writer and calls gerarExcel. gerarExcel resets the running
 * totals and picks a layout from tipoVisualizar: 1 walks items grouped by grupo, 2 walks groups
 * and nested structures recursively, and any other value lists stores. The running totals are
 * instance fields shared by printGrupo, printLoja and the total row writer. The servlet path
 * builds and searches its own EstatisticaFlash on a fresh statistics connection and closes that
 * connection afterwards.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

public class RelEstatisticaFlashCsv extends RelEstatisticaFlashData {

    /**
     * Static, so each construction replaces the map seen by every instance.
     */
    public static HashMap<Integer, String> gruposLoja = new HashMap<>();
    /**
     * The four Comp fields sum only items whose abertura or aberturaMes flag is set, and they feed
     * the %Comp cells of the general total row.
     */
    private double totalDiaRealComp = 0;
    private double totalDiaRealCompAnt = 0;
    private double totalMesRealComp = 0;
    private double totalMesRealCompAnt = 0;
    private double totalDiaReal = 0;
    private double totalDiaOrcado = 0;
    private double totalDiaRealAnt = 0;
    private double totalDiaOrcadoAnt = 0;
    private double totalMesReal = 0;
    private double totalMesOrcado = 0;
    private double totalMesRealAnt = 0;
    private double totalMesOrcadoAnt = 0;
    private double totalFechReal = 0;
    private double totalFechOrcado = 0;
    private double totalDiaAtingimentoAnt = 0;
    private double totalMesAtingimentoAnt = 0;
    /**
     * Set by either imprimir overload; gerarExcel and every print method read it.
     */
    private EstatisticaFlash objFlash;
    /**
     * Opened by imprimir(String, EstatisticaFlash) and closed at the end of gerarExcel, so
     * gerarExcel needs a freshly opened writer on each call.
     */
    private FileWriter saida;

    /**
     * Construtor. Carrega os grupos de loja e desativa o agrupamento.
     */
    public RelEstatisticaFlashCsv() {
        gruposLoja = AutomacaoAuxiliar.getGrupos();
        setAgrupar(false);
    }

    /**
     * Expects objFlash to be searched already, because nothing here runs the search; I/O errors
     * are printed and not rethrown.
     */
    public void imprimir(String dir, EstatisticaFlash objFlash) {
        this.objFlash = objFlash;
        // cria o CSV
        try {
            File csv = new File(dir);
            // FileWriter creates the file or truncates an existing one.
            saida = new FileWriter(csv);
            gerarExcel();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void imprimir(HttpServletResponse response) {

        prepareEstatisticaFlash();
        // On a search error the connection is closed and nothing is written.
        if (objFlash.erro.getErro()) {
            Application.getInstance().closeConexao(objFlash.conexaoEstat);
            return;
        }

        try {
            Imprimir(response);
        } finally {
            Application.getInstance().closeConexao(objFlash.conexaoEstat);
        }
    }

    private void prepareEstatisticaFlash() {
        // A new statistics connection is opened here and closed by imprimir once the report is
        // done.
        Conexao conEstat = Application.getInstance().getNovaConexaoEstatistica();
        Conexao conBsp = Application.getInstance().getConexaoPrincipal();

        objFlash = new EstatisticaFlash(conBsp, conEstat, getUsuario());
        
        // View 2 sorts by group, then five company levels, then store code, and view 1 sorts by
        // group and then code. printGrupo needs items of the same grupo to be adjacent, and this
        // ordering gives it that.
        objFlash.setOrderBy(getTipoVisualizar() == 2 ? "ljs.grupo, empresa01, empresa02, empresa03, empresa04, empresa05, ljs.codigo" 
                : getTipoVisualizar() == 1 ? "ljs.GRUPO,ljs.codigo" : "ljs.codigo");
        objFlash.pesquisar(getData(), getLojaIni(), getLojaFim());

        

    }

    /**
     * Este metodo gera o CSV. Zera os totais, escreve o cabecalho e as linhas
     * conforme o tipo de visualizacao.
     */
    public void gerarExcel() {

        // The totals are fields that outlive a call, so without this reset a second report would
        // add onto the first one's sums.
        totalDiaReal = 0;
        totalDiaOrcado = 0;
        totalDiaRealAnt = 0;
        totalDiaOrcadoAnt = 0;
        totalMesReal = 0;
        totalMesOrcado = 0;
        totalMesRealAnt = 0;
        totalMesOrcadoAnt = 0;
        totalFechReal = 0;
        totalFechOrcado = 0;
        totalDiaAtingimentoAnt = 0;
        totalMesAtingimentoAnt = 0;

        totalDiaRealComp = 0;
        totalDiaRealCompAnt = 0;
        totalMesRealComp = 0;
        totalMesRealCompAnt = 0;

        try {
            String linha = "";

            // This first row holds the band labels, and the second row names the eleven data
            // columns; every row ends with CRLF.
            linha = ";;;";
            linha = linha + "Dia;;;";
            linha = linha + "Mês;;;";
            linha = linha + "Tendência Fechamaneto Mês;";
            saida.write(linha + "\r\n");

            linha = "Loja;";
            linha = linha + "Real;";
            linha = linha + "Orçado;";
            linha = linha + "Ating.;";
            linha = linha + "%Comp;";
            linha = linha + "Real;";
            linha = linha + "Orçado;";
            linha = linha + "Ating.;";
            linha = linha + "%Comp;";
            linha = linha + "Real;";
            linha = linha + "Orçado;";
            saida.write(linha + "\r\n");

            // Any value other than 1 or 2, including the default 0, falls through to the per-store
            // layout.
            if (getTipoVisualizar() == (byte) 1) {
                printGrupo(objFlash);
            } else if (getTipoVisualizar() == (byte) 2) {
                printEstrutura(objFlash);
            } else {
                printLoja(objFlash);
            }

            // The writer is closed here, so producing another file needs a new imprimir call.
            saida.flush();
            saida.close();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The general total here comes from objFlash.getTotal(), which is precomputed by the model,
     * not from this class's running total fields.
     */
    private void printEstrutura(EstatisticaFlash objFlash) throws IOException {
        for (EstatisticaFlashGrupo flashGrupo : objFlash.getGruposSorted()) {
            printEstatistica(objFlash, flashGrupo.getGrupo().getDescricao(), flashGrupo);
        }

        printTotal(" Total Geral ", objFlash.getTotal());
    }

    private void printEstatistica(EstatisticaFlash objFlash, String descricao, EstatisticaFlashGrupo flashGrupo) throws IOException {
        printTotal(descricao, flashGrupo.getTotal());

        printEstrutura(objFlash, flashGrupo.getEstruturasSorted());
    }

    /**
     * Depth-first: a structure's total row comes first, then its store rows, then each child
     * structure in the same pattern.
     */
    private void printEstrutura(EstatisticaFlash objFlash, ArrayList<EstatisticaFlashEstrutura> filhos) throws IOException {
        for (EstatisticaFlashEstrutura flashEstrutura : filhos) {
            printTotal(flashEstrutura.getEstrutura().getDescricao(), flashEstrutura.getTotal());

            printLojas(objFlash, flashEstrutura);

            if (flashEstrutura.getFilhosSorted().size() > 0) {
                printEstrutura(objFlash, flashEstrutura.getFilhosSorted());
            }
        }
    }

    /**
     * Imprime as linhas das lojas agrupadas por grupo de loja, acumulando os
     * totais de cada grupo, e ao final imprime o total geral.
     */
    private void printGrupo(EstatisticaFlash objFlash) throws IOException {

        // Per-group accumulators, added into the general totals whenever the group changes.
        double lojaDiaReal = 0;
        double lojaDiaOrcado = 0;
        double lojaDiaRealAnt = 0;
        double lojaDiaOrcadoAnt = 0;
        double lojaMesReal = 0;
        double lojaMesOrcado = 0;
        double lojaMesRealAnt = 0;
        double lojaMesOrcadoAnt = 0;
        double lojaFechOrcado = 0;

        // The -1 sentinel means no group has been seen yet, so the first item does not trigger a
        // flush.
        int grupo = -1;
        boolean grupoAbertoAntGeral = false;
        boolean grupoAbertoAntMesGeral = false;

        for (int x = 0; x < objFlash.getItens().size(); x++) {
            // On a group change the previous group's sums go into the totals and are reset. For
            // grupos 1, 1, 2, the third item adds the first two items' sums before adding its own.
            if (grupo != objFlash.getItens().get(x).grupo && grupo != -1) {

                totalDiaReal += lojaDiaReal;
                totalDiaOrcado += lojaDiaOrcado;
                totalDiaRealAnt += lojaDiaRealAnt;
                totalDiaOrcadoAnt += lojaDiaOrcadoAnt;
                totalMesReal += lojaMesReal;
                totalMesOrcado += lojaMesOrcado;
                totalMesRealAnt += lojaMesRealAnt;
                totalMesOrcadoAnt += lojaMesOrcadoAnt;
                totalFechOrcado += lojaFechOrcado;

                lojaDiaReal = 0;
                lojaDiaOrcado = 0;
                lojaDiaRealAnt = 0;
                lojaDiaOrcadoAnt = 0;

                lojaMesReal = 0;
                lojaMesOrcado = 0;
                lojaMesRealAnt = 0;
                lojaMesOrcadoAnt = 0;

                lojaFechOrcado = 0;
            }

            lojaDiaReal += objFlash.getItens().get(x).diaReal;
            lojaDiaOrcado += objFlash.getItens().get(x).diaOrcado;
            lojaDiaRealAnt += objFlash.getItens().get(x).diaRealAnt;
            lojaDiaOrcadoAnt += objFlash.getItens().get(x).diaOrcadoAnt;
            lojaMesReal += objFlash.getItens().get(x).mesReal;
            lojaMesOrcado += objFlash.getItens().get(x).mesOrcado;
            lojaMesRealAnt += objFlash.getItens().get(x).mesRealAnt;
            lojaMesOrcadoAnt += objFlash.getItens().get(x).mesOrcadoAnt;
            lojaFechOrcado += objFlash.getItens().get(x).mesFechamentoOrcado;

            // Only items flagged as comparable feed the %Comp totals. One such item makes the
            // general row compute %Comp instead of writing 00.00%.
            if (objFlash.getItens().get(x).abertura) {
                totalDiaRealComp += objFlash.getItens().get(x).diaReal;
                totalDiaRealCompAnt += objFlash.getItens().get(x).diaRealAnt;
                grupoAbertoAntGeral = true;
            }

            if (objFlash.getItens().get(x).aberturaMes) {
                totalMesRealComp += objFlash.getItens().get(x).mesReal;
                totalMesRealCompAnt += objFlash.getItens().get(x).mesRealAnt;
                grupoAbertoAntMesGeral = true;
            }

            grupo = objFlash.getItens().get(x).grupo;

            printLinha(objFlash, x);

        }

        // The loop flushes only on a change, so the last group is added here.
        totalDiaReal += lojaDiaReal;
        totalDiaOrcado += lojaDiaOrcado;
        totalDiaRealAnt += lojaDiaRealAnt;
        totalDiaOrcadoAnt += lojaDiaOrcadoAnt;
        totalMesReal += lojaMesReal;
        totalMesOrcado += lojaMesOrcado;
        totalMesRealAnt += lojaMesRealAnt;
        totalMesOrcadoAnt += lojaMesOrcadoAnt;
        totalFechOrcado += lojaFechOrcado;
        printTotal("Total Geral", 2, totalDiaReal, totalDiaOrcado, totalDiaRealAnt, totalDiaOrcadoAnt, totalMesReal,
                totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal, totalFechOrcado,
                totalDiaAtingimentoAnt, totalMesAtingimentoAnt, totalDiaRealComp, totalDiaRealCompAnt, totalMesRealComp,
                totalMesRealCompAnt, grupoAbertoAntGeral, grupoAbertoAntMesGeral);

    }

    /**
     * Builds one total row. The comparable sums and flags drive the %Comp cells, and the month
     * ratio drives the trend cell.
     */
    private void printTotal(String total, int alig, double lojaDiaReal, double lojaDiaOrcado, double lojaDiaRealAnt,
            double lojaDiaOrcadoAnt, double lojaMesReal, double lojaMesOrcado, double lojaMesRealAnt, 
            double lojaMesOrcadoAnt, double lojaFechReal, double lojaFechOrcado,
            double lojaDiaAtingimentoAnt, double lojaMesAtingimentoAnt, double lojaDiaRealComp, double lojaDiaRealCompAnt, 
            double lojaMesRealComp, double lojaMesRealCompAnt, boolean grupoAbertoAnt, boolean grupoAbertoAntMes) throws IOException {
        String linha = "";
        // Guarded against a zero budget; for example, real 1500 against budget 2000 gives 75.0%.
        double atingimentoDia = lojaDiaOrcado == 0 ? 0 : (lojaDiaReal / lojaDiaOrcado) * 100;


        linha = total + ";";

        linha = linha + Funcoes.format(lojaDiaReal, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(lojaDiaOrcado, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(atingimentoDia, "#00.0") + "%;";

        // With a comparable base present, growth from zero or less shows +100.00% and a drop to
        // zero or less shows -100.00%. Anything else goes to calcColCompTotal. With no comparable
        // item the cell is 00.00%.
        if (grupoAbertoAnt) {
            if (lojaDiaRealComp > 0 && lojaDiaRealCompAnt <= 0) {
                linha = linha + "+100.00%;";
            } else if (lojaDiaRealComp <= 0 && lojaDiaRealCompAnt > 0) {
                linha = linha + "-100.00%;";
            } else {
                linha = linha + Funcoes.format(EstatisticaFlash.calcColCompTotal(lojaDiaRealComp, lojaDiaRealCompAnt), "#00.00") + "%;";
            }
        } else {
            linha = linha + "00.00%;";
        }


        double atingimentoMes = lojaMesOrcado == 0 ? 0 : (lojaMesReal / lojaMesOrcado) * 100;

        linha = linha + Funcoes.format(lojaMesReal, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(lojaMesOrcado, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(atingimentoMes, "#00.0") + "%;";

        if (grupoAbertoAntMes) {
            if (lojaMesRealComp > 0 && lojaMesRealCompAnt <= 0) {
                linha = linha + "+100.00%;";
            } else if (lojaMesRealComp <= 0 && lojaMesRealCompAnt > 0) {
                linha = linha + "-100.00%;";
            } else {
                linha = linha + Funcoes.format(EstatisticaFlash.calcColCompTotal(lojaMesRealComp, lojaMesRealCompAnt), "#00.00") + "%;";
            }
        } else {
            linha = linha + "00.00%;";
        }

        // The trend is the closing budget times the month attainment ratio, rounded to three
        // decimals. For example, real 800 against budget 1000 gives 0.8, and a closing budget of
        // 3000 gives 2,400.00.
        if (lojaMesOrcado > 0) {
            linha = linha + Funcoes.format(lojaFechOrcado * Funcoes.doubleRound(lojaMesReal / lojaMesOrcado, 3), "###,###,##0.00") + ";";
        } else {
            linha = linha + Funcoes.format(0, "###,###,##0.00") + ";";
        }
        
        // The last column repeats the closing budget itself.
        linha = linha + Funcoes.format(lojaFechOrcado, "###,###,##0.00") + ";";
        saida.write(linha + "\r\n");
    }

    private void printLinha(EstatisticaFlash objFlash, int x) throws IOException {
        printLinha(objFlash, objFlash.getItens().get(x));
    }

    /**
     * Writes one store row from the item's own precomputed values; it never touches the running
     * totals.
     */
    private void printLinha(EstatisticaFlash objFlash, EstatisticaFlashItem item) throws IOException {
        String linha = "";

        // An asterisk is appended to the store name when getConsisteLoja returns false for the
        // report date.
        if (objFlash.getConsisteLoja(item.loja, getData())) {
            linha = AutomacaoAuxiliar.getInstance().getOnlyDescLoja(item.loja) + ";";
        } else {
            linha = AutomacaoAuxiliar.getInstance().getOnlyDescLoja(item.loja) + "*;";
        }

        linha = linha + Funcoes.format(item.diaReal, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(Funcoes.doubleRound(item.diaOrcado, 2), "###,###,##0.00") + ";";

        // Attainment of zero or less shows n/a instead of a number.
        if (item.diaAtigimento <= 0) {
            linha = linha + "n/a;";
        } else {
            linha = linha + Funcoes.format(item.diaAtigimento, "#00.0") + ";";
        }

        // Store rows test for exactly zero in the previous or current value, while total rows test
        // for zero or less.
        if (item.abertura) {
            if (item.diaRealAnt == 0 && item.diaReal > 0) {
                linha = linha + "+100.00%;";
            } else if (item.diaReal == 0 && item.diaRealAnt > 0) {
                linha = linha + "-100.00%;";
            } else {
                linha = linha + Funcoes.format(EstatisticaFlash.calcColCompTotal(item.diaReal, item.diaRealAnt), "#00.00") + "%;";
            }
        } else {
            linha = linha + "00.00%;";
        }

        linha = linha + Funcoes.format(item.mesReal, "###,###,##0.00") + ";";
        linha = linha + Funcoes.format(Funcoes.doubleRound(item.mesOrcado, 2), "###,###,##0.00") + ";";

        if (item.mesAtigimento <= 0) {
            linha = linha + "n/a;";
        } else {
            linha = linha + Funcoes.format(item.mesAtigimento, "#00.0") + "%;";
        }

        if (item.aberturaMes) {
            if (item.mesRealAnt == 0 && item.mesReal > 0) {
                linha = linha + "+100.00%;";
            } else if (item.mesReal == 0 && item.mesRealAnt > 0) {
                linha = linha + "-100.00%;";
            } else {
                linha = linha + Funcoes.format(EstatisticaFlash.calcColCompTotal(item.mesReal, item.mesRealAnt), "#00.00") + "%;";
            }
        } else {
            linha = linha + "00.00%;";
        }

        // Trend is n/a only when month attainment is exactly zero; otherwise the percentage is
        // turned into a ratio. For example, 90 becomes 0.9, and times a closing budget of 5000
        // that gives 4,500.00.
        if (item.mesAtigimento == 0) {
            linha = linha + "n/a;";
        } else {
            linha = linha + Funcoes.format(item.mesFechamentoOrcado * Funcoes.doubleRound((item.mesAtigimento / 100), 3), "###,###,##0.00") + ";";
        }

        // Store rows end without a trailing separator, while total rows end with one.
        linha = linha + Funcoes.format(item.mesFechamentoOrcado, "###,###,##0.00");
        saida.write(linha + "\r\n");
    }

    /**
     * Maps a model-side EstatisticaFlashValor onto the long overload, passing zero for closing
     * real and both prior attainments and taking the comparable flags from the value.
     */
    private void printTotal(String titulo, EstatisticaFlashValor objFlash) throws IOException {
        printTotal(titulo, 0, objFlash.diaReal, objFlash.diaOrcado, objFlash.diaRealAnt, objFlash.diaOrcadoAnt,
                objFlash.mesReal, objFlash.mesOrcado, objFlash.mesRealAnt, objFlash.mesOrcadoAnt, 0, objFlash.mesFechamentoOrcado, 
                0, 0, objFlash.diaRealComp, objFlash.diaRealCompAnt, objFlash.mesRealComp, objFlash.mesRealCompAnt, objFlash.abertura,
                objFlash.aberturaMes);
    }

    private void printLojas(EstatisticaFlash objFlash, EstatisticaFlashEstrutura flashEstrutura) throws IOException {
        for (EstatisticaFlashItem item : flashEstrutura.getItens()) {
            printLinha(objFlash, item);
        }
    }

    /**
     * Imprime uma linha por loja, acumulando os totais, e ao final imprime o
     * total geral.
     */
    private void printLoja(EstatisticaFlash objFlash) throws IOException {

        // These flags turn true once any item is comparable, and they decide whether the general
        // row computes %Comp.
        boolean grupoAbertoAntMes = false;
        boolean grupoAbertoAnt = false;

        for (int x = 0; x < objFlash.getItens().size(); x++) {

            // The row is written before accumulating, which is harmless because printLinha reads
            // only the item.
            printLinha(objFlash, x);

            if (objFlash.getItens().get(x).abertura) {
                totalDiaRealComp += objFlash.getItens().get(x).diaReal;
                totalDiaRealCompAnt += objFlash.getItens().get(x).diaRealAnt;
                grupoAbertoAnt = true;
            }

            if (objFlash.getItens().get(x).aberturaMes) {
                totalMesRealComp += objFlash.getItens().get(x).mesReal;
                totalMesRealCompAnt += objFlash.getItens().get(x).mesRealAnt;
                grupoAbertoAntMes = true;
            }

            // Every item is added, comparable or not; only the Comp sums above are limited by the
            // flags.
            totalDiaReal += objFlash.getItens().get(x).diaReal;
            totalDiaOrcado += objFlash.getItens().get(x).diaOrcado;
            totalDiaRealAnt += objFlash.getItens().get(x).diaRealAnt;
            totalDiaOrcadoAnt += objFlash.getItens().get(x).diaOrcadoAnt;
            totalMesReal += objFlash.getItens().get(x).mesReal;
            totalMesOrcado += objFlash.getItens().get(x).mesOrcado;
            totalMesRealAnt += objFlash.getItens().get(x).mesRealAnt;
            totalMesOrcadoAnt += objFlash.getItens().get(x).mesOrcadoAnt;
            totalFechOrcado += objFlash.getItens().get(x).mesFechamentoOrcado;
        }

        printTotal("Total Geral", 2, totalDiaReal, totalDiaOrcado, totalDiaRealAnt, totalDiaOrcadoAnt, totalMesReal,
                totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal, totalFechOrcado,
                totalDiaAtingimentoAnt, totalMesAtingimentoAnt, totalDiaRealComp, totalDiaRealCompAnt, totalMesRealComp, 
                totalMesRealCompAnt, grupoAbertoAnt, grupoAbertoAntMes);

    }
}
