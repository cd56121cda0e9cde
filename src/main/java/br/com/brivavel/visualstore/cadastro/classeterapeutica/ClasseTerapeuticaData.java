/*
 * Carries the code and description of one classe terapeutica for ClasseTerapeutica. Defaults of 0
 * and an empty string match what incluir sets, and the description field name has a double
 * underscore, unlike its accessors.
 */
package br.com.brivavel.visualstore.cadastro.classeterapeutica;

import br.com.maxicode.core.BaseData;

public class ClasseTerapeuticaData extends BaseData {
	private int codigo_classe_terapeutica = 0;
	private String descricao__classe_terapeutica = "";

	public int getCodigo_Classe_Terapeutica() {
		return codigo_classe_terapeutica;
	}

	public void setCodigo_Classe_Terapeutica(int codigo_classe_terapeutica) {
		this.codigo_classe_terapeutica = codigo_classe_terapeutica;
	}

	public String getDescricao_Classe_Terapeutica() {
		return descricao__classe_terapeutica;
	}

	public void setDescricao_Classe_Terapeutica(String descricao__classe_terapeutica) {
		this.descricao__classe_terapeutica = descricao__classe_terapeutica;
	}

}
