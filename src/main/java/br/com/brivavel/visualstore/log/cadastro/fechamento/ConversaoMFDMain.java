/*
 * Command-line converter that reads an MFD file into the log and BSP databases, and optionally a
 * mirror MFD file afterwards. main takes the MFD path, store, mirror path and mirror configuration
 * from the arguments. A missing store is asked for on the console, and "#" marks an absent mirror
 * path or configuration. The main conversion runs first, because the mirror converter is then
 * given the store, PDV and start date that it produced. onLine wraps the inherited per-line
 * handling with logging and ends the process on any error.
 */
package br.com.brivavel.visualstore.log.cadastro.fechamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class ConversaoMFDMain extends ConversaoMFD {
	public ConversaoMFDMain(Conexao conLog, Conexao conBsp, int loja, File fileMfd) {
		super(conLog, conBsp, loja, fileMfd);
	}
	
	@Override
	protected void onLine(String value, int linha) throws Exception {
		Sistema.log.write("Conversao linha: " + value.substring(1, 3) + " " + linha);
		try {
			super.onLine(value, linha);
			if (linha == 1) {
				Sistema.log.write("Convertendo PDV: "+pdv+"; Data: " + UtilDate.format(this.dataIni,"dd/MM/yyyy") + " a " + UtilDate.format(this.dataFim,"dd/MM/yyyy"));
			}
		} catch (Exception e) {
			Sistema.log.write("    Erro ao converter linha: " + e.getMessage());
			e.printStackTrace();
			// Any conversion error ends the whole process with exit status 0, after the message
			// and stack trace are printed.
			System.exit(0);
		}
	}

	/**
	 * Prints the prompt without accents and returns the trimmed console line, or null if reading
	 * fails.
	 */
	private static String readConsole(String mensagem){
		BufferedReader br1 = new BufferedReader(new InputStreamReader(System.in));
		Sistema.log.write(Funcoes.removerAcento(mensagem));
		try {
			return br1.readLine().trim();
	    } catch (IOException e) {
	    	 e.printStackTrace();
	    }
		return null;
	}
	 
	public static void main(String[] args) throws SQLException {
		String arquivoMfd = null;
		String paramLoja = null;
		String arquivoEspelhoMfd = null;
		String confEspelhoMfd = null;
		// Arguments by position are: MFD file, store number, mirror MFD file and mirror
		// configuration file. Only the first has a built-in default path.
		if (args.length<1) {
			arquivoMfd = "C:/drive/clientes/shared/DOISDIAS.TXT";
		} else {
			arquivoMfd = args[0];
		}
		
		if (args.length>=2) {
			paramLoja = args[1];
		}
		
		if (args.length<3) {
			arquivoEspelhoMfd = "#";
		} else {
			arquivoEspelhoMfd = args[2];
		}

		if (args.length<4) {
			confEspelhoMfd = "#";
		} else {
			confEspelhoMfd = args[3];
		}
		
		int loja = 0;
		// A numeric second argument sets the store. Otherwise the user is prompted, and any input
		// that does not parse as an integer ends the process.
		if ((paramLoja!=null)&&(Funcoes.isNumber(paramLoja))){
			loja = Integer.valueOf(paramLoja);
		} else {
			try {
				loja = Integer.valueOf(readConsole("Digite o numero da loja: "));
			} catch (Exception e) {
				Sistema.log.write("Número loja inválido");
				System.exit(0);
			}
		}
 		
 		
		Conexao conLog = ConexaoConsole.getConexao("VM_LOG");
		Conexao conDataBsp = ConexaoConsole.getConexao("VM_DATABSP");

		Sistema.log.write("Conversor MFD Versão 3.00.00");
		Sistema.log.write("Convertendo MFD: " + arquivoMfd);
		ConversaoMFDMain convert = new ConversaoMFDMain(conLog, conDataBsp, loja, new File(arquivoMfd));
		try {
			convert.proccess();
		} catch (IOException e) {
			Sistema.log.write("Erro ao ler arquivos: " + e.getMessage());
			System.exit(0);
		}

		Sistema.log.write("Convertendo Espelho MFD: " + arquivoEspelhoMfd);
		if (!arquivoEspelhoMfd.equals("#")) {
			ConversaoEspelhoMFD espelho = new ConversaoEspelhoMFD(conLog, conDataBsp, new File(
					arquivoEspelhoMfd));
			try {
				// An explicit configuration file is loaded when given; otherwise the tags are
				// configured by loadConfAuto from the mirror file itself.
				if (!confEspelhoMfd.equals("#")) {
					EnmEspelhoTags.loadConf(confEspelhoMfd);
				} else {
					EnmEspelhoTags.loadConfAuto(arquivoEspelhoMfd);
				}
			} catch (FileNotFoundException e) {
				Sistema.log.write("Erro ao ler arquivo de configuração Espelho MFD, arquivo não existe: " + confEspelhoMfd);
				e.printStackTrace();
				System.exit(0);
			} catch (IOException e1) {
				Sistema.log.write("Erro ao ler arquivo de configuração Espelho MFD");
				e1.printStackTrace();
				System.exit(0);
			}
			// These values come from the finished main conversion, so this copy must stay after
			// convert.proccess.
			espelho.loja = convert.loja;
			espelho.pdv = convert.pdv;
			espelho.data = convert.dataIni;

			try {
				espelho.proccess();
			} catch (IOException e) {
				Sistema.log.write("Erro ao ler arquivos: " + e.getMessage());
				System.exit(0);
			}
		}

		// Both connections are closed only on the normal path, because every error path above
		// exits first.
		conLog.close();
		conDataBsp.close();

		Sistema.log.write("Processo Concluido com Sucesso!");
	}
}
