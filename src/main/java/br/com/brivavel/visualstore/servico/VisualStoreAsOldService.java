/*
 * Keeps the same per-store, per-component data as files in a directory per store. The directory
 * path is the AUTOMACAO_PATHCOMP parameter, "lj", the store number run through Funcoes.fill with
 * "0" and 6, and "/vmix/dataisp/". Files in it are named infcx, comp, comp…_upt and upl, each with
 * the component number filled to 3. Settings come from the [GERAL] section of the infcx file. The
 * component record is a raw byte file, and the two marker files hold "00000\n". getCompBytes
 * creates a zeroed 292-byte file before reading, as the database version does.
 */
package br.com.brivavel.visualstore.servico;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Properties;

public class VisualStoreAsOldService implements VisualStoreAsService
{
    public Properties findInfcx(LojasInfo loja, int pdv)
    {
        return Funcoes.lerArquivoIni(getPathInfo(loja.data.getLoja(), pdv), "[GERAL]");
    }
    
    /**
     * Prefers the name with ".txt" when that file exists. Otherwise it returns the bare name,
     * whether or not that file exists.
     */
    private String getPathInfo(int pLoja, int pComponente)
    {
        String arquivo = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.fill(String.valueOf(pLoja), "0", 6) + "/vmix/dataisp/infcx" + Funcoes.fill(String.valueOf(pComponente), "0", 3);
         
        if(new File(arquivo + ".txt").exists())
        	return arquivo + ".txt";
         
        return arquivo;
    }
    
    /**
     * File.lastModified returns 0 for a missing file. A missing info file therefore yields the
     * epoch date, not the current time that the database version returns.
     */
    public Date lastModified(LojasInfo loja, int pdv)
    {
        File file = new File(getPathInfo(loja.data.getLoja(), pdv));
        
        Long lastModified = file.lastModified();
        
        return new Date(lastModified);
    }
    
    /**
     * Throws FileNotFoundException when the component file is absent; this method does not create
     * it.
     */
    public DataInputStream findComp(int loja, int pdv) throws FileNotFoundException
    {
        return new DataInputStream(new FileInputStream(getPathComp(loja, pdv)));
    }
    
    private String getPathComp(int pLoja, int pComponente)
    {
        return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.fill(String.valueOf(pLoja), "0", 6) + "/vmix/dataisp/comp" + Funcoes.fill(String.valueOf(pComponente), "0", 3);
    }
    
    /**
     * An existing file is left untouched; otherwise the file is written as 292 zero bytes.
     */
    public void createComp(int loja, int pdv) throws IOException
    {
        File file = new File(getPathComp(loja, pdv));
        
        if(file.exists())
            return;
        
        DataOutputStream dou = new DataOutputStream(new FileOutputStream(file));
        
        for(int x = 0; x < 292; x++)
            dou.writeByte(0);
        
        dou.close();
    }
    
    /**
     * Overwrites the whole file with the given bytes. A failure at open, write or close is logged
     * with its stage and the path, then rethrown.
     */
    public void saveComp(int loja, int pdv, byte[] bFile) throws IOException
    {
        String arquivo = getPathComp(loja, pdv);
        
        DataOutputStream output = null;
        
        try
        {
            output = new DataOutputStream(new FileOutputStream(arquivo));
        }
        catch(IOException e)
        {
            Sistema.log.write("Erro gravar open '" + arquivo + "' " + e.getMessage());
            throw e;
        }
        
        try
        {
            output.write(bFile);
        }
        catch(IOException e)
        {
            Sistema.log.write("Erro gravar write '" + arquivo + "' " + e.getMessage());
            // A close error here is swallowed so the write exception is the one the caller
            // receives.
            try
            {
                output.close();
            }
            catch(IOException ignorada)
            {
            }
            throw e;
        }
        
        try
        {
            output.close();
        }
        catch(IOException e)
        {
            Sistema.log.write("Erro gravar close '" + arquivo + "' " + e.getMessage());
            throw e;
        }
    }
    
    /**
     * Any exception, for example from a missing store directory, makes this return null instead of
     * throwing.
     */
    public byte[] getCompBytes(int loja, int pdv)
    {
        byte[] bFile = null;
        
        try
        {
            File file = new File(getPathComp(loja, pdv));
            
            createComp(loja, pdv);
            
            // The length is taken after createComp, so a file created just now reports 292 bytes.
            bFile = new byte[(int) file.length()];
            
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(bFile);
            fileInputStream.close();
            
            return bFile;
        }
        catch(Exception e)
        {
            return null;
        }
    }
    
    /**
     * A missing file is no error; the method simply does nothing.
     */
    public void removeComp(int loja, int codigo)
    {
        File objArquivo = new File(getPathComp(loja, codigo));
        
        if(objArquivo.exists())
            objArquivo.delete();
    }
    
    /**
     * Writes the marker only when the file is absent, so existing content is never rewritten.
     */
    public void saveCompUpt(int loja, int pdv) throws IOException
    {
        File objArquivo = new File(getPathCompUpt(loja, pdv));
        
        if(!objArquivo.exists())
        {
            Writer output = new BufferedWriter(new FileWriter(objArquivo));
            output.write("00000\n");
            output.close();
        }
    }
    
    private String getPathCompUpt(int pLoja, int pComponente)
    {
        String teste = Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.fill(String.valueOf(pLoja), "0", 6) + "/vmix/dataisp/comp" + Funcoes.fill(String.valueOf(pComponente), "0", 3) + "_upt";
        // Prints the path to standard output on every call.
        System.out.println(teste);
        return teste;
    }
    
    private String getPathUpl(int pLoja, int pComponente)
    {
        return Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()) + "lj" + Funcoes.fill(String.valueOf(pLoja), "0", 6) + "/vmix/dataisp/upl" + Funcoes.fill(String.valueOf(pComponente), "0", 3);
    }
    
    /**
     * Same marker logic for the upl file; deleteUpl removes it.
     */
    public void saveUpl(int loja, int codigo) throws IOException
    {
        File objArquivo = new File(getPathUpl(loja, codigo));
        
        if(!objArquivo.exists())
        {
            Writer output = new BufferedWriter(new FileWriter(objArquivo));
            output.write("00000\n");
            output.close();
        }
    }
    
    public void deleteUpl(int loja, int codigo)
    {
        File objArquivo = new File(getPathUpl(loja, codigo));
        
        if(objArquivo.exists())
            objArquivo.delete();
    }
}
