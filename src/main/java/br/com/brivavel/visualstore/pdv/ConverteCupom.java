/*
 * Bridges the receipt interface to the COM class VisualStore.clsCupom through JACOB, turning each
 * Java call into a COM method call or property set and converting the returned Variant to a Java
 * type. initialize must run first on the calling thread: it enters the COM multithreaded apartment
 * and creates the component that every other method dereferences, and finalize releases that
 * thread's COM state. Item accessors take a zero-based index and pass it on one higher. The
 * discount, note number, sequential, tax and customer-document methods are not forwarded and
 * return fixed zero or empty values.
 */
package br.com.brivavel.visualstore.pdv;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.util.Date;

public class ConverteCupom implements IConverteCupom {

 /**
  * Stays null until initialize, so any call before it fails with a NullPointerException.
  */
 ActiveXComponent objCupom = null;

 @Override
 public void initialize() {
  ComThread.InitMTA();
  objCupom = new ActiveXComponent("VisualStore.clsCupom");
 }

 @Override
 public void finalize() {
  // Release acts on the current thread, so it only undoes initialize when called from the thread
  // that ran it.
  ComThread.Release();
 }

 @Override
 public void setPath(String path) {
  objCupom.setProperty("path", path);
 }

 @Override
 public Double CPFCliente() {
  return objCupom.invoke("CPFCliente").getDouble();
 }

 @Override
 public Double PreVenda() {
  return objCupom.invoke("PreVenda").getDouble();
 }

 @Override
 public int LojaEntrega() {
  return objCupom.invoke("LojaEntrega").getInt();
 }

 @Override
 public String erro_descricao(Double codigo) {
  return objCupom.invoke("erro_descricao", new Variant(codigo)).getString();
 }

 @Override
 public int QtdProdutos() {
  return objCupom.invoke("QtdProdutos").getInt();
 }

 @Override
 public Double CodigoEan(int indice) {
  // This index is shifted by one like every other item accessor, so the same indice
  // addresses the same slot here as in Codigo or Qtde.
  return objCupom.invoke("CodigoEan", new Variant(indice + 1)).getDouble();
 }

 @Override
 public byte DigitoEan(int indice) {
  return objCupom.invoke("DigitoEan", new Variant(indice + 1)).getByte();
 }

 @Override
 public Double Codigo(int indice) {
  return objCupom.invoke("Codigo", new Variant(indice + 1)).getDouble();
 }

 @Override
 public byte Digito(int indice) {
  return objCupom.invoke("Digito", new Variant(indice + 1)).getByte();
 }

 @Override
 public Double Qtde(int indice) {
  return objCupom.invoke("Qtde", new Variant(indice + 1)).getDouble();
 }

 @Override
 public Double QtdeEmb(int indice) {
  return objCupom.invoke("QtdeEmb", new Variant(indice + 1)).getDouble();
 }

 // COM currency values are scaled by 10000
 @Override
 public Double PrecoUnitario(int indice) {
  // For example, a raw currency value of 125000 becomes 12.5.
  return objCupom.invoke("PrecoUnitario", new Variant(indice + 1)).getCurrency().longValue() / 10000D;
 }

 @Override
 public Double PrecoTotal(int indice) {
  return objCupom.invoke("PrecoTotal", new Variant(indice + 1)).getCurrency().longValue() / 10000D;
 }

 @Override
 public int Vendedor(int indice) {
  return objCupom.invoke("Vendedor", new Variant(indice + 1)).getInt();
 }

 @Override
 public boolean Cancelado(int indice) {
  return objCupom.invoke("Cancelado", new Variant(indice + 1)).getBoolean();
 }

 @Override
 public boolean CarregaCupom(Date Data, long Loja, long PDV, long Cupom) {
  // Each argument is wrapped in its own Variant, and the result is whatever boolean the COM method
  // returns; no exception is raised here for a receipt that is not found.
  return objCupom.invoke("CarregaCupom",
          new Variant(Data),
          new Variant(Loja),
          new Variant(PDV),
          new Variant(Cupom)).getBoolean();
 }

 @Override
 public Double getNumeroNota() {
  return 0D;
 }

 @Override
 public Double getDesconto() {
  return 0D;
 }

 @Override
 public double DescontoRat(int x) {
  return 0D;
 }

 @Override
 public double DescontoItem(int x) {
  return 0D;
 }

 @Override
 public int Sequencial(int x) {
  return 0;
 }

 @Override
 public String getCpfCnpjCliente() {
  return "";
 }

 @Override
 public Double PercAliquota(int x) {
  return 0D;
 }

 
}
