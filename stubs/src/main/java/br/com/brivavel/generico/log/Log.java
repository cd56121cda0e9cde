// Replacement for the missing library br.com.brivavel.generico.log.
package br.com.brivavel.generico.log;

import br.com.brivavel.generico.validator.ISistema;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Audit trail of one record: carregaRegistro keeps the row as it is, geraLogRegistro (1 inclusao,
 * 2 alteracao, 3 exclusao) writes one LOG_REGISTRO row for each column whose value changed since.
 */
public class Log {
	private final Conexao con, conLog;
	protected ISistema sistema;
	private String tabela, chave;
	private Map<String, String> antes = new HashMap<>();

	public Log(Base base) {
		this(base, base, null);
	}

	public Log(Conexao con, Conexao conLog, ISistema sistema) {
		this.con = con;
		this.conLog = conLog == null ? con : conLog;
		this.sistema = sistema;
	}

	/** The store the changes are made from: the back office itself, 0. */
	public int getLoja() {
		return 0;
	}

	/** chave: the conditions that find the row, as SQLCreator.getLastUsedWhere gives them. */
	public void carregaRegistro(String tabela, String chave) {
		this.tabela = tabela;
		this.chave = chave;
		antes = ler();
	}

	public void geraLogRegistro(int operacao) {
		if (tabela == null) return;
		Map<String, String> depois = operacao == 3 ? new HashMap<>() : ler();
		Set<String> campos = new LinkedHashSet<>(antes.keySet());
		campos.addAll(depois.keySet());
		Date agora = new Date();
		for (String campo : campos) {
			if (Objects.equals(antes.get(campo), depois.get(campo))) continue;
			conLog.executeSQL("INSERT INTO LOG_REGISTRO (DATA, TABELA, CHAVE, OPERACAO, USUARIO, LOJA, SISTEMA, SISTEMA_NOME, SISTEMA_VERSAO, CAMPO,"
					+ " VALOR_ANTERIOR, VALOR_NOVO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", agora, tabela.toUpperCase(), chave, operacao,
					con.getUsuario(), getLoja(), sistema == null ? InfoLog.idExe : sistema.getId(), sistema == null ? InfoLog.nomeExe : sistema.getNome(),
					sistema == null ? InfoLog.vrsExe : sistema.getVersao(), campo, antes.get(campo), depois.get(campo));
		}
		tabela = null;
	}

	/** The row's columns as text; none when it does not exist or no key finds it. */
	private Map<String, String> ler() {
		Map<String, String> valores = new LinkedHashMap<>();
		IRecordSet rst = chave.isEmpty() ? null : con.getRecordSet("SELECT * FROM " + tabela + " WHERE " + chave);
		if (rst == null) return valores;
		try {
			ResultSet rs = rst.getResultSet();
			if (rs.next())
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					Object v = rs.getObject(i);
					valores.put(rs.getMetaData().getColumnLabel(i).toUpperCase(),
							v instanceof Date ? new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(v) : v == null ? null : v.toString().trim());
				}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			rst.close();
		}
		return valores;
	}
}
