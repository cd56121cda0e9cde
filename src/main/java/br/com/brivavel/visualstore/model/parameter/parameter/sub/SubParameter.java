/*
 * Base class of the typed sub-parameters: each subclass only reports its TypeParameter, while the
 * separator, value and descriptive fields are kept here as mutable state that callers and
 * ParameterBsp's split fill in.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

// One value of a parameter row, described by a row of the parameter's config table.
public abstract class SubParameter {

	private int paramId = 0;
	private int sequence = 0;
	private String separator = "";
	private String description = "";
	private String options = "";
	private String value = "";

	public abstract TypeParameter getType();

	/**
	 * True only for LIST_NUMBER and LIST_TEXT; ParameterBsp then ends the value just before a
	 * trailing separator instead of at the next separator.
	 */
	public boolean isList() {
		return getType() == TypeParameter.LIST_NUMBER || getType() == TypeParameter.LIST_TEXT;
	}

	public int getParamId() { return paramId; }
	public void setParamId(int paramId) { this.paramId = paramId; }
	public int getSequence() { return sequence; }
	public void setSequence(int sequence) { this.sequence = sequence; }
	public String getSeparator() { return separator; }
	/**
	 * Null becomes "", so ParameterBsp can call isEmpty and length on the separator without
	 * checking for null.
	 */
	public void setSeparator(String separator) { this.separator = separator == null ? "" : separator; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getOptions() { return options; }
	public void setOptions(String options) { this.options = options; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
