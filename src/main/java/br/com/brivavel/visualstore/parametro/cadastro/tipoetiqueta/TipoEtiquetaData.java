/*
 * Record for TIPOS_ETIQUETAS with a composite key, since tipo and codigo both carry @index.
 * Besides descricao it holds six short zpl strings, one per variant named by its field: normal,
 * promocao, clube, promocaoClube, atacado and multiplo. Setters store values unchecked; the limits
 * exist only as annotations.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipoetiqueta;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;

public class TipoEtiquetaData
  extends BaseData
{
  /**
   * Stored as short but declared 0 to 255 by rangeLong, so a value such as 300 fits the type yet
   * falls outside the declared range.
   */
  @index
  @rangeLong(min=0L, max=255L)
  private short tipo = 0;
  @index
  @rangeLong(min=0L, max=255L)
  private short codigo = 0;
  /**
   * Limited to 25 by rangeString, shorter than TipoCredito's 50.
   */
  @field
  @rangeString(max=25)
  private String descricao = "";
  /**
   * Each zpl field is capped at 8 by rangeString.
   */
  @field
  @rangeString(max=8)
  private String zplNormal = "";
  @field
  @rangeString(max=8)
  private String zplPromocao = "";
  @field
  @rangeString(max=8)
  private String zplClube = "";
  @field
  @rangeString(max=8)
  private String zplPromocaoClube = "";
  @field
  @rangeString(max=8)
  private String zplAtacado = "";
  @field
  @rangeString(max=8)
  private String zplMultiplo = "";
  
  public String getDescricao()
  {
    return this.descricao;
  }
  
  public void setDescricao(String descricao)
  {
    this.descricao = descricao;
  }
  
  public short getTipo()
  {
    return this.tipo;
  }
  
  public void setTipo(short tipo)
  {
    this.tipo = tipo;
  }
  
  public short getCodigo()
  {
    return this.codigo;
  }
  
  /**
   * Takes a short, so callers passing an int must cast; no range check happens here.
   */
  public void setCodigo(short codigo)
  {
    this.codigo = codigo;
  }
  
  public String getZplNormal()
  {
    return this.zplNormal;
  }
  
  public void setZplNormal(String zplNormal)
  {
    this.zplNormal = zplNormal;
  }
  
  public String getZplPromocao()
  {
    return this.zplPromocao;
  }
  
  public void setZplPromocao(String zplPromocao)
  {
    this.zplPromocao = zplPromocao;
  }
  
  public String getZplClube()
  {
    return this.zplClube;
  }
  
  public void setZplClube(String zplClube)
  {
    this.zplClube = zplClube;
  }
  
  public String getZplPromocaoClube()
  {
    return this.zplPromocaoClube;
  }
  
  public void setZplPromocaoClube(String zplPromocaoClube)
  {
    this.zplPromocaoClube = zplPromocaoClube;
  }
  
  public String getZplAtacado()
  {
    return this.zplAtacado;
  }
  
  public void setZplAtacado(String zplAtacado)
  {
    this.zplAtacado = zplAtacado;
  }
  
  public String getZplMultiplo()
  {
    return this.zplMultiplo;
  }
  
  public void setZplMultiplo(String zplMultiplo)
  {
    this.zplMultiplo = zplMultiplo;
  }
}
