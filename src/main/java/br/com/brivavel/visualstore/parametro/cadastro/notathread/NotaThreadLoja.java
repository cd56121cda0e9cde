package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

/**
 * Links a store to a nota thread code as a row of NOTA_THREAD_LOJA. Saving inserts the pair only
 * when the store is not yet in the table under any code, and records an error when it is linked to
 * a different code.
 */
public class NotaThreadLoja extends Base {

    public NotaThreadLojaData data;

    public NotaThreadLoja(Conexao banco, int usuario) {
        data = new NotaThreadLojaData();
        this.setConexao(banco);
    }

    public void salvar() {
        
        // Errors are cleared on each save, so only this call's error remains.
        data.erros.inicializar();
        
        // With store 5 linked to code 3, saving code 3 with store 5 returns silently, while saving
        // code 4 with store 5 records an error; neither inserts.
        if (existeLoja()) {
            return;
        }        

        // Positional VALUES, so the table's columns must be ordered CODIGO, LOJA.
        this.getConexao().executeSQL("INSERT INTO NOTA_THREAD_LOJA "
                + "VALUES("
                + this.getConexao().toString(data.getCodigo()) + ","
                + this.getConexao().toString(data.getLoja()) + ")");

    }

    public boolean existeLoja() {

        boolean retorno = false;

        String sql
                = "SELECT * FROM NOTA_THREAD_LOJA "
                + " WHERE LOJA = " + this.getConexao().toString(data.getLoja());

        IRecordSet rst = this.getConexao().getRecordSet(sql);

        // Only the first row found for the store is compared against the current code.
        if (rst.next()) {

            if(rst.getInt("CODIGO") != data.getCodigo())
                data.erros.gerarErro("Loja já cadastrada em outra Nota Thread");
            
            retorno = true;
        }

        rst.close();
        return retorno;
    }

    public void excluir() {

        // Deletes just the one code and store pair.
        this.getConexao().executeSQL("DELETE FROM NOTA_THREAD_LOJA "
                + " WHERE CODIGO = " + this.getConexao().toString(data.getCodigo())
                + " AND LOJA = " + this.getConexao().toString(data.getLoja()));
    }

    
}
