/*
 * Holds one report's CSV pieces while CsvBackup exports it: the cover, plus the single column,
 * field and query objects of the row being processed. Both constructors fill the cover and call
 * makeLine last, so the cover's line is built from the values just set. The four-argument form
 * leaves pontoSenha unset. CsvBackup replaces the other three objects through their setters for
 * every child row and reads each one's CSV line straight away.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.backup;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvCampos;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvCapa;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvColunas;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvQuery;

public class CsvBackupData extends BaseData {

    private CsvCapa capa;
    private CsvCampos campos;
    private CsvColunas colunas;
    private CsvQuery query;

    public CsvBackupData(int codigoCapa, String descricao, byte ativo, byte orientacao, int pontosenha) {
        setCapa(new CsvCapa());

        getCapa().setCodigo(codigoCapa);
        getCapa().setDescricao(descricao);
        getCapa().setAtivo(ativo);
        getCapa().setOrientacao(orientacao);
        getCapa().setPontoSenha(pontosenha);

        getCapa().makeLine();
    }

    public CsvBackupData(int codigoCapa, String descricao, byte ativo, byte orientacao) {
        setCapa(new CsvCapa());

        getCapa().setCodigo(codigoCapa);
        getCapa().setDescricao(descricao);
        getCapa().setAtivo(ativo);
        getCapa().setOrientacao(orientacao);

        getCapa().makeLine();
    }

    public CsvCapa getCapa() {
        return capa;
    }

    public void setCapa(CsvCapa capa) {
        this.capa = capa;
    }

    public CsvCampos getCampos() {
        return campos;
    }

    public void setCampos(CsvCampos campos) {
        this.campos = campos;
    }

    public CsvColunas getColunas() {
        return colunas;
    }

    public void setColunas(CsvColunas colunas) {
        this.colunas = colunas;
    }

    public CsvQuery getQuery() {
        return query;
    }

    public void setQuery(CsvQuery query) {
        this.query = query;
    }

}
