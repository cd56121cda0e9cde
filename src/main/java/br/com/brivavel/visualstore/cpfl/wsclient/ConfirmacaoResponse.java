/*
 * Fills a confirmation reply from the parsed XML, one tag and its text at a time, through the
 * XMLWorkerParser element method. Each known tag is converted to a number, a date or kept as text
 * and stored in the inherited ConfirmacaoResponseData.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.UtilDate;

public class ConfirmacaoResponse extends ConfirmacaoResponseData implements XMLWorker.XMLWorkerParser
{
	/**
	 * Matches the tag without regard to case. Tags not listed fall through the chain and are
	 * ignored, including COD_TRN, so codtrnID and codtrnValue stay 0 here. Integer.valueOf drops
	 * leading zeros, so "000123" gives 123, and it throws NumberFormatException on text that is
	 * not a number. HORA merges its time into the Date stored by DATA, so it gives the full
	 * timestamp only when DATA came first.
	 */
	public void element(String tag, String valor)
	{
		if (tag.equalsIgnoreCase("ID_PACOTE"))
			super.setIdPacote(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("VERSAO_LAYOUT"))
			super.setVersaoLayout(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("AGENTE"))
			super.setAgente(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("REGIAO"))
			super.setRegiao(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("PDV"))
			super.setPdv(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("DATA"))
			super.setData(UtilDate.strToDate(valor, "yyyyMMdd"));
		else if (tag.equalsIgnoreCase("HORA"))
			super.setData(UtilDate.getMontaDateHora(super.getData(), UtilDate.strToDate(valor, "HHmmss")));
		else if (tag.equalsIgnoreCase("ID_REDE"))
			super.setIdRede(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("COD_RESPOSTA"))
			super.setCodResposta(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("SEQUENCIAL"))
			super.setSequencial(Integer.valueOf(valor));
		else if (tag.equalsIgnoreCase("COMPROVANTE"))
			super.setComprovante(valor);
		else if (tag.equalsIgnoreCase("MENSAGEM_RESPOSTA"))
			super.setMensagemResposta(valor);
		else if (tag.equalsIgnoreCase("NSU_TRANSACAO"))
			super.setNsuTransacao(Long.valueOf(valor));
	}
}
