package br.com.brivavel.visualstore.tlog.load;

import java.util.ArrayList;
import java.util.List;

/**
 * One TLOG record (string): a line whose fields are separated by ':'; field 0 is the record type.
 */
public class TLogTransactionLineBaseData {
	private final List<TLogFieldData> fields = new ArrayList<TLogFieldData>();

	public TLogTransactionLineBaseData(String linha) {
		// Limit -1 keeps trailing empty fields, so "00:1::" gives four fields and the column
		// indexes stay aligned.
		for (String campo : linha.split(":", -1))
			fields.add(new TLogFieldData(campo));
	}

	public TLogFieldData get(int col) {
		return fields.get(col);
	}

	public List<TLogFieldData> getFields() {
		return fields;
	}
}
