/*
 * Holds a domain entry's public fields and builds a numeric id from type and domain.
 */
package br.com.brivavel.visualstore.utils;

public class DominioTes {
	public int tipoDominio = 0;
	public int dominio = 0;	
	public String descricao = "";	
	public int redeTef = 0;
	
	/**
	 * tipodominio*100000000 is computed as an int before dominio is added as a double; for
	 * example, 2 and 5 give 200000005. The product stays exact only while tipodominio is at most
	 * 21.
	 */
	public static double getId(int tipodominio, double dominio){
		return ((tipodominio*100000000) + dominio);
	}
	
	public double getid(){
		return getId(tipoDominio, dominio);		
	}
	
}
