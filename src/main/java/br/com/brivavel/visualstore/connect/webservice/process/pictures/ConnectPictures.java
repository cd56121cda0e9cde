/*
 * Requests picture processing from the process service, either by posting a ProcessPictures body
 * or by a GET whose path depends on the release flag. Unlike the other connectors, the GET version
 * starts its LogProcess thread without waiting for it, and exceptions from the request reach the
 * caller.
 */
package br.com.brivavel.visualstore.connect.webservice.process.pictures;

import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;
import br.com.brivavel.visualstore.connect.webservice.process.ConnectProcess;

public class ConnectPictures extends ConnectProcess  {
	
	private final int COMPANY_ID = 1;
	
	public void pictures(ProcessPictures processPictures) {
		template.postForEntity(URL + "pictures", processPictures, String.class);
	}

	public void pictures(Integer store, Integer operator, Integer processId, boolean release) {
		
		// A release value of true selects the /pictures/release/ path; false selects the plain
		// /pictures/ path.
		String url = getURL(release ? PicturesEndpoints.PICTURES_RELEASE : PicturesEndpoints.PICTURES, store, operator, processId);
		template.getForEntity(url, String.class);
		new Thread(new LogProcess(this, processId)).start();
		
	}
	
	private String getURL(PicturesEndpoints e, Integer store, Integer operator, Integer processId) {
		return URL + e.URL
				.replace("{companyId}", String.valueOf(COMPANY_ID))
				.replace("{store}", String.valueOf(store))
				.replace("{operator}", String.valueOf(operator))
				.replace("{process}", String.valueOf(processId)
				);
	}
}
