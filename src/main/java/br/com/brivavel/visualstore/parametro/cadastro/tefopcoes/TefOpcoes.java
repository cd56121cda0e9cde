/*
 * Maintains TEF option records in TEFOPCOES through the ValidatorCRUD base and can copy each saved
 * row into a separate MDB parameter database. salvar delegates to the base. Then, when parameter
 * MDB_PARAM.REPLICATE_TO_MDB is SIM (compared case-insensitively, and SIM when unset), it reads
 * the row back by code and inserts or updates it on a fresh MDB connection. criticar adds limit
 * checks after the base validation. excluir, existe and editar set the code on the shared data
 * object before delegating.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.validator.ValidatorCRUD;

import java.sql.SQLException;

public class TefOpcoes extends ValidatorCRUD
{
	public TefOpcoesData data = new TefOpcoesData();

	public TefOpcoes(Conexao con)
	{
		super();
		setConexao(con);
		tabela = "TEFOPCOES";
		objeto = "TEF Opções";
		values = data;
	}

	public void initValues()
	{
		data = new TefOpcoesData();
		values = data;
	}

	/**
	 * Replication is attempted whatever the base save returned. Its errors go into data.erros, not
	 * into the returned value.
	 */
	public int salvar()
	{
		int retorno = super.salvar();
		
			if(Funcoes.getParametro("MDB_PARAM.REPLICATE_TO_MDB", "SIM").equalsIgnoreCase("SIM"))
				exportarTefopcoesMdb(data.getCodigo());
		
		
		
		return retorno;
	}

	public void excluir(long codigo)
	{
		data.setCodigo(codigo);
		super.excluir();
	}

	public boolean existe(long codigo)
	{
		data.setCodigo(codigo);
		return super.existe();
	}

	public void editar(long codigo)
	{
		data.setCodigo(codigo);
		super.editar();
	}

	public void incluir()
	{
		super.incluir();
	}

	/**
	 * The limit checks run only when the base validation found no errors, and both may fire
	 * together. Equal limits pass: minimo 100 with maximo 100 is accepted, while maximo 50 with
	 * minimo 100 is rejected.
	 */
	public void criticar()
	{
		super.criticar();
		if(getErros().getErro())
			return;

		if(data.getMaximo() < data.getMinimo())
		{
			getErros().gerarErro("Valor Máximo deve ser maior que o Valor Mínimo");
		}
		
		if(data.getParcelaMaxima() < data.getParcelaMinima()){
			getErros().gerarErro("Parcela máxima deve ser maior que Parcela Mínima");
		}
	}
	
		/**
		 * Copies one row from the main connection to a new MDB connection. CODIGO is the key, each
		 * other column is converted with the MDB connection's toString, and getExiste chooses
		 * between insert and update. If no row is found, nothing is written. The MDB connection is
		 * closed afterwards whether or not the copy failed, and a null connection only records an
		 * error.
		 */
		private void exportarTefopcoesMdb(long pCodigo)
		{
			IRecordSet rstTefopcoes;

			Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
			if(ConexaoMdbParam != null)
			{
				try
				{
					rstTefopcoes = getRecordSet("SELECT * FROM TEFOPCOES WHERE Codigo=" + String.valueOf(pCodigo));

					if(rstTefopcoes.next())
					{
						SQLCreator objSqlCreator = new SQLCreator("TEFOPCOES");	

						objSqlCreator.addCampo("CODIGO", ConexaoMdbParam.toString(rstTefopcoes.getInt("CODIGO")), true);
						objSqlCreator.addCampo("DESCRICAO", ConexaoMdbParam.toString(rstTefopcoes.getString("DESCRICAO")));
						objSqlCreator.addCampo("CRITICA", ConexaoMdbParam.toString(rstTefopcoes.getString("CRITICA")));
						objSqlCreator.addCampo("ACRESCIMO", ConexaoMdbParam.toString(rstTefopcoes.getString("ACRESCIMO")));
						objSqlCreator.addCampo("RESTRICAO", ConexaoMdbParam.toString(rstTefopcoes.getString("RESTRICAO")));
						objSqlCreator.addCampo("FINALIZADORA", ConexaoMdbParam.toString(rstTefopcoes.getInt("FINALIZADORA")));
						objSqlCreator.addCampo("MAXIMO", ConexaoMdbParam.toString(rstTefopcoes.getDouble("MAXIMO")));
						objSqlCreator.addCampo("MINIMO", ConexaoMdbParam.toString(rstTefopcoes.getDouble("MINIMO")));
						objSqlCreator.addCampo("BLOQUEIADESCONTO", ConexaoMdbParam.toString(rstTefopcoes.getByte("BLOQUEIADESCONTO")));
						objSqlCreator.addCampo("PARCELAMAXIMA", ConexaoMdbParam.toString(rstTefopcoes.getDouble("PARCELAMAXIMA")));
						objSqlCreator.addCampo("PARCELAMINIMA", ConexaoMdbParam.toString(rstTefopcoes.getDouble("PARCELAMINIMA")));						
						objSqlCreator.addCampo("RECEBIMENTOUNICO", ConexaoMdbParam.toString(rstTefopcoes.getInt("RECEBIMENTOUNICO")));
						objSqlCreator.addCampo("COMPLEMENTO", ConexaoMdbParam.toString(rstTefopcoes.getString("COMPLEMENTO")));
						objSqlCreator.addCampo("EXIBEPARCELAS", ConexaoMdbParam.toString(rstTefopcoes.getInt("EXIBEPARCELAS")));
						objSqlCreator.addCampo("NIVELLIBERA", ConexaoMdbParam.toString(rstTefopcoes.getString("NIVELLIBERA")));
						objSqlCreator.addCampo("PERCENTRADA", ConexaoMdbParam.toString(rstTefopcoes.getInt("PERCENTRADA")));
						objSqlCreator.addCampo("PLANOPAI", ConexaoMdbParam.toString(rstTefopcoes.getInt("PLANOPAI")));
						
						
						if(!objSqlCreator.getExiste(ConexaoMdbParam))
						{
							ConexaoMdbParam.executeSQL(objSqlCreator.getInsert());
						}
						else
						{
							ConexaoMdbParam.executeSQL(objSqlCreator.getUpdate());
						}
						rstTefopcoes.close();
					}

					rstTefopcoes = null;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					data.erros.gerarErro("Erro ao gravar dados no PARAMCENTRAL.");
					
				}
				finally
				{
					rstTefopcoes = null;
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
