/*
 * Holds every operator with a flag saying whether they receive notifications of one type, loaded
 * from the database and written back as a whole. carregarUsuarios fills the map and remembers the
 * type; salvar relies on that remembered type, so it must come after a load.
 */
package br.com.brivavel.visualstore.cadastro.email.notificacao.tipousers;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.LinkedHashMap;

/**
 * Keyed by operator code; LinkedHashMap keeps the rows in the query's sort order.
 */
public class ListaUsuario extends LinkedHashMap<Integer, ListaUsuarioData> {
    private static final long serialVersionUID = 1L;
    
    private Conexao con;
    private int tipo;
    
    public ListaUsuario(Conexao con) {
        this.con = con;
    }
    
    public void carregarUsuarios(int tipo, String order, boolean asc){
        this.clear();
        // The type condition sits in the join rather than in a WHERE clause, so operators without
        // a row for this type still appear, and their null TIPO is mapped to 0 below.
        SQLCreator sql = new SQLCreator("ACESSO_OPERADORES a LEFT JOIN NOTIFICAR_TIPOS_USERS n ON(a.CODIGO = n.USUARIO AND n.TIPO = "+con.toString(tipo)+")");
        sql.addCampo("a.CODIGO");
        sql.addCampo("a.NOME");
        sql.addCampo("(case when n.TIPO IS NULL then 0 else n.TIPO end)", "TIPO");
        sql.addSort(order, asc);
        
        IRecordSet rst = this.con.getRecordSet(sql.getSelect());
        while(rst.next()){
            ListaUsuarioData lista = new ListaUsuarioData();
            lista.setCodigo(rst.getInt("CODIGO"));
            lista.setNome(rst.getString("NOME"));
            // For type 3, an operator with a link row reads TIPO 3 and is flagged true; an
            // operator without one reads 0 and is flagged false.
            lista.setEnviar(rst.getInt("TIPO") == 0 ? false : true);
            this.put(rst.getInt("CODIGO"), lista);
        }
        rst.close();
        
        this.tipo = tipo;
    }
    
    public void carregarUsuarios(int tipo){
        // Sorting by TIPO descending lists the operators already linked to the type before the
        // unlinked ones.
        this.carregarUsuarios(tipo, "TIPO", false);
    }
    
    /**
     * Replaces the stored links: deletes every row for the remembered type, then inserts one row
     * for each user flagged to receive.
     */
    public void salvar(){
        this.excluir();
        for(ListaUsuarioData lista : this.values()){
            if(!lista.isEnviar())
                continue;
            SQLCreator sql = new SQLCreator("NOTIFICAR_TIPOS_USERS");
            sql.addCampo("TIPO", con.toString(this.tipo));
            sql.addCampo("USUARIO", con.toString(lista.getCodigo()));
            this.con.executeSQL(sql.getInsert());
        }
    }
    
    private void excluir(){
        this.con.executeSQL("delete from NOTIFICAR_TIPOS_USERS where tipo = "+this.con.toString(this.tipo));
    }
    
    
}
