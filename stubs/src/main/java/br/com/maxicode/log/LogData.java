// Replacement for the missing library br.com.maxicode.log.
package br.com.maxicode.log;

import java.util.Date;

/** Who makes the changes that Log writes, and when. */
public interface LogData {
	int getUsuario();

	String getNomeUsuario();

	Date getData();
}
