/*
 * Consistency statuses, each a byte code with display text: 0 not consistent, 1 consistent, 2
 * pending Z reduction, 3 store not found.
 */
package br.com.brivavel.visualstore.pdv.consistirlog;

public enum StatusEnum {
	
	STATUS_NAO_CONSISTIDO((byte) 0, "Não Consistido"),
	STATUS_CONSISTIDO((byte) 1, "Consistido"),
	STATUS_PENDENTE_RZ((byte) 2, "Pendente Redução"),
	STATUS_NAO_POSSUI_LOJA((byte) 3, "Loja não existe.");

	private byte codigo;
	private String mensagem;
	
	private StatusEnum(byte codigo, String mensagem) {
		this.codigo = codigo;
		this.mensagem = mensagem;
	}

	public byte getCodigo() {
		return codigo;
	}

	public String getMensagem() {
		return mensagem;
	}
	
	/**
	 * Any code other than 1, 2 or 3 maps to not consistent, so both 0 and an unknown value such as
	 * 5 return STATUS_NAO_CONSISTIDO.
	 */
	public static StatusEnum getStatusEnum(byte codigo) {
		if (codigo == STATUS_CONSISTIDO.getCodigo()) {
			return STATUS_CONSISTIDO;
		}
		
		if (codigo == STATUS_PENDENTE_RZ.getCodigo()) {
			return STATUS_PENDENTE_RZ;
		}
		
		if (codigo == STATUS_NAO_POSSUI_LOJA.getCodigo()) {
			return STATUS_NAO_POSSUI_LOJA;
		}
		return STATUS_NAO_CONSISTIDO;
	}	
}
