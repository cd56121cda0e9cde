// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

import br.com.maxicode.db.IConexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One JDBC connection to PostgreSQL. setConexao(other) makes this object share the other's
 * connection (and its transaction control); the user code and the type belong to each object.
 */
public class Conexao implements IConexao {

	/** What several Conexao objects share through setConexao. */
	private static final class Link {
		Connection con;
		boolean controlarTrans = true;
	}

	private Link link = new Link();
	private byte tipoConexao = EnmBancoDadosTipo.POSTGRES.getTipo();
	private String servidor, porta, banco, login, senha;
	public int usuario;

	public Conexao getConexao() {
		return this;
	}

	/** Shares the other's connection; a user set on it is carried too. */
	public void setConexao(Conexao conexao) {
		link = conexao.link;
		tipoConexao = conexao.tipoConexao;
		if (conexao.usuario != 0) usuario = conexao.usuario;
	}

	public void openConexao() throws SQLException {
		if (tipoConexao != EnmBancoDadosTipo.POSTGRES.getTipo())
			throw new SQLException("Tipo de banco de dados nao suportado: " + tipoConexao);
		openConexao("jdbc:postgresql://" + servidor + (porta == null || porta.isEmpty() ? "" : ":" + porta) + "/" + banco, login, senha);
	}

	/** Opens the connection; a failed statement inside a transaction undoes only itself. */
	public void openConexao(String url, String usuarioBanco, String senhaBanco) throws SQLException {
		Properties p = new Properties();
		if (usuarioBanco != null) p.setProperty("user", usuarioBanco);
		if (senhaBanco != null) p.setProperty("password", senhaBanco);
		p.setProperty("autosave", "always");
		link.con = DriverManager.getConnection(url, p);
	}

	public void close() throws SQLException {
		if (link.con != null) link.con.close();
	}

	// ---- SQL ----------------------------------------------------------------------------------

	private static final Pattern TOP = Pattern.compile("(?is)^(\\s*SELECT\\s+(?:DISTINCT\\s+)?)TOP\\s*\\(?\\s*(\\d+)\\s*\\)?\\s+(.*?)\\s*;?\\s*$");
	private static final String[][] TROCAS = {
			{ "(?i)\\bdbo\\.", "" }, { "\\.\\.", "." }, { "(?i)\\bgetdate\\s*\\(\\s*\\)", "LOCALTIMESTAMP" },
			{ "(?i)\\b(isnull|nvl)\\s*\\(", "COALESCE(" }, { "\\[([A-Za-z_][A-Za-z_0-9]*)\\]", "$1" },
			{ "\"([A-Za-z_][A-Za-z_0-9]*)\"", "$1" }, { "(?i)\\bas\\s+number\\b", "AS numeric" },
			{ "(?i)cast\\s*\\(\\s*cast\\s*\\(\\s*([\\w.]+)\\s+as\\s+int\\s*\\)\\s+as\\s+datetime\\s*\\)", "CAST($1 AS date)" },
			{ "(?i)\\bas\\s+datetime\\b", "AS timestamp" }, { "(?i)^(\\s*DELETE)\\s+(?!FROM\\b)", "$1 FROM " } };

	private static final Pattern UPDATE_FROM = Pattern.compile("(?is)^\\s*UPDATE\\s+(\\w+)\\s+SET\\s+(.*?)\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s+(?:LEFT\\s+|INNER\\s+)?JOIN\\s+(\\w+)\\s+\\1\\s+ON\\s*\\((.*?)\\)\\s*WHERE\\s+(.*)$");
	private static final Pattern SUBSELECT = Pattern.compile("(?i)(?:\\bFROM|\\)\\s*,)\\s*(\\()\\s*SELECT\\b");
	private static final Pattern SEM_APELIDO = Pattern.compile("(?is)\\s*($|[),;]|(GROUP|ORDER|WHERE|UNION|HAVING|LIMIT|INNER|LEFT|RIGHT|JOIN|CROSS)\\b).*");

	/** Adapts the SQL Server forms that the callers send to PostgreSQL, outside quoted literals. */
	static String adaptar(String sql) {
		String[] partes = sql.split("'", -1);
		for (int i = 0; i < partes.length; i += 2)
			for (String[] t : TROCAS)
				if (i == 0 || !t[0].contains("^")) partes[i] = partes[i].replaceAll(t[0], t[1]);
		StringBuilder sb = new StringBuilder(String.join("'", partes));
		List<Integer> abre = new ArrayList<>();
		for (Matcher m = SUBSELECT.matcher(sb); m.find();)
			abre.add(m.start(1));
		for (int k = abre.size() - 1; k >= 0; k--) { // a derived table needs a name in PostgreSQL
			int nivel = 0, i = abre.get(k);
			boolean literal = false;
			for (; i < sb.length(); i++) {
				char c = sb.charAt(i);
				if (c == '\'') literal = !literal;
				else if (!literal && (c == '(' ? ++nivel : c == ')' ? --nivel : 1) == 0) break;
			}
			if (i < sb.length() && SEM_APELIDO.matcher(sb.substring(i + 1)).matches()) sb.insert(i + 1, " t" + k);
		}
		Matcher u = UPDATE_FROM.matcher(sb);
		if (u.matches())
			return "UPDATE " + u.group(5) + " " + u.group(1) + " SET " + u.group(2).replaceAll("(?i)(^|,)\\s*" + u.group(1) + "\\.", "$1 ") + " FROM " + u.group(3) + " " + u.group(4) + " WHERE (" + u.group(6) + ") AND " + u.group(7);
		Matcher m = TOP.matcher(sb);
		return m.matches() ? m.group(1) + m.group(3) + " LIMIT " + m.group(2) : sb.toString();
	}

	private static void mostrar(SQLException e, String sql) {
		System.err.println("SQL: " + sql + "\n" + e.getMessage());
	}

	public IRecordSet getRecordSet(String sql) {
		return getRecordSet(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}

	/** Returns null when the statement fails; a statement without rows gives an empty record set. */
	public IRecordSet getRecordSet(String sql, int tipo, int concorrencia) {
		try {
			Statement st = link.con.createStatement(tipo == ResultSet.TYPE_FORWARD_ONLY ? tipo : ResultSet.TYPE_SCROLL_INSENSITIVE, concorrencia);
			return new RecordSet(st.execute(adaptar(sql)) ? st.getResultSet() : null, st, sql);
		} catch (SQLException e) {
			mostrar(e, sql);
			return null;
		}
	}

	/** As getRecordSet(sql), with the values of its ? marks (two int values pick the form above: pass an Object[]). */
	public IRecordSet getRecordSet(String sql, Object... parametros) {
		try {
			PreparedStatement ps = preparar(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, parametros);
			return new RecordSet(ps.execute() ? ps.getResultSet() : null, ps, sql);
		} catch (SQLException e) {
			mostrar(e, sql);
			return null;
		}
	}

	public IRecordSet getRecordSetTop(String sql, int linhas) {
		return getRecordSet("SELECT * FROM (" + sql + ") T LIMIT " + linhas);
	}

	/** Returns the number of rows changed, or -1 when the statement fails. */
	public int executeSQL(String sql) {
		return executeSQL(sql, null, true);
	}

	/** As executeSQL(sql); the failure's message also goes to erros when given, and to the log when mostrar. */
	public int executeSQL(String sql, Erros erros, boolean mostrar) {
		try (Statement st = link.con.createStatement()) {
			return st.execute(adaptar(sql)) ? 0 : Math.max(st.getUpdateCount(), 0);
		} catch (SQLException e) {
			if (mostrar) mostrar(e, sql);
			if (erros != null) erros.gerarErro(e.getMessage());
			return -1;
		}
	}

	/** As executeSQL(sql), with the values of its ? marks. */
	public int executeSQL(String sql, Object... parametros) {
		return executeSQL(sql, (Erros) null, parametros);
	}

	/** As executeSQL(sql, erros, true), with the values of its ? marks (a single boolean value picks that form). */
	public int executeSQL(String sql, Erros erros, Object... parametros) {
		try (PreparedStatement ps = preparar(sql, ResultSet.TYPE_FORWARD_ONLY, parametros)) {
			return ps.execute() ? 0 : Math.max(ps.getUpdateCount(), 0);
		} catch (SQLException e) {
			mostrar(e, sql);
			if (erros != null) erros.gerarErro(e.getMessage());
			return -1;
		}
	}

	/** The adapted SQL prepared with its values; a Date goes as a timestamp. */
	private PreparedStatement preparar(String sql, int tipo, Object... parametros) throws SQLException {
		PreparedStatement ps = link.con.prepareStatement(adaptar(sql), tipo, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < parametros.length; i++)
			ps.setObject(i + 1, parametros[i] instanceof Date ? new java.sql.Timestamp(((Date) parametros[i]).getTime()) : parametros[i]);
		return ps;
	}

	public void setControlarTrans(boolean controlar) {
		link.controlarTrans = controlar;
	}

	public void beginTrans() {
		transacao(0);
	}

	public void commitTrans() {
		transacao(1);
	}

	public void roolbackTrans() {
		transacao(2);
	}

	private void transacao(int acao) {
		if (!link.controlarTrans) return;
		try {
			if (acao == 0) {
				link.con.setAutoCommit(false);
				return;
			}
			if (link.con.getAutoCommit()) return;
			if (acao == 1) link.con.commit();
			else link.con.rollback();
			link.con.setAutoCommit(true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** True for point 0 (free access) or when ACESSO_PERMISSOES grants point ponto to this object's user. */
	public boolean permissao(long ponto) {
		return ponto <= 0 || valor("SELECT 1 FROM ACESSO_PERMISSOES WHERE OPERADOR = ? AND PONTO = ?", usuario, ponto) != null;
	}

	/** First column of the first row of a query with JDBC parameters, null when there is no row. */
	Object valor(String sql, Object... parametros) {
		try (PreparedStatement ps = preparar(sql, ResultSet.TYPE_FORWARD_ONLY, parametros); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- SQL literals -------------------------------------------------------------------------

	public String toString(String valor) {
		return valor == null ? "NULL" : "'" + valor.replace("'", "''") + "'";
	}

	public String toString(Date valor) {
		return valor == null ? "NULL" : "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(valor) + "'";
	}

	public String toString(boolean valor) {
		return valor ? "1" : "0";
	}

	public String toString(long valor) {
		return String.valueOf(valor);
	}

	public String toString(double valor) {
		return BigDecimal.valueOf(valor).toPlainString();
	}

	/** The value rounded to casas decimal places. */
	public String toString(double valor, int casas) {
		return BigDecimal.valueOf(valor).setScale(casas, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	public String toString(float valor) {
		return new BigDecimal(Float.toString(valor)).toPlainString();
	}

	/** A value of a java.sql.Types kind (NUMERIC, TIMESTAMP, VARCHAR), written by its Java class. */
	public String toString(Object valor, int tipoSql) {
		if (valor instanceof Number) return new BigDecimal(valor.toString()).toPlainString();
		String s = valor instanceof Date ? toString((Date) valor) : toString(valor == null ? null : valor.toString());
		// a typed literal, so that rows joined with UNION ALL keep a timestamp column
		return valor != null && (tipoSql == java.sql.Types.DATE || tipoSql == java.sql.Types.TIMESTAMP) ? "CAST(" + s + " AS timestamp)" : s;
	}

	public String getLinkDataBase() {
		return ".";
	}

	// ---- properties ---------------------------------------------------------------------------

	@Override
	public byte getTipoConexao() {
		return tipoConexao;
	}

	public void setTipoConexao(byte tipoConexao) {
		this.tipoConexao = tipoConexao;
	}

	public EnmBancoDadosTipo getTipoBanco() {
		for (EnmBancoDadosTipo t : EnmBancoDadosTipo.values())
			if (t.getTipo() == tipoConexao) return t;
		return null;
	}

	public int getUsuario() {
		return usuario;
	}

	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	public String getPorta() {
		return porta;
	}

	public void setPorta(String porta) {
		this.porta = porta;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	// ---- record set ---------------------------------------------------------------------------

	private static final class RecordSet implements IRecordSet {
		private final ResultSet rs;
		private final Statement st;
		private final String sql;

		RecordSet(ResultSet rs, Statement st, String sql) {
			this.rs = rs;
			this.st = st;
			this.sql = sql;
		}

		private interface Acao<T> {
			T run() throws SQLException;
		}

		private static <T> T x(Acao<T> a) {
			try {
				return a.run();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}

		/** Column index of a label, ignoring case and a "T." qualifier PostgreSQL does not return. */
		private int col(String campo) {
			return x(() -> rs.findColumn(campo.substring(campo.lastIndexOf('.') + 1).trim()));
		}

		private Number num(String campo) {
			Object o = x(() -> rs.getObject(col(campo)));
			if (o == null) return 0;
			if (o instanceof Number) return (Number) o;
			if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
			return new BigDecimal(o.toString().trim());
		}

		public boolean next() {
			return rs != null && x(rs::next);
		}

		public boolean previous() {
			return rs != null && x(rs::previous);
		}

		public void beforeFirst() {
			if (rs != null) x(() -> { rs.beforeFirst(); return null; });
		}

		public boolean isFirst() {
			return rs != null && x(rs::isFirst);
		}

		public boolean isLast() {
			return rs != null && x(rs::isLast);
		}

		public void close() {
			x(() -> { st.close(); return null; });
		}

		public long getSize() {
			if (rs == null) return 0;
			return x(() -> {
				int atual = rs.getRow();
				boolean antes = rs.isBeforeFirst();
				rs.last();
				int total = rs.getRow();
				if (antes || atual == 0) rs.beforeFirst();
				else rs.absolute(atual);
				return (long) total;
			});
		}

		public String getSql() {
			return sql;
		}

		public ResultSet getResultSet() {
			return rs;
		}

		public Field Fields(int indice) {
			Field f = new Field();
			f.nome = x(() -> rs.getMetaData().getColumnLabel(indice + 1));
			return f;
		}

		public Object getObject(int coluna) {
			return x(() -> rs.getObject(coluna));
		}

		public String getString(String campo) {
			return getString(campo, true);
		}

		public String getString(String campo, boolean trim) {
			String s = x(() -> rs.getString(col(campo)));
			return s == null ? "" : trim ? s.stripTrailing() : s;
		}

		public int getInt(String campo) {
			return num(campo).intValue();
		}

		public long getLong(String campo) {
			return num(campo).longValue();
		}

		public short getShort(String campo) {
			return num(campo).shortValue();
		}

		public byte getByte(String campo) {
			return num(campo).byteValue();
		}

		public double getDouble(String campo) {
			return num(campo).doubleValue();
		}

		public float getFloat(String campo) {
			return num(campo).floatValue();
		}

		public boolean getBoolean(String campo) {
			Object o = x(() -> rs.getObject(col(campo)));
			return o instanceof Boolean ? (Boolean) o : o != null && num(campo).intValue() != 0;
		}

		public Date getDate(String campo) {
			return x(() -> getDateTime(campo));
		}

		public Date getDateTime(String campo) throws SQLException {
			java.sql.Timestamp t = rs.getTimestamp(col(campo));
			return t == null ? null : new Date(t.getTime());
		}
	}
}
