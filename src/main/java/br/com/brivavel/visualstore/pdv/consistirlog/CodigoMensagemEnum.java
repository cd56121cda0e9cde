/*
 * Reply codes for a transaction, each pairing a byte with a short text: 0 for OK, 1 for an error
 * and 99 for a communication error.
 */
package br.com.brivavel.visualstore.pdv.consistirlog;

public enum CodigoMensagemEnum {
	
	MENSAGEM_OK((byte) 00, "OK"),
	MENSAGEM_ERRO((byte) 01, "Erro"),
	MENSAGEM_ERRO_COMINUCACAO((byte) 99, "Erro Comunicação");

	private byte codigo;
	private String mensagem;
	
	private CodigoMensagemEnum(byte codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public byte getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
	
}
