/*
 * Binds an AliquotasPDVData record to the ALIQUOTAS table through the inherited CRUD operations.
 * Each key-taking method writes codigo into data and then calls the matching superclass method, so
 * the call acts on whatever record data currently holds.
 */
package br.com.brivavel.visualstore.parametro.cadastro.aliquotaspdv;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class AliquotasPDV extends ValidatorCRUD {
    
    public AliquotasPDVData data = new AliquotasPDVData();
    
    public AliquotasPDV(Conexao con) {
        setConexao(con);
        tabela = "ALIQUOTAS";
        objeto = "Alíquota";
        values = data;
    }

    /**
     * Replaces data and values together so that both keep referring to the same fresh record.
     */
    public void initValues() {
        data = new AliquotasPDVData();
        values = data;
    }
    
     @Override
    public int salvar() {
        return super.salvar();
    }
    
    public void excluir(short codigo) {
        data.setCodigo(codigo);
        super.excluir();
    }
    
     public boolean existe(short codigo) {
         data.setCodigo(codigo);
        return super.existe();
    }
     
     public void editar(short codigo){
         data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public void incluir() {
        super.incluir();
    }
    
}
