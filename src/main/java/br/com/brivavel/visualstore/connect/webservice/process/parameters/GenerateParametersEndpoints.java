/*
 * Path templates for parameter generation, with placeholders filled by
 * ConnectGenerateParameters.getURL. GENERATE_PARAM_GROUPS has the same path as
 * GENERATE_PARAM_WITHOUT_PACKAGE, and GENERATE_PARAM_ALL_STORES has no store segment.
 */
package br.com.brivavel.visualstore.connect.webservice.process.parameters;

public enum GenerateParametersEndpoints {

	GENERATE_PARAM_WITH_PACKAGE("/params/generate/store/release/{companyId}/{storeId}/{operator}/{process}"),
	GENERATE_PARAM_WITHOUT_PACKAGE("/params/generate/store/{companyId}/{storeId}/{operator}/{process}"),
	GENERATE_PARAM_GROUPS("/params/generate/store/{companyId}/{storeId}/{operator}/{process}"),
	GENERATE_PARAM_ALL_STORES("/params/generate/all/{companyId}/{operator}/{process}");
	
	public final String URL;

	GenerateParametersEndpoints(String uRL) {
		this.URL = uRL;
	}
	
}
