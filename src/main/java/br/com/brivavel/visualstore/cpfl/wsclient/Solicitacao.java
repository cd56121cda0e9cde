/*
 * Builds the XML text of a request packet from the values held in SolicitacaoData;
 * SocketRequest.request calls getXml to get the bytes it sends. The result is one flat string: a
 * fixed declaration, a HEADER block and a BODY block, with each numeric value formatted to a fixed
 * pattern width.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

public class Solicitacao extends SolicitacaoData implements XMLWorker.XMLWorkerMaker {

	@Override
	public String getXml() {
		
		StringBuffer xml = new StringBuffer();
		
		xml.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xml.append("<CSTD_XML>");
		
		//HEADER
		xml.append("<HEADER>");
		// Written as a literal rather than read from getIdPacote, which returns 1 anyway.
		xml.append("<ID_PACOTE>01</ID_PACOTE>");
		xml.append("<VERSAO_LAYOUT>"+Funcoes.format(super.getVersaoLayout(), "00000000")+"</VERSAO_LAYOUT>");
		xml.append("<AGENTE>"+Funcoes.format(super.getAgente(), "000000")+"</AGENTE>");
		xml.append("<REGIAO>"+Funcoes.format(super.getRegiao(), "000")+"</REGIAO>");
		xml.append("<PDV>"+Funcoes.format(super.getPdv(), "000000")+"</PDV>");
		// DATA and HORA are two views of one Date, so setData must hold both the day and the time
		// of day.
		xml.append("<DATA>"+UtilDate.format(super.getData(), "yyyyMMdd")+"</DATA>");
		xml.append("<HORA>"+UtilDate.format(super.getData(), "HHmmss")+"</HORA>");
		xml.append("<ID_REDE>"+Funcoes.format(super.getIdRede(), "00")+"</ID_REDE>");
		xml.append("</HEADER>");
		
		//BODY
		xml.append("<BODY>");
		
		// The transaction code goes into attributes of an empty element instead of child text.
		xml.append("<COD_TRN ID=\""+Funcoes.format(super.getCodtrnID(), "000")+"\" VALUE=\""+Funcoes.format(super.getCodtrnValue(), "000000")+"\" />");
		xml.append("<SEQUENCIAL>"+Funcoes.format(super.getSequencial(), "000000")+"</SEQUENCIAL>");
		// Inserted raw, with no escaping or padding; a null bar code is written as the text null.
		xml.append("<COD_BARRAS>"+super.getCodBarras()+"</COD_BARRAS>");
		xml.append("<FORMA_CAPTURA>"+Funcoes.format(super.getFormaCaptura(), "00")+"</FORMA_CAPTURA>");
		// Converts the amount to hundredths before padding, e.g. 12.50 becomes 1250.0;
		// SolicitacaoResponse divides by 100 to undo this.
		xml.append("<VALOR>"+Funcoes.format((super.getValor()*100), "000000000000000")+"</VALOR>");
		xml.append("<FORMA_PGTO>"+Funcoes.format(super.getFormaPgto(), "00")+"</FORMA_PGTO>");		

		xml.append("</BODY>");
		
		xml.append("</CSTD_XML>");
		
		return xml.toString();
	}
	
}
