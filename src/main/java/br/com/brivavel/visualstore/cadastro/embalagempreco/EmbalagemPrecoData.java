/*
 * Values object for the embalagem_preco table. @index marks the four key fields and @field the
 * plain columns, while rangeLong and rangeDouble declare bounds on Produto_Id, Sequencia, Loja,
 * Tabela and Preco_Venda. The public fields can be used directly or through the accessors.
 */
package br.com.brivavel.visualstore.cadastro.embalagempreco;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;

import java.util.Date;

public class EmbalagemPrecoData extends BaseData {

    /**
     * Key fields start at 0 in the constructor, below each min of 1, so a key left unset falls
     * outside its range.
     */
    @index
    @rangeLong(min=1, max=9999999999L)
    public long Produto_Id;
    @index
    @rangeLong(min=1, max=255)
    public byte Sequencia;
    @index
    @rangeLong(min=1, max=99999)
    public int Loja;
    @index
    @rangeLong(min=1, max=999999)
    public int Tabela;
    @field
    @rangeDouble(min=0, max=99999999999999.0)
    public double Preco_Venda;
    /**
     * Alterado and Tipo_Preco carry no range annotation; EmbalagemPreco.salvar sets Alterado to 1
     * on every save.
     */
    @field
    public byte Alterado;

    @field
    public byte Tipo_Preco;

    /**
     * Both dates start as 01/01/1980, parsed with the pattern dd/MM/yyyy, and have no range
     * annotation.
     */
    @field
    public Date Data_Inicial;
    @field
    public Date Data_Final;

    public EmbalagemPrecoData() {
      Produto_Id = 0;
      Sequencia  = 0;
      Loja       = 0;
      Tabela     = 0;
      Preco_Venda= 0D;
      Alterado   = 0;
      Tipo_Preco = 0;
      Data_Inicial = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
      Data_Final = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
    }

    /**
     * The accessors below only read or write the matching public field.
     */
    public byte getTipo_Preco() {
    return Tipo_Preco;
  }

  public void setTipo_Preco(byte tipo_Preco) {
    Tipo_Preco = tipo_Preco;
 
  }

  public Date getData_Inicial() {
    return Data_Inicial;
  }

  public void setData_Inicial(Date data_Inicial) {
    Data_Inicial = data_Inicial;
  }

  public Date getData_Final() {
    return Data_Final;
  }

  public void setData_Final(Date data_Final) {
    Data_Final = data_Final;
  }

  public long getProduto_Id() {
      return Produto_Id;
    }

    public void setProduto_Id(long produto_Id) {
      Produto_Id = produto_Id;
    }

    public byte getSequencia() {
      return Sequencia;
    }

    public void setSequencia(byte sequencia) {
      Sequencia = sequencia;
    }

    public int getLoja() {
      return Loja;
    }

    public void setLoja(int loja) {
      Loja = loja;
    }

    public int getTabela() {
      return Tabela;
    }

    public void setTabela(int tabela) {
      Tabela = tabela;
    }

    public double getPreco_Venda() {
      return Preco_Venda;
    }

    public void setPreco_Venda(double preco_Venda) {
      Preco_Venda = preco_Venda;
    }

    public byte getAlterado() {
      return Alterado;
    }

    public void setAlterado(byte alterado) {
      Alterado = alterado;
    }
}
