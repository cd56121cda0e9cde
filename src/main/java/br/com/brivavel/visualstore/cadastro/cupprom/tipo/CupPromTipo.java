/*
 * Manages CUPPROM_TIPO records through the ValidatorCRUD base. The constructor points the base's
 * values at the shared data object and sets the table name. salvar assigns a new CODIGO before an
 * inclusion. excluir refuses to delete while CUPPROM_CUPOM has a row with the same CODIGO.
 */
package br.com.brivavel.visualstore.cadastro.cupprom.tipo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CupPromTipo extends ValidatorCRUD
{

    public CupPromTipoData data = new CupPromTipoData();

    public CupPromTipo(Conexao banco, int usuario)
    {
        setConexao(banco);
        setUsuario(usuario);
        values = data;
        tabela = "CUPPROM_TIPO";
        objeto = "Cadastro de Tipo Cupom Promoção";
    }

    public void initValues()
    {
        // values must be reassigned so both fields point at the same new object, matching how the
        // constructor sets them up.
        this.data = new CupPromTipoData();
        values = data;
    }

    @Override
    public void incluir()
    {
        super.incluir();
    }

    @Override
    public int salvar()
    {
        // Only an inclusion gets a generated code; an edit keeps the code that editar stored.
        if(data.isInclusao())
        {
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
        }

        return super.salvar();
    }


    public void editar(int codigo)
    {
        data.setCodigo(codigo);
        super.editar();
    }

    @Override
    public int excluir()
    {  
        // When linked coupons exist, this returns -1 and records an error instead of calling the
        // base delete.
        if(verificarCupons())
        {
            data.erros.gerarErro("Há cupons associados a este tipo de cupom promoção");
            return -1;
        }
        else
        {
           return super.excluir();
        }
      
    }

    private boolean verificarCupons()
    {
        boolean retorno = false;
        // One matching row is enough to block deletion; the query stops reading after the first
        // row.
        IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CUPPROM_CUPOM  WHERE CODIGO = " + getConexao().toString(data.getCodigo()));

        if(rst.next())
        {
            retorno = true;
        }

        rst.close();
        return retorno;
    }
}
