/*
 * Manages credit authorizations in AUTORIZACAO_CREDITO: creating, loading, saving and deleting
 * them, and moving each through a usage state kept in its situacao column. incluir fills data with
 * defaults in insert mode, and editar loads a row by code in edit mode. salvar validates through
 * critica, then inserts with a freshly computed code or updates the existing row. A saved
 * authorization is taken by locar, confirmed by confirmar or released by desfazer, all through
 * atualizarsituacao, which allows only certain transitions. Errors go into data.erros, and a zero
 * return means no row was written.
 */
package br.com.brivavel.visualstore.cadastro.autorizcredito;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;

public class AutorizCredito
		extends Base
{

	/**
	 * Table name used by most queries built here; the uniqueness check in critica names the table
	 * directly.
	 */
	private String Tabela = "AUTORIZACAO_CREDITO";
	public AutorizCreditoData data = new AutorizCreditoData();

	public AutorizCredito(Conexao banco, int usuario)
	{
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Requires the insert permission. On success every field gets a non-null value: dates are set
	 * to now, the creator is the current user and situacao is 0, which getDescSituacao shows as
	 * available.
	 */
	public void incluir()
	{
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.AUTORIZACAO_CREDITO_INCLUIR))
		{
			data.erros.gerarErro("21586 - Sem Permissão");
			return;
		}

		// campos não nulos
		data.setCodigo((double) 0);
		data.setAutorizacao("");
		data.setCriacao_data(UtilDate.now());
		data.setCriacao_usuario(getUsuario());
		data.setData_validade(UtilDate.now());
		data.setDescricao01("");
		data.setDescricao02("");
		data.setDescricao03("");
		data.setDescricao04("");
		data.setDescricao05("");
		data.setLoja(0);
		data.setTipo_Credito(0);
		data.setValor(0d);
		data.setSituacao((byte) 0);
		data.setUso_cupom(0);
		data.setUso_data(UtilDate.now());
		data.setUso_loja(0);
		data.setUso_pdv(0);
		data.setInclusao();
	}

	public boolean editar(double pCodigo)
	{
		IRecordSet rst;
		data.erros.inicializar();
		// Returns false with an error, leaving the fields untouched, when the view permission is
		// missing or no row has this code.
		if (!super.permissao(Pontos_Senha.AUTORIZACAO_CREDITO_VISUALIZAR))
		{
			data.erros.gerarErro("21585 - Sem Permissão");
			return false;
		}
		SQLCreator objSqlCreator = new SQLCreator(Tabela);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
		rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next())
		{
			rst.close();
			data.erros.gerarErro("Autorização de Crédito não cadastrado.");
			return false;
		}

		// Codigo is read as a double, matching the type held in data.
		data.setCodigo(rst.getDouble("Codigo"));
		data.setAutorizacao(rst.getString("AUTORIZACAO"));
		data.setCriacao_data(rst.getDate("Criacao_Data"));
		data.setCriacao_usuario(rst.getInt("Criacao_Usuario"));
		data.setData_validade(rst.getDate("Data_Validade"));

		data.setDescricao01(rst.getString("Descricao01"));
		data.setDescricao02(rst.getString("Descricao02"));
		data.setDescricao03(rst.getString("Descricao03"));
		data.setDescricao04(rst.getString("Descricao04"));
		data.setDescricao05(rst.getString("Descricao05"));
		data.setLoja(rst.getInt("Loja"));
		data.setTipo_Credito(rst.getInt("Tipo_Credito"));
		data.setValor(rst.getDouble("Valor"));
		data.setSituacao(rst.getByte("Situacao"));
		data.setUso_cupom(rst.getInt("Uso_Cupom"));
		data.setUso_data(rst.getDate("Uso_Data"));
		data.setUso_loja(rst.getInt("Uso_Loja"));
		data.setUso_pdv(rst.getInt("Uso_pdv"));

		rst.close();
		rst = null;
		data.setEdicao();

		objSqlCreator = null;
		return true;
	}

	public int salvar()
	{
		int retorno = 0;
		// Validation runs before the new code is assigned, so a save with errors never reaches the
		// max(codigo) query.
		critica();
		if (data.erros.getErro())
		{
			return retorno;
		}
		if (data.isInclusao()) // verificar se existe
		{
			// The new code is the highest code in the table plus one; for example, a highest code
			// of 41 gives 42. When the query returns no row, the code starts at 1.
			IRecordSet rst = getConexao().getRecordSet("select max(codigo) as ultimo from " + Tabela);
			if (rst.next())
			{
				data.setCodigo(rst.getInt("ultimo") + 1);
			}
			else
			{
				data.setCodigo(1d);
			}
			rst.close();
			if (existe(data.getCodigo()))
			{
				data.erros.gerarErro("Autorização de Crédito já cadastrado.");
			}
		}
		critica();
		// Edit mode also needs the edit permission here; the insert permission is checked only in
		// incluir.
		if (data.isEdicao()) // editar
		{
			if (!super.permissao(Pontos_Senha.AUTORIZACAO_CREDITO_EDITAR))
			{
				data.erros.gerarErro("21587 - Sem Permissão");
			}
		}
		if (data.erros.getErro())
		{
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator(Tabela);

		objSqlCreator.addCampo("Codigo", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("Autorizacao", toString(data.getAutorizacao()));
		objSqlCreator.addCampo("Data_Validade", toString(data.getData_validade()));

		// Each description passes through Funcoes.mid with 0 and 250, the width noted on
		// descricao01 in the data class.
		objSqlCreator.addCampo("Descricao01", toString(Funcoes.mid(data.getDescricao01(), 0, 250)));
		objSqlCreator.addCampo("Descricao02", toString(Funcoes.mid(data.getDescricao02(), 0, 250)));
		objSqlCreator.addCampo("Descricao03", toString(Funcoes.mid(data.getDescricao03(), 0, 250)));
		objSqlCreator.addCampo("Descricao04", toString(Funcoes.mid(data.getDescricao04(), 0, 250)));
		objSqlCreator.addCampo("Descricao05", toString(Funcoes.mid(data.getDescricao05(), 0, 250)));

		objSqlCreator.addCampo("Loja", toString(data.getLoja()));
		objSqlCreator.addCampo("Tipo_Credito", toString(data.getTipo_Credito()));
		objSqlCreator.addCampo("Valor", toString(data.getValor()));
		// Creation date, creator and situacao are written only on insert, so an UPDATE never
		// changes them. The creation date is taken at save time, not from data.
		if (data.isInclusao())
		{
			// nao troca
			objSqlCreator.addCampo("Criacao_Data", toString(UtilDate.now()));
			objSqlCreator.addCampo("Criacao_Usuario", toString(getUsuario()));
			objSqlCreator.addCampo("Situacao", toString(data.getSituacao()));

		}
		if (data.isEdicao())
		{
			retorno = executeSQL(objSqlCreator.getUpdate());
		}
		else
		{
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		if (retorno <= 0)
		{
			data.erros.gerarErro("Erro de atualização.");
		}
		else
		{
			// A successful insert switches data to edit mode, so saving again updates the same
			// code.
			data.setEdicao();
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Deletes only when the code exists, its situacao is zero and the user holds the delete
	 * permission. All three checks run and add their messages before the single return on error.
	 */
	public int excluir(double pCodigo)
	{
		int retorno = 0;
		data.erros.inicializar();
		if (!existe(pCodigo))
		{
			data.erros.gerarErro("Autorização de Crédito não cadastrado.");
		}
		IRecordSet rst = getConexao()
				.getRecordSet("select situacao from " + Tabela + " where  codigo="
						+ getConexao().toString(pCodigo));
		if (rst.next())
		{
			if (rst.getInt("situacao") > 0)
			{
				data.erros.gerarErro("Autorizacao Em Uso ou já Utilizada.");
			}
		}
		rst.close();
		if (!super.permissao(Pontos_Senha.AUTORIZACAO_CREDITO_EXCLUIR))
		{
			data.erros.gerarErro("21588 - Sem Permissão");
		}
		if (data.erros.getErro())
		{
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator(Tabela);
		objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
		objSqlCreator.getSelect();
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0)
		{
			data.erros.gerarErro("Erro de exclusão.");
		}
		if (data.erros.getErro())
		{
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Resets data.erros, then checks the mode and blocks edits of authorizations whose situacao is
	 * above zero. It also requires a non-empty authorization string, an existing tipo_credito code
	 * and an existing loja code.
	 */
	private void critica()
	{
		IRecordSet rst = null;
		data.erros.inicializar();

		// 1 = inclusao, 2 = edicao
		switch (data.getOperacao())
		{
			case 1:
			{
				break;
			}
			case 2:
			{
				rst = getConexao().getRecordSet("select situacao from " + Tabela
						+ " where  codigo=" + getConexao().toString(data.getCodigo()));
				if (rst.next())
				{
					if (rst.getInt("situacao") > 0)
					{
						data.erros.gerarErro("Autorizacao Em Uso ou já Utilizada.");
					}
				}
				rst.close();
				break;
			}
			default:
			{
				data.erros.gerarErro("Operação inválida.");
			}
		}
		// verificar se a autorizacao ja existe
		// validar tipo_credito
		// validar loja cadastrada
		if (data.getAutorizacao().equals(""))
		{
			data.erros.gerarErro("Autorização Inválida.");
		}
		else
		{
			rst = getConexao()
					.getRecordSet("select codigo from autorizacao_credito where  autorizacao="
							+ getConexao().toString(data.getAutorizacao()));
			// On insert, any row with the same authorization string is a duplicate. On edit, only
			// a row with a different code counts, so a record may keep its own string.
			if (rst.next())
			{
				if (data.getOperacao() == 1)
				{
					data.erros.gerarErro("Autorização já esta cadastrada.");
				}
				else
				{
					if (rst.getDouble("codigo") != data.getCodigo())
					{
						data.erros.gerarErro("Autorização já esta cadastrada.");
					}
				}
			}
			rst.close();
		}
		rst = getConexao()
				.getRecordSet("select codigo from tipo_credito where  codigo="
						+ getConexao().toString(data.getTipo_Credito()));
		if (!rst.next())
		{
			data.erros.gerarErro("Tipo Crédito não Cadastrada.");
		}
		rst.close();
		rst = getConexao()
				.getRecordSet("select codigo from lojas where  codigo="
						+ getConexao().toString(data.getLoja()));
		if (!rst.next())
		{
			data.erros.gerarErro("Loja não Cadastrada.");
		}
		rst.close();
		if (data.erros.getErro())
		{
			return;
		}
	}

	/**
	 * Sets situacao to the target state and, except when confirming, stamps the cupom, date, loja
	 * and pdv of the use. The current state must match the move: to 1 only from 0, and to 0 or 2
	 * only from 1. For example, confirmar on a row still at 0 stops with Situação Inválida. Other
	 * target values skip these checks. The edit permission is required.
	 */
	private int atualizarsituacao(int situacao,
			int pCodigo,
			int loja,
			int pdv,
			int cupom)
	{
		int retorno = 0;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.AUTORIZACAO_CREDITO_EDITAR)) // a mesma da edicao
		{
			data.erros.gerarErro("21587 - Sem Permissão");
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(Tabela);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next())
		{
			rst.close();
			data.erros.gerarErro("Autorização de Crédito não cadastrado.");
			return retorno;
		}
		if (situacao == 0)
		{
			if (rst.getByte("situacao") != 1)
			{
				rst.close();
				data.erros.gerarErro("Situação Inválida");
				return retorno;
			}
		}
		if (situacao == 1)
		{
			if (rst.getByte("situacao") != 0)
			{
				rst.close();
				data.erros.gerarErro("Situação Inválida");
				return retorno;
			}

		}
		if (situacao == 2)
		{
			if (rst.getByte("situacao") != 1)
			{
				rst.close();
				data.erros.gerarErro("Situação Inválida");
				return retorno;
			}
		}
		rst.close();
		if (data.erros.getErro())
		{
			return retorno;
		}
		objSqlCreator = new SQLCreator(Tabela);

		objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
		objSqlCreator.addCampo("Situacao", toString(situacao));
		// Confirming keeps the usage data written when the authorization was taken; desfazer
		// overwrites it with zeros and the current date.
		if (situacao != 2)
		{
			objSqlCreator.addCampo("Uso_Cupom", toString(cupom));
			objSqlCreator.addCampo("Uso_Data", toString(UtilDate.now()));
			objSqlCreator.addCampo("Uso_Loja", toString(loja));
			objSqlCreator.addCampo("Uso_Pdv", toString(pdv));
		}
		objSqlCreator.getSelect();
		retorno = executeSQL(objSqlCreator.getUpdate());
		if (retorno <= 0)
		{
			data.erros.gerarErro("Erro de atualizacao.");
		}
		if (data.erros.getErro())
		{
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Moves an available authorization (0) to in use (1), recording the loja, pdv and cupom of the
	 * use.
	 */
	public int locar(int pCodigo,
			int loja,
			int pdv,
			int cupom)//mudar para preenchido
	{
		return atualizarsituacao(1, pCodigo, loja, pdv, cupom);
	}

	/**
	 * Moves an in-use authorization (1) to confirmed (2).
	 */
	public int confirmar(int codigo)
	{
		return atualizarsituacao(2, codigo, 0, 0, 0);
	}

	/**
	 * Moves an in-use authorization (1) back to available (0).
	 */
	public int desfazer(int codigo)//mudar para disponivel
	{
		return atualizarsituacao(0, codigo, 0, 0, 0);
	}

	/**
	 * Checks by code alone through SQLCreator.getExiste on this instance's connection.
	 */
	public boolean existe(double pCodigo)
	{
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(Tabela);
		objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Builds a throwaway instance with user 0 just to run the existence check; the int code widens
	 * to double.
	 */
	public static boolean existe(Conexao banco, int pCodigo)
	{
		AutorizCredito obj = new AutorizCredito(banco, 0);
		return obj.existe(pCodigo);
	}

	/**
	 * Labels a situacao value. Anything outside 0 to 2 becomes its number, formatted with pattern
	 * 0, followed by -Indefinida.
	 */
	public static String getDescSituacao(byte situacao)
	{
		if (situacao == 0)
			return "0-Disponivel";
		if (situacao == 1)
			return "1-Em Uso";
		if (situacao == 2)
			return "2-Confirmada";
		return Funcoes.format(situacao, "0") + "-Indefinida";
	}

	/**
	 * Manual run against a configured database. It initializes the application from a
	 * configuration file and creates an authorization with string 23456 and value 1. It then saves
	 * it, takes code 1 with loja 2, pdv 3 and cupom 4, and logs the error messages after each
	 * step.
	 */
	public static void main(String[] args)
	{
		Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";

		Application.initialize();

		AutorizCredito desconto = new AutorizCredito(Application.getInstance().getConexaoPrincipal(),
				999999);

		Sistema.log.write("Teste");

		desconto.incluir();
		Sistema.log.write("Incluir:" + desconto.data.getErros().getMensagem());

		desconto.data.setAutorizacao("23456");
		desconto.data.setValor(1);

		desconto.salvar();
		Sistema.log.write("Salvar:" + desconto.data.getErros().getMensagem());
		desconto.locar(1, 2, 3, 4);
		Sistema.log.write("Salvar:" + desconto.data.getErros().getMensagem());
	}
}
