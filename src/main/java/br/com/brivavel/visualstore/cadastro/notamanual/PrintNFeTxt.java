/*
 * Generates the NF-e text file for one store and note through COM components called with JACOB,
 * then copies it to the inherited output when the generator reports no errors. A caller sets loja,
 * codNota and the output stream, then calls print directly or runs this on a thread. run also
 * closes the output afterwards.
 */
package br.com.brivavel.visualstore.cadastro.notamanual;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.brivavel.visualstore.cadastro.componente.TbCompsInfo;
import br.com.brivavel.visualstore.paf.fiscal.utils.FileforOut;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.io.File;
import java.io.IOException;

public class PrintNFeTxt extends Saida  implements Runnable {
	private int loja = 0;
	private long codNota = 0;
	/**
	 * erro stays null until print has run, so calling existeErro or getErro earlier gives a
	 * NullPointerException or null.
	 */
	private String erro;
	private Conexao conBsp;
	
	public PrintNFeTxt(Conexao conBsp) {
		this.conBsp = conBsp;
	}
	
	public void print() throws IOException {
		// Each COM call below runs between this MTA initialization and the Release after
		// closeConnection.
		ComThread.InitMTA();

		ActiveXComponent objConexao = new ActiveXComponent("VisualStore.clsConexoes");
		objConexao.invoke("OpenConnection");

		ActiveXComponent objGeraArquivo = new ActiveXComponent("VisualStore.clsNfeFromNFM");
		// The generator receives the BSP and log connections opened by objConexao, along with the
		// connection type.
		objGeraArquivo.invoke("Conexao", new Variant[] { objConexao.getProperty("adoBSP"), objConexao.getProperty("adoLog"), objConexao.invoke("getTipoConexao") });
		
		objGeraArquivo.setProperty("md5PAF", getMD5PAF());
		
		// The generator writes into this temporary file, and print deletes it after copying.
		// deleteOnExit covers the case where the explicit delete is not reached.
		File tempFile = File.createTempFile("VMIX", null);
		tempFile.deleteOnExit();
		objGeraArquivo.invoke("Inicializa", new Variant[] { new Variant(codNota), new Variant(loja), new Variant(tempFile.getCanonicalPath()) });

		// An empty "erros" string means generation succeeded.
		erro = objGeraArquivo.getProperty("erros").toString();

		objConexao.invoke("closeConnection");

		ComThread.Release();
		
		if (!existeErro()) {
			FileforOut fOut = new FileforOut();
			fOut.setSaida(this);
			fOut.put(tempFile);
		}
		
		tempFile.delete();
	}
	
	private String getMD5PAF() {
		try {
			TbCompsInfo obj = new TbCompsInfo(conBsp);
			// Takes the value of the first row returned for (0, 2). An empty list or any other
			// exception yields "".
			return obj.getAllTbCompsInfo(0, 2).get(0).getValor();
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public void run() {
		try {
			print();
			// print does not close the output, so the thread entry point closes it once printing
			// finishes.
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean existeErro() {
		return !erro.equals("");
	}
	
	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public long getCodNota() {
		return codNota;
	}

	public void setCodNota(long codNota) {
		this.codNota = codNota;
	}

	public String getErro() {
		return erro;
	}
	
	public static void main(String[] args) throws IOException {
		PrintNFeTxt obj = new PrintNFeTxt(ConexaoConsole.getConexao());
	
		obj.setLoja(1);
		obj.setCodNota(10);
		obj.print();
	}
}
