/*
 * Turns database rows into pipe-delimited text lines and turns such lines back into SQL statements
 * for one table. formatrow writes each column of the current row as campo=valor| with every value
 * already in SQL literal form, so the get* builders can paste the text after '=' straight into
 * statements. Before a builder is called, tabela and indice must be set, as the TABLE lines in
 * main do; indice decides which fields go into the where clause. main probes for an existing row
 * with a no-op update and then logs either the insert or the update.
 */
package br.com.brivavel.visualstore.qg;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class GeraSql {
    
    /**
     * Target table for every statement the builders produce; it is empty by default, so it must be
     * set first.
     */
    public String tabela = ""; 
    /**
     * Index column names, compared case-insensitively; these fields become where conditions
     * instead of set assignments. It is empty by default, so no field counts as an index.
     */
    public String[] indice= new String[0];
    /**
     * Splits a line at the pipes that are followed by an even number of single quotes, so a pipe
     * inside a quoted value (quote doubles embedded quotes) stays part of that value. The
     * possessive quantifiers keep long lines from overflowing the stack.
     */
    private static final String SEPARADOR = "[|](?=(?:[^']*+'[^']*+')*+[^']*+$)";
    
    /**
     * Returns the text after the first '=', so a value that itself contains '=' stays whole; with
     * no '=' indexOf gives -1 and the whole string comes back.
     */
    public String getValor(String valor){
        int x; 
        x = valor.indexOf("=");
        return valor.substring(x +1);
    
    }
    /**
     * Returns the text before the first '='; with no '=' this becomes substring(0, -1) and throws
     * StringIndexOutOfBoundsException.
     */
    public String getCampo(String valor){
        int x; 
        x = valor.indexOf("=");
        return valor.substring(0, x);
    
    }
    
    public boolean isIndex(String campo){
        for(int x=0;x<indice.length;x++){
            if(indice[x].equalsIgnoreCase(campo))
                return true;
        }
        return false;
    }
    /**
     * Builds an update with non-index fields in set and index fields in where. Element 0 of the
     * split is the ROW tag, hence the loop from 1. Example: tabela controle, indice {id}, line
     * ROW|id=5|nome='a'| gives update controle set nome='a'  where id=5.
     */
    public String getUpdate(String linha){
        String update="";
        String where="  where ";
        String campo="";
        
        String[] campos = linha.split(SEPARADOR);
        update = "update " + tabela + " set ";
        for(int x=1;x<campos.length;x++){
            campo = getCampo(campos[x]);
            if(isIndex(campo)){
                where += campos[x] + "  and  ";
            }
            else
                update += campos[x]+ ", ";
        }
        
        // Cutting 2 characters drops the last ', ' and cutting 7 drops the last '  and  '. With no
        // index field, '  where ' is cut to a single space and the update has no where clause.
        return update.substring(0, update.length() -2) + where.substring(0, where.length() -7);
    }
    /**
     * Builds select 1 as existe from the table, with a where clause over the index fields only;
     * other fields are ignored.
     */
    public String getExistSelect(String linha){
        String select="";
        String where="  where ";
        String campo="";
        
        String[] campos = linha.split(SEPARADOR);
        select = "select 1 as existe from " + tabela + " ";
        for(int x=1;x<campos.length;x++){
            campo = getCampo(campos[x]);
            if(isIndex(campo)){
                where += campos[x] + "  and  ";
            }
        }
        
        return select + where.substring(0, where.length() -7);
    }
    /**
     * Builds an update that assigns one non-index column to itself, so no data changes but the
     * affected-row count shows whether a row matching the index fields exists. Each non-index
     * field overwrites update, so the last one is the one used.
     */
    public String getExistUpdate(String linha){
        String update="";
        String where="  where ";
        String campo="";
        
        String[] campos = linha.split(SEPARADOR);
        for(int x=1;x<campos.length;x++){
            campo = getCampo(campos[x]);
            if(isIndex(campo)){
                where += campos[x] + "  and  ";
            }
            else
                update = campo + "=" + campo;
        }
        
        return "update " + tabela + " set " + update   + where.substring(0, where.length() -7);
    }
    /**
     * Every field after the tag becomes a column and its literal a value, index fields included.
     * Example: ROW|id=5|nome='a'| gives insert into t (id, nome)  values ( 5, 'a').
     */
    public String getInsert(String linha){
        String insert="";
        String values=")  values ( ";
        
        
        String[] campos = linha.split(SEPARADOR);
        insert = "insert into " + tabela + " (";
        for(int x=1;x<campos.length;x++){
            insert += getCampo(campos[x]) + ", ";
            values += getValor(campos[x]) + ", ";
            
        }
        return insert.substring(0, insert.length() -2) + values.substring(0, values.length() -2)+ ")";
    }
    /**
     * Makes an SQL string literal, doubling embedded quotes so the quote count SEPARADOR relies on
     * stays even; null becomes an empty literal.
     */
    private static String quote(String texto){
        if (texto == null)
            return "''";
        return "'" + texto.replace("'", "''") + "'";
    }
    /**
     * Reads the current row, so next() must already have moved onto one. Each column is appended
     * as name=literal| in column order, leaving a trailing pipe that split discards. On
     * SQLException the stack trace is printed and an empty string is returned.
     */
    public static String formatrow(IRecordSet rst){
        ResultSet rs = rst.getResultSet();
        try {
            ResultSetMetaData rsmd = rst.getResultSet().getMetaData();
            StringBuffer  retorno  = new StringBuffer();
            
            String campo = "";
            String valor = "";
            String nulo = "";
            
            for(int x=1;x<=rsmd.getColumnCount();x++){
                campo = rsmd.getColumnName(x);
                
                // Integer types use a pattern with no decimals; NUMERIC, DECIMAL, FLOAT, REAL and
                // DOUBLE use four decimals with any comma replaced by a dot, so 3.5 comes out as
                // 3.5000. nulo holds the literal used when the column is SQL NULL.
                switch (rsmd.getColumnType(x)) {
                    case Types.TINYINT:
                        valor = Funcoes.format(rs.getInt(x), "#################0");
                        nulo = "0";
                        break;
                    case Types.BIGINT:
                        valor = Funcoes.format(rs.getLong(x), "#################0");
                        nulo = "0";
                        break;
                    case Types.CHAR:
                        valor = quote(rs.getString(x));
                        nulo = "''";
                        break;
                    case Types.NUMERIC:
                        valor = Funcoes.format(rs.getDouble(x), "#############0.0000").replace(",", ".");
                        nulo = "0";
                        break;
                    case Types.DECIMAL:
                        valor = Funcoes.format(rs.getDouble(x), "#############0.0000").replace(",", ".");
                        nulo = "0";
                        break;
                    case Types.INTEGER:
                        valor = Funcoes.format(rs.getInt(x), "#################0");
                        nulo = "0";
                        break;
                    case Types.SMALLINT:
                        valor = Funcoes.format(rs.getInt(x), "#################0");
                        nulo = "0";
                        break;
                    case Types.FLOAT:
                        valor = Funcoes.format(rs.getFloat(x), "#############0.0000").replace(",", ".");
                        nulo = "0";
                        break;
                    case Types.REAL:
                        valor = Funcoes.format(rs.getDouble(x), "#############0.0000").replace(",", ".");
                        nulo = "0";
                        break;
                    case Types.DOUBLE:
                        valor = Funcoes.format(rs.getDouble(x), "#############0.0000").replace(",", ".");
                        nulo = "0";
                        break;
                    case Types.VARCHAR:
                        valor =  quote(rs.getString(x));
                        nulo = "''";
                        break;
                    case Types.BOOLEAN:
                        if (rs.getBoolean(x)) {
                            valor = "1";
                        } else {
                            valor = "0";
                        }
                        nulo = "0";
                        break;
                    case Types.DATE:
                        // TIME is also read through getDate.
                        valor = "'" + UtilDate.format(rs.getDate(x), "MM/dd/yyyy HH:mm:ss") + "'";
                        nulo = "'01/01/1900 00:00:00'";
                        break;
                    case Types.TIME:
                        valor = "'" + UtilDate.format(rs.getDate(x), "MM/dd/yyyy HH:mm:ss") + "'";
                        nulo = "'01/01/1900 00:00:00'";
                        break;
                    case Types.TIMESTAMP:
                        valor = "'" + UtilDate.format(rs.getTimestamp(x), "MM/dd/yyyy HH:mm:ss") + "'";
                        nulo = "'01/01/1900 00:00:00'";
                        break;
                }
                // wasNull refers to the last getter called in the switch, so it must come right
                // after it.
                if (rs.wasNull())
                    valor = nulo;
                
                retorno.append(campo + "=" + valor + "|");
            }
            return retorno.toString();
        } catch (SQLException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static void main(String args[]){
        String mensagem="";
        Application.ArquivoConf = "C:\\Java\\eclipse\\VM_VisualStore_Adm.conf";
        Application.initialize();
        
        // Demo run: reads the first row of controle and repeats it under two TABLE headers, with
        // data_pooling and data_estoque as index columns.
        IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet("select * from controle");
        rst.next();
        String linha = formatrow(rst);
        mensagem = "TABLE|controle|data_pooling;data_estoque|\n";
        mensagem+= "ROW|" + linha + "\n";
        mensagem+= "TABLE|controle|data_pooling;data_estoque|\n";
        mensagem+= "ROW|" + linha + "\n";
        Sistema.log.write(mensagem);
        
        String[] linhas = mensagem.split("\n");
        
        GeraSql g = new GeraSql();
        
        for(int x=0;x<linhas.length;x++){
            // A plain pipe split is enough here because only the tag and the TABLE fields are
            // read; ROW lines go whole to the builders, which split on SEPARADOR.
            String[] campos = linhas[x].split("[|]");
            if(campos[0].equalsIgnoreCase("TABLE")){
                g.tabela = campos[1];
                g.indice = campos[2].split(";");
            }
            if(campos[0].equalsIgnoreCase("ROW")){
                Sistema.log.write(g.getExistUpdate(linhas[x]));
                // A count of zero or less means no row matched the index fields, so the insert is
                // chosen; the chosen statement is only logged, not executed.
                if( Application.getInstance().getConexaoPrincipal().executeSQL(g.getExistUpdate(linhas[x])) <= 0){
                    Sistema.log.write(g.getInsert(linhas[x]));
                }
                else
                    Sistema.log.write(g.getUpdate(linhas[x]));
            }
        }
    
    }
}
