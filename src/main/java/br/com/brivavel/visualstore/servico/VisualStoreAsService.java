/*
 * Contract shared by the database and file implementations for one store's component data. It
 * covers the INFCX settings and their change date, the component byte record with create, save,
 * read and remove, and the COMP_UPT and upl markers. findInfcx and lastModified take a LojasInfo;
 * the other methods take the store number.
 */
package br.com.brivavel.visualstore.servico;

import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public interface VisualStoreAsService
{
    public Properties findInfcx(LojasInfo loja, int pdv);
    
    public Date lastModified(LojasInfo loja, int pdv);
    
    public DataInputStream findComp(int loja, int pdv) throws IOException;
    
    public void createComp(int loja, int pdv) throws IOException;
    
    public void saveComp(int loja, int pdv, byte[] data) throws IOException;
    
    public byte[] getCompBytes(int loja, int pdv);
    
    public void removeComp(int loja, int pdv);
    
    public void saveCompUpt(int loja, int pdv) throws IOException;
    
    public void saveUpl(int loja, int pdv) throws IOException;
    
    public void deleteUpl(int loja, int pdv);
}
