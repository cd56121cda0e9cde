/*
 * Holds a product group code with its description, read from GRUPO once at construction, so conn
 * must be usable when the object is built.
 */
package br.com.brivavel.visualstore.estrutura.empresarial;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public class Grupo {

    private int codigo;
    private String descricao;
    private Conexao conn;

    public Grupo(Conexao conn, int codigo) {
        this.codigo = codigo;
        this.conn = conn;
        carregarDescricao();
    }

    private void carregarDescricao() {
        // Kept when no GRUPO row has this code.
        descricao = "NAO CADASTRADO";
        IRecordSet rst = conn.getRecordSet("SELECT DESCRICAO FROM GRUPO WHERE CODIGO = " + conn.toString(codigo));
        if (rst.next()) {
            descricao = rst.getString("descricao");
        }

        rst.close();
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    @Override
    public String toString() {
        return String.valueOf(codigo);
    }
}
