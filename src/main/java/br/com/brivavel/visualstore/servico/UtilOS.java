/*
 * Picks the Windows implementation once, at class load, when the lower-cased os.name contains
 * "window", and Linux otherwise.
 */
package br.com.brivavel.visualstore.servico;

public class UtilOS
{
    private static VisualStoreOS service = System.getProperty("os.name").toLowerCase().contains("window") ? new VisualStoreOSWindows() : new VisualStoreOSLinux();

    public static VisualStoreOS getVisualStoreOS()
    {
        return service;
    }
}
