// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

public class TextBox {

	private final String name;
	private String text = "";
	private boolean visible = true;

	public TextBox(Form form, String name) {
		this.name = name;
		form.add(this);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "<input type=\"" + (visible ? "text" : "hidden") + "\" name=\"" + name + "\" value=\"" + text + "\"/>";
	}
}
