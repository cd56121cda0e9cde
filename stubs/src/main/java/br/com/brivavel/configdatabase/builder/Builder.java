// Replacement for the missing library br.com.brivavel.configdatabase.builder.
package br.com.brivavel.configdatabase.builder;

import br.com.brivavel.configdatabase.dataupdate.builder.TableDataUpdate;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Collects row updates and applies them, in order, on the connection (inside its transaction, if any). */
public class Builder {

    private final Conexao conexao;
    private final List<TableDataUpdate> itens = new ArrayList<>();

    public Builder(Conexao conexao) {
        this.conexao = conexao;
    }

    public void addItem(TableDataUpdate item) {
        itens.add(item);
    }

    public void executar() {
        IRecordSet rst = conexao.getRecordSet("SELECT 1");
        try {
            Connection con = rst.getResultSet().getStatement().getConnection();
            for (TableDataUpdate item : itens) item.executar(con);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            rst.close();
        }
    }
}
