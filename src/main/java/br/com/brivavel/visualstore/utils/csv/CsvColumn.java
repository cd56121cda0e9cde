package br.com.brivavel.visualstore.utils.csv;

/**
 * One value of a CSV line with its java.sql.Types code.
 */
public class CsvColumn {

	private final Object value;
	private final int type;

	public CsvColumn(Object value, int type) {
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		// A null value is shown as "null".
		return String.valueOf(value);
	}
}
