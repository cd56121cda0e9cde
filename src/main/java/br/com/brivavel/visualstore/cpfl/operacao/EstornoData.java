/*
 * Input to estorno. The reversed transaction is looked up by numCupomEstornado, not numCupom.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

import java.util.Date;

public class EstornoData {
	public final String tipo = "M";
	public int loja = 0;
	public int pdv = 0;
	public Date dataCupom = null;
	public int numCupom = 0;
	public int numCupomEstornado = 0;
}
