/*
 * Maintains NOTA_THREAD records through the ValidatorCRUD base, editing them in data, which is the
 * same object the base sees as values. Saving a new record first takes its code from
 * AutomacaoAuxiliar.geraCodigoMax over CODIGO, and a successful delete also removes the record's
 * rows in NOTA_THREAD_LOJA and NOTA_THREAD_TIPO.
 */
package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class NotaThread extends ValidatorCRUD {

    public boolean processando = false;
    public NotaThreadData data;

    public NotaThread(Conexao banco, int usuario){
        data = new NotaThreadData();
        this.setConexao(banco);
        this.setUsuario(usuario);
        // data and values must point to the same object, or the base would work on values the
        // caller never filled.
        this.values = data;
        this.tabela = "NOTA_THREAD";
        this.objeto = "Cadastro de Nota Thread";
    }

    public void initValues() {
        data = new NotaThreadData();
        this.values = data;
    }

    @Override
    public void incluir() {
        super.incluir();
    }

    @Override
    public int salvar() {

        if (data.isInclusao()) {
            // Only a new record gets a generated code; an edited one keeps the code it was loaded
            // with.
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
        }
        return super.salvar();
    }

    public void editar(int codigo) {
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public int excluir() {

        // Read before the base delete, so the child deletes use the key the parent was deleted by.
        int codigo = data.getCodigo();

        int retorno = super.excluir();

        // Child rows are removed after the parent, and only when the parent was deleted.
        if (retorno > 0) {
            excluirLojas(codigo);
            excluirTipos(codigo);
        }

        return retorno;
    }

    public void excluirLojas(int codigo) {

        // Removes every store row of this code, not one store.
        this.getConexao().executeSQL("DELETE FROM NOTA_THREAD_LOJA WHERE CODIGO = " + this.getConexao().toString(codigo));        
    }

    public void excluirTipos(int codigo) {

        this.getConexao().executeSQL("DELETE FROM NOTA_THREAD_TIPO WHERE CODIGO = " + this.getConexao().toString(codigo));

    }

    
    
    
    
    
}
