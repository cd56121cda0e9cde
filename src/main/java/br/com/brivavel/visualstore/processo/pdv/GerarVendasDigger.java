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

/**
 * Runs the external executable with "execute|gerardigger|task|user|store|date|" and reports the
 * lines that executable writes to its return file.
 */
public class GerarVendasDigger implements IProcesso{

    public int loja = 0;
    public Date data = null;
    public String mensagemretorno = "";
    private Conexao conexao = new Conexao();
    private String pathCentral = "";
    public Erros erro = new Erros();

    public GerarVendasDigger(Conexao con, String pathCentral) {
        this.conexao.setConexao(con);
        this.pathCentral = pathCentral;
    }

    /**
     * Reads the return file named visualstore_ plus the process number padded to ten digits. Every
     * line is taken as one message, and the count of lines is returned; 1 is returned when the
     * file is missing, counting its own error message.
     */
    private int lerErros(int processo) {
        int retorno = 0;
        File file = new File(this.pathCentral + "vmix/temp/visualstore_" + Funcoes.format(processo, "0000000000"));
        if (!file.exists()) {
            this.erro.gerarErro("Erro na Execução. Não Existe arquivo de retorno.");
            return 1;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String str;
            while ((str = in.readLine()) != null) {
                retorno++;
                this.erro.gerarErro(str);
            }
            in.close();
            // The file is deleted only after a full read, so a read failure leaves it in place and
            // the error is ignored.
            file.delete();
        } catch (Exception e) {
        }
        return retorno;
    }

    public void run(Tarefa container) {
        this.erro.inicializar();
        try {
            container.setEtapa("Gerando Vendas Digger...");
            // The user is always sent as 0, not the task's user.
            int Usuario = 0;
            ProcessBuilder pBuilder = new ProcessBuilder(this.pathCentral + Sistema.getVisualStoreExe(), 
                    "execute|gerardigger|" 
                    + String.valueOf(container.getNumero()) 
                    + "|" 
                    + String.valueOf(Usuario) 
                    + "|" 
                    + String.valueOf(this.loja) 
                    + "|" 
                    + UtilDate.format(this.data, "dd/MM/yyyy") 
                    + "|");

            // Um fluxo de erro será considerado como um fluxo de saída aqui

            pBuilder.redirectErrorStream(true);           

            try {
            	Process p = pBuilder.start();
            	
            	String line = null;
            	BufferedReader reader = null;
	            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
	
	            // Output has to be drained before waitFor, or the child can block when the pipe
	            // buffer fills.
	            while ((line = reader.readLine()) != null) {
	                Sistema.log.write("ProcessBuilder: " + line);
	            }
                p.waitFor();
            	
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
            
            // No lines in the return file means success; a missing file returns 1 after
            // adding its own error message.
            if (lerErros(container.getNumero()) == 0) {

                this.erro.gerarErro("Geração realizada com Sucesso.");
            }


        } catch (Exception e) {
            this.erro.gerarErro("Erro na Geração.");
            this.erro.gerarErro("   ." + e.getMessage());
            e.printStackTrace();
            // Falling through copies the messages into the task results.
        }
        for (int e = 0; e < this.erro.getQtdeErros(); e++) {
            container.setResultado(e, this.erro.getDescricaoErro(e));
        }
    }

    public String getDescricao() {
        return "Vendas Digger da Loja " + Funcoes.format(this.loja, "#000") + " Data " + UtilDate.format(this.data, "dd/MM/yy");
    }

    public boolean isExists(Tarefa container, Tarefa tarefa) {
        if (!(tarefa.getProcesso() instanceof GerarVendasDigger)) {
            return false;
        }
        GerarVendasDigger processo = (GerarVendasDigger) tarefa.getProcesso();
        // Garantir que não o mesmo usuário já está com processo rodando
        if (tarefa.existLoja(container.getLoja(), container.getUsuario())) {
            // The message depends on this store, but the text quotes the other task's store.
            if (loja == 0){
              this.mensagemretorno = "Já existe um processo rodando uma das lojas do usuário";
            }else{
              this.mensagemretorno = "Já existe um processo rodando para a Loja " + Funcoes.format(processo.loja, "#000");
            }
            return true;
        }
        // Garantir que não exista outro processo rodando
        if (processo.loja == 0) {
            this.mensagemretorno = "Já existe processo em andamento para todas as lojas.";
            return true;
        }
        // Garantir que não exista outro processo rodando
        if (this.loja == 0) {
            this.mensagemretorno = "Já existe processo em andamento para outras lojas.";
            return true;
        }
        // Garantir que o mesmo processo não exista rodando
        if (this.loja == processo.loja) {
            // Same store but a different date is allowed.
            if (this.data.equals(processo.data)) {
                this.mensagemretorno = "Já existe processo em andamento para a Loja:" + Funcoes.format(this.loja, "#000") + " Data:" + UtilDate.format(this.data, "dd/MM/yy");
            return true;
        }
    }     
        return false;
    }
}
