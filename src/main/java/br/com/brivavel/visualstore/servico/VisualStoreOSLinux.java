/*
 * killProcess does nothing, and both versions are reported as "0.00", the value the Windows code
 * returns on failure.
 */
package br.com.brivavel.visualstore.servico;

public class VisualStoreOSLinux implements VisualStoreOS
{
    public void killProcess()
    {
    }
    
    public String getVersaoVisualProcess()
    {
        return "0.00";
    }
    
    public String getVersaoEstatisticaETL()
    {
        return "0.00";
    }
}
