/*
 * Holds one store-type record: the code, exposed as the generic index, and a description read from
 * the DESCRICAO column. reset clears both, and criticar records range and length errors in the
 * inherited error holder.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.loja;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoLojaData extends ParamTipoGenericoData
{

    private int codigo;
    private String descricao;

    public ParamTipoLojaData(ParamTipoEnum ptEnum)
    {
        super(ptEnum);
    }

    @Override
    public int getIndice()
    {
        return this.codigo;
    }

    @Override
    public void setIndice(int indice)
    {
        this.codigo = indice;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    @Override
    public void reset()
    {
        this.codigo = 0;
        this.descricao = null;
    }

    @Override
    public void setCampos(IRecordSet rst)
    {
        // Only the description is read from the row; the code is left as it was.
        this.setDescricao(rst.getString("DESCRICAO"));
    }

    @Override
    public void criticar()
    {
        // Accepts codes 1 through 999, so the value 0 left by reset fails.
        if (this.codigo < 1 || this.codigo > 999)
        {
            erros.gerarErro("Código inválido. Fora de intervalo [1 a 999].");
        }

        if (this.descricao == null || this.descricao.isEmpty())
        {
            erros.gerarErro("Descrição não pode ser vazia.");
        }

        // Separate from the empty check, so a 31-character description adds only this message.
        if (this.descricao != null && this.descricao.length() > 30)
        {
            erros.gerarErro("Descrição muito grande. Máximo de 30 caracteres.");
        }
    }
}
