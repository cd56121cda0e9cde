/*
 * Record for TIPO_CREDITO_LOJAS with codigo as the @index key and loja as a String field
 * defaulting to "".
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class TipoCreditoLojaData
  extends BaseData
{
  @index
  private int codigo;
  @field
  private String loja = "";
  
  public int getCodigo()
  {
    return this.codigo;
  }
  
  public void setCodigo(int codigo)
  {
    this.codigo = codigo;
  }
  
  public String getLoja()
  {
    return this.loja;
  }
  
  /**
   * The argument, though named descricao, is stored into loja.
   */
  public void setLoja(String descricao)
  {
    this.loja = descricao;
  }
}
