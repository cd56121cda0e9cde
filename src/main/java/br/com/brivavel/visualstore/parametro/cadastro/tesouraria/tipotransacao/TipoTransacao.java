/*
 * Keeps one row of TESOURARIA_TIPOTRANSACAO (code, priority, three descriptions and an active
 * flag) in the public TipoTransacaoData field. editar loads a row by code and turns on edit mode,
 * which makes the next salvar an UPDATE instead of an INSERT. excluir deletes a row by code.
 * Outcomes are reported through data.erros, and salvar is the only method that also rethrows
 * exceptions.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tipotransacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class TipoTransacao extends RepositoryCRUD
{
	public TipoTransacaoData data;

	public TipoTransacao(Conexao con)
	{
		setConexao(con);
		this.tabela = "VM_TESOURARIA..TESOURARIA_TIPOTRANSACAO";
		this.objeto = "Tesouraria_TipoTransacao";
		this.values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		// This must stay last: values was just set from a still-null data, and this call points
		// both fields at one new TipoTransacaoData.
		initValues();
	}

	@Override
	public void initValues()
	{
		data = new TipoTransacaoData();
		this.values = data;
	}

	public void editar(int codigo)
	{
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;

		try
		{
			// Clears errors from an earlier call, so any error seen afterwards comes from this
			// load.
			data.erros.inicializar();

			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);

			rst = getRecordSet(objSqlCreator.getSelect());
			if (rst.next())
			{
				data.setCodigo(rst.getInt("CODIGO"));
				data.setPrioridade(rst.getInt("PRIORIDADE"));
				// The three description columns are read as strings, while ATIVO is read as an int
				// rather than a boolean.
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setDescReduzida(rst.getString("DESCRICAO_REDUZIDA"));
				data.setDescMedia(rst.getString("DESCRICAO_MEDIA"));
				data.setAtivo(rst.getInt("ATIVO"));
				rst.close();
				rst = null;
				objSqlCreator = null;
			}
			else
			{
				data.erros.gerarErro("Tipo Transação inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
		} catch (Exception e)
		{
			// Exceptions are logged and recorded on data, and edit mode is not entered.
			Sistema.log.write("Exceção ao carregar registros da tabela TESOURARIA_TIPOTRANSACAO");
			data.erros.gerarErro("Exceção ao carregar Tipo Transação");
			return;
		} finally
		{
			rst = null;
			objSqlCreator = null;
		}

		// Reached only after a successful read.
		data.setEdicao();
	}

	public void salvar() throws Exception
	{
		AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
		SQLCreator objSqlCreator = null;
		int retorno = 0;
		try
		{
			data.erros.inicializar();
			if (data.erros.getErro())
			{
				return;
			}

			objSqlCreator = new SQLCreator(tabela);

			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
			// PRIORIDADE is a plain column, so an UPDATE matches on CODIGO only.
			objSqlCreator.addCampo("PRIORIDADE", toString(data.getPrioridade()));
			objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
			objSqlCreator.addCampo("DESCRICAO_REDUZIDA", toString(data.getDescReduzida()));
			objSqlCreator.addCampo("DESCRICAO_MEDIA", toString(data.getDescMedia()));
			objSqlCreator.addCampo("ATIVO", toString(data.getAtivo()));

			// Edit mode, set by editar or by an earlier successful save, selects UPDATE; for
			// example, saving a new code 7 runs an INSERT, and if 1 row is reported, the next save
			// of code 7 runs an UPDATE.
			if (data.isEdicao())
			{
				retorno = executeSQL(objSqlCreator.getUpdate());
			}
			else
			{
				retorno = executeSQL(objSqlCreator.getInsert());
			}

			// A result of 0 rows counts as a failure, the same as a negative one.
			if (retorno > 0)
			{
				data.setEdicao();
			}
			else
			{
				data.erros.gerarErro("Erro de atualização");
			}
		} catch (Exception e)
		{
			data.erros.gerarErro("Exceção ao salvar Tipo Transação");
			// The exception is recorded on data and then rethrown, so the caller sees both.
			throw e;
		} finally
		{
			objSqlCreator = null;
		}
	}

	public void excluir(int codigo)
	{
		AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
		SQLCreator objSqlCreator = null;
		try
		{
			// The code is stored on data before the delete, so data holds the requested code
			// whether or not the delete succeeds.
			data.setCodigo(codigo);
			data.erros.inicializar();

			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);

			// The DELETE runs through executeSQL; a failure is logged and recorded on data.
			if (executeSQL(objSqlCreator.getDelete()) < 0)
			{
				// Only a negative result reaches here; a result of 0 leaves data without an error.
				data.erros.gerarErro("Exceção ao apagar Tipo Transação");
			}
		} catch (Exception e)
		{
			Sistema.log.write("Exceção ao apagar registros da tabela TESOURARIA_TIPOTRANSACAO");
			// Unlike TefBin.excluir, the exception here is both logged and recorded on data.
			data.erros.gerarErro("Exceção ao apagar Tipo Transação");
		}
	}

	public void incluir()
	{
		// Delegates to the base class; salvar then uses isEdicao to choose between INSERT and
		// UPDATE.
		super.enableInsertMode();
	}
}
