/*
 * Turns the semicolon-separated text of BSP parameters 170 and 212, read through
 * AutomacaoAuxiliar, into flag objects, and falls back to defaults when the text is short or
 * unreadable.
 */
package br.com.brivavel.visualstore.utils;

import br.com.brivavel.visualstore.parametros.old.ParametroBsp170;
import br.com.brivavel.visualstore.parametros.old.ParametroBsp212;

public class ParametroBSP {

	
	public static ParametroBsp170 getParametro170(){
		ParametroBsp170 p = new ParametroBsp170();
		try{
			// Example: "s;n;s" becomes S, N, S, so produto and cliente are true; fewer than three
			// fields throws, and all flags end false.
			String[] retorno = AutomacaoAuxiliar.getInstance().getParametrosBSP(170).trim().toUpperCase().split(";");
			
			p.produto = retorno[0].startsWith("S");
			p.parametro = retorno[1].startsWith("S");
			p.cliente = retorno[2].startsWith("S");
		}catch (Exception e) {
			p.produto = false;
			p.parametro = false;
			p.cliente = false;
		}return p;
	}

	public static ParametroBsp212 getParametro212(boolean isIntegracaoA){
		ParametroBsp212 p = new ParametroBsp212(isIntegracaoA);
		try{
			String[] retorno = AutomacaoAuxiliar.getInstance().getParametrosBSP(212).trim().toUpperCase().split(";");
			if (retorno.length<2){retorno = new String[]{"-1|N|N","-1|N|N"};}
			// Each group is subtype|prod|param, and the brackets keep | literal in the regex; for
			// example "5|S|N" gives subtype 5, prod true and param false.
			String[] a = retorno[0].split("[|]"); String[] b = retorno[1].split("[|]");
			if (a.length<3){a = new String[]{"-1","N","N"};}
			if (b.length<3){b = new String[]{"-1","N","N"};}
			p.subTipoA = Integer.parseInt(a[0]); p.prodA = a[1].toUpperCase().startsWith("S"); p.paramA = a[2].toUpperCase().startsWith("S");
			p.subTipoB = Integer.parseInt(b[0]); p.prodB = b[1].toUpperCase().startsWith("S"); p.paramB = b[2].toUpperCase().startsWith("S");
		}catch (Exception e) {
			// A non-numeric subtype lands here, and any fields assigned before the failure keep
			// their values.
			e.printStackTrace();
		}return p;
	}	
}
