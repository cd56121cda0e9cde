package br.com.brivavel.visualstore.connect.webservice.process.products;

import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;
import br.com.brivavel.visualstore.connect.webservice.process.ConnectProcess;

/**
 * @category - GENERATE PRODUCTS WITH THE 'GENERATE ENPOINTS'
 */
public class ConnectGenerateProducts extends ConnectProcess
{

	/**
	 * Fixed company id substituted into every endpoint; callers cannot choose another company.
	 */
	private final int COMPANY_ID = 1;

	/**
	 * make substituitions on the endpoints to perform the api call
	 * 
	 * @param Enum -> endpoint with variables
	 * @param Int -> store 
	 * @param Int -> operator used at the endpoint
	 * @param Int -> process used at the endpoint
	 * @return URI -> the URI with the endpoint information
	 */
	private String getURL(GenerateProductsEndpoints e, Integer store, Integer operator, Integer processId)
	{
		// Each placeholder is replaced by plain text, so a null store, operator or process becomes
		// the literal "null" in the path rather than failing here.
		return URL + e.URI.replace("{companyId}", String.valueOf(COMPANY_ID))
				.replace("{store}", String.valueOf(store)).replace("{operator}", String.valueOf(operator))
				.replace("{process}", String.valueOf(processId));
	}

	/**
	 * generate today's products without releasing the packages
	 * 
	 * @param store
	 * @param operator
	 */
	public void productsToday(Integer store, Integer operator, Integer processId)
	{

		String url = this.getURL(GenerateProductsEndpoints.GENERATE_TODAY_WITHOUT_PACKAGE_RELEASE, store, operator,
				processId);
		// The processId widens from Integer to long here; a null processId throws on unboxing
		// before any request is made.
		getEntity(url, processId);

	}

	/**
	 * generate today's products releasing the package
	 * 
	 * @param store
	 * @param operator
	 */
	public void productsTodayReleasePackage(Integer store, Integer operator, Integer processId)
	{

		String url = this.getURL(GenerateProductsEndpoints.GENERATE_TODAY_PACKAGE_RELEASE, store, operator, processId);
		getEntity(url, processId);

	}

	/**
	 * generate today's products through the update endpoint
	 * 
	 * @param store
	 * @param operator
	 * @param process
	 */
	public void productsTodayUpdate(Integer store, Integer operator, Integer processId)
	{

		String url = this.getURL(GenerateProductsEndpoints.GENERATE_TODAY_UPDATE, store, operator, processId);
		getEntity(url, processId);

	}

	/**
	 * generate tomorrow's products
	 * 
	 * @param store
	 * @param operator
	 * @param process
	 */
	public void productsNextDay(Integer store, Integer operator, Integer processId)
	{

		String url = this.getURL(GenerateProductsEndpoints.GENERATE_NEXT_DAY, store, operator, processId);
		getEntity(url, processId);

	}

	/**
	 * Any failure of the GET, including a non-success status the template raises, is caught and
	 * saved as an error log for this process instead of propagating to the caller.
	 */
	private void getEntity(String url, long processId)
	{
		try
		{
			// The response body is discarded; only whether the call completed without an exception
			// matters.
			template.getForEntity(url, String.class);

			// Log tracking starts only after the GET returned, so a failed generation never starts
			// the log thread.
			initThread(processId);

		} catch (Exception e)
		{
			LogProcess logProcess = new LogProcess(this, processId);
			logProcess.salvarErro(e);
		}

	}

	private void initThread(long processId)
	{
		// A fresh LogProcess runs on its own thread, but the join below makes the caller wait for
		// it to finish anyway.
		Thread threadLogProcess = new Thread(new LogProcess(this, processId));
		threadLogProcess.start();

		try
		{
			threadLogProcess.join();
		} catch (InterruptedException e)
		{
			// An interrupt during the wait is only printed; the interrupted flag is not restored
			// and the method returns normally.
			e.printStackTrace();
		}
	}

}
