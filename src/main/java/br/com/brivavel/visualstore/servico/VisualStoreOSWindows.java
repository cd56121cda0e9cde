/*
 * Stops the store executables through Tarefas.killprocess and reads versions from COM objects
 * through the JACOB bridge. Each version call initializes COM for the current thread as
 * multithreaded, creates one object and invokes one method. It releases COM in finally. On any
 * exception it logs the message and returns "0.00".
 */
package br.com.brivavel.visualstore.servico;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.utils.Tarefas;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;

public class VisualStoreOSWindows implements VisualStoreOS
{
	public void killProcess()
	{
		// Process names are joined with "|"; the third is the INTERFACE.EXE parameter plus ".exe".
		Tarefas.killprocess(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()), "VisualStore.exe|VisualStoreCmd.exe|" + Application.getInstance().getParametro("INTERFACE.EXE") + ".exe");
	}
	
	public String getVersaoVisualProcess()
	{
		String versao = "0.00";
		ActiveXComponent objVersao = null;

		try
		{
			ComThread.InitMTA();
			objVersao = new ActiveXComponent("VisualStore.clsConexoes");
			// The invoke result is converted with String.valueOf, so its text form becomes the
			// version string.
			versao = String.valueOf(objVersao.invoke("getVersao"));
		}
		catch(Exception e)
		{
			Sistema.log.write(e.getMessage());
			return versao;
		}
		finally
		{
			objVersao = null;
			ComThread.Release();
		}
		
		return versao;
	}
	
	public String getVersaoEstatisticaETL()
	{
		String versao = "0.00";
		ActiveXComponent objVersao = null;

		try
		{
			ComThread.InitMTA();
			objVersao = new ActiveXComponent("vmxEstatistica.clsEstatVenda");
			// The method here is "Versao", while the other COM object is asked for "getVersao".
			versao = String.valueOf(objVersao.invoke("Versao"));
		}
		catch(Exception e)
		{
			Sistema.log.write(e.getMessage());
			objVersao = null;
			ComThread.Release();
			return versao;
		}
		finally
		{
			objVersao = null;
			ComThread.Release();
		}
		
		return versao;
	}
}
