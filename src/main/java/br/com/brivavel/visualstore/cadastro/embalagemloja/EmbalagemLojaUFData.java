/*
 * Carries one EMBALAGEM_LOJA_UF row for EmbalagemLojaUF: idProduto, idLoja and ufDestino are
 * marked @index with their column names, and fator is the only @field. All four start with
 * non-null defaults and have plain accessors with no validation.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class EmbalagemLojaUFData extends BaseData
{
    /**
     * The ID_PRODUTO and ID_LOJA names match the columns that excluirConjunto filters on, so
     * renaming them means changing that SQL too.
     */
    @index( name = "ID_PRODUTO" )
    private long idProduto = 0;
    @index( name = "ID_LOJA" )
    private long idLoja    = 0;    
    @index( name = "UF_DESTINO" )
    private String ufDestino = "";    
    @field
    private double fator = 0;

    public long getIdProduto()
    {
        return this.idProduto;
    }

    public void setIdProduto(long idProduto)
    {
        this.idProduto = idProduto;
    }

    public long getIdLoja()
    {
        return this.idLoja;
    }

    public void setIdLoja(long idLoja)
    {
        this.idLoja = idLoja;
    }

    public String getUfDestino()
    {
        return this.ufDestino;
    }

    public void setUfDestino(String ufDestino)
    {
        this.ufDestino = ufDestino;
    }

    public double getFator()
    {
        return this.fator;
    }

    public void setFator(double fator)
    {
        this.fator = fator;
    }
}
