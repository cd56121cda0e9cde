package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class Integracao implements IProcesso {

	public int loja=0;
	public int usuario=0;
	public int tipo=0;
	public int subtipo=0;
	public String complemento="";
	public Date data=null;
	public String mensagemretorno = "";
	public int numeroprocesso = 0;
	public String objeto = "br.com.brivavel.visualstore.processo.pdv.IntegracaoDll"; // classe para conversao
	public String mensagem="";

	private void inicializar(){
	}

	/**
	 * Retorna Descrição do Tipo de Integração
	 */
	private String getTipoDesc(){
		return "Integração Tipo "+tipo+"/"+subtipo+" ";
	}

	public String getDescricao() {
		return getTipoDesc()+" Loja "+Funcoes.format(this.loja, "#000") +" do Dia "+UtilDate.format(this.data, "dd/MM/yyyy");
	}

	/**
	 * Two integrations conflict only when the task type is 5, the integration tipo matches, and
	 * the dates are equal. Store 0 on either side means all stores, so the store check is skipped.
	 */
	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		// Verifica primeiro se o Processo é do mesmo tipo para poder comparar a Loja e Data
		if (tarefa.getTipo()!=Sistema.Processo_Integracao) return false;
		if (!(tarefa.getProcesso() instanceof Integracao)) return false;
		Integracao processo = (Integracao) tarefa.getProcesso();
		if (this.tipo!=processo.tipo) return false;

		// Verifica se Está rodando para a mesma loja e Data... Se loja for 0 está tentando rodar para todas as
		// lojas
		if (this.loja!=0 && processo.loja!=0)
		{
			if (this.loja!= processo.loja) return false;
		}
		else
		{
			// Here data must not be null on this object, or equals throws.
			if (this.data.equals(processo.data))
			{
				// Já está rodando tentanto para todas as lojas
				this.mensagemretorno = "Já existe processo de "+getTipoDesc()+" em andamento para este dia e loja.";
				return true;
			}
		}
		if (this.data.equals(processo.data))
		{
			// Já está rodando para a mesma loja e dia
			this.mensagemretorno = "Já existe processo de "+getTipoDesc()+" em andamento para este dia e loja.";
			return true;
		}
		return false;
	}

	public String getMensagem() {
		return mensagem;
	}
	
	/**
	 * Loads the converter class named in objeto by reflection and asks whether it may run. On
	 * refusal the converter's message is kept; on any exception the answer is false and the
	 * exception message is kept.
	 */
	public boolean canRun() {
		boolean retorno = false;
		IIntegracao integracao = null;
		try {
			Class<?> classDefinition = Class.forName(this.objeto);
			integracao = (IIntegracao) classDefinition.newInstance();
			integracao.inicializar();

			// Indica o parametro de usuario para a conversão
			integracao.setUsuario(this.usuario);
			retorno = integracao.canRun(this.numeroprocesso,this.tipo,this.subtipo,this.loja,this.data);
			mensagem = "";
			if (!retorno) {
				// Le Mensagem de Erro do conversor
				mensagem = integracao.getMensagem();
			}
			integracao.finalizar();
		}catch(Exception e){
			retorno = false;
			mensagem = e.getMessage();
			e.printStackTrace();
		}
		return retorno;
	}
	
	@Override
	public void run(Tarefa container) {
		Erros objerro = new Erros();
		// The task number is stored first because the converter uses it to name its return file.
		this.numeroprocesso = container.getNumero();

		container.setEtapa("Processando Integracao...");
		IIntegracao integracao = null;
		try {
			Class<?> classDefinition = Class.forName(this.objeto);
			integracao = (IIntegracao) classDefinition.newInstance();
			objerro.inicializar();
			this.inicializar();
			integracao.inicializar();

			// Indica o parametro de usuario para a conversão
			integracao.setUsuario(this.usuario);
			// Any nonzero return copies the converter's error list into the result. Otherwise a
			// single success line is reported.
			if (integracao.executar(this.numeroprocesso,this.tipo,this.subtipo,this.loja,this.data,this.complemento)!=0){
				objerro.setErro(integracao.getErros());
			}else{
				objerro.gerarErro("Conversão realizada com sucesso");
			}

			integracao.finalizar();
		}catch(Exception e){
			objerro.gerarErro("Erro ao executar integracao");
			e.printStackTrace();			
		}

		// Result lines are indexed from 0 in the order the errors were generated.
		for (int e=0;e<objerro.getQtdeErros();e++){
			container.setResultado(e, objerro.getDescricaoErro(e));
		}		
	}



}
