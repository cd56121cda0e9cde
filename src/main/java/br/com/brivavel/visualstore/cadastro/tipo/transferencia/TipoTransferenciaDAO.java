/*
 * Handles creating, editing, removing, checking and listing transfer types in the
 * TIPOS_TRANSFERENCIA table using the inherited CRUD base. The constructor sets the transfer
 * permission points, registers the given connection and a freshly opened MDB connection, and
 * creates one TipoTransferenciaMdbData. That record is shared with the base as values, so edit,
 * remove and isExist only place the code on it before calling the base. getAll reads independently
 * into plain TipoTransferenciaData objects, and finalize closes the MDB connection.
 */
package br.com.brivavel.visualstore.cadastro.tipo.transferencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.transferencia.TipoTransferenciaData;
import br.com.brivavel.visualstore.model.register.type.transferencia.TipoTransferenciaMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TipoTransferenciaDAO extends RepositoryCRUD implements IRepositoryCRUD<TipoTransferenciaData> {
  private TipoTransferenciaData data;
  private Conexao conMdb;

  public TipoTransferenciaDAO(Conexao con)
  {
    super.setConexao(con);
    // A new MDB connection is opened for every instance and kept until finalize.
    this.conMdb = Application.getInstance().getNovaConexaoMdb();
    this.PtoSenha_Visualizar = Pontos_Senha.TIPO_TRANSFERENCIA_VISUALIZAR;
    this.PtoSenha_Incluir = Pontos_Senha.TIPO_TRANSFERENCIA_INCLUIR;
    this.PtoSenha_Alterar = Pontos_Senha.TIPO_TRANSFERENCIA_ALTERAR;
    this.PtoSenha_Excluir = Pontos_Senha.TIPO_TRANSFERENCIA_EXCLUIR;
	
    // The given connection is registered under the DATABSP code ahead of the MDB connection under
    // the MDB code.
    addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
    addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
    initValues();
  }

  public void initValues()
  {
    this.data = new TipoTransferenciaMdbData();
    // values and this.data must stay the same object for the codes written here to reach the base.
    super.values = this.data;
  }

  public void edit(int codigo)
  {
    this.data.setCodigo(codigo);
    super.enableEditMode();
  }

  public TipoTransferenciaData getData()
  {
    return this.data;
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
    // Overwrites the held record's code, so calling this while editing changes the key that record
    // carries.
    this.data.setCodigo(id);
    return super.existe();
  }

  public List<TipoTransferenciaData> getAll()
  {
    List<TipoTransferenciaData> listTipos = new ArrayList<TipoTransferenciaData>();
    
    // Uses the main connection, not conMdb, and returns an empty list when no rows exist.
    IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM TIPOS_TRANSFERENCIA ORDER BY CODIGO");
    while (rst.next())
    {
      TipoTransferenciaData data = new TipoTransferenciaData();
      data.setCodigo(rst.getInt("CODIGO"));
      data.setDescricao(rst.getString("DESCRICAO"));
      listTipos.add(data);
    }
    rst.close();
    
    return listTipos;
  }

  public void setData(TipoTransferenciaData data)
  {
    // Copies codigo and descricao into the held record rather than replacing it, keeping the
    // object the base holds unchanged.
    this.data.setCodigo(data.getCodigo());
    this.data.setDescricao(data.getDescricao());
  }
  
  @Override
  protected void finalize() throws Throwable {
	  // Runs only when the garbage collector reclaims the DAO, so the MDB connection stays open
	  // until then.
	  Application.getInstance().closeConexao(this.conMdb);
  }
}
