/*
 * Holds one payment-type record: the code as the generic index, plus description, tipo and two
 * flags read from the DESCRICAO, TIPO, AUTORIZACAO and CODIGOBARRAS columns. The two flags use
 * different encodings. Authorization stores true as -1, barcode stores true as 1, and both store
 * false as 0. The boolean setters write these encodings and the is-getters read them back,
 * throwing for any other value. criticar records errors for codes, descriptions and flags out of
 * range.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.pagamento;

import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoPagamentoData extends ParamTipoGenericoData
{

    private int codigo;
    private String descricao;
    private short tipo;
    /**
     * -1 means true and 0 means false; the short setter accepts any value, and criticar reports
     * the rest.
     */
    private short usaAutorizacao;
    /**
     * 1 means true and 0 means false, unlike usaAutorizacao.
     */
    private short usaCodigoBarras;

    public ParamTipoPagamentoData(ParamTipoEnum ptEnum)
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

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public short getTipo()
    {
        return tipo;
    }

    public void setTipo(short tipo)
    {
        this.tipo = tipo;
    }

    public short getUsaAutorizacao()
    {
        return usaAutorizacao;
    }

    public void setUsaAutorizacao(short flag)
    {
        this.usaAutorizacao = flag;
    }

    public boolean isUsaAutorizacao()
    {
        // A stored 1 throws IllegalArgumentException here, although it means true for the barcode
        // flag.
        switch (this.usaAutorizacao)
        {
            case 0:
                return false;
            case -1:
                return true;
            default:
                throw new IllegalArgumentException("usa autorização: " + usaAutorizacao);
        }
    }

    /**
     * Writes -1 for true, so the value passes both criticar and isUsaAutorizacao.
     */
    public void setUsaAutorizacao(boolean checked)
    {
        if (checked == false)
        {
            this.usaAutorizacao = 0;
        }
        else
        {
            this.usaAutorizacao = -1;
        }
    }

    public short getUsaCodigoBarras()
    {
        return usaCodigoBarras;
    }

    public void setUsaCodigoBarras(short flag)
    {
        this.usaCodigoBarras = flag;
    }

    public boolean isUsaCodigoBarras()
    {
        // A stored -1 throws here, though it means true for authorization.
        switch (this.usaCodigoBarras)
        {
            case 0:
                return false;
            case 1:
                return true;
            default:
                throw new IllegalArgumentException("usa código de barras: " + usaCodigoBarras);
        }
    }

    public void setUsaCodigoBarras(boolean checked)
    {
        if (checked == false)
        {
            this.usaCodigoBarras = 0;
        }
        else
        {
            this.usaCodigoBarras = 1;
        }
    }

    @Override
    public void reset()
    {
        // Zero is the false encoding for both flags, so a reset record reads as both off; its code
        // 0 fails criticar.
        this.codigo = 0;
        this.descricao = null;
        this.tipo = 0;
        this.usaAutorizacao = 0;
        this.usaCodigoBarras = 0;
    }

    @Override
    public void setCampos(IRecordSet rst)
    {
        // The code is not read from the row, and the short setters store the column values
        // unchecked.
        this.setDescricao(rst.getString("DESCRICAO"));
        this.setTipo(rst.getShort("TIPO"));
        this.setUsaAutorizacao(rst.getShort("AUTORIZACAO"));
        this.setUsaCodigoBarras(rst.getShort("CODIGOBARRAS"));
    }

    @Override
    public void criticar()
    {
        // Accepts 1 through 999999999, that is, up to nine digits.
        if (this.codigo < 1 || this.codigo > 999999999)
        {
            erros.gerarErro("Código inválido. Fora de intervalo [1 a 999999999].");
        }

        if (this.descricao == null || this.descricao.isEmpty())
        {
            erros.gerarErro("Descrição não pode ser vazia.");
        }

        // At most 50 characters; a 51-character description adds this error only.
        if (this.descricao != null && this.descricao.length() > 50)
        {
            erros.gerarErro("Descrição muito grande. Máximo de 50 caracteres.");
        }

        // Only -1 and 0 pass; any other value adds an error here instead of throwing as
        // isUsaAutorizacao does.
        switch (this.usaAutorizacao)
        {
            case -1:
            case 0:
                break;
            default:
                erros.gerarErro("Flag inválida. \"autorização\": " + usaAutorizacao);
        }

        // Only 1 and 0 pass, so a stored -1 is reported as invalid.
        switch (this.usaCodigoBarras)
        {
            case 1:
            case 0:
                break;
            default:
                erros.gerarErro("Flag inválida. \"código de barras\": " + usaCodigoBarras);
        }
    }

}
