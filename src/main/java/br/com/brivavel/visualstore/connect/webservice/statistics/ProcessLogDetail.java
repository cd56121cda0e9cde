package br.com.brivavel.visualstore.connect.webservice.statistics;

/**
 * ProcessLogDetail
 */
public class ProcessLogDetail {
	
	private int  id;
	private int sequenceID;
	/*atributo que serve para o process identificar qual registro representa o id (tela)*/
	private int sequenceMessage;
	/*conteúdo da mensagem*/
	private Message<ProcessLog> message;
	/**
	 * @param message the message to set
	 */
	public void setMessage(Message<ProcessLog> message) {
		this.message = message;
	}
	/**
	 * @return the sequenceMessage
	 */
	public int getSequenceMessage() {
		return sequenceMessage;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setSequenceMessage(int sequence) {
		this.sequenceMessage = sequence;
	}
	public Message<ProcessLog> getMessage() {
		return message;
	}
	public int getSequenceID() {
		return sequenceID;
	}
	public void setSequenceID(int sequenceID) {
		this.sequenceID = sequenceID;
	}
	
}
