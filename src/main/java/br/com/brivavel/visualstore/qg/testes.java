/*
 * Runs an external program for one store per thread and copies everything it prints into the
 * system log, bracketed by start and end lines with timestamps.
 */
package br.com.brivavel.visualstore.qg;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class testes extends Thread{
    
    
    /**
     * Store code sent as the last pipe field of the program argument; it defaults to 000 and must
     * be set before start.
     */
    public String loja= "000";
    @Override
    public void run() {
    {
        ProcessBuilder pBuilder  = new ProcessBuilder("c:\\visualstore\\vmix\\exec\\visualstore", "execute|produtos|1|0|" + loja);
        // Merging stderr into stdout lets one reader drain both streams, so the child does not
        // stall on an unread error stream.
        pBuilder.redirectErrorStream(true);

        String line = null;
        try{
            Process p = pBuilder.start();
            Sistema.log.write("inicio " + loja + " " + UtilDate.now());
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Reads until the program closes its output, then waitFor collects its exit.
            while ((line = reader.readLine()) != null) {
                    Sistema.log.write("retorno: " + line);          
            }
            Sistema.log.write("final  " + loja + " " + UtilDate.now());
            p.waitFor();
        } catch (Exception ex) {
            // Any failure, from starting the program to reading its output, logs only erro and
            // prints the stack trace.
            Sistema.log.write("erro");
            ex.printStackTrace();
        }
    }
    }
    
    public void teste(String linha){
        
    
    
    }
    /**
     * Each thread gets its own loja before it is started, and started threads run their programs
     * at the same time.
     */
    public static void xmain(String[] args) {
                
            testes thr1  = new testes();
            testes thr2  = new testes();
            testes thr3  = new testes();
            testes thr93  = new testes();
            thr1.loja = "001";
            thr2.loja = "002";
            thr3.loja = "003";
            thr93.loja = "093";
            thr1.start();
            thr3.start();
            thr93.start();
    }
    
    
}
