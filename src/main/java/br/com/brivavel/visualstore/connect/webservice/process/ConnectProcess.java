/*
 * Supplies the process service's connection settings and turns a remote job's status tree into a
 * Log. The service name, address and port come from application parameters with fixed defaults,
 * and useConnection reports whether the feature is switched on. searchLog hands the HTTP lookup to
 * ConnectMessage, then copies the job status and its start and end dates, and adds one translated
 * line per step.
 */
package br.com.brivavel.visualstore.connect.webservice.process;

import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.html.Folder;
import br.com.maxicode.i18n.LanguageService;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.broker.process.api.dto.JobTreeProcessApiDTO;
import br.com.brivavel.broker.process.api.dto.StepProcessApiDTO;
import br.com.brivavel.visualstore.connect.webservice.Connect;
import br.com.brivavel.visualstore.connect.webservice.TypeStatus;
import br.com.brivavel.visualstore.connect.webservice.log.ConnectLog;
import br.com.brivavel.visualstore.connect.webservice.log.Log;
import br.com.brivavel.visualstore.connect.webservice.process.message.ConnectMessage;

public class ConnectProcess extends Connect implements ConnectLog {
	
	/**
	 * Read once at class load: the value is trimmed and upper-cased, so ' sim' or 's' turns it on,
	 * while the default 'NAO' leaves it false.
	 */
	public static final boolean USE_PROCESS = Funcoes.getParametro("PROCESS.USE", "NAO").trim().toUpperCase().startsWith("S");
	
	private static final String PREFIX_PROCESS = "visualprocess.step.";
	
	private final LanguageService languageService;
	
	public ConnectProcess() {
		this.languageService = Factoryi18n.getInstance().getLanguage((short)new Folder().getLanguageId());
	}
	
	@Override
	public boolean useConnection() {
		return USE_PROCESS;
	}
	
	@Override
	public String getNameService() {
		return Funcoes.getParametro("PROCESS.NAME", "vm-process-api");
	}

	@Override
	public String getIp() {
		return Funcoes.getParametro("PROCESS.ADDRESS", "localhost");
	}

	@Override
	public String getPort() {
		return Funcoes.getParametro("PROCESS.PORT", "5043");
	}

	@Override
	public Log searchLog(long id) {
		ConnectMessage connectMessage = new ConnectMessage();
		JobTreeProcessApiDTO jobMessage = connectMessage.searchJob(id);
		// Only the mapping is guarded: a null job, status or step list makes the method return
		// null, while errors thrown by searchJob above reach the caller.
		try {
			Log log = new Log(
			id,
			"",
			"",
			TypeStatus.get(jobMessage.getStatus().STATUS)
			);
			
			log.setStartJob(jobMessage.getStartDate());
			log.setEndJob(jobMessage.getEndDate());
			
			for (StepProcessApiDTO step :  jobMessage.getStepProcessApiDTOs()) {
				log.addStep(translate(step.getStepName()) + " " + TypeStatus.get(step.getStatus().STATUS));
			}
			
			return log;
		} catch (Exception e) {
			return null;
		}
	}


	private String translate(String translate) {
		// A step named 'load' is looked up under the key 'visualprocess.step.load', with the raw
		// name passed as the second argument.
		return languageService.getTranslate(PREFIX_PROCESS + translate, translate);
	}

	/**
	 * COMPLETED, FAILED and ABANDONED all count as finished, STARTING as starting, and any other
	 * string as processing; a null argument throws NullPointerException.
	 */
	public static TypeStatus batchStatusToTypeStatus(String batchStatus)
	{
		if(batchStatus.equals("COMPLETED") || batchStatus.equals("FAILED") || batchStatus.equals("ABANDONED"))
		{
			return TypeStatus.FINALIZADO;
		}else if(batchStatus.equals("STARTING"))
		{
			return TypeStatus.INICIANDO;
		}else
		{
			return TypeStatus.PROCESSANDO;
		}
	}
	


}
