/*
 * Create, read, update and delete for production locations in LOCAISPRODUCAO, keyed by store
 * (loja) and location code. The generic base class runs the operations against the values object,
 * which always points to data. Before a new record is saved, its code is set one past the highest
 * location of the same store.
 */
package br.com.brivavel.visualstore.cadastro.producao.locais;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;

public class Locais extends ValidatorCRUD{
    
    /**
     * The base class reads values, so data and values must stay the same object. initValues
     * replaces both together.
     */
    public LocaisData data = new LocaisData();
    
    public Locais(Conexao con) {
        setConexao(con);
        tabela = "LOCAISPRODUCAO";
        objeto = "Local produção";
        values = data;
        
        PtoSenha_Excluir = Pontos_Senha.LOCAIS_EXCLUIR;
        PtoSenha_Incluir = Pontos_Senha.LOCAIS_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.LOCAIS_ALTERAR;
    }
    
    public void initValues() {
        data = new LocaisData();
        values = data;
    }
    
    @Override
    public int salvar(){
        // Only new records get a code; existing records keep theirs.
        if(data.isInclusao()){
            data.setCodigo(geraCodigo());
        }
        return super.salvar();
    }

    /**
     * Sets both keys on the current data before delegating, because the base operation works on
     * values.
     */
    public void excluir(int loja, int local){
        data.setLoja(loja);
        data.setCodigo(local);
        super.excluir();
    }
    
    public boolean existe(int loja, int local){
        data.setLoja(loja);
        data.setCodigo(local);
        return super.existe();
    }

    public void editar(int loja, int local){
        data.setLoja(loja);
        data.setCodigo(local);
        super.editar();
    }

    public void incluir (){
        super.incluir();
    }
    
    /**
     * Example: if store 3 already has locations 1 and 4, the next code is 5. If the query returns
     * no row, it gives 0.
     */
    private int geraCodigo(){
        int codigo = 0;
        final IRecordSet rst = getConexao().getRecordSet("SELECT MAX(LOCAL) AS MAXIMO FROM LOCAISPRODUCAO WHERE LOJA = "+getConexao().toString(data.getLoja()));
        if(rst.next()){
            codigo = rst.getInt("MAXIMO") + 1;
        }
        rst.close();
        return codigo;
    }
}
