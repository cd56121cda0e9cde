/*
 * Runs an external integrator program for a range of stores and a date range, then gathers its
 * messages into the task results. run checks that the integrator exists in the vmix/exec folder
 * under pathCentral, launches it with a single pipe-separated argument, writes its merged output
 * to the system log and waits for it to end. It then reads the return file named after the task
 * number from vmix/temp. Every message collected in the shared erro list is copied into the
 * container. isExists decides, by store range, whether a running task conflicts with this one and
 * leaves the reason in mensagemretorno.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Date;

public class IntegraSynchro implements IProcesso{
	/**
	 * Together with lojaf, the pair 0 and 9999 is treated by isExists as the range of all stores.
	 */
	public int loja=0;
	public int lojaf=9999;
	public Date datai=null;
	public Date dataf=null;
	public int integracaoAutomatica=0;
	/**
	 * A value of 1 sends both dates as dd/MM/yyyy and any other value sends MM/yyyy; the flag
	 * itself is also passed on as the last argument.
	 */
	public int nt1601=1;
	public String mensagemretorno = "";
	private Conexao conexao  = new Conexao();
	private String pathCentral = "";
	/**
	 * Whether this name contains ".jar" decides how run launches the integrator.
	 */
	private String nome_integrador = Funcoes.getParametro("GERAL.NOME_INTEGRADOR", "vm_synchroexp.jar");
	public Erros erro = new Erros();
	
	public IntegraSynchro(Conexao con, String pathCentral){
		this.conexao.setConexao(con);
		this.pathCentral = pathCentral;
	}
	
	/**
	 * Returns how many lines the return file held, each added to erro with a "- " prefix; for task
	 * 42 the file is visualstore_0000000042. A missing file counts as one error, and a read
	 * failure is ignored, returning the lines counted so far.
	 */
	private int lerErros(int processo){
		int retorno = 0;
		File file = new File(pathCentral+"vmix/temp/visualstore_"+Funcoes.format(processo,"0000000000"));
		if (!file.exists()){
			erro.gerarErro("- Erro na Execução. Não Existe arquivo de retorno.");
			return 1;
		}		
		try{		
			BufferedReader in = new BufferedReader(new FileReader(file));
			String str;
			while ((str = in.readLine()) != null) {
				retorno++;
				erro.gerarErro("- "+str);
			}
			in.close();
			file.delete();	
		}catch(Exception e){			
		}
		return retorno;
	}
	
		
	

	@Override
	public void run(Tarefa container) {
		erro.inicializar();
		File file = new File(pathCentral+"vmix/exec/"+nome_integrador);
		if (!file.exists()){
			container.setResultado(0, "Erro na execução.");
			container.setResultado(1, "Arquivo "+pathCentral+"vmix/exec/"+nome_integrador+" não encontrado.");
			return;
		}
		try{
			container.setEtapa("Exportando Synchro Loja "+Funcoes.format(this.loja, "0000") +" a "+ Funcoes.format(this.lojaf, "0000"));
			int Usuario = this.conexao.getUsuario();
			ProcessBuilder pBuilder = null;
			// For task 15, user 3, stores 1 to 10 and nt1601 1 this builds
			// "execute|synchro|15|3|1|10|<datai>|<dataf>|0|1|", with a trailing pipe.
			String args = "execute|synchro|"+String.valueOf(container.getNumero())+"|"+String.valueOf(Usuario)+"|"+String.valueOf(loja)+"|"+String.valueOf(lojaf)+"|"+UtilDate.format(datai,nt1601 == 1 ? "dd/MM/yyyy":"MM/yyyy")+"|"+UtilDate.format(dataf,nt1601 == 1 ?"dd/MM/yyyy":"MM/yyyy")+"|"+String.valueOf(integracaoAutomatica)+"|"+String.valueOf(nt1601)+"|";

			if (nome_integrador.contains(".jar"))
			{
				// A jar runs through "java -jar" with the exec folder as working directory; any
				// other name is started directly without setting a directory.
				pBuilder = new ProcessBuilder("java", "-jar" , pathCentral+"vmix/exec/"+nome_integrador, args);
				pBuilder.directory(new File(pathCentral+"vmix/exec/"));
			}
			else
			{
				pBuilder = new ProcessBuilder(pathCentral+"vmix/exec/"+nome_integrador, args);
			}

			// Merging stderr into stdout lets one loop drain all output before waitFor, so the
			// child cannot stall on a full pipe.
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
				// A launch failure is only printed; control goes on to lerErros, which then
				// reports the absent return file.
				ex.printStackTrace();
			}
			
			erro.gerarErro("Loja "+Funcoes.format(this.loja, "0000") +" a "+ Funcoes.format(this.lojaf, "0000"));
			// The success line is added only when the return file exists and is empty.
			if (lerErros(container.getNumero()) == 0){
				erro.gerarErro("- Integração realizada com Sucesso.");
			}
		}catch(Exception e){
			erro.gerarErro("Erro na Intergracao");
			erro.gerarErro("   ."+e.getMessage());
			e.printStackTrace();
			// Falling through copies the errors to the container, so the task shows them.
		}
		// Results are numbered from 0 in the order the messages were generated, with the
		// store-range header first.
		for (int e=0;e<erro.getQtdeErros();e++){
			container.setResultado(e, erro.getDescricaoErro(e));
		}
	}

	public String getDescricao() {
		return 	"Integração Synchro da Loja "+Funcoes.format(loja, "#000") +" a "+ Funcoes.format(lojaf, "#000")+ " de "+ 
				UtilDate.format(datai, "dd/MM/yy")+" a "+UtilDate.format(dataf, "dd/MM/yy");
	}

	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		// Checks run in order: the process class, the stores of the container's user, a full 0 to
		// 9999 range on either side, and finally overlap of the two ranges, where validaintervalo
		// returning false counts as a conflict.
		if (!(tarefa.getProcesso() instanceof IntegraSynchro)) return false;
		IntegraSynchro processo = (IntegraSynchro) tarefa.getProcesso();
		if (tarefa.existLoja(container.getLoja(),container.getUsuario())) {
			if (this.loja==0)
				this.mensagemretorno = "Já existe um processo rodando uma das lojas do usuário";
			else
				this.mensagemretorno = "Já existe um processo rodando para a Loja "+Funcoes.format(processo.loja, "#000");
			return true;
		}

		if (processo.loja==0 && processo.lojaf == 9999) {
			this.mensagemretorno = "Já existe processo em andamento para todas as lojas.";
			return true;
		}
		if (this.loja==0 && this.lojaf == 9999) {
			this.mensagemretorno = "Já existe processo andamento para outras lojas.";
			return true;
		}
		// Verifica conflito do intervalo de lojas com o processo em andamento
		if (!Funcoes.validaintervalo(this.loja, this.lojaf, processo.loja, processo.lojaf)){
			this.mensagemretorno = "Em conflito com processo em andamento para a Loja:"+Funcoes.format(processo.loja, "#000")+" a "+ Funcoes.format(processo.lojaf, "#000");			
			return true;
		}
		return false;
	}



}
