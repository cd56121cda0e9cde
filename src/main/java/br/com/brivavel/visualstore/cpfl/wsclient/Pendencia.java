/*
 * Builds the XML text of a pending-item query (ID_PACOTE 05) from the fields inherited from
 * PendenciaData. The HEADER matches the other requests. The BODY is shorter, with only the
 * transaction code and the host NSU, and has no sequence number. CPFLCentral.pendencia sets the
 * transaction code ID to 1 before sending.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Pendencia extends PendenciaData implements XMLWorker.XMLWorkerMaker
{
	public String getXml()
	{
		final StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xml.append("<CSTD_XML>");
		
		xml.append("<HEADER>");
		
		// Written as a literal, not read from getIdPacote.
		xml.append("<ID_PACOTE>05</ID_PACOTE>");
		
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
		
		xml.append("<DATA>" + 
				UtilDate.format(super.getData(), "yyyyMMdd")+
				"</DATA>");
		
		// HORA reuses the same Date as DATA and keeps only its time of day.
		xml.append("<HORA>" + 
				UtilDate.format(super.getData(), "HHmmss")+
				"</HORA>");
		
		xml.append("<ID_REDE>" + 
				Funcoes.format(super.getIdRede(), "00")+
				"</ID_REDE>");
		
		xml.append("</HEADER>");

		xml.append("<BODY>");

		// The ID sent is 1, set by CPFLCentral.pendencia; the VALUE comes from the caller.
		xml.append("<COD_TRN ID=\""+Funcoes.format(super.getCodtrnID(), "000")+"\" VALUE=\""+Funcoes.format(super.getCodtrnValue(), "000000")+"\" />");
		
		// The NSU is zero-padded with a ten-digit pattern, the same width Confirmacao uses.
		xml.append("<NSU_HOST>" + 
				Funcoes.format(super.getNsuTransacao(), "0000000000")+
				"</NSU_HOST>");

		xml.append("</BODY>");

		xml.append("</CSTD_XML>");
		
		return xml.toString();
	}
}
