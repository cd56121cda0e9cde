/*
 * Fills a PendenciaResponseData from parsed XML: the XMLWorker parser calls element once per tag
 * with its text, and the matching setter stores the converted value. Tags match without regard to
 * case, and any tag not listed is ignored.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.UtilDate;

public class PendenciaResponse extends PendenciaResponseData implements XMLWorker.XMLWorkerParser {

	@Override
	public void element(String tag, String valor) {
	
		if (tag.equalsIgnoreCase("ID_PACOTE")) {
			// Overwrites the default id of 6 with what the server sent; non-numeric text makes
			// Integer.valueOf throw NumberFormatException, as with every numeric tag here.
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
			// Merges the time into the date that DATA stored earlier, so the reply must carry DATA
			// before HORA.
			super.setData(UtilDate.getMontaDateHora(super.getData(), UtilDate.strToDate(valor, "HHmmss")));
		} else if (tag.equalsIgnoreCase("ID_REDE")) {
			super.setIdRede(Integer.valueOf(valor));
		} else if (tag.equalsIgnoreCase("COD_RESPOSTA")) {
			super.setCodResposta(Integer.valueOf(valor));
		}else if (tag.equalsIgnoreCase("SEQUENCIAL")) {
			super.setSequencial(Integer.valueOf(valor));
		}else if (tag.equalsIgnoreCase("COMPROVANTE")) {
			super.setComprovante(valor);
		}else if (tag.equalsIgnoreCase("MENSAGEM_RESPOSTA")) {
			super.setMensagemResposta(valor);
		}else if (tag.equalsIgnoreCase("NSU_TRANSACAO")) {
			super.setNsuTransacao(Long.valueOf(valor));
		}

	}

}
