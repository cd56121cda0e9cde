/*
 * Maintains store types over RepositoryCRUD, registering the given connection and a newly opened
 * MDB connection as its two repository levels and closing the MDB one in finalize. The DAO keeps
 * one TipoLojaMdbData record that is also the inherited values field, and its keyed methods set
 * that record's code before delegating to existe, enableEditMode or remove. getAll instead reads
 * TIPOS_LOJA straight from the main connection into plain TipoLojaData objects.
 */
package br.com.brivavel.visualstore.cadastro.tipo.loja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.model.register.type.store.TipoLojaData;
import br.com.brivavel.visualstore.model.register.type.store.TipoLojaMdbData;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.ArrayList;
import java.util.List;

public class TipoLojaDAO extends RepositoryCRUD implements IRepositoryCRUD<TipoLojaData> {

    private TipoLojaData data;
    private Conexao conMdb;

    public TipoLojaDAO(Conexao con) {
        // This record is replaced again by initValues at the end of the constructor.
        data = new TipoLojaMdbData();

        super.setConexao(con);

        conMdb = Application.getInstance().getNovaConexaoMdb();

        // The inherited PtoSenha_ fields are set to the TIPO_LOJA constants for view, insert, edit
        // and delete.
        PtoSenha_Visualizar = Pontos_Senha.TIPO_LOJA_VISUALIZAR;
        PtoSenha_Incluir = Pontos_Senha.TIPO_LOJA_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.TIPO_LOJA_ALTERAR;
        PtoSenha_Excluir = Pontos_Senha.TIPO_LOJA_EXCLUIR;

        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));

        initValues();
    }

    @Override
    public void initValues() {
        data = new TipoLojaMdbData();
        super.values = data;
    }

    @Override
    public TipoLojaData getData() {
        return data;
    }

    @Override
    public void setData(TipoLojaData data) {
        // Copies only code and description into the existing record instead of replacing it, so
        // values keeps pointing at the same TipoLojaMdbData.
        this.data.setCodigo(data.getCodigo());
        this.data.setDescricao(data.getDescricao());
    }

    @Override
    public int save() {
        return super.save();
    }

    @Override
    public boolean isExist(int id) {
        // The id is written onto the current record before checking, so any code it held is
        // overwritten.
        data.setCodigo(id);
        return super.existe();
    }

    @Override
    public List<TipoLojaData> getAll() {
        final List<TipoLojaData> listTipos = new ArrayList<TipoLojaData>();
        final IRecordSet rst = getConexao().getRecordSet("SELECT * FROM TIPOS_LOJA ORDER BY CODIGO");

        while (rst.next()) {
            // The local variable shadows the field, so the rows read here never touch the DAO's
            // current record.
            final TipoLojaData data = new TipoLojaData();

            data.setCodigo(rst.getInt("CODIGO"));
            data.setDescricao(rst.getString("DESCRICAO"));

            listTipos.add(data);
        }

        rst.close();

        return listTipos;
    }

    @Override
    public void edit(int codigo) {
        data.setCodigo(codigo);
        super.enableEditMode();
    }

    @Override
    public void remove(int id) {
        data.setCodigo(id);
        super.remove();
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the MDB connection opened in the constructor.
        Application.getInstance().closeConexao(conMdb);
    }
}
