/*
 * Reads, validates and saves one row of the PARAMETROS_BSP table, picked by data's id, through the
 * injected connection. editar reads the PARAMETRO column into data. salvar clears the errors, runs
 * criticar, updates the row, and then repeats the update on a new MDB connection limited to loja =
 * 0. Failures are reported through data.erros and through salvar's return value.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;

public class LojasConfigurar extends BaseData {
	
	private static final String ERROPARAMETROINVALIDO = "Parametro 212 não encontrado. Utilizar AtualizaBaseAutomacao(versão 2.99.03 ou posterior).";

	
	public LojasConfigurarData data = new LojasConfigurarData();
	private String tabela = "";
	
	private Conexao con;
	
	public LojasConfigurar(Conexao conexao)
	{	
		this.con = conexao;
		this.tabela = "PARAMETROS_BSP";
	}
	
	public void editar()
	{
		data.erros.inicializar();	

		IRecordSet rst = con.getRecordSet("SELECT * FROM " 
				+ this.tabela
				+ " where id = " 
				+ con.toString(this.data.getId()));
		
		if( rst.next() )
			data.setParametro( rst.getString("PARAMETRO") );
		else
			data.erros.gerarErro(ERROPARAMETROINVALIDO);
		
		rst.close();
	}
	
	/**
	 * Returns -1 when criticar records an error and 0 when the first UPDATE changes no row;
	 * otherwise it returns exportarMdb's result, so one row updated on each side returns 1. Any
	 * result below 1 leaves an error in data.
	 */
	public int salvar()
	{	
		data.erros.inicializar();

		int retorno = 0;
				
		criticar();
		if(data.getErros().getErro())
			return -1;

		retorno = con.executeSQL("UPDATE " + tabela
				+ " SET PARAMETRO = " + con.toString(data.getParametro())  
				+ " WHERE ID = " + con.toString(data.getId()) );		

		if(retorno > 0)
		{
			retorno = exportarMdb();		
			
			if(retorno < 1)
				data.getErros().gerarErro("Erro ao alterar ParamCentral");
		}
		else
			data.getErros().gerarErro("Erro ao alterar VM_DATABSP");

		
		return retorno;
	}
	
	/**
	 * Gets its own connection and closes it in the finally block on every path after the null
	 * check. If the UPDATE throws, the stack trace is printed and 0 is returned, which salvar then
	 * reports as an error.
	 */
	private int exportarMdb()
	{
		int retorno = 0;
		Conexao conexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		
		if(conexaoMdbParam == null)
		{
			data.erros.gerarErro("Erro conexão com o Mdb Param nula.");			
			return -1;
		}
		
		try
		{
        	retorno = conexaoMdbParam.executeSQL("UPDATE " + tabela
    				+ " SET PARAMETRO = " + con.toString(data.getParametro())  
    				+ " WHERE ID = " + con.toString(data.getId()) + "  and loja = 0");	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{			
			Application.getInstance().closeConexao(conexaoMdbParam);
		}	
        	
        return retorno;
	}
	
	/**
	 * Adds errors without clearing data.erros first, so a direct call also keeps earlier messages.
	 * A subtype of 0 passes; only negative subtypes fail.
	 */
	public void criticar()
	{
		IRecordSet rst = con.getRecordSet("SELECT 1 FROM " 
				+ this.tabela
				+ " WHERE ID = " 
				+ con.toString(this.data.getId()));
       
		if( !rst.next() )
			data.erros.gerarErro(ERROPARAMETROINVALIDO);
		
		rst.close();

		if(data.getSubTipoA() < 0)
			data.erros.gerarErro("SubTipo da integração A inválido. " + 
					data.getSubTipoA() + ". Valor tem que ser positivo");
		
		if(data.getSubTipoB() < 0)
			data.erros.gerarErro("SubTipo da integração B inválido. " + 
					data.getSubTipoB() + ". Valor tem que ser positivo");		
	}
	
}
