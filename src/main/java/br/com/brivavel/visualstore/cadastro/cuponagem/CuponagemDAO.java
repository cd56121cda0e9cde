/*
 * Coupon records in the CUPOM table are kept through the base CRUD repository, with a
 * CuponagemMdbData bound as its values. The constructor registers the caller's connection and,
 * unless a parameter turns it off, a second MDB connection. save refuses to insert a code that
 * already exists; other edits go to the base class. The delete helpers clear the child rows on
 * both connections. close must be called afterwards to release the MDB connection the constructor
 * opened.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;

import java.io.Closeable;

public class CuponagemDAO extends RepositoryCRUD implements Closeable
{
	/**
	 * Always the same object as super.values; initValues and setData assign both together so the
	 * base CRUD works on what getData returns.
	 */
	private CuponagemMdbData data;
	private Conexao conMdb;

	public CuponagemDAO(Conexao con, int usuario)
	{
		super(false);
		super.setConexao(con);
		super.setUsuario(usuario);

		// Opened whatever the replication parameter says, so close() is needed even when this
		// connection is never registered.
		conMdb    = Application.getInstance().getNovaConexaoMdb();

		super.PtoSenha_Visualizar = Pontos_Senha.CUPONAGEM_VISUALIZAR;
		super.PtoSenha_Incluir    = Pontos_Senha.CUPONAGEM_INCLUIR;
		super.PtoSenha_Alterar    = Pontos_Senha.CUPONAGEM_ALTERAR;
		super.PtoSenha_Excluir    = Pontos_Senha.CUPONAGEM_EXCLUIR;

		super.addRepositoryCon(new RepositoryCon(con,        NivelData.DATABSP.getCode()));
		// Compared case-insensitively with SIM; any other value leaves only the main connection
		// registered.
		if ( Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM") )
			super.addRepositoryCon(new RepositoryCon(conMdb, NivelData.MDB.getCode()));

		super.objeto     = "Manuten\u00e7\u00e3o de cuponagem";

		this.initValues();
	}

	@Override
	public void initValues()
	{
		this.data     = new CuponagemMdbData();
		super.values = this.data;
	}

	public CuponagemMdbData getData()
	{
		return this.data;
	}

	public void setData(CuponagemMdbData data)
	{
		this.data = data;
		super.values = this.data;
	}

	@Override
	public int save()
	{
		// The existence check runs only on the main connection and only in insert mode, so saving
		// an edit of an existing code passes through.
		if ( isExist(this.data.getCodigo()) && this.data.isInclusao() )
		{
			// Errors are reset first so the caller sees only this message along with the -1
			// result.
			this.data.erros.inicializar();
			this.data.erros.gerarErro("Cuponagem j\u00e1 existe, tente outro c\u00f3digo.");

			return -1;
		}

		return super.save();
	}

	public boolean isExist(int id)
	{
		String query;
		IRecordSet rst;

		query = "select * from cupom where codigo=" + id;
		rst   = super.getConexao().getRecordSet(query);

		try
		{
			// The row exists if the query returns at least one row; finally closes the record set
			// even if next() throws.
			return rst.next();
		}
		finally
		{
			rst.close();
		}
	}

	public void remove(int id)
	{
		// Only the code is replaced before the base remove; the other fields of data keep their
		// earlier values.
		this.data.setCodigo(id);
		super.remove();
	}

	@Override
	public void enableInsertMode()
	{
		data.setInclusao();
		super.enableInsertMode();
	}

	public void edit(int codigo)
	{
		data.setCodigo(codigo);
		super.enableEditMode();
	}

	/**
	 * Updates only the TIPOBRINDE column of the row with this code, then mirrors it in data; the
	 * byte cast wraps values above 127, so 200 is stored in data as -56.
	 */
	public void atualizaOrigemBrinde(long codigo, int tipo)
	{
		SQLCreator sql = new SQLCreator("CUPOM");

		sql.addCampo("TIPOBRINDE", super.getConexao().toString(tipo));
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

		super.executeSQL(sql.getUpdate());

		data.setTipobrinde((byte)tipo);
	}

	public void deletarTodosItens(int codigo)
	{
		SQLCreator objSql;
		Conexao novaConMdb = null;

		// Errors are reset before the permission check so any result reflects only this call.
		getErros().inicializar();

		// Without delete permission it returns at once and nothing is deleted on either
		// connection.
		if ( verPermissao(this.acaoExcluir) == false )
			return;

		try
		{
			// Opens a separate MDB connection for this delete and closes it in finally; the
			// conMdb field is left for close().
			novaConMdb = Application.getInstance().getNovaConexaoMdb();

			objSql = new SQLCreator("CUPOM_ITENS");
			objSql.addCampo("CODIGO", getConexao().toString(codigo), true);
			executeSQL(objSql.getDelete());

			// The MDB delete is built with the MDB connection's own value formatting rather than
			// the main connection's.
			objSql = new SQLCreator();
			objSql.initialize();
			objSql.setTabela("CUPOM_ITENS");
			objSql.addCampo("CODIGO", novaConMdb.toString(codigo), true);
			novaConMdb.executeSQL(objSql.getDelete());
		}
		catch (Exception e)
		{
			// Exceptions are printed and swallowed, so the caller gets no signal; if the main
			// delete throws, the MDB delete is skipped.
			e.printStackTrace();
		}
		finally
		{
			// Still null when opening the connection threw, in which case there is nothing to
			// close.
			if ( novaConMdb != null )
				Application.getInstance().closeConexao(novaConMdb);
		}
	}

	
	/**
	 * Same steps as deletarTodosItens, applied to CUPOM_BRINDES; the MDB delete runs even when the
	 * replication parameter is off.
	 */
	public void deletarTodosBrindes(int codigo)
	{
		SQLCreator objSql;
		Conexao novaConMdb = null;

		getErros().inicializar();

		if ( verPermissao(this.acaoExcluir) == false )
			return;

		try
		{
			novaConMdb = Application.getInstance().getNovaConexaoMdb();
			
			objSql = new SQLCreator("CUPOM_BRINDES");
			objSql.addCampo("CODIGO", getConexao().toString(codigo), true);
			executeSQL(objSql.getDelete());
			
			objSql = new SQLCreator();
			objSql.initialize();
			objSql.setTabela("CUPOM_BRINDES");
			objSql.addCampo("CODIGO", novaConMdb.toString(codigo), true);
			novaConMdb.executeSQL(objSql.getDelete());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if ( novaConMdb != null )
				Application.getInstance().closeConexao(novaConMdb);
		}
	}

	/**
	 * Same pattern as atualizaOrigemBrinde but writes the TIPO column and data's tipo, with the
	 * same byte wrap.
	 */
	public void atualizaOrigem(long codigo, int tipo)
	{
		SQLCreator sql = new SQLCreator("CUPOM");

		sql.addCampo("TIPO", super.getConexao().toString(tipo));
		sql.addCampo("CODIGO", super.getConexao().toString(codigo), true);

		super.executeSQL(sql.getUpdate());

		data.setTipo((byte)tipo);
	}

	@Override
	public void close()
	{
		// Releases only the MDB connection; the main connection belongs to the caller and stays
		// open.
		Application.getInstance().closeConexao(conMdb);
	}
}
