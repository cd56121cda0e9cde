/*
 * Carries one casadinha in memory: scalar settings plus two child lists, one of
 * CasadinhaProdutosData and one of CasadinhaLojasData. Setters store values as given, with no
 * checks. The situation constants and the default integration code are read by CasadinhaProduto,
 * which filters on situation 0 and writes SITUACAO_DESATIVADA when a casadinha's end date has
 * passed.
 */
package br.com.brivavel.visualstore.cadastro.casadinha;

import br.com.maxicode.core.BaseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CasadinhaData extends BaseData {
  /**
   * Like the other fields with no initialiser, starts at 0; the Strings and Dates below start
   * null.
   */
  private int codigo;
  
  private String descricao;
  
  private String cuponagem;
  
  /**
   * Held as double, while quantidadeMaxima is an int, so fractional amounts fit here but not
   * there.
   */
  private double quantidade;
  
  /**
   * The byte fields hold codes from -128 to 127 and start at 0.
   */
  private byte tipo;
  
  private byte tipopromovido;
  
  private byte tipodesconto;
  
  private byte finalizadora;
  
  private byte produtosorigem;
  
  /**
   * Both dates stay null until set, and no order between start and end is enforced here.
   */
  private Date dataIni;
  
  private Date dataFim;
  
  /**
   * Starts at 0, equal to SITUACAO_ATIVA, so a new record counts as active unless set otherwise.
   */
  private byte situacao;
  
  private int prioridade;
  
  private double quantidadePromovida;
  
  private int quantidadeMaxima;
  
  private String imagem;
  
  private String mensagem;
  
  private byte unidadeMedida;
  
  /**
   * Starts null rather than CODIGO_INTEGRACAO_DEFAULT; only a setter call gives it a value.
   */
  private String codigoIntegracao;
  
  private String codigoIntegracaoAux;
  
  private double valorRatearItens;
  
  private byte tipoAcumuladoOrigem;
  
  private byte tipoCampanha;
  
  private byte tipoRecebimento;
  
  private double valorMinimo;
  
  /**
   * Explicitly false, the same as the Java default for boolean.
   */
  private boolean fidelidade = false;
  
  /**
   * Both lists start empty and non-null, but their setters accept any list, null included.
   */
  private List<CasadinhaProdutosData> casadinhaProdutos = new ArrayList<CasadinhaProdutosData>();
  
  //CasadinhaLojas
  private List<CasadinhaLojasData> casadinhaLojas = new ArrayList<CasadinhaLojasData>();
  
  /*
   [0] => 0 - ATIVA
   [1] => 1 - DESATIVADA

  */
   public static final byte SITUACAO_ATIVA = 0;
   
   /**
    * CasadinhaProduto writes this value into SITUACAO when it turns off a casadinha whose
    * DATAFINAL is before today.
    */
   public static final byte SITUACAO_DESATIVADA = 1;
   
   /**
    * código de integração padrão.
    */
   public static final String CODIGO_INTEGRACAO_DEFAULT = "0";

  public int getCodigo() {
    return this.codigo;
  }
  
  public void setCodigo(int codigo) {
    this.codigo = codigo;
  }
  
  public int getPrioridade() {
    return this.prioridade;
  }
  
  public void setPrioridade(int prioridade) {
    this.prioridade = prioridade;
  }
  
  public String getDescricao() {
    return this.descricao;
  }
  
  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }
  
  public String getCuponagem() {
    return this.cuponagem;
  }
  
  public void setCuponagem(String cuponagem) {
    this.cuponagem = cuponagem;
  }
  
  public double getQuantidade() {
    return this.quantidade;
  }
  
  public void setQuantidade(double quantidade) {
    this.quantidade = quantidade;
  }
  
  public byte getTipo() {
    return this.tipo;
  }
  
  public void setTipo(byte tipo) {
    this.tipo = tipo;
  }
  
  public byte getTipopromovido() {
    return this.tipopromovido;
  }
  
  public void setTipopromovido(byte tipopromovido) {
    this.tipopromovido = tipopromovido;
  }
  
  public byte getTipodesconto() {
    return this.tipodesconto;
  }
  
  public void setTipodesconto(byte tipodesconto) {
    this.tipodesconto = tipodesconto;
  }
  
  public byte getFinalizadora() {
    return this.finalizadora;
  }
  
  public void setFinalizadora(byte finalizadora) {
    this.finalizadora = finalizadora;
  }

  public byte getTipoRecebimento() {
	  return tipoRecebimento;
  }

  public void setTipoRecebimento(byte tipoRecebimento) {
	  this.tipoRecebimento = tipoRecebimento;
  }
 
  public byte getProdutosorigem() {
    return this.produtosorigem;
  }
  
  public void setProdutosorigem(byte produtosorigem) {
    this.produtosorigem = produtosorigem;
  }
  
  /**
   * Takes the Date reference as given, so later changes the caller makes to that Date object show
   * here.
   */
  public void setDataIni(Date dataIni) {
    this.dataIni = dataIni;
  }
  
  public Date getDataIni() {
    return this.dataIni;
  }
  
  public void setDataFim(Date dataFim) {
    this.dataFim = dataFim;
  }
  
  public Date getDataFim() {
    return this.dataFim;
  }
  
  public byte getSituacao() {
    return this.situacao;
  }
  
  public void setSituacao(byte situacao) {
    this.situacao = situacao;
  }
  
  public double getQuantidadePromovida() {
    return this.quantidadePromovida;
  }
  
  public void setQuantidadePromovida(double quantidadePromovida) {
    this.quantidadePromovida = quantidadePromovida;
  }
  
  public int getQuantidadeMaxima() {
    return this.quantidadeMaxima;
  }
  
  public void setQuantidadeMaxima(int quantidadeMaxima) {
    this.quantidadeMaxima = quantidadeMaxima;
  }
  
  public String getImagem() {
    return this.imagem;
  }
  
  public void setImagem(String imagem) {
    this.imagem = imagem;
  }
  
  public String getMensagem() {
    return this.mensagem;
  }
  
  public void setMensagem(String mensagem) {
    this.mensagem = mensagem;
  }
  
  public byte getUnidadeMedida() {
    return this.unidadeMedida;
  }
  
  public void setUnidadeMedida(byte unidadeMedida) {
    this.unidadeMedida = unidadeMedida;
  }

public String getCodigoIntegracao() {
	return codigoIntegracao;
}

public void setCodigoIntegracao(String codigoIntegracao) {
	this.codigoIntegracao = codigoIntegracao;
}

public String getCodigoIntegracaoAux()
{
	return codigoIntegracaoAux;
}

public void setCodigoIntegracaoAux( String codigoIntegracaoAux )
{
	this.codigoIntegracaoAux = codigoIntegracaoAux;
}

/**
 * Returns the list itself, not a copy, so items added through the result land in this object.
 */
public List<CasadinhaProdutosData> getCasadinhaProdutos(){
	return casadinhaProdutos;
}

/**
 * Keeps the caller's list reference, so the caller's later edits to that list show here.
 */
public void setCasadinhaProdutos(List<CasadinhaProdutosData> casadinhaProdutos){
	this.casadinhaProdutos = casadinhaProdutos;
}

public List<CasadinhaLojasData> getCasadinhaLojas() {
	return casadinhaLojas;
}

public void setCasadinhaLojas(List<CasadinhaLojasData> casadinhaLojas) {
	this.casadinhaLojas = casadinhaLojas;
}

public double getValorRatearItens() {
	return valorRatearItens;
}

public void setValorRatearItens(double valorRatearItens) {
	this.valorRatearItens = valorRatearItens;
}

public byte getTipoAcumuladoOrigem() {
	return tipoAcumuladoOrigem;
}

public void setTipoAcumuladoOrigem(byte tipoAcumuladoOrigem) {
	this.tipoAcumuladoOrigem = tipoAcumuladoOrigem;
}

public byte getTipoCampanha() {
	return tipoCampanha;
}

public void setTipoCampanha(byte tipoCampanha) {
	this.tipoCampanha = tipoCampanha;
}

public double getValorMinimo() {
	return valorMinimo;
}

public void setValorMinimo(double valorMinimo) {
	this.valorMinimo = valorMinimo;
}

public boolean isFidelidade() {
	return fidelidade;
}

public void setFidelidade(boolean fidelidade) {
	this.fidelidade = fidelidade;
}

}
