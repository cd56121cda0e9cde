// Replacement for the missing library br.com.maxicode.log.
package br.com.maxicode.log;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes the fields of a statement to LOG_ + its table, with LOG_DATA, LOG_CODUSUARIO and
 * LOG_NOMEUSUARIO; in custom mode also the columns of mapCampos (name to SQL literal).
 */
public class Log {
	private final Conexao conexao;
	private final LogData logData;
	private boolean logPersonalizado;
	private Map<String, String> mapCampos = new HashMap<>();

	public Log(Conexao conexao, LogData logData) {
		this.conexao = conexao;
		this.logData = logData;
	}

	public LogData getLogData() {
		return logData;
	}

	public void setLogPersonalizado(boolean logPersonalizado) {
		this.logPersonalizado = logPersonalizado;
	}

	public void setMapCampos(Map<String, String> mapCampos) {
		this.mapCampos = mapCampos;
	}

	public void gravarLog(SQLCreator sql) {
		String insert = sql.getInsert();
		int meio = insert.indexOf(") VALUES (");
		StringBuilder nomes = new StringBuilder(insert.substring(insert.indexOf(" (") + 2, meio));
		StringBuilder valores = new StringBuilder(insert.substring(meio + 10, insert.length() - 1));
		Map<String, String> extras = new LinkedHashMap<>();
		if (logPersonalizado) extras.putAll(mapCampos);
		extras.put("LOG_DATA", "?");
		extras.put("LOG_CODUSUARIO", "?");
		extras.put("LOG_NOMEUSUARIO", "?");
		for (Map.Entry<String, String> e : extras.entrySet()) {
			nomes.append(nomes.length() == 0 ? "" : ", ").append(e.getKey());
			valores.append(valores.length() == 0 ? "" : ", ").append(e.getValue());
		}
		conexao.executeSQL("INSERT INTO LOG_" + sql.getTabela() + " (" + nomes + ") VALUES (" + valores + ")", logData.getData(), logData.getUsuario(),
				logData.getNomeUsuario());
	}
}
