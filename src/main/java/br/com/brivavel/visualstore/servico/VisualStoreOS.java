/*
 * Operating-system actions: stopping the store processes and reading two component versions.
 */
package br.com.brivavel.visualstore.servico;

public interface VisualStoreOS
{
    public void killProcess();
    
    public String getVersaoVisualProcess();
    
    public String getVersaoEstatisticaETL();
}
