/*
 * Wraps the TIPO_CREDITO table in the inherited CRUD workflow. The constructor binds the
 * connection, table and label, and points values at a TipoCreditoData record that the key-taking
 * methods fill before they delegate.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoCredito
  extends ValidatorCRUD
{
  public TipoCreditoData data = new TipoCreditoData();
  
  public TipoCredito(Conexao con)
  {
    setConexao(con);
    this.tabela = "TIPO_CREDITO";
    this.objeto = "Tipo Crédito";
    this.values = this.data;
  }
  
  /**
   * Replaces data and values together so both keep naming one record; replacing only data would
   * leave the inherited operations working on the old one.
   */
  public void initValues()
  {
    this.data = new TipoCreditoData();
    this.values = this.data;
  }
  
  @Override
  public int salvar()
  {
    return super.salvar();
  }
  
  public void excluir(int codigo)
  {
    this.data.setCodigo(codigo);
    super.excluir();
  }
  
  public boolean existe(int codigo)
  {
    this.data.setCodigo(codigo);
    return super.existe();
  }
  
  public void editar(int codigo)
  {
    this.data.setCodigo(codigo);
    super.editar();
  }
  
  @Override
  public void incluir()
  {
    super.incluir();
  }
  
  @Override
  public void criticar()
  {
    super.criticar();
    if (getErros().getErro()) {
      return;
    }
  }
}
