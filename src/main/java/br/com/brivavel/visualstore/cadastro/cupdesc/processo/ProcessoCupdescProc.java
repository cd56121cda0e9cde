/*
 * Runs cupom generation as a background task. The caller must assign objProcesso, with its data
 * filled, before run. run passes the stored quantity and campaign to gerarCupons, turns the
 * outcome into one Erros entry, and copies each entry into the task's results.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc.processo;

import br.com.maxicode.core.Erros;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.Sistema;

/**
 * PROCESSO PARA GERAÇÃO DOS CUPONS
 */
public class ProcessoCupdescProc implements IProcesso {

	public ProcessoCupdesc objProcesso = null;
	public String mensagemretorno = "";
	public int numeroprocesso = 0;

	public String getDescricao() {
		return "Geração de cupons";
	}

	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		// 51: tarefa de geração de cupons
		if (tarefa.getTipo() == Sistema.Processo_GeraCupdesc) {
			// Any existing task of the cupom generation type counts as a conflict, and the reason
			// is left in mensagemretorno.
			mensagemretorno = "Existe uma geração de cupons em andamento.";
			return true;
		}
		return false;
	}

	@Override
	public void run(Tarefa container) {
		Erros objerro = new Erros();
		numeroprocesso = container.getNumero();

		container.setEtapa("Gerando cupons...");
		objerro.inicializar();

		try {
			objProcesso.gerarCupons(objProcesso.data.getQtdecupons(), objProcesso.data.getCampanha());
			if (objProcesso.data.erros.getErro()) {
				objerro.gerarErro(objProcesso.data.erros.getMensagem());
			} else {
				// Success is also recorded through gerarErro, so it reaches the task's results
				// through the same loop as a failure.
				objerro.gerarErro("Cupons referentes ao processo " + objProcesso.data.getCodigo() + " gerados com sucesso.");
			}
		} catch (Exception e) {
			objerro.gerarErro("Erro ao gerar cupons referentes ao processo " + objProcesso.data.getCodigo() + ".");
			e.printStackTrace();
		} finally {
			// The reference is cleared even on failure, so another run needs a new ProcessoCupdesc
			// assigned.
			objProcesso = null;
		}

		for (int e = 0; e < objerro.getQtdeErros(); e++) {
			container.setResultado(e, objerro.getDescricaoErro(e));
		}

	}
}
