/*
 * Carries one promotion item row between ItemProdutoLoja and the generic validator. Every field
 * except ean carries validator annotations naming a column, and ean, by its own comment, exists
 * only in the command. The item points to its header through codigoCapa, which is tied to
 * PROCPRECOPROM_CAPA.CODIGO.
 */
package br.com.brivavel.visualstore.preco.lista.promocao;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;

public class ItemProdutoLojaData extends InfoLog02 
  {

    // NAO EXISTE NA TABELA, APENAS NO COMANDO
    private long ean = 0;
    /**
     * The inTable annotation ties each item to an existing header code in PROCPRECOPROM_CAPA.
     */
    @index(name = "CODIGO_CAPA")
    @inTable(table = "PROCPRECOPROM_CAPA", field = "CODIGO", name = "CODIGO_CAPA")
    private int codigoCapa = 0;
    @index(name = "PRODUTO_ID")
    private long produtoID = 0;
    @field
    private int sequencia = 0;
    @index(name = "SEQ_EMBALAGEM")
    private int seq_embalagem = 0;
    @index(name = "LOJA")
    private int loja = 0;
    /**
     * The range allows 0.01 up to 99999999.99 (9.999999999E7), so a zero price is outside it.
     */
    @field
    @rangeDouble(min = 0.01, max = 9.999999999E7)
    private double preco = 0;
    /**
     * A value of 0 marks an item outside a kit; aplicar copies only those items.
     */
    @index(name = "CODIGO_KIT")
    private long codigoKit = 0;

    public ItemProdutoLojaData()
      {
      }

    public int getCodigoCapa()
      {
        return codigoCapa;
      }

    public void setCodigoCapa(int codigo)
      {
        codigoCapa = codigo;
      }

    public long getProdutoID()
      {
        return produtoID;
      }

    public void setProdutoID(long produtoID)
      {
        this.produtoID = produtoID;
      }

    public long getEan()
      {
        return ean;
      }

    public void setEan(long ean)
      {
        this.ean = ean;
      }

    public int getSequencia()
      {
        return sequencia;
      }

    public void setSequencia(int sequencia)
      {
        this.sequencia = sequencia;
      }

    /**
     * Reads seq_embalagem, the packaging sequence that the EAN lookup in ItemProdutoLoja
     * overwrites.
     */
    public int getEmbalagem()
      {
        return seq_embalagem;
      }

    /**
     * Writes seq_embalagem; ItemProdutoLoja calls this with entry 1 of the EAN lookup.
     */
    public void setEmbalagem(int embalagem)
      {
        this.seq_embalagem = embalagem;
      }

    public int getLoja()
      {
        return loja;
      }

    public void setLoja(int loja)
      {
        this.loja = loja;
      }

    public double getPreco()
      {
        return preco;
      }

    public void setPreco(double preco)
      {
        this.preco = preco;
      }

    public long getCodigoKit()
      {
        return codigoKit;
      }

    public void setCodigoKit(long codigoKit)
      {
        this.codigoKit = codigoKit;
      }
  }
