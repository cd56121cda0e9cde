/*
 * Builds a fiscal file by driving external COM components through JACOB, then copies the result
 * into this object's Saida output. The caller sets the start date, end date and store, then calls
 * print directly, or run when the object is used as a thread. print opens a database connection
 * component and hands its connection objects to a generator component. The generator is given the
 * path of a temporary file, COM is released, and the file is passed to FileforOut before it is
 * deleted.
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

public class Sintegra extends Saida implements Runnable {
   private Date data = null;
   private Date dataFim = null;
   private int loja = 0;
   
   public void print() throws IOException {
      // Joins the thread to the COM multithreaded apartment, which must happen before any
      // ActiveXComponent is created; it is paired with ComThread.Release below.
      ComThread.InitMTA();     

      ActiveXComponent objConexao = new ActiveXComponent("VisualStore.clsConexoes");

      objConexao.invoke("OpenConnection");

      ActiveXComponent objGeraArquivo = new ActiveXComponent("VisualStore.ClsSintegra");

      // OpenConnection must already have run, because the generator receives the two connection
      // properties and the connection type read from the open connection component.
      objGeraArquivo.invoke("Conexao",new Variant[] {objConexao.getProperty("adoBSP"),
                                                     objConexao.getProperty("adoLog"),
                                                     objConexao.invoke("getTipoConexao")});
      
      File tempFile = File.createTempFile("VMIX",null);

      // Schedules removal at JVM exit in case an exception stops print before the explicit delete
      // at the end.
      tempFile.deleteOnExit();

      // Arguments go as start date, end date, store and canonical file path.
      objGeraArquivo.invoke("Inicializa",new Variant[] {new Variant(data),
                                                        new Variant(dataFim),
                                                        new Variant(loja),
                                                        new Variant(tempFile.getCanonicalPath())});

      // The connection is closed and COM released before the file is read, so the rest of print no
      // longer touches COM.
      objConexao.invoke("closeConnection");
      
      ComThread.Release();

      
      FileforOut fOut = new FileforOut();
      
      // FileforOut gets this object as its Saida before put receives the temporary file.
      fOut.setSaida(this);
      
      fOut.put(tempFile);  
      
      tempFile.delete();
   }

   @Override
   public void run() {
      try {
         // The output is closed only after print succeeds; an IOException is printed and not
         // rethrown, leaving the output open.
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
    * Calls print directly on the current thread with fixed dates and store 1, so the output is
    * never closed here.
    */
   public static void main(String[] args) throws IOException {
      Sintegra obj = new Sintegra();
      obj.setData(UtilDate.strToDate("05/11/2010","dd/MM/yyyy"));
      obj.setDataFim(UtilDate.strToDate("05/11/2010","dd/MM/yyyy"));
      obj.setLoja(1);
      obj.print();
   }
}
