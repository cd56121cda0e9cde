/*
 * Coupon gift records are read and written through the RepositoryCRUD base class. This subclass
 * gives the base class two connections: the caller's connection, registered under DATABSP, and a
 * new MDB connection from Application, registered under MDB. The constructor also sets the coupon
 * permission points and calls initValues last, so a record exists before any keyed call. Each
 * keyed operation first writes its key into the shared data record and only then delegates, so the
 * base call sees the key through values.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.brindes;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.List;

public class CuponagemBrindesDAO extends RepositoryCRUD implements IRepositoryCRUD<CuponagemBrindesMdbData> {
    private CuponagemBrindesMdbData data;
    
    private Conexao conMdb;
    
    public CuponagemBrindesDAO(Conexao con, int usuario) {
        super(false);
        
        super.setConexao(con);
        super.setUsuario(usuario);
        
        // Each DAO instance gets its own MDB connection; finalize hands it back to Application to
        // be closed.
        this.conMdb = Application.getInstance().getNovaConexaoMdb();
        
        this.PtoSenha_Visualizar = Pontos_Senha.CUPONAGEM_VISUALIZAR;
        this.PtoSenha_Incluir = Pontos_Senha.CUPONAGEM_INCLUIR;
        this.PtoSenha_Alterar = Pontos_Senha.CUPONAGEM_ALTERAR;
        this.PtoSenha_Excluir = Pontos_Senha.CUPONAGEM_EXCLUIR;
        
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        
        this.objeto = "Cadatros de cuponagem Brindes";
        
        initValues();
    }
    
    @Override
    public void initValues() {
        this.data = new CuponagemBrindesMdbData();
        // The base class works on values, so data and values must point at the same object;
        // setData rebinds both to the new record.
        super.values = this.data;
    }
    
    @Override
    public void enableInsertMode() {
        super.enableInsertMode();
    }
    
    @Override
    public CuponagemBrindesMdbData getData() {
        return data;
    }

    @Override
    public void setData(CuponagemBrindesMdbData data) {
        this.data = data;
        super.values = this.data;
    }
    
    @Override
    public List<CuponagemBrindesMdbData> getAll() {
        return null;
    }
    
    @Override
    public int save() {
        return super.save();
    }
    
    @Override
    public void edit(int codigo) {
        // The code is written to the record before enableEditMode, so edit mode starts on this
        // key.
        data.setCodigo(codigo);
        super.enableEditMode();
    }
    
    /**
     * Two-part key: chave is set first, then edit(int) adds codigo and switches to edit mode.
     * Chave stays on the record afterwards, so a later single-argument call still carries it.
     */
    public void edit(int codigo, String chave) {
        data.setChave(chave);
        this.edit(codigo);
    }
    
    @Override
    public boolean isExist(int codigo) {
        // Only codigo changes here; any chave set by an earlier two-argument call is still part of
        // the lookup.
        data.setCodigo(codigo);
        return super.existe();
    }
    
    public boolean isExist(int codigo, String chave) {
        data.setChave(chave);
        return this.isExist(codigo);
    }
    
    @Override
    public void remove(int codigo) {
        data.setCodigo(codigo);
        super.remove();
    }
    
    /**
     * Sets chave, then remove(int) sets codigo and deletes through the base class.
     */
    public void remove(int codigo, String chave) {
        data.setChave(chave);
        this.remove(codigo);
    }
    
    @Override
    protected void finalize() throws Throwable {
        Application.getInstance().closeConexao(this.conMdb);
    }
}
