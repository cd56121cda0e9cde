// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

public class Button {

	private final String name, text;
	private String style = "";

	public Button(Form form, String name, String text) {
		this.name = name;
		this.text = text;
		form.add(this);
	}

	public void setStyle(String style) {
		this.style = style;
	}

	@Override
	public String toString() {
		return "<button type=\"submit\" name=\"" + name + "\" style=\"" + style + "\">" + text + "</button>";
	}
}
