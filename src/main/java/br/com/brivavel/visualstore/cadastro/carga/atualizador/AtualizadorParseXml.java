/*
 * Parses an XML reply string with the DOM parser and copies its values into public string fields
 * and a set of terminal records, all during construction. Fields are found by position, not by tag
 * name. The root's child at index 0 gives mensagem and status, and indexes 1 to 3 give message,
 * atualizacao and portasocket. Index 4 is a gateway block whose sixth child lists terminals.
 * Because indexes count every child node, whitespace or comments between elements would shift
 * them, so the input must be compact.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AtualizadorParseXml
{
	/**
	 * Stored by the constructor and setXml, but parsing uses the argument passed to parseXml and
	 * nothing here reads this field back.
	 */
	protected String xml;
	public String mensagem;
	public String status;
	public String message;
	public String atualizacao;
	public String portasocket;
	public String codigo;
	public String loja;
	public String ip;
	public String porta;
	public String notificado;
	/**
	 * Terminal defines no equals or hashCode, so the set compares by identity and keeps every
	 * record added, even ones with equal values.
	 */
	public HashSet<Terminal> terminal = new HashSet<Terminal>();
	
	class Terminal
	{
		public String codigoTerminal;
		String gatewayTerminal;
		String descricaoTerminal;
		String tipoTerminal;
		String ipTerminal;
		String numeroTerminal;
		String portaTerminal;
	}
	
	/**
	 * Parsing runs inside the constructor, so a malformed string throws from here and no partly
	 * built object is returned.
	 */
	public AtualizadorParseXml(String xml)
		throws ParserConfigurationException, SAXException, IOException
	{
		this.xml = xml;
		parseXml(xml);
	}
	
	public void parseXml(String xml)
		throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Bloqueia entidades e DTDs externos
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// The parser reads the characters of the string directly, so no byte encoding is involved.
		InputSource input = new InputSource( new StringReader(xml) );
		Document doc = db.parse(input);
		// Takes the document's first child as the root; each block read below is a direct child of
		// it.
		Node raiz = doc.getFirstChild();
		NodeList filhos = raiz.getChildNodes();
		for(int i=0; i<filhos.getLength(); i++)
		{
			// Only indexes 0 to 4 have a branch; any later children are ignored.
			if(i==0)
			{
				Node nStatusResponse = filhos.item(i); // Status Response
				// Node type 1 is an element node; other node kinds at this position are skipped.
				if(nStatusResponse.getNodeType() == 1)
				{
					NodeList filhos2 = nStatusResponse.getChildNodes(); // Mensagem, status
					for(int j=0; j<filhos2.getLength(); j++)
					{
						// The first child fills mensagem and every later child overwrites status,
						// so with three children the third one's text wins.
						if(j==0)
						{
							Node nMensagem = filhos2.item(j);
							mensagem = nMensagem.getFirstChild().getNodeValue();
						}else
						{
							Node nStatus = filhos2.item(j);
							status = nStatus.getFirstChild().getNodeValue();
						}
					}
				}
			}
			if(i==1)
			{
				Node nMessage = filhos.item(i); // Message
				NodeList filhos2 = nMessage.getChildNodes();
				if(nMessage.getNodeType() == 1)
				{
					for(int j=0; j<filhos2.getLength(); j++)
					{
						if(j==0)
						{
							// Stores the value of the first child directly, which is its text when
							// that child is a text node; an element child yields null.
							message = filhos2.item(j).getNodeValue();
						}
					}
				}
			}
			if(i==2)
			{
				Node nAtualizacao = filhos.item(i); // Atualizacao
				NodeList filhos2 = nAtualizacao.getChildNodes();
				if(nAtualizacao.getNodeType() == 1)
				{
					for(int j=0; j<filhos2.getLength(); j++)
					{
						if(j==0)
						{
							atualizacao = filhos2.item(j).getNodeValue();
						}
					}
				}
			}
			if(i==3)
			{
				Node nPortaSocket = filhos.item(i); // PortaSocket
				NodeList filhos2 = nPortaSocket.getChildNodes();
				if(nPortaSocket.getNodeType() == 1)
				{
					for(int j=0; j<filhos2.getLength(); j++)
					{
						if(j==0)
						{
							portasocket = filhos2.item(j).getNodeValue();
						}
					}
				}
			}
			
			if(i==4)
			{
				Node nGateway = filhos.item(i); // Gateway
				if(nGateway.getNodeType() == 1)
				{
					NodeList filhos2 = nGateway.getChildNodes();
					  
					for (int j=0; j<filhos2.getLength(); j++)
					{
						if (j == 0)
						{
							Node nCodigo = filhos2.item(j);
							// An empty element has no first child: ip falls back to "nulo", while
							// an empty codigo, loja, porta or notificado throws a
							// NullPointerException that escapes the constructor.
							codigo = nCodigo.getFirstChild().getNodeValue();
						}else if (j == 1)
						{
							Node nLoja = filhos2.item(j);
							loja = nLoja.getFirstChild().getNodeValue();
						}else if (j == 2)
						{
							Node nIp = filhos2.item(j);
							ip = nIp.getFirstChild() == null ? "nulo" : nIp.getFirstChild().getNodeValue();									
						}else if (j == 3)
						{
							Node nPorta = filhos2.item(j);
							porta = nPorta.getFirstChild().getNodeValue();
						}else if (j == 4)
						{
							Node nNotificado = filhos2.item(j);
							// Only the exact text "true" maps to "sim"; any other text, including
							// "TRUE", maps to "não".
							notificado = "true".equals(nNotificado.getFirstChild().getNodeValue()) ? "sim"
																				: "não";
						}else if (j == 5)
						{
							Node nTerminais = filhos2.item(j);
							if(nTerminais.getNodeType() == 1)
							{
								NodeList filhos3 = nTerminais.getChildNodes();
								// Walks the terminal list and skips its non-element children, but
								// inside each terminal the fields are again read by position.
								for(int k=0; k<filhos3.getLength(); k++)
								{
									Node nTerminal = filhos3.item(k); // Terminal
									if(nTerminal.getNodeType() == 1)
									{
										NodeList filhos4 = nTerminal.getChildNodes();
										Terminal t = new Terminal();
										// Positions 0 to 6 map to codigo, gateway, descricao,
										// tipo, ip, numero and porta; only descricao and ip accept
										// an empty element.
										for(int l=0; l<filhos4.getLength(); l++)
										{
											if(l==0)
											{
												Node nCodigoT = filhos4.item(l);
												t.codigoTerminal = nCodigoT.getFirstChild().getNodeValue();
											}
												
											if(l==1)
											{
												Node nGatewayT = filhos4.item(l);
												t.gatewayTerminal = nGatewayT.getFirstChild().getNodeValue();
											}
											if(l==2)
											{
												Node nDescricaoT = filhos4.item(l);
												t.descricaoTerminal = nDescricaoT.getFirstChild() == null ? "sem descrição" : 
																	  nDescricaoT.getFirstChild().getNodeValue();
											}
											if(l==3)
											{
												Node nTipoT = filhos4.item(l);
												t.tipoTerminal = nTipoT.getFirstChild().getNodeValue(); 
											}
											if(l==4)
											{
												Node nIpT = filhos4.item(l);
												t.ipTerminal = nIpT.getFirstChild() == null ? "nulo" : 
												  			   nIpT.getFirstChild().getNodeValue();
											}
											if(l==5)
											{
												Node nNumeroT = filhos4.item(l);
												t.numeroTerminal = nNumeroT.getFirstChild().getNodeValue();
											}
											if(l==6)
											{
												Node nPorta = filhos4.item(l);
												t.portaTerminal = nPorta.getFirstChild().getNodeValue();
												// The record is added only when position 6 is
												// reached, so a terminal with fewer than seven
												// children is dropped.
												terminal.add(t);
											}
										} // Filhos 4
									} // If tipo da classe
								} // Filhos 3
							} // If tipo da classe
						}
					} // Filhos 2
				} // If tipo da classe
			}
		} // Filhos
	} // método
	/**
	 * Only stores the string and does not parse again, so the getters keep returning the values
	 * from the constructor's input.
	 */
	public void setXml(String xml)
	{
		this.xml = xml;
	}
	public String getMensagem()
	{
		return mensagem;
	}
	public String getStatus()
	{
		return status;
	}
	public String getMessage()
	{
		return message;
	}
	public String getAtualizacao()
	{
		return atualizacao;
	}
	public String getPortasocket()
	{
		return portasocket;
	}
	public String getCodigo()
	{
		return codigo;
	}
	public String getLoja()
	{
		return loja;
	}
	public String getIp()
	{
		return ip;
	}
	public String getPorta()
	{
		return porta;
	}
	public String getNotificado()
	{
		return notificado;
	}
	/**
	 * Returns the live set, so callers that modify it change this object's contents.
	 */
	public HashSet<Terminal> getTerminal()
	{
		return terminal;
	}
	
}
