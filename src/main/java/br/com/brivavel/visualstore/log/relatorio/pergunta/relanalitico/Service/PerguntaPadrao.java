/*
 * Fulfils the Relatorio interface without producing any report. initialize stores nothing and
 * loads no answers, getPdfHeader hands back the table unchanged, and the body and Excel methods
 * return null, so a caller using this class gets null output.
 */
package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Service;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.Entities.RelAnaliticoData;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController.Relatorio;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelatorioDAO.PerguntaPadraoDAO;

public class PerguntaPadrao extends RelAnaliticoData implements Relatorio {

    private PdfTable p = null;
    String linha;
    private IRecordSet rst;
    private PerguntaPadraoDAO pergunta400Dao = new PerguntaPadraoDAO();

    @Override
    public PdfTable getPdfHeader(PdfTable p) {

        // Returns the table with no columns set and no header printed.
        return p;
    }

    @Override
    public PdfTable getPdfBody(Object[] args) {
        
        return null;
    }

    @Override
    public String getExcelHeader() {
        return null;
    }

    @Override
    public String getExcelBody(Object[] args) {
       return null;
    }

    /**
     * No connection is kept and carregarRespostas is never called here.
     */
    @Override
    public void initialize(Conexao con) {
        
    }
}
