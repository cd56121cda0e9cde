/*
 * Manages return reasons in DEVOL_MOTIVO through the ValidatorCRUD cycle, generating the next free
 * code on insert. The short-code overloads set the key and then delegate to the base edit or
 * delete, and a static helper looks up a description without the caller keeping an instance.
 */
package br.com.brivavel.visualstore.cadastro.devol.motivo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class DevolMotivo extends ValidatorCRUD
{

    /**
     * Also assigned to the base field values in the constructor and in initValues, so both must be
     * replaced together.
     */
    public DevolMotivoData data = new DevolMotivoData();

    public DevolMotivo(Conexao con)
    {
        this.setConexao(con);
        this.tabela = "DEVOL_MOTIVO";
        this.objeto = "Devolução Motivo";
        this.values = data;
    }

    public void initValues()
    {
        data = new DevolMotivoData();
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
        // Errors are cleared first so messages from an earlier attempt do not affect this save.
        data.erros.inicializar();

        if (data.isInclusao())
        {
            // The next code is the highest non-negative code plus one; codes 1, 2 and 5 give 6,
            // and an empty table gives 1 through coalesce.
            IRecordSet rst = this.getConexao().getRecordSet("SELECT coalesce(MAX(CODIGO), 0) + 1  AS CODIGO FROM " + tabela + " WHERE CODIGO >= 0");
            rst.next();
            data.setCodigo(rst.getInt("CODIGO"));
            rst.close();
        }
        return super.salvar();
    }

    public void excluir(short codigo)
    {
        this.data.setCodigo(codigo);
        super.excluir();
    }

    public void editar(short codigo)
    {
        this.data.setCodigo(codigo);
        super.editar();
    }

    public static String buscaDescricao(Conexao conexao, short codigo)
    {
        // Builds a temporary instance on the given connection just for the lookup.
        return new DevolMotivo(conexao).buscaDescricao(codigo);
    }

    public String buscaDescricao(short codigo)
    {
        // Stays empty when no reason has that code.
        String desc = "";

        SQLCreator sql = new SQLCreator("DEVOL_MOTIVO");
        sql.addCampo("CODIGO", this.getConexao().toString(codigo), true);
        sql.addCampo("DESCRICAO");

        IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());

        if (rst.next())
        {
            desc = rst.getString("DESCRICAO");
        }

        rst.close();

        return desc;
    }
}
