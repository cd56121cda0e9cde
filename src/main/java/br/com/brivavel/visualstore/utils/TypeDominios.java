/*
 * Lists five domains whose codes run from 1 to 5; getCodigoEnumDominioFinalizadora adds 11 to a
 * code, so DOMINIO03 gives 14.
 */
package br.com.brivavel.visualstore.utils;

public enum TypeDominios{

	DOMINIO01(1),
	DOMINIO02(2),
	DOMINIO03(3),
	DOMINIO04(4),
	DOMINIO05(5);

	private final int codigoDominio;

	private TypeDominios(int codigo){
		this.codigoDominio = codigo;
	}

	public int getCodigoDominio(){
		return codigoDominio;
	}

	public static int getCodigoEnumDominioFinalizadora(TypeDominios enm){
		return enm.getCodigoDominio() + 11;
	}
}
