package br.com.brivavel.visualstore.parametro.cadastro.pathnotaconjugada;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

/**
 * Holds one path record: codigo is the index, checked against codigo in acesso_operadores; caminho
 * is limited to 255 characters; and loja is a plain field.
 */
public class PathNotaConjugadaData extends BaseData{

    @index
    @inTable(table="acesso_operadores", field="codigo")
    private float codigo = 0;

    @field
    @rangeString(max=255)
    private String caminho = "";

    @field
    private int loja = 999999;

    public PathNotaConjugadaData() {

    }

    public float getCodigo() {
        return codigo;
    }

    public void setCodigo(float codigo) {
        this.codigo = codigo;
    }

    public String getCaminho() {
        return caminho;
    }

    public void setCaminho(String caminho) {
        this.caminho = caminho;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }
    
    

}
