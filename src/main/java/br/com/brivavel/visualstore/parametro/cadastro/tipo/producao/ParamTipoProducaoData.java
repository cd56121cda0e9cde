/*
 * Holds one production-type record: an integer code, exposed as the generic index, plus a
 * description. setCampos fills only the description, reset clears both fields, and criticar adds
 * one message to erros for each rule it breaks. Several messages can therefore build up in one
 * call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.producao;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoProducaoData extends ParamTipoGenericoData
{
    private int codigo;
    private String descricao;

    public ParamTipoProducaoData(ParamTipoEnum ptEnum)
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
        codigo = 0;
        descricao = null;
    }

    @Override
    public void setCampos(IRecordSet rst)
    {
        // The code is not read from the record set, so it keeps whatever value it already had.
        setDescricao(rst.getString("DESCRICAO"));
    }

    @Override
    public void criticar()
    {
        // The code must be between 1 and 999 inclusive, so the reset value 0 fails.
        if (codigo < 1 || codigo > 999)
        {
            erros.gerarErro("Código inválido. Fora de intervalo [1 a 999].");
        }
        if (descricao == null || descricao.isEmpty())
        {
            erros.gerarErro("Descrição não pode ser vazia.");
        }
        // A 21-character description fails and a 20-character one passes; null is skipped here
        // because the previous check already reported it.
        if (descricao != null && descricao.length() > 20)
        {
            erros.gerarErro("Descrição muito grande. Máximo de 20 caracteres.");
        }
    }
}
