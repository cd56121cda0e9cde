/*
 * Keeps author records in the AUTOR table for one connection and user, and holds the record being
 * worked on in the public data field. A caller first calls incluir to blank data for a new record,
 * or editar to load one by code. Each of these sets the mode that salvar later reads to choose
 * between INSERT and UPDATE. salvar and excluir report failure through data.erros and a returned
 * row count, where zero means nothing was written.
 */
package br.com.brivavel.visualstore.cadastro.autor;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

public class Autor extends Base
{

	public AutorData data = new AutorData();

	public Autor(Conexao banco, int usuario)
	{
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Blanks the fields and marks insert mode only when the user holds point 1002; without it,
	 * data keeps its previous contents and only the error is set.
	 */
	public void incluir()
	{
		data.erros.inicializar();
		if (!super.permissao(1002))
		{
			data.erros.gerarErro("1002 - Sem Permissão");
			return;
		}
		data.setCodigo(0);
		data.setNome("");
		data.setInclusao();
	}

	/**
	 * Loads one author by code into data and switches to edit mode. Returns false with an error,
	 * leaving the fields untouched, when the view permission is missing or no row matches.
	 */
	public boolean editar(int codigo)
	{
		IRecordSet rst;
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.AUTOR_VISUALIZAR))
		{
			data.erros.gerarErro("21567 - Sem Permissão");
			return false;
		}
		SQLCreator objSqlCreator = new SQLCreator("AUTOR");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next())
		{
			rst.close();
			data.erros.gerarErro("Autor não cadastrado.");
			return false;
		}
		data.setCodigo(rst.getInt("CODIGO"));
		data.setNome(rst.getString("NOME"));
		rst.close();
		rst = null;
		data.setEdicao();

		objSqlCreator = null;
		return true;
	}

	public int salvar()
	{
		int retorno = 0;
		data.erros.inicializar();
		// Every path after this must end in commit or rollback.
		beginTrans();
		if (data.isInclusao())
		{
			if (existe(data.getCodigo()))
			{
				data.erros.gerarErro("Autor já cadastrado.");
				roolbackTrans();
				return 0;
			}
		}
		// critica clears data.erros before it checks. It must therefore run after the duplicate
		// check has already returned, and before the permission check adds its own error.
		critica();
		if (data.isEdicao())
		{
			if (!super.permissao(1002))
			{
				data.erros.gerarErro("1002 - Sem Permissão");
			}
		}
		if (data.erros.getErro())
		{
			roolbackTrans();
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("AUTOR");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		// The name is cut with Funcoes.mid using 0 and 30 before it is written.
		objSqlCreator.addCampo("NOME", toString(Funcoes.mid(data.getNome(), 0, 30)));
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
			roolbackTrans();
		}
		else
		{
			// After a successful insert the record counts as existing, so a second salvar on the
			// same data issues an UPDATE.
			data.setEdicao();
			commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}

	public int excluir(int autorId)
	{
		int retorno = 0;
		data.erros.inicializar();
		// The permission and existence checks both run before returning, so the caller can see
		// both messages at once.
		if (!super.permissao(1002))
		{
			data.erros.gerarErro("1002 - Sem Permissão");
		}
		if (!existe(autorId))
		{
			data.erros.gerarErro("Autor não cadastrado.");
		}
		if (data.erros.getErro())
		{
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("AUTOR");
		objSqlCreator.addCampo("CODIGO", toString(autorId), true);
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

	private void critica()
	{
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
				break;
			}
			default:
			{
				data.erros.gerarErro("Operação inválida.");
			}
		}
	}

	private boolean existe(int autorId)
	{
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("AUTOR");
		objSqlCreator.addCampo("CODIGO", toString(autorId), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

}
