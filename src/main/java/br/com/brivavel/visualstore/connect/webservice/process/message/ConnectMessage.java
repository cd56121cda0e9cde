/*
 * Fetches a process's job tree from the process service: searchJob puts the process id into the
 * status path, appends that path to the inherited base URL and returns the deserialized response
 * body.
 */
package br.com.brivavel.visualstore.connect.webservice.process.message;

import br.com.brivavel.broker.process.api.dto.JobTreeProcessApiDTO;
import br.com.brivavel.visualstore.connect.webservice.process.ConnectProcess;

public class ConnectMessage extends ConnectProcess {
	
	public JobTreeProcessApiDTO searchJob(long id) {
		String url = makeUrl(ProcessStatusEndpoints.STATUS_PROCESS, id);
		return this.template.getForEntity(url, JobTreeProcessApiDTO.class).getBody();
	}

	private String makeUrl(ProcessStatusEndpoints e, long processId) {
		return URL + e.URL.replace("{process}", String.valueOf(processId));
	}
}
