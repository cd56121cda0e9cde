package br.com.brivavel.visualstore.parametro.cadastro.tipo.cxentrega;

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

/**
 * Classe de ambiente que implementa os métodos da classe genérica de ParamTipoGenerico.
 */
public class ParamTipoCaixaEntrega extends ParamTipoGenerico
{
	/**
	 * Construtor que repassa conexão e log para a classe genérica
	 */
	public ParamTipoCaixaEntrega(Conexao conexao, LogData logData)
	{
		super(conexao, logData);
	}

	@Override
	public long getPontoSenhaVisualizar()
	{
		// Every password point is 0 for this type; the same value is returned for viewing,
		// including, editing and deleting.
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
		// The data object is built with this class's enum, so table and key come from
		// TIPO_CX_ENTREGA.
		this.data = new ParamTipoCaixaEntregaData(getEnum());
	}

	@Override
	public ParamTipoEnum getEnum()
	{
		return ParamTipoEnum.TIPO_CX_ENTREGA;
	}

	@Override
	public void adicionarCamposSalvar(SQLCreator objSql)
	{
		// Only DESCRICAO is added here; the key column is expected to be handled by the generic
		// class.
		ParamTipoCaixaEntregaData data = (ParamTipoCaixaEntregaData) super.data;
		objSql.addCampo("DESCRICAO", getConexao().toString(data.getDescricao()));
	}

	/**
	 * Manual test that includes, edits and deletes the row with index 1 against the configured
	 * database, logging the table before and after each step.
	 */
	public static void main(String[] args)
	{
		// Requires this configuration file to exist on the local disk.
		Application.ArquivoConf = "C:\\visualstore\\vmix\\exec\\vm_visualstore_adm.conf";
		Application.initialize();

		Conexao conexao = Application.getInstance().getConexaoPrincipal();
		LogData logData = VSLogData.get(new ClientInfo(999999, "localhost:8090/", "", "http", "UTF-8", "BR"));

		// Instancia a classe
		ParamTipoCaixaEntrega tipo = new ParamTipoCaixaEntrega(conexao, logData);
		// Instancia o objeto data
		ParamTipoCaixaEntregaData data = (ParamTipoCaixaEntregaData) tipo.data;
		// Teste de inclusão, edição e exclusão do registro de indice 1
		Sistema.log.write("#####INÍCIO DOS TESTES######");
		Sistema.log.write("Classe: " + ParamTipoCaixaEntrega.class.getName());
		Sistema.log.write("");
		show("ANTES ", tipo);
		Sistema.log.write("");
		Sistema.log.write("1) Inclusão");
		tipo.incluir();
		tipo.data.setIndice(1);
		setarCamposInclusao(data);
		tipo.salvar();
		showErros(data);
		show("DEPOIS", tipo);
		Sistema.log.write("");
		Sistema.log.write("2) Edição");
		// The index is set again before each step so that each step targets row 1.
		tipo.data.setIndice(1);

		// On a failed load the errors are shown, and showErros ends the process if any error is
		// set.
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
		tipo.data.setIndice(1);
		tipo.excluir();
		showErros(data);
		show("DEPOIS", tipo);
		Sistema.log.write("");
		Sistema.log.write("#######FIM DOS TESTES#######");
	}

	/**
	 * Método para atribuir os campos da tabela para Inclusão
	 */
	private static void setarCamposInclusao(ParamTipoCaixaEntregaData data)
	{
		data.setDescricao("inclusão");
	}

	/**
	 * Método para atribuir os campos para Tabela para Edição
	 */
	private static void setarCamposEdicao(ParamTipoCaixaEntregaData data)
	{
		data.setDescricao("edição");
	}

	/**
	 * Método para imprimir no log, apenas para acompanhar
	 */
	private static void show(String mensagem, ParamTipoGenerico tipo)
	{
		Sistema.log.write("+--- " + mensagem + " ----+");

		for (ParamTipoGenericoData tgData : tipo.find())
		{
			Sistema.log.write("| " + tgData.getIndice());
			// The cast assumes find returns only ParamTipoCaixaEntregaData entries.
			Sistema.log.write(((ParamTipoCaixaEntregaData) tgData).getDescricao() + " ");
		}

		Sistema.log.write("");
		Sistema.log.write("+---------------+");
	}

	/**
	 * Método para verificar se há algum Erro; encerra a aplicação se houver
	 */
	private static void showErros(ParamTipoGenericoData data)
	{
		if (data.erros.getErro())
		{
			Sistema.log.write("************ Erros *************");
			Sistema.log.write("* " + data.erros.getMensagem());
			Sistema.log.write("********************************");
			Sistema.log.write("Encerrando a aplicação");
			// Exits with status 0 even on error, so callers cannot tell failure from success by
			// the exit code.
			System.exit(0);
		}
	}
}
