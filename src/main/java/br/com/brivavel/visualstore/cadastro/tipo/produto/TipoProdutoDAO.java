/*
 * Handles creating, editing, removing, checking and listing product types in the TIPOS_PRODUTOS
 * table through the inherited CRUD base. The constructor assigns the product-type permission
 * points, registers the given connection and a new MDB connection, and creates one
 * TipoProdutoMdbData record. That record is shared with the base through values, so keyed methods
 * only set its code before delegating. getAll builds separate plain objects, and finalize releases
 * the MDB connection.
 */
package br.com.brivavel.visualstore.cadastro.tipo.produto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.product.TipoProdutoData;
import br.com.brivavel.visualstore.model.register.type.product.TipoProdutoMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TipoProdutoDAO extends RepositoryCRUD implements IRepositoryCRUD<TipoProdutoData> {
  private TipoProdutoData data;
  private Conexao conMdb;

  public TipoProdutoDAO(Conexao con)
  {
    super.setConexao(con);
    this.conMdb = Application.getInstance().getNovaConexaoMdb();
    this.PtoSenha_Visualizar = Pontos_Senha.TIPO_PRODUTO_VISUALIZAR;
    this.PtoSenha_Incluir = Pontos_Senha.TIPO_PRODUTO_INCLUIR;
    this.PtoSenha_Alterar = Pontos_Senha.TIPO_PRODUTO_ALTERAR;
    this.PtoSenha_Excluir = Pontos_Senha.TIPO_PRODUTO_EXCLUIR;
	
    // The main connection goes in under the DATABSP code before the MDB connection under the MDB
    // code.
    addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
    addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
    initValues();
  }

  public void initValues()
  {
    this.data = new TipoProdutoMdbData();
    // Sharing the object lets the base see the codigo and descricao that the other methods write
    // into this.data.
    super.values = this.data;
  }

  public void edit(int codigo)
  {
    this.data.setCodigo(codigo);
    super.enableEditMode();
  }

  public TipoProdutoData getData()
  {
    return this.data;
  }

  public void setData(TipoProdutoData data)
  {
    // Copies two fields into the held record instead of swapping the object, which keeps this.data
    // and values the same instance.
    this.data.setCodigo(data.getCodigo());
    this.data.setDescricao(data.getDescricao());
  }

  public int save()
  {
    return super.save();
  }

  public void remove(int id)
  {
    this.data.setCodigo(id);
    super.remove();
  }

  public void enableInsertMode()
  {
    super.enableInsertMode();
  }

  public void enableEditMode()
  {
    super.enableEditMode();
  }

  public boolean isExist(int id)
  {
    // The shared record's code is overwritten as a side effect, so an edit in progress ends up
    // with this key.
    this.data.setCodigo(id);
    return super.existe();
  }

  public List<TipoProdutoData> getAll()
  {
    List<TipoProdutoData> listTipos = new ArrayList<TipoProdutoData>();
    
    // Rows come back in CODIGO order through the main connection, and none gives an empty list.
    IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPOS_PRODUTOS ORDER BY CODIGO");
    while (rst.next())
    {
      TipoProdutoData data = new TipoProdutoData();
      data.setCodigo(rst.getInt("CODIGO"));
      data.setDescricao(rst.getString("DESCRICAO"));
      listTipos.add(data);
    }
    rst.close();
    
    return listTipos;
  }

  @Override
  protected void finalize() throws Throwable {
	  // Runs only when the garbage collector reclaims the DAO, so the MDB connection stays open
	  // until then.
	  Application.getInstance().closeConexao(this.conMdb);
  }
}
