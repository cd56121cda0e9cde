/*
 * Converts between a ParametroBsp212 and the text stored in the PARAMETRO column. setParametro
 * parses the two-part string into six fields, getParametro returns param.toString(), and the other
 * accessors read or write those fields directly. The id starts at 212.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.visualstore.parametros.old.ParametroBsp212;

public class LojasConfigurarData extends BaseData {

	private ParametroBsp212 param = new ParametroBsp212();
	private int id = 212;
	
	public int getSubTipoA() {
		return param.subTipoA;
	}
	public void setSubTipoA(int subTipoA) {
		this.param.subTipoA = subTipoA;
	}
	public boolean isProdutoA() {
		return param.prodA;
	}
	public void setProdutoA(boolean produtoA) {
		this.param.prodA = produtoA;
	}
	public boolean isParametroA() {
		return param.paramA;
	}
	public void setParametroA(boolean parametroA) {
		this.param.paramA = parametroA;
	}
	public boolean isProdutoB() {
		return param.prodB;
	}
	public void setProdutoB(boolean produtoB) {
		this.param.prodB = produtoB;
	}
	public boolean isParametroB() {
		return param.paramB;
	}
	public void setParametroB(boolean parametroB) {
		this.param.paramB = parametroB;
	}
	public int getSubTipoB() {
		return param.subTipoB;
	}
	public void setSubTipoB(int subTipoB) {
		this.param.subTipoB = subTipoB;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getParametro() {
		return param.toString();
	}

	// Formato: "subTipoA|produtoA|parametroA;subTipoB|produtoB|parametroB"
	public void setParametro(String parametro) {
		
		// If the text has no ';', both parts fall back to "-1|N|N". For example, "2|S|N;-1|N|N"
		// gives subTipoA 2, produtoA true and parametroA false. A part with fewer than three
		// pieces, such as "2|S|", is also reset, and the -1 subtype it gets is then rejected by
		// criticar.
		String[] partes = parametro.split(";");
		if(partes.length < 2)
			partes = new String[] { "-1|N|N", "-1|N|N" };
		
		String[] parteA = partes[0].split("[|]");
		String[] parteB = partes[1].split("[|]");

		if(parteA.length < 3)
			parteA = new String[] { "-1", "N", "N" };
		
		if(parteB.length < 3)
			parteB = new String[] { "-1", "N", "N" };

		// A flag is true only when its text starts with S, in either case. A non-numeric subtype
		// makes Integer.parseInt throw NumberFormatException, and a null parametro fails earlier,
		// at split.
		this.setSubTipoA( Integer.parseInt( parteA[0] ) );
		this.setProdutoA( parteA[1].toUpperCase().startsWith("S") );
		this.setParametroA( parteA[2].toUpperCase().startsWith("S") );
		this.setSubTipoB( Integer.parseInt( parteB[0] ) );
		this.setProdutoB( parteB[1].toUpperCase().startsWith("S") );
		this.setParametroB( parteB[2].toUpperCase().startsWith("S") );		
	}
}
