/*
 * Reintegrates the sales of one store, PDV and date by launching the VisualStore executable with a
 * reintegrarpdv command and waiting for it to exit. It then reads the return file that the
 * executable leaves for the task number under the central path. Each line in that file is an
 * error, and an empty file produces a success message. All messages end up as container results.
 * isExists refuses a new run that overlaps a running one.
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

public class ReintegrarPdv implements IProcesso{

	/**
	 * Public fields the caller fills in before queuing. data must not be null, since run,
	 * getDescricao and isExists all format or compare it.
	 */
	public int loja=0;
	public Date data=null;
	public int pdv=0;
	public String mensagemretorno = "";

        private Conexao conexao = new Conexao();
	
	private String pathCentral = "";
	
	public Erros erro = new Erros();

	public ReintegrarPdv(Conexao con, String pathCentral){
		this.conexao.setConexao(con);
		this.pathCentral = pathCentral;
	}
	
	/**
	 * A missing return file counts as one error, so run does not report success. Otherwise each
	 * line is one error, and the file is deleted after reading.
	 */
	private int lerErros(int processo) {
		int retorno =0;
		
		File file = new File(pathCentral + "vmix/temp/visualstore_" + Funcoes.format(processo,"0000000000"));
		if (file.exists() == false) { 
			erro.gerarErro("Erro na Execução. Não Existe arquivo de retorno."); 
			return 1; 
		}
		String str;
		try { 
			BufferedReader in = new BufferedReader(new FileReader(file)); 
			while ((str = in.readLine()) != null ) {
				retorno ++;
				erro.gerarErro(str);
			}
			in.close();
			file.delete();
		}catch (Exception e) {}
		return retorno;
	}

	@Override
	public void run(Tarefa container) {

		erro.inicializar();
		try{
			container.setEtapa("Integrando Vendas...");
                        int Usuario = 0;
                        
                        // Arguments in order are task number, user (fixed at 0), the literal 1,
                        // store, PDV and date as dd/MM/yyyy, ending with a pipe.
                        ProcessBuilder pBuilder = new ProcessBuilder(pathCentral + Sistema.getVisualStoreExe(),
                        "execute|reintegrarpdv|" + String.valueOf(container.getNumero())+ "|" + 
                        String.valueOf(Usuario) + "|" +
                        String.valueOf(1) + "|" +
                        String.valueOf(loja)+ "|" +                        
                        String.valueOf(pdv)+ "|" +                        
                        UtilDate.format(data,"dd/MM/yyyy")+ "|" );
                        
                        pBuilder.redirectErrorStream(true);
                        
                        try {
                                Process p = pBuilder.start();
                                String line = null;
                                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                                while ((line = reader.readLine()) != null) {
                                    Sistema.log.write("ProcessBuilder: " + line);
                                }
                                //Roda o comandos que termina
                                p.waitFor();
                        } catch (Exception ex) { ex.printStackTrace(); }			
			
			// Success is reported only when the return file exists and is empty.
			if (lerErros(container.getNumero()) == 0) {
				erro.gerarErro("Integração realizada com Sucesso.");
			}
		}
		catch (Exception e) {
			erro.gerarErro("Erro na Intergracao");
			erro.gerarErro("   ." + e.getMessage());
                        e.printStackTrace();
			// Falling through copies the errors to the container, so this message reaches the
			// task result.
		}
		// Every collected message, success or error, becomes container result e in order.
		for (int e=0; e < erro.getQtdeErros(); e++) {
			container.setResultado(e,erro.getDescricaoErro(e));
		}
	}

	/**
	 * Combines store and PDV, each formatted with the pattern #000, and the date as dd/MM/yy.
	 */
	public String getDescricao(){
		return "Integração da Loja " + Funcoes.format(loja,"#000") 
		+ " Data " + UtilDate.format(data,"dd/MM/yy")
		+ " Pdv " + Funcoes.format(pdv,"#000")
		;
	}

	/**
	 * Checks run in order: a store clash reported by the task, a running all-stores job, an
	 * all-stores request, and then an exact match of store, PDV and date.
	 */
	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		if (!(tarefa.getProcesso() instanceof ReintegrarPdv)) return false;
		
		ReintegrarPdv processo = (ReintegrarPdv)tarefa.getProcesso();
		
		if (tarefa.existLoja(container.getLoja(),container.getUsuario()) == true) {
			if (this.loja == 0) {
				this.mensagemretorno = "Já existe um processo rodando uma das lojas do usuário";
			} 
			else {
				this.mensagemretorno = "Já existe um processo rodando para a Loja "+ Funcoes.format(processo.loja,"#000");
			}
			return true;
		}
		if (processo.loja == 0){
			this.mensagemretorno = "Já existe processo em andamento para todas as lojas.";
			return true;			
		}
		if (this.loja == 0){
			this.mensagemretorno = "Já existe processo em andamento para outras lojas.";
			return true;			
		}
		// Runs on different PDVs or dates for the same store may proceed together.
		if (this.loja == processo.loja && this.pdv == processo.pdv && this.data.equals(processo.data)){
			this.mensagemretorno = "Já existe processo em andamento para a Loja:"+ Funcoes.format(this.loja,"#000") + " Data:"+ UtilDate.format(this.data,"dd/MM/yy") + " Pdv: " + Funcoes.format(this.pdv,"#000");
			return true;						
		}
		return false;
	}

}
