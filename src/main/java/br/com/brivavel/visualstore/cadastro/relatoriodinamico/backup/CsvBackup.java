/*
 * Exports dynamic report definitions as CSV text. For each selected REL_CAPA cover, it reads that
 * cover's REL_COLUNAS, REL_CAMPOS and REL_QUERY rows. Each row is wrapped into the current
 * CsvBackupData, and its CSV line is appended to one of four StringBuilders, one per table.
 * Depending on csvType, the builders become one combined file with section markers, four separate
 * files, or one combined file per report written inside the loop. The builders, the current
 * report, the output and the base path are instance state shared across one export, and
 * startCsvBuilder must run before anything is appended.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.backup;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvCampos;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvColunas;
import br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv.CsvQuery;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.util.HashSet;
import java.util.List;

public class CsvBackup extends Base {

    /**
     * Markers written after each section of a combined file, in the order capa, colunas, campos,
     * query, so the sections can be split apart again.
     */
    public static final String FINALCAPA = "@@finalCapa@@";
    public static final String FINALCOLUNAS = "@@finalColunas@@";
    public static final String FINALCAMPOS = "@@finalCampos@@";
    public static final String FINAL = "@@fim@@";

    // tipos de exportação csv
    public static final byte ONECSVFILE = 0;
    public static final byte FOURCSVFILES = 1;
    public static final byte FILESPERREPORT = 2;

    private HashSet<CsvBackupData> relatorios;
    /**
     * Report being exported. gerarCapa replaces it for each cover, and each child row overwrites
     * its single column, field or query slot, which is why each line is appended right after the
     * row is read.
     */
    private CsvBackupData relatorio;
    /**
     * Each builder collects the lines of one table since the last startCsvBuilder call.
     */
    private StringBuilder csvCapa;
    private StringBuilder csvCampo;
    private StringBuilder csvColuna;
    private StringBuilder csvQuery;
    private CsvOutput output;
    /**
     * Output directory captured at the start of an export. Per-report file paths are built from
     * it, so renaming the output does not stack up names.
     */
    private String pathBase;

    /**
     * Used by criticaBackup to record errors; built with code 0 and an empty description.
     */
    public CsvBackupData data = new CsvBackupData(0, "", (byte) 0, (byte) 0);

    public CsvBackup(Conexao con, int user) {
        setConexao(con);
        setUsuario(user);
    }

    /**
     * Joins the ids with commas inside parentheses, with no comma after the last one, so [5, 9]
     * gives "(5,9)". An empty list would give "()", but the caller only uses this when ids exist.
     */
    private String makeSqlINClause(List<Integer> reportsIds) {

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < reportsIds.size(); i++) {
            if (reportsIds.size() - 1 != i) {
                sb.append(reportsIds.get(i) + ",");
            } else {
                sb.append(reportsIds.get(i));
            }
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * An empty reportsIds exports every cover. csvType takes one of the three constants above.
     */
    public void exportarRelatorios(int csvType, List<Integer> reportsIds) {

        //captura todos os relatórios de capa para serem exportados
        String coverQuery = "select * from REL_CAPA";

        /*
         * se houver relatórios especificados, seleciona apenas eles e exporta
         */
        if (!reportsIds.isEmpty()) {
            String inClause = makeSqlINClause(reportsIds);
            /*
             * monta a query para capturar apenas os relatórios passados
             */
            coverQuery = "select * from REL_CAPA where CODIGO IN " + inClause;
            Sistema.log.write(coverQuery);
        }

        // A fresh output is created for every export, and its default path is read before any
        // per-report path replaces it.
        output = new CsvOutput();

        //caminho que vai gerar o arquivo
        pathBase = output.getCaminho();

        //REL_CAPA
        IRecordSet rst = getConexao().getRecordSet(coverQuery);

        // Builders must exist before the loop appends to them.
        startCsvBuilder();

        while (rst.next()) {

            //pega o codigo do result para enviar
            int codigoCapa = rst.getInt("CODIGO");

            // Kept for the per-report file name.
            String nome = rst.getString("DESCRICAO");

            // This must run first for each cover, because the child generators below call methods
            // on getRelatorio(). The cover's own line is built inside the CsvBackupData
            // constructor.
            gerarCapa(codigoCapa, //CODIGO
                    rst.getString("DESCRICAO"), //DESCRICAO
                    rst.getByte("ATIVO"), //ATIVO
                    rst.getByte("ORIENTACAO"), //ORIENTACAO
                    rst.getInt("PONTOSENHA")); //PONTOSENHA

            //REL_COLUNAS
            IRecordSet rstColunas = getConexao().getRecordSet("SELECT * FROM REL_COLUNAS WHERE CODIGO = " + codigoCapa);

            //varredura do select para cada coluna do resultset
            while (rstColunas.next()) {

                gerarColunas(codigoCapa, //CODIGO
                        rstColunas.getByte("ORDEM"), //ORDEM
                        rstColunas.getString("NOME"), //NOME
                        rstColunas.getByte("TIPO"), //TIPO
                        rstColunas.getString("TITULO"), //TITULO
                        rstColunas.getString("MASCARA"), //MASCARA
                        rstColunas.getByte("TOTALIZA"), //TOTALIZA
                        rstColunas.getByte("ORDENAR")); //ORDENAR

                //grava csv para colunas
                getCsvColuna().append(getRelatorio().getColunas().getCsvLine());
            }

            rstColunas.close();

            //REL_CAMPOS
            IRecordSet rstCampos = getConexao().getRecordSet("SELECT * FROM REL_CAMPOS WHERE CODIGO =" + codigoCapa);

            //varredura do select para cada campo do resultset
            while (rstCampos.next()) {

                gerarCampos(codigoCapa, //CODIGO
                        rstCampos.getString("CAMPO"), //CAMPO
                        rstCampos.getByte("ORDEM"), //ORDEM
                        rstCampos.getString("LABEL"), //LABEL
                        rstCampos.getByte("TIPO"), //TIPO
                        rstCampos.getString("PADRAO"), //PADRAO
                        rstCampos.getByte("EDITAVEL")); //EDITAVEL

                //grava csv para campos
                getCsvCampo().append(getRelatorio().getCampos().getCsvLine());
            }

            rstCampos.close();

            //REL_QUERY
            IRecordSet rstQuerys = getConexao().getRecordSet("SELECT * FROM REL_QUERY WHERE CODIGO =" + codigoCapa);

            //varredura do select para cada consulta do resultset
            while (rstQuerys.next()) {

                // Line feeds in each query chunk become <br/>, so every chunk stays on one CSV
                // line.
                gerarQuerys(codigoCapa, //CODIGO
                        rstQuerys.getByte("ORDEM"), //ORDEM
                        rstQuerys.getString("CONSULTA", false).replace(Funcoes.chr(10), "<br/>")); //CONSULTA

                //grava csv para querys
                getCsvQuery().append(getRelatorio().getQuery().getCsvLine());

            }

            rstQuerys.close();

            //grava csv para capa
            getCsvCapa().append(getRelatorio().getCapa().getCsvLine());

            // In per-report mode, the report is written now and the builders are reset, so the
            // next report starts empty. In the other modes, lines from all covers keep
            // accumulating.
            if (csvType == FILESPERREPORT) {
                writeCsvPerReport(codigoCapa, nome);
                startCsvBuilder();
            }
        }

        rst.close();

        // FILESPERREPORT has no case because its files were already written in the loop. For a
        // csvType outside the three constants, nothing is written.
        switch (csvType) {
            case ONECSVFILE:
                writeCsv();
                break;
            case FOURCSVFILES:
                writeSeparatedCsv();
                break;
        }
    }

    private void startCsvBuilder() {
        setCsvCapa(new StringBuilder());
        setCsvColuna(new StringBuilder());
        setCsvCampo(new StringBuilder());
        setCsvQuery(new StringBuilder());
    }

    /**
     * One file per table, chosen by the CsvOutput constants.
     */
    protected void writeSeparatedCsv() {
        output.writeCsv(CsvOutput.RELCAPA, getCsvCapa().toString().getBytes());
        output.writeCsv(CsvOutput.RELCOLUNAS, getCsvColuna().toString().getBytes());
        output.writeCsv(CsvOutput.RELCAMPOS, getCsvCampo().toString().getBytes());
        output.writeCsv(CsvOutput.RELQUERY, getCsvQuery().toString().replace(Funcoes.chr(10), "<br/>").getBytes());
    }

    protected void writeCsv() {
        // Everything goes into one file: capa, FINALCAPA, colunas, FINALCOLUNAS, campos,
        // FINALCAMPOS, query, FINAL.
        output.writeCsv((getCsvCapa().toString() + FINALCAPA + getCsvColuna() + FINALCOLUNAS + getCsvCampo() + FINALCAMPOS + getCsvQuery() + FINAL).getBytes());
    }

    protected void writeCsvPerReport(int cod, String nome) {
        // The path is the base directory, a separator, the code, an underscore and the cleaned
        // name. Code 12 with name "Vendas Mes/Dia" gives "12_Vendas_Mes_Dia" under pathBase. The
        // path is set on the output before writing.
        output.setCaminho(pathBase + AutomacaoAuxiliar.getInstance().getPATH_SEPARATOR() + cod + "_" + removeCaracteres(nome));
        output.writeCsv((getCsvCapa().toString() + FINALCAPA + getCsvColuna() + FINALCOLUNAS + getCsvCampo() + FINALCAMPOS + getCsvQuery() + FINAL).getBytes());
    }

    /**
     * Spaces and forward slashes become underscores. Backslash, *, <, > and double quote are
     * removed, and every other character is kept.
     */
    protected String removeCaracteres(String texto) {
        return texto.replace(" ", "_")
                .replace("\\", "")
                .replace("/", "_")
                .replace("*", "")
                .replace("<", "")
                .replace(">", "")
                .replace("\"", "");
    }

    /**
     * Writes the four current builders to the system log, each under its own heading.
     */
    protected void printCsv() {
        Sistema.log.write("--------CSV RELATORIO CAPA--------");
        Sistema.log.write(String.valueOf(getCsvCapa()));
        Sistema.log.write("--------CSV RELATORIO COLUNAS--------");
        Sistema.log.write(String.valueOf(getCsvColuna()));
        Sistema.log.write("--------CSV RELATORIO CAMPOS--------");
        Sistema.log.write(String.valueOf(getCsvCampo()));
        Sistema.log.write("--------CSV RELATORIO QUERYS--------");
        Sistema.log.write(String.valueOf(getCsvQuery()));
    }

    /**
     * Starts a new current report whose cover line is built right away by the constructor.
     */
    private void gerarCapa(int codigo, String descricao, byte ativo, byte orientacao, int pontosenha) {
        setRelatorio(new CsvBackupData(codigo, descricao, ativo, orientacao, pontosenha));
    }

    private void gerarColunas(int codigo, byte ordem, String nome, byte tipo, String titulo, String mascara, byte totaliza, byte ordenar) {
        getRelatorio().setColunas(new CsvColunas(codigo, ordem, nome, tipo, titulo, mascara, totaliza, ordenar));
    }

    private void gerarCampos(int codigo, String campo, byte ordem, String label, byte tipo, String padrao, byte editavel) {
        getRelatorio().setCampos(new CsvCampos(codigo, campo, ordem, label, tipo, padrao, editavel));
    }

    private void gerarQuerys(int codigo, byte ordem, String consulta) {
        getRelatorio().setQuery(new CsvQuery(codigo, ordem, consulta));
    }

    /**
     * @return the relatorios
     */
    protected HashSet<CsvBackupData> getRelatorios() {
        return relatorios;
    }

    /**
     * @param relatorios the relatorios to set
     */
    protected void setRelatorios(HashSet<CsvBackupData> relatorios) {
        this.relatorios = relatorios;
    }

    /**
     * @return the relatorio
     */
    protected CsvBackupData getRelatorio() {
        return relatorio;
    }

    /**
     * @param relatorio the relatorio to set
     */
    protected void setRelatorio(CsvBackupData relatorio) {
        this.relatorio = relatorio;
    }

    /**
     * @return the csvCapa
     */
    protected StringBuilder getCsvCapa() {
        return csvCapa;
    }

    /**
     * @param csvCapa the csvCapa to set
     */
    protected void setCsvCapa(StringBuilder csvCapa) {
        this.csvCapa = csvCapa;
    }

    /**
     * @return the csvCampo
     */
    protected StringBuilder getCsvCampo() {
        return csvCampo;
    }

    /**
     * @param csvCampo the csvCampo to set
     */
    protected void setCsvCampo(StringBuilder csvCampo) {
        this.csvCampo = csvCampo;
    }

    /**
     * @return the csvColuna
     */
    protected StringBuilder getCsvColuna() {
        return csvColuna;
    }

    /**
     * @param csvColuna the csvColuna to set
     */
    protected void setCsvColuna(StringBuilder csvColuna) {
        this.csvColuna = csvColuna;
    }

    /**
     * @return the csvQuery
     */
    protected StringBuilder getCsvQuery() {
        return csvQuery;
    }

    /**
     * @param csvQuery the csvQuery to set
     */
    protected void setCsvQuery(StringBuilder csvQuery) {
        this.csvQuery = csvQuery;
    }

    /**
     * -1 means no export model was chosen and records an error on data. Any other value records
     * nothing.
     */
    public void criticaBackup(int valor) {
        if (valor == -1) {
            data.erros.gerarErro("Selecione um modelo para exportação");
        }
    }

}
