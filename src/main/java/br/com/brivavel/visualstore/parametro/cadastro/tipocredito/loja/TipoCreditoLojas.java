/*
 * Maps TIPO_CREDITO_LOJAS through hand-built SQL rather than the inherited operations. salvar
 * inserts the current data pair, excluirLoja deletes one codigo and loja pair, and FindByCodigo
 * lists the rows for one codigo, each building its statement with SQLCreator on the inherited
 * connection.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Sistema;

import java.util.ArrayList;
import java.util.List;

public class TipoCreditoLojas
  extends ValidatorCRUD
{
  public TipoCreditoLojasData data;
  
  public TipoCreditoLojas(Conexao con)
  {
    this.data = new TipoCreditoLojasData();
    setConexao(con);
    this.tabela = "TIPO_CREDITO_LOJAS";
    this.objeto = "Tipo Crédito Loja";
    this.values = this.data;
  }
  
  public void initValues()
  {
    this.data = new TipoCreditoLojasData();
    this.values = this.data;
  }
  
  // Returns 0 on success and 1 when the insert fails
  @Override
  public int salvar()
  {
    // Both columns pass through conexao.toString before going into the INSERT; an affected-row
    // count of zero or less counts as failure and is logged.
    Conexao conexao = getConexao();
    int result = 0;
    SQLCreator sql = new SQLCreator("TIPO_CREDITO_LOJAS");
    
    sql.addCampo("LOJA", conexao.toString(this.data.getLoja()));
    sql.addCampo("CODIGO", conexao.toString(this.data.getCodigo()));
    if (conexao.executeSQL(sql.getInsert()) <= 0)
    {
      result = 1;
      Sistema.log.write("Erro ao inserir");
    }
    return result;
  }
  
  /**
   * Both columns are added with the true flag, as CODIGO is in FindByCodigo's filter, so the
   * DELETE targets the given pair; the row count is not returned to the caller.
   */
  public void excluirLoja(int codigo, int Loja)
  {
    Conexao conexao = getConexao();
    SQLCreator sql = new SQLCreator("TIPO_CREDITO_LOJAS");
    
    sql.addCampo("LOJA", String.valueOf(Loja), true);
    sql.addCampo("CODIGO", String.valueOf(codigo), true);
    
    conexao.executeSQL(sql.getDelete());
  }
  
  public List<TipoCreditoLojasData> FindByCodigo(int codigo)
  {
    Conexao conexao = getConexao();
    SQLCreator sql = new SQLCreator("TIPO_CREDITO_LOJAS");
    sql.addCampo("CODIGO", conexao.toString(codigo), true);
    sql.addCampo("LOJA");
    sql.addCampo("CODIGO");
    
    IRecordSet rst = null;
    rst = getConexao().getRecordSet(sql.getSelect());
    
    // No matching rows yields an empty list; the finally block closes the record set even when
    // reading a row throws.
    List<TipoCreditoLojasData> list = new ArrayList<>();
    try
    {
      while (rst.next())
      {
        TipoCreditoLojasData objData = new TipoCreditoLojasData(rst.getInt("Codigo"), rst.getInt("LOJA"));
        
        list.add(objData);
      }
    }
    finally
    {
      rst.close();
    }
    return list;
  }
}
