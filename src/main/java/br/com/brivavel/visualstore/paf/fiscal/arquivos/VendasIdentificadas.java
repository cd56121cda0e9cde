/*
 * Writes a fixed-layout text report of identified sales, one line per record type ending in CRLF,
 * into the inherited Saida output. A Z1 line holds the store's registration data and a Z2 line the
 * developer's. A Z3 line holds the laudo and the PAF name. Z4 lines each carry one customer's net
 * sales over the period, and a final Z9 line carries the count of Z4 lines. print writes the
 * records in that order. Callers set store, PDV, dates, optional customer document and laudo
 * before calling print or run.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.notamanual.NotaManual;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;

import java.io.IOException;
import java.util.Date;

public class VendasIdentificadas extends Saida implements Runnable {
   final private static String QUEBRA_LINHA = "\r\n";
   /**
    * Both connections are separate objects that the constructor points at the caller's connections
    * through setConexao; conDataBsp serves registration data and conLog the sales queries.
    */
   private Conexao conDataBsp = new Conexao();         
   private Conexao conLog = new Conexao();         
   private int loja = 0;
   private short pdv = 0;
   /**
    * Fixed when the object is constructed; it is only read through its getter and never printed.
    */
   private Date dataCriacao = new Date(); 
   private Date data = null;
   private Date datafim = null;
   /**
    * Zero means all customers; any other value restricts Z4 to that document.
    */
   private long cpfCnpj = 0L; 
   private String laudo = "";   

   public VendasIdentificadas(Conexao conDataBsp,Conexao conLog) {
      this.conDataBsp.setConexao(conDataBsp);
      this.conLog.setConexao(conLog);
   }

   public void print() throws Exception {
      // Both bounds are rebuilt by UtilDate.getMontaDateHora from the set date and a value parsed
      // from a fixed string before any query uses them; a null date set by the caller reaches this
      // call unchanged.
      data = UtilDate.getMontaDateHora(data,UtilDate.strToDate("01/01/1970","dd/MM/yyyy"));
      datafim = UtilDate.getMontaDateHora(datafim,UtilDate.strToDate("01/01/1970","dd/MM/yyyy"));
      this.printZ1();
      this.printZ2();
      this.printZ3();
      this.printZ4Z9();

      // Checked only after every record type is written, so it reports empty when Saida holds
      // nothing after all four steps.
      if (super.isEmpty())
         throw new RuntimeException("Sem movimentação");
   }

   private void printZ1() throws IOException {
      String cnpj       = "";
      String inscEst    = "";
      String inscMuni   = "";
      String razaoSocial = "";
      
      // Loads the store by its number; if editar fails, the store's own error message becomes the
      // exception.
      Lojas objLoja = new Lojas(this.conDataBsp, 999999);
      
      if (!objLoja.editar(loja)) {
         throw new RuntimeException(objLoja.data.erros.getMensagem());
      }
      
      // Removes dots, slashes and hyphens, so "12.345/6-7" becomes "1234567".
      inscEst = objLoja.data.getInscestadual().replaceAll("[./-]","");
      
      inscMuni = objLoja.data.getInscmunicipal().replaceAll("[./-]","");

      razaoSocial = Funcoes.removerAcento(objLoja.data.getRazaosocial()).toUpperCase();
      
      // Zero-pads the number to 14 digits, then keeps the first 14 characters, so a longer value
      // is cut on the right.
      cnpj = Funcoes.mid(Funcoes.format(objLoja.data.getCgc(),"00000000000000"),0,14);
      
      // Layout: "Z1", 14-character CNPJ, then state registration, municipal registration and
      // company name at widths 14, 14 and 50.
      super.print("Z1");
      super.print(cnpj);
      super.print(inscEst,14);
      super.print(inscMuni,14);
      super.print(razaoSocial,50);      
      super.print(QUEBRA_LINHA);                  
   }

   private void printZ2() throws IOException {
      Desenvolvedor desenInfo = new Desenvolvedor(this.conDataBsp);
      
      if (!desenInfo.carregar()) {
         throw new RuntimeException(desenInfo.data.erros.getMensagem());
      }
      
      super.print("Z2");
      // The developer CNPJ is zero-padded to 14 digits without the cut applied in Z1.
      super.print(Funcoes.format(desenInfo.data.getCnpj(),"00000000000000"));
      super.print(desenInfo.data.getInscestadual(),14);
      super.print(desenInfo.data.getInscmunicipal(),14);
      super.print(Funcoes.removerAcento(desenInfo.data.getRazaosocial()).toUpperCase(),50);
      super.print(QUEBRA_LINHA);      
   }

   private void printZ3() throws Exception {
      SQLCreator sql = new SQLCreator("total_dia");
      
      sql.addCampo("NOMEPAF");
      sql.addCampo("VERSAOPDV");
    
      sql.addCampo("loja", conLog.toString(loja), true);
      sql.addCampo("num_pdv", conLog.toString(pdv), true);
      // Both bounds are shifted back one day, so the window runs from the day before data to the
      // day before datafim.
      sql.addCampo("data", conLog.toString(UtilDate.addDiasData(data, -1)), true, ">=");
      sql.addCampo("data", conLog.toString(UtilDate.addDiasData(datafim, -1)), true, "<=");  
      sql.addSort("data",true);
      
      IRecordSet rst = this.conLog.getRecordSet(sql.getSelect());

      // Only the first row in ascending date order is used; no row aborts the whole report.
      if (!rst.next()) {
         rst.close();
         throw new Exception("Registro não encontrado para linha Z3");
      }

      super.print("Z3");
      // Uppercases the laudo, then removes every "RN", so "rn0042" becomes "0042".
      super.print(this.laudo.toUpperCase().replace("RN",""),10);
      super.print(Funcoes.removerAcento(rst.getString("NOMEPAF")).toUpperCase(),50);
      super.print("100.26.34".toUpperCase(),10);

      super.print(QUEBRA_LINHA);
      
      rst.close();      
   }

   private void printZ4Z9() throws Exception {
      int qtdZ4 = 0;

      SQLCreator sqlTotalCupom = new SQLCreator("total_cupom");
      SQLCreator sqlNotaManual = new SQLCreator("NOTA_MANUAL");
      
      // The customer filter goes into both queries, so cupons and manual notes are narrowed to the
      // same document.
      if (cpfCnpj != 0) {
         sqlTotalCupom.addCampo("cpfcnpjcliente",conLog.toString(cpfCnpj),true);
         sqlNotaManual.addCampo("CLIENTE_CPF_CNPJ",conLog.toString(cpfCnpj),true);
      }

      // Net sales per cupom row are gross plus additions minus discounts, item discounts and
      // cancellations; only uncancelled cupons of this store and PDV within data..datafim
      // inclusive count.
      sqlTotalCupom.addCampo("SUM(venda_bruta + acrescimo - (descontos + descontoitem + cancelamentos))","venda_liquida");            
      sqlTotalCupom.addCampo("cpfcnpjcliente");            
      sqlTotalCupom.addCampo("loja",conLog.toString(loja),true); 
      sqlTotalCupom.addCampo("num_pdv", conLog.toString(pdv),true);      
      sqlTotalCupom.addCampo("data", conLog.toString(data),true,">=");
      sqlTotalCupom.addCampo("data", conLog.toString(datafim),true,"<=");      
      sqlTotalCupom.addCampo("cpfcnpjcliente",conLog.toString(0),true,"<>");
      sqlTotalCupom.addCampo("cancelado",conLog.toString(0),true);
      sqlTotalCupom.addGroupBy("cpfcnpjcliente");
      
      // Manual notes have no PDV filter and count only those in the launched state; their end
      // bound is strictly before datafim plus one day, which covers the whole last day when
      // datafim carries a time.
      sqlNotaManual.addCampo("sum(VALORPRODUTOS + acrescimo - desconto)","venda_liquida");                        
      sqlNotaManual.addCampo("CLIENTE_CPF_CNPJ","cpfcnpjcliente");            
      sqlNotaManual.addCampo("loja",conLog.toString(loja),true);    
      sqlNotaManual.addCampo("situacao",conLog.toString(NotaManual.SITUACAO_LANCADO),true);    
      sqlNotaManual.addCampo("data", conLog.toString(data),true,">=");
      sqlNotaManual.addCampo("data", conLog.toString(UtilDate.addDiasData(datafim, 1)),true,"<");            
      sqlNotaManual.addCampo("CLIENTE_CPF_CNPJ",conLog.toString(0),true,"<>");
      sqlNotaManual.addGroupBy("CLIENTE_CPF_CNPJ");
       
      // Soma as vendas de cupons e notas manuais por CPF/CNPJ do cliente
      IRecordSet rst = conLog.getRecordSet("SELECT SUM(venda_liquida) as venda, cpfcnpjcliente from (" + sqlTotalCupom.getSelect() + " union all " + sqlNotaManual.getSelect() + ") tab group by cpfcnpjcliente");
      
      while (rst.next()) {
         super.print("Z4");
         // Both queries exclude document zero, so every Z4 line carries a non-zero customer
         // document.
         super.print(Funcoes.mid(Funcoes.format(rst.getLong("cpfcnpjcliente"),"00000000000000"), 0, 14),14);
         
         // Converts to cents and zero-pads to 14 digits, so 123.45 is printed as "00000000012345".
         super.print(Funcoes.format(rst.getDouble("venda") * 100,"00000000000000"),14);                                                      
         super.print(UtilDate.format(data,"yyyyMMdd"),8);
         super.print(UtilDate.format(datafim,"yyyyMMdd"),8);
         // Generation date and time come from the current clock, read separately for each field.
         super.print(UtilDate.format(UtilDate.now(),"yyyyMMdd"),8);
         super.print(UtilDate.format(UtilDate.now(),"HHmmss"),6);

         super.print(QUEBRA_LINHA);

         // Feeds the Z9 count, which is zero-padded to six digits, so three customers give
         // "000003".
         qtdZ4 += 1;
      }
      
      rst.close();      

      Desenvolvedor desenInfo = new Desenvolvedor(this.conDataBsp);
      
      if (!desenInfo.carregar()) {
         throw new RuntimeException(desenInfo.data.erros.getMensagem());
      }

         // Z9 is written even when no Z4 line was produced, with a count of "000000".
         super.print("Z9");
         super.print(Funcoes.format(desenInfo.data.getCnpj(),"00000000000000"),14);
         super.print(desenInfo.data.getInscestadual(),14);
         super.print(Funcoes.format(qtdZ4,"000000"),6);         
         super.print(QUEBRA_LINHA);                       
   }

   private void printEAD() {
   }

   public int getLoja() {
      return loja;
   }

   public void setLoja(int loja) {
      this.loja = loja;
   }

   public short getPdv() {
      return pdv;
   }

   public void setPdv(short pdv) {
      this.pdv = pdv;
   }

   public Date getData() {
      return data;
   }

   public void setData(Date data) {
      this.data = data;
   }

   public Date getDataFim() {
      return datafim;
   }

   public void setDataFim(Date datafim) {
      this.datafim = datafim;
   }
   
   /**
    * Exceptions, including "Sem movimentação", are printed and rethrown, and the output is not closed
    * when print fails.
    */
   public void run() {
      try {
         this.print();
         
         super.getOut().close();
      } catch (Exception e) {
         e.printStackTrace();
         // Checked exceptions are wrapped because run cannot declare them; RuntimeExceptions pass
         // through unchanged.
         throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
      }
   }

   public void setLaudo(String laudo) {
      this.laudo = laudo;
   }

   public String getLaudo() {
      return laudo;
   }

   public Date getDataCriacao() {
      return dataCriacao;
   }

   public long getCpfcnpj() {
      return cpfCnpj;
   }

   public void setCpfCnpj(long cpfCnpj) {
      this.cpfCnpj = cpfCnpj;
   }

   public static void main(String[] args) throws IOException {
   }
}
