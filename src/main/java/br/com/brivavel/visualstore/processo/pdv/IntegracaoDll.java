/*
 * Implements IIntegracao by launching an external program with the integration arguments and
 * reading the file it leaves behind. executar first reads three parameters: the base path, the
 * program name and the JVM command. If any lookup failed it stops with 1, otherwise it runs the
 * program and logs its output. When the launch succeeds, lerErros replaces the message list with
 * the return file's lines. inicializar, finalizar and canRun do no work, and getErros exposes the
 * same mensagens list that executar fills.
 */
package br.com.brivavel.visualstore.processo.pdv;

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

/**
 * Classe para integração via chamada de EXE
 */
public class IntegracaoDll implements IIntegracao{

	/**
	 * The base folder under which vmix/exec and vmix/temp are resolved, so it must end with a
	 * separator.
	 */
	public String path = null;
	private String programa= null;
	private String path_jvm = "java";
	public Erros mensagens = new Erros();
	private String mensagem = "";
	private int usuario;


	/**
	 * (non-Javadoc)
	 * @see br.com.brivavel.visualstore.processo.pdv.IIntegracao#inicializar()
	 */
	@Override
	public int inicializar() {
		return 0;
	}

	/**
	 * (non-Javadoc)
	 * @see br.com.brivavel.visualstore.processo.pdv.IIntegracao#finalizar()
	 */
	@Override
	public void finalizar() {

	}

	/**
	 * (non-Javadoc)
	 * @see br.com.brivavel.visualstore.processo.pdv.IIntegracao#getErro()
	 */
	@Override
	public String getErro() {
		return mensagens.getMensagem();
	}

	/**
	 * (non-Javadoc)
	 * @see br.com.brivavel.visualstore.processo.pdv.IIntegracao#executar(int, int, int, int, java.util.Date, java.lang.String)
	 */
	@Override
	public int executar(int nroprocesso,int acao, int tipo, int loja, Date data,String complemento) {
		try{
			// Each lookup has its own try so that every missing parameter is recorded before the
			// single check below.
			path = br.com.maxicode.util.Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro());
		}catch (Exception e){
			mensagens.gerarErro("Parametro "+EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()+" não encontrado");
		}
		try{
			programa = Application.getInstance().getParametro("INTERFACE.EXE");
		}catch (Exception e){
			mensagens.gerarErro("Parametro INTERFACE.EXE não encontrado");
		}
		try{
			path_jvm = Application.getInstance().getParametro("INTERFACE.JVM");
			// A null result falls back to plain "java" on the system path.
			if (path_jvm == null) {path_jvm="java";}
		}catch (Exception e){
			mensagens.gerarErro("Parametro INTERFACE.JVM não encontrado");
		}
		// Verifica Erros...
		if (mensagens.getErro()) {
			// Any failed lookup is logged and ends the run with 1 before anything is launched.
			Sistema.log.write(mensagens.getMensagem());
			return 1;
		}

		ProcessBuilder pBuilder = null;
		if (programa.contains(".jar"))
		{
			// A jar is run with the configured JVM and the program name as given, with exec as the
			// working directory; otherwise the program is resolved under exec. For process 1234,
			// user 5, acao 1, tipo 1, store 0 and an empty complemento the argument is
			// "execute|integracao|1234|5|1|1|0|<data>|".
			pBuilder = new ProcessBuilder(path_jvm, "-jar" , programa, "execute|integracao|"+String.valueOf(nroprocesso)+"|"+String.valueOf(this.usuario)+"|"+String.valueOf(acao)+"|"+String.valueOf(tipo)+"|"+String.valueOf(loja)+"|"+UtilDate.format(data, "dd/MM/yyyy")+"|"+complemento);
			pBuilder.directory(new File(path+"vmix/exec/"));
		}
		else
		{
			pBuilder = new ProcessBuilder(path+"vmix/exec/"+programa, "execute|integracao|"+String.valueOf(nroprocesso)+"|"+String.valueOf(this.usuario)+"|"+String.valueOf(acao)+"|"+String.valueOf(tipo)+"|"+String.valueOf(loja)+"|"+UtilDate.format(data, "dd/MM/yyyy")+"|"+complemento);
		}


		// Merged streams let one loop drain all output before waitFor.
		pBuilder.redirectErrorStream(true);
		try {
			Process p = pBuilder.start();
			String line = null;
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = reader.readLine()) != null) {
			    Sistema.log.write("ProcessBuilder: "+line);
			}
			p.waitFor();

		}catch (Exception ex){
			ex.printStackTrace();
			mensagens.gerarErro("Erro na Execução.");
		}
		// The return file is read only when no launch error was recorded.
		if (!mensagens.getErro()){
			lerErros(nroprocesso);
		}

		return mensagens.getErro()?1:0;
	}

	private void lerErros(int processo){
		// Clearing first leaves only the return file's messages to decide the result.
		mensagens.inicializar();
		File file = new File(path+"vmix/temp/visualstore_"+Funcoes.format(processo,"0000000000"));
		if (!file.exists()){
			mensagens.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
			mensagens.gerarErro("[9999]");
			return;
		}
		try{
			BufferedReader in = new BufferedReader(new FileReader(file));
			String str;
			while ((str = in.readLine()) != null) {
				mensagens.gerarErro(str);
			}
			in.close();
			// The file is deleted only after a full read, so each return file is consumed once.
			file.delete();
		}catch(Exception e){
			e.printStackTrace();
			mensagens.gerarErro("Erro na Execução. Erro na leitura do arquivo de retorno.");
			return;
		}
	}
	/**
	 * Manual run against a fixed configuration file, for process 1234, store 0 and the current
	 * date, logging the messages at the end.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/windows/system32/VM_VisualStore_Adm.conf";
		Application.initialize();
		Sistema.log.write("oi");
		IntegracaoDll i = new IntegracaoDll();
		i.inicializar();
		i.executar(1234,1,1,0,UtilDate.now(),"");
		i.finalizar();
		Sistema.log.write("2");
		Sistema.log.write(i.getErro());
	}

	@Override
	public void setUsuario(int codUsuario) {
		this.usuario=codUsuario;
	}

	@Override
	public int getUsuario() {
		return this.usuario;
	}

	@Override
	public boolean canRun(int processo, int acao, int tipo, int loja, Date data) {
		// Never refuses, so the caller's check always proceeds.
		return true;
	}

	@Override
	public String getMensagem() {
		return mensagem;
	}
	@Override
	public Erros getErros() {
		return mensagens;
	}

}
