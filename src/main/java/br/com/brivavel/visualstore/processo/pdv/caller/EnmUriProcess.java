/*
 * Names the job path segment that CallerProcess appends to its service URL.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

public enum EnmUriProcess {

	OPENDAY("jobOpenday"), PICTURES("jobPictures");

	private String name;

	private EnmUriProcess(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
