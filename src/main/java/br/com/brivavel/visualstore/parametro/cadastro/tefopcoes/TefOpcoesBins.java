/*
 * Maintains BIN entries of a TEF option in TEFOPCOES_BINS through the ValidatorCRUD base, and
 * mirrors them in an MDB parameter database keyed by option code and BIN text. salvar delegates to
 * the base. When MDB_PARAM.REPLICATE_TO_MDB is SIM (the default), it reads the saved row back and
 * inserts or updates it on a fresh MDB connection. deletaTefopcoesBinsMdb removes the same pair
 * there, but excluir does not call it, so mirroring a deletion needs a separate call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.sql.SQLException;

public class TefOpcoesBins extends ValidatorCRUD
{
	public TefOpcoesBinsData data = new TefOpcoesBinsData();

	public TefOpcoesBins(Conexao con)
	{
		super();
		setConexao(con);
		tabela = "TEFOPCOES_BINS";
		objeto = "TEF Opções Bins";
		values = data;
	}

	public void initValues()
	{
		data = new TefOpcoesBinsData();
		values = data;
	}

	public int salvar()
	{
		int retorno = super.salvar();
		
			if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM"))
				exportarTefopcoesBinsMdb(data.getCodigo(), data.getBins());
		
		
		
		return retorno;
	}

	/**
	 * Sets both the code and the BIN before the base delete, the same pair the MDB copy is keyed
	 * on.
	 */
	public void excluir(long codigo, String bins)
	{
		data.setCodigo(codigo);
		data.setBins(bins);
		super.excluir();
	}
	
	public void excluirRedeTef() {
		
	}

	public boolean existe(long codigo)
	{
		data.setCodigo(codigo);
		return super.existe();
	}

	/**
	 * Sets codigo and bins before the base load.
	 */
	public void editar(long codigo, long bins)
	{
		data.setCodigo(codigo);
		// The numeric BIN is stored as text to fit the String field; 412345 becomes "412345".
		data.setBins(String.valueOf(bins));
		super.editar();
	}

	public void incluir()
	{
		super.incluir();
	}

	public void criticar()
	{
		super.criticar();
		if(getErros().getErro())
			return;
	}
	
	/**
	 * Works like the option export but with a two-part key: CODIGO and BINS are both marked as
	 * keys, so getExiste and the update match on the pair. Only TIPO and ATUALIZA are copied as
	 * plain fields. The BIN is quoted with the main connection's toString in the read and with the
	 * MDB connection's toString in the write. A missing row writes nothing.
	 */
	private void exportarTefopcoesBinsMdb(long pCodigo, String bins)
	{
		IRecordSet rstBins;

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		if(ConexaoMdbParam != null)
		{
			try
			{
				rstBins = getRecordSet("SELECT * FROM TEFOPCOES_BINS WHERE CODIGO = " + String.valueOf(pCodigo)+ " AND BINS = "+getConexao().toString(bins));

				if(rstBins.next())
				{
					SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES_BINS");	

					objSqlCreator.addCampo("CODIGO", ConexaoMdbParam.toString(rstBins.getInt("CODIGO")), true);
					objSqlCreator.addCampo("BINS", ConexaoMdbParam.toString(rstBins.getString("BINS")), true);
					objSqlCreator.addCampo("TIPO", ConexaoMdbParam.toString(rstBins.getShort("TIPO")));
					objSqlCreator.addCampo("ATUALIZA", ConexaoMdbParam.toString(rstBins.getShort("ATUALIZA")));					
					
					if(!objSqlCreator.getExiste(ConexaoMdbParam))
					{
						ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
					}
					else
					{
						ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
					}
					rstBins.close();
				}

				rstBins = null;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
				
			}
			finally
			{
				rstBins = null;
			}
			
			try
			{
				ConexaoMdbParam.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
		}
	}
	
	/**
	 * Deletes the code and BIN pair from the MDB database only. A failure is printed and recorded
	 * in data.erros, and the connection is closed afterwards either way.
	 */
	public void deletaTefopcoesBinsMdb(long pCodigo, String bins)
	{

		Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		if(ConexaoMdbParam != null)
		{
			try
			{
				ConexaoMdbParam.executeSQL("DELETE FROM TEFOPCOES_BINS WHERE CODIGO = " + String.valueOf(pCodigo)+ " AND BINS = "+ConexaoMdbParam.toString(bins));
			}
			   catch(Exception e)
			 {
				e.printStackTrace();
				data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
					
			 }
					
			try
			{
				ConexaoMdbParam.close();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");
		}
	}
}
