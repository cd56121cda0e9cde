/*
 * Declares the operations of a log converter: setters for store, PDV and log date, conversion by
 * process number with an optional file, and error reporting.
 */
package br.com.brivavel.visualstore.log.conversao;

import java.io.File;
import java.util.Date;

public interface ConversaoLog
{

    public int ConverterLog(int processo);

    public int ConverterLog(int processo, File arquivo) ;

    public void initialize() ;

    public void setLoja(int Loja) ;

    public void setPdv(int Pdv) ;

    public void setDataLog(Date data) ;

    public boolean hasErro();

    public void finalize();


    public String getErroMessage();
}
