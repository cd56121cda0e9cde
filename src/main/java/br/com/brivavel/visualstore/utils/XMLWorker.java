/*
 * Reads XML with a SAX parser and passes each run of text to a callback along with the name of the
 * element it sits in. parser wires an XMLWorkerParser into XMLHandler, which tracks the current
 * tag name. getValueTag builds a LocalParser that keeps the text found for one tag name, matched
 * ignoring case.
 */
package br.com.brivavel.visualstore.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLWorker 
{
	public static String getValueTag(InputStream in,String tag)
	{
		LocalParser parser = new XMLWorker().new LocalParser() {
			
			@Override
			public void element(String tag, String valor) {
				// Each match overwrites v, so the last chunk reported for the tag wins; v stays
				// null if the tag never appears.
				if (ptag.equalsIgnoreCase(tag)) {
					v = valor;
				}
			}
		};
		parser.ptag = tag ;
		XMLWorker obj = new XMLWorker();
		try {
			obj.parser(in, parser);
		} catch (Exception e) {e.printStackTrace();}
		// Parse errors are printed and swallowed, so the caller gets whatever v held when parsing
		// stopped.
		return parser.v;
	}
	
	private abstract class LocalParser implements XMLWorkerParser
	{
		String v ;
		String ptag ;
	}
	
	public void parser(InputStream in,XMLWorkerParser handler) throws ParserConfigurationException, SAXException, IOException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// nao resolve entidades externas
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		InputSource input = new InputSource(in);
		parser.parse(input, new XMLHandler(handler));
	}
	
	private class XMLHandler extends DefaultHandler
	{
		String tag;
		XMLWorkerParser handler;
		
		public XMLHandler(XMLWorkerParser handler) 
		{
			this.handler = handler;
		}

		// quando chamado no inicio de uma tag
		@Override
		public void startElement(String uri, String localName, String tag,Attributes atributos)
		{
			this.tag = tag;
		}
		
		// quando chamado no fim da tag
		@Override
		public void endElement(String uri, String localName, String qName)
		throws SAXException {
			// After a closing tag the name is "", so whitespace between elements is reported under
			// an empty tag rather than the closed one.
			tag = "";		
		}
		
		// quando encontrar um dado
		@Override
		public void characters(char[] ch,int start,int length)
		{
			// SAX may split one element's text over several calls, so the callback can receive a
			// value in pieces.
			String valor = String.copyValueOf(ch,start,length);
			handler.element(tag, valor);
		}
	}
	
	public interface XMLWorkerParser 
	{
		void element(String tag,String valor);
	}
}
