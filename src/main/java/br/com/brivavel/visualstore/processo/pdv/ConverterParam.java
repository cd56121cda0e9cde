/*
 * Generates PDV parameter files for one store, or for every active store the user may access, and
 * can flag each store's components for a parameter load. run builds the store list and hands it to
 * the visual-process service. runAsOldService launches the VisualStore executable once per store,
 * counts the lines of its return file with lerErros, and may queue a failure e-mail. runOriginal
 * is a separate path that drives a COM component and writes param.vmx itself. The shared erro list
 * collects the messages that become result lines, and isExists blocks a second parameter
 * conversion that overlaps this one's stores.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.componente.Componente;
import br.com.brivavel.visualstore.cadastro.email.notificacao.Notificacao;
import br.com.brivavel.visualstore.cadastro.email.notificacao.NotificacaoData;
import br.com.brivavel.visualstore.cadastro.email.notificacao.TipoEmailEnvio;
import br.com.brivavel.visualstore.servico.UtilAsService;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.GravaLogExecucao;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

public class ConverterParam implements IProcesso {

	public int loja; // zero = todas as lojas
	/**
	 * When true, each store's components are flagged for parameter transfer after that store's
	 * parameters are generated.
	 */
	public boolean liberacaoCarga;
	/**
	 * Selects mode 101 instead of 1 on the executable's command line. In getDescricao it adds the
	 * "p/ Dia Seguinte" wording, but only when liberacaoCarga is also set.
	 */
	public boolean paramNovo;
	public String mensagemretorno;
	private Conexao conexao;
	private String pathCentral;
	private int usuario;
	/**
	 * Accumulates messages. runAsOldService clears it for each store, while runOriginal clears it
	 * once for the whole run.
	 */
	public Erros erro;

	/**
	 * pathCentral is prefixed directly to relative paths such as vmix/temp/, so it must already
	 * end with its separator.
	 */
	public ConverterParam(Conexao con, String pathCentral, int usuario) {
		loja = 0;
		liberacaoCarga = false;
		paramNovo = false;
		mensagemretorno = "";
		conexao = new Conexao();
		this.pathCentral = "";
		this.usuario = 0;
		erro = new Erros();
		conexao.setConexao(con);
		this.pathCentral = pathCentral;
		this.usuario = usuario;
		
	}

	/**
	 * Reads the return file written by the executable for this task number, padded to ten digits,
	 * e.g. task 42 reads visualstore_0000000042. Each line counts as one error and the file is
	 * deleted after reading; a missing file adds an error and returns 1.
	 */
	private int lerErros(int processo) {
		String str;
		int retorno = 0;
		File file = new File(pathCentral + "vmix/temp/visualstore_"
				+ Funcoes.format(processo, "0000000000"));
		if (!file.exists()) {
			erro.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
			return 1;
		}
		// If reading fails partway, the lines counted so far are returned and the file is not
		// deleted.
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			while ((str = in.readLine()) != null) {
				retorno++;
				erro.gerarErro(str);
			}
			in.close();
			file.delete();
		} catch (Exception e) {
		}
		return retorno;

	}

	public void run(Tarefa container) {

		Vector<Integer> lojas = new Vector<Integer>();
		if (loja == 0) {
			// Only stores that are active and appear in the user's allowed list returned by
			// AutomacaoAuxiliar are included, because that list is embedded in the IN clause.
			IRecordSet rst = conexao.getRecordSet("select codigo from lojas  where ativo = 1 and codigo in("+AutomacaoAuxiliar.getStringLojasAtivas(conexao, usuario)+")");
			while (rst.next()) {
				lojas.add(rst.getInt("CODIGO"));
			}
				
			rst.close();
		} else {
			lojas.add(loja);
		}	
		
		UtilAsService.getVisualProcessService().generateParams(this, container, lojas);
	}

	public void runAsOldService(Tarefa container, Vector<Integer> lojas){
		// With USAVSDINAMICO, a copy of the executable tied to this task number is run and then
		// deleted at the end; otherwise the shared executable is used.
		final File processTask = (ProcessosPdv.USAVSDINAMICO) ? 
				ProcessosPdv.copyVisualStoreExe(pathCentral + Sistema.getVisualStoreExe(), container.getNumero()) 
			:	new File(pathCentral + Sistema.getVisualStoreExe());
		for (int i = 0; i < lojas.size(); i++) {
			int idLoja = lojas.get(i);
			// The list is cleared for each store so that result line i carries only store i's
			// messages.
			erro.inicializar();			
			try {
				
				container.setEtapa("Gerando Parâmetro Loja " + Funcoes.format(idLoja, "#000"));
				int Usuario = 0;
 				// The user field is always sent as 0. For example, task 42, store 7 with paramNovo
 				// false gives the argument "execute|param|42|0|1|7|".
 				ProcessBuilder pBuilder = new ProcessBuilder(processTask.getAbsolutePath(),
 						"execute"+"|"+"param"+"|"+String.valueOf(container.getNumero()) + "|"+ String.valueOf(Usuario)+"|"+String.valueOf( ((paramNovo) ? 101 : 1) ) +"|"+ 
 						String.valueOf(idLoja)+"|");
				// stderr is merged into stdout, so reading stdout until end of stream drains all
				// output before waitFor and the child cannot block on a full pipe.
				pBuilder.redirectErrorStream(true);
				
				try {	    	
 		          Process p = pBuilder.start();  
 		          String line = null;
 		          BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
 		          while( (line = reader.readLine()) != null ){
 		        	    	   Sistema.log.write("ProcessBuilder: " + line);
 		        	      }
 		          p.waitFor(); 
 		        } catch (Exception ex) {    	 
 		          ex.printStackTrace();
 		        }
			
	
				// Sem erros no arquivo de retorno: sucesso; caso contrário,
				// grava e-mail de falha se configurado
				if (lerErros(container.getNumero()) == 0) {
					erro.gerarErro("Geração de Parametros da Loja " + idLoja + " realizado com Sucesso.");
				}else{
					// The e-mail is queued only when the GERAL.USAENVIOEMAILPROCESSOS parameter
					// starts with S, such as "SIM"; the default "NAO" skips it.
					if(Funcoes.getParametro("GERAL.USAENVIOEMAILPROCESSOS", "NAO").toUpperCase().startsWith("S")) 
						gravaEmail();							
				}
			} catch (Exception e) {
				erro.gerarErro("Erro na geração dos Parâmetros da Loja "
						+ idLoja);
				erro.gerarErro("   ." + e.getMessage());
				e.printStackTrace();
				// Returning here stops all remaining stores and also skips deleting the dynamic
				// executable copy.
				return;
			}
			if (liberacaoCarga){
				// With REPETELIBERACAOCARGA, every iteration flags all listed stores, so with
				// three stores each store's components are flagged three times.
				if(ProcessosPdv.REPETELIBERACAOCARGA)
					cargaParametros(container, lojas);
				else
					cargaParametros(container, idLoja);
			}		
			container.setResultado(i, erro.getMensagem());
		}
		if(ProcessosPdv.USAVSDINAMICO){
			// The process log is moved out first, then the thread waits up to two seconds on this
			// object before deleting the copy. A failed delete is only logged.
			ProcessosPdv.copyAndDeleteProcessLog(pathCentral, processTask);
			synchronized(this){
				try{
					wait(2000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
			if(!processTask.delete())
				GravaLogExecucao.getInstance().writeSistema("Erro ao deletar: " + processTask.getAbsolutePath() + "[ConverterParam.java][run()][160]");
		}
	}
	//grava notificação de e-mail
	private void gravaEmail() {
		String mensagem = "";
		Conexao conexao = Application.getInstance().getConexaoPrincipal();

		// The body embeds the subject and the current erro messages as converted by
		// conexao.toString. The local mensagem is still empty when it is inserted.
		mensagem = "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/></head><body><pre><br>"
				+getAssunto(4) + "<br><br>" + conexao.toString(erro.getMensagem()) + "<br><br><br>" + mensagem + "<br><br>"+"enviado por Visual Store" + "<br></pre></body>";
		Notificacao obj = new Notificacao(conexao, 999999);
		// The record is created first, then filled with the parameter-generation type, the Enviar
		// status and store 0, and saved.
		obj.incluir();

		obj.data.setTipo(TipoEmailEnvio.GERAR_PARAMETROS.getTipo());
		obj.data.setAssunto(getAssunto(4));
		obj.data.setMensagem(mensagem);
		obj.data.setSituacao(NotificacaoData.Situacao.Enviar.getSituacao());
		obj.data.setNivel(NotificacaoData.Nivel.Normal.getNivel());
		obj.data.setLoja(0);
		obj.salvar();

	}

	/**
	 * Metodo que pega o Assunto conforme o tipo
	 * 
	 * @param assunto
	 * @return Retorna o Assunto completo
	 */
	private String getAssunto(int assunto) {
	
			// Only 4 is passed in this class; any other value yields the product-generation
			// subject.
			if (assunto == 4 ) { // referente ao EXE de geração de Parametro
				return "Falha geração de parametros";
			} else {
				return "Falha geração de produtos";
			}
		

	}
	
	/**
	 * This path lists every row of LOJAS without the active or user filter, and it calls the COM
	 * class VisualStore.clsGeraParam through JACOB.
	 */
	public void runOriginal(Tarefa container) {
		erro.inicializar();
		Vector<Integer> lojas = new Vector<Integer>();
		if (loja == 0) {
			SQLCreator sql = new SQLCreator("LOJAS");
			sql.addCampo("*");
			IRecordSet rst = conexao.getRecordSet(sql.getSelect());
			while (rst.next()) {
				lojas.add(rst.getInt("CODIGO"));
			}
			rst.close();
		} else {
			lojas.add(loja);
		}
		// The MTA apartment opened here is released only at the end of the normal path.
		ComThread.InitMTA();
		// A single COM object is reused for all stores; it reconnects with conectaMdb and closes
		// with Fechar on each iteration.
		ActiveXComponent param = new ActiveXComponent("VisualStore.clsGeraParam");
		for (Integer idLoja : lojas) {
			try {
				container.setEtapa("Gerando Loja " + Funcoes.format(idLoja, "#000"));
				param.invoke("conectaMdb", new Variant(pathCentral));
				param.setProperty("pathCentral", new Variant(pathCentral));
				param.setProperty("TipoGeraLinux", new Variant(2));
				// ------------------- Chama a função exportar -----------------
				param.invoke("Exportar", new Variant(1), new Variant(idLoja)); // ATENCAO:
																				// Aqui
																				// NAO
																				// ESTA
																				// SENDO
																				// UTILIZADO
																				// O
																				// PARAMETRO
																				// paramNovo
				param.invoke("Fechar"); // ---------------------- Fecha o
										// Objeto -----------------
				try {
					// Grava Param.vmx para geraçao
					File arqVmx = new File(pathCentral + "LJ" + Funcoes.format(idLoja, "000000").toLowerCase()+"/vmix/dataisp/param.vmx");
				    arqVmx.createNewFile();
					 
						FileWriter fstream = new FileWriter(arqVmx.getAbsoluteFile());
						BufferedWriter out = new BufferedWriter(fstream);
						out.write("[GERAL]\r\n");
						out.write("DATAGERACAO = "+ UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss")+"\r\n");
						out.close();
						erro.gerarErro("Geração de Parametros da Loja " + idLoja + " realizado com Sucesso.");
					
				} catch (IOException e) {
					erro.gerarErro("Erro na geração do param.vmx da Loja  " + idLoja);
					erro.gerarErro("   ." + e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				erro.gerarErro("Erro na geração dos Parâmetros da Loja "
						+ idLoja);
				erro.gerarErro("   ." + e.getMessage());
				e.printStackTrace();
				return;
			}
		}
		// Here the load flagging happens once for all stores, after every store has been
		// generated.
		if (liberacaoCarga){
			cargaParametros(container, lojas);
		}
		for (int e = 0; e < erro.getQtdeErros(); e++) {
			container.setResultado(e, erro.getDescricaoErro(e));
		}
		ComThread.Release();
	}
	private void cargaParametros(Tarefa container, Vector<Integer> lojas){
		for (Integer loja : lojas) {
			cargaParametros(container, loja);
		}		
	}
	
	/**
	 * Components are flagged in list order; the loop stops at the first component whose data
	 * already carries errors, and a failed save is printed and skipped.
	 */
	private void cargaParametros(Tarefa container, Integer loja){
			container.setEtapa("Liberação de carga Loja "
					+ Funcoes.format(loja, "#000"));
			List<Componente> componentes = Componente.getComponentes(conexao,
					loja);
			for (Componente componente : componentes) {
				if (componente.data.erros.getErro()) {
					break;
				}
				//Flag para transferencia e geração de parâmetro modificada
				componente.data.setFlagParametros(true);
				try {
					componente.salvar();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
	}

	/**
	 * Chooses among six texts by checking, in order, whether loja is zero, then liberacaoCarga,
	 * then paramNovo. paramNovo changes the text only when liberacaoCarga is true.
	 */
	public String getDescricao() {
		if (loja == 0) {
			if (!liberacaoCarga)
				return "Conversão de Parâmetros para Todas as Lojas";
			else {
				if (!paramNovo)
					return "Conversão de Parâmetros para Todas as Lojas com Carga";
				else
					return "Conversão de Parâmetros para Todas as Lojas p/ Dia Seguinte com Carga";
			}
		} else {
			if (!liberacaoCarga)
				return "Conversão de Parâmetro da Loja "
						+ Funcoes.format(loja, "#000");
			else {
				if (!paramNovo)
					return "Conversão de Parâmetro da Loja "
							+ Funcoes.format(loja, "#000") + " com Carga";
				else
					return "Conversão de Parâmetro da Loja "
							+ Funcoes.format(loja, "#000")
							+ " p/ Dia Seguinte com Carga";

			}

		}
	}

	/**
	 * Only other parameter conversions conflict. Checks run in order: a store the other task
	 * shares with this container's store and user, then an all-stores task on either side, then an
	 * equal store. The first match sets the message, and the per-store message names the other
	 * task's store.
	 */
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		if (tarefa.getTipo() != Sistema.Processo_ConversaoParametros)
			return false;

		ConverterParam processo = (ConverterParam) tarefa.getProcesso();
		if (tarefa.existLoja(container.getLoja(), container.getUsuario())) {
			if (loja == 0)
				mensagemretorno = "Já existe um processo rodando uma das lojas do usuário";
			else
				mensagemretorno = "Já existe um processo rodando para a Loja "
						+ Funcoes.format(processo.loja, "#000");
			return true;
		} else if (processo.loja == 0) {
			mensagemretorno = "Já existe processo de conversão em andamento para todas as lojas.";
			return true;
		} else if (loja == 0) {
			mensagemretorno = "Já existe processo de conversão em andamento para outras lojas.";
			return true;
		} else if (loja == processo.loja) {
			mensagemretorno = "Já existe processo de conversão em andamento para a loja.";
			return true;
		} else
			return false;
	}

}
