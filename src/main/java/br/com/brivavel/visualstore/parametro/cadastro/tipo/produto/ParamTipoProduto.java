/*
 * Defines the product-type parameter on top of the generic parameter-type base. initData builds a
 * ParamTipoProdutoData tagged TIPO_PRODUTO, and adicionarCamposSalvar adds that record's
 * description to the SQLCreator it is handed. All four password-point getters return 0. A main
 * method initializes the application from a fixed configuration file. It then runs an include,
 * edit and delete cycle on index 1 with this class, and lists all records before and after each
 * step.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.produto;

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

public class ParamTipoProduto extends ParamTipoGenerico
{
    public ParamTipoProduto(Conexao conexao, LogData logData)
    {
        super(conexao, logData);
    }

    @Override
    public long getPontoSenhaVisualizar()
    {
        return 0;
    }

    @Override
    public long getPontoSenhaIncluir()
    {
        return 0;
    }

    @Override
    public long getPontoSenhaEditar()
    {
        return 0;
    }

    @Override
    public long getPontoSenhaExcluir()
    {
        return 0;
    }

    @Override
    public void initData()
    {
        data = new ParamTipoProdutoData(getEnum());
    }

    @Override
    public ParamTipoEnum getEnum()
    {
        return ParamTipoEnum.TIPO_PRODUTO;
    }

    @Override
    public void adicionarCamposSalvar(SQLCreator objSql)
    {
        // The cast relies on initData having stored a ParamTipoProdutoData in super.data; any
        // other data class there throws ClassCastException.
        ParamTipoProdutoData data = (ParamTipoProdutoData) super.data;
        // Only the description is added, after passing through the connection's toString; the code
        // (indice) is not added to the SQLCreator here.
        objSql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
    }

    //=========================================================================
    // TESTES
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        Application.ArquivoConf = "C:\\visualstore\\vmix\\exec\\vm_visualstore_adm.conf";
        Application.initialize();

        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        LogData logData = VSLogData.get(new ClientInfo(999999, "localhost:8090/", "", "http", "UTF-8", "BR"));

        ParamTipoProduto tipo = new ParamTipoProduto(conexao, logData);
        // The data reference is taken once, before incluir; setarCampos*, showErros and the
        // setIndice calls all act on this same object.
        ParamTipoProdutoData data = (ParamTipoProdutoData) tipo.data;
        
        Sistema.log.write("#####INÍCIO DOS TESTES######");
        Sistema.log.write("Classe: " + ParamTipoProduto.class.getName());
        Sistema.log.write("");
        show("ANTES ", tipo);

        // INCLUSÃO
        Sistema.log.write("");
        Sistema.log.write("1) Inclusão");
        tipo.incluir();
        // Each of the three steps points the data at index 1 before acting. Index 1 is inside the
        // 1 to 999 range that ParamTipoProdutoData.criticar accepts.
        tipo.data.setIndice(1);
        setarCamposInclusao(data);
        tipo.salvar();
        showErros(data);
        show("DEPOIS", tipo);

        // EDIÇÃO
        Sistema.log.write("");
        Sistema.log.write("2) Edição");
        tipo.data.setIndice(1);
        // When editar returns false, showErros exits only if the error flag is set; otherwise the
        // run continues and tries to save the edit anyway.
        if (!tipo.editar()) showErros(data);
        setarCamposEdicao(data);
        tipo.salvar();
        showErros(data);
        show("DEPOIS", tipo);

        // EXCLUSÃO
        Sistema.log.write("");
        Sistema.log.write("3) Exclusão");
        tipo.data.setIndice(1);
        tipo.excluir();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("#######FIM DOS TESTES#######");
    }
    
    private static void setarCamposInclusao(ParamTipoProdutoData data)
    {
        data.setDescricao("inclusão");
    }
    
    private static void setarCamposEdicao(ParamTipoProdutoData data)
    {
        data.setDescricao("edição");
    }
    
    private static void show(String mensagem, ParamTipoGenerico tipo)
    {
        Sistema.log.write("+--- " + mensagem + " ----+");
        // Every record returned by find is printed: the index goes to standard output via printf
        // and the description goes through Sistema.log.
        for (ParamTipoGenericoData tgData : tipo.find())
        {
            System.out.printf("| %d ", tgData.getIndice());
            Sistema.log.write(((ParamTipoProdutoData) tgData).getDescricao() + " ");
        }
        Sistema.log.write("");
        Sistema.log.write("+---------------+");
    }

    private static void showErros(ParamTipoGenericoData data)
    {
        // Any reported error ends the whole run with exit status 0, so the later steps never run.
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
