package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import br.com.maxicode.factory.Factoryi18n;
import br.com.maxicode.html.Folder;
import br.com.maxicode.i18n.LanguageService;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Classe responsavel por formatar a mensagem com base no valor parametrizado do servico de pooling de venda
 *
 */
public class FormatterSellingPool{
	
	/**
	 * Formatador no idioma configurado
	 */
	private MessageFormat formatter;
	/**
	 * Chosen once in the constructor from the folder's language id, so later language changes are
	 * not picked up.
	 */
	private LanguageService languageTranslator;
	
	/**
	 * Construtor
	 */
	public FormatterSellingPool() {
		languageTranslator = Factoryi18n.getInstance().getLanguage((short)new Folder().getLanguageId());
		formatter = new MessageFormat("",languageTranslator.getLanguageType().getLocale());
	}
	
	/**
	 * Efetua a traducao da chave e valor parametrizado.
	 * @param chave - Chave para a traducao
	 * @param parametros - Parametro para montar a mensagem
	 * @return Mensagem desejada
	 */
	public String translateWord(String chave, List<Object> parametros) {
		// A key with no translation falls back to the key itself, which is then used as the
		// pattern.
		String translated = languageTranslator.getTranslate(chave, chave);
		// The static format call is used here, so the locale-bound formatter field is never
		// applied; placeholders like {0} take parameters in list order.
		return MessageFormat.format(translated, parametros.toArray());
	}
	
	/**
	 * Efetua a traducao da chave e valor parametrizado.
	 * @param chave - Chave para a traducao
	 * @param parametros - Parametro para montar a mensagem
	 * @return Mensagem desejada
	 */
	public String translateWord(String chave, Object...parametros) {
		// Varargs form, so a single exception message can be passed without building a list.
		return translateWord(chave, Arrays.asList(parametros));
	}
}
