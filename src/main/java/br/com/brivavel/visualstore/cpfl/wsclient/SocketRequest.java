package br.com.brivavel.visualstore.cpfl.wsclient;

import br.com.brivavel.visualstore.Sistema;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends one length-prefixed XML message over TCP and reads one length-prefixed reply. Call
 * inicializar before request and finalizar afterwards.
 */
public class SocketRequest {

	String ip;
	int porta;
	int timeout;
	Socket socket;
	InputStream in;
	OutputStream out;
	
	public SocketRequest(String ip, int porta, int timeout){
		this.ip = ip;
		this.porta = porta;
		this.timeout = timeout;
	}
	
	public void inicializar() throws IOException{
		this.socket = new Socket(this.ip, this.porta);		
		// Reads that wait longer than timeout milliseconds throw SocketTimeoutException; 0 means
		// wait forever.
		this.socket.setSoTimeout(timeout);
		this.in = this.socket.getInputStream();
		this.out = this.socket.getOutputStream();
	}
	
	/**
	 * Each part is checked for null so it can be called after a failed or missing inicializar.
	 */
	public void finalizar() throws IOException{
		if(this.in!=null)
			this.in.close();
		if(this.out!=null)
		this.out.close();
		if(this.socket!=null)
		this.socket.close();
	}
	
	/**
	 * Frame: a 4-byte big-endian length, then the XML bytes in the platform default charset. For
	 * example, a 300-byte XML gets the prefix 00 00 01 2C.
	 */
	public InputStream request(XMLWorker.XMLWorkerMaker xml) throws IOException{
		InputStream response = null;
		String strXml = "";
		
		byte[] xmlOut = xml.getXml().getBytes();
		
	    writeInt(swapEndian(xmlOut.length));
	    
        //write the xml into the socket stream
        writeBytes(xmlOut);
        
        //flush the outputstream
        flush(); 
		
	    // FIM Envia pro SOCKET

        // INICIO Le.

        // read the response
        byte[] buffer = new byte[2048];
        int sizeRead = 0;
        int size = 0;
        //Stop reading when specified number of bytes have been read
        // Primeiramente ler os 4 primeiros bytes que é o tamanho da msg
        sizeRead = swapEndian(readInt());
        
        // Comecar a ler na primeira posição até que não tenha conteúdo para ser lido
        // ou já tenha sido lido a quantidade igual a qtd passada primeiramente
        // inicia a qtd lida com zero
        int sizeReaded = 0;
        // Stops when the announced length is reached or the stream ends. If the length read was 0,
        // nothing is read at all.
        while(sizeReaded < sizeRead) {
        	size = readBytes(buffer);
        	if (size <=0)
        		break;
        	// Each chunk is decoded on its own, so a multi-byte character split across reads could
        	// decode wrongly.
        	strXml += new String(buffer, 0, size);
        	sizeReaded+= size;
        }
        // Removes surrounding whitespace before the text is parsed.
        strXml = strXml.trim();
        
        Sistema.log.write("Recebeu: " + strXml);
        
        response = new ByteArrayInputStream(strXml.getBytes());
        // FIM Le seu socket().getInputStream().
        
		return response;
	}
	
	  // INICIO Converte e troca BYTES.
	  private void writeInt(int valor) throws IOException {
		  out.write(putInt(valor));
	  }
	  
	  private void writeBytes(byte[] valor) throws IOException {
		  out.write(valor);
	  }

	  private int readBytes(byte[] valor) throws IOException {
		  return in.read(valor, 0, valor.length);
	  }

	  private int readInt() throws IOException {     
		  byte[] valor = new byte[4];
		  // A single read may return fewer than 4 bytes; in that case this gives 0, so no reply
		  // body is read.
		  if (in.read(valor, 0, valor.length) == valor.length)
			  return getInt(valor);
		  else 
			  return 0;
	  }
	  
	  /**
	   * Returns its argument unchanged, so the byte order comes only from putInt and getInt.
	   */
	  private static int swapEndian(int i) {
		return i;
	  }

	  private int getInt(byte[] b) {
		  // Big-endian: b[0] is the most significant byte. Example: 00 00 01 2C gives 300.
		  return ( b[3] & 0xFF) << 0 | ((b[2] & 0xFF) << 8) | ((b[1] & 0xFF) << 16) | (b[0] << 24);
	  }
	  
	  /**
	   * Writes the most significant byte first, which is the inverse of getInt.
	   */
	  private static byte[] putInt(int val) {
		  byte[] b = new byte[4];
		  b[3] = (byte) (val >>> 0);
		  b[2] = (byte) (val >>> 8);
		  b[1] = (byte) (val >>> 16);
		  b[0] = (byte) (val >>> 24);		  
		  return b;
	  }

	  private void flush() throws IOException {
		  out.flush();
	  }
	    
	  public static void main(String[] args) {
		  byte[] b = "blablablaOi Fulano...".getBytes();
		  Sistema.log.write(new String(b, 9, b.length - 9));
	  }
}
