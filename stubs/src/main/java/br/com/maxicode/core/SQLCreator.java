// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the SQL text of one table from its fields. A key field (chave) is a WHERE condition
 * written as nome + operador + valor with no spaces added ("DATA>" with "=" gives DATA>=...);
 * the other fields are the SELECT list ("expr AS alias" when given a value) or the values
 * written by INSERT/UPDATE. Values come already formatted by Conexao.toString.
 */
public class SQLCreator {
	private String tabela;
	private final List<String[]> campos = new ArrayList<>();
	private final List<String> grupos = new ArrayList<>();
	private final List<String> ordem = new ArrayList<>();
	private String lastUsedWhere = "";

	public SQLCreator() {
	}

	public SQLCreator(String tabela) {
		this.tabela = tabela;
	}

	public void initialize() {
		campos.clear();
		grupos.clear();
		ordem.clear();
		lastUsedWhere = "";
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public void addCampo(String campo) {
		addCampo(campo, null, false, "=");
	}

	public void addCampo(String campo, String valor) {
		addCampo(campo, valor, false, "=");
	}

	public void addCampo(String campo, String valor, boolean chave) {
		addCampo(campo, valor, chave, "=");
	}

	public void addCampo(String campo, String valor, boolean chave, String operador) {
		campos.add(new String[] { campo, valor, chave ? operador : null });
	}

	public void addGroupBy(String campos) {
		grupos.add(campos);
	}

	public void addSort(String campos, boolean crescente) {
		ordem.add(crescente ? campos : campos + " DESC");
	}

	/** Conditions of the last statement built, without the WHERE keyword ("" when none). */
	public String getLastUsedWhere() {
		return lastUsedWhere;
	}

	private String where() {
		List<String> c = new ArrayList<>();
		for (String[] f : campos)
			if (f[2] != null) c.add(f[0] + f[2] + (f[1] == null ? "" : f[1]));
		lastUsedWhere = String.join(" AND ", c);
		return c.isEmpty() ? "" : " WHERE " + lastUsedWhere;
	}

	public String getSelect() {
		return select(false);
	}

	/** The select whose column list also holds the key fields (its caller reads them back). */
	public String getSelect(int tipo) {
		return select(true);
	}

	private String select(boolean chaves) {
		List<String> lista = new ArrayList<>();
		for (String[] f : campos)
			if (f[2] == null) lista.add(f[1] == null || f[1].isEmpty() ? f[0] : f[0] + " AS " + f[1]);
			else if (chaves) lista.add(f[0]);
		return "SELECT " + (lista.isEmpty() ? "*" : String.join(", ", lista)) + " FROM " + tabela + where()
				+ (grupos.isEmpty() ? "" : " GROUP BY " + String.join(", ", grupos))
				+ (ordem.isEmpty() ? "" : " ORDER BY " + String.join(", ", ordem));
	}

	/** Inserts the non-key fields and the key fields compared with "=". */
	public String getInsert() {
		List<String> nomes = new ArrayList<>(), valores = new ArrayList<>();
		for (String[] f : campos)
			if (f[1] != null && (f[2] == null || f[2].trim().equals("="))) {
				nomes.add(f[0]);
				valores.add(f[1]);
			}
		lastUsedWhere = "";
		return "INSERT INTO " + tabela + " (" + String.join(", ", nomes) + ") VALUES (" + String.join(", ", valores) + ")";
	}

	public String getUpdate() {
		List<String> sets = new ArrayList<>();
		for (String[] f : campos)
			if (f[2] == null && f[1] != null) sets.add(f[0] + " = " + f[1]);
		return "UPDATE " + tabela + " SET " + String.join(", ", sets) + where();
	}

	public String getDelete() {
		return "DELETE FROM " + tabela + where();
	}

	/** True when a row matches the key fields. */
	public boolean getExiste(Conexao conexao) {
		br.com.maxicode.db.IRecordSet rst = conexao.getRecordSet("SELECT 1 FROM " + tabela + where());
		boolean existe = rst.next();
		rst.close();
		return existe;
	}
}
