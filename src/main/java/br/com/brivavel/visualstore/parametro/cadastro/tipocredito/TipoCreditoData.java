/*
 * Holds one TIPO_CREDITO record for the CRUD base class: codigo carries @index as the key, the
 * other fields carry @field, and rangeString sets limits on several strings. Strings start as ""
 * and numbers as 0, so a new record holds no nulls. The accessors only read and write fields and
 * apply no limit themselves.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class TipoCreditoData
  extends BaseData
{
  @index
  private int codigo = 0;
  /**
   * Capped at 50 by rangeString, tighter than the 250 used by the tef_ strings below.
   */
  @field
  @rangeString(max=50)
  private String descricao = "";
  @field
  private short tipo = 0;
  @field(name="cheque_tipo")
  private short chequeTipo = 0;
  @field(name="tef_tipo")
  private short tefTipo = 0;
  @field(name="tef_rede")
  @rangeString(max=250)
  private String tefRede = "";
  @field(name="tef_bin")
  @rangeString(max=250)
  private String tefBin = "";
  @field(name="tef_restricao")
  @rangeString(max=250)
  private String tefRestricao = "";
  @field(name="tef_restricao_parc")
  @rangeString(max=250)
  private String tefRestricaoParc = "";
  /**
   * A byte, while other flag-like fields such as autoServico and usaParcela are short; the setter
   * takes a byte, so a wider value must be narrowed by the caller.
   */
  @field
  private byte usaAutorizacao = 0;
  @field
  private short autoServico = 0;
  @field(name="tipo_pagto")
  private short tipoPagto = 0;
  /**
   * Unlike the tef_ strings, tipoVendaLib, tipoVendaBloq and cuponagem carry no rangeString, so no
   * length limit is declared for them here.
   */
  @field
  private String tipoVendaLib = "";
  @field
  private String tipoVendaBloq = "";
  @field
  private String cuponagem = "";
  @field
  private short usaParcela = 0;
  @field(name="prioridade_desc")
  private int prioridadeDesc = 0;
  @field(name="tef_bandeira")
  @rangeString(max=250)
  private String tefBandeira = "";
  
  public int getCodigo()
  {
    return this.codigo;
  }
  
  /**
   * Stores the value as given; TipoCredito overwrites it before each keyed operation.
   */
  public void setCodigo(int codigo)
  {
    this.codigo = codigo;
  }
  
  public String getDescricao()
  {
    return this.descricao;
  }
  
  /**
   * No length check here: the 50 limit lives only in the annotation, so the setter accepts a
   * longer string.
   */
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
  
  public short getChequeTipo()
  {
    return this.chequeTipo;
  }
  
  public void setChequeTipo(short chequeTipo)
  {
    this.chequeTipo = chequeTipo;
  }
  
  public short getTefTipo()
  {
    return this.tefTipo;
  }
  
  public void setTefTipo(short tefTipo)
  {
    this.tefTipo = tefTipo;
  }
  
  public String getTefRede()
  {
    return this.tefRede;
  }
  
  public void setTefRede(String tefRede)
  {
    this.tefRede = tefRede;
  }
  
  public String getTefBin()
  {
    return this.tefBin;
  }
  
  public void setTefBin(String tefBin)
  {
    this.tefBin = tefBin;
  }
  
  public String getTefRestricao()
  {
    return this.tefRestricao;
  }
  
  public void setTefRestricao(String tefRestricao)
  {
    this.tefRestricao = tefRestricao;
  }
  
  public String getTefRestricaoParc()
  {
    return this.tefRestricaoParc;
  }
  
  public void setTefRestricaoParc(String tefRestricaoParc)
  {
    this.tefRestricaoParc = tefRestricaoParc;
  }
  
  public byte getUsaAutorizacao()
  {
    return this.usaAutorizacao;
  }
  
  public void setUsaAutorizacao(byte usaAutorizacao)
  {
    this.usaAutorizacao = usaAutorizacao;
  }
  
  public short getAutoServico()
  {
    return this.autoServico;
  }
  
  public void setAutoServico(short autoServico)
  {
    this.autoServico = autoServico;
  }
  
  public short getTipoPagto()
  {
    return this.tipoPagto;
  }
  
  public void setTipoPagto(short tipoPagto)
  {
    this.tipoPagto = tipoPagto;
  }
  
  public String getTipoVendaLib()
  {
    return this.tipoVendaLib;
  }
  
  public void setTipoVendaLib(String tipoVendaLib)
  {
    this.tipoVendaLib = tipoVendaLib;
  }
  
  public String getTipoVendaBloq()
  {
    return this.tipoVendaBloq;
  }
  
  public void setTipoVendaBloq(String tipoVendaBloq)
  {
    this.tipoVendaBloq = tipoVendaBloq;
  }
  
  public String getCuponagem()
  {
    return this.cuponagem;
  }
  
  public void setCuponagem(String cuponagem)
  {
    this.cuponagem = cuponagem;
  }
  
  public short getUsaParcela()
  {
    return this.usaParcela;
  }
  
  public void setUsaParcela(short usaParcela)
  {
    this.usaParcela = usaParcela;
  }
  
  public int getPrioridadeDesc()
  {
    return this.prioridadeDesc;
  }
  
  public void setPrioridadeDesc(int prioridadeDesc)
  {
    this.prioridadeDesc = prioridadeDesc;
  }
  
  public String getTefBandeira()
  {
    return this.tefBandeira;
  }
  
  public void setTefBandeira(String tefBandeira)
  {
    this.tefBandeira = tefBandeira;
  }
}
