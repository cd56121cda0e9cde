/*
 * Wraps one Cat52 generation as an IProcesso task. The caller sets the public fields (store, date,
 * terminal, user) to describe the job. isExists tells the task queue whether a clashing job is
 * already there, and fills mensagemretorno only when it finds one. run hands the work to
 * GerarCat52 and copies every resulting message into the Tarefa results.
 */
package br.com.brivavel.visualstore.ecf.cat52;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.utils.IProcesso;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class ConverterCat52 implements IProcesso{

	public int loja = 0;
	public Date data = null;
	public int pdv = 0;
	public int usuario = 0;
	public String mensagemretorno = "";
	public int numeroprocesso = 0;

	/**
	 * Pads the store to three digits, so store 7 shows as 007, and formats the date as dd/MM/yyyy.
	 */
	public String getDescricao() {
		return "Geração de Cat52 da Loja " + Funcoes.format(loja,"#000") +" do Dia "+UtilDate.format(data,"dd/MM/yyyy");
	}

	@Override
	public boolean isExists(Tarefa container, Tarefa tarefa) {
		// Only tasks of type Processo_Cat52 can clash, and the cast below depends on this check.
		if ( tarefa.getTipo() != Sistema.Processo_Cat52) {
			return false;
		} else {
			ConverterCat52 processo = (ConverterCat52)tarefa.getProcesso();
			// this.data must not be null here, or the equals call throws.
			if (!this.data.equals(processo.data)) {
				return false;
			} else {
				// loja/pdv zerado vale para todas as lojas/pdvs
				if (loja != 0 && processo.loja != 0) {
					if (loja != processo.loja) {
						return false;
					} else if (pdv != 0 && processo.pdv != 0) {
						if (pdv != processo.pdv) {
							return false;
						} else {
							mensagemretorno = "Já existe processo de geração em andamento para este dia,loja e pdv.";
							return true;
						}
					} else {
						mensagemretorno = "Já existe processo de geração em andamento para este dia,loja e pdv.";
						return true;
					}
				} else {
					mensagemretorno = "Já existe processo de geração em andamento para este dia,loja e pdv.";
					return true;
				}

			}
		}
	}

	@Override
	public void run(Tarefa container) {
		Erros objerro = new Erros();
		GerarCat52 objGerarCat52 = null;

		// The task number is kept before the call because GerarCat52 names its return file from
		// it.
		this.numeroprocesso = container.getNumero();
		container.setEtapa("Convertendo...");

		try {
			objGerarCat52 = new GerarCat52();
			objerro.inicializar();
			objGerarCat52.gerarArquivo(data,loja,pdv,usuario,this.numeroprocesso);
			if (objGerarCat52.mensagens.getErro()) {
				objerro.setErro(objGerarCat52.mensagens);
			} else {
				objerro.gerarErro("Conversão realizada com sucesso");
			}
			objGerarCat52 = null;
		} catch(Exception e) {
			objerro.gerarErro("Erro ao converter a estatística");
			e.printStackTrace();
			objGerarCat52 = null;
		} finally {
			objGerarCat52 = null;
		}

		// Each message from objerro goes into its own result slot by index, including the success
		// text.
		for(int i=0;i<objerro.getQtdeErros();i++) {
			container.setResultado(i, objerro.getDescricaoErro(i));
		}
	}

}
