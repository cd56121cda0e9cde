// Replacement for the missing library br.com.maxicode.i18n.
package br.com.maxicode.i18n;

public class LanguageService {
}
