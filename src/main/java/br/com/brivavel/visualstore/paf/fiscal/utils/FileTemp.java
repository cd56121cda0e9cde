/*
 * Creates a uniquely named temporary ".txt" file with the prefix "vmix_" in a given directory and
 * opens a FileOutputStream on it. The stream is available raw or wrapped in a Writer. The store
 * constructor builds that directory from the AUTOMACAO_PATHCOMP parameter. It adds a per-store
 * subfolder unless the LOG.TIPOCONEXAO connection type is one of the two MSACESS types. Callers
 * write, then call close, and getFileName returns only the name, without the directory.
 */
package br.com.brivavel.visualstore.paf.fiscal.utils;

import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileTemp {	
	private File file;
	private OutputStream out;
	
	public FileTemp(int loja, int pdv) {
		this(getPathTemp(loja));
	}
	
	public static String getPathTemp(int loja) {
		// The connection type is read with Byte.parseByte, so a non-numeric parameter throws
		// NumberFormatException here.
		if( 
			Byte.parseByte(Funcoes.getParametro("LOG.TIPOCONEXAO")) != EnmBancoDadosTipo.MSACESS.getTipo() 
			&& 
			Byte.parseByte(Funcoes.getParametro("LOG.TIPOCONEXAO")) != EnmBancoDadosTipo.JMSACESS.getTipo() 
		) { 
			// The store number is formatted with the pattern "000000" inside an "lj" folder, so
			// each store gets its own temp directory.
			return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj"+ Funcoes.format(loja, "000000") +"/vmix/temp/";
		}
		else {
			return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro())+"vmix/temp/";
		}
	}
	
	public FileTemp(String pathArq) {			
		try {
			// createTempFile inserts a generated unique part between prefix and suffix and creates
			// the empty file itself.
			file = File.createTempFile("vmix_", ".txt", new File(pathArq));			
		} catch (IOException e) {		
			Sistema.log.write("Erro ao criar arquivo, verificar diretório: "+pathArq);
			e.printStackTrace();
		}
		
		try {
			file.createNewFile();
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		try {		    
		    FileOutputStream fstream = new FileOutputStream(file);
		    this.out = fstream;
		} catch (IOException e) {			
			e.printStackTrace();
		}				
	}
		
	public Writer getWriter() {
		// Each call returns a new writer using the platform default charset; it buffers, so flush
		// it before close(), which closes only the underlying stream.
		return new OutputStreamWriter(out);
	}
	
	public OutputStream getOutputStream() {		
		return out;
	}
	
	public void close() {
		try {
			out.close();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	
	public String getFileName() {
		return file.getName();
	}
}
