/*
 * Manages REDEX_CAPA redirect headers through ValidatorCRUD, along with their store links in
 * REDEX_LOJA. In insert mode, salvar gets a new CODIGO from AutomacaoAuxiliar.geraCodigoMax before
 * calling the base save. excluir first deletes the header's store, range and network rows and then
 * the header. The store methods read CODIGO and LOJA from the shared data object, so callers set
 * both before calling salvarLoja or excluirLoja.
 */
package br.com.brivavel.visualstore.parametro.cadastro.redex;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class Redex extends ValidatorCRUD {
    
    public RedexData data = new RedexData();
    
    public Redex(Conexao banco, int usuario){
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;

        tabela = "REDEX_CAPA";
        objeto = "Cadastro de Redirecionamento de Rede";
    }

    public void initValues() {
        // Replaces both data and the base values reference so that the two stay the same object.
        data = new RedexData();
        values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public int salvar() {
        data.erros.inicializar();
                
        if (data.isInclusao()) {
            // Only new records get a generated code; in edit mode the code already in data is
            // kept.
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
        }
        
        return super.salvar();
    }
   
    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }
    
    public void salvarLoja(){
        data.erros.inicializar();
        
        SQLCreator sql = new SQLCreator("REDEX_LOJA");
        sql.addCampo("CODIGO", toString(data.getCodigo()));
        sql.addCampo("LOJA", toString(data.getLoja()));
        
        // A row that already exists for this code and store stops the insert with an error before
        // any store check runs.
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM REDEX_LOJA  WHERE CODIGO = " + getConexao().toString(data.getCodigo()) + " AND LOJA = " + getConexao().toString(data.getLoja()));
        
        if(rst.next()){
            data.erros.gerarErro("Loja já cadastrada.");
            rst.close();
            return;
        }
        
        // Store 999999 skips the LOJAS existence check and is inserted directly.
        if(data.getLoja() == 999999){
            getConexao().executeSQL(sql.getInsert());
        } else {
            rst = getConexao().getRecordSet("SELECT CODIGO FROM LOJAS  WHERE CODIGO = " + getConexao().toString(data.getLoja()));
            
            if(rst.next()){
                getConexao().executeSQL(sql.getInsert());
            } else {
                data.erros.gerarErro("Loja não existente.");
            }
            
            rst.close();
        }
    }
    
    @Override
    public int excluir() {
        // Child rows are removed by the code currently in data before the header itself is
        // deleted.
        excluirAssociados();
        return super.excluir();
    }
    
    public void excluirLoja(){
        getConexao().executeSQL("DELETE FROM REDEX_LOJA  WHERE CODIGO = " + getConexao().toString(data.getCodigo()) + " AND LOJA = " + getConexao().toString(data.getLoja()));
    }
    
    public void excluirAssociados(){
        getConexao().executeSQL("DELETE FROM REDEX_LOJA WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
        getConexao().executeSQL("DELETE FROM REDEX_FAIXA WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
        getConexao().executeSQL("DELETE FROM REDEX_REDE WHERE CODIGO = " + getConexao().toString(data.getCodigo()));
    }
}
