/*
 * Binds the generic parameter-type CRUD base to payment-type records. It creates a
 * ParamTipoPagamentoData tagged with TIPO_PAGAMENTO and returns 0 for all four password points. It
 * adds the description, tipo, authorization and barcode columns to the SQLCreator used for saving,
 * writing the flags as their stored short values. main runs include, edit and delete on record 1
 * through the main connection, printing the rows after each step and ending the process at the
 * first recorded error.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.pagamento;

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

public class ParamTipoPagamento extends ParamTipoGenerico
{

    public ParamTipoPagamento(Conexao conexao, LogData logData)
    {
        super(conexao, logData);
    }

    /**
     * Returns 0, like the other three password-point getters.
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

    @Override
    public void initData()
    {
        // The casts in adicionarCamposSalvar, main and show depend on data being this type.
        this.data = new ParamTipoPagamentoData(this.getEnum());
    }

    @Override
    public ParamTipoEnum getEnum()
    {
        return ParamTipoEnum.TIPO_PAGAMENTO;
    }

    @Override
    public void adicionarCamposSalvar(SQLCreator objSql)
    {
        ParamTipoPagamentoData data = (ParamTipoPagamentoData) super.data;

        // Each value is formatted by the connection's toString; no code column is added by this
        // method.
        objSql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
        objSql.addCampo("TIPO", getConexao().toString(data.getTipo()));
        // After the boolean setter, the authorization value is -1 for true and 0 for false, while
        // CODIGOBARRAS below gets 1 or 0.
        objSql.addCampo("AUTORIZACAO", getConexao().toString(data.getUsaAutorizacao()));
        objSql.addCampo("CODIGOBARRAS", getConexao().toString(data.getUsaCodigoBarras()));
    }

    public static void main(String[] args)
    {
        Application.ArquivoConf = "C:\\visualstore\\vmix\\exec\\vm_visualstore_adm.conf";
        Application.initialize();
        Conexao conexao = Application.getInstance().getConexaoPrincipal();
        LogData logData = VSLogData.get(new ClientInfo(999999, "localhost:8090/", "", "http", "UTF-8", "BR"));

        ParamTipoPagamento tipo = new ParamTipoPagamento(conexao, logData);
        // Typed reference to tipo.data; the setters used below change the record that salvar
        // writes.
        ParamTipoPagamentoData data = (ParamTipoPagamentoData) tipo.data;

        Sistema.log.write("#####INÍCIO DOS TESTES######");
        Sistema.log.write("");
        show("ANTES ", tipo);

        Sistema.log.write("");
        Sistema.log.write("1) Inclusão");
        tipo.incluir();
        // Index 1 is set after incluir, so the saved record gets code 1, within the 1 to 999999999
        // range checked by criticar.
        tipo.data.setIndice(1);
        setarCamposInclusao(data);
        tipo.salvar();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("2) Edição");
        tipo.data.setIndice(1);
        // When editar returns false, showErros ends the process if an error was recorded;
        // otherwise the fields are set and saved.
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
        // The index is set to 1 again so excluir removes the record created and edited above.
        tipo.data.setIndice(1);
        tipo.excluir();
        showErros(data);
        show("DEPOIS", tipo);

        Sistema.log.write("");
        Sistema.log.write("#######FIM DOS TESTES#######");
    }

    private static void setarCamposInclusao(ParamTipoPagamentoData data)
    {
        data.setDescricao("incl");
        // Inclusion values: tipo 2, authorization stored as -1 and barcode stored as 0.
        data.setTipo((short) 2);
        data.setUsaAutorizacao(true);
        data.setUsaCodigoBarras(false);
    }

    private static void setarCamposEdicao(ParamTipoPagamentoData data)
    {
        data.setDescricao("ediç");
        // Edition flips both flags, so authorization becomes 0 and barcode becomes 1, and tipo
        // changes to 3.
        data.setTipo((short) 3);
        data.setUsaAutorizacao(false);
        data.setUsaCodigoBarras(true);
    }

    /**
     * Prints each index with printf to standard output and writes the four fields through the log;
     * every item from find must be a ParamTipoPagamentoData or the cast fails.
     */
    private static void show(String mensagem, ParamTipoGenerico tipo)
    {
        Sistema.log.write("+--- " + mensagem + " ----+");
        for (ParamTipoGenericoData tgData : tipo.find())
        {
            System.out.printf("| %d ", tgData.getIndice());
            Sistema.log.write(((ParamTipoPagamentoData) tgData).getDescricao() + " ");
            Sistema.log.write(((ParamTipoPagamentoData) tgData).getTipo() + " ");
            Sistema.log.write(((ParamTipoPagamentoData) tgData).getUsaAutorizacao()+ " ");
            Sistema.log.write(((ParamTipoPagamentoData) tgData).getUsaCodigoBarras()+ "|");
        }
        Sistema.log.write("");
        Sistema.log.write("+---------------+");

    }

    /**
     * Exits with status 0 at the first recorded error, so no later step runs.
     */
    private static void showErros(ParamTipoGenericoData data)
    {
        if (data.erros.getErro())
        {
            Sistema.log.write("************ Erros *************");
            Sistema.log.write("* " + data.erros.getMensagem());
            Sistema.log.write("********************************");
            Sistema.log.write("Encerrando a aplicação...");
            System.exit(0);
        }
    }

}
