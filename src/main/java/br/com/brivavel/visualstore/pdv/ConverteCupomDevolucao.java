/*
 * Loads a past sale receipt from the log database and exposes its header and still-returnable
 * items through the receipt interface, for building a return. initialize takes the shared log
 * connection and resets all state. CarregaCupom then loads the total record, the item record, the
 * fiscal note number and finally the item list, throwing a RuntimeException that names the first
 * lookup that fails. Item accessors read the in-memory list with zero-based indexes in sequential
 * order. The extra interfaces add pipe-prefixed formatting of sequence numbers and reduction
 * percentages, plus a one-call initialize-and-load.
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

public class ConverteCupomDevolucao implements IConverteCupom, SequencialCupomDevolucao, ListItemVendaTemp, PercentualReducaoCupomDevolucao {

 private Conexao connection;
 private TotalCupom totalCupom;
 private ItemVenda itemVenda;
 private double numeroNota;
 /**
  * Filled only by selectItemVendaItemDesconto, in query order; only initialize replaces it, so
  * loading again without initialize appends to the earlier items.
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
  // The item query keeps only rows with cancelado = 0, so this is false for every item loaded
  // here.
  return list.get(indice).getCancelado() != 0;
 }

 @Override
 public boolean CarregaCupom(Date Data, long Loja, long PDV, long Cupom) {

  // Store and receipt number are narrowed to int and PDV to short; values outside those ranges
  // wrap.
  if (!totalCupom.editar((int) Loja, Data, (short) PDV, (int) Cupom, (short) 90)) {
   throw new RuntimeException("TC NAO ENCONTRADO");
  }

  if (!itemVenda.editar((int) Loja, Data, (short) PDV, (int) Cupom, (short) 85, 1)) {
   throw new RuntimeException("IV  NAO ENCONTRADO ");
  }

  if (!selectNumeroNota(Data, Loja, PDV, Cupom)) {
   throw new RuntimeException("NF NAO ENCONTRADO");
  }

  if (!selectItemVendaItemDesconto(Data, Loja, PDV, Cupom)) {
   throw new RuntimeException("CUPOM SEM ITENS DISPONIVEIS PARA DEVOLUCAO.");
  }

  // Every failure above throws, so this method returns true whenever it returns.
  return true;
 }

 // Items of the receipt still available for return (sold quantity minus already returned quantity)
 private boolean selectItemVendaItemDesconto(Date data, long loja, long pdv, long cupom) {
  // The right join keeps item rows that have no discount row, with desconto_item then 0. The left
  // join to ITEM_VENDA_NFCE supplies PERC_REDUCAO, or -100 when it is missing. The devol_produtos
  // subquery sums the quantities already returned per original sequential, and QUANTIDADE is the
  // remainder: sold 5 with returns of 1 and 2 gives 5 - 3 = 2. Fully returned or cancelled items
  // are filtered out, and ordering by sequencial fixes each item's list index.
  String sql = "\tselect\r\n"
   + "\tcase\r\n"
   + "\t\twhen id.desconto is null then 0\r\n"
   + "\t\telse id.desconto\r\n"
   + "\tend as desconto_item,\r\n"
   + "\tiv.quantidade - COALESCE(dp.quantidade, 0) as QUANTIDADE,\r\n"
   + "   iv.SEQUENCIAL, \r\n"
   + "\tiv.COD_AUTOMACAO,\r\n"
   + "\tiv.DIG_AUTOMACAO,\r\n"
   + "\tiv.COD_INTERNO,\r\n"
   + "\tiv.PRECO_VENDA,\r\n"
   + "\tiv.QTD_EMBALAGEM,\r\n"
   + "\tiv.PRECO_TOTAL,\r\n"
   + "\tiv.CANCELADO,\r\n"
   + "\tiv.VENDEDOR,\r\n"
   + "\tiv.DESCONTO,\r\n"
   + "\tcoalesce(ivn.PERC_REDUCAO, -100) as PERC_REDUCAO\r\n"
   + "from\r\n"
   + "\tvm_log" + connection.getLinkDataBase() + "VW_ITEM_DESCONTO id\r\n"
   + "right join vm_log" + connection.getLinkDataBase() + "item_venda iv ON\r\n"
   + "\tid.loja = iv.loja\r\n"
   + "\tAND id.num_pdv = iv.num_pdv\r\n"
   + "\tAND id.data = iv.data\r\n"
   + "\tAND id.evento_cupom = iv.evento_cupom\r\n"
   + "\tAND id.evento_nsu = iv.evento_nsu\r\n"
   + "\tAND id.sequencial = iv.sequencial\r\n"
   + "left join \r\n"
   + "vm_log" + connection.getLinkDataBase() + "ITEM_VENDA_NFCE ivn on \r\n"
   + " \tivn.[DATA] = iv.[DATA]\r\n"
   + "\tAND ivn.EVENTO_CUPOM = iv.EVENTO_CUPOM\r\n"
   + "\tAND ivn.EVENTO_NSU = iv.EVENTO_NSU\r\n"
   + "\tAND ivn.LOJA = iv.LOJA\r\n"
   + "\tAND ivn.SEQUENCIALITEM = iv.SEQUENCIAL\r\n"
   + " left join \r\n"
   + "(select\r\n"
   + "\tLOJA,\r\n"
   + "\tDATA,\r\n"
   + "\tPDV,\r\n"
   + "\tcoo,\r\n"
   + "\tSEQUENCIALORIGEM,\r\n"
   + "\tSUM( QUANTIDADE ) as quantidade\r\n"
   + "from\r\n"
   + "\tvm_databsp" + connection.getLinkDataBase() + "devol_produtos\r\n"
   + "where\r\n"
   + "\tcoo = 1?\r\n"
   + "\tand loja = 2?\r\n"
   + "\tand pdv = 3?\r\n"
   + "\tand data = 4?\r\n"
   + "group by\r\n"
   + "\tLOJA,\r\n"
   + "\tDATA,\r\n"
   + "\tPDV,\r\n"
   + "\tcoo,\r\n"
   + "\tSEQUENCIALorigem) dp on\r\n"
   + "\tdp.coo = iv.num_cupom\r\n"
   + "\tand dp.loja = iv.LOJA\r\n"
   + "\tand dp.pdv = iv.NUM_PDV\r\n"
   + "\tand dp.data = iv.DATA\r\n"
   + "\tand dp.sequencialorigem = iv.sequencial\r\n"
   + "where\r\n"
   + "   iv.cancelado = 0 "
   + "\tand iv.num_cupom = 1?\r\n"
   + "\tand iv.loja = 2?\r\n"
   + "\tand iv.num_pdv = 3?\r\n"
   + "\tand iv.data = 4?\r\n"
   + "\tand iv.quantidade - COALESCE(dp.quantidade, 0) > 0\r\n"
   + "order by\r\n"
   + "\tiv.sequencial asc\r\n";
  // String.replace changes every occurrence, so each placeholder is filled both inside the
  // subquery and in the outer where clause.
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
  // Money values pass through a two-decimal pattern, and quantities and desconto_item through a
  // three-decimal one, then are parsed back; any comma becomes a dot so that Double.parseDouble
  // accepts the text.
  i.setPrecoUnitario(Double.parseDouble(Funcoes.format(rst.getFloat("PRECO_VENDA"), "0.00").replace(",", ".")));
  i.setQtde(Double.parseDouble(Funcoes.format(rst.getDouble("QUANTIDADE"), "0.000").replace(",", ".")));
  i.setQtdeEmb(Double.parseDouble(Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "0.000").replace(",", ".")));
  i.setPrecoTotal(Double.parseDouble(Funcoes.format(rst.getFloat("PRECO_TOTAL"), "0.00").replace(",", ".")));
  i.setCancelado(rst.getShort("CANCELADO"));
  i.setVendedor(rst.getDouble("VENDEDOR"));
  i.setDescontoRat(Double.parseDouble(Funcoes.format(rst.getFloat("DESCONTO"), "0.00").replace(",", ".")));
  i.setDescontoItem(Double.parseDouble(Funcoes.format(rst.getDouble("desconto_item"), "0.000").replace(",", ".")));
  i.setSequencial(rst.getInt("SEQUENCIAL"));
  i.setPercReducao(Double.parseDouble(Funcoes.format(rst.getDouble("PERC_REDUCAO"), "0.00").replace(",", ".")));
  list.add(i);
 }

 /**
  * Reads NUMERONOTA from NFCE for the given store, date, PDV and receipt; only the first row is
  * used, and numeroNota keeps its value when there is none.
  */
 private boolean selectNumeroNota(Date data, long loja, long pdv, long cupom) {
  SQLCreator sql = new SQLCreator("NFCE");
  sql.addCampo("NUMERONOTA");
  sql.addCampo("LOJA", connection.toString(loja), true);
  sql.addCampo("DATA", connection.toString(data), true);
  sql.addCampo("NUM_PDV", connection.toString(pdv), true);
  sql.addCampo("NUM_CUPOM", connection.toString(cupom), true);
  IRecordSet rst = connection.getRecordSet(sql.getSelect());
  boolean ret = false;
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
 public String getSequencial(int i) {
  return "|" + Funcoes.format(i, "000");
 }

 @Override
 public int Sequencial(int x) {
  return list.get(x).getSequencial();
 }

 @Override
 public List<ItemVendaTemp> getListItemVendaTemp(Date Data, long Loja, long PDV, long Cupom) {
  // initialize resets the connection, records and list first, so each call returns only this
  // receipt's items; failures surface as the exceptions thrown by CarregaCupom.
  initialize();
  CarregaCupom(Data, Loja, PDV, Cupom);
  return list;
 }

 @Override
 public String getCpfCnpjCliente() {
  // Needs the total record loaded, since readNIF keys its lookup on that record's date, events,
  // PDV and store.
  if (!totalCupom.data.isEdicao()) {
   throw new UnsupportedOperationException("Devolucao not initialized");
  }
  String ret = readNIF(totalCupom);
  // Wraps the text as K|text|@@ followed by character codes 13 and 10, a carriage return and a
  // line feed.
  ret = "K|" + ret + "|@@" + Funcoes.chr(13) + Funcoes.chr(10);

  return ret;
 }

 private String readNIF(TotalCupom total) {
  // Selects TEXTO from GENERICO with subtype 81 and the loaded total's date, cupom and NSU events,
  // PDV and store. A null TEXTO becomes the fallback text, and no matching row yields an empty
  // string.
  SQLCreator sql = new SQLCreator("VM_LOG" + connection.getLinkDataBase() + "GENERICO");
  sql.addCampo("COALESCE(TEXTO, 'NIF NAO ENCONTRADO') as TEXTO");
  sql.addCampo("SUBTIPO", connection.toString(81), true);
  sql.addCampo("DATA", connection.toString(total.data.getData()), true);
  sql.addCampo("EVENTO_CUPOM", connection.toString(total.data.getEventoCupom()), true);
  sql.addCampo("EVENTO_NSU", connection.toString(total.data.getEventoNsu()), true);
  sql.addCampo("NUMEROPDV", connection.toString(total.data.getNumPdv()), true);
  sql.addCampo("LOJA", connection.toString(total.data.getLoja()), true);

  IRecordSet rst = connection.getRecordSet(sql.getSelect());
  String nif = "";
  if (rst.next()) {
   nif = rst.getString("TEXTO");
  }
  rst.close();
  return nif;
 }

 @Override
 public Double PercAliquota(int x) {
  // Holds the item's PERC_REDUCAO, which is -100 when the item has no ITEM_VENDA_NFCE row.
  return list.get(x).getPercReducao();
 }

 @Override
 public String getPercentualReducao(Double percentualReducao) {
  // The value is multiplied by 100 before it is formatted with the twelve-zero pattern; for
  // example 0.25 gives 25, and the -100 default gives -10000.
  return "|" + Funcoes.format(percentualReducao * 100, "000000000000");
 }

}
