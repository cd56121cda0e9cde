/*
 * Sends each kind of request to the server over one SocketRequest and turns the reply into a
 * response object. Every request method stamps a transaction code ID on the request: 1 for
 * solicitacao, confirmacao and pendencia, and 2 for estorno. It then passes the request to
 * socketRequest.request and feeds the returned stream, with an empty response, to a new XMLWorker.
 * Finally it closes the stream. inicializar and finalizar delegate to the same SocketRequest that
 * the requests use.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CPFLCentral
{
	/**
	 * Shared by every call on this instance and built once in the constructor from host, port and
	 * timeout.
	 */
	SocketRequest socketRequest;

	public CPFLCentral(String ip, int porta, int timeout) 
	{
		socketRequest = new SocketRequest(ip, porta, timeout);
	}

	public void inicializar() throws IOException 
	{
		socketRequest.inicializar();
	}

	public void finalizar() throws IOException 
	{
		socketRequest.finalizar();
	}

	public SolicitacaoResponse solicitacao(Solicitacao solicitacao) throws ParserConfigurationException, SAXException, IOException 
	{
		// Overwrites whatever codtrnID the caller set, so the caller's value is never sent.
		solicitacao.setCodtrnID(1);
		XMLWorker parser = new XMLWorker(); 
		InputStream in = null;
		SolicitacaoResponse response = new SolicitacaoResponse();
		in = socketRequest.request(solicitacao);
		// The response is filled in place, so the object created above is the one returned.
		parser.parser(in, response);
		in.close();
		return response;
	}

	public ConfirmacaoResponse confirmacao(Confirmacao confirmacao) throws ParserConfigurationException, SAXException, IOException 
	{
		confirmacao.setCodtrnID(1);
		XMLWorker parser = new XMLWorker(); 
		InputStream in = null;
		ConfirmacaoResponse response = new ConfirmacaoResponse();
		in = socketRequest.request(confirmacao);
		parser.parser(in, response);
		in.close();
		return response;
	}

	public PendenciaResponse pendencia(Pendencia pendencia) throws ParserConfigurationException, SAXException, IOException 
	{
		pendencia.setCodtrnID(1);
		XMLWorker parser = new XMLWorker(); 
		InputStream in = null;
		PendenciaResponse response = new PendenciaResponse();
		in = socketRequest.request(pendencia);
		parser.parser(in, response);
		in.close();
		return response;
	}

	public EstornoResponse estorno(Estorno estorno) throws ParserConfigurationException, SAXException, IOException 
	{
		// Estorno is the only request sent with transaction code ID 2.
		estorno.setCodtrnID(2);
		XMLWorker parser = new XMLWorker(); 
		InputStream in = null;
		EstornoResponse response = new EstornoResponse();
		in = socketRequest.request(estorno);
		parser.parser(in, response);
		in.close();
		return response;
	}
}
