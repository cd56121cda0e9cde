/*
 * Builds the XML text of a reversal request (ID_PACOTE 07) from the fields inherited from
 * EstornoData. The HEADER matches the other requests. The BODY carries the transaction code,
 * sequence number, barcode and amount. CPFLCentral.estorno sets the transaction code ID to 2
 * before this text is built and sent.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Estorno extends EstornoData implements XMLWorker.XMLWorkerMaker
{
	public String getXml()
	{
		final StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xml.append("<CSTD_XML>");
		
		xml.append("<HEADER>");
		
		// Written as a literal; EstornoData.getIdPacote also returns 7.
		xml.append("<ID_PACOTE>07</ID_PACOTE>");
		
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
		
		// Takes only the time of day from the same Date used for DATA above.
		xml.append("<HORA>" + 
				UtilDate.format(super.getData(), "HHmmss")+
				"</HORA>");
		
		xml.append("<ID_REDE>" + 
				Funcoes.format(super.getIdRede(), "00")+
				"</ID_REDE>");
		
		xml.append("</HEADER>");

		xml.append("<BODY>");

		// The ID here is 2, set by CPFLCentral.estorno; the VALUE is whatever the caller set.
		xml.append("<COD_TRN ID=\""+Funcoes.format(super.getCodtrnID(), "000")+"\" VALUE=\""+Funcoes.format(super.getCodtrnValue(), "000000")+"\" />");
		
		xml.append("<SEQUENCIAL>" + 
				Funcoes.format(super.getSequencial(), "000000")+
				"</SEQUENCIAL>");
		
		// Appended as-is with no padding or formatting; a null barcode is written as the text
		// "null" by string concatenation.
		xml.append("<COD_BARRAS>" + 
				super.getCodBarras()+
				"</COD_BARRAS>");

		// valor enviado em centavos
		xml.append("<VALOR>" + 
				Funcoes.format(super.getValor()*100, "000000000000000")+
				"</VALOR>");

		xml.append("</BODY>");

		xml.append("</CSTD_XML>");

		return xml.toString();
	}

}
