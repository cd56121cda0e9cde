/*
 * Sends an update file to a remote socket as a Runnable. It connects to ip and porta, sends an
 * upload header, streams the file in 1024-byte chunks and then sends a finish marker. Along the
 * way it moves the load's situation to sending, sent and finished. setData, setIp and setPorta
 * must be called before run.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.cadastro.carga.atualizador.junit.SocketConnect;

import java.io.FileInputStream;
import java.io.InputStream;

public class ThreadEnvio implements Runnable
{
	private String ip;
	private int porta;
	private Carga carga;
	
	@Override
	public void run()
	{
		try
		{
			SocketConnect con = new SocketConnect(ip, porta);
			
			con.connect();
			
			// Keeps the text after the last separator (backslash or slash), or the whole path when
			// it has none.
			String path = carga.data.getAtualizadorArquivo().getPath();
			String namePath = path.substring(Math.max(path.lastIndexOf("\\"), path.lastIndexOf("/")) + 1, path.length());
	        
	        // With namePath "app.war" and update code 7, the header is "upload|app.war|7@;".
	        con.sendMensage("upload|"+ namePath + "|" +carga.data.getCodigoAtualizacao() + "@;");
	        
	        // The file is read from the central upload folder by its bare name, not from the
	        // stored path.
	        InputStream input = new FileInputStream(Funcoes.getParametro("GERAL.PATHCENTRAL")+"vmix/upload/cargaversoes/" + namePath);
	        
	        byte[] buffer = new byte[1024];
	         
	        carga.alterarSituacaoCarga(carga.data.getCodigo(), AtualizadorCapa.ESTADOENVIANDO);
	        int res = 0;
	        while ( (res = input.read(buffer)) != -1 ) 
	        {
	        	// Sends only the res bytes just read, so a final partial chunk carries no leftover
	        	// buffer contents.
	        	con.sendMensage(buffer, 0, res);
	        }
	        
	        carga.alterarSituacaoCarga(carga.data.getCodigo(), AtualizadorCapa.ESTADOENVIADO);
	        
	        con.sendMensage("finish@;");
			carga.alterarSituacaoCarga(carga.data.getCodigo(), AtualizadorCapa.ESTADOFINALIZADO);
	        
		} 	catch ( Exception e )
			{
				carga.data.getErros().gerarErro("Erro ao comunicar com o servidor!");
			}
	}
	
	public void setData(Carga carga)
	{
		this.carga = carga;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public int getPorta()
	{
		return porta;
	}

	public void setPorta(int porta)
	{
		this.porta = porta;
	}
}
