/*
 * Copies a file's bytes unchanged to the inherited Saida output, closing the input stream
 * afterwards.
 */
package br.com.brivavel.visualstore.paf.fiscal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileforOut extends Saida {
	
	public FileforOut() {
	}
	
	public void put(File file) throws IOException {
		FileInputStream in =  new FileInputStream(file);
		super.print(in);
		in.close();
	}
    	
}
