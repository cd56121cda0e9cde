/*
 * Maps the Z reduction report's two messages, its title and the note about more than eight
 * aliquots, to their message keys.
 */
package br.com.brivavel.visualstore.log.relatorio.reducaoz;

/**
 * Message keys of the Z reduction report.
 */
public enum EKeyLanguageRelReducaoZ {

	TITLE("relatorio.reducao.z.title"),
	NOTE_THERE_ARE_MORE_THAN_EIGHT_ALIQUOTS_REGISTERED("relatorio.reducao.z.more.than.eight.aliquots");

	private final String key;

	private EKeyLanguageRelReducaoZ(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
