/*
 * Holds the relative path templates for product generation; ConnectGenerateProducts.getURL fills
 * the {companyId}, {store}, {operator} and {process} placeholders by string replacement and
 * prepends the base URL.
 */
package br.com.brivavel.visualstore.connect.webservice.process.products;

/**
 * generate products
 * @category - store
 */
public enum GenerateProductsEndpoints
{

	GENERATE_TODAY_WITHOUT_PACKAGE_RELEASE("/products/generate/today/{companyId}/{store}/{operator}/{process}"),
	GENERATE_TODAY_PACKAGE_RELEASE("/products/generate/todayload/{companyId}/{store}/{operator}/{process}"),
	GENERATE_TODAY_UPDATE("/products/generate/today/update/{companyId}/{store}/{operator}/{process}"),
	GENERATE_NEXT_DAY("/products/generate/nextday/{companyId}/{store}/{operator}/{process}");

	public final String URI;

	private GenerateProductsEndpoints(String endpoint)
	{
		this.URI = endpoint;
	}

}
