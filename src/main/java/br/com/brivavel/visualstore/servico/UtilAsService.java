/*
 * Chooses, from configuration parameters, which storage service and which process runner the rest
 * of the program uses. Any value that starts with N, in any case, selects the file and command
 * variants. The default "NAO" is such a value. The storage service is picked once, when the class
 * loads. The process runner is read again on each call to its getter.
 */
package br.com.brivavel.visualstore.servico;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.servico.visualprocess.VisualProcess;
import br.com.brivavel.visualstore.servico.visualprocess.VisualProcessCmd;
import br.com.brivavel.visualstore.servico.visualprocess.VisualProcessService;

public class UtilAsService
{
	private static VisualStoreAsService service = Funcoes.getParametro("GERAL.USA_VS_SERVICO", "NAO").toUpperCase().startsWith("N") ? new VisualStoreAsOldService() : new VisualStoreAsNewService();
	private static VisualProcess serviceProcess = Funcoes.getParametro("GERAL.USAVISUALPROCESS", "NAO").toUpperCase().startsWith("N") ? new VisualProcessCmd() : new VisualProcessService();

	public static VisualStoreAsService getVisualStoreService()
	{
		return service;
	}
	
	public static VisualProcess getVisualProcessService()
	{
	    // Reads GERAL.USAVISUALPROCESS again and builds a new instance on every call, instead of
	    // returning the serviceProcess field. A parameter change therefore shows up without
	    // reloading the class.
	    return Funcoes.getParametro("GERAL.USAVISUALPROCESS", "NAO").toUpperCase().startsWith("N") ? new VisualProcessCmd() : new VisualProcessService();
	}
	
	public static boolean isProcessCmd()
	{
	    return Funcoes.getParametro("GERAL.USAVISUALPROCESS", "NAO").toUpperCase().startsWith("N");
	}
}
