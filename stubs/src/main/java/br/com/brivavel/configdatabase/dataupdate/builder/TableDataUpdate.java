// Replacement for the missing library br.com.brivavel.configdatabase.dataupdate.builder.
package br.com.brivavel.configdatabase.dataupdate.builder;

import br.com.brivavel.configdatabase.builder.Builder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Inserts one row of a table, or, when its key already exists, updates it (setIfExiste 2) or leaves it (1). */
public class TableDataUpdate {

    private final String tabela;
    private final Map<String, Object> chaves = new LinkedHashMap<>(), colunas = new LinkedHashMap<>();
    private byte ifExiste = 1;

    public TableDataUpdate(Builder builder, String tabela) {
        this.tabela = tabela;
    }

    public void setIfExiste(byte ifExiste) { this.ifExiste = ifExiste; }

    public void addChave(String campo, long valor) { chaves.put(campo, valor); }

    public void addColuna(String campo, String valor) { colunas.put(campo, valor); }

    public void addColuna(String campo, long valor) { colunas.put(campo, valor); }

    public void executar(Connection con) throws SQLException {
        String where = " WHERE " + String.join(" = ? AND ", chaves.keySet()) + " = ?";
        if (rodar(con, "SELECT 1 FROM " + tabela + where, new ArrayList<>(chaves.values())) == 0) {
            List<Object> valores = new ArrayList<>(chaves.values());
            valores.addAll(colunas.values());
            List<String> campos = new ArrayList<>(chaves.keySet());
            campos.addAll(colunas.keySet());
            rodar(con, "INSERT INTO " + tabela + " (" + String.join(", ", campos) + ") VALUES (" + String.join(", ", java.util.Collections.nCopies(campos.size(), "?")) + ")", valores);
        } else if (ifExiste == 2) {
            List<Object> valores = new ArrayList<>(colunas.values());
            valores.addAll(chaves.values());
            rodar(con, "UPDATE " + tabela + " SET " + String.join(" = ?, ", colunas.keySet()) + " = ?" + where, valores);
        }
    }

    /** Rows read or changed by the statement. */
    private static int rodar(Connection con, String sql, List<Object> valores) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.size(); i++) ps.setObject(i + 1, valores.get(i));
            if (!ps.execute()) return ps.getUpdateCount();
            return ps.getResultSet().next() ? 1 : 0;
        }
    }
}
