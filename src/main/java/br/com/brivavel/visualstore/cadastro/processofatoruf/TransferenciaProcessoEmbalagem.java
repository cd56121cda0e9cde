/*
 * Builds SQL text that copies data from a source table into a destination table: an UPDATE for
 * rows that already match and an INSERT for rows that are missing. Callers first fill the shared
 * state: column mappings through addCampos, join pairs through addJoins, the two tables through
 * setTabelas and an extra filter through addWhereAdicional. The get methods only read that state
 * and return statement text; they never run it. getUpdate picks the dialect.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import java.util.ArrayList;

public class TransferenciaProcessoEmbalagem {

    /**
     * The four column lists run in parallel: index i in each describes one mapping, so they must
     * always grow together.
     */
    private ArrayList<Byte> camposChave = new ArrayList();
    private ArrayList<Byte> camposAltera = new ArrayList();
    private ArrayList<String> camposOrigem = new ArrayList();
    private ArrayList<String> camposDestino = new ArrayList();
    /**
     * Paired by index: joinOrigem[i] on the source alias is compared to joinDestino[i] on the
     * destination.
     */
    private ArrayList<String> joinOrigem = new ArrayList();
    private ArrayList<String> joinDestino = new ArrayList();
    private String tabelaOrigem;
    private String tabelaDestino;
    /**
     * Every builder calls equals on this, so addWhereAdicional must run first; an empty string
     * adds no filter.
     */
    private String whereAdicional;
    private long qtdeCamposMax;

    /**
     * chave 1 marks a key column and altera 1 a column to overwrite, and the builders test exactly
     * these values.
     */
    public void addCampos(String origem, String destino, byte chave, byte altera){
        // No method here assigns qtdeCamposMax, so it stays 0 and every call appends.
        if(camposOrigem.size() >= qtdeCamposMax){
            camposOrigem.add(origem);
            camposDestino.add(destino);
            camposChave.add(chave);
            camposAltera.add(altera);
        }
    }
    
    public void addJoins(String origem, String destino){
        joinOrigem.add(origem);
        joinDestino.add(destino);
    }
    
    public void setTabelas(String origem, String destino){
        this.tabelaOrigem = origem;
        this.tabelaDestino = destino;
    }

    public void addWhereAdicional(String whereAdicional) {
        this.whereAdicional = whereAdicional;
    }
    
    /**
     * Returns an empty string unless some column has chave 0 and altera 1. For example, with only
     * key columns there is nothing to set.
     */
    public String getUpdate(byte tipoConexao){
        boolean processa = false;
        for(int x = 0;x < camposDestino.size();x++){
            if(camposChave.get(x) == 0 && camposAltera.get(x) == 1){
                processa = true;
                break;
            }
        }
        if(processa){
            // Types 2, 7 and 8 give the Oracle form, 5 gives the PostgreSQL form, and any other
            // value gives the SQL Server form.
            switch(tipoConexao){
                case 2: case 7: case 8:
                    return getUpdateOracle();
                case 5:
                    return getUpdatePostgres();
                default:
                    return getUpdateMSSQL();
            }
        }else{
            return "";
        }
    }
    
    /**
     * Sets the chosen columns together from a correlated subquery. MIN with GROUP BY on the join
     * columns makes each destination row get one value per column.
     */
    public String getUpdateOracle(){
        String retorno = "UPDATE " + tabelaDestino + " d SET (";
        int i;
        for(i = 0;i < camposDestino.size();i++){
            if(camposChave.get(i) == 0 && camposAltera.get(i) == 1){
                retorno += camposDestino.get(i) + ", ";
            }
        }
        // Cuts the last ", ". getUpdate only calls this when at least one column qualifies, so the
        // cut always hits a separator.
        retorno = retorno.substring(0, retorno.length() - 2);
        retorno += ") = (SELECT ";
        for(i = 0;i < camposOrigem.size();i++){
            if(camposChave.get(i) == 0 && camposAltera.get(i) == 1){
                retorno += "MIN(o."+camposOrigem.get(i) + "), ";
            }
        }
        retorno = retorno.substring(0, retorno.length() - 2);
        retorno += " FROM " + tabelaOrigem + " o" + " WHERE ";
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " o."+ joinOrigem.get(i) + " = d."+ joinDestino.get(i) + " AND ";
        }
        // Cuts "AND " and keeps its leading space. For example, " o.A = d.A AND " becomes " o.A =
        // d.A ".
        retorno = retorno.substring(0, retorno.length() - 4);
        if(!whereAdicional.equals("")){
            retorno += " AND (" + whereAdicional + ") ";
        }
        retorno += " GROUP BY ";
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " o."+ joinOrigem.get(i) + " , ";
        }
        // The ")" closes the SET subquery.
        retorno = retorno.substring(0, retorno.length() - 2) + ")";
        // Limits the update to destination rows that have a source row with equal values in the
        // key columns, matched on both aliases by the source column names.
        retorno += " WHERE EXISTS (SELECT 1 FROM " + tabelaOrigem + " o WHERE ";
        for(i = 0;i < camposOrigem.size();i++){
            if(camposChave.get(i) == 1){
                retorno += "d."+ camposOrigem.get(i) + " = o."+camposOrigem.get(i)+" AND ";
            }
        }
        retorno = retorno.substring(0, retorno.length() - 4);
        if(!whereAdicional.equals("")){
            retorno += " AND (" + whereAdicional + ") ";
        }
        retorno += ")";
        return retorno;
    }
    
    /**
     * Uses UPDATE ... FROM. The destination has no alias here, so join conditions name it by its
     * table name.
     */
    public String getUpdatePostgres(){
        String retorno = "UPDATE " + tabelaDestino + " SET ";
        int i;
        for(i = 0;i < camposOrigem.size();i++){
            if(camposChave.get(i) == 0 && camposAltera.get(i) == 1){
                retorno += camposDestino.get(i) + " = o."+camposOrigem.get(i) + ", ";
            }
        }
        retorno = retorno.substring(0, retorno.length() - 2);
        retorno += " FROM " + tabelaOrigem + " o" + " WHERE ";
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " o."+ joinOrigem.get(i) + " = "+tabelaDestino+"."+ joinDestino.get(i) + " AND ";
        }
        retorno = retorno.substring(0, retorno.length() - 4);
        if(!whereAdicional.equals("")){
            retorno += " AND (" + whereAdicional + ") ";
        }
        return retorno;
    }
    
    /**
     * Joins the source to the destination aliased d and updates through that alias.
     */
    public String getUpdateMSSQL(){
        String retorno = "UPDATE d SET ";
        int i;
        for(i = 0;i < camposOrigem.size();i++){
            // Tests only camposAltera, so key columns marked alterable are assigned here too,
            // unlike in the other dialects.
            if(camposAltera.get(i) == 1){
                retorno += " d."+camposDestino.get(i) + " = o."+camposOrigem.get(i) + ", ";
            }
        }
        retorno = retorno.substring(0, retorno.length() - 2);
        retorno += " FROM " + tabelaOrigem + " o" + " INNER JOIN " + tabelaDestino + " d ON ";
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " d."+ joinDestino.get(i) + " = o."+ joinOrigem.get(i) + " AND ";
        }
        retorno = retorno.substring(0, retorno.length() - 4);
        if(!whereAdicional.equals("")){
            retorno += " WHERE (" + whereAdicional + ")";
        }
        return retorno;
    }
    
    /**
     * Inserts every mapped column, key or not. It takes MIN of each source column grouped by the
     * join columns, so each join key gives one row.
     */
    public String getInsert(){
        String retorno = "INSERT INTO " + tabelaDestino + "(";
        int i;
        for(i = 0;i < camposOrigem.size();i++){
            retorno += camposDestino.get(i) + ", ";
        }
        retorno = retorno.substring(0, retorno.length() - 2)+")";
        retorno += " SELECT ";
        for(i = 0;i < camposOrigem.size();i++){
            retorno += "MIN(o."+camposOrigem.get(i) + "), ";
        }
        retorno = retorno.substring(0, retorno.length() - 2) + " FROM " + tabelaOrigem + " o ";
        retorno += " LEFT JOIN " + tabelaDestino + " d ON ";
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " o."+ joinOrigem.get(i) + " = d."+ joinDestino.get(i) + " AND ";
        }
        retorno = retorno.substring(0, retorno.length() - 4);
        // Anti-join: a NULL in the first destination join column means no destination row matched.
        // This needs at least one join pair, or get(0) throws.
        retorno += " WHERE d."+ joinDestino.get(0) + " IS NULL";
        if(!whereAdicional.equals("")){
            retorno += " AND (" + whereAdicional + ")";
        }
        // The final cut of 2 characters removes the trailing ", " left after the last GROUP BY
        // column.
        if(joinOrigem.size() >= 1){
            retorno += " GROUP BY";
        }
        for(i = 0;i < joinOrigem.size();i++){
            retorno += " o."+ joinOrigem.get(i) + ", ";
        }
        retorno = retorno.substring(0, retorno.length() - 2);
        return retorno;
    }
    
}
