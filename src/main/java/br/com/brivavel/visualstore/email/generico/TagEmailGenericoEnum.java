/*
 * Delimiter strings for layout sections; INIEMAIL and FIMEMAIL enclose the block in which every
 * other pair is searched.
 */
package br.com.brivavel.visualstore.email.generico;

public enum TagEmailGenericoEnum {
	INIASSUNTO("@@INIASSUNTO@@"),
	FIMASSUNTO("@@FIMASSUNTO@@"),
	INILOJA("@@INILOJA@@"),
	FIMLOJA("@@FIMLOJA@@"),
	INICORPO("@@INICORPO@@"),
	FIMCORPO("@@FIMCORPO@@"),
	INIEMAIL("@@INIEMAIL@@"),
	FIMEMAIL("@@FIMEMAIL@@"),
	;

	private String text;

	private TagEmailGenericoEnum(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
