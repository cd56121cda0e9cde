/*
 * Runs the external store executable to build a Cat52 file and collects what it reports.
 * gerarArquivo starts the program under the configured path, logs its console output line by line
 * and waits for it to exit. lerErros then loads each line of a return file, named from the process
 * number, into mensagens. Callers inspect mensagens afterwards.
 */
package br.com.brivavel.visualstore.ecf.cat52;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Date;

public class GerarCat52 {
 	private static String descricao;
	public Erros mensagens = new Erros();
	/**
	 * The constructor sets this from the AUTOMACAO_PATHCOMP parameter. Both the executable and the
	 * return file are found by appending to it, so it must end with a separator.
	 */
	public String path = "";

	public GerarCat52() {
		this.path = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
	}

	public int gerarArquivo(Date data, int loja, int pdv, int usuario, int nroprocesso) {
		ProcessBuilder pBuilder = null;
		// All values go as one pipe-joined argument. For example, process 12, user 5, store 1 and
		// terminal 2 give execute|geracat52|12|5|1|2| followed by the date as dd/MM/yyyy.
		pBuilder = new ProcessBuilder(this.path+Sistema.getVisualStoreExe() , "execute|geracat52|" + String.valueOf(nroprocesso) + "|" +String.valueOf(usuario)+ "|" +String.valueOf(loja)+ "|" +String.valueOf(pdv)+ "|" +UtilDate.format(data, "dd/MM/yyyy"));
		// Merging stderr into stdout lets the single read loop drain both streams, so the child
		// cannot stall on a full error pipe.
		pBuilder.redirectErrorStream(true);
		try {
        	Process p = pBuilder.start();
        	String line = null;

        	BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = reader.readLine()) != null) {
	    	   Sistema.log.write("retorno: "+line);
            }

            p.waitFor();
            } catch (Exception ex) {
           ex.printStackTrace();
        }
		// Runs whatever happened above, including a failed launch. The method always returns 0, so
		// results reach callers only through mensagens.
		lerErros(nroprocesso);
		return 0;
	}


	private void lerErros(int processo) {
		mensagens.inicializar();
		// Process 12 gives vmix/temp/visualstore_0000000012 under path. A missing file yields a
		// single error message.
		File file = new File(this.path + "vmix/temp/visualstore_"+Funcoes.format(processo,"0000000000"));
		if (!file.exists()) {
			this.mensagens.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
			return;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
		    String line;
		    // Every line is added through gerarErro, whatever it says. The file is deleted only
		    // after a full read, and read errors are silently ignored.
		    while ((line = in.readLine()) != null) {
		    	mensagens.gerarErro(line);
		    }
	       in.close();
	       file.delete();
		} catch (Exception e) {
		}
	}

	public static String getDescricao() {
		return descricao;
	}

	public static void main(String[] args) {
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
		Application.initialize();
		GerarCat52 obj = new GerarCat52();
		obj.gerarArquivo(UtilDate.strToDate("12/06/2010", "dd/MM/yyyy"), 1, 1, 999999, 0);
		if (obj.mensagens.getErro()) {
			Sistema.log.write(obj.mensagens.getMensagem());
		} else {
			Sistema.log.write("OK");
		}
	}

}
