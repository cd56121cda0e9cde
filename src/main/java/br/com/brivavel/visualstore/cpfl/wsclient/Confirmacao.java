/*
 * Builds the XML text of a confirmation request (ID_PACOTE 03) from the fields inherited from
 * ConfirmacaoData. The text has a HEADER with identification, date and time, and a BODY with the
 * transaction code, sequence number, response code and host NSU. Numbers are formatted with zero
 * patterns whose lengths match the N(n) widths noted on the data fields.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Confirmacao extends ConfirmacaoData implements XMLWorker.XMLWorkerMaker
{
	public String getXml()
	{
		final StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xml.append("<CSTD_XML>");
		
		xml.append("<HEADER>");
		
		// Written as a literal rather than read from getIdPacote, which returns 3 in
		// ConfirmacaoData.
		xml.append("<ID_PACOTE>03</ID_PACOTE>");

		xml.append("<VERSAO_LAYOUT>" + 
				Funcoes.format(super.getVersaoLayout(), "00000000")+
				"</VERSAO_LAYOUT>");

		xml.append("<AGENTE>" + 
				Funcoes.format(super.getAgente(), "000000")+
				"</AGENTE>");
		
		xml.append("<REGIAO>" + 
				Funcoes.format(super.getRegiao(), "000")+
				"</REGIAO>");
		
		xml.append("<PDV>" + 
				Funcoes.format(super.getPdv(), "000000")+
				"</PDV>");
		
		// DATA and HORA both come from the single Date in getData, split into a date part and a
		// time part.
		xml.append("<DATA>" + 
				UtilDate.format(super.getData(), "yyyyMMdd")+
				"</DATA>");
		
		xml.append("<HORA>" + 
				UtilDate.format(super.getData(), "HHmmss")+
				"</HORA>");
		
		xml.append("<ID_REDE>" + 
				Funcoes.format(super.getIdRede(), "00")+
				"</ID_REDE>");
		
		xml.append("</HEADER>");

		xml.append("<BODY>");

		// COD_TRN carries its values as attributes, not as text; the ID is the value
		// CPFLCentral.confirmacao set just before sending.
		xml.append("<COD_TRN ID=\""+Funcoes.format(super.getCodtrnID(), "000")+"\" VALUE=\""+Funcoes.format(super.getCodtrnValue(), "000000")+"\" />");
		
		xml.append("<SEQUENCIAL>" + 
				Funcoes.format(super.getSequencial(), "000000")+
				"</SEQUENCIAL>");
		
		xml.append("<COD_RESPOSTA>" + 
				Funcoes.format(super.getcodResposta(), "00")+
				"</COD_RESPOSTA>");
		
		// Sent under the tag NSU_HOST, while ConfirmacaoResponse reads the NSU from NSU_TRANSACAO.
		xml.append("<NSU_HOST>" + 
				Funcoes.format(super.getNsuTransacao(), "0000000000")+
				"</NSU_HOST>");

		xml.append("</BODY>");

		xml.append("</CSTD_XML>");

		return xml.toString();
	}

}
