// Replacement for the missing library br.com.brivavel.configdatabase.dataupdate.builder.
package br.com.brivavel.configdatabase.dataupdate.builder;

import br.com.brivavel.configdatabase.builder.Builder;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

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

    public void executar(Conexao con) {
        String where = " WHERE " + String.join(" = ? AND ", chaves.keySet()) + " = ?";
        IRecordSet rst = con.getRecordSet("SELECT 1 FROM " + tabela + where, chaves.values().toArray());
        boolean existe = rst.next();
        rst.close();
        if (!existe) {
            List<Object> valores = new ArrayList<>(chaves.values());
            valores.addAll(colunas.values());
            List<String> campos = new ArrayList<>(chaves.keySet());
            campos.addAll(colunas.keySet());
            con.executeSQL("INSERT INTO " + tabela + " (" + String.join(", ", campos) + ") VALUES (" + String.join(", ", java.util.Collections.nCopies(campos.size(), "?")) + ")", valores.toArray());
        } else if (ifExiste == 2) {
            List<Object> valores = new ArrayList<>(colunas.values());
            valores.addAll(chaves.values());
            con.executeSQL("UPDATE " + tabela + " SET " + String.join(" = ?, ", colunas.keySet()) + " = ?" + where, valores.toArray());
        }
    }
}
