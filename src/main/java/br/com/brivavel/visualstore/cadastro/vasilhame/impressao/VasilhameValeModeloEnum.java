/*
 * Each constant holds a placeholder token: its own name between double at-signs, such as
 * @@NOMELOJA@@ for NOMELOJA. getKey returns that token so it can be matched in text.
 */
package br.com.brivavel.visualstore.cadastro.vasilhame.impressao;

public enum VasilhameValeModeloEnum {

	NOMELOJA("@@NOMELOJA@@"), CNPJLOJA("@@CNPJLOJA@@"), IELOJA("@@IELOJA@@"), ENDERECOLOJA("@@ENDERECOLOJA@@"),
	NUMENDERECOLOJA("@@NUMENDERECOLOJA@@"), BAIRROLOJA("@@BAIRROLOJA@@"), CIDADELOJA("@@CIDADELOJA@@"), UFLOJA("@@UFLOJA@@"),
	DATAEMISSAO("@@DATAEMISSAO@@"), CODIGOCOO("@@CODIGOCOO@@"), CODIGOBARRA("@@CODIGOBARRA@@"),
	
	ITENS("@@ITENS@@"), TOTALITENS("@@TOTALITENS@@"),DATAEMISSAOSIMPLES("@@DATAEMISSAOSIMPLES@@"),CODIGOLOJA("@@CODIGOLOJA@@"),
	CODIGOOPERADOR("@@CODIGOOPERADOR@@"),NOMEOPERADOR("@@NOMEOPERADOR@@");

	private String key;

	VasilhameValeModeloEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

}
