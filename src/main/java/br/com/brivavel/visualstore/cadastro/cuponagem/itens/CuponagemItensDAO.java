/*
 * Coupon item records are handled by the RepositoryCRUD base class. The constructor sets it up
 * with the caller's connection under DATABSP, a new MDB connection under MDB, and the coupon
 * permission points. The data field is typed as CuponagemItensData, but initValues fills it with a
 * CuponagemItensMdbData, so the record carries the CUPOM_ITENS table binding. Keyed methods set
 * codigo on that record, and chave as well in the two-argument forms, before delegating to the
 * base class.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.itens;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.util.List;

public class CuponagemItensDAO extends RepositoryCRUD implements IRepositoryCRUD<CuponagemItensData> {
    private CuponagemItensData data;
    
    private Conexao conMdb;
    
    public CuponagemItensDAO(Conexao con, int usuario) {
        super(false);
        
        super.setConexao(con);
        super.setUsuario(usuario);
        
        this.conMdb = Application.getInstance().getNovaConexaoMdb();
        
        this.PtoSenha_Visualizar = Pontos_Senha.CUPONAGEM_VISUALIZAR;
        this.PtoSenha_Incluir = Pontos_Senha.CUPONAGEM_INCLUIR;
        this.PtoSenha_Alterar = Pontos_Senha.CUPONAGEM_ALTERAR;
        this.PtoSenha_Excluir = Pontos_Senha.CUPONAGEM_EXCLUIR;
        
        addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
        addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));
        
        this.objeto = "Cadatros de cuponagem Itens";
        
        initValues();
    }
    
    @Override
    public void initValues() {
        // A new record replaces the old one, dropping any key left by an earlier edit, isExist or
        // remove.
        this.data = new CuponagemItensMdbData();
        super.values = this.data;
    }
    
    @Override
    public void enableInsertMode() {
        super.enableInsertMode();
    }
    
    @Override
    public CuponagemItensData getData() {
        return data;
    }

    @Override
    public void setData(CuponagemItensData data) {
        // Any CuponagemItensData is accepted here, including one without the Mdb table binding.
        this.data = data;
        super.values = this.data;
    }
    
    @Override
    public List<CuponagemItensData> getAll() {
        return null;
    }
    
    @Override
    public int save() {
        return super.save();
    }
    
    @Override
    public void edit(int codigo) {
        data.setCodigo(codigo);
        super.enableEditMode();
    }
    
    public void edit(int codigo, String chave) {
        // Chave remains on the record after the call, so a later edit(int), isExist(int) or
        // remove(int) reuses it.
        data.setChave(chave);
        this.edit(codigo);
    }
    
    @Override
    public boolean isExist(int codigo) {
        data.setCodigo(codigo);
        return super.existe();
    }
    
    public boolean isExist(int codigo, String chave) {
        // Sets chave, then isExist(int) adds codigo and asks the base class whether the row
        // exists.
        data.setChave(chave);
        return this.isExist(codigo);
    }
    
    @Override
    public void remove(int codigo) {
        data.setCodigo(codigo);
        super.remove();
    }
    
    public void remove(int codigo, String chave) {
        data.setChave(chave);
        this.remove(codigo);
    }
    
    @Override
    protected void finalize() throws Throwable {
        Application.getInstance().closeConexao(this.conMdb);
    }
}
