package br.com.brivavel.visualstore.connect.webservice.statistics;

import br.com.brivavel.visualstore.connect.webservice.TypeStatus;
import br.com.brivavel.visualstore.statitics.enums.TypeLog;

/**
 * Shared fields for records sent to the statistics API; subclasses define identification.
 */
public abstract class StatisticBase{

	/*id log na statistics*/
	private int id;
	/*id do sistema*/
	private int idSystem;
	/*id da loja*/
	private int store;
	/*tipo: Pooling ou Process*/
	private TypeLog type;
	/*id do process na aplicação, que pode ser identificador do pooling*/
	private int idProcess;
	/*situação da aplicação -> mandou CRT, ou script, etc*/
	private TypeStatus status;
	
	
	/**
	 * Returns the key that distinguishes one record from another of the same type.
	 */
	public abstract String identification();

	
	public int getStore()
	{
		return store;
	}

	
	public void setStore(int store)
	{
		this.store = store;
	}

	public int getIdSystem()
	{
		return idSystem;
	}

	
	public void setIdSystem(int id)
	{
		this.idSystem = id;
	}

	
	public int getId()
	{
		return id;
	}

	
	public void setId(int id)
	{
		this.id = id;
	}

	
	public TypeLog getType()
	{
		return type;
	}

	
	public void setType(TypeLog type)
	{
		this.type = type;
	}

	
	public int getIdProcess()
	{
		return idProcess;
	}


	public void setIdProcess(int idProcess)
	{
		this.idProcess = idProcess;
	}


	/**
	 * @return the status
	 */
	public TypeStatus getStatus()
	{
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(TypeStatus status)
	{
		this.status = status;
	}
	
	
		
	
}
