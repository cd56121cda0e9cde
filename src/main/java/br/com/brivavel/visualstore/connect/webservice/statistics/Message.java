package br.com.brivavel.visualstore.connect.webservice.statistics;

import br.com.brivavel.visualstore.statitics.enums.TypeMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message
 * @category -  Classe usada para realizar o format do message
 */
public class Message<T>
{
	protected TypeMessage type;
	protected String message;
	protected String description;
	protected String log;
	protected String timeExecution;
	private T base;
	
	public Message() {
		message = "";
		description = "";
	}

	
	public Message(TypeMessage type, StatBaseDTO base, String message, String description) {
		this.makeLog(type, base, message, description);
		// These assign the parameters, not the fields, so the values set by makeLog are kept.
		message = "";
		description = "";
	}


	
	/**
	 * @return the log
	 */
	public String log()
	{
		return log;
	}

	/**
	 * @param log the log to set
	 */
	public void setLog(String log)
	{
		// Index 6 is the message and index 8 the description; a string with fewer than nine parts
		// throws ArrayIndexOutOfBoundsException. The type is always reset to INF whatever the
		// string held.
		String message [] = log.split("@@");
		setType(TypeMessage.INF);
		setMessage(message[6]);
		setDescription(message[8]);
		this.log = log;
	}

	/**
	 * Also stamps timeExecution with the current time.
	 */
	public void makeLog(TypeMessage type, StatisticBase base, String message, String description) {
		this.log = type+"@@"+"Pooling"+"@@"+base.getIdProcess()+"@@"+"Store"+"@@"+base.getStore()+"@@"+"Message"+"@@"+message+"@@"+"Description"+"@@"+description;
		setType(type);
		setMessage(message);
		setDescription(description);
		setTimeExecution();
	}
	/**
	 * @return the tipo
	 */
	public TypeMessage getType()
	{
		return type;
	}
	/**
	 * @param tipo the tipo to set
	 */
	public void setType(TypeMessage tipo)
	{
		this.type = tipo;
	}
	/**
	 * @return the message
	 */
	public String getMessage()
	{
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}
	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the timeExecution
	 */
	public String getTimeExecution() {
		return timeExecution;
	}


	public T getBase() {
		return base;
	}


	public void setBase(T base) {
		this.base = base;
	}


	public void setTimeExecution() {
		Date date = new Date();
		// HH is the 24-hour clock, so 14:00 and 02:00 format apart.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		this.timeExecution = String.valueOf(sdf.format(date));
	}	
}
