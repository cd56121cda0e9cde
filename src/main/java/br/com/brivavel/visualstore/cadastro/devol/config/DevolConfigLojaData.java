/*
 * Pairs a store number with a printer name for the per-store map in DevolConfigData; getParametro
 * joins the two as loja;impressora, so store 3 with printer PRN1 gives "3;PRN1".
 */
package br.com.brivavel.visualstore.cadastro.devol.config;

public class DevolConfigLojaData {

	private int 	loja = 0;
	private String 	impressora = "";
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	public String getImpressora() {
		return impressora;
	}
	public void setImpressora(String impressora) {
		this.impressora = impressora;
	}
	
	public DevolConfigLojaData() {
		
	}
	
	public DevolConfigLojaData(int loja, String impressora) {
		this.loja = loja;
		this.impressora = impressora;
	}
	
	public String getParametro() {
		return loja + ";" + impressora;
	}

	public String getMensagem() {
		return "Configuração de impressão por loja";
	}
	
	
}
