package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * Envelope das mensagens trocadas com o servico de pooling de vendas.
 */
public class MessageSellingPool<T> {

	private String message;
	/**
	 * Payload of type T, null until set.
	 */
	private T object;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}
}
