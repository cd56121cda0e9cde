/*
 * Reads and writes PREVISAO_LOJA_LOG rows, each located by its DATA value, through the Base
 * helpers. One PrevisaoLogData object holds the current row. incluir resets it for a new row,
 * editar fills it from the database, salvar inserts or updates it, and excluir deletes a row by
 * date. The mode set by setInclusao or setEdicao decides whether salvar runs an INSERT or an
 * UPDATE.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.log;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.Date;

public class PrevisaoLog extends Base {
	
	public PrevisaoLogData data = new PrevisaoLogData();
	
	public PrevisaoLog(Conexao banco)
	{
		super.setConexao(banco);
	}
	
	/**
	 * Call this before filling a new row. It clears earlier errors and sets inclusion mode, so the
	 * next salvar inserts.
	 */
	public void incluir()
	{
		this.data.erros.inicializar();
		this.data.setData(null);
		this.data.setUsuario(0);
		this.data.setValor(0.0);
		this.data.setLoja(0);
		this.data.setCodigo(0);
		this.data.setInclusao();
	}
	
	/**
	 * Loads the first row whose DATA equals dt. With no match it records an error, returns false
	 * and leaves the row fields as they were.
	 */
	public boolean editar(Date dt)
	{
		this.data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOG");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("DATA",this.toString(dt),true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(!rst.next())
		{
			rst.close();
			this.data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		
		this.data.setData(rst.getDate("DATA"));
		this.data.setUsuario(rst.getInt("USUARIO"));
		// VALOR is read as a double so the stored amount keeps its precision.
		this.data.setValor(rst.getDouble("VALOR"));
		this.data.setLoja(rst.getInt("LOJA"));
		this.data.setCodigo(rst.getInt("CODIGO"));
		
		rst.close();
		rst = null;
		
		this.data.setEdicao();
		
		objSqlCreator = null;

		return true;
	}
	
	public int salvar()
	{
		int retorno = 0;
		
		if((this.data.isInclusao()) && (this.existe(this.data.getData())))
			this.data.erros.gerarErro("Item já cadastrado.");
		
		this.critica();	
		
		// Returns 0 without touching the database whenever an error is present at this point.
		if(this.data.erros.getErro())
			return retorno;
			
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOG");
		objSqlCreator.addCampo("DATA",this.toString(this.data.getData()),true);
		objSqlCreator.addCampo("USUARIO",this.toString(this.data.getUsuario()));
		objSqlCreator.addCampo("VALOR",this.toString(this.data.getValor()));
		objSqlCreator.addCampo("LOJA",this.toString(this.data.getLoja()));
		objSqlCreator.addCampo("CODIGO",this.toString(this.data.getCodigo()));

		// Edit mode updates the row matched by DATA; any other mode inserts a new row with all
		// five columns.
		if(this.data.isEdicao())
		{
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		else
		{
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
	
		// After a successful write the mode becomes edit, so a second salvar on the same object
		// updates instead of inserting again.
		if(retorno <= 0)
			this.data.erros.gerarErro("Erro de atualização.");
		else
			this.data.setEdicao();
		
		objSqlCreator = null;
			
		return retorno;
	}
	
	/**
	 * Returns the number of deleted rows. It returns 0 when no row has date dt or the delete
	 * affects nothing, with the message left in data.erros.
	 */
	public int excluir(Date dt)
	{
		int retorno = 0;
		
		
		this.data.erros.inicializar();
		if(!this.existe(dt)) this.data.erros.gerarErro("Item não cadastrado.");
		if(this.data.erros.getErro()) return retorno;
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOG");
		objSqlCreator.addCampo("DATA",this.toString(dt),true);
	
		retorno = this.executeSQL(objSqlCreator.getDelete());
		if(retorno <= 0)
			this.data.erros.gerarErro("Erro de exclusão.");
		
		if(this.data.erros.getErro())
		{			
			objSqlCreator = null;
			return retorno;
		}
		
		objSqlCreator = null;
		
		return retorno;
		
	}
	
	/**
	 * Only operation codes 1 and 2 pass; any other code makes salvar stop before writing.
	 */
	private void critica()
	{
		this.data.erros.inicializar();
		
		switch(this.data.getOperacao())
		{
			case 1 :
			case 2 :
				break;
				
			default :
				this.data.erros.gerarErro("Operação inválida.");
				break;
		}
	}
	
	/**
	 * True when a PREVISAO_LOJA_LOG row with this DATA exists.
	 */
	public boolean existe(Date dt)
	{
		boolean retorno  = false;
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOG");
		objSqlCreator.addCampo("DATA",this.toString(dt),true);
		
		retorno = objSqlCreator.getExiste(this.getConexao());
		
		objSqlCreator = null;
		
		return retorno;
	}
	
}
