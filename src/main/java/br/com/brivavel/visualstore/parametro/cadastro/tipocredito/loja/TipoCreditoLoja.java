/*
 * Binds the TIPO_CREDITO_LOJAS table, which TipoCreditoLojas also uses, to the inherited CRUD
 * workflow through a TipoCreditoLojaData record.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class TipoCreditoLoja
  extends ValidatorCRUD
{
  public TipoCreditoLojaData data = new TipoCreditoLojaData();
  
  public TipoCreditoLoja(Conexao con)
  {
    setConexao(con);
    this.tabela = "TIPO_CREDITO_LOJAS";
    this.objeto = "Tipo Crédito Loja";
    this.values = this.data;
  }
  
  public void initValues()
  {
    this.data = new TipoCreditoLojaData();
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
}
