/*
 * Runs the value consistency check over a list of days and writes a tab-separated report. It opens
 * the VM_LOG connection and writes the header to relatorio.txt. For each line of lista.txt, it
 * then loads one store, PDV and day into a single reused ConsistirValores and prints a row. Lines
 * are pipe-separated as store, dd-MM-yy date, then PDV.
 */
package br.com.brivavel.visualstore.qg;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.SQLException;

public class ConsisteEventosMain {

	protected static String readConsole(String mensagem) {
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

	public static void main(String[] args) throws SQLException, IOException {

		boolean printZZerado = true;

		// With no argument, zero-total days are kept; a first argument keeps them only when it is
		// -COMZ, so any other value drops days whose totalDia is 0.
		if (args.length > 0)
			printZZerado = args[0].trim().equalsIgnoreCase("-COMZ");

		Conexao conLog = ConexaoConsole.getConexao("VM_LOG");

		ConsistirValores consis = new ConsistirValores(conLog);

		PrintStream out = new PrintStream(
				new FileOutputStream("relatorio.txt"));

		consis.printHeader(out);

		BufferedReader buf = new BufferedReader(new FileReader("lista.txt"));
		String linha = "";
		int i = 1;
		while ((linha = buf.readLine()) != null) {
			Sistema.log.write("Consistindo Linha: " + (i++));
			String[] campos = linha.split("[|]");

			consis.carregar(Integer.valueOf(campos[0]), Short
					.valueOf(campos[2]), UtilDate.strToDate(campos[1],
					"dd-MM-yy"));

			if (!printZZerado && consis.totalDia == 0)
				continue;

			consis.print(out);
		}

		out.close();
		conLog.close();
		buf.close();
	}

}
