/*
 * Converts a parameter row between its raw content string and typed sub-parameters: setParameters
 * cuts the content held at that moment into values in list order, and getParametersAsString joins
 * them back. Set the content first, because later setContent calls do not reach the
 * sub-parameters.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.bsp;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.visualstore.model.parameter.parameter.sub.SubParameter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

// A PARAMETROS_BSP row: its content is the sub-parameters' values, each followed by its separator.
public class ParameterBsp extends BaseData {

	private int id = 0;
	private int storeId = 0;
	private String detail = "";
	private String content = "";
	private List<SubParameter> parameters = new ArrayList<>();

	// Splits the current content over the sub-parameters; a list takes the rest of the content.
	public void setParameters(List<SubParameter> parameters) {
		this.parameters = parameters;
		String c = content == null ? "" : content;
		int pos = 0;
		for (SubParameter p : parameters) {
			String sep = p.getSeparator();
			// Example: content "1;abc|x,y," with separators ";", "|" and a list ending in ","
			// gives "1" (pos 2), "abc" (pos 6), then "x,y", since a list ends just before a
			// trailing separator rather than at the next one.
			int fim = sep.isEmpty() ? -1 : p.isList() ? (c.endsWith(sep) ? c.length() - sep.length() : -1) : c.indexOf(sep, pos);
			// A missing or empty separator, or a list end that falls before pos, makes the value
			// run to the end of the content.
			if (fim < pos)
				fim = c.length();
			p.setValue(c.substring(pos, fim));
			// Capping at the length keeps later substring calls in range, so any sub-parameters
			// left once the content is used up get "".
			pos = Math.min(c.length(), fim + sep.length());
		}
	}

	/**
	 * Each value is followed by its own separator, the last one included, which is the layout
	 * setParameters splits.
	 */
	public String getParametersAsString() {
		StringBuilder sb = new StringBuilder();
		for (SubParameter p : parameters)
			sb.append(p.getValue()).append(p.getSeparator());
		return sb.toString();
	}

	/**
	 * Collects distinct non-empty separators in first-seen order.
	 */
	public Set<String> getKindSeparator() {
		Set<String> kinds = new LinkedHashSet<>();
		for (SubParameter p : parameters)
			if (!p.getSeparator().isEmpty())
				kinds.add(p.getSeparator());
		return kinds;
	}

	public String getKindSeparatorAsRegex() {
		StringBuilder sb = new StringBuilder();
		for (String s : getKindSeparator())
			sb.append(sb.length() == 0 ? "" : "|").append(Pattern.quote(s));
		// Each separator is quoted as literal text and joined with "|"; with none, "(?!)" matches
		// nothing, so splitting by it keeps the string whole.
		return sb.length() == 0 ? "(?!)" : "(" + sb + ")";
	}

	public List<SubParameter> getParameters() { return parameters; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getStoreId() { return storeId; }
	public void setStoreId(int storeId) { this.storeId = storeId; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
