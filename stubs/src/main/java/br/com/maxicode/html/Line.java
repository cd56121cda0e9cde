// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

/** A line break between rows of controls of a form. */
public class Line {

	public Line(Form form) {
		form.add(this);
	}

	@Override
	public String toString() {
		return "<br/>";
	}
}
