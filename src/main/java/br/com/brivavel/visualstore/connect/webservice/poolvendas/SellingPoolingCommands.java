package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * Enumerator responsavel por possuir os paths do servico de pooling de vendas
 */
public enum SellingPoolingCommands {

	/**
	 * Each path is relative to the service address and port set in ConnectSellingPool.
	 */
	FILES_BEING_PROCESSING("/fragments/listFragmentsLeft"),
	ACTUAL_FRAGMENT("/fragments/currentFragments"),
	PROCESS_STATUS("/sales/statusConvertSale"); 
	
	/**
	 * Path do comando
	 */
	public final String PATH;
	
	/**
	 * Metodo construtor
	 * @param s:
	 * 		Passagem de string com o value do enumerator que ira definir o seu path.
	 */
	private SellingPoolingCommands(String s) {
		PATH = s;
	}
	
	@Override
	public String toString() {
		// Returns the path so the constant can be used directly where a URL string is built.
		return PATH;
	}
}
