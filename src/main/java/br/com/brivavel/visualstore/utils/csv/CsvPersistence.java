/*
 * Builds one INSERT statement from a loaded CsvFile and runs it on the given connection. The
 * statement names the header columns, then has one SELECT per data line, each from CONTROLE,
 * joined by UNION ALL, with values rendered by connection.toString for their SQL type. save
 * returns true when executeSQL returns zero or more.
 */
package br.com.brivavel.visualstore.utils.csv;

import br.com.maxicode.core.Conexao;

public class CsvPersistence {

	private final Conexao connection;

	public CsvPersistence(Conexao connection) {
		this.connection = connection;
	}

	public boolean save(CsvFile file) {
		StringBuilder query = new StringBuilder("INSERT INTO " + file.getNameTable());
		insertColumns(query, file);
		generateInsert(query, file);
		return connection.executeSQL(query.toString()) >= 0;
	}

	private void insertColumns(StringBuilder query, CsvFile file) {
		query.append("(");
		for (String s : file.getHeaderColumns()) {
			query.append(s + ",");
		}
		// Drops the trailing comma; with no header columns lastIndexOf returns -1 and deleteCharAt
		// throws StringIndexOutOfBoundsException.
		query = query.deleteCharAt(query.lastIndexOf(",")).append(")").append("\n");
	}

	private void generateInsert(StringBuilder query, CsvFile file) {
		for (CsvLine s : file.getLines()) {
			query.append("SELECT ");
			for (CsvColumn i : s.getValue()) {
				query.append(connection.toString(i.getValue(), i.getType()) + ",");
			}
			query = query.deleteCharAt(query.lastIndexOf(",")).append(" FROM CONTROLE").append("\n")
					.append("UNION ALL" + "\n");
		}
		// Removes the last UNION ALL so the statement ends after the final SELECT; with no data
		// lines nothing is removed.
		int unionIndex = query.lastIndexOf("UNION ALL" + "\n");
		if (unionIndex >= 0) {
			query = query
					.delete(unionIndex, query.length());
		}
	}

}
