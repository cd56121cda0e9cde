/*
 * Source that LogProcess polls for a job's progress; a null result makes LogProcess wait and ask
 * again.
 */
package br.com.brivavel.visualstore.connect.webservice.log;

public interface ConnectLog {

    Log searchLog(long id) throws Exception;
}
