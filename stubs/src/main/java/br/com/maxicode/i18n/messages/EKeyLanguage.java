// Replacement for the missing library br.com.maxicode.i18n.messages.
package br.com.maxicode.i18n.messages;

public enum EKeyLanguage {
}
