// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

public class Body {

	private String onLoad = "";

	/** Script run when the page loads. */
	public void setOnLoad(String onLoad) {
		this.onLoad = onLoad;
	}

	@Override
	public String toString() {
		return "<body onload=\"" + onLoad.replace("\"", "&quot;") + "\">";
	}
}
