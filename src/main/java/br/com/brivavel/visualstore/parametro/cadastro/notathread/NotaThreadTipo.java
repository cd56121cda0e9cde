/*
 * Reads and writes the type list of a nota thread code in NOTA_THREAD_TIPO. getTipos builds a
 * comma-separated text that salvarTipos can parse back. salvarTipos only inserts rows under data's
 * code, and excluirTodos removes all of that code's rows.
 */
package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public class NotaThreadTipo extends Base{
    
    public NotaThreadTipoData data;

    public NotaThreadTipo(Conexao banco, int usuario) {
        data = new NotaThreadTipoData();        
        this.setConexao(banco);
    }
    
    /**
     * Uses the nota argument, not data's code, as the key.
     */
    public String getTipos(int nota) {

        // Stays empty when the code has no types.
        String retorno = "";
        
        IRecordSet rst
                = this.getConexao().getRecordSet(
                        "SELECT * FROM NOTA_THREAD_TIPO "
                        + " WHERE CODIGO = " + this.getConexao().toString(nota));
        
        while(rst.next()){
            // Every type is followed by ", ", the last one included, so two types "A" and "B" give
            // "A, B, ".
            retorno += rst.getString("TIPO") + ", ";
        }        
        
        rst.close();
        return retorno;
    }

    /**
     * Splits on commas and trims each piece, skipping blank ones, so "A, B, " stores "A" and "B";
     * one row is inserted per piece, using the current data code.
     */
    public void salvarTipos(String tipos) {

        // A null tipos throws here, and an empty one inserts nothing.
        String[] listaTipos = tipos.split(",");

        for (String tipo : listaTipos) {
            tipo = tipo.trim();
            if (tipo.isEmpty()) {
                continue;
            }
            
            this.getConexao().executeSQL("INSERT INTO NOTA_THREAD_TIPO "
                    + "VALUES("
                    + this.getConexao().toString(data.getCodigo()) + ","
                    + this.getConexao().toString(tipo) + ")");
        }

    }

    public void excluirTodos() {
        
        this.getConexao().executeSQL("DELETE FROM NOTA_THREAD_TIPO "
                + " WHERE CODIGO = " + this.getConexao().toString(data.getCodigo()));
    }

    
    
}
