// Replacement for the missing library br.com.maxicode.db.
package br.com.maxicode.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/** A live, scrollable result; columns by label (case-insensitive), NULL reads as 0, "" or null. */
public interface IRecordSet {
	class Field {
		public String nome;
	}

	boolean next();

	boolean previous();

	void beforeFirst();

	boolean isFirst();

	boolean isLast();

	void close();

	long getSize();

	String getSql();

	ResultSet getResultSet();

	Field Fields(int indice);

	Object getObject(int coluna);

	String getString(String campo);

	String getString(String campo, boolean trim);

	int getInt(String campo);

	long getLong(String campo);

	short getShort(String campo);

	byte getByte(String campo);

	double getDouble(String campo);

	float getFloat(String campo);

	boolean getBoolean(String campo);

	Date getDate(String campo);

	Date getDateTime(String campo) throws SQLException;
}
