/*
 * Keeps one row of the TESOURARIA_TEFBINS table (a bin with its debit and credit network codes) in
 * the TefBinData held by the public data field. editar loads a row into data and turns on edit
 * mode, and salvar writes data back as an UPDATE in edit mode or as an INSERT otherwise. excluir
 * deletes a row by bin. Outcomes are reported through data.erros rather than return values, so
 * callers inspect data after each call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tefbin;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class TefBin extends RepositoryCRUD
{
	public TefBinData data;

	public TefBin(Conexao con)
	{
		setConexao(con);
		this.tabela = "VM_TESOURARIA..TESOURARIA_TEFBINS";
		this.objeto = "Tesouraria_Tef_Bins";
		this.values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		// This must run last: values was just set from data while data was still null, and this
		// call points both fields at one fresh TefBinData.
		initValues();
	}

	@Override
	public void initValues()
	{
		data = new TefBinData();
		this.values = data;
	}

	public void editar(int bin)
	{
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;

		try
		{
			// Clears errors left by an earlier call, so any error seen afterwards belongs to this
			// load.
			data.erros.inicializar();

			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("BINS", toString(bin), true);

			rst = getRecordSet(objSqlCreator.getSelect());
			if (rst.next())
			{
				data.setBin(rst.getInt("BINS"));
				data.setRedeDeb(rst.getInt("REDE_DEB"));
				data.setRedeCred(rst.getInt("REDE_CRED"));
				rst.close();
				rst = null;
				objSqlCreator = null;
			}
			else
			{
				data.erros.gerarErro("Tef Bins inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
		} catch (Exception e)
		{
			// Exceptions are logged and recorded on data, and edit mode is not entered.
			Sistema.log.write("Exceção ao carregar registros da tabela TESOURARIA_TEFBINS");
			data.erros.gerarErro("Exceção ao carregar Tef Bin");
			return;
		} finally
		{
			rst = null;
			objSqlCreator = null;
		}

		// Reached only after a successful read, never when the row is missing or reading failed.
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

			objSqlCreator.addCampo("BINS", toString(data.getBin()), true);
			objSqlCreator.addCampo("REDE_DEB", toString(data.getRedeDeb()));
			objSqlCreator.addCampo("REDE_CRED", toString(data.getRedeCred()));

			// Edit mode picks UPDATE; for example, a first save of a new bin 123456 runs an
			// INSERT, and if that reports 1 row, edit mode is set so a second save updates the row
			// instead.
			if (data.isEdicao())
			{
				retorno = executeSQL(objSqlCreator.getUpdate());
			}
			else
			{
				retorno = executeSQL(objSqlCreator.getInsert());
			}

			// Any count that is not positive is an error, including 0 affected rows.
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
			data.erros.gerarErro("Exceção ao salvar Tef Bin");
			// Unlike editar and excluir, the exception is rethrown after being recorded, so
			// callers must handle it.
			throw e;
		} finally
		{
			objSqlCreator = null;
		}
	}

	public void excluir(int bin)
	{
		AutomacaoAuxiliar objAux = new AutomacaoAuxiliar(getConexao());
		SQLCreator objSqlCreator = null;
		try
		{
			data.setBin(bin);
			data.erros.inicializar();

			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("BINS", toString(bin), true);

			// The DELETE runs through executeSQL; a failure is logged and recorded on data.
			if (executeSQL(objSqlCreator.getDelete()) < 0)
			{
				// Only a negative result reaches here; a result of 0 leaves data without an error.
				data.erros.gerarErro("Exceção ao apagar Tef Bins");
			}
		} catch (Exception e)
		{
			// The exception is only logged here, so data.erros shows no error for it.
			Sistema.log.write("Exceção ao apagar registros da tabela TESOURARIA_TEFBINS");
		}
	}

	public void incluir()
	{
		// Delegates to the base class; salvar relies on isEdicao to choose between INSERT and
		// UPDATE.
		super.enableInsertMode();
	}
}
