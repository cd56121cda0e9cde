// Replacement for the missing library br.com.maxicode.log.
package br.com.maxicode.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The program's execution log: dated lines appended to pasta/nome.log while ativo. */
public class LogExecucaoSistema {
	private final File arquivo;
	private final String descricao;
	private final boolean ativo;

	public LogExecucaoSistema(String nome, String pasta, String descricao, boolean ativo) {
		this.arquivo = new File(pasta, nome + ".log");
		this.descricao = descricao;
		this.ativo = ativo;
	}

	public synchronized void write(String linha) {
		if (!ativo) return;
		arquivo.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(new FileWriter(arquivo, true))) {
			w.println(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date()) + " [" + descricao + "] " + linha);
		} catch (IOException e) {
			System.err.println(descricao + ": " + linha);
		}
	}
}
