package br.com.brivavel.visualstore.servico;

public class VisualStoreOSLinux implements VisualStoreOS
{
    /**
     * Does nothing on this platform.
     */
    public void killProcess()
    {
    }
    
    /**
     * No version source on this platform, so the default "0.00" is always returned.
     */
    public String getVersaoVisualProcess()
    {
        String versao = "0.00";
        return versao;
    }
    
    public String getVersaoEstatisticaETL()
    {
        String versao = "0.00";
        return versao;
    }
}
