/*
 * Maintains rows of the COMPONENTES_DIA table, each holding a period with store, component, type
 * and situation under one NSU. A caller first prepares the public data object in one of two ways.
 * incluir fills defaults and marks inclusion, and editar loads a stored row and marks edition.
 * salvar then validates the period and writes it as an insert or an update depending on that mode.
 * Problems are reported as messages added to data.erros rather than thrown, so a caller checks
 * them after each call.
 */
package br.com.brivavel.visualstore.cadastro.componente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.enums.EnmSistemas;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmAutomacaoCodigos;

public class CompsDia extends Base{
	/**
	 * Shared state between the calls: record fields, the inclusion or edition mode, and the error
	 * list that incluir, editar and salvar each reset first.
	 */
	public CompsDiaData data;
	

	
	public CompsDia(Conexao banco) {
		super();
		data = new CompsDiaData();
		setConexao (banco);
	}
	
	/**
	 * Resets the record for a new row: NSU 0 marks it as not yet numbered, both dates start at
	 * now, type is N and situation is 1; salvar assigns the real NSU, operator and inclusion date.
	 */
	public void incluir () {
		data.erros.inicializar();
		data.setNsu(0);
		data.setLoja(0);
		data.setComponente(0);
		data.setDtInicio(UtilDate.now(this));
		data.setDtFim(UtilDate.now(this));
		data.setTipo("N");
		
		data.setOperador(0);
		data.setDtInclusao(UtilDate.now(this));
		data.setSituacao((byte)1);
		data.setInclusao();
	}
	public void editar (int pNSU) {
		IRecordSet rst;
		SQLCreator objSqlCreator;
		try {
			data.erros.inicializar();
			objSqlCreator = new SQLCreator("COMPONENTES_DIA");
			objSqlCreator.addCampo("*");
			// Filters by NSU using the same key form that salvar uses for NSU when building its
			// update.
			objSqlCreator.addCampo("NSU ",toString(pNSU),true);
			rst=getRecordSet(objSqlCreator.getSelect());
			// With no matching row the error is recorded and the method returns before setEdicao,
			// so the mode set earlier stays as it was.
			if (!rst.next()) {
				data.erros.gerarErro("Dia inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return ;
			}
			data.setNsu(rst.getLong("NSU"));
			data.setLoja(rst.getInt("LOJA"));
			data.setComponente(rst.getInt("COMPONENTE"));
			data.setDtInicio(rst.getDate("DATAINICIO"));
			data.setDtFim(rst.getDate("DATAFIM"));
			data.setTipo(rst.getString("TIPO"));
			data.setOperador(rst.getInt("OPERADOR"));
			data.setDtInclusao(rst.getDate("DATAINCLUSAO"));
			data.setSituacao(rst.getByte("SITUACAO"));
			rst.close();
			rst = null;
			objSqlCreator = null; 	
		}
		catch (Exception e)
		{
			// Unlike salvar, a load exception is also written to the system log besides the error
			// list.
			Sistema.log.write("Exceção ao carregar registros de componente da tabela Componentes_Dia");
			data.erros.gerarErro("Exceção ao carregar registros de componente da tabela Componentes_Dia");
			rst= null;
			objSqlCreator= null; 
			return;
		}
		finally
		{
			rst= null;
			objSqlCreator= null;
		}
		// Reached only after a successful load; a load exception is logged, added to the errors
		// and returns above.
		data.setEdicao();
	}
	public void salvar() 
	{
		IRecordSet rst;
		SQLCreator objSqlCreator;
		try
		{
			data.erros.inicializar();
			//################# PREPARA CAMPOS PARA A GRAVACAO #########################//	
			if (data.isNone())
				data.erros.gerarErro("Operação inválida");
			// Errors found here do not stop the method; the overlap check below still runs, and
			// all messages are collected before deciding whether to write.
			if(UtilDate.comparaDatas(data.getDtInicio() , data.getDtFim())<0)
			{
				data.erros.gerarErro("Data inicial superior que data final");
			}
			String sql;

			// Rejects periods overlapping those of other records
			sql = "SELECT 1 "
					+ "FROM COMPONENTES_DIA "
					+ "WHERE "
					+ "((DATAINICIO BETWEEN " + this.toString(data.getDtInicio()) + " AND " + this.toString(data.getDtFim()) + ") "
					+ "OR "
					+ "(DATAFIM BETWEEN " + this.toString(data.getDtInicio()) + " AND " + this.toString(data.getDtFim()) + ") "
					+ "OR "
					+ "(DATAINICIO <= ? AND DATAFIM >= ?)) "
					+ "AND NSU <> " + this.toString(data.getNsu());
			
			// Periods whose start or end falls inside the new range count as overlaps, and so does
			// a stored period that fully encloses the new one. Excluding the record's own NSU lets
			// an edit keep its period, and during inclusion NSU is still 0.
			rst = getRecordSet(sql, data.getDtInicio(), data.getDtFim());
			
			if(rst.next()){
				data.erros.gerarErro("Período de data sobreescreve períodos já cadastrados");
			}
			
			rst.close();
			
			// Any error gathered above skips the write, and the method ends with only the messages
			// left in data.erros.
			if ( data.erros.getErro() == false)
			{
				//##################### GERA OBJETO SQL 	#################################//
				if ( data.isInclusao() )
				{
					// A new NSU is drawn from the automation code sequence for this table; the
					// existence check stops the insert if a stored row already uses that number.
					data.setNsu(RetornaCodigo("AUTOMACAO",EnmSistemas.AUTOMACAO.getValor(),EnmAutomacaoCodigos.COMPONENTES_DIA.getValor()));
					if (existe(data.getNsu()))
					{
						data.erros.gerarErro("NSU já existente");
						objSqlCreator= null; 						
						return ;
					}
				}
				objSqlCreator = new SQLCreator("COMPONENTES_DIA");
				objSqlCreator.addCampo("NSU", this.toString(data.getNsu()), true);
				objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()));
				objSqlCreator.addCampo("COMPONENTE", this.toString(data.getComponente()));
				objSqlCreator.addCampo("DATAINICIO", this.toString(data.getDtInicio()));
				objSqlCreator.addCampo("DATAFIM", this.toString(data.getDtFim()));
				objSqlCreator.addCampo("TIPO", this.toString(data.getTipo()));
				objSqlCreator.addCampo("SITUACAO",this.toString(data.getSituacao()));
				// Operator and inclusion date are written only on insert, so an update leaves the
				// stored values untouched.
				if ( data.isInclusao() )
				{
					data.setOperador(getUsuario());
					data.setDtInclusao(UtilDate.now(this));
					objSqlCreator.addCampo("OPERADOR", this.toString(data.getOperador()));
					objSqlCreator.addCampo("DATAINCLUSAO", this.toString(data.getDtInclusao()));
				}
				//##################### PROCESSA GERACAO 	#################################//	
				int retorno = 0;
				if ( data.isEdicao())
					{
					retorno = executeSQL(objSqlCreator.getUpdate());
					}
				else
					{
					retorno = executeSQL(objSqlCreator.getInsert());
					}
				// A positive row count switches the object to edition, so saving again updates the
				// same NSU instead of inserting another row.
				if (retorno > 0)
					{
					data.setEdicao();
					objSqlCreator = null;
					return;
					}
			data.erros.gerarErro("Erro de atualização");
			objSqlCreator = null;
			return;
			}	
		}
		catch (Exception e)
		{
		// Any exception, including one from the overlap query, becomes a generic error message;
		// nothing is logged here.
		data.erros.gerarErro("Exceção ao salvar comps dia");
		objSqlCreator = null;
		return;
		}
		finally
		{
			objSqlCreator = null;
		}
	}
	
	/**
	 * Reports whether a row with this NSU exists via a SELECT 1 built on the same key filter as
	 * editar; it leaves data.erros unchanged.
	 */
	public boolean existe (long pNSU)
	{
		boolean retorno = false;
		SQLCreator objSqlCreator;
		objSqlCreator = new SQLCreator("COMPONENTES_DIA");
		objSqlCreator.addCampo("1");
		objSqlCreator.addCampo("NSU ",toString(pNSU),true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null; 
		return retorno;
	}
}
