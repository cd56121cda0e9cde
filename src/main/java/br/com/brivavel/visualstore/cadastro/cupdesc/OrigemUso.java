/*
 * Lists two coupon use kinds, each pairing a byte code, 0 or 1, with a display description.
 */
package br.com.brivavel.visualstore.cadastro.cupdesc;

public enum OrigemUso {
	DESCONTO((byte)0,"Uso como cupom de Desconto"),
	RETIRA_DE_DINHEIRO((byte)1,"Uso como Retirada de Dinheiro");
	public final byte tipo;
	public final String descricao;
	OrigemUso( byte tipo, String descricao) {
		this.tipo = tipo;
		this.descricao = descricao;
	}
}
