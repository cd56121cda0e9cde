// Replacement for the missing library br.com.brivavel.configdatabase.builder.
package br.com.brivavel.configdatabase.builder;

import br.com.brivavel.configdatabase.dataupdate.builder.TableDataUpdate;
import br.com.maxicode.core.Conexao;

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
        for (TableDataUpdate item : itens) item.executar(conexao);
    }
}
