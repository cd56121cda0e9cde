/*
 * Three price kinds, each pairing a byte key with a display label.
 */
package br.com.brivavel.visualstore.cadastro.atacado;

public enum TipoPrecoEnum {

	PRECO_PADRAO((byte)0, "Preço Padrão"),
	PRECO_CARTAO((byte)1, "Preço Cartão"),
	PRECO_CLUBE((byte)2, "Preço Clube");
	
	private final String situacao;
	private final byte key;

	TipoPrecoEnum(byte key, String pSituacao) {
		this.situacao = pSituacao;
		this.key = key;
	}

	public String getSituacao() {
		return situacao;
	}
	
	public byte getKey(){
		return this.key;
	}

	/**
	 * Indexes values() by key, so it depends on each key equalling its ordinal (0, 1, 2); key 3 or
	 * any negative key throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTexto(byte key){
		return TipoPrecoEnum.values()[key].situacao;
	}
	
}
