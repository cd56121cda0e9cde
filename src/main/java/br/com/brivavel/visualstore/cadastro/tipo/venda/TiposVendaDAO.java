/*
 * Loads and maintains sale types in TIPOS_VENDA through the RepositoryCRUD base class. The
 * constructor registers two connections with the base: the caller's connection under the DATABSP
 * level and a newly obtained Mdb connection under the MDB level. It then builds one working
 * record, which it shares with the base as values. edit, isExist and remove write a codigo into
 * that record and call the matching base operation, while getAll reads the caller's connection and
 * returns new objects.
 */
package br.com.brivavel.visualstore.cadastro.tipo.venda;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.model.register.type.venda.TipoVendaMdbData;
import br.com.brivavel.visualstore.model.register.type.venda.TiposVendaData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TiposVendaDAO extends RepositoryCRUD implements IRepositoryCRUD<TiposVendaData> {
	
	private TiposVendaData data;
	private Conexao conMdb;

	public TiposVendaDAO(Conexao con) {
		super(false);
		setConexao(con);
		conMdb = Application.getInstance().getNovaConexaoMdb();
		super.PtoSenha_Visualizar = 2008;
		super.PtoSenha_Incluir = 2009;
		super.PtoSenha_Alterar = 2010;
		super.PtoSenha_Excluir = 2011;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
		// This must run before any other method, because it creates data and links it to values;
		// setData, edit, isExist and remove all dereference data.
		initValues();
	}
	
	@Override
	public TiposVendaData getData() {
		return data;
	}

	@Override
	public void setData(TiposVendaData data) {
		// Only codigo and descricao are copied into the existing object, so values still refers to
		// the same instance.
		this.data.setCodigo(data.getCodigo());
		this.data.setDescricao(data.getDescricao());
	}

	@Override
	public List<TiposVendaData> getAll() {
		List<TiposVendaData> listTipos = new ArrayList<>();
		final IRecordSet rst = super.getConexao().getRecordSet("SELECT * FROM TIPOS_VENDA ORDER BY CODIGO");
		while (rst.next()) {
			// The local variable shadows the field, so reading rows never changes the working
			// record.
			TiposVendaData data = new TiposVendaData();
			data.setCodigo(rst.getInt("CODIGO"));
			data.setDescricao(rst.getString("DESCRICAO"));
			listTipos.add(data);
		}
		rst.close();
		return listTipos;
	}

	@Override
	public void edit(int codigo) {
		this.data.setCodigo(codigo);
		super.enableEditMode();
	}

	@Override
	public boolean isExist(int id) {
		// The record keeps this code after the check, so a following base call acts on the same
		// key.
		data.setCodigo(id);
		return super.existe();
	}

	@Override
	public void remove(int id) {
		data.setCodigo(id);
		super.remove();
	}

	@Override
	public void initValues() {
		data = new TipoVendaMdbData() ;
		super.values = data;
	}


}
