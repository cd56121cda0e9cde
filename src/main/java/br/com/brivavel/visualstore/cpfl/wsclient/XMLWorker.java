package br.com.brivavel.visualstore.cpfl.wsclient;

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
	/**
	 * Lê um XML e repassa para o XMLWorkerParser os elementos e valores do XML
	 * @param in
	 * @param worker
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void parser(InputStream in, XMLWorkerParser worker) 
		throws ParserConfigurationException, SAXException, IOException {
		// A new factory and parser are built on every call, so no parser state carries over
		// between documents.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Não resolve entidades externas nem DTDs externos
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Setting an unsupported feature throws, which reaches the caller as one of the declared
		// exceptions.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		InputSource input = new InputSource(in);
		// Elements are streamed to the worker as they are read; nothing builds a document tree.
		parser.parse(input, new XMLHandler(worker));
	}

	/**
	 * Interface de um Parser de XML
	 */
	public interface XMLWorkerParser  {
		/**
		 * Receives the name of the element being read and a piece of its text.
		 */
		void element(String elemento, String valor);
	}
	
	/**
	 * Interface para os objetos que irão gerar uma stream XML
	 */
	public interface XMLWorkerMaker {
		String getXml();
	}
	
	/**
	 * Keeps only the name of the last opened element and sends every text chunk under that name.
	 */
	private class XMLHandler extends DefaultHandler {
		String tag;
		XMLWorkerParser handler;

		/**
		 * @param handler
		 */
		public XMLHandler(XMLWorkerParser handler) {
			this.handler = handler;
		}

		// Reimplementation of startElement
		/* (non-Javadoc)
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		public void startElement(String uri, String localName, String tag, Attributes atributos) {
			// The qualified name is kept because the factory is not namespace aware, so localName
			// may be empty.
			this.tag = tag;
		}

		// Reimplementation of characters
		/* (non-Javadoc)
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		public void characters(char[] ch, int start, int length) {
			// SAX may split one element's text into several calls, and whitespace between tags
			// also arrives here. The worker can therefore get several values for one element and
			// must join or ignore them itself.
			String valor = String.copyValueOf(ch, start, length);
			handler.element(tag, valor);
		}
	}

}
