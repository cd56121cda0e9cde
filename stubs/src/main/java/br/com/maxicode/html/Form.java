// Replacement for the missing library br.com.maxicode.html.
package br.com.maxicode.html;

import java.util.ArrayList;
import java.util.List;

/** An HTML form holding its controls in the order they were created. */
public class Form {

	private final String name;
	private final List<Object> controles = new ArrayList<Object>();

	public Form(String name) {
		this.name = name;
	}

	void add(Object controle) {
		controles.add(controle);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("<form name=\"" + name + "\" method=\"post\">");
		for (Object c : controles)
			s.append(c);
		return s.append("</form>").toString();
	}
}
