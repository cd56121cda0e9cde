/*
 * Chooses between the two integration variants using the ConnectBatch.USE_EXPORT_SALE flag.
 * getProcess builds a full integration only to return its Processo, so it also runs the
 * constructor's summary seeding.
 */
package br.com.brivavel.visualstore.processo.automatico.integracao;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.connect.webservice.batch.ConnectBatch;
import br.com.brivavel.visualstore.processo.automatico.resumo.Processo;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;

import java.util.Date;

public class IntegracaoUtil {

	/**
	 * Synchronized on the class, so the count-then-add seeding in the constructor runs for one
	 * caller of these methods at a time.
	 */
	public static synchronized Processo getProcess(Conexao con, int loja, Date data,
			SituacaoProcessoEnum situacao) {
		return getAIntegracao(con, loja, data, situacao).getData();
	}

	public static synchronized AIntegracao getAIntegracao(Conexao con, int loja, Date data) {
		// True selects the export sale variant and false the Synchro one; this three-argument form
		// starts in SITUACAO_PROCESSAR.
		return (ConnectBatch.USE_EXPORT_SALE) ? new IntegracaoExportSale(con, loja, data) : new IntegracaoSynchro(con, loja, data);
	}

	public static synchronized AIntegracao getAIntegracao(Conexao con, int loja, Date data,
			SituacaoProcessoEnum situacao) {
		return (ConnectBatch.USE_EXPORT_SALE) ? new IntegracaoExportSale(con, loja, data, situacao)
				: new IntegracaoSynchro(con, loja, data, situacao);
	}
	

}
