/*
 * Reads and maintains delivery box types. It registers two connections with the repository base:
 * the given one at level DATABSP and a separate MDB connection at level MDB. A single
 * CaixaEntregaMdbData holder is shared with the base as values. edit, remove and isExist write the
 * code into that holder before delegating. getAll builds its own list from a query on the main
 * connection. finalize hands the MDB connection back to Application.
 */
package br.com.brivavel.visualstore.cadastro.tipo.caixaentrega;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.caixaentrega.CaixaEntregaData;
import br.com.brivavel.visualstore.model.register.type.caixaentrega.CaixaEntregaMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class CaixaEntregaDAO extends RepositoryCRUD implements IRepositoryCRUD<CaixaEntregaData> {

	private CaixaEntregaData data;
	private Conexao conMdb;

	public CaixaEntregaDAO(Conexao con) {
		super.setConexao(con);
		// Each DAO opens its own MDB connection, and only finalize closes it.
		conMdb = Application.getInstance().getNovaConexaoMdb();
		PtoSenha_Visualizar = Pontos_Senha.TIPO_CX_ENTREGA_VISUALIZAR;                 
		PtoSenha_Incluir = Pontos_Senha.TIPO_CX_ENTREGA_INCLUIR;                   
		PtoSenha_Alterar = Pontos_Senha.TIPO_CX_ENTREGA_EDITAR;                    
		PtoSenha_Excluir = Pontos_Senha.TIPO_CX_ENTREGA_EXCLUIR; 
		// Both connections are added before initValues, so the base knows both levels by the time
		// a holder exists.
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
		initValues();
	}

	/**
	 * The holder is the MDB subtype, stored as CaixaEntregaData, and it is assigned to both data
	 * and values.
	 */
	@Override
	public void initValues() {
		data = new CaixaEntregaMdbData();
		super.values = data;
	}

	@Override
	public void edit(int codigo) {
		data.setCodigo(codigo);
		super.enableEditMode();
	}

	@Override
	public CaixaEntregaData getData() {
		return data;
	}

	/**
	 * Copies only codigo and descricao into the existing holder instead of replacing it, so values
	 * in the base keeps pointing at the same object.
	 */
	@Override
	public void setData(CaixaEntregaData data) {
		this.data.setCodigo(data.getCodigo());
		this.data.setDescricao(data.getDescricao());
	}

	@Override
	public int save() {
		return super.save();
	}

	@Override
	public void remove(int id) {
		data.setCodigo(id);
		super.remove();
	}

	@Override
	public void enableInsertMode() {
		super.enableInsertMode();
	}

	@Override
	public void enableEditMode() {
		super.enableEditMode();
	}

	/**
	 * Sets the code on the shared holder first, because existe takes no argument.
	 */
	@Override
	public boolean isExist(int id) {
		data.setCodigo(id);
		return super.existe();
	}

	@Override
	public List<CaixaEntregaData> getAll() {
		List<CaixaEntregaData> listTipos = new ArrayList<CaixaEntregaData>();
		// Queries only the main connection, ordered by CODIGO. Each row becomes a new
		// CaixaEntregaData, separate from the DAO's holder, and no rows yields an empty list.
		IRecordSet rst = getConexao().getRecordSet(
				"SELECT * FROM CAIXA_ENTREGA ORDER BY CODIGO");
		while (rst.next()) {
			CaixaEntregaData data = new CaixaEntregaData();
			data.setCodigo(rst.getInt("CODIGO"));
			data.setDescricao(rst.getString("DESCRICAO"));
			listTipos.add(data);
		}
		// The record set is closed only after every row has been copied into the list.
		rst.close();
		return listTipos;
	}
	
	@Override
	protected void finalize() throws Throwable {
		Application.getInstance().closeConexao(conMdb);
	}

}
