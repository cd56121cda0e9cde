/*
 * Stores a string Base64-encoded in a FileBridge, replacing its contents, then closes the file.
 */
package br.com.brivavel.visualstore.utils;

import org.postgresql.util.Base64;

public class EscreverArquivoHash {

	private FileBridge file;
    private String buffer;

    public EscreverArquivoHash(FileBridge file) {
		this.file = file;		
	}
    
    public void setBuffer(String valor) {
		buffer = valor;
	}
    
    public void writeArquivoHash(String valor) {
    	setBuffer(valor);
    	writeArquivoHash();
	}
    
    private void writeArquivoHash() {	
    	// Turning append off reopens the output stream without append, truncating the file before
    	// the write.
    	file.setAppendMode(false);
    	file.write(Base64.encodeBytes(buffer.getBytes()).getBytes());	
    	file.close();
		
	}
}
