/*
 * Builds a fiscal file through external COM components via JACOB and copies it into this object's
 * Saida output. The caller sets store and dates, then calls print or, as a thread, run, which also
 * closes the output. print opens a connection component, passes its connection objects to a
 * generator component, and gives the generator a temporary file path. It then releases COM, hands
 * the file to FileforOut and deletes it.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.paf.fiscal.utils.FileforOut;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class Sped extends Saida implements Runnable {
   private Date data = null;
   private Date dataFim = null;
   private int loja = 0;
   
   public void print() throws IOException {
      // Must precede every ActiveXComponent creation; ComThread.Release below ends the apartment
      // membership.
      ComThread.InitMTA();     

      ActiveXComponent objConexao = new ActiveXComponent("VisualStore.clsConexoes");

      objConexao.invoke("OpenConnection");

      ActiveXComponent objGeraArquivo = new ActiveXComponent("VisualStore.ClsSped");
      

      // Needs the connection opened above, since its properties and connection type are read from
      // it here.
      objGeraArquivo.invoke("Conexao",new Variant[] {objConexao.getProperty("adoBSP"),
                                                     objConexao.getProperty("adoLog"),
                                                     objConexao.invoke("getTipoConexao")});
      
      File tempFile = File.createTempFile("VMIX",null);
      // Backup removal at JVM exit if print throws before the delete at the end.
      tempFile.deleteOnExit();

      // Here the store is the first argument, followed by start date, end date and file path,
      // unlike the order used by the Sintegra generator.
      objGeraArquivo.invoke("Inicializa",new Variant[] {new Variant(loja),
                                                        new Variant(data),
                                                        new Variant(dataFim),
                                                        new Variant(tempFile.getCanonicalPath())});

      objConexao.invoke("closeConnection");
      
      ComThread.Release();

      
      FileforOut fOut = new FileforOut();
      
      // FileforOut writes through this object as its Saida.
      fOut.setSaida(this);
      
      fOut.put(tempFile);  
      
      tempFile.delete();
   }

   @Override
   public void run() {
      try {
         // Closes the output only after a successful print; on IOException the trace is printed
         // and the output stays open.
         this.print();
         
         super.getOut().close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public Date getData() {
      return data;
   }

   public void setData(Date data) {
      this.data = data;
   }

   public int getLoja() {
      return loja;
   }

   public void setLoja(int loja) {
      this.loja = loja;
   }

   public Date getDataFim() {
      return dataFim;
   }

   public void setDataFim(Date dataFim) {
      this.dataFim = dataFim;
   }   
   
   /**
    * Runs print on the calling thread with fixed values and store 1, without closing the output.
    */
   public static void main(String[] args) throws IOException {
      Sped obj = new Sped();
      obj.setData(UtilDate.strToDate("20/04/2011","dd/MM/yyyy"));
      obj.setDataFim(UtilDate.strToDate("20/04/2011","dd/MM/yyyy"));
      obj.setLoja(1);
      obj.print();
   }
}
