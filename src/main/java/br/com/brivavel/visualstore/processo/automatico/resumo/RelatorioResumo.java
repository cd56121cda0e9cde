package br.com.brivavel.visualstore.processo.automatico.resumo;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.util.Date;

/**
 * Classe que implementa o relatório com o resumo do processamento do mapa resumo.
 *
 */
public class RelatorioResumo extends BaseRelPdf {

    /**
     * Linhas do resumo a serem impressas.
     */
    private String[] resumo;

    /**
     * Código do processo de mapa resumo automatico.
     */
    private int codProcesso;

    /**
     * Data do processo de mapa resumo automatico.
     */
    private Date dataProcesso;

    /**
     * Callers check this after Imprimir, because errors are recorded here instead of being thrown.
     */
    protected Erros erros;

    /**
     * Construtor da classe.
     *
     * @param titulo Titulo do documento.
     * @param codProcesso Código do processo.
     * @param dataProcesso Data do processo.
     * @param resumo Resumo do que deve ser salvo no arquivo.
     */
    public RelatorioResumo(String titulo, int codProcesso, Date dataProcesso, String[] resumo) {
        super();
        setTitulo(titulo);
        this.codProcesso = codProcesso;
        this.dataProcesso = dataProcesso;
        this.resumo = resumo;
        erros = new Erros();
    }

    /**
     * Monta os dados do relatório.
     *
     * @param document Documento onde os dados serão exibidos.
     */
    @Override
    protected void loadDocument(Document document) {
        // Cleared on each load so earlier failures are not reported again.
        erros.inicializar();

        try {
            gerarCabecalho();

            PdfTable p = gerarHeader();

            printItens(p);

            p.printTable();

        } catch (Exception e) {
            erros.gerarErro("Erro ao gerar o documento. " + e.getMessage());
        }
    }

    /**
     * Gera os filtros que serão impressos no cabeçalho do relatório.
     */
    private void gerarCabecalho() {
        try {
            // If the header fails, the error is recorded and the table is still printed.
            clearFiltros();
            addFiltro("Código do processo: " + Funcoes.format(codProcesso, "00000"));
            addFiltro("Data do processo: " + UtilDate.format(dataProcesso, "dd/MM/yyyy HH:mm:ss"));
            printFiltros();
        } catch (Exception e) {
            erros.gerarErro("Erro ao gerar o cabeçalho do documento. " + e.getMessage());
        }
    }

    /**
     * Gera e imprime o header do relatório.
     *
     * @return Objeto PdfTable com a estrutura do relatório.
     */
    private PdfTable gerarHeader() {
        // A single column, 580 wide, that holds one summary line per row.
        PdfTable p = new PdfTable(this, 1);
        p.setHeader(0, "Resumo", 580, 0);
        p.printHeader();
        p.setAlinhamento(1);
        return p;
    }

    private void printItens(PdfTable p) {
        for (String lResumo : this.resumo) {
            // "<br>" inside a description becomes a line break in the cell, and "</br>" is
            // removed.
            p.setValor(0, lResumo.replaceAll("<br>", "\r\n").replaceAll("</br>", ""));
            p.printLine();
        }
    }

}
