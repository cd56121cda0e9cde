/*
 * Handles creating, editing, removing, checking and listing production types in the TIPOS_PRODUCAO
 * table on top of the inherited CRUD base. The constructor assigns the view, insert, change and
 * delete permission points. It then registers the given connection and a newly opened MDB
 * connection, and creates one TipoProducaoMdbData shared with the base through values. Each keyed
 * operation writes the code into that shared record before delegating, which replaces the key of
 * any record already being edited. getAll works apart from that record, building fresh plain
 * TipoProducaoData objects, and finalize closes the MDB connection.
 */
package br.com.brivavel.visualstore.cadastro.tipo.producao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.production.TipoProducaoData;
import br.com.brivavel.visualstore.model.register.type.production.TipoProducaoMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TipoProducaoDAO extends RepositoryCRUD implements IRepositoryCRUD<TipoProducaoData> {
    private TipoProducaoData data;
    private Conexao conMdb;
    
    public TipoProducaoDAO(Conexao con) {
        super.setConexao(con);
        this.conMdb = Application.getInstance().getNovaConexaoMdb();
        // Each access kind is tied to its TIPO_PRODUCAO entry in Pontos_Senha.
        this.PtoSenha_Visualizar = Pontos_Senha.TIPO_PRODUCAO_VISUALIZAR;
	this.PtoSenha_Incluir 	 = Pontos_Senha.TIPO_PRODUCAO_INCLUIR;
	this.PtoSenha_Alterar 	 = Pontos_Senha.TIPO_PRODUCAO_ALTERAR;
	this.PtoSenha_Excluir 	 = Pontos_Senha.TIPO_PRODUCAO_EXCLUIR;
	
        // The given connection is registered first under the DATABSP code, then the MDB connection
        // under the MDB code.
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        initValues();
    }
    
    @Override
    public void initValues() {
    	data = new TipoProducaoMdbData();
        super.values = data;
    }

    @Override
    public void edit(int codigo) {
        data.setCodigo(codigo);
        super.enableEditMode();
    }

    @Override
    public TipoProducaoData getData() {
        return data;
    }

    @Override
    public void setData(TipoProducaoData data) {
    	// Copies only codigo and descricao into the existing record, so values keeps pointing at
    	// the same object and any other fields keep their current values.
    	this.data.setCodigo(data.getCodigo());
    	this.data.setDescricao(data.getDescricao());
    }

    @Override
    public int save() {
        return super.save();
    }

    @Override
    public void remove(int id) {
        this.data.setCodigo(id);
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

    @Override
    public boolean isExist(int id) {
        // Overwrites the held record's code, so calling this in the middle of an edit changes the
        // key that record carries.
        this.data.setCodigo(id);
        return super.existe();
    }

    @Override
    public List<TipoProducaoData> getAll() {
        List<TipoProducaoData> listTipos = new ArrayList<TipoProducaoData>();
        
        // Reads through the main connection rather than conMdb and returns an empty list when the
        // table has no rows.
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPOS_PRODUCAO ORDER BY CODIGO");
        while(rst.next()) {
            TipoProducaoData data = new TipoProducaoData();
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
