/*
 * Abstraction for counting a store's log files, either from local directories or from a remote
 * pooling service.
 */
package br.com.brivavel.visualstore.log.conversao;

import java.net.ConnectException;

public interface DataLogInfo {

   public int countFilesLoja(int loja) throws ConnectException;
   
}
