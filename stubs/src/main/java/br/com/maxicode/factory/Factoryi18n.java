// Replacement for the missing library br.com.maxicode.factory.
package br.com.maxicode.factory;

import br.com.maxicode.i18n.LanguageService;

/** One messages file (Portuguese) serves every language id. */
public class Factoryi18n {

    private static final Factoryi18n INSTANCE = new Factoryi18n();
    private final LanguageService language = new LanguageService("/i18n/messages_pt_BR.properties");

    public static Factoryi18n getInstance() {
        return INSTANCE;
    }

    public LanguageService getLanguage(short languageId) {
        return language;
    }
}
