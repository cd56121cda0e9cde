/*
 * Maintains PREVISAO_LOJA_LOJAS rows, one per process number (CODIGO) and store (LOJA), each
 * holding a VALOR amount. It follows the same incluir, editar, salvar and excluir pattern as the
 * other Base classes. Deleting a single row first loads it, then writes a PREVISAO_LOJA_LOG entry
 * with process, store, user, current time and the value -1. excluirLojas removes every store of a
 * process at once and writes no log.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.lojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.previsaovendaloja.log.PrevisaoLog;

public class PrevisaoLojas extends Base{
	
	public PrevisaoLojasData data = new PrevisaoLojasData();
	/**
	 * Reused for every log entry; gravaLog calls incluir on it each time so no earlier values
	 * carry over.
	 */
	private PrevisaoLog objPrevisaoLog;
	
	/**
	 * The user id is kept in Base and copied into each log entry.
	 */
	public PrevisaoLojas(Conexao banco,int usuario)
	{
		super.setConexao(banco);
		super.setUsuario(usuario);
		this.objPrevisaoLog = new PrevisaoLog(banco);
	}
	
	public void incluir()
	{
		this.data.erros.inicializar();
		this.data.setNumeroprocesso(0);
		this.data.setLoja(0);
		this.data.setValor(0.0);
		this.data.setInclusao();
	}
	
	/**
	 * Loads the row matching both process and store. With no match it returns false and records an
	 * error.
	 */
	public boolean editar(int nrProcesso, int loja)
	{
		this.data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOJAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO",this.toString(nrProcesso),true);
		objSqlCreator.addCampo("LOJA",this.toString(loja),true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if(!rst.next())
		{
			rst.close();
			this.data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		
		this.data.setNumeroprocesso(rst.getInt("CODIGO"));
		this.data.setLoja(rst.getInt("LOJA"));
		// VALOR is read as a double so the stored amount keeps its precision.
		this.data.setValor(rst.getDouble("VALOR"));
		
		rst.close();
		rst = null;
		
		this.data.setEdicao();
		
		objSqlCreator = null;

		return true;
	}
	
	public int salvar()
	{
		int retorno = 0;
		
		if((this.data.isInclusao()) && (this.existe(this.data.getNumeroprocesso(),this.data.getLoja())))
			this.data.erros.gerarErro("Item já cadastrado.");
		
		this.critica();	
		
		// Returns 0 without a database write whenever an error is present here.
		if(this.data.erros.getErro())
			return retorno;
			
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOJAS");
		// Process and store are both flagged true, as in editar and existe, so an update targets
		// the row for this pair.
		objSqlCreator.addCampo("CODIGO",this.toString(this.data.getNumeroprocesso()),true);
		objSqlCreator.addCampo("LOJA",this.toString(this.data.getLoja()),true);
		objSqlCreator.addCampo("VALOR",this.toString(this.data.getValor()));
		if(this.data.isEdicao())
		{
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		}
		else
		{
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
	
		// On success the mode switches to edit, so a later salvar on the same object updates
		// rather than inserts.
		if(retorno <= 0)
			this.data.erros.gerarErro("Erro de atualização.");
		else
			this.data.setEdicao();
		
		objSqlCreator = null;
			
		return retorno;
	}
	
	public int excluir(int nrProcesso, int loja)
	{
		int retorno = 0;
		
		
		this.data.erros.inicializar();
		if(!this.existe(nrProcesso,loja)) this.data.erros.gerarErro("Item não cadastrado.");
		else
		{
			// Loading the row fills data with its process, store and value. gravaLog copies these
			// into the log after the delete.
			this.editar(nrProcesso,loja);
		}
		if(this.data.erros.getErro()) return retorno;
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOJAS");
		objSqlCreator.addCampo("CODIGO",this.toString(nrProcesso),true);
		objSqlCreator.addCampo("LOJA",this.toString(loja),true);
		
		retorno = this.executeSQL(objSqlCreator.getDelete());
		if(retorno <= 0)
			this.data.erros.gerarErro("Erro de exclusão.");
		
		if(this.data.erros.getErro())
		{			
			objSqlCreator = null;
			return retorno;
		}
		
		objSqlCreator = null;
		
		// Logged only after a delete that affected at least one row. Passing -1 as tp stores -1 as
		// the log value, not the deleted amount.
		this.gravaLog(-1);
		
		return retorno;
		
	}
	
	public int excluirLojas(int nrProcesso)
	{
		int retorno = 0;
		
		
		this.data.erros.inicializar();
				
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOJAS");
		objSqlCreator.addCampo("CODIGO",this.toString(nrProcesso),true);
		
		retorno = this.executeSQL(objSqlCreator.getDelete());
		// Only a negative result is an error. A process with no stores deletes zero rows and
		// returns 0 without error.
		if(retorno < 0)
			this.data.erros.gerarErro("Erro de exclusão.");
		
		if(this.data.erros.getErro())
		{			
			objSqlCreator = null;
			return retorno;
		}
		
		objSqlCreator = null;
		
		return retorno;
		
	}
	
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
	 * True when a row exists for this process and store pair.
	 */
	public boolean existe(int nrProcesso, int loja)
	{
		boolean retorno  = false;
		
		SQLCreator objSqlCreator = new SQLCreator("PREVISAO_LOJA_LOJAS");
		objSqlCreator.addCampo("CODIGO",this.toString(nrProcesso),true);
		objSqlCreator.addCampo("LOJA",this.toString(loja),true);
		
		
		retorno = objSqlCreator.getExiste(this.getConexao());
		
		objSqlCreator = null;
		
		return retorno;
	}
	
	/**
	 * With tp 0 the current value is logged; any other tp is logged as the value itself, as
	 * excluir does with -1. A failed log save sets a generic error on this object's data.
	 */
	private void gravaLog(int tp)
	{
		this.objPrevisaoLog.incluir();
		this.objPrevisaoLog.data.setCodigo(this.data.getNumeroprocesso());
		this.objPrevisaoLog.data.setData(UtilDate.now());
		this.objPrevisaoLog.data.setUsuario(this.getUsuario());
		this.objPrevisaoLog.data.setLoja(this.data.getLoja());
		if(tp==0) this.objPrevisaoLog.data.setValor(this.data.getValor());
		else this.objPrevisaoLog.data.setValor(tp);
		
		this.objPrevisaoLog.salvar();
		if(this.objPrevisaoLog.data.erros.getErro())
		{
			this.data.erros.gerarErro("Erro ao Gerar Log");
			return;
		}
	}
	
	
}
