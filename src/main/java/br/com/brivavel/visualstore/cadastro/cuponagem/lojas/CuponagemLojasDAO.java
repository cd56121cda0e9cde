/*
 * Coupon store links, rows of CUPOM_LOJA keyed by codigo and loja, are managed with the same
 * RepositoryCRUD setup as the other coupon DAOs. That setup is the caller's connection under
 * DATABSP, a new MDB connection under MDB, and the coupon permission points. Keyed methods write
 * loja and codigo into the shared record before calling the base class. Extra helpers work on a
 * whole coupon at once or on store code 9999, which getDescLoja labels as all stores. Those
 * helpers build their own SQL with SQLCreator instead of going through the record.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.lojas;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.repository.IRepositoryCRUD;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.sql.SQLException;
import java.util.List;

public class CuponagemLojasDAO extends RepositoryCRUD implements IRepositoryCRUD<CuponagemLojasData>  {

    private CuponagemLojasData data;
    
    private Conexao conMdb;
    
    public CuponagemLojasDAO(Conexao con, int usuario) {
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
        
        this.objeto = "Lojas cuponagem";
        
        initValues();
    }
    
    @Override
    public void initValues() {
        this.data = new CuponagemLojasMdbData();
        super.values = this.data;
    }
    
    @Override
    public void enableInsertMode() {
        super.enableInsertMode();
    }

    @Override
    public CuponagemLojasData getData() {
        return this.data;
    }

    @Override
    public void setData(CuponagemLojasData data) {
        this.data = data;
        super.values = this.data;
    }
    
    @Override
    public List<CuponagemLojasData> getAll() {
        return null;
    }

    @Override
    public int save() {
        return super.save();
    }

    @Override
    public void edit(int codigo) {
        this.data.setCodigo(codigo);
        super.enableEditMode();
    }
    
    public void edit(int codigo, int loja){
        // Loja is set first and stays on the record, so a later edit(int) or isExist(int) still
        // matches this store.
        this.data.setLoja(loja);
        this.edit(codigo);
    }

    @Override
    public boolean isExist(int codigo) {
        this.data.setCodigo(codigo);
        return super.existe();
    }
    
    public boolean isExist(int codigo, int loja){
        this.data.setLoja(loja);
        return this.isExist(codigo);
    }

    @Override
    public void remove(int id) {
        this.data.setCodigo(id);
        super.remove();
    }
    
    public void remove(int codigo, int loja) {
        data.setLoja(loja);
        this.remove(codigo);
    }
    
    public void deletaTodasLojas(int codigo) {
        // The errors are reset before the permission check, so they reflect only this call;
        // without delete permission nothing is removed.
        getErros().inicializar();
        if(!verPermissao(acaoExcluir))
            return;
            
        try {
            // A second MDB connection is taken just for this delete and closed at the end; conMdb
            // is not used.
            Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
            SQLCreator objSql = new SQLCreator("CUPOM_LOJA");
            // The filter is CODIGO alone, so every store row of the coupon goes, including a 9999
            // row. This first delete runs through this.executeSQL.
            objSql.addCampo("CODIGO", getConexao().toString(codigo), true);
            this.executeSQL(objSql.getDelete());
            // initialize resets the creator and the table is set again, so the MDB delete is
            // rebuilt with codigo formatted by the MDB connection.
            objSql.initialize();
            objSql.setTabela("CUPOM_LOJA");
            objSql.addCampo("CODIGO", ConexaoMdbParam.toString(codigo), true);
            ConexaoMdbParam.executeSQL(objSql.getDelete());
            ConexaoMdbParam.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public boolean existeTodasLojas(int codigo) {
        // Selects LOJA where CODIGO = codigo and LOJA = 9999 on the main connection. Example:
        // codigo 5 returns true only when coupon 5 has the 9999 row.
        SQLCreator objSqlCreator = new SQLCreator("CUPOM_LOJA");
        objSqlCreator.addCampo("LOJA");
        objSqlCreator.addCampo("CODIGO", this.getConexao().toString(codigo), true);
        objSqlCreator.addCampo("LOJA", this.getConexao().toString(9999), true);
        return objSqlCreator.getExiste(this.getConexao());
    }
    
    public String getDescLoja(int codigo) {
        String descLoja = "";
        SQLCreator sql = new SQLCreator("LOJAS");
        sql.addCampo("RAZAOSOCIAL");
        sql.addCampo("CODIGO", this.getConexao().toString(codigo), true);
        // A real LOJAS row is checked first, so a store actually coded 9999 shows its RAZAOSOCIAL.
        // Example: 9999 with no row gives "Todas as lojas", and 12 with no row gives "Loja
        // inexistente".
        IRecordSet rst = super.getConexao().getRecordSet(sql.getSelect());
        if(rst.next()) {
            descLoja = rst.getString("RAZAOSOCIAL");
        } else if(codigo == 9999) {
            descLoja = "Todas as lojas";
        } else {
            descLoja = "Loja inexistente";
        }
        rst.close();
        return descLoja;
    }
    
    @Override
    protected void finalize() throws Throwable {
        Application.getInstance().closeConexao(this.conMdb);
    }
}
