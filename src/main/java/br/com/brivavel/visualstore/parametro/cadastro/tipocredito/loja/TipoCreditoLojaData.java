package br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja;

import br.com.maxicode.core.BaseData;

/**
 * Carries no field annotations, unlike the other data classes.
 */
public class TipoCreditoLojaData
  extends BaseData
{
  private int codigo;
  private String loja;
  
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
   * The parameter name differs from the field, but the value is stored as loja.
   */
  public void setLoja(String descricao)
  {
    this.loja = descricao;
  }
}
