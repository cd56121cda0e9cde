/*
 * Answers the per-store log file count by asking the selling-pool service how many fragments the
 * store still has to process.
 */
package br.com.brivavel.visualstore.log.conversao;

import br.com.brivavel.visualstore.connect.webservice.poolvendas.SellingPoolService;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.SellingPoolingFragmentsLeft;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.StoreFragmentsProcessingDTO;

import java.net.ConnectException;

public class DataLogMicroService implements DataLogInfo { 
   
   private SellingPoolingFragmentsLeft pooling = SellingPoolService.instance();
   
   @Override
   public int countFilesLoja(int loja) throws ConnectException {
      // A ConnectException from the service propagates to the caller.
      StoreFragmentsProcessingDTO t = pooling.consumeFilesToBeProcessedPerStore(loja);
      return t.getFragments();
   }

}
