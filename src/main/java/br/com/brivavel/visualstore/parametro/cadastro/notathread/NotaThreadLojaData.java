package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;

/**
 * Holds one store link: codigo is the index, and loja is a field checked against CODIGO in table
 * LOJAS and reported as "Loja".
 */
public class NotaThreadLojaData extends BaseData {

    @index
    private int codigo = 0;

    @field
    @inTable(table="LOJAS", field="CODIGO", name="Loja")
    private long loja = 0;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public long getLoja() {
        return loja;
    }

    public void setLoja(long loja) {
        this.loja = loja;
    }
    

}
