/*
 * Loads a sale receipt from the log database and exposes its header and every item row through the
 * receipt interface. initialize takes the shared log connection and resets the records, the note
 * number and the list. CarregaCupom then loads the total record, the item record, the fiscal note
 * number and the item rows in that order, returning false at the first lookup that finds nothing.
 * Item accessors read the in-memory list with zero-based indexes ordered by sequential, while
 * PercAliquota and getCpfCnpjCliente return fixed values.
 */
package br.com.brivavel.visualstore.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConverteCupomVisualStore implements IConverteCupom {

 private Conexao connection;
 private TotalCupom totalCupom;
 private ItemVenda itemVenda;
 private double numeroNota;
 /**
  * Filled only by selectItemVendaItemDesconto; only initialize replaces it, so a second load
  * without initialize appends to the earlier items.
  */
 private List<ItemVendaTemp> list;

 @Override
 public void initialize() {
  connection = Application.getInstance().getConexaoLog();
  totalCupom = new TotalCupom(connection);
  itemVenda = new ItemVenda(connection);
  numeroNota = 0;
  list = new ArrayList<>();
 }

 @Override
 public void finalize() {
 }

 @Override
 public void setPath(String path) {
 }

 @Override
 public Double CPFCliente() {
  return (double) totalCupom.data.getCpfcnpjcliente();
 }

 @Override
 public Double PreVenda() {
  // Comes from the item record loaded by itemVenda.editar rather than from the total.
  return itemVenda.data.getNumeroprevenda();
 }

 @Override
 public int LojaEntrega() {
  return totalCupom.data.getLojapedido();
 }

 @Override
 public String erro_descricao(Double codigo) {
  return "";
 }

 @Override
 public int QtdProdutos() {
  return list.size();
 }

 @Override
 public Double CodigoEan(int indice) {
  return list.get(indice).getCodigoEan();
 }

 @Override
 public byte DigitoEan(int indice) {
  return (byte) (int) list.get(indice).getDigitoEan();
 }

 @Override
 public Double Codigo(int indice) {
  return list.get(indice).getCodigo();
 }

 @Override
 public byte Digito(int indice) {
  return (byte) 0;
 }

 @Override
 public Double Qtde(int indice) {
  return list.get(indice).getQtde();
 }

 @Override
 public Double QtdeEmb(int indice) {
  return list.get(indice).getQtdeEmb();
 }

 @Override
 public Double PrecoUnitario(int indice) {
  return list.get(indice).getPrecoUnitario();
 }

 @Override
 public Double PrecoTotal(int indice) {
  return list.get(indice).getPrecoTotal();
 }

 @Override
 public int Vendedor(int indice) {
  return (int) list.get(indice).getVendedor();
 }

 @Override
 public boolean Cancelado(int indice) {
  // The item query does not filter on CANCELADO, so cancelled items are listed and report true
  // here.
  return list.get(indice).getCancelado() != 0;
 }

 @Override
 public boolean CarregaCupom(Date Data, long Loja, long PDV, long Cupom) {
  // Store and receipt number are narrowed to int and PDV to short before the lookups. Steps after
  // a false return never run, so records from earlier steps may already be loaded.
  if (!totalCupom.editar((int) Loja, Data, (short) PDV, (int) Cupom, (short) 90)) {
   return false;
  }
  if (!itemVenda.editar((int) Loja, Data, (short) PDV, (int) Cupom, (short) 85, 1)) {
   return false;
  }
  if (!selectNumeroNota(Data, Loja, PDV, Cupom)) {
   return false;
  }
  if (!selectItemVendaItemDesconto(Data, Loja, PDV, Cupom)) {
   return false;
  }
  return true;
 }

 private boolean selectItemVendaItemDesconto(Date data, long loja, long pdv, long cupom) {
  // The right join keeps items without a discount row, with desconto_item then 0, and iv.*
  // supplies the columns that addItemVendaTemp reads. The tables are named without a database
  // prefix, so they are looked up in the connection's current database.
  String sql = "select case when id.desconto is null then 0 else id.desconto end as desconto_item, iv.* from dbo.VW_ITEM_DESCONTO id "
   + "right join item_venda iv ON\r\n"
   + "id.loja = iv.loja AND\r\n"
   + "id.num_pdv = iv.num_pdv AND\r\n"
   + "id.data = iv.data AND\r\n"
   + "id.evento_cupom = iv.evento_cupom AND\r\n"
   + "id.evento_nsu = iv.evento_nsu AND\r\n"
   + "id.sequencial = iv.sequencial where iv.num_cupom = 1? and iv.loja = 2? and iv.num_pdv = 3? and iv.data = 4? order by sequencial asc";
  // Each placeholder appears once and is replaced with the connection's text form of the value.
  sql = sql.replace("1?", connection.toString(cupom));
  sql = sql.replace("2?", connection.toString(loja));
  sql = sql.replace("3?", connection.toString(pdv));
  sql = sql.replace("4?", connection.toString(data));
  IRecordSet rst = connection.getRecordSet(sql);
  if (!rst.next()) {
   return false;
  }
  // The emptiness check already consumed the first row, so that row is added before the loop reads
  // the rest.
  addItemVendaTemp(rst, new ItemVendaTemp());
  while (rst.next()) {
   addItemVendaTemp(rst, new ItemVendaTemp());
  }
  return true;
 }

 private void addItemVendaTemp(IRecordSet rst, ItemVendaTemp i) {
  i.setCodigoEan(rst.getLong("COD_AUTOMACAO"));
  i.setDigitoEan(rst.getShort("DIG_AUTOMACAO"));
  i.setCodigo(rst.getInt("COD_INTERNO"));
  // Money goes through a two-decimal pattern, and quantities and desconto_item through a
  // three-decimal one; commas become dots so that parsing succeeds.
  i.setPrecoUnitario(Double.parseDouble(Funcoes.format(rst.getFloat("PRECO_VENDA"), "0.00").replace(",", ".")));
  i.setQtde(Double.parseDouble(Funcoes.format(rst.getDouble("QUANTIDADE"), "0.000").replace(",", ".")));
  i.setQtdeEmb(Double.parseDouble(Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "0.000").replace(",", ".")));
  i.setPrecoTotal(Double.parseDouble(Funcoes.format(rst.getFloat("PRECO_TOTAL"), "0.00").replace(",", ".")));
  i.setCancelado(rst.getShort("CANCELADO"));
  i.setVendedor(rst.getDouble("VENDEDOR"));
  i.setDescontoRat(Double.parseDouble(Funcoes.format(rst.getFloat("DESCONTO"), "0.00").replace(",", ".")));
  i.setDescontoItem(Double.parseDouble(Funcoes.format(rst.getDouble("desconto_item"), "0.000").replace(",", ".")));
  // No reduction percentage is stored, and PercAliquota returns 0 regardless.
  i.setSequencial(rst.getInt("SEQUENCIAL"));
  list.add(i);
 }

 private boolean selectNumeroNota(Date data, long loja, long pdv, long cupom) {
  SQLCreator sql = new SQLCreator("NFCE");
  sql.addCampo("NUMERONOTA");
  sql.addCampo("LOJA", connection.toString(loja), true);
  sql.addCampo("DATA", connection.toString(data), true);
  sql.addCampo("NUM_PDV", connection.toString(pdv), true);
  sql.addCampo("NUM_CUPOM", connection.toString(cupom), true);
  IRecordSet rst = connection.getRecordSet(sql.getSelect());
  boolean ret = false;
  // numeroNota changes only when NFCE has a row for the receipt.
  if (ret = rst.next()) {
   numeroNota = rst.getDouble("NUMERONOTA");
  }
  return ret;

 }

 @Override
 public Double getNumeroNota() {
  return numeroNota;
 }

 @Override
 public Double getDesconto() {
  return totalCupom.data.getDescontos();
 }

 @Override
 public double DescontoRat(int index) {
  return list.get(index).getDescontoRat();
 }

 @Override
 public double DescontoItem(int index) {
  return list.get(index).getDescontoItem();
 }

 @Override
 public int Sequencial(int x) {
  return list.get(x).getSequencial();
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
