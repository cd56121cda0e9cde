/*
 * Fills a SolicitacaoResponseData from the reply to a request packet: the XML parser calls element
 * once per tag with its text, and each recognized tag is converted and stored. Matching ignores
 * case and unknown tags are dropped. COD_TRN has no branch, so the transaction code fields stay
 * unset.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.UtilDate;

public class SolicitacaoResponse extends SolicitacaoResponseData implements XMLWorker.XMLWorkerParser {

	@Override
	public void element(String tag, String valor) {
	
		if (tag.equalsIgnoreCase("ID_PACOTE")) {
			super.setIdPacote(Integer.valueOf(valor));			
		} else if (tag.equalsIgnoreCase("VERSAO_LAYOUT")) {
			super.setVersaoLayout(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("AGENTE")) {
			super.setAgente(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("REGIAO")) {
			super.setRegiao(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("PDV")) {
			super.setPdv(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("DATA")) {
			super.setData(UtilDate.strToDate(valor, "yyyyMMdd"));
		} else if (tag.equalsIgnoreCase("HORA")) {
			// Joins the time with the date DATA stored earlier, so the reply must list DATA before
			// HORA.
			super.setData(UtilDate.getMontaDateHora(super.getData(), UtilDate.strToDate(valor, "HHmmss")));
		} else if (tag.equalsIgnoreCase("ID_REDE")) {
			super.setIdRede(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("COD_RESPOSTA")) {
			super.setCodResposta(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("MENSAGEM_RESPOSTA")) {
			super.setMensagemResposta(valor);
		} else if (tag.equalsIgnoreCase("DATA_CONTABIL")) {
			// Only the day is parsed for this date; no time is merged in.
			super.setDataContabil(UtilDate.strToDate(valor, "yyyyMMdd"));
		} else if (tag.equalsIgnoreCase("NSU_TRANSACAO")) {
			super.setNsuTransacao(Long.valueOf(valor));
		} else if (tag.equalsIgnoreCase("SEQUENCIAL")) {
			super.setSequencial(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("VALOR")) {
			// Reverses the hundredths scaling of the request side: a VALOR of 000000000001250
			// becomes 12.5. Non-numeric text throws NumberFormatException.
			super.setValor(Double.valueOf(valor)/100);
		}

	}

}
