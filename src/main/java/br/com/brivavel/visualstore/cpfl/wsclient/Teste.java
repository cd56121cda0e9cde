/*
 * Manual end-to-end driver for the CPFL client. It creates one CPFLCentral and calls inicializar,
 * then sends a solicitacao, confirmacao, pendencia and estorno in that order and writes every
 * field of each response to Sistema.log. Each request is built from the same fixed agent, region,
 * PDV and network values. All four calls share one CPFLCentral, so they run on whatever state
 * inicializar sets up and finalizar releases. Because main declares throws Exception, a failure in
 * any call ends the run before the later requests and before finalizar.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class Teste {


	/**
	 * Takes no arguments: every request value is hard-coded below, so changing the scenario means
	 * editing these literals.
	 */
	public static void main(String[] args) throws Exception {

		// The host and the two numeric arguments are fixed here, and this single object is reused
		// for every request below.
		CPFLCentral obj = new CPFLCentral("127.0.0.1", 3000, 50000);
		
		// Must run before the first request call; finalizar at the end is its counterpart.
		obj.inicializar();
				
			// All four request objects repeat the same layout version, agent, region, PDV and
			// network id, so a change to any of these must be made in each block to keep the
			// requests consistent.
			Solicitacao solicitacao = new Solicitacao();
			solicitacao.setVersaoLayout(20101130);
			solicitacao.setAgente(94);
			solicitacao.setRegiao(9);
			solicitacao.setPdv(428);
			// Stamped with the current time; the response date is later logged as two separately
			// formatted fields.
			solicitacao.setData(new Date());
			solicitacao.setData(new Date());
			solicitacao.setIdRede(4);
			solicitacao.setSequencial(1);
			solicitacao.setCodBarras("81630000002000001932010102900000000000000000");
			solicitacao.setFormaCaptura(1);
			solicitacao.setValor(588);
			solicitacao.setFormaPgto(1);
			
			// The response is dereferenced immediately, so a null return would throw on the next
			// line.
			SolicitacaoResponse responseSolic = obj.solicitacao(solicitacao);
			
			Sistema.log.write(String.valueOf(responseSolic.getIdPacote()));
			Sistema.log.write(String.valueOf(responseSolic.getVersaoLayout()));
			Sistema.log.write(String.valueOf(responseSolic.getAgente()));
			Sistema.log.write(String.valueOf(responseSolic.getRegiao()));
			Sistema.log.write(String.valueOf(responseSolic.getPdv()));
			// Formatting the same date with two patterns logs the day part (ddMMyyyy, eight
			// digits) and the time part (HHmmss, six digits) as separate entries.
			Sistema.log.write(UtilDate.format(responseSolic.getData(), "ddMMyyyy"));
			Sistema.log.write(UtilDate.format(responseSolic.getData(), "HHmmss"));
			Sistema.log.write(String.valueOf(responseSolic.getIdRede()));
			Sistema.log.write(String.valueOf(responseSolic.getCodResposta()));
			Sistema.log.write(String.valueOf(responseSolic.getMensagemResposta()));
			Sistema.log.write(String.valueOf(responseSolic.getDataContabil()));
			Sistema.log.write(String.valueOf(responseSolic.getNsuTransacao()));
			Sistema.log.write(String.valueOf(responseSolic.getSequencial()));
			Sistema.log.write(String.valueOf(responseSolic.getValor()));


			// Carries the same sequencial as the request above and a fixed NSU set below; no value
			// from responseSolic is copied into it.
			Confirmacao confirmacao = new Confirmacao();
			confirmacao.setVersaoLayout(20101130);
			confirmacao.setAgente(94);
			confirmacao.setRegiao(9);
			confirmacao.setPdv(428);
			confirmacao.setData(new Date());
			confirmacao.setData(new Date());
			confirmacao.setIdRede(4);
			confirmacao.setSequencial(1);
			confirmacao.setcodResposta(0);
			confirmacao.setNsuTransacao(10);
		
			ConfirmacaoResponse responseConf = obj.confirmacao(confirmacao);
			
			Sistema.log.write(String.valueOf(responseConf.getIdPacote()));
			Sistema.log.write(String.valueOf(responseConf.getVersaoLayout()));
			Sistema.log.write(String.valueOf(responseConf.getAgente()));
			Sistema.log.write(String.valueOf(responseConf.getRegiao()));
			Sistema.log.write(String.valueOf(responseConf.getPdv()));
			Sistema.log.write(UtilDate.format(responseConf.getData(), "ddMMyyyy"));
			Sistema.log.write(UtilDate.format(responseConf.getData(), "HHmmss"));
			Sistema.log.write(String.valueOf(responseConf.getIdRede()));
			Sistema.log.write(String.valueOf(responseConf.getSequencial()));
			Sistema.log.write(String.valueOf(responseConf.getCodResposta()));
			Sistema.log.write(String.valueOf(responseConf.getComprovante()));
			Sistema.log.write(String.valueOf(responseConf.getMensagemResposta()));
			Sistema.log.write(String.valueOf(responseConf.getNsuTransacao()));
			

			
			// Sends only the common header fields plus the NSU, with no sequencial, barcode or
			// value.
			Pendencia pendencia = new Pendencia();
			pendencia.setVersaoLayout(20101130);
			pendencia.setAgente(94);
			pendencia.setRegiao(9);
			pendencia.setPdv(428);
			pendencia.setData(new Date());
			pendencia.setData(new Date());
			pendencia.setIdRede(4);
			pendencia.setNsuTransacao(10);
			
			PendenciaResponse responsePend = obj.pendencia(pendencia);
			
			Sistema.log.write(String.valueOf(responsePend.getIdPacote()));
			Sistema.log.write(String.valueOf(responsePend.getVersaoLayout()));
			Sistema.log.write(String.valueOf(responsePend.getAgente()));
			Sistema.log.write(String.valueOf(responsePend.getRegiao()));
			Sistema.log.write(String.valueOf(responsePend.getPdv()));
			Sistema.log.write(UtilDate.format(responsePend.getData(), "ddMMyyyy"));
			Sistema.log.write(UtilDate.format(responsePend.getData(), "HHmmss"));
			Sistema.log.write(String.valueOf(responsePend.getIdRede()));
			Sistema.log.write(String.valueOf(responsePend.getSequencial()));
			Sistema.log.write(String.valueOf(responsePend.getCodResposta()));
			// These two string getters go to the log directly instead of through String.valueOf as
			// the other fields do.
			Sistema.log.write(responsePend.getComprovante());
			Sistema.log.write(responsePend.getMensagemResposta());
			Sistema.log.write(String.valueOf(responsePend.getNsuTransacao()));


			// Reuses the request's barcode but with sequencial 10 and valor 1200, both independent
			// of the earlier solicitacao.
			Estorno estorno = new Estorno();
			estorno.setVersaoLayout(20101130);
			estorno.setAgente(94);
			estorno.setRegiao(9);
			estorno.setPdv(428);
			estorno.setData(new Date());
			estorno.setData(new Date());
			estorno.setIdRede(4);
			estorno.setSequencial(10);
			estorno.setCodBarras("81630000002000001932010102900000000000000000");
			estorno.setValor(1200);
			
			EstornoResponse responseEst = obj.estorno(estorno);
			
			Sistema.log.write(String.valueOf(responseEst.getIdPacote()));
			Sistema.log.write(String.valueOf(responseEst.getVersaoLayout()));
			Sistema.log.write(String.valueOf(responseEst.getAgente()));
			Sistema.log.write(String.valueOf(responseEst.getRegiao()));
			Sistema.log.write(String.valueOf(responseEst.getPdv()));
			Sistema.log.write(UtilDate.format(responseEst.getData(), "ddMMyyyy"));
			Sistema.log.write(UtilDate.format(responseEst.getData(), "HHmmss"));
			Sistema.log.write(String.valueOf(responseEst.getIdRede()));
			Sistema.log.write(String.valueOf(responseEst.getSequencial()));
			Sistema.log.write(String.valueOf(responseEst.getCodResposta()));
			Sistema.log.write(String.valueOf(responseEst.getDataContabil()));
			Sistema.log.write(responseEst.getComprovante());
			Sistema.log.write(responseEst.getMensagemResposta());
			Sistema.log.write(String.valueOf(responseEst.getNsuTransacao()));
		
		// Reached only when all four calls return without throwing.
		obj.finalizar();
		
	}
	
}
