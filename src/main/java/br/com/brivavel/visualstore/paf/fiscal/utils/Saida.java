/*
 * Writes text and raw bytes to an OutputStream, standard output by default, encoding text as
 * ISO-8859-1. When autoFlush is set, each text write is flushed. The fixed-width overloads cut or
 * pad text to an exact column width. The empty flag records whether any non-empty text was
 * written, and raw stream copies leave it unchanged. setSaida copies another instance's stream and
 * flags, so both then write to the same target.
 */
package br.com.brivavel.visualstore.paf.fiscal.utils;

import br.com.maxicode.util.Funcoes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Saida {
	private OutputStream out = System.out;
	private boolean autoFlush = true;
	private boolean empty = true;
	
	protected void print(InputStream in) throws IOException  {
		int TAMANHO_BUFFER = 2048; 
		byte[] buffer = new byte[TAMANHO_BUFFER];
		int len = 0;   

		// Copies in 2048-byte chunks until read returns -1; nothing is flushed here, even with
		// autoFlush on.
		while((len = in.read(buffer, 0, TAMANHO_BUFFER)) != -1) {   
	        out.write(buffer, 0, len);
	    }	
	}
	
	protected void println(String text) throws IOException {		
		if(text == null) text = "NULL";
		
		// ISO-8859-1 (one byte a character, as the fixed-width fields need) and Windows line endings;
		// an empty string still writes "\r\n" but leaves the output marked empty.
		out.write((text+"\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if(!text.equals(""))
			empty = false;
		if(autoFlush) out.flush();
	}
	
	public void print(String text) throws IOException {		
		if(text == null) text = "NULL";		
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		if(!text.equals(""))
			empty = false;
		if(autoFlush) out.flush();
	}
	
	protected void flush() {
		try {
			out.flush();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	protected void print(String text, int fixedSize) throws IOException {
		if(text == null) text = "NULL";
		text = Funcoes.mid(text, 0, fixedSize);
		
		// Right-pads with spaces to exactly fixedSize, e.g. "ABC" at width 5 becomes "ABC  ".
		while(text.length() < fixedSize)
			text += " ";
		
		print(text);
	}
	
	protected void print(String text, int fixedSize, String caracter) throws IOException {
		if(text == null) text = "NULL";
		text = Funcoes.mid(text, 0, fixedSize);
		text = fillR(text, caracter, fixedSize);		
						
		print(text);
	}	
	
	/**
	 * Trims, turns inner spaces into caracter, then right-pads with it, e.g. " A B", "0", 6 gives
	 * "A B", then "A0B", then "A0B000". When caracter is not one character long, it returns the
	 * trimmed text without padding.
	 */
	private String fillR(String valor, String caracter, int tamanho) {
		valor = valor.trim();
		if (caracter.length() != 1) {
			return valor;			
		}
		else {
			valor = valor.replace(" ", caracter);
			if(valor.length() >= tamanho) {
				return valor;
			}
			else {
				int sfill = tamanho - valor.length();
				
				for (int x = 0; x < sfill; x++) {
					valor = valor + caracter;
				}
				return valor;
			}
		}		
	}
	
	public boolean isAutoFlush() {
		return autoFlush;
	}

	public void setAutoFlush(boolean autoFlush) {
		this.autoFlush = autoFlush;
	}

	public OutputStream getOut() {
		return out;
	}

	public void setOut(OutputStream out) {
		this.out = out;
	}
	
	public boolean isEmpty() {
		return empty;
	}
	
	public void setSaida(Saida saida) {
		out = saida.out;
		autoFlush = saida.autoFlush;
		empty = saida.empty;
	}
	
	public void close() throws IOException {
		if(out != null) out.close();
	}
}
