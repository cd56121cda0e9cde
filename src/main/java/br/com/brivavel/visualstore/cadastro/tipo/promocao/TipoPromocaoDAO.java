/*
 * Handles creating, editing, removing, checking and listing promotion types in the TIPOS_PROMOCAO
 * table on the inherited CRUD base. The constructor sets the promotion permission points,
 * registers the given connection and a new MDB connection, then calls initValues. initValues
 * builds the TipoPromocaoMdbData record that is shared with the base as values. Keyed methods
 * write the code into that record before delegating, while getAll fills fresh objects from the
 * main connection.
 */
package br.com.brivavel.visualstore.cadastro.tipo.promocao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.promotion.TipoPromocaoData;
import br.com.brivavel.visualstore.model.register.type.promotion.TipoPromocaoMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TipoPromocaoDAO extends RepositoryCRUD implements IRepositoryCRUD<TipoPromocaoData> {
	/**
	 * initValues, called at the end of the constructor, replaces this object with a new one and
	 * links that one to values.
	 */
	private TipoPromocaoData data = new TipoPromocaoMdbData();
        private Conexao conMdb;

	public TipoPromocaoDAO(Conexao con)
	{
		super.setConexao(con);
                this.conMdb = Application.getInstance().getNovaConexaoMdb();

		this.PtoSenha_Visualizar = Pontos_Senha.TIPO_PROMOCAO_VISUALIZAR;
		this.PtoSenha_Incluir = Pontos_Senha.TIPO_PROMOCAO_INCLUIR;
		this.PtoSenha_Alterar = Pontos_Senha.TIPO_PROMOCAO_ALTERAR;
		this.PtoSenha_Excluir = Pontos_Senha.TIPO_PROMOCAO_EXCLUIR;
                
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
		
		initValues();
	}

	public void initValues()
	{
		this.data = new TipoPromocaoMdbData();
		super.values = this.data;
	}

	public int save()
	{
		return super.save();
        }

	public boolean isExist(int codigo)
	{
		// Setting the code here overwrites the key of whatever record is currently held.
		this.data.setCodigo(codigo);
		return super.existe();
	}

	public TipoPromocaoData getData()
	{
		return this.data;
	}

	public void setData(TipoPromocaoData data)
	{
		// Only codigo and descricao are copied, so the object shared with the base stays the same.
		this.data.setCodigo(data.getCodigo());
		this.data.setDescricao(data.getDescricao());
	}

	public void edit(int codigo)
	{
		this.data.setCodigo(codigo);
		super.enableEditMode();
	}

	public void remove(int codigo)
	{
		this.data.setCodigo(codigo);
		super.remove();
	}

	public List<TipoPromocaoData> getAll()
	{
		List<TipoPromocaoData> listTipos = new ArrayList<TipoPromocaoData>();
		
		// An empty table yields an empty list, and otherwise rows come in CODIGO order.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM TIPOS_PROMOCAO ORDER BY CODIGO");
		while (rst.next())
		{
			TipoPromocaoData data = new TipoPromocaoData();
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
