/*
 * Asks the process service to open a store's day, either by posting a ProcessOpenStore body or by
 * a GET on a path built from store, operator and process id. After a GET succeeds, a LogProcess
 * runs on its own thread and the caller waits for it to end. If the GET throws, the error goes to
 * LogProcess.salvarErro instead and no thread is started.
 */
package br.com.brivavel.visualstore.connect.webservice.process.openstore;

import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;
import br.com.brivavel.visualstore.connect.webservice.process.ConnectProcess;

public class ConnectOpenStore extends ConnectProcess  {
	
	private final int COMPANY_ID = 1;
	
	public void openStore(ProcessOpenStore process) {
		template.postForEntity(URL + "openday", process, String.class);
	}

	public void openStore(Integer store, Integer operator, Integer processId)
	{
		String url = getURL(OpenDayEndpoints.OPEN_DAY, store, operator, processId);
		getEntity(url, processId);
	}

	private void getEntity(String url, long processId) {
		try {
			template.getForEntity(url, String.class);
			this.initThread(processId);
		}catch (Exception e) {
			LogProcess logProcess = new LogProcess(this, processId);
			logProcess.salvarErro(e);
		}
	}
	
	private void initThread(long processId)
	{
		LogProcess logProcess = new LogProcess(this, processId);
		Thread threadLogProcess = new Thread(logProcess);
		threadLogProcess.start();
		
		try {
			// join blocks openStore until the log thread ends; an interrupt is only printed.
			threadLogProcess.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private String getURL(OpenDayEndpoints e, Integer store, Integer operator, Integer processId) {
		return URL + e.URL
				.replace("{companyId}", String.valueOf(COMPANY_ID))
				.replace("{store}", String.valueOf(store))
				.replace("{operator}", String.valueOf(operator))
				.replace("{process}", String.valueOf(processId)
				);
	}
}
