package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * Enumerator responsavel pelas chaves de traducao do servico de pooling de vendas 
 *
 */
public enum SellingPoolMessagesI18n{
	
	/**
	 * Each constant holds a translation key, not the text itself; the text comes from the language
	 * service.
	 */
	INIT_CONVERSION("visualpooling.step.init.conversion.visualstore"), 
	POOLING_FAILED_COMMUNICATION("visualpooling.step.pooling.failed.communication"),
	JSON_PARSE_EXCEPTION("visualpooling.step.json.parse.error"),
	JSON_MAPPING_EXCEPTION("visualpooling.step.json.mapping.error"),
	/**
	 * The key value must match the translation resource exactly, including its spelling.
	 */
	POOLING_IO_EXCEPTION("visualpooling.step.io.excetion");

	/**
	 * Key referente ao valor ser traduzido
	 */
	public final String KEY;
	
	/**
	 * Construtor
	 * @param key
	 */
	private SellingPoolMessagesI18n(String key) {
		KEY = key;
	}
	
}
