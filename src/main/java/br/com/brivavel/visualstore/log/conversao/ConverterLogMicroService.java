/*
 * Offers the same conversion contract as the executable-based converter, but hands the conversion
 * to the LinkSale remote service after a local consistency check. Each ConverterLog call first
 * runs validateConversao, which resets the messages and opens and closes its own connections.
 * Connection and web-service errors become messages instead of being thrown. Callers set loja, pdv
 * and dataLog before converting and read hasErro afterwards.
 */
package br.com.brivavel.visualstore.log.conversao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.connect.webservice.linksale.LinkSale;
import br.com.brivavel.visualstore.connect.webservice.linksale.LinkSaleConvertSale;
import br.com.brivavel.visualstore.connect.webservice.linksale.LinkSaleService;
import br.com.brivavel.visualstore.connect.webservice.linksale.ResponseFromWebServiceException;
import br.com.brivavel.visualstore.connect.webservice.log.LogProcess;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.SellingPoolService;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;

import java.io.File;
import java.net.ConnectException;
import java.util.Date;

public class ConverterLogMicroService implements ConversaoLog {

   private Erros mensagens = new Erros();

   private int loja;
   private Date dataLog;
   private int pdv;
   /**
    * Used by the single-argument ConverterLog; the two-argument one fetches
    * LinkSaleService.instance() again, typed as LinkSale.
    */
   private LinkSaleConvertSale convert = LinkSaleService.instance();

   @Override
   public void initialize() {

   }

   public void finalize() {
   }

   /**
    * Returns the service's result, or 0 when validation fails or the call raises a connection or
    * response error.
    */
   @Override
   public int ConverterLog(int nroprocesso) {

      if (!validateConversao()) {
         return 0;
      }

      int resultado = 0;
      try {
         resultado = convert.convertSale(nroprocesso, loja, dataLog, pdv);
      }
      catch (ConnectException e) {
         mensagens.gerarErro(e.getMessage());
      }
      catch (ResponseFromWebServiceException e) {
         mensagens.gerarErro(e.getMessage());
      }
      return resultado;
   }

   /**
    * There is no reconsistir override here: a consistidoex of 0 always refuses the conversion, and
    * the row count must be exactly one.
    */
   private boolean validateConversao() {
      mensagens.inicializar();

      if (pdv <= 0) {
         mensagens.gerarErro("Numero do Pdv deve ser maior que Zero.");
         return false;
      }

      Conexao conLog = Application.getInstance().getNovaConexao("LOG");
      Conexao conBsp = Application.getInstance().getNovaConexao();

      ConsisteLog2 consiste = new ConsisteLog2(conLog, conBsp, null);
      consiste.setDt(dataLog);
      consiste.setNl(loja);
      consiste.setPdv(pdv);
      consiste.ConsistirLog();
      Application.getInstance().closeConexao(conBsp);
      Application.getInstance().closeConexao(conLog);

      if (consiste.valores.size() != 1) {
         mensagens.gerarErro("Não foi possível realizar consistência do pdv.");
         return false;
      }
      if (consiste.valores.get(0).consistidoex == 0) {
         mensagens.gerarErro("Pdv já está consistente para data informada.");
         return false;
      }

      return true;
   }

   /**
    * The processTask file is not used; the result starts at 1, so that value is returned when the
    * service call throws, and 0 only when validation fails.
    */
   @Override
   public int ConverterLog(int nroprocesso, File processTask) {

      if (!validateConversao()) {
         return 0;
      }
      
      LinkSale l = LinkSaleService.instance();
      
      int ret = 1;
      
      try {
         ret = l.convertSale(nroprocesso, loja, dataLog, pdv);
         // The LogProcess starts on its own thread only after convertSale returned, and this
         // method does not wait for it.
         LogProcess log = new LogProcess(SellingPoolService.instance(), nroprocesso);
         new Thread(log).start();
      }
      catch(ConnectException e){
         mensagens.gerarErro(e.getMessage());
      }
      catch (ResponseFromWebServiceException e) {
         mensagens.gerarErro(e.getMessage());
      }
      
      return ret;
   }

   @Override
   public boolean hasErro() {
      return mensagens.getErro();
   }

   @Override
   public String getErroMessage() {
      return mensagens.getMensagem();
   }

   public int getPdv() {
      return pdv;
   }

   public void setPdv(int pdv) {
      this.pdv = pdv;
   }

   public int getLoja() {
      return loja;
   }

   public void setLoja(int loja) {
      this.loja = loja;
   }

   public Date getDataLog() {
      return dataLog;
   }

   public void setDataLog(Date dataLog) {
      this.dataLog = dataLog;
   }

}
