/*
 * Binds the generic parameter-type CRUD base to store-type records. It creates a ParamTipoLojaData
 * tagged with ParamTipoEnum.TIPO_LOJA as the shared data holder and returns 0 for all four
 * password points. It adds the description column to the SQLCreator it is given for saving. The
 * main method runs an include, edit and delete cycle on record 1 through the main connection,
 * listing the rows after each step and ending the process at the first recorded error.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.loja;

import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.log.LogData;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenerico;
import br.com.brivavel.visualstore.generico.parametro.tipo.ParamTipoGenericoData;
import br.com.brivavel.visualstore.parametro.cadastro.tipo.ParamTipoEnum;

public class ParamTipoLoja extends ParamTipoGenerico
{

    public ParamTipoLoja(Conexao conexao, LogData logData)
    {
        super(conexao, logData);
    }

    /**
     * Returns 0, like the include, edit and delete password-point getters below.
     */
    @Override
    public long getPontoSenhaVisualizar()
    {
        return 0L;
    }

    @Override
    public long getPontoSenhaIncluir()
    {
        return 0L;
    }

    @Override
    public long getPontoSenhaEditar()
    {
        return 0L;
    }

    @Override
    public long getPontoSenhaExcluir()
    {
        return 0L;
    }

    /**
     * Replaces the inherited data field with a fresh ParamTipoLojaData; the casts in
     * adicionarCamposSalvar, main and show depend on the field holding this type.
     */
    @Override
    public void initData()
    {
        this.data = new ParamTipoLojaData(this.getEnum());
    }

    @Override
    public ParamTipoEnum getEnum()
    {
        return ParamTipoEnum.TIPO_LOJA;
    }

    @Override
    public void adicionarCamposSalvar(SQLCreator objSql)
    {
        // The cast throws ClassCastException if data was replaced by any type other than
        // ParamTipoLojaData.
        ParamTipoLojaData data = (ParamTipoLojaData) super.data;

        // Only the description is added here, formatted by the connection's toString; this method
        // adds no code column.
        objSql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
    }

    public static void main(String[] args)
    {
        // Set before initialize, since the connection fetched below comes from the initialized
        // Application.
        Application.ArquivoConf = "C:\\visualstore\\vmix\\exec\\vm_visualstore_adm.conf";
        Application.initialize();
        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        LogData logData = VSLogData.get(new ClientInfo(999999, "localhost:8090/", "", "http", "UTF-8", "BR"));

        ParamTipoLoja tipo = new ParamTipoLoja(conexao, logData);
        // Typed reference to tipo.data, so the setters used below change the record that salvar
        // and excluir act on, as long as tipo.data is not replaced.
        ParamTipoLojaData data = (ParamTipoLojaData) tipo.data;

        Sistema.log.write("#####INÍCIO DOS TESTES######");
        Sistema.log.write("Classe: " + ParamTipoLoja.class.getName());
        Sistema.log.write("");
        show("ANTES ", tipo);

        Sistema.log.write("");
        Sistema.log.write("1) Inclusão");
        // The index and fields are set after incluir, so salvar writes record 1 with the
        // description "inclusão".
        tipo.incluir();
        tipo.data.setIndice(1);
        setarCamposInclusao(data);
        tipo.salvar();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("2) Edição");
        tipo.data.setIndice(1);
        // When editar returns false, showErros ends the process if an error was recorded;
        // otherwise the run goes on to set the fields and save.
        if (!tipo.editar())
        {
            showErros(data);
        }
        setarCamposEdicao(data);
        tipo.salvar();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("3) Exclusão");
        // The index is set to 1 again so excluir targets the record created and edited above.
        tipo.data.setIndice(1);
        tipo.excluir();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("#######FIM DOS TESTES#######");
    }

    private static void setarCamposInclusao(ParamTipoLojaData data)
    {
        data.setDescricao("inclusão");
    }

    private static void setarCamposEdicao(ParamTipoLojaData data)
    {
        data.setDescricao("edição");
    }

    /**
     * Lists every row returned by find, printing each index with printf on standard output and its
     * description through the log; each item must be a ParamTipoLojaData or the cast fails.
     */
    private static void show(String mensagem, ParamTipoGenerico tipo)
    {
        Sistema.log.write("+--- " + mensagem + " ----+");
        for (ParamTipoGenericoData tgData : tipo.find())
        {
            System.out.printf("| %d ", tgData.getIndice());
            Sistema.log.write(((ParamTipoLojaData) tgData).getDescricao() + " ");
        }
        Sistema.log.write("");
        Sistema.log.write("+---------------+");

    }

    /**
     * Ends the process with exit status 0 when the error holder reports an error, so no later test
     * step runs after a failure.
     */
    private static void showErros(ParamTipoGenericoData data)
    {
        if (data.erros.getErro())
        {
            Sistema.log.write("************ Erros *************");
            Sistema.log.write("* " + data.erros.getMensagem());
            Sistema.log.write("********************************");
            Sistema.log.write("Encerrando a aplicação");
            System.exit(0);
        }
    }

}
