/*
 * Imports and exports a semicolon-separated spreadsheet of per-state factors for each product and
 * store. importar refuses a process that already has rows in PROCESSO_FATOR_UF_PRODUTO and runs
 * consisteArquivo to check the whole file. It then reads the file a second time and inserts one
 * row per state column of each data line, using SQL whose form depends on the connection's
 * database type. exportar writes the same column layout from EMBALAGEM_LOJA and EMBALAGEM_LOJA_UF,
 * one line per product and store. Both directions take the state columns from getEstados, so
 * header order and factor positions follow the order of that record set.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class PlanilhaFatoresUF {

    /**
     * Validation runs before anything is inserted, so a malformed line throws while the table is
     * still untouched for this process; afterwards each data line is built and executed as its own
     * statement.
     */
    public static void importar(long idProcesso, File file, Conexao con) throws ImportPlanilhaException {
        SQLCreator sql = null;
        sql = new SQLCreator("PROCESSO_FATOR_UF_PRODUTO");
        sql.addCampo("ID_PROCESSO", con.toString(idProcesso), true);
        // Import only into an empty process: any existing row with this ID_PROCESSO aborts before
        // the file is opened.
        if (sql.getExiste(con)) throw new ImportPlanilhaException("Processo não deve conter registros para importação de planilha");

        // Checks extension, column count, header names and every numeric cell, so the parsing
        // below can rely on well-formed numbers.
        consisteArquivo(file);

        FileReader fr = null;
        try {
            fr = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new ImportPlanilhaException("Arquivo não encontrado");
        }

        BufferedReader reader = new BufferedReader(fr);
        String[] colunas = null;
        String linha = null;
        String colsLinha[] = null;

        int cont = 0;

        do {
            try {
                linha = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (linha != null) {
                colsLinha = linha.split("[;]");
                // The first line (cont 0) is the header; its cells from index 3 on are the state
                // codes written as UF_DESTINO for the matching factor columns.
                if (cont == 0) {
                    colunas = linha.split("[;]");
                } if (cont > 0) {
                    String query = "INSERT INTO PROCESSO_FATOR_UF_PRODUTO VALUES";
                    int u = 0;
                    // Columns 0 to 2 are product, description and store, and the description is
                    // never stored. The product code is the text before the first '/', so '123/UN'
                    // gives 123. Factors use dot thousands separators and comma decimals:
                    // '1.234,5' loses the dots to become '1234,5', then the comma turns into a dot
                    // and it parses as 1234.5.
                    for (int i=3;i<colunas.length;i++) {
                        // SQL Server, PostgreSQL and DB2 take a single INSERT ... VALUES with
                        // comma-separated tuples, one per state.
                        if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo() || con.getTipoConexao() == EnmBancoDadosTipo.POSTGRES.getTipo() || con.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2.getTipo() ) {
                            if (u > 0) query += ",";
                            u++;
                            query += "(" + con.toString(idProcesso) + "," + con.toString(Long.parseLong(colsLinha[0].split("/")[0])) + "," + con.toString(Integer.parseInt(colsLinha[2])) + "," + con.toString(colunas[i]) + "," + con.toString(Double.parseDouble(colsLinha[i].replaceAll("[.]","").replaceAll("[,]","."))) + ")" ;
                        } else {
                            // Oracle gets INSERT ALL with one INTO clause per state; when u is 0
                            // the query text is replaced, and the statement is completed with
                            // SELECT * FROM dual after the loop.
                            if (con.getTipoConexao() == EnmBancoDadosTipo.ORACLE.getTipo()) {
                                if (u > 0) query += " ";
                                else query = " INSERT ALL ";
                                u++;
                                query += " INTO PROCESSO_FATOR_UF_PRODUTO (ID_PROCESSO, ID_PRODUTO, ID_LOJA, UF_DESTINO, FATOR) VALUES ( " + con.toString(idProcesso) + "," + con.toString(Long.parseLong(colsLinha[0].split("/")[0])) + "," + con.toString(Integer.parseInt(colsLinha[2])) + "," + con.toString(colunas[i]) + "," + con.toString(Double.parseDouble(colsLinha[i].replaceAll("[.]","").replaceAll("[,]","."))) + " ) " ;
                            } else {
                                // Any other type gets a UNION ALL of single-row SELECTs from
                                // CONTROLE inside a derived table, which is closed as TABELA after
                                // the loop; the first pass replaces the initial VALUES text.
                                if (u > 0) query += " UNION ALL ";
                                else query = "INSERT INTO PROCESSO_FATOR_UF_PRODUTO SELECT * FROM (";
                                u++;
                                query += "SELECT " + con.toString(idProcesso) + " AS PROCESSO," + con.toString(Long.parseLong(colsLinha[0].split("/")[0])) + " AS PRODUTO," + con.toString(Integer.parseInt(colsLinha[2])) + " AS LOJA," + con.toString(colunas[i]) + " AS UF," + con.toString(Double.parseDouble(colsLinha[i].replaceAll("[.]","").replaceAll("[,]","."))) + " AS FATOR FROM CONTROLE" ;
                            }
                        }

                    }
                    // The closing text must match the branch chosen above for the same connection
                    // type, or the statement is left incomplete.
                    if (con.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo() || con.getTipoConexao() == EnmBancoDadosTipo.POSTGRES.getTipo() || con.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2.getTipo() ) {
                        con.executeSQL(query);
                    } else {
                        if (con.getTipoConexao() == EnmBancoDadosTipo.ORACLE.getTipo()) {
                            query += " SELECT * FROM dual";
                            con.executeSQL(query);
                        } else {
                            query += ") TABELA";
                            con.executeSQL(query);
                        }
                    }
                }
            }
            // cont counts every read, including the final null one, so for real lines it is the
            // 0-based line index used for the header test.
            cont++;
        } while (linha != null);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void consisteArquivo(File file) throws ImportPlanilhaException {
        ArrayList<String> estados = getEstados();

        // The comparison is case-sensitive, so a name ending in '.CSV' is rejected.
        if (!file.getName().endsWith(".csv")) {
            throw new ImportPlanilhaException("Extensão do arquivo inválida");
        }
        FileReader fr = null;
        try {
            fr = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new ImportPlanilhaException("Arquivo não encontrado");
        }

        BufferedReader reader = new BufferedReader(fr);
        int cont = 0;

        try {
            String linha = null;
            String colsLinha[] = null;

            do {
                linha = reader.readLine();
                if (linha != null) {
                    colsLinha = linha.split("[;]");
                    // Every line, including the header, must have three fixed columns plus one per
                    // state, for example 8 columns when there are 5 states. Because split drops
                    // trailing empty strings, the final ';' written by exportar adds no column,
                    // but an empty last factor cell lowers the count and fails here.
                    if (colsLinha.length != (estados.size() + 3)) throw new ImportPlanilhaException("Número de colunas inválido");
                    if (cont == 0) {
                        int col = 4;
                        int index = 3;
                        // The header must list the states in exactly the getEstados order starting
                        // at index 3, because importar stores the header text itself as the UF of
                        // each factor column.
                        for (String uf : estados) {
                            if (!colsLinha[index++].equals(uf)) throw new ImportPlanilhaException("Nome da coluna " + String.valueOf(col++) + " inválido");
                        }
                    } else {
                        if (!Funcoes.isLong(colsLinha[0].split("/")[0])) throw new ImportPlanilhaException("Linha " + (cont + 1) + ": Código do produto inválido");
                        if (!Funcoes.isInt(colsLinha[2])) throw new ImportPlanilhaException("Linha " + (cont + 1) + ": Código da loja inválido");
                        for (int i=3;i<colsLinha.length;i++) {
                            // Uses the same dot and comma normalisation as importar, so any value
                            // accepted here also parses there.
                            if (!Funcoes.isDouble(colsLinha[i].replaceAll("[.]","").replaceAll("[,]","."))) throw new ImportPlanilhaException("Linha " + (cont + 1) + ": Fator da coluna " + (i+1) + " deve ser numérico");
                        }
                    }
                }
                cont++;
            } while (linha != null);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ImportPlanilhaException("Falha na leitura do arquivo");
        } finally {
            try {
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a header and then one line per product and store pair to pw, and finally flushes and
     * closes pw. A loja of 0 or less exports every store, and a blank situacao skips the product
     * status filter. Rows are sorted by product and then store, so all UF rows of a pair arrive
     * together; their factors are collected and the line is written when the pair changes.
     */
    public static void exportar(int loja, String situacao, PrintWriter pw, Conexao con) {
        StringBuilder sb = new StringBuilder();
        String colsUF = "";
        ArrayList<String> estados = getEstados();
        for (String uf : estados) {
            colsUF += uf + ";";
        }
        // The header has the layout consisteArquivo expects, so an exported file can be imported
        // again.
        sb.append("Código produto;Descrição;Loja;" + colsUF + "\r\n");

        // The LEFT JOINs keep pairs that have no UF rows; those export with every factor 0.
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA LEFT JOIN EMBALAGEM_LOJA_UF ON EMBALAGEM_LOJA.PRODUTO_ID = EMBALAGEM_LOJA_UF.ID_PRODUTO AND EMBALAGEM_LOJA.LOJA = EMBALAGEM_LOJA_UF.ID_LOJA LEFT JOIN PRODUTOS ON PRODUTOS.PRODUTO_ID = EMBALAGEM_LOJA.PRODUTO_ID");
        sql.addCampo("EMBALAGEM_LOJA.PRODUTO_ID");
        sql.addCampo("EMBALAGEM_LOJA.LOJA");
        sql.addCampo("EMBALAGEM_LOJA_UF.UF_DESTINO");
        sql.addCampo("EMBALAGEM_LOJA_UF.FATOR");
        sql.addCampo("PRODUTOS.DESCRICAO_COMPLETA");
        if (loja > 0) sql.addCampo("EMBALAGEM_LOJA.LOJA", con.toString(loja), true);
        if (!situacao.trim().isEmpty()) sql.addCampo("PRODUTOS.SITUACAO", con.toString(situacao), true);
        sql.addSort("EMBALAGEM_LOJA.PRODUTO_ID",true);
        sql.addSort("EMBALAGEM_LOJA.LOJA",true);
        IRecordSet rst = null;
        try {
            long prod = 0;
            long lojaAux = 0;
            String ufAux = "";
            short indexUf = 0;
            double ufs[] = null;

            rst = con.getRecordSet(sql.getSelect());
            while (rst.next()) {
                // A new product/store pair writes out the factors of the previous one; prod 0
                // means no line is open yet.
                if (prod != rst.getLong("PRODUTO_ID") || lojaAux != rst.getLong("LOJA")) {
                    if (prod != 0) {
                        for (int i=0;i<ufs.length;i++) {
                            // Factors are written with comma decimals to match import:
                            // String.valueOf(1.5) is '1.5', which becomes '1,5'.
                            sb.append(String.valueOf(ufs[i]).replaceAll("[,]","").replaceAll("[.]",","));
                            sb.append(";");

                        }
                        sb.append("\r\n");
                        pw.append(sb.toString());
                        sb = new StringBuilder();
                    }
                    // States without a matching row stay 0.0 and are written as '0,0'.
                    ufs = new double[27];
                    prod = rst.getLong("PRODUTO_ID");
                    lojaAux = rst.getLong("LOJA");
                    sb.append(rst.getLong("PRODUTO_ID"));
                    sb.append(";");
                    sb.append(rst.getString("DESCRICAO_COMPLETA"));
                    sb.append(";");
                    sb.append(rst.getLong("LOJA"));
                    sb.append(";");
                }
                ufAux = rst.getString("UF_DESTINO");
                // indexUf is the position of UF_DESTINO in estados, which is also its factor
                // column; -1, including a null UF from the LEFT JOIN, leaves the factor unset.
                indexUf = -1;
                for (String uf : estados) {
                    if (uf.equals(ufAux)) indexUf = (short) estados.indexOf(uf);
                }
                if (indexUf >= 0) ufs[indexUf] = rst.getDouble("FATOR");
            }
            // The loop writes a line only when the pair changes, so the last open line is written
            // here.
            if (prod != 0) {
                for (int i=0;i<ufs.length;i++) {
                    sb.append(String.valueOf(ufs[i]).replaceAll("[,]","").replaceAll("[.]",","));
                    sb.append(";");

                }
                sb.append("\r\n");
                pw.append(sb.toString());
                sb = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rst.close();
            } catch (Exception e) {}
        }
         pw.flush();
         pw.close();
    }

    /**
     * Returns the SIGLA codes from AutomacaoAuxiliar in record-set order; any exception stops the
     * read and returns whatever was collected, which may be an empty list.
     */
    private static ArrayList<String> getEstados() {
        ArrayList<String> retorno = new ArrayList<String>();
        IRecordSet rst = null;
        try {
            rst = AutomacaoAuxiliar.getInstance().getRstUF();
            while (rst.next()) {
                retorno.add(rst.getString("SIGLA"));
            }
        } catch (Exception e) {
        } finally {
            try {
                rst.close();
            } catch (Exception e) {}
        }
        return retorno;
    }

    // teste ---------------------------------------
    public static void main(String args[]) throws FileNotFoundException, ClassNotFoundException, SQLException {
        // Manual run against a directly configured connection: validates a fixed file, imports it
        // into process 999, and logs start and end times.
        Sistema.log.write(String.valueOf(new java.util.Date()));
        File file = new File("C:/Minha Pasta/Clientes/ClienteExemplo/xls.csv");
        Conexao con = new Conexao();
        con.setTipoConexao((byte) 1);
        con.setBanco("vm_databsp");
        con.setLogin("sa");
        con.setPorta("1433");
        con.setSenha("");
        con.setServidor("192.168.131.1");
        con.openConexao();



        try {
            // Stops on a validation failure before any import is attempted.
            consisteArquivo(file);
        } catch (ImportPlanilhaException e) {
            e.printStackTrace();
            return;
        }
        Sistema.log.write("Foi");

        try {
            importar(999,file, con);
        } catch (ImportPlanilhaException e) {
            e.printStackTrace();
        }
        Sistema.log.write(String.valueOf(new java.util.Date()));
    }

}
