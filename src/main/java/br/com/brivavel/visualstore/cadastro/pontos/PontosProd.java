package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

/**
 * Editor for rows of DOTZ_CONDICAO_PRODUTOS, keyed by CODIGO plus SEQUENCIAL. Call incluir or
 * editar before salvar, since salvar branches on the state those leave in data.
 */
public class PontosProd extends Base
{
	private String tabela = "DOTZ_CONDICAO_PRODUTOS"; /* Informação da tabela de armazenamento da classe */
	public PontosProdData data = new PontosProdData(); /* Classe de dados da tabela DOTZ_CONDICAO_PRODUTOS.*/

	/**
	 * Construtor da classe.
	 * @param banco Conexão com o banco de dados.
	 * @param usuario Código do usuário.
	 */
	public PontosProd(Conexao banco, int usuario)
	{
		this.setConexao(banco);
		this.setUsuario(usuario);
	}

	/**
	 * Prepares the class to INCLUSION state.
	 */
	public void incluir()
	{
		// Errors are cleared first so a failed permission check reports only its own message.
		this.data.erros.inicializar();

		if (!super.permissao(21598))
		{
			this.data.erros.gerarErro("21598 - Sem Permissão");
			return;
		}

		// Every field is reset to zero so nothing from a previous edit leaks into the new record;
		// salvar later replaces the sequencial.
		this.data.setCodigo(0);
		this.data.setSequencial(0);
		this.data.setTipoOrigem((short) 0);
		this.data.setTipo(0);
		this.data.setOrdem(0);
		this.data.setFabricante(0);
		this.data.setMerc1(0);
		this.data.setMerc2(0);
		this.data.setMerc3(0);
		this.data.setMerc4(0);
		this.data.setMerc5(0);
		this.data.setProdutoId(0);
		this.data.setEmbalagem((byte) 0);
		this.data.setQuantidade(0.00);
		this.data.setTipoPontos((short) 0);
		this.data.setPontos(0.00);
		this.data.setInclusao();
	}

	/**
	 * Prepares the class to EDITION state.
	 * @param codigo Codigo of pontos.
	 * @param sequencial Sequence number.
	 * @return True: If the search was successful. False: If the search was not successful
	 */
	public boolean editar(int codigo, int sequencial)
	{
		this.data.erros.inicializar();

		if (!super.permissao(21597))
		{
			this.data.erros.gerarErro("21597 - Sem Permissão");
			return false;
		}

		// Selects all columns filtered by both key parts, so at most one row is expected.
		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);

		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());

		// An absent key leaves data untouched and returns false, so the caller must not call
		// salvar as if in edit state.
		if (!rst.next())
		{
			Funcoes.closeRecordSet(rst);
			this.data.erros.gerarErro("Pontos/Sequencial não cadastrado.");
			return false;
		}

		this.data.setCodigo(rst.getInt("CODIGO"));
		this.data.setSequencial(rst.getInt("SEQUENCIAL"));
		this.data.setTipoOrigem(rst.getShort("TIPOORIGEM"));
		this.data.setTipo(rst.getInt("TIPO"));
		this.data.setOrdem(rst.getInt("ORDEM"));
		this.data.setFabricante(rst.getInt("FABRICANTE"));
		this.data.setMerc1(rst.getInt("MERC1"));
		this.data.setMerc2(rst.getInt("MERC2"));
		this.data.setMerc3(rst.getInt("MERC3"));
		this.data.setMerc4(rst.getInt("MERC4"));
		this.data.setMerc5(rst.getInt("MERC5"));
		this.data.setProdutoId(rst.getLong("PRODUTO_ID"));
		this.data.setEmbalagem(rst.getByte("EMBALAGEM"));
		this.data.setQuantidade(rst.getDouble("QUANTIDADE"));
		this.data.setTipoPontos(rst.getShort("TIPOPONTOS"));
		this.data.setPontos(rst.getDouble("PONTOS"));

		// The record set is closed before the state change, on both the found and not-found paths.
		Funcoes.closeRecordSet(rst);

		this.data.setEdicao();
		return true;
	}

	/**
	 * Performs the database record modification.
	 * @return: 0: if the operation did not make any change in the database, 1: if the operation performed a change in the database, -1: if an error occurred.
	 */
	public int salvar()
	{
		int retorno = 0;

		this.data.erros.inicializar();

		// Inclusion is not permission-checked here; only editing checks 21599, since incluir
		// already checked 21598.
		if (this.data.isInclusao())
		{
			IRecordSet rst = null;

			try
			{
				// The new sequencial is max plus one for this codigo. A row always comes back from
				// max, with NULL when no rows exist, which getInt reads as 0 and turns into 1;
				// e.g. existing 1, 2, 5 gives 6.
				rst = this.getConexao().getRecordSet("select max(sequencial) as ultimo from " + this.tabela + " where codigo=" + this.getConexao().toString(this.data.getCodigo()));

				if (rst.next())
				{
					this.data.setSequencial((rst.getInt("ultimo") + 1));
				}
				else
				{
					this.data.setSequencial(1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.data.erros.gerarErro("Falha ao consultar banco de dados.");
			}
			finally
			{
				Funcoes.closeRecordSet(rst);
			}

			// Guards against another writer taking the same sequencial between the max query and
			// the insert.
			if (this.existe(this.data.getCodigo(), this.data.getSequencial()))
			{
				this.data.erros.gerarErro("Pontos/Sequencial já cadastrado.");
			}
		}
		else if (!super.permissao(21599))
		{
			this.data.erros.gerarErro("21599 - Sem Permissão");
		}

		// Validation runs even after earlier errors, so all messages are collected in one pass.
		this.critica();

		if (this.data.erros.getErro())
		{
			return retorno;
		}

		// Everything from here runs in one transaction, committed only after the main insert or
		// update succeeds.
		this.beginTrans();

		// For tipo 1, ordem acts as a position: if another row already holds this ordem, that row
		// and every later one shift up by one to make room. Example: ordens 1, 2, 3 with a new row
		// at 2 become 1, 3, 4.
		if (this.data.getTipo() == 1)
		{
			IRecordSet rst = null;

			try
			{
				rst = this.getConexao().getRecordSet("select sequencial from " + this.tabela + " where tipo = 1 and codigo=" + this.getConexao().toString(this.data.getCodigo()) + " and ordem = " + this.getConexao().toString(this.data.getOrdem()));

				// Only a different row at the same ordem triggers the shift, so saving a row in
				// place does not renumber its neighbours.
				if (rst.next() && (this.data.getSequencial() != rst.getInt("sequencial")))
				{
					this.getConexao().executeSQL("update " + this.tabela + " set ordem = ordem + 1 where tipo = 1 and codigo=" + this.getConexao().toString(this.data.getCodigo()) + " and ordem >= " + this.getConexao().toString(this.data.getOrdem()));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.data.erros.gerarErro("Falha ao consultar banco de dados.");
			}
			finally
			{
				Funcoes.closeRecordSet(rst);
			}
		}

		// For tipo 3, sibling rows of the same codigo and tipo may be rewritten to share the
		// common fields, chosen by tipoOrigem.
		if(this.data.getTipo() == 3)
		{
			IRecordSet rst = null;

			try
			{
				// This query is filtered by codigo, so only tipo 3 rows of this codigo make
				// rst.next succeed.
				rst = this.getConexao().getRecordSet("SELECT * FROM " + this.tabela + " WHERE TIPO = 3 AND CODIGO = " + this.getConexao().toString(this.data.getCodigo()));

				if (rst.next())
				{
					switch (this.data.getTipoOrigem())
					{
					case 1:
						retorno = this.atualizarDemaisMultiCondicoes(rst);
						break;
					case 2:
						// Siblings are rewritten only when a common field differs from the first
						// row read.
						if(this.alterouCamposComunsMultiProdutos(rst))
						{
							retorno = this.atualizarDemaisMultiProdutos(rst);
						}
						break;
					case 3:
						if(this.alterouCamposComunsUnicondicoes(rst))
						{
							retorno = this.atualizarDemaisUnicondicoes(rst);
						}
						break;
					default:
						break;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.data.erros.gerarErro("Falha ao consultar banco de dados.");
			}
			finally
			{
				Funcoes.closeRecordSet(rst);
			}

			// Runs validation again so a failure in the sibling update stops the save.
			this.critica();

			// Rolls back the transaction begun above before returning on this path.
			if (this.data.erros.getErro())
			{
				this.roolbackTrans();
				return retorno;
			}
		}

		SQLCreator objSqlCreator = new SQLCreator(this.tabela);

		// The two true flags mark the key columns, which become the WHERE clause of an update.
		objSqlCreator.addCampo("CODIGO", this.toString(this.data.getCodigo()), true);
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(this.data.getSequencial()), true);
		objSqlCreator.addCampo("TIPOORIGEM", this.toString(this.data.getTipoOrigem()));
		objSqlCreator.addCampo("TIPO", this.toString(this.data.getTipo()));
		objSqlCreator.addCampo("ORDEM", this.toString(this.data.getOrdem()));
		objSqlCreator.addCampo("FABRICANTE", this.toString(this.data.getFabricante()));
		objSqlCreator.addCampo("MERC1", this.toString(this.data.getMerc1()));
		objSqlCreator.addCampo("MERC2", this.toString(this.data.getMerc2()));
		objSqlCreator.addCampo("MERC3", this.toString(this.data.getMerc3()));
		objSqlCreator.addCampo("MERC4", this.toString(this.data.getMerc4()));
		objSqlCreator.addCampo("MERC5", this.toString(this.data.getMerc5()));
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(this.data.getProdutoId()));
		objSqlCreator.addCampo("EMBALAGEM", this.toString(this.data.getEmbalagem()));
		objSqlCreator.addCampo("QUANTIDADE", this.toString(this.data.getQuantidade()));
		objSqlCreator.addCampo("TIPOPONTOS", this.toString(this.data.getTipoPontos()));
		objSqlCreator.addCampo("PONTOS", this.toString(this.data.getPontos()));

		// The key is fixed in edit state, so the update hits only the row loaded by editar or just
		// inserted.
		if (this.data.isEdicao())
		{
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		else
		{
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}

		// Zero affected rows counts as failure too, and the whole transaction, including the ordem
		// shift, is rolled back.
		if (retorno <= 0)
		{
			this.data.erros.gerarErro("Erro de atualização.");
			this.roolbackTrans();

			return retorno;
		}

		// After a successful insert the object switches to edit state, so a second salvar updates
		// instead of inserting again.
		this.data.setEdicao();
		this.commitTrans();
		return retorno;
	}

	/**
	 * Atualiza os pontos dos salvos Multi Condições.
	 * @param rst Dados atuais armazenados no banco de dados.
	 * @return 0: se a operação não realizou alguma mudança no banco de dados, 1: se a operação realizar uma mudança no banco de dados, -1: se ocorrer algum erro.
	 */
	private int atualizarDemaisMultiCondicoes(IRecordSet rst)
	{
		int retorno = 0;

		// In edit state the cursor is moved one row first; if no second row exists nothing is
		// updated and 0 is returned.
		if(this.data.isEdicao() && !rst.next())
		{
			return retorno;
		}

		try
		{
			SQLCreator objSqlCreator = new SQLCreator(this.tabela);

			objSqlCreator.addCampo("CODIGO", this.toString(this.data.getCodigo()), true);
			objSqlCreator.addCampo("TIPO", this.toString(this.data.getTipo()), true);
			objSqlCreator.addCampo("TIPOORIGEM", this.toString(this.data.getTipoOrigem()));

			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.data.erros.gerarErro("Falha ao atualizar banco de dados.");
		}

		return retorno;
	}

	/**
	 * Verifica alterações realizadas em campos comuns de Multi Produtos.
	 * @param rst Dados atuais armazenados no banco de dados.
	 * @return True: se foi realizada uma mudança nos campos comuns, False: se não foi realizada uma mudança nos campos comuns.
	 */
	private boolean alterouCamposComunsMultiProdutos(IRecordSet rst)
	{
		boolean alterou = false;

		// Values are compared as doubles, so short and double fields alike compare by exact
		// numeric value.
		alterou |= (this.data.getTipoOrigem() != rst.getDouble("TIPOORIGEM"));
		alterou |= (this.data.getQuantidade() != rst.getDouble("QUANTIDADE"));
		alterou |= (this.data.getTipoPontos() != rst.getDouble("TIPOPONTOS"));
		alterou |= (this.data.getPontos() != rst.getDouble("PONTOS"));

		return alterou;
	}

	/**
	 * Verifica alterações realizadas em campos comuns de Unicondições.
	 * @param rst Dados atuais armazenados no banco de dados.
	 * @return True: se foi realizada uma mudança nos campos comuns, False: se não foi realizada uma mudança nos campos comuns.
	 */
	private boolean alterouCamposComunsUnicondicoes(IRecordSet rst)
	{
		boolean alterou = false;

		alterou |= (this.data.getTipoOrigem() != rst.getDouble("TIPOORIGEM"));
		alterou |= (this.data.getTipoPontos() != rst.getDouble("TIPOPONTOS"));
		alterou |= (this.data.getPontos() != rst.getDouble("PONTOS"));

		return alterou;
	}

	/**
	 * Atualiza os pontos dos salvos Multi Produtos. Porém, o sequencial não contem. Será atualizado somente os itens necessários.
	 * @param rst Dados atuais armazenados no banco de dados.
	 * @return 0: se a operação não realizou alguma mudança no banco de dados, 1: se a operação realizar uma mudança no banco de dados, -1: se ocorrer algum erro.
	 */
	private int atualizarDemaisMultiProdutos(IRecordSet rst)
	{
		int retorno = 0;

		if(this.data.isEdicao() && !rst.next())
		{
			return retorno;
		}

		try
		{
			SQLCreator objSqlCreator = new SQLCreator(this.tabela);

			objSqlCreator.addCampo("CODIGO", this.toString(this.data.getCodigo()), true);
			objSqlCreator.addCampo("TIPO", this.toString(this.data.getTipo()), true);
			objSqlCreator.addCampo("TIPOORIGEM", this.toString(this.data.getTipoOrigem()));
			objSqlCreator.addCampo("QUANTIDADE", this.toString(this.data.getQuantidade()));
			objSqlCreator.addCampo("TIPOPONTOS", this.toString(this.data.getTipoPontos()));
			objSqlCreator.addCampo("PONTOS", this.toString(this.data.getPontos()));

			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.data.erros.gerarErro("Falha ao atualizar banco de dados.");
		}

		return retorno;
	}

	/**
	 * Atualiza os pontos dos salvos Unicondições. Porém, o sequencial não contem. Será atualizado somente os itens necessários.
	 * @param rst Dados atuais armazenados no banco de dados.
	 * @return 0: se a operação não realizou alguma mudança no banco de dados, 1: se a operação realizar uma mudança no banco de dados, -1: se ocorrer algum erro.
	 */
	private int atualizarDemaisUnicondicoes(IRecordSet rst)
	{
		int retorno = 0;

		if(this.data.isEdicao() && !rst.next())
		{
			return retorno;
		}

		try
		{
			SQLCreator objSqlCreator = new SQLCreator(this.tabela);

			objSqlCreator.addCampo("CODIGO", this.toString(this.data.getCodigo()), true);
			objSqlCreator.addCampo("TIPO", this.toString(this.data.getTipo()), true);
			objSqlCreator.addCampo("TIPOORIGEM", this.toString(this.data.getTipoOrigem()));
			objSqlCreator.addCampo("TIPOPONTOS", this.toString(this.data.getTipoPontos()));
			objSqlCreator.addCampo("PONTOS", this.toString(this.data.getPontos()));

			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.data.erros.gerarErro("Falha ao atualizar banco de dados.");
		}

		return retorno;
	}

	/**
	 * Attempts to delete a database record.
	 * @param codigo Codigo of pontos.
	 * @param sequencial Sequence number.
	 * @return 0: if the operation did not make any changes in the database, 1: if the operation performed a change in the database, -1: if an error occurs.
	 */
	public int excluir(int codigo, int sequencial)
	{
		int retorno = 0;

		this.data.erros.inicializar();

		// Both checks run so the caller sees every reason at once, and the delete happens only
		// when neither failed.
		if (!super.permissao(21600))
		{
			this.data.erros.gerarErro("21600 - Sem Permissão");
		}

		if (!this.existe(codigo, sequencial))
		{
			this.data.erros.gerarErro("Pontos/Sequencial não cadastrado.");
		}

		if (this.data.erros.getErro())
		{
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(this.tabela);

		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);
		// The delete is not wrapped in a transaction and affects only the single key pair.
		retorno = this.executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0)
		{
			this.data.erros.gerarErro("Erro de exclusão.");
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Handles error messages.
	 */
	private void critica()
	{
		int nivel;
		IRecordSet rst = null;

		// Only operation codes 1 and 2 are accepted; anything else means neither incluir nor
		// editar prepared the object.
		switch (this.data.getOperacao())
		{
		case 1:
		case 2:
			break;
		default:
			this.data.erros.gerarErro("Operação inválida.");
		}

		rst = this.getRecordSet("select codigo from DOTZ_CONDICAO where codigo = " + this.getConexao().toString(this.data.getCodigo()));

		if (!rst.next())
		{
			this.data.erros.gerarErro("Pontos não está cadastrado.");
		}
		Funcoes.closeRecordSet(rst);

		// An invalid tipo stops validation early, since the later checks depend on tipo.
		if ((this.data.getTipo() != 1) && (this.data.getTipo() != 2) && (this.data.getTipo() != 3))
		{
			this.data.erros.gerarErro("Tipo Inválido. Deve ser 1 , 2 ou 3.");
			return;
		}

		if (this.data.getFabricante() != 0)
		{
			rst = this.getRecordSet("select codigo from fornecedores where codigo = " + this.getConexao().toString(this.data.getFabricante()));

			if (!rst.next())
			{
				this.data.erros.gerarErro("Fabricante não está cadastrado.");
			}
			Funcoes.closeRecordSet(rst);
		}

		// The deepest filled mercadologico level sets NIVEL, e.g. merc1=3 and merc2=7 give nivel
		// 2, so the lookup needs a row of exactly that level.
		nivel = 0;
		SQLCreator objSqlCreator = new SQLCreator("MERCADOLOGICOS");
		objSqlCreator.addCampo("NIVEL");

		// Each level is checked separately, so a gap such as merc1=0 with merc2=5 still searches
		// level 2 with only MERCADOLOGICO2 filtered.
		if (this.data.getMerc1() > 0)
		{
			objSqlCreator.addCampo("MERCADOLOGICO1", this.toString(this.data.getMerc1()), true);
			nivel = 1;
		}

		if (this.data.getMerc2() > 0)
		{
			objSqlCreator.addCampo("MERCADOLOGICO2", this.toString(this.data.getMerc2()), true);
			nivel = 2;
		}

		if (this.data.getMerc3() > 0)
		{
			objSqlCreator.addCampo("MERCADOLOGICO3", this.toString(this.data.getMerc3()), true);
			nivel = 3;
		}

		if (this.data.getMerc4() > 0)
		{
			objSqlCreator.addCampo("MERCADOLOGICO4", this.toString(this.data.getMerc4()), true);
			nivel = 4;
		}

		if (this.data.getMerc5() > 0)
		{
			objSqlCreator.addCampo("MERCADOLOGICO5", this.toString(this.data.getMerc5()), true);
			nivel = 5;
		}

		// With no level filled the lookup is skipped, meaning "all mercadologicos".
		if (nivel > 0)
		{
			objSqlCreator.addCampo("NIVEL", this.toString(nivel), true);

			rst = this.getRecordSet(objSqlCreator.getSelect());

			if (!rst.next())
			{
				this.data.erros.gerarErro("Mercadologico não está cadastrado.");
			}
			Funcoes.closeRecordSet(rst);
		}

		if(this.data.getTipo() == 3)
		{
			if(this.data.getProdutoId() == 0)
			{
				this.data.erros.gerarErro("Produto deve ser informado.");
			}
			else
			{
				rst = this.getRecordSet("select sequencial from " + this.tabela + " where tipo = 3 and codigo = " + this.getConexao().toString(this.data.getCodigo()) + " and produto_id = " + this.getConexao().toString(this.data.getProdutoId()));

				// A match on the current sequencial is this same record, not a duplicate; in
				// inclusion the new sequencial is never in the table yet.
				if (rst.next() && (rst.getInt("sequencial") != this.data.getSequencial()))
				{
					this.data.erros.gerarErro("Produto " + Funcoes.format(this.data.getProdutoId(), "00000000") + " já está cadastrado.");
				}

				Funcoes.closeRecordSet(rst);
			}

			// Negative values are rejected with the same message as zero.
			if ((this.data.getQuantidade() == 0) || (this.data.getQuantidade() < 0))
			{
				this.data.erros.gerarErro("Quantidade não pode ser zero.");
			}

			// The getters return short, so these range checks can only catch negative values.
			if((this.data.getTipoOrigem() < 0) || (this.data.getTipoOrigem() > Short.MAX_VALUE))
			{
				this.data.erros.gerarErro("Tipo origem fora do intervalo válido [0 a " + Short.MAX_VALUE + "].");
			}

			if((this.data.getTipoPontos() < 0) || (this.data.getTipoPontos() > Short.MAX_VALUE))
			{
				this.data.erros.gerarErro("Tipo pontos fora do intervalo válido [0 a " + Short.MAX_VALUE + "].");
			}
		}

		if (this.data.getTipo() == 2)
		{
			// Duplicate check for tipo 2 uses all five levels, zeros included, so 3.0.0.0.0 and
			// 3.7.0.0.0 count as distinct.
			rst = this.getRecordSet("select sequencial from " + this.tabela + " where tipo = 2 and codigo = " + this.getConexao().toString(this.data.getCodigo()) + " and merc1 = " + this.getConexao().toString(this.data.getMerc1())
			+" and merc2 = " + this.getConexao().toString(this.data.getMerc2()) + " and merc3 = " + this.getConexao().toString(this.data.getMerc3())
			+" and merc4 = " + this.getConexao().toString(this.data.getMerc4()) + " and merc5 = " + this.getConexao().toString(this.data.getMerc5()));

			if (rst.next())
			{
				if (rst.getInt("sequencial") != this.data.getSequencial())
				{
					this.data.erros.gerarErro("Mercadologico:" + Funcoes.format(this.data.getMerc1(), "0000") + "."
					+ Funcoes.format(this.data.getMerc2(), "0000") + "."
					+ Funcoes.format(this.data.getMerc3(), "0000") + "."
					+ Funcoes.format(this.data.getMerc4(), "0000") + "."
					+ Funcoes.format(this.data.getMerc5(), "0000") + " já está cadastrado.");
				}
			}
			Funcoes.closeRecordSet(rst);
		}

		if (this.data.getTipo() == 1)
		{
			if (this.data.getFabricante() == 0)
			{
				this.data.erros.gerarErro("Fabricante deve ser informado.");
			}
			else
			{
				rst = this.getRecordSet("select sequencial from " + this.tabela + " where tipo = 1 and codigo = " + this.getConexao().toString(this.data.getCodigo()) + " and fabricante = " + this.getConexao().toString(this.data.getFabricante()));

				if (rst.next() && (rst.getInt("sequencial") != this.data.getSequencial()))
				{
					this.data.erros.gerarErro("Fabricante:" + Funcoes.format(this.data.getFabricante(), "00000000") + " já está cadastrado.");
				}

				Funcoes.closeRecordSet(rst);
			}
		}

		// Applies to every tipo; pontos must be strictly positive.
		if (this.data.getPontos() <= 0)
		{
			this.data.erros.gerarErro("Tipo não pode ser menor ou igual a zero.");
		}

		if (this.data.getProdutoId() != 0)
		{
			rst = this.getRecordSet("select produto_id from produtos where produto_id = " + this.getConexao().toString(this.data.getProdutoId()));

			if (!rst.next())
			{
				this.data.erros.gerarErro("Produto não está cadastrado.");
			}

			Funcoes.closeRecordSet(rst);
		}

		// The embalagem lookup uses produtoId, so with produtoId 0 any nonzero embalagem fails
		// unless such a row exists.
		if (this.data.getEmbalagem() != 0)
		{
			rst = this.getRecordSet("select produto_id from embalagem where produto_id = " + this.getConexao().toString(this.data.getProdutoId()) + " and sequencia = " + this.getConexao().toString(this.data.getEmbalagem()));

			if (!rst.next())
			{
				this.data.erros.gerarErro("Embalagem não está cadastrads.");
			}

			Funcoes.closeRecordSet(rst);
		}

		if (this.data.getOrdem() < 0)
		{
			this.data.erros.gerarErro("Ordem Inválido. Deve ser maior ou igual a Zero.");
		}

		// Applies to every tipo, so for tipo 3 the message can appear twice.
		if ((this.data.getQuantidade() == 0) || (this.data.getQuantidade() < 0))
		{
			this.data.erros.gerarErro("Quantidade não pode ser zero.");
		}
	}

	/**
	 * Checks if a database record already exists.
	 * @param codigo Codigo of pontos.
	 * @param sequencial Sequence number.
	 * @return True: if the register number exists, False: if the register number doesn't exist.
	 */
	private boolean existe(int codigo, int sequencial)
	{
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		objSqlCreator.addCampo("SEQUENCIAL", this.toString(sequencial), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;

		return retorno;
	}
}
