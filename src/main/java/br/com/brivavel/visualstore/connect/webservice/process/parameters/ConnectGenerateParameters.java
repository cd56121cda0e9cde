/*
 * Triggers parameter generation on the process service for each store in a list, with or without a
 * release package, each choice using its own endpoint. For every store a GET URL is built from the
 * company id constant, store, operator and process id. After each successful call a LogProcess
 * thread runs and is joined before the next store, so stores are handled strictly one after
 * another. A failing call is saved through LogProcess, and the loop goes on to the next store.
 */
package br.com.brivavel.visualstore.connect.webservice.process.parameters;

import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;
import br.com.brivavel.visualstore.connect.webservice.process.ConnectProcess;

import java.util.Vector;

public class ConnectGenerateParameters extends ConnectProcess  {
	
	private final int COMPANY_ID = 1;
	
	public void generateParamReleasePackage(Vector<Integer> lojas, Integer operator, Integer processId)
	{
		// Each element is unboxed, so a null entry in lojas throws; an empty vector sends no
		// request.
		for (int store : lojas)
		{
			get(GenerateParametersEndpoints.GENERATE_PARAM_WITH_PACKAGE, operator, processId, store);
		}
	}
	
	public void generateParamWithoutReleasePackage(Vector<Integer> lojas, Integer operator, Integer processId)
	{
		for (int store : lojas)
		{
			get(GenerateParametersEndpoints.GENERATE_PARAM_WITHOUT_PACKAGE, operator, processId, store);
		}
	}
	
	private String getURL(GenerateParametersEndpoints e, Integer store, Integer operator, Integer processId) {
		return URL + e.URL
				.replace("{companyId}", String.valueOf(COMPANY_ID))
				.replace("{storeId}", String.valueOf(store))
				.replace("{operator}", String.valueOf(operator))
				.replace("{process}", String.valueOf(processId)
				);
	}
	
	private void get(GenerateParametersEndpoints e, Integer operator, Integer processId, int store) {
		String url = getURL(e, store, operator, processId);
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
			threadLogProcess.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
