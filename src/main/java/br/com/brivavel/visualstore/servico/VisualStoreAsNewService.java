/*
 * Keeps per-store, per-component data in the main database. INFCX holds key/value settings. COMP
 * holds the component byte record as numbered text chunks. COMP_UPT and COMP_UPL rows act as
 * presence markers. When no record exists, getCompBytes creates a zeroed 292-byte one, so findComp
 * and createComp see that record rather than nothing. The erro field carries state across calls:
 * saveComp resets it and may set it, and getCompBytes reads it right after creating a record.
 */
package br.com.brivavel.visualstore.servico;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class VisualStoreAsNewService implements VisualStoreAsService
{
    /**
     * Shared error state, reset at the start of every saveComp and checked by getCompBytes to
     * decide whether the record it just created can be read back.
     */
    private Erros erro = new Erros();
    
    /**
     * Each row adds its CHAVE as a key with VALOR as the value. No rows gives empty Properties,
     * and a key seen twice keeps the row read last.
     */
    public Properties findInfcx(LojasInfo loja, int pdv)
    {
        Properties p = new Properties();
        
        Conexao con = Application.getInstance().getConexaoPrincipal();
        IRecordSet rst = con.getRecordSet("SELECT * FROM INFCX WHERE LOJA = " + con.toString(loja.data.getLoja()) + " AND CODIGO_COMPONENTE = " + con.toString(pdv));
        
        //Le os dados da tabela INFCX
        while(rst.next())
            p.put(rst.getString("CHAVE"), rst.getString("VALOR"));
        
        rst.close();
        
        return p;
    }
    
    /**
     * Without a ULTIMA_ALTERACAO row the result is the current moment, so a component with no
     * entry looks freshly changed. A stored value is parsed as day/month/year.
     */
    public Date lastModified(LojasInfo loja, int pdv)
    {
        Date data = UtilDate.now();
        
        //Verifica se existe informação na tabela INFCX para este componente
        Conexao con = Application.getInstance().getConexaoPrincipal();
        IRecordSet rst = con.getRecordSet("SELECT * FROM INFCX WHERE LOJA = " + con.toString(loja.data.getLoja()) + " AND CODIGO_COMPONENTE = " + con.toString(pdv) + " AND CHAVE = 'ULTIMA_ALTERACAO'");
        
        if(rst.next())
            data = UtilDate.strToDate(rst.getString("VALOR"), "dd/MM/yyyy");
        
        rst.close();
        
        return data;
    }
    
    /**
     * getCompBytes creates a missing record, so a new component yields a stream of 292 zero bytes.
     * A null from getCompBytes makes the ByteArrayInputStream constructor throw
     * NullPointerException.
     */
    public DataInputStream findComp(int loja, int pdv) throws IOException
    {
        return new DataInputStream(new ByteArrayInputStream(getCompBytes(loja, pdv)));
    }
    
    public void createComp(int loja, int pdv) throws IOException
    {
        // available() on a byte-array stream counts every byte, so any record that findComp
        // returns, of any length, ends the method here unchanged.
        if(findComp(loja, pdv).available() > 0)
            return;
        
        byte[] data = new byte[292];
        
        for(int x = 0; x < 292; x++)
            data[x] = 0;
        
        saveComp(loja, pdv, data);
    }
    
    /**
     * Writes the blank 292-byte record with no existence check. It serves getCompBytes, which has
     * already found no rows.
     */
    private void createComponent(int loja, int pdv) throws IOException
    {
        byte[] data = new byte[292];
        
        for(int x = 0; x < 292; x++)
            data[x] = 0;
        
        saveComp(loja, pdv, data);
    }
    
    public void saveComp(int loja, int pdv, byte[] data) throws IOException
    {
        // Deleting first ensures a shorter record leaves no stale chunks with higher sequence
        // numbers.
        removeComp(loja, pdv);
    	
        Conexao con = Application.getInstance().getConexaoPrincipal();
        erro.inicializar();
        // Sequence number, incremented after each insert, so chunks are numbered 1, 2, ...
        int i = 1;
        
        // Stored in chunks of at most 255 characters, numbered from 1; 292 characters give
        // sequences 1 (255) and 2 (37). ISO-8859-1 turns each byte into one character and back,
        // so bytes above the ASCII range round-trip too.
        for(String str : splitText(new String(data, StandardCharsets.ISO_8859_1), 255))
        {
            if(con.executeSQL(String.format("INSERT INTO COMP(LOJA, CODIGO_COMPONENTE, SEQUENCIA, VALOR) VALUES (%s, %s, %s, %s)", con.toString(loja), con.toString(pdv), con.toString(i++), con.toString(str))) != 1)
            {
                // Stops at the first failed insert, leaving the earlier chunks saved; the error is
                // recorded in erro and thrown to the caller.
                erro.gerarcampo("Erro ao salvar comp");
                throw new IOException("Erro ao salvar comp");
            }
        }
    }
    
    /**
     * Joins the chunks and turns each character back into one byte with ISO-8859-1. Stored
     * characters and returned bytes are equal in number.
     */
    public byte[] getCompBytes(int loja, int pdv)
    {
        Conexao con = Application.getInstance().getConexaoPrincipal();
        IRecordSet rst = con.getRecordSet(String.format("SELECT LOJA, CODIGO_COMPONENTE, SEQUENCIA, VALOR FROM COMP WHERE LOJA = %s AND CODIGO_COMPONENTE = %s ORDER BY SEQUENCIA", con.toString(loja), con.toString(pdv)));
        StringBuilder strBuilder = new StringBuilder();
        
        // No rows: a blank record is inserted, then read by calling this method again. If the save
        // flagged an error or threw, null is returned instead.
        if(!rst.next())
        {
            rst.close();
            
            try
            {
                createComponent(loja, pdv);
                // After a successful save the recursive call finds the inserted rows, so it goes
                // only one level deep.
                return erro.getErro() ? null : getCompBytes(loja, pdv);
            }
            catch(IOException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        
        // Chunks are joined in the order the query returns them, ordered by SEQUENCIA.
        do
            strBuilder.append(rst.getObject(4).toString());
        while(rst.next());
        
        rst.close();
        
        return strBuilder.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
    
    public void removeComp(int loja, int pdv)
    {
        Conexao con = Application.getInstance().getConexaoPrincipal();
        con.executeSQL(String.format("DELETE FROM COMP WHERE LOJA = %s AND CODIGO_COMPONENTE = %s", con.toString(loja), con.toString(pdv)));
    }
    
    public void saveCompUpt(int loja, int pdv) throws IOException
    {
        // Inserts the "00000\n" marker only when COMP_UPT has no row for this store and component,
        // so repeated calls add no duplicate rows.
        if(hasCompUptUpl(loja, pdv, "COMP_UPT"))
            return;
        
        Conexao con = Application.getInstance().getConexaoPrincipal();
        con.executeSQL(String.format("INSERT INTO COMP_UPT(LOJA, CODIGO_COMPONENTE, VALOR) VALUES (%s, %s, %s)", con.toString(loja), con.toString(pdv), con.toString("00000\n")));
    }
    
    /**
     * Same marker logic for COMP_UPL; deleteUpl removes the rows this inserts.
     */
    public void saveUpl(int loja, int pdv) throws IOException
    {
        if(hasCompUptUpl(loja, pdv, "COMP_UPL"))
            return;
        
        Conexao con = Application.getInstance().getConexaoPrincipal();
        con.executeSQL(String.format("INSERT INTO COMP_UPL(LOJA, CODIGO_COMPONENTE, VALOR) VALUES (%s, %s, %s)", con.toString(loja), con.toString(pdv), con.toString("00000\n")));
    }
    
    public void deleteUpl(int loja, int pdv)
    {
        Conexao con = Application.getInstance().getConexaoPrincipal();
        con.executeSQL(String.format("DELETE FROM COMP_UPL WHERE LOJA = %s AND CODIGO_COMPONENTE = %s", con.toString(loja), con.toString(pdv)));
    }
    
    /**
     * True when any row matches. The table name is formatted into the SQL unquoted; in this class
     * it is only ever COMP_UPT or COMP_UPL.
     */
    private boolean hasCompUptUpl(int loja, int pdv, String table)
    {
        Conexao con = Application.getInstance().getConexaoPrincipal();
        IRecordSet rst = con.getRecordSet(String.format("SELECT * FROM %s WHERE LOJA = %s AND CODIGO_COMPONENTE = %s", table, con.toString(loja), con.toString(pdv)));
        return rst.next();
    }
    
    /**
     * Cuts text into pieces of at most limit characters, with only the last piece shorter. For 292
     * characters and limit 255 this gives 255 and 37. Empty text gives an empty list, so saving an
     * empty array inserts no rows.
     */
    private List<String> splitText(String text, int limit)
    {
        List<String> l = new ArrayList<String>();
        
        while(text.length() != 0)
        {
            int limx = limit > text.length() ? text.length() : limit;
            l.add(text.substring(0, limx));
            text = text.substring(limx);
        }
        
        return l;
    }
    
}
