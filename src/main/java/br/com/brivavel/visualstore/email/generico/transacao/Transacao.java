/*
 * Handles one text request that has an action name and a pipe-delimited message. executar resets
 * the errors, has preencherCampos fill the shared TransacaoData, runs gerarEmail when the action
 * matches, and always answers through trataResposta. Application configuration is loaded by the
 * first constructed instance and skipped afterwards through a static flag. Each instance's Erros
 * object collects failures from parsing and from EmailGenerico, and is cleared at the start of
 * every executar call.
 */
package br.com.brivavel.visualstore.email.generico.transacao;

import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.email.generico.EmailGenerico;

public class Transacao {

	/**
	 * Static, so it is shared by all instances: once set, later constructors skip loading the
	 * configuration.
	 */
	private static boolean inicializou;

	private TransacaoData data = new TransacaoData();
	private Erros erros = new Erros();

	/**
	 * The action is matched by comparing hash codes with this precomputed value, not by comparing
	 * the strings.
	 */
	private static final int GERA_EMAIL_GENERICO = "gera_email_generico".hashCode();

	public Transacao()
	{
		inicializarConf();
	}



	private void inicializarConf()
	{
		if (inicializou)
		{
			return;
		}

		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();

		inicializou = true;
	}

	public String executar(String acao, String mensagem)
	{
		// Trimming and lowercasing first lets " GERA_EMAIL_GENERICO " match the constant.
		acao = acao.trim().toLowerCase();

		// Clears errors left by a previous call on the same instance before parsing starts.
		erros.inicializar();
		preencherCampos(mensagem);

		if (erros.getErro())
		{
			return trataResposta(1, erros.getMensagem());
		}

		// Any other action text, such as an empty one, falls to the error branch.
		if (GERA_EMAIL_GENERICO == acao.hashCode())
		{
			gerarEmail();
		}
		else
		{
			erros.gerarErro("Ação invalida.");
		}


		if (erros.getErro())
		{
			return trataResposta(1, erros.getMensagem());
		}

		return trataResposta(0, "OK");
	}

	private void gerarEmail()
	{
		EmailGenerico email = new EmailGenerico(Application.getInstance().getConexaoPrincipal(),
				data.getTipo(),
				data.getParametros());

		// Generation runs only if loading produced no error, so a failed load returns early with
		// the email's errors.
		email.carregarEmail();

		if (email.getData().getErros().getErro())
		{
			erros.setErro(email.getData().getErros());
			return;
		}

		email.gerarEmail();

		if (email.getData().getErros().getErro())
		{
			erros.setErro(email.getData().getErros());
		}
	}

	private void preencherCampos(String mensagem)
	{
		// The first pipe segment must be the numeric email type, for example "3|nome=Ana" gives
		// type 3.
		String [] parametros = mensagem.split("[|]");
		if (parametros.length < 1 )
		{
			erros.gerarErro("Quantidade de parametros inválida.");
			return;
		}

		if (!Funcoes.isInt(parametros[0]))
		{
			erros.gerarErro("Tipo de email inválido.");
			return;
		}

		data.setTipo(Short.parseShort(parametros[0]));
		// The whole message is passed on, but the leading type segment has no '=' so TransacaoData
		// drops it.
		data.carregarParametros(mensagem);
	}

	public String trataResposta(int tipoResposta, String mensagem)
	{
		String retorno = "";

		// Builds "R|", the code formatted with pattern "00", the trimmed and uppercased message,
		// then a CRLF and the trailer "X|EndOfFile|".
		mensagem = Funcoes.removerAcento(mensagem.trim());
		mensagem = mensagem.toUpperCase();

		retorno += "R|";
		retorno += Funcoes.format(tipoResposta, "00") + "|";
		retorno += mensagem + "|";

		retorno += "\r\nX|EndOfFile|";

		return retorno;
	}

	public static void main(String[] args)
	{
		// Logs the hash of the action name, which is the value the constant GERA_EMAIL_GENERICO
		// compares against.
		Sistema.log.write(String.valueOf("gera_email_generico".hashCode()));
	}

}
