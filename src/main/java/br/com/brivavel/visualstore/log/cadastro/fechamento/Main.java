/*
 * Asks at the console for a query and a mode, sends standard output to recuperar_total_dia.txt,
 * then runs the query on the VM_LOG connection. For each returned row it builds a
 * RecuperarTotalDia from that row's store, PDV and date. In read-only mode each row is only
 * compared and validated; otherwise rows that pass isValid are saved. Errors from carregar or
 * salvar are logged for their row and do not stop the loop, and each row's block ends with a
 * dashed line.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class Main {

    /**
     * Prompts with accents removed and returns the reply trimmed, or null when reading fails.
     */
    private static String readConsole(String mensagem) {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(System.in));
        Sistema.log.write(Funcoes.removerAcento(mensagem));
        try {
            return reader.readLine().trim();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void main(String[] args) throws FileNotFoundException {

        Conexao conLog = ConexaoConsole.getConexao("VM_LOG");

        String sql = "";
        sql = "select data, loja, num_pdv from total_dia where loja = 1 and num_pdv = 1 and data = '01/20/2011'";
        sql = readConsole("Digite a Query com a lista de informações (data, loja, num_pdv): ");

        // An empty reply or exit ends the program before either mode question is asked.
        if (sql.equals("") || sql.equals("exit")) {
            System.exit(0);
        }

        // Read-only when the upper-cased reply contains S: "sim" gives true, while "Não" becomes
        // "NÃO", has no S, and leads to the write path.
        boolean isReadOnly = readConsole("Deseja apenas validar os dados? (S-Sim; N-Não)").toUpperCase().contains("S");

        if (!isReadOnly) {
            // Any reply containing N after upper-casing stops here; anything else, an empty reply
            // included, goes on to change data.
            if (readConsole("Os dados de log serão alterados, deseja continuar (S-Sim; N-Não)").toUpperCase().contains("N")) {
                System.exit(0);
            }
        }

        //grava a saida do programa em arquivo texto
        PrintStream ps = new PrintStream("recuperar_total_dia.txt");
        System.setOut(ps);

        // The typed query must return the columns data, loja and num_pdv, which the loop reads by
        // name.
        IRecordSet rst = conLog.getRecordSet(sql);
        while (rst.next()) {

            Sistema.log.write("------------ - Dia: " + UtilDate.format(rst.getDate("data"), "dd/MM/yyyy") + " - Loja: " + rst.getInt("loja") + " - PDV: " + rst.getInt("num_pdv") + " ------------");
            RecuperarTotalDia calc = new RecuperarTotalDia(conLog);
            calc.carregar(rst.getInt("loja"), rst.getShort("num_pdv"), rst.getDate("data"));

            // A failure in carregar skips both validation and saving for this row.
            if (calc.Erro.getErro()) {
                Sistema.log.write(calc.Erro.getMensagem());
            } else {

                if (isReadOnly) {
                    if (calc.isEqualsTable()) {
                        Sistema.log.write("isEqualsTable OK");
                    } else {
                        Sistema.log.write(calc.Erro.getMensagem());
                    }

                    if (calc.isValid()) {
                        Sistema.log.write("Valid");
                    } else {
                        Sistema.log.write("Not Valid");
                    }
                } else {
                    if (calc.isValid()) {
                        Sistema.log.write("Valid");

                        // Only valid rows are saved, and Erro is read again afterwards to report
                        // how the save went.
                        calc.salvar();
                        if (calc.Erro.getErro()) {
                            Sistema.log.write(calc.Erro.getMensagem());
                        } else {
                            Sistema.log.write("SALVAR OK");
                        }
                    } else {
                        Sistema.log.write("Not Valid");
                    }
                }

                //imprime valores gerados
                Sistema.log.write(calc.toString());
            }

            Sistema.log.write("--------------------------------------------------------------");
        }
        rst.close();
    }
}
