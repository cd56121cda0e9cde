/*
 * Receipt-reading contract: initialize prepares the implementation, CarregaCupom loads one
 * receipt, and the header getters and index-based item getters then read it.
 */
package br.com.brivavel.visualstore.pdv;

import java.util.Date;

public interface IConverteCupom {

 void initialize();

 void finalize();

 void setPath(String path);

 Double CPFCliente();

 Double PreVenda();

 int LojaEntrega();

 String erro_descricao(Double codigo);

 int QtdProdutos();

 Double CodigoEan(int indice);

 byte DigitoEan(int indice);

 Double Codigo(int indice);

 byte Digito(int indice);

 Double Qtde(int indice);

 Double QtdeEmb(int indice);

 Double PrecoUnitario(int indice);

 Double PrecoTotal(int indice);

 int Vendedor(int indice);

 boolean Cancelado(int indice);

 /**
  * Implementations report a missing receipt either by returning false or by throwing a
  * RuntimeException.
  */
 boolean CarregaCupom(Date Data, long Loja, long PDV, long cupom) throws RuntimeException;

 Double getNumeroNota();

 Double getDesconto();

 double DescontoRat(int indice);

 double DescontoItem(int indice);

 int Sequencial(int indice);

 String getCpfCnpjCliente();

 Double PercAliquota(int indice);

}
