// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

public class Label {

	private static final String[] ALINHAMENTOS = { "left", "center", "right" };
	private final String name, text;
	private String style = "";
	private int alignment;

	public Label(Form form, String name, int tamanho, String text) {
		this.name = name;
		this.text = text;
		form.add(this);
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/** 0 left, 1 center, 2 right. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	@Override
	public String toString() {
		return "<span id=\"" + name + "\" style=\"text-align:" + ALINHAMENTOS[alignment] + ";" + style + "\">" + text + "</span>";
	}
}
